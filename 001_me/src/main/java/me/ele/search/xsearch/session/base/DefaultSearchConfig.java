/*
 * Uses every SearchConfigBase default unchanged and only passes the position and context through.
 */
package me.ele.search.xsearch.session.base;

import android.content.Context;

public class DefaultSearchConfig extends SearchConfigBase {

    public DefaultSearchConfig(int position, Context context) {
        super(position, context);
    }
}
