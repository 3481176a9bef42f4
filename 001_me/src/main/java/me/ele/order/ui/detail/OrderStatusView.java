/*
 * Shows an order's current state from one OrderDetail: the status name in its own colour, an
 * optional description, an optional action button, the map container, an optional embedded web
 * page, the status icon and the timeline. The web view is created the first time a state has web
 * content. Later binds reuse it until a state without web content removes it. releaseMap and
 * releaseWebView let the owner stop the map refresh and release the web view.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.StringUtils;
import me.ele.base.web.AppWebView;
import me.ele.order.biz.model.OrderDetail;
import me.ele.OrderState;
import me.ele.order.ui.detail.status.OrderActionView;

public class OrderStatusView extends LinearLayout {

    private ImageView statusIcon;

    private TextView statusNameText;

    private TextView statusDescText;

    private TimelineView timelineView;

    private MapViewContainer mapContainer;

    private FrameLayout buttonContainer;

    private AppWebView webView;

    /**
     * Package-private so other classes in this package can reach the container directly.
     */
    @SuppressWarnings("WeakerAccess")
    ViewGroup webViewContainer;

    /**
     * Gates loading in bindWebView: while false, each bind loads the state's web URL. Nothing in
     * this class sets it, so it stays false until package code changes it.
     */
    @SuppressWarnings("WeakerAccess")
    boolean webViewLoaded;

    public OrderStatusView(Context context) {
        super(context);
        init(context);
    }

    public OrderStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.spacer_8));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        inflate(context, R.layout.order_status_view, this);

        statusIcon = (ImageView) findViewById(R.id.status_icon);
        statusNameText = (TextView) findViewById(R.id.order_status_name);
        statusDescText = (TextView) findViewById(R.id.order_status_description);

        buttonContainer = (FrameLayout) findViewById(R.id.button_container);

        mapContainer = (MapViewContainer) findViewById(R.id.map_view_container);

        timelineView = (TimelineView) findViewById(R.id.timeline_view);

        webViewContainer = (ViewGroup) findViewById(R.id.web_view_container);
    }

    public void bind(OrderDetail detail) {
        setVisibility(VISIBLE);
        OrderState orderState = detail.getState();
        bindStatus(orderState);

        bindButtons(detail);
        bindWebView(orderState);

        statusIcon.setImageResource(orderState.getStatusType().iconRes);

        timelineView.bind(detail);
    }

    private void bindStatus(OrderState orderState) {
        statusNameText.setText(orderState.getStatusName());
        // The colour is expected without a leading '#', so "FF6600" becomes "#FF6600".
        // Color.parseColor throws IllegalArgumentException for a string it can't parse.
        statusNameText.setTextColor(Color.parseColor("#" + orderState.getStatusColor()));


        String notice = orderState.getDescription();
        // A null or empty description hides the line.
        if (StringUtils.isEmpty(notice)) {
            statusDescText.setVisibility(GONE);
        } else {
            statusDescText.setText(notice);
            statusDescText.setVisibility(VISIBLE);
        }
    }

    private void bindButtons(OrderDetail detail) {
        OrderState orderState = detail.getState();

        //remove previous one and hide it
        buttonContainer.removeAllViews();
        buttonContainer.setVisibility(GONE);

        // An OrderActionView is added only when the state has a button and a non-empty URL, and it
        // receives that URL with the order's user id. Otherwise the container stays hidden.
        if (orderState.hasButton()) {
            String url = orderState.getButtonUrl();
            if (StringUtils.isNotEmpty(url)) {
                OrderActionView view = new OrderActionView(getContext());
                String userId = detail.getOrder().getUserId();
                view.bind(url, userId);
                buttonContainer.addView(view);
                buttonContainer.setVisibility(VISIBLE);
            }
        }

        // The map container is bound on every call, whatever the button outcome.
        mapContainer.bindOrder(detail);
    }

    private void bindWebView(OrderState orderState) {
        if (orderState.hasWebContent()) {

            // Created once. It gets a WebClient holding this view and fills the container in both
            // directions, and later binds with web content reuse it.
            if (webView == null) {
                webView = new AppWebView(getContext());
                webView.setWebClient(new WebClient(this));

                webViewContainer.addView(webView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                ));
            }


            if (!webViewLoaded) {
                webView.load(orderState.getWebUrl());
            }

        } else {
            // Without web content the container is hidden, the view removed and the reference
            // dropped, so a later state with web content builds a new one.
            webViewContainer.setVisibility(GONE);
            webViewContainer.removeView(webView);

            webView = null;
        }
    }

    public void releaseMap() {
        this.mapContainer.cancelRefresh();
    }

    public void releaseWebView() {
        // Does nothing when no web view exists, including after a state without web content set it
        // to null.
        if (this.webView != null) {
            this.webView.release();
        }
    }

}
