/*
 * Supplies the click-origin string and the channel name to whoever holds it.
 */
package me.ele.newretail.common.biz.contract;

public interface ChannelSource {

    String getClickFrom();

    String getChannel();
}
