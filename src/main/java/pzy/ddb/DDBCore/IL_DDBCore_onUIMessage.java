/*
 * Callback passing a text message to the UI.
 */
package pzy.ddb.DDBCore;

public interface IL_DDBCore_onUIMessage {
    public void onUIMessage(String msg);
}
