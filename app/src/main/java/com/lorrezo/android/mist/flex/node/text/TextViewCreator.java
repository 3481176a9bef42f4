/*
 * Supplies a new MistTextView for each createView call, ignoring extras, through the shared
 * INSTANCE used by the view instance factory.
 */
package com.lorrezo.android.mist.flex.node.text;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.pool.ViewInstanceFactory;

import java.util.Map;

public class TextViewCreator implements ViewInstanceFactory.ViewCreator {

    public static final ViewInstanceFactory.ViewCreator INSTANCE = new TextViewCreator();

    @Override
    public View createView(Context context, Map<String, Object> extras) {
        return new MistTextView(context);
    }

}
