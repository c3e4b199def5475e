/*
 * Listener called on every tenth tap on the first map's cloud.
 */
package dyk.UI;

/**
 * 第一张地图的云被点击十次
 */
public interface IL_Map1_onClickClondTenTimes {
	public void onClickClondTenTimes();
}
