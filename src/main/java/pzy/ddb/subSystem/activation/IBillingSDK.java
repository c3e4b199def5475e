/*
 * The billing back-end: initialise it, then buy strength or props; each purchase reports pass or
 * fail.
 */
package pzy.ddb.subSystem.activation;

import pzy.ddb.prop.PropManager;

public interface IBillingSDK {

	void inital();

	void buyStrength(ICheckPointCallBack callBack);

	void buyProp(PropManager.PropType propType, ICheckPointCallBack callBack);
}
