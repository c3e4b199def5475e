/*
 * A purchase call that reports its outcome through a callback.
 */
package pzy.ddb.subSystem.activation;

public interface IBillingExtension {

	void buy(String productID, String price, IBillingCallback callBack);
}
