/*
 * Supplies the title bar's subtitle: a single-line, centered, 11sp text view whose click raises a
 * subtitleClick global event on the attached page's mini app. getView builds the view once and
 * caches it, and attatchPage records the app weakly. setName and setStyle then update that cached
 * view, so they have no effect if called before getView. As elsewhere here, each method first
 * defers to a registered IpChange handler when AndroidInstantRuntime supports its key.
 */
package com.alibaba.lriver.ui.titlebar.v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.widget.Action;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.R;

public class LRiverPriSubTitleV2Action extends Action implements ISubTitleAction {
    private static transient IpChange $ipChange;
    private TextView mTextView;
    /**
     * Held weakly so the action does not keep the app alive; clicks after the app is collected are
     * dropped.
     */
    private WeakReference<TinyApp> mAppRef;

    @Override
    public View getView(Context context) {
        IpChange $ipChange = LRiverPriSubTitleV2Action.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "58241")) {
            return (View) $ipChange.ipc$dispatch("58241", new Object[]{this, context});
        }
        // Built only on the first call; later calls return the same instance, whatever context
        // they pass.
        if (mTextView == null) {
            mTextView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mTextView.setLayoutParams(layoutParams);

            mTextView.setLines(1);
            mTextView.setMaxLines(1);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            mTextView.setTextColor(context.getResources().getColor(android.R.color.white));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No event is sent before attatchPage has seen a page with an app.
                    if (mAppRef != null && mAppRef.get() != null) {
                        mAppRef.get().sendGlobalEvent("subtitleClick",  null);
                    }
                }
            });
            // Starts hidden; setName shows it only once a non-empty name arrives.
            mTextView.setVisibility(View.INVISIBLE);
        }
        return mTextView;
    }

    @Override
    public void attatchPage(Page page) {
        IpChange $ipChange = LRiverPriSubTitleV2Action.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "58235")) {
            $ipChange.ipc$dispatch("58235", new Object[]{this, page});
            return;
        }
        super.attatchPage(page);
        // A null page or app leaves any earlier reference in place.
        if (page != null && page.getApp() != null) {
            mAppRef = new WeakReference<TinyApp>(page.getApp());
        }
    }

    @Override
    public void setStyle(String theme) {
        IpChange $ipChange = LRiverPriSubTitleV2Action.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "58275")) {
            $ipChange.ipc$dispatch("58275", new Object[]{this, theme});
            return;
        }
        if (mTextView != null) {
            // Dark themes take the lriver_subtitle_color resource; any other theme falls back to
            // opaque white, matching the initial color.
            mTextView.setTextColor(isDark(theme) ? mTextView.getResources().getColor(R.color.lriver_subtitle_color) : 0xffffffff);
        }
    }

    @Override
    public void setName(String name) {
        IpChange $ipChange = LRiverPriSubTitleV2Action.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "58269")) {
            $ipChange.ipc$dispatch("58269", new Object[]{this, name});
            return;
        }
        if (mTextView != null) {
            mTextView.setText(name);
            mTextView.setVisibility(TextUtils.isEmpty(name) ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
