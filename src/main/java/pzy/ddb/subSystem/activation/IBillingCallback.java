package pzy.ddb.subSystem.activation;

public interface IBillingCallback {

	void onSuccess();

	void onFailed();
}
