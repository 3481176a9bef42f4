/*
 * Supplies a centered title-bar view that shows the app name as a single line of white text and
 * reports taps on it to the running app. getView builds the TextView once and reuses it, and the
 * setters only act after that, so getView must run before they take effect. attatchPage stores the
 * page's app weakly. The click listener sends the global "titleClick" event to that app only while
 * it is still reachable.
 */
package com.alibaba.lriver.ui.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.lriver.LRiverUtil;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;

import java.lang.ref.WeakReference;

public class LRiverPriCenterNameAction extends Action implements IAppNameAction {

    /**
     * Created lazily by getView and then reused. setName and setStyle do nothing while it is null.
     */
    private TextView mTextView;
    /**
     * Held weakly so this action does not keep the app alive. It stays null until attatchPage sees
     * a page with an app.
     */
    private WeakReference<TinyApp> mAppRef;

    @Override
    public View getView(Context context) {
        // Repeated getView calls return the same view, even if a different Context is passed
        // later.
        if(mTextView == null) {
            mTextView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            mTextView.setLayoutParams(layoutParams);
            mTextView.setLines(1);
            mTextView.setMaxLines(1);
            // The length filter also applies to text passed through setText, so setName keeps at
            // most the first 20 characters.
            mTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            mTextView.setTextColor(context.getResources().getColor(android.R.color.white));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            //点击事件
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored before attatchPage has stored an app, and after that app
                    // has been collected.
                    if (mAppRef != null && mAppRef.get()!=null){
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
        // A null page or app leaves any earlier app reference in place rather than clearing it.
        if (page!=null && page.getApp()!=null){
            mAppRef = new WeakReference<>(page.getApp());
        }
    }

    @Override
    public long getTitleColor() {
        // Dereferences the view directly, so getView must have run first.
        return mTextView.getCurrentTextColor();
    }

    @Override
    public void setName(String name) {
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    @Override
    public void setStyle(String color) {
        if (mTextView != null) {
            // isDark comes from the base class. A dark style uses the configured title color, and
            // any other style uses white.
            mTextView.setTextColor(isDark(color) ? LRiverUtil.getTitleBarTitleColor() : Color.WHITE);
        }
    }


    @Override
    public void resetWith(boolean hasAttention) {
    }

    @Override
    public void setAppNameVisible(int visibility) {

    }
}
