/*
 * Behaves the same as DefaultSearchConfig: it inherits every SearchConfigBase answer and only
 * forwards position and context.
 */
package me.ele.search.xsearch.session.scene.generic;

import android.content.Context;

import me.ele.search.xsearch.session.base.SearchConfigBase;

public class GenericSearchConfig extends SearchConfigBase {
    public GenericSearchConfig(int position, Context context) {
        super(position, context);
    }
}
