/*
 * Applies optional skin data to Android buttons, image views and text views, and keeps each
 * widget's current or default look wherever the skin leaves a value unset. The setters read colors
 * through ColorParser.parseColorOr with a fallback, halve the skin's font size, and turn a padding
 * map into left, top, right and bottom values through the four padding getters. A null widget or
 * null skin data makes a setter do nothing, except that an image view with no skin still gets its
 * default drawable.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.alibaba.security.biometrics.skin.model.ButtonSkinData;
import com.alibaba.security.biometrics.skin.model.ImageViewSkinData;
import com.alibaba.security.biometrics.skin.model.TextViewSkinData;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class SkinAssignUtils {
    private static transient IpChange $ipChange = null;
    public static final String TAG = "SkinAssignUtils";

    static {
        ReportUtil.addClassCallTime(-974092929);
    }

    /**
     * Each padding getter returns 0 for a null or empty map. A non-empty map must hold the key,
     * because its value is unboxed directly. For example, {left=8, top=4, right=8, bottom=4} gives
     * 8, 4, 8 and 4 across the four getters.
     */
    public static int getBottomPadding(Map<String, Integer> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185223")) {
            return (Integer) ipChange.ipc$dispatch("185223", new Object[]{map});
        } else if (map != null && !map.isEmpty()) {
            return map.get("bottom").intValue();
        } else {
            return 0;
        }
    }

    public static int getLeftPadding(Map<String, Integer> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185253")) {
            return (Integer) ipChange.ipc$dispatch("185253", new Object[]{map});
        } else if (map != null && !map.isEmpty()) {
            return map.get("left").intValue();
        } else {
            return 0;
        }
    }

    public static int getRightPadding(Map<String, Integer> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185263")) {
            return (Integer) ipChange.ipc$dispatch("185263", new Object[]{map});
        } else if (map != null && !map.isEmpty()) {
            return map.get("right").intValue();
        } else {
            return 0;
        }
    }

    public static int getTopPadding(Map<String, Integer> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185269")) {
            return (Integer) ipChange.ipc$dispatch("185269", new Object[]{map});
        } else if (map != null && !map.isEmpty()) {
            return map.get("top").intValue();
        } else {
            return 0;
        }
    }

    public static void setButtonSkin(Button button, ButtonSkinData buttonSkinData, @ColorRes int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185187")) {
            ipChange.ipc$dispatch("185187", new Object[]{button, buttonSkinData, Integer.valueOf(i)});
        } else if (buttonSkinData != null && button != null) {
            // A background bitmap wins over a background color. If neither is set, the button
            // keeps its current background, and i is only used as the fallback for the color.
            if (buttonSkinData.getBackgroundImageBitmap() != null) {
                button.setBackgroundDrawable(new BitmapDrawable(button.getResources(), buttonSkinData.getBackgroundImageBitmap()));
            } else if (buttonSkinData.getBackgroundColor() != null) {
                button.setBackgroundColor(ColorParser.parseColorOr(buttonSkinData.getBackgroundColor(), i));
            }
            // Text color is always applied, with the button's current text color as the fallback.
            button.setTextColor(ColorParser.parseColorOr(buttonSkinData.getTextColor(), button.getCurrentTextColor()));
            if (buttonSkinData.getFontSize() > 0) {
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and the skin size is halved, so 32
                // becomes 16dp. A size of 0 or less keeps the existing size.
                button.setTextSize(1, buttonSkinData.getFontSize() / 2);
            }
            // An empty padding map still reaches setPadding and sets all four sides to 0.
            if (buttonSkinData.getTextPadding() != null) {
                button.setPadding(getLeftPadding(buttonSkinData.getTextPadding()), getTopPadding(buttonSkinData.getTextPadding()), getRightPadding(buttonSkinData.getTextPadding()), getBottomPadding(buttonSkinData.getTextPadding()));
            }
        }
    }

    public static void setImageViewSkin(ImageView imageView, ImageViewSkinData imageViewSkinData, @DrawableRes int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185241")) {
            ipChange.ipc$dispatch("185241", new Object[]{imageView, imageViewSkinData, Integer.valueOf(i)});
        } else if (imageView != null) {
            // The default drawable is set first so it shows when the skin has no src. A non-null
            // src then replaces it with the bitmap from getSrcImageBitmap.
            imageView.setImageResource(i);
            if (imageViewSkinData != null && imageViewSkinData.getSrc() != null) {
                imageView.setImageBitmap(imageViewSkinData.getSrcImageBitmap());
            }
        }
    }

    public static void setTextViewSkin(TextView textView, TextViewSkinData textViewSkinData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185208")) {
            ipChange.ipc$dispatch("185208", new Object[]{textView, textViewSkinData});
        } else if (textViewSkinData != null && textView != null) {
            textView.setTextColor(ColorParser.parseColorOr(textViewSkinData.getTextColor(), textView.getCurrentTextColor()));
            if (textViewSkinData.getFontSize() > 0) {
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, unlike the dp used for buttons, so text
                // views follow the user's font scale; 28 becomes 14sp.
                textView.setTextSize(2, textViewSkinData.getFontSize() / 2);
            }
            if (textViewSkinData.getTextPadding() != null) {
                textView.setPadding(getLeftPadding(textViewSkinData.getTextPadding()), getTopPadding(textViewSkinData.getTextPadding()), getRightPadding(textViewSkinData.getTextPadding()), getBottomPadding(textViewSkinData.getTextPadding()));
            }
        }
    }
}
