package me.ele.im.uikit.message.rank;

/**
 * Told by UserRankController when the members' ranks have been loaded.
 */
public interface UserRankCallBack {

    void onSuccess();
}
