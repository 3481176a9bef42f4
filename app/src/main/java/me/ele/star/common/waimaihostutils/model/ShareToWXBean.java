package me.ele.star.common.waimaihostutils.model;

import java.io.Serializable;

/**
 * The WeChat part of a share item, carried along with the item.
 */
public class ShareToWXBean implements Serializable {
}
