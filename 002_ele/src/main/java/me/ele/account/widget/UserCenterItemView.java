/*
 * A clickable row with a title, an icon and a container of small hint labels. Title, icon and the
 * default hint text color and size come from XML attributes when the row is built. The hint
 * methods inflate one label per text into the container and style it. Color and size are applied
 * only when they are not -1.
 */
package me.ele.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.account.R;
import me.ele.StringUtils2;

public class UserCenterItemView extends FrameLayout {

	private TextView titleView;
	private ImageView iconView;
	private LinearLayout hintContainer;

	/**
	 * Stays -1 when unset, so hints keep the color from their inflated layout.
	 */
	private int hintTextColor;
	/**
	 * A size in pixels, or -1 for the layout's own size.
	 */
	private int hintTextSize;

	public UserCenterItemView(Context context) {
		this(context, null);
	}

	public UserCenterItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserCenterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.user_my_fragment_item_view, this, true);
        titleView = (TextView) findViewById(R.id.item_title);
        iconView = (ImageView) findViewById(R.id.item_icon);
        hintContainer = (LinearLayout) findViewById(R.id.item_hint_container);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UserCenterItemView);
        titleView.setText(ta.getString(R.styleable.UserCenterItemView_itemTitle));
        iconView.setImageDrawable(ta.getDrawable(R.styleable.UserCenterItemView_itemDrawable));
        hintTextColor = ta.getColor(R.styleable.UserCenterItemView_hintTextColor, -1);
        hintTextSize = ta.getDimensionPixelSize(R.styleable.UserCenterItemView_hintTextSize, -1);
        // The TypedArray is recycled only after every attribute is read; reading it later is not
        // allowed.
        ta.recycle();

        setClickable(true);
        setBackgroundResource(R.drawable.selector_text_field_without_border);
	}

	public ImageView getIconView() {
		return iconView;
	}

	public void setTitleText(final CharSequence charSequence) {
		titleView.setText(charSequence);
	}

	/**
	 * Affects only hints added after this call, not labels already shown.
	 */
	public void setHintTextColor(@ColorInt int hintTextColor) {
		this.hintTextColor = hintTextColor;
	}

	/**
	 * Taken as pixels, since addHintView applies it with COMPLEX_UNIT_PX.
	 */
	public void setHintTextSize(int hintTextSize) {
		this.hintTextSize = hintTextSize;
	}

	/**
	 * Replaces all hints. An empty call only clears the row.
	 */
	public void setHint(final CharSequence... hintArray) {
		clearHints();
		for (CharSequence hint: hintArray) {
			addHintView(hint, R.drawable.shape_red_corners_item_view);
		}
	}

	/**
	 * A bgResId of -1 keeps each label's background from its layout.
	 */
	public void addHints(@DrawableRes final int bgResId, final CharSequence... hintArray) {
		clearHints();
		for (CharSequence hint: hintArray) {
			addHintView(hint, bgResId);
		}
	}

	public void clearHints() {
		hintContainer.removeAllViews();
	}
	
	/**
	 * Appends one hint without clearing the others. "FF5000" and "#FF5000" both tint the
	 * background. A color that cannot be parsed is caught, so the label keeps its untinted
	 * background.
	 */
	public void addHintWithColor(CharSequence hint, String color) {
		TextView hintView = addHintView(hint, R.drawable.shape_red_corners_item_view);
		Drawable drawable = hintView.getBackground();
		if (drawable != null) {
			try {
				if (StringUtils2.isNotEmpty(color)) {
					if (!color.startsWith("#")) {
						color = "#" + color;
					}
					drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// These overrides come after addHintView, so they beat the configured hint color and
			// size, but only when the label has a background.
			hintView.setTextColor(Color.WHITE);
			hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		}
	}

	public TextView addHintView(CharSequence hint, @DrawableRes int bgResId) {
		// Inflating with attachToRoot false gives the label layout params from the container;
		// addView then attaches it exactly once.
		TextView hintView = (TextView) LayoutInflater.from(getContext())
				.inflate(R.layout.user_my_fragment_item_hint, hintContainer, false);
		hintView.setText(hint);
		if (bgResId != -1) {
			hintView.setBackgroundResource(bgResId);
		}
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
