package pzy.ddb.DDBCore;

import pzy.ddb.DDBCore.prop.EAnimeType;

public interface IL_DDBCore_onPlayAnime {
    /**
     * onAnimeDone may be called from any thread.
     */
    public static interface IPlayAnimeCallBack {
        public void onAnimeDone();
    }

    public void onPlayAnime(EAnimeType animeType, IPlayAnimeCallBack callBack);
}
