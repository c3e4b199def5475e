/*
 * Callback asking the listener to play an extra animation of the given kind.
 */
package pzy.ddb.DDBCore;

public interface IL_DDBCore_onExtraAnime {
    public void onExtraAnime(DDBCore.EExtraAnime animeType);
}
