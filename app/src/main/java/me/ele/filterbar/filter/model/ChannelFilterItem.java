package me.ele.filterbar.filter.model;

import java.io.Serializable;

/**
 * One entry of the channel filter; the bar only needs to know whether there are any.
 */
public class ChannelFilterItem implements Serializable {
}
