package dyk.self.com;

/**
 * 对话框回调<br>
 * A dialog asks its owner to show one of its sub-dialogs (show) or to close (unshow).
 */
public interface DialogInter {
	/** num picks what the owner shows next. */
	public void show(int num);
	public void unshow();
}
