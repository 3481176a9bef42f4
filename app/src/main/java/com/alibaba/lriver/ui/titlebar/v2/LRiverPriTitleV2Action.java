/*
 * Supplies the title bar's main title: a bold, single-line, 17sp text view that raises a
 * titleClick global event on the attached page's mini app when tapped. The view is created once in
 * getView and cached, and attatchPage keeps a weak reference to the app. setName, setStyle and
 * getTitleColor all act on the cached view, so getView has to run before them. Each method first
 * hands its arguments to a registered IpChange handler when AndroidInstantRuntime supports its
 * key.
 */
package com.alibaba.lriver.ui.titlebar.v2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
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
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.R;

public class LRiverPriTitleV2Action extends Action implements IAppNameAction {
    private static transient IpChange $ipChange;
    private TextView mTextView;
    private WeakReference<TinyApp> mAppRef;

    @Override
    public View getView(Context context) {
        IpChange $ipChange = LRiverPriTitleV2Action.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "58273")) {
            return (View) $ipChange.ipc$dispatch("58273", new Object[]{this, context});
        }
        if (mTextView == null) {
            mTextView = new TextView(context);
            // Wraps its content, unlike the subtitle view, which fills the width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mTextView.setLayoutParams(layoutParams);
            mTextView.setGravity(Gravity.CENTER);

            mTextView.setLines(1);
            mTextView.setMaxLines(1);
            // The filter also applies to text passed through setText, so a name longer than 15
            // characters is cut to 15 before it is shown; the ellipsis appears only if those
            // characters still overflow one line.
            mTextView.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(15)});
            mTextView.setTypeface(null, Typeface.BOLD);

            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            mTextView.setTextColor(context.getResources().getColor(android.R.color.white));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);

            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAppRef != null && mAppRef.get() != null) {
                        mAppRef.get().sendGlobalEvent("titleClick", null);
                    }
                }
            });

            // Hidden until setName receives a non-empty name.
            mTextView.setVisibility(View.INVISIBLE);

        }
        return mTextView;
    }

    @Override
    public void attatchPage(Page page) {
        IpChange $ipChange = LRiverPriTitleV2Action.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "58257")) {
            $ipChange.ipc$dispatch("58257", new Object[]{this, page});
            return;
        }
        super.attatchPage(page);
        // A null page or app keeps any previously stored reference.
        if (page != null && page.getApp() != null) {
            mAppRef = new WeakReference<TinyApp>(page.getApp());
        }
    }

    @Override
    public void setStyle(String theme) {
        IpChange $ipChange = LRiverPriTitleV2Action.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "58306")) {
            $ipChange.ipc$dispatch("58306", new Object[]{this, theme});
            return;
        }
        if (mTextView != null) {
            // Dark themes use lriver_title_color; all others use opaque white, the same color set
            // in getView.
            mTextView.setTextColor(isDark(theme) ? mTextView.getResources().getColor(R.color.lriver_title_color) : 0xffffffff);
        }
    }

    @Override
    public void setName(String name) {
        IpChange $ipChange = LRiverPriTitleV2Action.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "58300")) {
            $ipChange.ipc$dispatch("58300", new Object[]{this, name});
            return;
        }
        if (mTextView != null) {
            mTextView.setText(name);
            // An empty or null name hides the title instead of showing a blank view.
            mTextView.setVisibility(TextUtils.isEmpty(name) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public long getTitleColor() {
        IpChange $ipChange = LRiverPriTitleV2Action.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "58264")) {
            return (Long) $ipChange.ipc$dispatch("58264", new Object[]{this});
        }
        // The int color widens with its sign, so opaque white 0xffffffff comes back as -1L, not
        // 4294967295L; getView must already have created the view.
        return mTextView.getCurrentTextColor();
    }

    @Override
    public void resetWith(boolean i) {
        IpChange $ipChange = LRiverPriTitleV2Action.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "58283")) {
            // Without a registered handler this does nothing.
            $ipChange.ipc$dispatch("58283", new Object[]{this, i});
        }
    }

    @Override
    public void setAppNameVisible(int appNameBarVisibility) {
        IpChange $ipChange = LRiverPriTitleV2Action.$ipChange;
        // Without a registered handler this does nothing, and the visibility argument is otherwise
        // ignored.
        if (AndroidInstantRuntime.support($ipChange, "58290")) {
            $ipChange.ipc$dispatch("58290", new Object[]{this, appNameBarVisibility});
        }
    }
}
