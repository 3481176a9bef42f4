/*
 * Shows a clickable white row with an icon, a title and a horizontal set of small hint labels. The
 * constructor inflates the row layout into itself and reads the title, the icon and the hint style
 * from the XML attributes. Hints are TextViews inflated one per call into the hint container:
 * setHint and setHintWithBackground replace all existing hints, while addColoredHint appends one.
 * The hint colour and size settings apply only to hints created after they change.
 */
package me.ele.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.account.R;
import me.ele.StringUtils;

public class UserCenterItemView extends FrameLayout {
    private ImageView iconView;
    private TextView titleView;

    private LinearLayout hintContainer;

    /**
     * -1 means "not set" for both fields; createHintView then keeps the text colour and size that
     * the hint item layout defines.
     */
    private int hintTextColor;
    private int hintTextSize;

    public UserCenterItemView(Context context) {
        this(context, null);
    }

    public UserCenterItemView(Context context, android.util.AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCenterItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot is true, so root is this view itself and the lookups below search the
        // inflated children.
        View root = LayoutInflater.from(context).inflate(R.layout.ucit_view, this, true);
        titleView = (TextView) root.findViewById(R.id.tv_item_name);
        iconView = (ImageView) root.findViewById(R.id.image_view_item_drawable);
        hintContainer = (LinearLayout) root.findViewById(R.id.hint_container);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, me.ele.account.R.styleable.UserCenterItemView);

        titleView.setText(typedArray.getString(R.styleable.UserCenterItemView_itemTitle));
        iconView.setImageDrawable(typedArray.getDrawable(R.styleable.UserCenterItemView_itemDrawable));

        hintTextColor = typedArray.getColor(R.styleable.UserCenterItemView_hintTextColor, -1);
        hintTextSize = typedArray.getDimensionPixelSize(R.styleable.UserCenterItemView_hintTextSize, -1);

        // The styled attributes must be read before recycle(); the TypedArray must not be used
        // after this line.
        typedArray.recycle();

        setClickable(true);
        setBackgroundResource(me.ele.R.drawable.button_white_solid);
    }

    public ImageView getIconView() {

        return iconView;
    }

    public void setTitleText(CharSequence title) {

        titleView.setText(title);
    }

    /**
     * Hints that already exist keep their old colour; only hints created later use the new value.
     */
    public void setHintTextColor(int hintTextColor) {

        this.hintTextColor = hintTextColor;
    }

    public void setHintTextSize(int hintTextSize) {

        this.hintTextSize = hintTextSize;
    }

    /**
     * Calling with no arguments just clears the row; each hint gets the default pill background.
     */
    public void setHint(CharSequence... hints) {

        clearHints();
        for (CharSequence hint : hints) {
            createHintView(hint, R.drawable.shape_hint_bg);
        }
    }

    /**
     * Passing -1 as resId keeps the background from the hint item layout instead of replacing it.
     */
    public void setHintWithBackground(int resId, CharSequence... hints) {

        clearHints();
        for (CharSequence hint : hints) {
            createHintView(hint, resId);
        }
    }

    public void clearHints() {

        hintContainer.removeAllViews();
    }

    /**
     * Appends a hint without clearing the others. The colour may be given with or without a '#',
     * for example "ff6600" becomes "#ff6600". If parsing fails, the exception is caught and the
     * background keeps its own colour, but the text is still set to white at 10sp.
     */
    public void addColoredHint(CharSequence hint, String color) {

        TextView hintView = createHintView(hint, R.drawable.shape_hint_bg);
        Drawable normal = hintView.getBackground();
        if (normal != null) {
            try {
                if (StringUtils.isNotEmpty(color)) {
                    if (!color.startsWith("#")) {
                        color = '#' + color;
                    }
                    normal.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            hintView.setTextColor(Color.WHITE);
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
    }

    public TextView createHintView(CharSequence hint, int resId) {

        // attachToRoot is false so the container's layout params are applied to the hint, and the
        // view is added explicitly below, after it has been styled.
        TextView hintView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ucit_hint_item, hintContainer, false);
        hintView.setText(hint);
        if (resId != -1) {
            hintView.setBackgroundResource(resId);
        }
        // hintTextSize comes from getDimensionPixelSize, so it is already in pixels; that is why
        // the unit is COMPLEX_UNIT_PX and not SP.
        if (hintTextSize != -1) {
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
        }
        if (hintTextColor != -1) {
            hintView.setTextColor(hintTextColor);
        }
        hintContainer.addView(hintView);
        return hintView;
    }
}
