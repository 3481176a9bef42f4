/*
 * Disables a view on its first accepted click and passes it once to onThrottledClick. Further
 * clicks do nothing until restore enables the view again. The first click records the view and,
 * for a TextView, its text, which restore puts back and setViewText can replace in the meantime.
 */
package me.ele.base.utils;

import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class ClickDisableListener implements View.OnClickListener {
    private static transient IpChange $ipChange;
    private boolean clickable = true;
    private boolean firstClick = true;
    private CharSequence originalText;
    private View targetView;

    @Override
    public final void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112446")) {
            ipChange.ipc$dispatch("112446", new Object[]{this, v});
            return;
        }
        // Only the first click records the view, so later clicks act on that view even if a
        // different one is passed in.
        if (this.firstClick) {
            this.targetView = v;
            View view = this.targetView;
            if (view instanceof TextView) {
                this.originalText = ((TextView) view).getText();
            }
            this.firstClick = false;
        }
        // The flag, not only the disabled state, stops the callback from running twice if another
        // click is still delivered.
        if (this.clickable) {
            this.targetView.setEnabled(false);
            this.targetView.setClickable(false);
            this.clickable = false;
            onThrottledClick(this.targetView);
        }
    }

    public abstract void onThrottledClick(View view);

    public void restore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112460")) {
            ipChange.ipc$dispatch("112460", new Object[]{this});
        } else if (this.targetView != null) {
            if (this.targetView instanceof TextView) {
                ((TextView) this.targetView).setText(this.originalText);
            }
            this.targetView.setEnabled(true);
            this.targetView.setClickable(true);
            this.clickable = true;
        }
    }

    /**
     * This has no effect before the first click or when the recorded view is not a TextView.
     */
    public void setViewText(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112467")) {
            ipChange.ipc$dispatch("112467", new Object[]{this, text});
        } else if (this.targetView != null && (this.targetView instanceof TextView)) {
            ((TextView) this.targetView).setText(text);
        }
    }
}
