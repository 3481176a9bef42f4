/*
 * Provides a back-to-home title-bar button, inflated once by getView. Clicking it commits a
 * "Backhome" view hit tagged as a subpage, then asks the attached page's app to pop to its home
 * page. attatchPage supplies that page, so navigation only happens after it has been called.
 * setStyle swaps the icon and background between dark and light drawables, and hide or show toggle
 * the whole view.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;

import me.ele.R;

public class ToolsBackToHomeAction extends PriAction implements IHideableAction {

    private View mView;
    private View mBackView;
    private ImageView mIcon;
    private Page mPage;

    @Override
    public View getView(Context context) {
        if (mView == null) {
            mView = View.inflate(context, R.layout.triver_tool_back_to_home, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The view wraps its content width and fills the bar's height.
            mView.setLayoutParams(layoutParams);
            mBackView = mView.findViewById(R.id.triver_back_view);
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hit is committed before the null check, so it is sent even when no page
                    // is attached.
                    CommonUtils.commitViewHit(mPage, "Backhome", new Pair<>("miniapp_object_type", "subpage"));
                    if (mPage != null) {
                        mPage.getApp().popToHome();
                    }
                }
            });
            mIcon = mView.findViewById(R.id.back_icon);
        }
        return mView;
    }

    @Override
    public void attatchPage(Page page) {
        super.attatchPage(page);
        // The page is kept for the click handler, which reads it at click time, so a later attach
        // still takes effect.
        mPage = page;
    }

    @Override
    public void setStyle(String style) {
        super.setStyle(style);
        // Both views are null before getView, so a style set earlier is not applied to them here.
        if (mIcon != null) {
            mIcon.setImageResource(isDark(style) ? R.drawable.triver_tools_back_to_home_dark : R.drawable.triver_tools_back_to_home_light);
        }
        if (mBackView != null) {
            mBackView.setBackgroundResource(isDark(style) ? R.drawable.triver_round_border_back_dark : R.drawable.triver_round_border_back);
        }
    }

    @Override
    public void hide() {
        // Before getView, mView is null and both hide and show do nothing.
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }
}
