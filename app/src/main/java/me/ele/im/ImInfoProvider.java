package me.ele.im;

import me.ele.order.ui.im.ImInfo;

/**
 * Supplies the chat connection info (host, token and user id) that the IM module connects with.
 */
public interface ImInfoProvider {

    ImInfo getImInfo();
}
