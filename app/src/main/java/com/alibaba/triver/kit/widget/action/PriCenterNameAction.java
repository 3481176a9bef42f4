/*
 * Shows the app name as a single-line title and forwards taps on it as a "titleClick" global event
 * to the owning app. attatchPage keeps the app only through a weak reference, so this action alone
 * does not keep the app reachable. getView builds the TextView once, and setName, setStyle and
 * getTitleColor all act on that view. resetWith and setAppNameVisible have empty bodies.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;

import java.lang.ref.WeakReference;

public class PriCenterNameAction extends Action implements IAppNameAction {

    private WeakReference<TinyApp> mAppRef;
    private TextView mTextView;

    @Override
    public View getView(Context context) {

        if (mTextView == null) {
            mTextView = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mTextView.setLayoutParams(lp);
            mTextView.setPadding(CommonUtils.dip2px(context, 9), 0, 0, 0);
            // The text is one line capped at 24 ems and ellipsized at the end, so a long name is
            // cut with a trailing ellipsis instead of wrapping.
            mTextView.setLines(1);
            mTextView.setMaxLines(1);
            mTextView.setMaxEms(24);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            mTextView.setTextColor(context.getResources().getColor(android.R.color.white));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The weak referent may already be cleared, or no page may have been attached;
                    // in either case the tap sends nothing.
                    if (mAppRef != null && mAppRef.get() != null) {
                        mAppRef.get().sendGlobalEvent("titleClick", null);
                    }
                }
            });

        }

        return mTextView;
    }


    @Override
    public void attatchPage(Page page) {
        super.attatchPage(page);
        // A null page or app leaves any earlier reference unchanged.
        if (page != null && page.getApp() != null) {
            mAppRef = new WeakReference<TinyApp>(page.getApp());
        }
    }

    @Override
    public void setStyle(String style) {
        if (mTextView != null) {
            // This replaces the white default colour from getView. Unlike the other actions shown,
            // it does not call the base setStyle.
            mTextView.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
        }
    }

    @Override
    public void resetWith(boolean isPriTitle) {

    }

    @Override
    public void setName(String appName) {
        if (mTextView != null) {
            mTextView.setText(appName);
        }
    }

    @Override
    public void setAppNameVisible(int visibility) {

    }

    @Override
    public long getTitleColor() {
        // This reads mTextView with no null check, so it must only be called after getView. The
        // int colour is widened to long with sign extension, so opaque white (0xFFFFFFFF) comes
        // back as −1L.
        return (long)mTextView.getCurrentTextColor();
    }

}
