package dyk.self.com;

/**
 * 体力、礼包、VIP购买对话框回调<br>
 * The strength, gift and VIP dialogs report back to their owner when they close.
 */
public interface DialogBuyVipInter {
	public void buyOk();
	public void buyFaile();
}
