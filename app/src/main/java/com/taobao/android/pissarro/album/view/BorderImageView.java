/*
 * ImageView that can be checked and, while checked, draws a stroked rectangle over its whole
 * bounds on top of the image. The stroke colour and width come from the BorderImageView styleable,
 * with defaults used when the attributes are missing. setChecked redraws only when the state
 * actually changes, and toggle goes through setChecked.
 */
package com.taobao.android.pissarro.album.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

/**
 * 边框 ImageView
 */
public class BorderImageView extends ImageView implements Checkable {

	 private static transient /* synthetic */ IpChange $ipChange;

	private boolean mChecked = false;

	private Paint mPaint;
	/**
	 * Reused on every draw, so checked frames do not allocate a new rectangle.
	 */
	private Rect mRect = new Rect();

	public BorderImageView(Context context) {
		this(context, null);
	}

	public BorderImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * A missing width attribute gives the raw value 10 in pixels, with no density scaling. A
	 * stroke is centred on the rectangle edge and the rectangle matches the view bounds, so about
	 * half the width falls outside and is clipped: a width of 10 shows about 5 px inside the view.
	 */
	public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderImageView);
		int color = typedArray.getColor(R.styleable.BorderImageView_color, Color.parseColor("#ff5000"));
		int width = typedArray.getDimensionPixelOffset(R.styleable.BorderImageView_width, 10);
		typedArray.recycle();

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(color);
		mPaint.setStrokeWidth(width);
	}

	@Override
	public void setChecked(boolean checked) {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"115007")) {
			 ipChange.ipc$dispatch("115007", new Object[]{this,checked});
			 return;
		 }

		// Redrawing only on a real change keeps repeated calls with the same state from forcing a
		// new draw.
		if (mChecked != checked) {
			mChecked = checked;
			invalidate();
		}
	}

	@Override
	public boolean isChecked() {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"114998")) {
			 return (Boolean)ipChange.ipc$dispatch("114998", new Object[]{this});
		 }

		return mChecked;
	}

	@Override
	public void toggle() {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"115009")) {
			 ipChange.ipc$dispatch("115009", new Object[]{this});
			 return;
		 }

		setChecked(!mChecked);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"115004")) {
			 ipChange.ipc$dispatch("115004", new Object[]{this,canvas});
			 return;
		 }

		// The image is drawn first, so the border sits on top of it.
		super.onDraw(canvas);

		if (mChecked) {
			mRect.set(0, 0, getWidth(), getHeight());
			canvas.drawRect(mRect, mPaint);
		}
	}

}
