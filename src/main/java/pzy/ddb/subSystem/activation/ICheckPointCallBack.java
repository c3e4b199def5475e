/*
 * A two-way result callback: onPast on success, onFailed otherwise.
 */
package pzy.ddb.subSystem.activation;

public interface ICheckPointCallBack {

	void onPast();

	void onFailed();
}
