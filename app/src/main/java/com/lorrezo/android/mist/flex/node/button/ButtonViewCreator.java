/*
 * Supplies MistButton views through the ViewCreator interface; the props map is never read, so
 * callers may pass null.
 */
package com.lorrezo.android.mist.flex.node.button;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.pool.ViewInstanceFactory;

import java.util.Map;

public class ButtonViewCreator implements ViewInstanceFactory.ViewCreator {

    /**
     * One shared instance is enough because the creator holds no state.
     */
    public static final ViewInstanceFactory.ViewCreator INSTANCE = new ButtonViewCreator();

    @Override
    public View createView(Context ctx, Map<String, Object> props) {
        return new MistButton(ctx);
    }

}
