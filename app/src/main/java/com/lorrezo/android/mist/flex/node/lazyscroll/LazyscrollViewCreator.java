/*
 * Hands the view factory a fresh LazyScrollView for each request, built from the context only; the
 * tag map is not used.
 */
package com.lorrezo.android.mist.flex.node.lazyscroll;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.pool.ViewInstanceFactory;

import java.util.Map;

public class LazyscrollViewCreator implements ViewInstanceFactory.ViewCreator {
    public static final ViewInstanceFactory.ViewCreator INSTANCE = new LazyscrollViewCreator();

    @Override
    public View createView(Context context, Map<String, Object> tag) {
        return new LazyScrollView(context);
    }
}
