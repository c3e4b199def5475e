package dyk.UI;

/**
 * 开始菜单的开始按钮被按下
 */
public interface IL_Menu_onBtn_start {
	/** @param num the 1-based level number the menu shows */
	public void onBtn_start(int num);
}
