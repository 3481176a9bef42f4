/*
 * Shows a popup with a title and description next to the view that fired the
 * showTitleDescPopWindow node event. invoke filters out null data, a missing view and non-Map
 * payloads. showForEvent then reads the name and description strings, and showTitleAndDesc fills
 * in the window and positions it. One PopupWindow is created lazily on first use and reused for
 * every later event handled by the same action instance.
 */
package me.ele.shopdetailv2.mist;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;

public class TitleDescPopAction implements NodeAction {

    public static final String NAME = "showTitleDescPopWindow";
    /**
     * Created once by ensurePopupWindow and reused; its inflated content view keeps the same title
     * and content views between shows.
     */
    private PopupWindow popupWindow;
    private TextView contentText;

    @Override
    public String name() {
        return NAME;
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String name, Object data) {

        if (data == null) {
            return;
        }

        if (nodeEvent.view == null) {
            return;
        }

        if (data instanceof Map) {
            showForEvent((Map) data, nodeEvent.view);
        }

    }

    private void showForEvent(Map data, View anchorView) {
        // Values are cast to String, so a non-string name or description throws
        // ClassCastException; a missing key gives null, which the TextView shows as empty.
        final String name = (String) data.get("name");
        final String description = (String) data.get("description");
        showTitleAndDesc(anchorView, name, description);
    }

    private void showTitleAndDesc(View anchorView, String title, String desc) {
        ensurePopupWindow(anchorView);

        View contentView = popupWindow.getContentView();
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        TextView titleText = contentView.findViewById(R.id.title);
        contentText = contentView.findViewById(R.id.content);

        // Caps the description at 400dp so long text wraps instead of widening the popup.
        contentText.setMaxWidth(ScreenUtil2.dpToPx(400.0F));

        titleText.setText(title);
        contentText.setText(desc);

        int[] location = new int[2];
        anchorView.getLocationInWindow(location);

        int offsetY;
        // shouldShowAbove returns true for every input, so offsetY is the anchor's top edge in
        // window coordinates; the other branch would line up the popup's bottom with the anchor's
        // bottom.
        if (shouldShowAbove(contentView.getMeasuredHeight(), anchorView)) {
            offsetY = location[1];
        } else {
            offsetY = location[1] + anchorView.getMeasuredHeight() - contentView.getMeasuredHeight();
        }
        // TOP | END gravity makes the x offset count from the window's end edge, so the popup sits
        // 12dp in from that side and offsetY down from the top.
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.END, ScreenUtil2.dpToPx(12.0F), offsetY);
    }

    private void ensurePopupWindow(View anchor) {
        if (popupWindow != null) {
            return;
        }

        View contentView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.sp_food_category_info_popup, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.spv2_PopUpWindowAnimationStyle);
        // The transparent background together with outside-touchable and focusable lets a touch
        // outside or the back key dismiss the popup, while the soft keyboard stays hidden.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }


    private boolean shouldShowAbove(int popContentHeight, View anchorView) {
        return true;
    }

}
