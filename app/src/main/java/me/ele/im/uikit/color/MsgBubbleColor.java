/*
 * Gives chat bubbles one fixed look. A single shared instance reads a half-dp border width and
 * orange fill and border colours from resources once. Those values are then applied to the
 * gradient background of any view passed in.
 */
package me.ele.im.uikit.color;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import me.ele.R;
import me.ele.im.base.utils.Utils;
import me.ele.im.uikit.AppUtils;

public class MsgBubbleColor {

    private int borderWidth;
    private int bgColor;
    private int borderColor;

    /**
     * Runs once, on the first getInstance call, so AppUtils must already hold a context by then.
     * These three fields are set only here and never refreshed afterwards.
     */
    private MsgBubbleColor() {
        borderWidth = Utils.dp2px(AppUtils.getContext(), 0.5f);
        bgColor = AppUtils.getContext().getResources().getColor(R.color.im_color_ui_chatbubble_orange_bg);
        borderColor = AppUtils.getContext().getResources().getColor(R.color.im_color_ui_chatbubble_orange_border);
    }

    public static MsgBubbleColor getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The view's background must be a GradientDrawable or null, because any other type makes the
     * cast throw. A null background leaves the view untouched.
     */
    public void updateColor(View view) {
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        if (drawable != null) {
            drawable.setColor(bgColor);
            drawable.setStroke(borderWidth, borderColor);
            view.setBackground(drawable);
        }
    }

    /**
     * The holder class loads only when getInstance first reads INSTANCE, so creation is lazy and
     * class initialisation makes it happen once.
     */
    private static class Holder {
        private static final MsgBubbleColor INSTANCE = new MsgBubbleColor();
    }
}
