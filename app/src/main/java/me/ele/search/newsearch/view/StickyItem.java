/*
 * Builds a sticky view and returns the config StickyManager parses.
 */
package me.ele.search.newsearch.view;

import android.view.View;
import android.view.ViewGroup;

public interface StickyItem {

    View createView(ViewGroup rv);

    String getConfig();
}
