/*
 * Vertical, horizontally centered empty-state view that inflates nr_home_no_shop_view and passes
 * title and subtitle text to the EleErrorView inside it.
 */
package me.ele.shopdetailv2.footer.similarShop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import me.ele.R;
import me.ele.component.errorview.EleErrorView;

public class HomeNoShopView extends LinearLayout {

    private EleErrorView errorView;

    public HomeNoShopView(Context context) {
        this(context, null);
    }

    public HomeNoShopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNoShopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(context, R.layout.nr_home_no_shop_view, this);
        errorView = findViewById(R.id.error_view);
        // The inflated layout must contain error_view, because both setters use this field without
        // a null check.
        errorView.setErrorType(2);
    }

    /**
     * A null value leaves the current text in place, here and in setSubTitle; any other value is
     * passed on as a string.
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
