/*
 * A listener that receives the new physical strength value each time it changes.
 */
package pzy.ddb.subSystem.activation;

public interface IL_ActivationMager_onPhysicalStrengthChanged {

	void onPhysicalStrengthChanged(int newValue);
}
