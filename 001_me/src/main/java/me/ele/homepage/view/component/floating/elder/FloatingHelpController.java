/*
 * Keeps one help view in a floating container and shows it only while help data has text. attach
 * reuses a view tagged "tag_help" or adds a new 144x64 dp one. updateHelpData does nothing until
 * attach has set the view.
 */
package me.ele.homepage.view.component.floating.elder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.ScreenUtils2;
import me.ele.homepage.view.component.floating.FloatingComponent;
import me.ele.homepage.view.component.floating.FloatingContainerView;
import me.ele.homepage.view.component.floating.FloatingItem;

public class FloatingHelpController implements FloatingItem {
    private FloatingHelpView helpView = null;

    @Override
    public void attach(@NonNull FloatingContainerView floatingContainerView, FloatingComponent floatingComponent) {
        // Reusing the tagged view means repeated attach calls never add a second help view.
        helpView = (FloatingHelpView) floatingContainerView.findViewWithTag("tag_help");
        if (helpView != null) {
            return;
        }

        helpView = new FloatingHelpView(floatingContainerView.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils2.dp2px(144), ScreenUtils2.dp2px(64));
        layoutParams.topMargin = ScreenUtils2.dp2px(12);
        layoutParams.bottomMargin = ScreenUtils2.dp2px(96);
        helpView.setTag("tag_help");
        // Any other children are dropped, so the help view is then the container's only child.
        floatingContainerView.removeAllViews();
        floatingContainerView.addView(helpView, layoutParams);
    }

    public void updateHelpData(JSONObject helpData) {
        if (helpView != null) {
            // The instanceof check guards both casts; a missing, non-string or empty "helperValue"
            // takes the hide branch.
            if (helpData != null && helpData.get("helperValue") instanceof String && !TextUtils.isEmpty((String)helpData.get("helperValue"))) {
                helpView.setData((String)helpData.get("helperValue"), helpData.getJSONObject("_userTracks_"));
                helpView.setVisibility(View.VISIBLE);
            } else {
                //移除数据需要隐藏自己固定位 ，不让被占位
                helpView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setVisibility(FloatingContainerView floatingContainerView, int visibility) {
        if (floatingContainerView != null) {
            View view = floatingContainerView.findViewWithTag("tag_help");
            // A view collapsed for lack of data stays GONE even when callers ask to show floating
            // items.
            if (view != null && view.getVisibility() != View.GONE) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * The help view stays attached and keeps its state after release.
     */
    @Override
    public void release(FloatingContainerView floatingContainerView) {
    }
}
