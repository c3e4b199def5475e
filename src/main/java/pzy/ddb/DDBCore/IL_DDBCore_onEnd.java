/*
 * Callback for the end of the game, with win telling the outcome.
 */
package pzy.ddb.DDBCore;

public interface IL_DDBCore_onEnd {
    public void onEnd(boolean win);
}
