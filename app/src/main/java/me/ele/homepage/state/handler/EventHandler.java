/*
 * Callback that HomeDispatcher calls with the page context, entity and scroll flag.
 */
package me.ele.homepage.state.handler;

import me.ele.android.lmagex.PageContext2;
import me.ele.homepage.repository.PageEntity;

public interface EventHandler {
    void handle(PageContext2 pageContext, PageEntity pageEntity, boolean isScroll);
}
