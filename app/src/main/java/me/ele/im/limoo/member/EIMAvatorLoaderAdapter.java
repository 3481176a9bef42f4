package me.ele.im.limoo.member;

/**
 * The host's avatar loader; the callback gets the bitmap with the given id.
 */
public interface EIMAvatorLoaderAdapter {

    void loadBitmap(String url, Object avatorId, EIMAvatorLoadCallBack callBack);
}
