package dyk.self.com;

/**
 * 道具购买对话框回调<br>
 * A prop buy dialog reports back to its owner when it closes.
 */
public interface DialogBuyinter {
	public void onBuyok();
	public void onBuyFail();
}
