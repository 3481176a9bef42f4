/*
 * Describes a text style from JSON (title, title color, bold flag and a two-stop gradient) that
 * renderText applies to a TextView. Colors are parsed by AddressDeliveryUtil.parseColor, and any
 * failure in the color or background steps is caught, so it never stops the title from being
 * shown.
 */
package me.ele.address.entity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.address.util.AddressDeliveryUtil;
import me.ele.address.util.ElderDensityUtils;

/**
 * 通用文本格式
 */
public class CheckTextStyle implements Serializable {

    @SerializedName(value = "title")
    private String title;
    @SerializedName(value = "titleColor")
    private String titleColor;
    @SerializedName(value = "bold")
    private boolean bold;
    @SerializedName(value = "backgroundColorFrom")
    private String backgroundColorFrom;
    @SerializedName(value = "backgroundColorTo")
    private String backgroundColorTo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public boolean getBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public String getBackgroundColorFrom() {
        return backgroundColorFrom;
    }

    public void setBackgroundColorFrom(String backgroundColorFrom) {
        this.backgroundColorFrom = backgroundColorFrom;
    }

    public String getBackgroundColorTo() {
        return backgroundColorTo;
    }

    public void setBackgroundColorTo(String backgroundColorTo) {
        this.backgroundColorTo = backgroundColorTo;
    }

    /**
     * @return true 表示渲染成功 false表示失败
     */
    public boolean renderText(TextView textView) {
        // Both early exits return false before the view is touched, so the caller can tell that
        // nothing was rendered.
        if (textView == null) {
            return false;
        }
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        textView.setText(title);
        try {
            // If parsing fails, the catch keeps the TextView's current text color.
            textView.setTextColor(AddressDeliveryUtil.parseColor(titleColor));
        } catch (Throwable e) {

        }
        // 渐变背景色
        try {
            // The gradient is applied only when both ends are non-empty. Otherwise the existing
            // background is left as it is.
            if (!TextUtils.isEmpty(backgroundColorFrom) && !TextUtils.isEmpty(backgroundColorTo)) {
                int[] colors = new int[2];
                colors[0] = AddressDeliveryUtil.parseColor(backgroundColorFrom);
                colors[1] = AddressDeliveryUtil.parseColor(backgroundColorTo);
                GradientDrawable drawable = new GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT, colors);
                drawable.setStroke(0, 0);
                // The 4dp corner radius is converted to pixels for the view's context.
                drawable.setCornerRadius(ElderDensityUtils.dpToPx(textView.getContext(), 4.0F));
                textView.setBackground(drawable);
            }
        } catch (Throwable e) {
            // A failure while parsing either end or building the drawable clears the background to
            // transparent, which also removes any background set before.
            textView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Bold is set on every call, so a false value undoes an earlier true on a reused view.
        textView.getPaint().setFakeBoldText(bold);
        // Reached whenever the title is non-empty, even if the color or background failed.
        return true;
    }
}
