/*
 * Receives the outcome of a share attempt, each callback getting the channel id.
 */
package me.ele.star.common.waimaihostutils.model;

public interface ShareResponseSubscriber {
	void onSuccess(int channelId);
	void onCancel(int channelId);
	void onAuthDenied(int channelId);
	void onException(int channelId);
}
