package dyk.UI;

/**
 * 地图上某一关被点击
 */
public interface IL_Map_onTryToStartLevel {
	/** @param index the 0-based level index */
	public void onTryToStartLevel(int index);
}
