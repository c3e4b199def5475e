/*
 * Listener called by Bt_level when an unlocked button is pressed.
 */
package dyk.UI;

/**
 * 关卡按钮被按下
 */
public interface IL_Bt_level_onButtonDown {
	public void onButtonDown();
}
