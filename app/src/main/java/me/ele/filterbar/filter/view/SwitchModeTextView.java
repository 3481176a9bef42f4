/*
 * Horizontal layout that acts as a button switching between two modes, shown as "切到店铺" while
 * isBigPicMode is true and "切到商品" otherwise. A click flips the flag, updates the label and
 * notifies the OnModeChangeListener; setBigPicMode sets the flag and label together, while
 * setSearchMode changes only the flag. Each method first hands the call to $ipChange when
 * AndroidInstantRuntime reports a handler for its id.
 */
package me.ele.filterbar.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class SwitchModeTextView extends LinearLayout implements View.OnClickListener {

    private static transient /* synthetic */ IpChange $ipChange;
    protected TextView vMode;

    private OnModeChangeListener switchSearchMode;
    /**
     * Starts true, but the constructor does not set the label, so the inflated layout's text shows
     * until setBigPicMode or a click.
     */
    private boolean isBigPicMode = true;

    public interface OnModeChangeListener {
        void onModeChanged(boolean isBigPicMode);
    }

    public void setSwitchSearchMode(OnModeChangeListener switchSearchMode) {
        if (AndroidInstantRuntime.support($ipChange, "65615")) {
            $ipChange.ipc$dispatch("65615", new Object[] {this, switchSearchMode});
            return;
        }
        this.switchSearchMode = switchSearchMode;
    }

    /**
     * Leaves the label unchanged, so the text can disagree with the flag until the next
     * setBigPicMode or click.
     */
    public void setSearchMode(boolean isBigPicMode) {
        if (AndroidInstantRuntime.support($ipChange, "65610")) {
            $ipChange.ipc$dispatch("65610", new Object[] {this, isBigPicMode});
            return;
        }
        this.isBigPicMode = isBigPicMode;
    }


    public boolean isBigPicMode() {
        return AndroidInstantRuntime.support(
                $ipChange, "65597") ? (boolean) $ipChange
                .ipc$dispatch("65597", new Object[] {this}) : isBigPicMode;
    }

    public void setBigPicMode(boolean isBigPicMode) {
        if (AndroidInstantRuntime.support($ipChange, "65606")) {
            $ipChange.ipc$dispatch("65606", new Object[] {this, isBigPicMode});
            return;
        }
        this.isBigPicMode = isBigPicMode;
        vMode.setText(isBigPicMode ? "切到店铺" : "切到商品");
    }

    public SwitchModeTextView(Context context) {
        this(context, null);
    }

    public SwitchModeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchModeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        // The layout must contain a TextView with id tv_filters, which becomes vMode.
        inflate(context, R.layout.fl_switch_search_mode, this);
        vMode = (TextView) findViewById(R.id.tv_filters);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "65600")) {
            $ipChange.ipc$dispatch("65600", new Object[] {this, v});
            return;
        }
        isBigPicMode = !isBigPicMode;
        vMode.setText(isBigPicMode ? "切到店铺" : "切到商品");
        // The listener has to be set before the first click, since it is called without a null
        // check.
        switchSearchMode.onModeChanged(isBigPicMode);
    }
}
