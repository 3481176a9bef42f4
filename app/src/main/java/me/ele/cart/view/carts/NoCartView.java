/*
 * Builds the empty-state and error panel that sits over a cart list. It inflates its layout and
 * looks up the image, texts and buttons once at construction. attachTo adds it to an
 * EMRecyclerView and hides it. update(state) then chooses the picture, messages and visible
 * buttons for that state. The retry button posts a RefreshCartEvent on the shared event bus, and
 * any subscribers do the reloading.
 */
package me.ele.cart.view.carts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.base.EventBus2;
import me.ele.base.image.EleImageView;
import me.ele.cart.R;
import me.ele.cart.model.RefreshCartEvent;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.recyclerview.StateView;

/**
 * Implements StateView so the recycler view can show, hide and fetch this panel through that
 * interface.
 */
public class NoCartView extends LinearLayout implements StateView {
    private int toolbarHeight;

    public EleImageView errorImageView;

    public TextView errorNoticeView;

    public TextView errorNoticeSecondText;

    public TextView errorRetryButton;

    public TextView errorNoticeButton;

    public enum ViewState {
        NO_VALID_CART,
        EMPTY_CART,
        EMPTY_RETAIL_CART,
        HIDE,
        EMPTY_RETRY;
    }

    /**
     * Delegates to the two-argument constructor with null attrs so setUp runs before the toolbar
     * height is stored.
     */
    public NoCartView(Context context, int toolbarHeight) {
        this(context, null);
        this.toolbarHeight = toolbarHeight;
    }

    public NoCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    /**
     * Inflating with attachToRoot true puts the layout's children inside this LinearLayout, which
     * lets the findViewById calls below resolve. update relies on these fields being set here.
     */
    private void setUp(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bu_cart_no_data, this, true);

        errorImageView = (EleImageView) findViewById(R.id.error_no_cart_image);
        errorNoticeView = (TextView) findViewById(R.id.error_notice_text);
        errorNoticeSecondText = (TextView) findViewById(R.id.error_second_notice_text);
        errorNoticeButton = (TextView) findViewById(R.id.error_shopping_button);
        errorRetryButton = (TextView) findViewById(R.id.error_retry_button);
    }

    @Override
    public void attachTo(EMRecyclerView recyclerView) {
        // The panel is added as a full-size child and starts out GONE until show or update runs.
        recyclerView.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        setVisibility(GONE);
    }

    @Override
    public void detachFrom(EMRecyclerView recyclerView) {

    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * show runs first, so every state except HIDE ends visible. Each case sets the notice text,
     * second text and retry button, because views keep their state from earlier calls.
     */
    public void update(ViewState state) {
        show();

        updateViewHeight(state);

        switch (state) {
            case NO_VALID_CART:
            // Both states fall through to the same picture and message.
            case EMPTY_CART:
                errorImageView.setImageAsset("cp_no_order.png");
                errorNoticeView.setText("没有可结算的商品");
                errorNoticeView.setVisibility(View.VISIBLE);
                errorNoticeSecondText.setVisibility(View.GONE);
                errorRetryButton.setVisibility(View.GONE);
                break;

            case EMPTY_RETAIL_CART:
                errorImageView.setImageAsset("cp_no_order.png");
                errorNoticeView.setText("购物袋还是空的哦");
                errorNoticeView.setVisibility(View.VISIBLE);
                errorNoticeSecondText.setVisibility(View.GONE);
                errorNoticeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                errorRetryButton.setVisibility(View.GONE);
                break;

            case EMPTY_RETRY:
                errorImageView.setImageAsset("cp_no_network.png");
                errorNoticeView.setText("没有网络");
                errorNoticeSecondText.setText("你的网络好像被吞噬了~");
                errorNoticeView.setVisibility(View.VISIBLE);
                errorNoticeSecondText.setVisibility(View.VISIBLE);
                errorRetryButton.setVisibility(View.VISIBLE);
                // A new listener replaces the old one on each EMPTY_RETRY update.
                errorRetryButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus2.getInstance().post(new RefreshCartEvent());
                    }
                });
                break;

            // show above made the panel visible, so HIDE turns it off again. updateViewHeight has
            // already shrunk it.
            case HIDE:
                setVisibility(GONE);
                break;
        }
    }

    /**
     * These LinearLayout params replace the FrameLayout params set in attachTo. For example,
     * EMPTY_CART gets full width and wrap-content height, while HIDE gets a 0 by 0 size.
     */
    private void updateViewHeight(ViewState state) {
        if (state == ViewState.HIDE) {
            setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        } else {
            setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
