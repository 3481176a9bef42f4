/*
 * Vertical, horizontally centred LinearLayout that inflates nr_home_no_shop_view into itself. It
 * forwards title, subtitle, button text and button click handling to the EleErrorView in that
 * layout. Callers configure it through the setters after construction. Each setter ignores a null
 * or empty argument and leaves the error view's previous value in place.
 */
package me.ele.newretail.biz.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.component.errorview.EleErrorView;
import me.ele.navigation.Navigator;
import me.ele.newretail.R;

public class HomeNoShopView extends LinearLayout {

    public TextView checkShopsNearByView;
    public EleErrorView errorView;

    public TextView subTitleView;
    public String tartegUrl;

    public TextView titleView;

    public HomeNoShopView(Context context) {
        this(context, null);
    }

    public HomeNoShopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so every construction path inflates and looks up
     * errorView. The lookup must follow inflate, because before it the layout has no children to
     * find.
     */
    public HomeNoShopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(context, R.layout.nr_home_no_shop_view, this);
        errorView = (EleErrorView) findViewById(R.id.error_view);
        errorView.setErrorType(2);
    }

    public EleErrorView getErrorView() {
        return errorView;
    }

    public void setTitle(CharSequence text) {
        if (text != null)
            errorView.setErrorTitle(text.toString());
    }

    public void setSubTitle(CharSequence text) {
        if (text != null)
            errorView.setErrorSubtitle(text.toString());
    }

    public void setButtonText(CharSequence text) {
        if (text != null)
            errorView.setPositiveButtonText(text.toString());
    }

    public void setButtonClickListener(OnClickListener listener) {
        if (listener != null)
            errorView.setOnPositiveClickListener(listener);
    }

    /**
     * Wraps the URL in a listener that opens it with Navigator on this view's context. Both this
     * and setButtonClickListener set the same positive click listener on the error view.
     */
    public void setButtonJumpUrl(String url) {
        if (!TextUtils.isEmpty(url))
            errorView.setOnPositiveClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.open(getContext(), url).start();
                }
            });
    }


    public void showButton(boolean isVisible) {
    }

    public void showTitle(boolean isVisible) {
    }

    public void showSubTitle(boolean isVisible) {
    }

    /**
     * Takes a View so it fits a click callback, but the argument is not read. It always opens the
     * restaurants route with a fixed target_name parameter.
     */
    public void checkShopsNearBy(View v) {
        Navigator.open(getContext(), "eleme://restaurants")
                .putParam("target_name", "全部商家")
                .start();
    }

}
