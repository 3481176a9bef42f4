/*
 * Click listener that lets one click through and then blocks further clicks until restoreView is
 * called. The first click records the view and, for a TextView, its current text. Each accepted
 * click disables the view before calling onClicked. restoreView re-enables the view and restores
 * the recorded text, while showText can replace the label meanwhile, for example while the action
 * is running.
 */
package me.ele.base.utils;

import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class DisableOnClickListener implements View.OnClickListener {
    private static transient IpChange $ipChange;
    private View view;
    private boolean firstClick = true;
    private boolean clickable = true;
    private CharSequence text;

    public abstract void onClicked(View view);

    @Override
    public final void onClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142587")) {
            change.ipc$dispatch("142587", new Object[]{this, view});
            return;
        }
        // The view and its text are captured only once, so one listener serves one view, and
        // restoreView always goes back to the text seen at the first click.
        if (this.firstClick) {
            this.view = view;
            if (this.view instanceof TextView) {
                this.text = ((TextView) this.view).getText();
            }
            this.firstClick = false;
        }
        // The flag blocks repeat clicks even if another click event is delivered before the
        // disabled state takes effect.
        if (this.clickable) {
            this.view.setEnabled(false);
            this.view.setClickable(false);
            this.clickable = false;
            onClicked(this.view);
        }
    }

    /**
     * Does nothing before the first click, because no view has been recorded yet.
     */
    public void restoreView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142597")) {
            change.ipc$dispatch("142597", new Object[]{this});
        } else if (this.view != null) {
            if (this.view instanceof TextView) {
                ((TextView) this.view).setText(this.text);
            }
            this.view.setEnabled(true);
            this.view.setClickable(true);
            this.clickable = true;
        }
    }

    /**
     * Applies only to a TextView that has already been clicked. The replaced text stays until
     * restoreView puts back the recorded one.
     */
    public void showText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142606")) {
            change.ipc$dispatch("142606", new Object[]{this, text});
        } else if (this.view != null && (this.view instanceof TextView)) {
            ((TextView) this.view).setText(text);
        }
    }
}
