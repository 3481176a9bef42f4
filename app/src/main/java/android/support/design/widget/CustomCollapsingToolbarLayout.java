/*
 * Lets a collapsing toolbar layout optionally leave the top system-window inset out of its height,
 * measuring a second time at an exact, shorter height.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CustomCollapsingToolbarLayout extends CollapsingToolbarLayout {
	/**
	 * Defaults to true, so the inherited measurement stands unless a caller turns this off.
	 */
	private boolean needTopInset = true;

	public CustomCollapsingToolbarLayout(Context context) {
		super(context);
	}

	public CustomCollapsingToolbarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setNeedTopInset(boolean needTopInset){
		this.needTopInset = needTopInset;
	}

	public boolean isNeedTopInset(){
		return needTopInset;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
       // 上面已经measure过了
        if (!isNeedTopInset()) {
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            // With no insets received yet the inset counts as zero, so no second pass runs.
            int topInset = lastInsets != null ? lastInsets.getSystemWindowInsetTop() : 0;
            if (mode == View.MeasureSpec.UNSPECIFIED && topInset > 0) {
                // For example, 300 px measured with a 24 px inset is measured again at exactly 276
                // px.
                super.onMeasure(widthMeasureSpec,
                        View.MeasureSpec.makeMeasureSpec(getMeasuredHeight()- topInset, View.MeasureSpec.EXACTLY));
            }
        }
	}

}
