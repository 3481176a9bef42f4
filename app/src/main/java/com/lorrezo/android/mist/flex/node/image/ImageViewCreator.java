/*
 * Factory given to ViewInstanceFactory that builds a new MistImageView for every request. The
 * shared INSTANCE holds no state, and only the context is used, so extra is ignored.
 */
package com.lorrezo.android.mist.flex.node.image;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.pool.ViewInstanceFactory;

import java.util.Map;

public class ImageViewCreator implements ViewInstanceFactory.ViewCreator{
    /**
     * instance of this class represent for the ImageView.
     */
    public static final ViewInstanceFactory.ViewCreator INSTANCE = new ImageViewCreator();

    @Override
    public View createView(Context context, Map<String, Object> extra) {
        MistImageView imageView = new MistImageView(context);
        return imageView;
    }

}
