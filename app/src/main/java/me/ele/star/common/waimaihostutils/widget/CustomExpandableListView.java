/*
 * An ExpandableListView that stops intercepting a vertical drag while a descendant under the
 * finger can scroll by the drag distance, so that view receives the move. Each overriding method
 * first asks InstantFixClassMap for an IncrementalChange under its own id and, if one exists,
 * hands the call to it. lastMotionY carries the touch baseline across successive intercept calls.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.star.common.waimaihostutils.utils.Utils;

public class CustomExpandableListView extends ExpandableListView {

	/**
	 * Y of the last down event or yielded move, used as the baseline for the next move's delta.
	 */
	public float lastMotionY;

	public CustomExpandableListView(Context context) {
		super(context);
		InstantFixClassMap.get(14164, 70539);
	}

	public void setChildDivider(Drawable drawable) {
		// When a non-null IncrementalChange is returned, it runs instead of the body below.
		IncrementalChange incrementalChange = InstantFixClassMap.get(14164, 70540);
		if (incrementalChange != null) {
			incrementalChange._access$dispatch(70540, this, drawable);
			return;
		}
		super.setChildDivider(drawable);
	}

	public CustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InstantFixClassMap.get(14164, 70541);
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		IncrementalChange incrementalChange = InstantFixClassMap.get(14164, 70542);
		if (incrementalChange != null) {
			incrementalChange._access$dispatch(70542, this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec));
			return;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public boolean onInterceptTouchEvent(MotionEvent e) {
		IncrementalChange incrementalChange = InstantFixClassMap.get(14164, 70543);
		if (incrementalChange != null) {
			return ((Boolean) incrementalChange._access$dispatch(70543, new Object[] { this, e })).booleanValue();
		}
		int action = e.getAction();
		float x = e.getX();
		float y = e.getY();
		// For example, a down at y 300 and a move at y 340 gives 40, truncated to int for
		// Utils.canScroll.
		float ly = y - this.lastMotionY;
		switch (action) {
			// 0 is MotionEvent.ACTION_DOWN, which starts a new baseline.
			case 0:
				this.lastMotionY = y;
				break;
			case 1:
				break;
			case 2:
				// let a scrollable child handle the move instead of intercepting it
				if (Utils.canScroll(this, false, (int) ly, (int) x, (int) y)) {
					// Moving the baseline makes the next move's delta count only from this point.
					this.lastMotionY = y;
					return false;
				}

		}
		// Down, up and moves that no child takes use the list's default interception.
		return super.onInterceptTouchEvent(e);
	}
}
