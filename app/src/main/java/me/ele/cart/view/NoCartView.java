/*
 * Provides the placeholder shown over an EMRecyclerView when the cart has nothing to list. On
 * construction it inflates its layout into itself and binds three text views. attachTo adds it to
 * the list at full size but hidden. showErrorState then makes it visible, resizes it for the
 * chosen state and sets the notice text. HIDE is the only state that sizes it to zero and hides it
 * again.
 */
package me.ele.cart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.base.ViewInjector;
import me.ele.cart.R;
import me.ele.cart.R2;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.recyclerview.StateView;

public class NoCartView extends LinearLayout implements StateView {

    @BindView(R2.id.error_notice_text)
    TextView errorNoticeView;

    @BindView(R2.id.error_notice_second_text)
    TextView errorNoticeSecondText;

    @BindView(R2.id.error_notice_button)
    TextView errorNoticeButton;

    /**
     * Assigned only after the delegated constructor has already inflated and bound the layout.
     */
    private int layoutType;

    /**
     * Chooses the notice text and sizing in showErrorState; HIDE collapses the view instead of
     * showing any text.
     */
    public enum NoCartState {
        NO_VALID_CART,
        EMPTY_CART,
        EMPTY_RETAIL_CART,
        HIDE;
    }

    public NoCartView(Context context, int layoutType) {
        this(context, (AttributeSet)null);
        this.layoutType = layoutType;
    }

    public NoCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    private void setUp(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so binding afterwards can find them by id.
        LayoutInflater.from(context).inflate(R.layout.cart_list_error_no_cart, this, true);
        ViewInjector.bind(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void attachTo(EMRecyclerView recyclerView) {
        // -1 is MATCH_PARENT in both dimensions; the view stays GONE until show or showErrorState
        // is called.
        recyclerView.addView(this, new FrameLayout.LayoutParams(-1, -1));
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

    public void showErrorState(NoCartState state) {
        // show runs first even for HIDE, and the HIDE case then sets the view back to GONE.
        show();
        updateLayoutParams(state);
        switch (state) {
            case NO_VALID_CART:
                errorNoticeView.setText("暂无可结算的商品");
                errorNoticeSecondText.setVisibility(GONE);
                break;
            case EMPTY_CART:
                errorNoticeView.setText("还没有选购商品");
                // Only EMPTY_CART shows the second line; the other text states hide it.
                errorNoticeSecondText.setVisibility(VISIBLE);
                break;
            case EMPTY_RETAIL_CART:
                errorNoticeView.setVisibility(VISIBLE);
                errorNoticeView.setText("购物袋还是空的哦");
                errorNoticeSecondText.setVisibility(GONE);

                // The listener is set only in this state and only reports the click to
                // ClickTracker; an exception from tracking is printed rather than thrown.
                errorNoticeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ClickTracker.trackClick(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case HIDE:
                setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    private void updateLayoutParams(NoCartState state) {
        FrameLayout.LayoutParams lp;
        if (state == NoCartState.HIDE) {
            lp = new FrameLayout.LayoutParams(0, 0);
        } else {
            // Every visible state replaces the MATCH_PARENT params from attachTo with full screen
            // width and -2 (WRAP_CONTENT) height.
            lp = new FrameLayout.LayoutParams(DisplayUtils.getScreenWidth(), -2);
        }
        setLayoutParams(lp);
    }
}
