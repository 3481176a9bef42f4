/*
 * An abstract button that draws a touch ripple: touch events record the touch point and a starting
 * radius, and each call to makeCircle paints a circle of rippleColor at that point into a new
 * bitmap, growing it on every call once the finger has lifted inside the view. When the circle
 * reaches the view width, the ripple resets and, if clickAfterRipple is set, the stored listener
 * fires at that moment; otherwise it fires on release. Subclasses supply setAttributes, which the
 * constructor calls after the defaults are applied. Each method first hands the call to $ipChange
 * and skips its own body when AndroidInstantRuntime reports support for the method's id.
 */
package com.taobao.update.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public abstract class Button extends CustomView {

	transient private static IpChange $ipChange;
	static final String ANDROIDXML = "http://schemas.android.com/apk/res/android";

	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);

		setDefaultProperties();
		// The "animate" attribute defaults to true, which delays the click until the ripple has
		// finished expanding.
		clickAfterRipple = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "animate", true);
		// Check the rest of the attributes
		setAttributes(attrs);

		beforeBackground = backgroundColor;
		// The press color is derived from the background only when neither setBackgroundColor nor
		// setAttributes has set one.
		if (rippleColor == null)
			rippleColor = makePressColor();

	}

	/**
	 * Pixels added to the radius on each makeCircle call once the ripple is expanding.
	 */
	float rippleSpeed = 12f;
	/**
	 * The starting radius is getHeight() / rippleSize using integer division, so a 48px-high view
	 * starts at 16.
	 */
	int rippleSize = 3;
	boolean clickAfterRipple = true;
	int minHeight;
	int minWidth;
	int background;
	int backgroundColor = Color.parseColor("#1E88E5");
	Integer rippleColor;
	OnClickListener onClickListener;
	/**
	 * A value of -1 in x and y means there is no active touch point.
	 */
	float x = -1;
	float y = -1;
	float radius = -1;
	TextView textButton;

	protected void setDefaultProperties() {
		if (AndroidInstantRuntime.support($ipChange, "154673")) {
			$ipChange.ipc$dispatch("154673",new Object[]{this});;
			return;
		}
		setMinimumHeight(Utils.dpToPx(this.minHeight, getResources()));
		setMinimumWidth(Utils.dpToPx(this.minWidth, getResources()));
		setBackgroundResource(background);
		// This goes through the overridden setBackgroundColor, so the background layer and
		// rippleColor are updated too.
		setBackgroundColor(backgroundColor);

	}

	protected abstract void setAttributes(AttributeSet attrs);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (AndroidInstantRuntime.support($ipChange, "154625")) {
			return (boolean) $ipChange.ipc$dispatch("154625",new Object[]{this,event});
		}
		invalidate();

		// A disabled button still consumes the event but records no ripple and fires no click.
		if (!isEnabled())
			return true;

		isLastTouch = true;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The radius is reset to its starting size, and makeCircle does not grow it until
			// ACTION_UP raises it by one.
			radius = getHeight() / rippleSize;
			x = event.getX();
			y = event.getY();

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			radius = getHeight() / rippleSize;
			x = event.getX();
			y = event.getY();

			// Dragging outside the bounds clears the touch point, which abandons the ripple.
			if (event.getX() <= getWidth() && event.getX() >= 0
					&& event.getY() <= getHeight() && event.getY() >= 0) {

			} else {
				isLastTouch = false;
				x = -1;
				y = -1;
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			if (event.getX() <= getWidth() && event.getX() >= 0
					&& event.getY() <= getHeight() && event.getY() >= 0) {
				// Adding one lifts the radius above the starting threshold, so makeCircle starts
				// growing it: 16, then 17, then 29, 41, and so on.
				radius += 1;
				if (!clickAfterRipple)
					if (onClickListener != null)
						onClickListener.onClick(this);
			} else {
				isLastTouch = false;
				x = -1;
				y = -1;
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			isLastTouch = false;
			x = -1;
			y = -1;
		}

		// Returning true on every path keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		if (AndroidInstantRuntime.support($ipChange, "154610")) {
			$ipChange.ipc$dispatch("154610",new Object[]{this,gainFocus,direction,previouslyFocusedRect});;
			return;
		}

		if (!gainFocus) {
			x = -1;
			y = -1;
		}
	}

	public Bitmap makeCircle() {
		if (AndroidInstantRuntime.support($ipChange, "154600")) {
			return (Bitmap) $ipChange.ipc$dispatch("154600",new Object[]{this});
		}
		// The bitmap is 6dp narrower and 7dp shorter than the view, and the circle is drawn at the
		// raw touch coordinates.
		Bitmap output = Bitmap.createBitmap(getWidth()
				- Utils.dpToPx(6f, getResources()), getHeight()
				- Utils.dpToPx(7f, getResources()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		// make a fully transparent background
		canvas.drawARGB(0, 0, 0, 0);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(rippleColor);

		canvas.drawCircle(x, y, radius, paint);

		// Growth starts only after a release inside the view has pushed the radius past its
		// starting size.
		if (radius > getHeight() / rippleSize)
			radius += rippleSpeed;

		// With a width of 200, growth starting at 17 and a speed of 12, the 16th call reaches 209,
		// which resets the ripple and fires a deferred click.
		if (radius >= getWidth()) {
			x = -1;
			y = -1;
			radius = getHeight() / rippleSize;
			if (onClickListener != null && clickAfterRipple) {
				onClickListener.onClick(this);
			}
		}

		return output;
	}

	protected int makePressColor() {
		if (AndroidInstantRuntime.support($ipChange, "154603")) {
			return (int) $ipChange.ipc$dispatch("154603",new Object[]{this});
		}
		int alpha = 30;
		// For #1E88E5 the channels are 30, 136 and 229; subtracting 30 and clamping at 0 gives 0,
		// 106 and 199.
		int red = (backgroundColor >> 16) & 0x000000FF;
		int green = (backgroundColor >> 8) & 0x000000FF;
		int blue = (backgroundColor >> 0) & 0x000000FF;

		red = (red - alpha);
		green = (green - alpha);
		blue = (blue - alpha);

		if (red < 0)
			red = 0;

		if (green < 0)
			green = 0;

		if (blue < 0)
			blue = 0;

		// Color.rgb returns an opaque color; the alpha variable is used only as the amount to
		// darken by.
		return Color.rgb(red, green, blue);
	}

	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		if (AndroidInstantRuntime.support($ipChange, "154676")) {
			$ipChange.ipc$dispatch("154676",new Object[]{this,onClickListener});;
			return;
		}
		// The listener is kept here instead of being passed to super, so only the ripple logic in
		// this class invokes it.
		this.onClickListener = onClickListener;

	}

	@Override
	public void setBackgroundColor(int color) {
		if (AndroidInstantRuntime.support($ipChange, "154630")) {
			$ipChange.ipc$dispatch("154630",new Object[]{this,color});;
			return;
		}
		this.backgroundColor = color;

		// beforeBackground follows the color only while the button is enabled.
		if (isEnabled())
			beforeBackground = this.backgroundColor;

		// If the background is not a LayerDrawable containing that layer, the exception is
		// swallowed: the color is stored, but the drawable and rippleColor stay unchanged.
		try {
			LayerDrawable layerDrawable = (LayerDrawable) getBackground();
			GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable
					.findDrawableByLayerId(R.id.shape_bacground);
			gradientDrawable.setColor(this.backgroundColor);
			rippleColor = makePressColor();
		} catch (Exception e) {

		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (AndroidInstantRuntime.support($ipChange, "154620")) {
			return (boolean) $ipChange.ipc$dispatch("154620",new Object[]{this,e});
		}
		// Intercepting every touch means child views such as textButton never receive touch
		// events.
		return true;
	}

	public void setRippleSpeed(float rippleSpeed) {
		if (AndroidInstantRuntime.support($ipChange, "154680")) {
			$ipChange.ipc$dispatch("154680",new Object[]{this,rippleSpeed});;
			return;
		}
		this.rippleSpeed = rippleSpeed;

	}

	public float getRippleSpeed() {
		if (AndroidInstantRuntime.support($ipChange, "154581")) {
			return (float) $ipChange.ipc$dispatch("154581",new Object[]{this});
		}
		return rippleSpeed;
	}

	public void setText(String text) {
		if (AndroidInstantRuntime.support($ipChange, "154685")) {
			$ipChange.ipc$dispatch("154685",new Object[]{this,text});;
			return;
		}
		// setText, setTextColor, getTextView and getText all act directly on textButton.
		textButton.setText(text);
	}

	public void setTextColor(int color) {
		if (AndroidInstantRuntime.support($ipChange, "154689")) {
			$ipChange.ipc$dispatch("154689",new Object[]{this,color});;
			return;
		}
		textButton.setTextColor(color);
	}

	public TextView getTextView() {
		if (AndroidInstantRuntime.support($ipChange, "154597")) {
			return (TextView) $ipChange.ipc$dispatch("154597",new Object[]{this});
		}
		return textButton;
	}

	public String getText() {
		if (AndroidInstantRuntime.support($ipChange, "154592")) {
			return (String) $ipChange.ipc$dispatch("154592",new Object[]{this});
		}
		return textButton.getText().toString();
	}
}
