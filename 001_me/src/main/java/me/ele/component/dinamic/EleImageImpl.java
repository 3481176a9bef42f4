/*
 * Supplies Dinamic image views as plain ImageViews and loads their URLs through ImageLoader2,
 * showing a light grey placeholder while loading.
 */
package me.ele.component.dinamic;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.taobao.android.dinamic.constructor.DImageViewConstructor;

import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;

public class EleImageImpl implements DImageViewConstructor.DXWebImageInterface {

    @Override
    public ImageView buildView(Context context) {
        return new ImageView(context);
    }

    @Override
    public void setImage(final ImageView imageView, final String url, final DImageViewConstructor.ImageOption imageOption) {
        if (imageView == null) {
            return;
        }
        // The load is posted to the view's message queue, so it runs after the current pass;
        // getWidth and getHeight, used to resize the URL, can still be 0 if the view has no size
        // yet.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // The option is read when the runnable executes, not when setImage is called.
                if (!imageOption.isNeedSetImageUrl()) {
                    return;
                }
                ImageLoader2.load(ImageUrlBuilder.of(url).resize(imageView.getWidth(), imageView.getHeight()))
                        .placeholder(new ColorDrawable(0xfff3f3f3)).into(imageView);
            }
        });
    }
}
