/*
 * Supplies one shared factory that builds a fresh PickerView for each request and ignores the
 * render properties it is given.
 */
package com.lorrezo.android.mist.flex.node.picker;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.pool.ViewInstanceFactory;

import java.util.Map;

public class PickerViewCreator implements ViewInstanceFactory.ViewCreator {
    public static final ViewInstanceFactory.ViewCreator INSTANCE = new PickerViewCreator();

    @Override
    public View createView(Context context, Map<String, Object> renderProps) {
        return new PickerView(context);
    }
}
