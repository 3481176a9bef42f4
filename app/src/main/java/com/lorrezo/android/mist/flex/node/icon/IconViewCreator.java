/*
 * Makes the plain TextView that DisplayIconNode later styles as an icon.
 */
package com.lorrezo.android.mist.flex.node.icon;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorrezo.android.mist.flex.node.pool.ViewInstanceFactory;

import java.util.Map;

public class IconViewCreator implements ViewInstanceFactory.ViewCreator{

    public static final ViewInstanceFactory.ViewCreator INSTANCE = new IconViewCreator();

    @Override
    public View createView(Context context, Map<String, Object> params){
        return new TextView(context);
    }
}
