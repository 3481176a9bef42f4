/*
 * Shows the help entry: attach reuses the view tagged "tag_help" or replaces the container's
 * contents with a new 144x64dp FloatingHelpView. setHelperData then fills it with the helperValue
 * string and the user-track data, or hides it.
 */
package me.ele.homepage.emagex.card.floating.help;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.emagex.card.BaseCard;
import me.ele.homepage.emagex.card.floating.FloatingViewCallback;
import me.ele.homepage.floating.FloatingContainerView;
import me.ele.homepage.floating.elder.FloatingHelpView;

public class HelpPresenter implements FloatingViewCallback {

    private FloatingHelpView helpView = null;

    @Override
    public void attach(@NonNull FloatingContainerView container, BaseCard bizCard) {

        // An existing help view is reused with its current layout, so repeated attaches don't add
        // duplicates.
        helpView = (FloatingHelpView) container.findViewWithTag("tag_help");
        if (helpView != null) {
            return;
        }
        helpView = new FloatingHelpView(container.getContext());

        int width = ScreenUtil2.dpToPx(144.0F);
        int height = ScreenUtil2.dpToPx(64.0F);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        // The margins give 12dp above and 96dp below the view, e.g. 36px and 288px on a density-3
        // screen.
        params.topMargin = ScreenUtil2.dpToPx(12.0F);
        params.bottomMargin = ScreenUtil2.dpToPx(96.0F);

        helpView.setTag("tag_help");
        // Clearing first leaves the help view as the container's only child, dropping any other
        // floating views.
        container.removeAllViews();
        container.addView(helpView, params);
    }

    public void setHelperData(JSONObject component) {
        // Before attach, helpView is null and the data is ignored.
        if (helpView != null) {
            // helperValue must be a non-empty String. A missing, empty or non-string value hides
            // the view.
            if (component != null && component.get("helperValue") instanceof String
                    && !TextUtils.isEmpty((String) component.get("helperValue"))) {
                helpView.setData(
                        (String) component.get("helperValue"),
                        component.getJSONObject("_userTracks_"));
                helpView.setVisibility(View.VISIBLE);
            } else {
                helpView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void detach(FloatingContainerView container) {

    }

    @Override
    public void setVisibility(FloatingContainerView container, int visibility) {

        if (container != null) {
            View popup = container.findViewWithTag("tag_help");
            // A popup that is already GONE stays GONE. Other popups take the requested visibility.
            if (popup != null && popup.getVisibility() != View.GONE) {
                popup.setVisibility(visibility);
            }
        }
    }
}
