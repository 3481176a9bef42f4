/*
 * Supplies the view pool with scroll views: INSTANCE_VERTICAL creates a MistScrollView and
 * INSTANCE_HORIZONTAL creates a MistHorizonScroll.
 */
package com.lorrezo.android.mist.flex.node.scroll;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.pool.ViewInstanceFactory;

import java.util.Map;

public class ScrollViewCreator implements ViewInstanceFactory.ViewCreator {

    public static final ViewInstanceFactory.ViewCreator
            INSTANCE_HORIZONTAL = new ScrollViewCreator(false);

    public static final ViewInstanceFactory.ViewCreator
            INSTANCE_VERTICAL = new ScrollViewCreator(true);

    final boolean vertical;

    ScrollViewCreator(boolean vertical) {
        this.vertical = vertical;
    }

    @Override
    public View createView(Context context, Map<String, Object> prop) {
        // Each call returns a new view; the prop map is ignored.
        return vertical ? new MistScrollView(context) : new MistHorizonScroll(context);
    }
}
