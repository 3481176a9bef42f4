/*
 * Holds the size, colors, type and selection state of one channel tab in public fields. The
 * constructors fix the dimensions, the setters fill name, type, label and selection, and
 * applyColors derives every color plus the start and end positions from three hex strings in one
 * pass.
 */
package me.ele.newretail.channel.style;

import android.graphics.Color;

import me.ele.base.utils.ScreenUtil2;

public class ChannelConfig {
    public static final int DEFAULT_DIVIDER_COLOR = 0xFFF5F5F5;

    public int focusColor;
    public int bgColor;
    public int dividerColor;
    public int borderColor;
    public int textColor;
    public int selectedTextColor;
    public int width;
    public int height;
    public int margin;

    public int zIndex;

    public int startX;
    public int endX;
    public int spanWidth;

    public int shadowColor;
    public int shadowOffset;

    public int rightInset;
    public int leftInset;

    public String label;
    /**
     * name starts as an empty string, whereas label stays null until setLabel is called.
     */
    public String name = "";

    public boolean selected;

    /**
     * Defaults to CHANNEL, so isChannel returns true until setType changes it.
     */
    public ChannelType type = ChannelType.CHANNEL;

    public ChannelConfig(int width, int height, int margin) {
        this.width = width;
        this.height = height;
        this.margin = margin;
    }

    public ChannelConfig(int width, int height) {
        this(width, height, 0);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(ChannelType type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isChannel() {
        return this.type == ChannelType.CHANNEL;
    }

    public boolean isMarket() {
        return this.type == ChannelType.MARKET;
    }

    public boolean isLingFuLi() {
        return this.type == ChannelType.LING_FU_LI;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    /**
     * The hex strings are expected without a leading #, which is prepended here. If a parse
     * throws, the catch ends the method and the fields after the failing one keep their old
     * values; for example, a bad selectedColorHex leaves textColor updated but borderColor and the
     * rest unchanged.
     */
    public void applyColors(String textColorHex, String selectedColorHex, String borderColorHex) {
        try {
            this.textColor = Color.parseColor("#" + textColorHex);
            this.selectedTextColor = Color.parseColor("#" + selectedColorHex);
            this.borderColor = Color.parseColor("#" + borderColorHex);
            this.dividerColor = DEFAULT_DIVIDER_COLOR;
            this.startX = ScreenUtil2.getStatusBarHeight() + ScreenUtil2.dpToPxRounded(100.0f);
            this.endX = ScreenUtil2.getStatusBarHeight() + ScreenUtil2.dpToPxRounded(180.0f);
            // The status bar height is added to both ends and cancels out, so spanWidth is dp(180)
            // minus dp(100), each rounded separately.
            this.spanWidth = this.endX - this.startX;
            this.shadowColor = 0xE6FFFFFF;
            this.shadowOffset = 0;
            // bgColor and focusColor both end up equal to textColor, and this order matters
            // because each copies the field assigned just before it.
            this.bgColor = textColor;
            this.focusColor = bgColor;
            this.zIndex = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public enum ChannelType {
        CHANNEL, MARKET, LING_FU_LI
    }
}
