/*
 * Listener called when the start menu's exit button is pressed.
 */
package dyk.UI;

/**
 * 开始菜单的关闭按钮被按下
 */
public interface IL_Menu_onBtn_exit {
	public void onBtn_exit();
}
