package me.ele.im.base.rank;

/**
 * The host's user rank request.
 */
public interface EIMUserRankLoader {

    void load(String api, RequestUserRankBody body, EIMUserRankCallBack callback);
}
