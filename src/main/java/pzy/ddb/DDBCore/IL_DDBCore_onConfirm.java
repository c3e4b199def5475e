/*
 * Asks the listener to confirm msg; the answer comes back through onOk or onCalcel.
 */
package pzy.ddb.DDBCore;

public interface IL_DDBCore_onConfirm {
    public static interface IConfirmCallBack {
        public void onOk();

        public void onCalcel();
    }

    public void onConfirm(String msg, IConfirmCallBack callBack);
}
