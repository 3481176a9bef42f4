/*
 * Callback that Global can hold; it receives each error stage after TBSender has reported it.
 */
package com.taobao.monitor.terminator;

import com.taobao.monitor.terminator.impl.Stage;

public interface WhitePageSendLister {
    void sendError(Stage stage);
}
