package me.ele.newretail.common.biz.api;

/**
 * An activity that shows a retail channel: the channel and where the user came from.
 */
public interface ChannelActivity {

    String getChannel();

    String getClickFrom();
}
