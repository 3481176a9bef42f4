/*
 * Shows an empty-state message by inflating an EleErrorView into a vertical, horizontally centered
 * layout and passing it a title and a subtitle.
 */
package me.ele.foodchannel.justwatch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import me.ele.R;
import me.ele.component.errorview.EleErrorView;

public class JustWatchedHomeNoShopView extends LinearLayout {

    private EleErrorView errorView;

    public JustWatchedHomeNoShopView(Context context) {
        this(context, null);
    }

    public JustWatchedHomeNoShopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JustWatchedHomeNoShopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        inflate(context, R.layout.channel_nr_home_no_shop_view, this);
        // The inflated layout must contain error_view, since the setters use errorView without a
        // null check.
        errorView = (EleErrorView) findViewById(R.id.error_view);
        // The error type is fixed once at construction, and callers then change only the texts.
        errorView.setErrorType(2);
    }

    /**
     * A null title is ignored and the current text stays. Non-null text goes through toString, so
     * any styling spans are dropped.
     */
    public void setTitle(CharSequence title) {
        if (title != null) {
            errorView.setErrorTitle(title.toString());
        }
    }

    public void setSubTitle(CharSequence subTitle) {
        if (subTitle != null) {
            errorView.setErrorSubtitle(subTitle.toString());
        }
    }

}
