/*
 * Implements the page event handler contract with an empty handle method, so running it leaves the
 * page context and entity unchanged.
 */
package me.ele.homepage.task;

import me.ele.android.lmagex.PageContext2;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.state.handler.EventHandler;

public class InitElemeTask implements EventHandler {
    private static final String TAG = "InitElemeTask";

    @Override
    public void handle(PageContext2 pageContext, PageEntity pageEntity, boolean cache) {
        // No initialization work is performed here.
    }
}
