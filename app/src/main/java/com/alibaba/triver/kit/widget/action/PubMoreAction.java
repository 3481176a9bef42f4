/*
 * Provides the "more" button on a mini app's title bar, drawn as an icon-font glyph, which logs a
 * view hit and opens the app menu. Page, title bar, context, menu builder and popup all come from
 * the PriCloseMoreAction superclass. getView creates the button once, registers a feedback menu
 * item and makes this action the menu's selection listener. showMenu anchors the popup to the
 * button. setStyle switches the glyph colour between white and dark grey.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;

import me.ele.R;

public class PubMoreAction extends PriCloseMoreAction {
    private TIconFontTextView mTextView;

    public PubMoreAction(ITitleView titleView) {
        super(titleView);
    }

    @Override
    public View getView(Context context) {
        // Refreshed on every call, even when the view already exists, so showMenu checks the most
        // recent context.
        this.mContext = context;
        if (mTextView == null) {
            mTextView = new TIconFontTextView(context);

            // 45x48dp gives a touch target larger than the 23dp glyph, which sits centred inside
            // it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    CommonUtils.dip2px(context, 45),
                    CommonUtils.dip2px(context, 48));
            mTextView.setLayoutParams(params);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setContentDescription("更多");
            mTextView.setTextColor(CommonUtils.parseColor("#333333"));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            mTextView.setText(R.string.triver_more);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before a page and title bar are attached, a click is ignored: nothing is
                    // logged and no menu opens.
                    if (mPage == null || mTitleBar == null) {
                        return;
                    }
                    // The page type for logging comes from the inherited getUTPageType, given the
                    // page and the title bar's home action.
                    Pair<String, String> objectType = new Pair<>("miniapp_object_type", getUTPageType(mPage, mTitleBar.getAction(IHomeAction.class)));
                    CommonUtils.commitViewHit(mPage, "More", objectType);
                    showMenu();
                }
            });
            // Inside the creation block, so the feedback item is added to the builder only once,
            // however often getView runs.
            builder.addItems(InternationalUtil.getString(R.string.triver_kit_i_wantto_feedback), R.drawable.triver_miniapp_primenu_feedback, IMenuAction.MENU_TYPE.COMPLAINTS);
            builder.setOnMenuSelectListener(this);
        }
        return mTextView;
    }

    @Override
    public void showMenu() {
        // The menu opens only when the context is an Activity; otherwise the click is still logged
        // but nothing appears.
        if (mContext instanceof Activity) {
            getMiniAppMenu().showAtLocation(mTextView, Gravity.TOP, 0, 0);
        }
    }

    @Override
    public void setStyle(String style) {
        // Only the exact string "light" selects white; any other value, including null, falls back
        // to #333333. The button must already exist from getView.
        if ("light".equals(style)) {
            mTextView.setTextColor(Color.WHITE);
        } else {
            mTextView.setTextColor(Color.parseColor("#333333"));
        }
    }
}
