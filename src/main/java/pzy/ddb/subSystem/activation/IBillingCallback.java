/*
 * An empty billing callback type that declares no methods.
 */
package pzy.ddb.subSystem.activation;

public interface IBillingCallback {
}
