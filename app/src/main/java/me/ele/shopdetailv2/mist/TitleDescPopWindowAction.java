/*
 * Shows a popup with a title and a description taken from a map bound to a node, placed against
 * the view that raised the event. invoke checks its inputs, showPopWindowFromMap pulls the "name"
 * and "description" entries, and showPopWindow fills and shows the window. ensurePopWindow builds
 * one PopupWindow lazily, and later calls reuse it. The popup is drawn near the right edge of the
 * window, level with the anchor's top.
 */
package me.ele.shopdetailv2.mist;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;

public class TitleDescPopWindowAction implements NodeAction {
    public static final String NAME = "showTitleDescPopWindow";
    /**
     * Created on the first show and kept for the life of this action, so each later call reuses
     * the same window and its inflated content.
     */
    private PopupWindow popupWindow;
    private TextView contentText;


    @Override
    public void invoke(NodeEvent event, String description, Object bindData) {
        // Without data there is nothing to show, and without a view there is nothing to anchor to.
        // Data that is not a Map is also ignored.
        if (bindData == null || event.view == null) {
            return;
        }
        if (bindData instanceof Map) {
            showPopWindowFromMap((Map)bindData, event.view);
        }

    }

    private void showPopWindowFromMap(Map map, View view) {
        // A missing key yields null, and a value that is not a String throws ClassCastException
        // here.
        String title  = (String)map.get("name");
        String description  = (String)map.get("description");
        showPopWindow(view, title, description);

    }

    private void showPopWindow(View anchorView, String title, String detail) {
        ensurePopWindow(anchorView);
        View content = popupWindow.getContentView();

        // Measure the content without constraints to get its height.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        TextView titleText = (TextView) content.findViewById(R.id.title);

        contentText = (TextView) content.findViewById(R.id.content);
        // Caps the width at 400 dp, so a long description wraps instead of widening the popup.
        contentText.setMaxWidth(ScreenUtil2.dpToPx(400.0F));

        titleText.setText(title);
        contentText.setText(detail);

        int[] location = new int[2];
        // Window coordinates match the frame that showAtLocation positions against.
        anchorView.getLocationInWindow(location);

        int yPos = fitsBelow(content.getMeasuredHeight(), anchorView)
                ? location[1]
                : location[1] + anchorView.getMeasuredHeight()
                - content.getMeasuredHeight();

        // With END gravity the x offset of 12 dp is an inset from the end edge. With TOP gravity
        // yPos counts down from the top.
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.END, ScreenUtil2
                .dpToPx(12.0F), yPos);
    }

    private void ensurePopWindow(View anchorView) {
        if (popupWindow != null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(anchorView.getContext());
        View content = inflater.inflate(R.layout.sp_food_category_info_popup, null);

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.spv2_PopUpWindowAnimationStyle);
        // A non-null background lets touches outside the window dismiss it, together with
        // setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    // Always aligns the popup with the anchor's top.
    private boolean fitsBelow(int popupHeight, View anchorView) {
        return true;
    }

    @Override
    public String name() {
        return NAME;
    }
}
