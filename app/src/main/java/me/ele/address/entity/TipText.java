/*
 * Describes one styled tip line from the server, made of its text, text color, bold flag and a
 * two-color background. It can be passed between components as a Parcelable and drawn onto a
 * TextView by renderText. Colors are kept as strings and parsed with AddressUtil.parseColor only
 * at render time.
 */
package me.ele.address.entity;

import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.address.util.AddressUtil;
import me.ele.base.utils.ScreenUtils2;

public class TipText implements Parcelable, Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("titleColor")
    private String titleColor;

    // 是否加粗
    @SerializedName("bold")
    private boolean bold;

    @SerializedName("backgroundColorFrom")
    private String backgroundColorFrom;

    @SerializedName("backgroundColorTo")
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

    public TipText() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value. bold travels as a byte, and any nonzero value means
     * true.
     */
    protected TipText(Parcel in) {
        title = in.readString();
        titleColor = in.readString();
        bold = in.readByte() != 0;
        backgroundColorFrom = in.readString();
        backgroundColorTo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(titleColor);
        dest.writeByte((byte) (bold ? 1 : 0));
        dest.writeString(backgroundColorFrom);
        dest.writeString(backgroundColorTo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract so the platform can rebuild TipText objects and arrays
     * from a Parcel.
     */
    public static final Creator<TipText> CREATOR = new Creator<TipText>() {
        @Override
        public TipText createFromParcel(Parcel in) {
            return new TipText(in);
        }

        @Override
        public TipText[] newArray(int size) {
            return new TipText[size];
        }
    };

    /**
     * A null view is ignored. The title is set before any parsing, so it still shows even if both
     * color steps fail.
     */
    public void renderText(TextView text) {
        if (text == null) {
            return;
        }

        text.setText(title);
        // If the color fails to parse, the error is swallowed and the view keeps its current text
        // color.
        try {
            text.setTextColor(AddressUtil.parseColor(titleColor));
        } catch (Throwable er) {}

        try {
            // The gradient runs left to right from backgroundColorFrom to backgroundColorTo. If
            // either is empty, the background is left untouched; if parsing fails, the background
            // is cleared to 0, a fully transparent color.
            if (!TextUtils.isEmpty(backgroundColorFrom) && !TextUtils.isEmpty(backgroundColorTo)) {
                int color1 = AddressUtil.parseColor(backgroundColorFrom);
                int color2 = AddressUtil.parseColor(backgroundColorTo);
                int[] colors = {color1, color2};

                GradientDrawable gd =
                        new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                // A zero-width stroke draws no border, and the corners are rounded by
                // ScreenUtils2.dp2px(8.0F).
                gd.setStroke(0, 0);
                gd.setCornerRadius(ScreenUtils2.dp2px(8.0F));
                text.setBackground(gd);
            }
        } catch (Throwable e) {
            text.setBackgroundColor(0);
        }

        // Applied last and outside both try blocks, so the bold flag is set even when color
        // parsing failed.
        text.getPaint().setFakeBoldText(bold);
    }
}
