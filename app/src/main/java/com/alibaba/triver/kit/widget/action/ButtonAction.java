/*
 * Supplies a toolbar image button and lets callers fill it with either a remote image URL or a
 * drawable, plus a click handler. getView creates the single ImageView on its first call and
 * returns that same instance on later calls. Both setButton overloads do nothing until getView has
 * run, so getView must be called first.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;

public class ButtonAction extends Action {

    private ImageView mImageView;
    @Override
    public View getView(Context context) {

        if (mImageView == null) {
            mImageView = new ImageView(context);
            // The box is a fixed 45 by 48 dp, and the padding is 11 dp on each side and 12.5 dp
            // top and bottom. That leaves a 23 by 23 dp area for the image (45 − 22 and 48 − 25).
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    CommonUtils.dip2px(context, 45), CommonUtils.dip2px(context, 48));
            mImageView.setLayoutParams(layoutParams);
            mImageView.setPadding(CommonUtils.dip2px(context, 11), CommonUtils.dip2px(context, 12.5f),
                    CommonUtils.dip2px(context, 11), CommonUtils.dip2px(context, 12.5f));
        }

        return mImageView;
    }

    public void setButton(String url, View.OnClickListener onClickListener) {
        if (mImageView != null) {
            // A null or empty URL returns without touching visibility, image or listener, so any
            // earlier content and handler stay.
            if (!TextUtils.isEmpty(url)) {
                mImageView.setVisibility(View.VISIBLE);
                // Loading is delegated to the IImageProxy instance looked up through RVProxy.
                RVProxy.get(IImageProxy.class).setImageUrl(mImageView, url, null);
                mImageView.setOnClickListener(onClickListener);
            }
        }
    }

    public void setButton(Drawable drawable, View.OnClickListener onClickListener) {
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageDrawable(drawable);
            mImageView.setOnClickListener(onClickListener);
        }
    }
}
