/*
 * Shows a short text tip as a popup below an anchor view, centred horizontally on it. The
 * constructor builds the popup and measures the text once; show, hide and isShowing then all use
 * that single PopupWindow.
 */
package me.ele.im.uikit.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import me.ele.R;
import me.ele.im.uikit.internal.Utils;

public class MenuTipsView {

    private final PopupWindow popupWindow;
    private final int textWidth;
    private final int yOffset;

    MenuTipsView(Context context, String text) {
        popupWindow = new PopupWindow(context);
        popupWindow.setAnimationStyle(0);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.im_bg_menu_tips));
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(context).inflate(R.layout.im_popup_menu_tips, null);
        TextView textView = (TextView) contentView.findViewById(R.id.text);
        textView.setText(text);
        popupWindow.setContentView(contentView);
        // Measuring with UNSPECIFIED gives the text's natural width without a parent; show uses
        // that width to centre the popup.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(spec, spec);
        textWidth = textView.getMeasuredWidth();
        yOffset = Utils.dp2px(context, -8.0F);
    }

    void show(View view) {
        try {
            // Example: an anchor 120px wide and text 80px wide give an x offset of 20. The
            // negative 8dp y offset pulls the popup up over the bottom of the anchor. Exceptions
            // are ignored.
            popupWindow.showAsDropDown(view, (view.getWidth() - textWidth) / 2, yOffset);
        } catch (Exception ignored) {
        }
    }

    void hide() {
        try {
            popupWindow.dismiss();
        } catch (Exception ignored) {
        }
    }

    boolean isShowing() {
        return popupWindow.isShowing();
    }
}
