package pzy.ddb.subSystem.activation;

public interface IL_ActivationManager_onRestorationRemainTimeChanged {

	/**
	 * @param remainTimeMS time left until the next strength point, in milliseconds
	 */
	void onRestorationRemainTimeChanged(long remainTimeMS);
}
