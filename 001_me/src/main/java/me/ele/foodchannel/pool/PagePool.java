/*
 * Keeps a LIFO stack of prebuilt channel pages so that opening a page can skip building one.
 * prefill pushes poolSize pages from the given factory. obtain pops the newest page, or asks the
 * launcher for a default page when the stack is empty. release empties the stack and resets the
 * FilterStyle colors.
 */
package me.ele.foodchannel.pool;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Stack;

import me.ele.filterbar.filter.style.FilterStyle;
import me.ele.foodchannel.model.ChannelPageLauncher;
import me.ele.foodchannel.page.WMChannelPage;

public class PagePool {

    private Stack<WMChannelPage> pages = new Stack<>();
    private ChannelPageLauncher pageFactory;
    private int poolSize = 3;

    public void prefill(ChannelPageLauncher pageFactory, Context context) {
        //warm up
        if (pageFactory == null) {
            return;
        }
        this.pageFactory = pageFactory;
        // Pushes onto any pages already stacked, so a second prefill without release leaves six
        // pages.
        for (int i = 0; i < poolSize; i++) {
            pages.push(this.pageFactory.createPage(context));
        }
    }

    public WMChannelPage obtain(Context context, @NonNull ChannelPageLauncher launcher) {
        if (!pages.isEmpty()) {
            return pages.pop();
        }

        return launcher.createDefaultPage(context);
    }

    public void release() {
        FilterStyle.resetColors();
        pages.clear();
    }

}
