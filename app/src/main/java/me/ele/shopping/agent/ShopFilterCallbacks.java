/*
 * Extends the filter host contract with setters for a channel and a sub-channel.
 */
package me.ele.shopping.agent;

public interface ShopFilterCallbacks extends FilterHost{
    void setChannel(String channel);
    void setSubChannel(String subChannel);
}
