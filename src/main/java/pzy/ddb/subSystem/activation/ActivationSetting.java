package pzy.ddb.subSystem.activation;

public class ActivationSetting {

	/** the billing back-end; null grants purchases at once */
	public static IBillingSDK billingSDK;
}
