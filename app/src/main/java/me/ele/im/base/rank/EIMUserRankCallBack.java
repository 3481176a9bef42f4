package me.ele.im.base.rank;

import java.util.Map;

/**
 * Result of a user rank query, keyed by user id.
 */
public interface EIMUserRankCallBack {

    void onSuccess(Map<String, UserRankDetail> result);

    void onFail(int code, String message);
}
