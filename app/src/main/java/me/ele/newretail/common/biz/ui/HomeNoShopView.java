/*
 * Empty-state view that inflates a layout holding an EleErrorView and forwards title, subtitle,
 * positive-button text and button action to it. Callers configure it only through the setters. The
 * button action comes either from a listener or from a route URL.
 */
package me.ele.newretail.common.biz.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.component.errorview.EleErrorView;
import me.ele.router.RouteRequest;

public class HomeNoShopView extends LinearLayout {

    private TextView subTitleView;
    private TextView titleView;
    protected TextView checkShopsNearByView;

    private String tartegUrl;
    private EleErrorView errorView;

    public HomeNoShopView(Context context) {
        this(context, null);
    }

    public HomeNoShopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so orientation, centring, inflation and error-type
     * setup run the same way however the view is created.
     */
    public HomeNoShopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(context, R.layout.nr_home_no_shop_view, this);
        // Every setter below dereferences errorView, so the inflated layout must contain
        // R.id.error_view.
        errorView = findViewById(R.id.error_view);
        errorView.setErrorType(2);
    }

    public EleErrorView getErrorView() {
        return errorView;
    }

    public void setTitle(CharSequence title) {
        // A null title is ignored and the previous title stays; the subtitle, button text and
        // listener setters follow the same rule.
        if (title != null)
            errorView.setErrorTitle(title.toString());
    }

    public void setSubTitle(CharSequence subTitle) {
        if (subTitle != null)
            errorView.setErrorSubtitle(subTitle.toString());
    }

    public void setButtonText(CharSequence buttonText) {
        if (buttonText != null)
            errorView.setPositiveButtonText(buttonText.toString());
    }

    public void setButtonClickListener(OnClickListener onClickListener) {
        if (onClickListener != null)
            errorView.setOnPositiveClickListener(onClickListener);
    }

    /**
     * @param url
     *         跳转连接
     * @hint 跳转连接，由setButtonClickListener设置的点击事件优先级更高，如果调用此方法后又调用了setButtonClickListener方法,将覆盖当前设置的URL
     */
    public void setButtonJumpUrl(final String url) {
        // A null or empty URL installs nothing and keeps any listener already set.
        if (!TextUtils.isEmpty(url)) {
            errorView.setOnPositiveClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is captured when the listener is built and is routed with this
                    // view's context on each tap.
                    RouteRequest.newBuilder(getContext(), url).dispatch();
                }
            });
        }
    }

    protected void checkShopsNearBy(View v) {
        // The view argument is ignored; every call routes to the same scheme with an empty
        // target_name.
        RouteRequest.newBuilder(getContext(), "eleme://restaurants").putParam("target_name", "").dispatch();
    }

    // Intentionally empty.
    public void showButton(boolean show) {
    }

    // Intentionally empty.
    public void showSubTitle(boolean show) {
    }

    // Intentionally empty.
    public void showTitle(boolean show) {
    }

}
