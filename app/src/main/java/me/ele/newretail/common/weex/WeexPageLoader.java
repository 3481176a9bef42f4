/*
 * Declares an Action3 contract exposing a channel, a page tag and a page-loading call.
 */
package me.ele.newretail.common.weex;

import me.ele.router.Action3;
import me.ele.router.Request2;

public interface WeexPageLoader extends Action3 {
    String getChannel();

    String getPageTag();

    /**
     * Declared to throw any Exception, so callers must catch or propagate it.
     */
    void loadPage(Request2 request, String channel) throws Exception;
}
