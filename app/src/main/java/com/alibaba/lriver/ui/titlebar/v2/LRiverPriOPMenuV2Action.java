/*
 * Supplies an optional title-bar entry that shows either a remote image or a text label set
 * through setContent. A tap sends the global "optionMenu" event to the app. The app is held
 * through a weak reference, so a tap is ignored when no page has been attached, the app has been
 * collected, or no content is set. setContent and setStyle do nothing until getView has inflated
 * the view.
 */
package com.alibaba.lriver.ui.titlebar.v2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.widget.Action;

import java.lang.ref.WeakReference;

import me.ele.R;

public class LRiverPriOPMenuV2Action extends Action implements IOptionMenuAction {
    private View mTextView;
    /**
     * A weak reference does not keep the app reachable; taps stop sending events once it is
     * collected.
     */
    private WeakReference<TinyApp> mAppRef;
    private boolean attachContent;

    @Override
    public void setContent(String imageUrl, String name) {
        if (mTextView == null) {
            return;
        }
        // True when either the image URL or the name is non-empty; it gates the click handler.
        attachContent = !(TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(name));
        final ImageView imageView = (ImageView) mTextView.findViewById(R.id.img);
        final TextView textView = (TextView) mTextView.findViewById(R.id.txt);
        // The image takes precedence: when both are given, only the image is requested. The text
        // stays as it was until a non-null drawable arrives, and a failed load changes nothing.
        if (!TextUtils.isEmpty(imageUrl)) {

            RVProxy.get(IImageProxy.class).loadImage(imageUrl, null, new IImageProxy.ImageListener() {
                @Override
                public void onImageFinish(Drawable drawable) {
                    if (drawable != null && mTextView != null) {
                        textView.setVisibility(View.GONE);
                        imageView.setImageDrawable(drawable);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(name)) {
            imageView.setVisibility(View.GONE);
            textView.setText(name);
            textView.setVisibility(View.VISIBLE);
        }
        // When both are empty, the view becomes INVISIBLE and keeps its space, but its children's
        // visibility is left unchanged.
        mTextView.setVisibility(TextUtils.isEmpty(name) && TextUtils.isEmpty(imageUrl) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public View getView(Context context) {
        if (mTextView == null) {
            mTextView = View.inflate(context, R.layout.lriver_option_menu, null);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAppRef != null && mAppRef.get() != null && attachContent) {
                        mAppRef.get().sendGlobalEvent("optionMenu", null);
                    }
                }
            });
        }
        return mTextView;
    }

    @Override
    public void attatchPage(Page page) {
        super.attatchPage(page);
        if (page != null && page.getApp() != null) {
            // A page without an app leaves any earlier reference in place.
            mAppRef = new WeakReference<>(page.getApp());
        }
    }

    @Override
    public void setStyle(String style) {
        if (mTextView != null) {
            boolean isDark = isDark(style);
            TextView textView = (TextView) mTextView.findViewById(R.id.txt);
            // Only the text label is recoloured: the title colour resource for dark styles and
            // white otherwise. A loaded image is left as is.
            textView.setTextColor(isDark ? mTextView.getResources().getColor(R.color.lriver_title_color) : Color.WHITE);
        }
    }

}
