/*
 * Callback set for a share layout: one method per share target and one for any button, each
 * returning a boolean.
 */
package me.ele.star.common.waimaihostutils.model;

public interface ShareLayoutBtnCallback {
	boolean onShareWeiboClick();

	boolean onShareQQFriendClick();

	boolean onShareQQZoneClick();

	boolean onShareFriendClick();

	boolean onShareTimeLineClick();

	boolean onEachBtnClick();
}
