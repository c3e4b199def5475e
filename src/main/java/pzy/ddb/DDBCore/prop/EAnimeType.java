package pzy.ddb.DDBCore.prop;

/**
 * Animations the core asks the UI to play. DongDongBao is played at the end of a level, before the
 * pieces left are fired.
 */
public enum EAnimeType {
	DongDongBao
}
