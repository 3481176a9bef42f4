/*
 * Builds the checkout page header, which has a back button and two titles that swap as the page
 * scrolls. Clicking back posts an action code on the event bus rather than acting directly. The
 * scroll container forwards its scroll changes to onScrollChange. refreshTitle picks the text of
 * the divider title from the shared checkout data, depending on whether the order is self-take.
 */
package me.ele.booking.ui.checkout.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import me.ele.R;
import me.ele.base.EventBus2;
import me.ele.base.utils.DisplayUtils;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;

public class CheckoutHeader extends LinearLayout {

    protected ImageView toolbarBackView;

    protected TextView titleMakeOrder;

    protected TextView titleDivider;

    /**
     * Scroll distance in pixels, 75 dp, at which the scroll fraction reaches 1.
     */
    public static final int DEFAULT_SCROLL_HEIGHT = DisplayUtils.dp2px(75.0F);
    /**
     * Scroll fraction above which titleDivider replaces titleMakeOrder.
     */
    private static final float CHAGE_FRACTION = 0.8f;

    public CheckoutHeader(Context context) {
        this(context, null);
    }

    public CheckoutHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckoutHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.bk_checkout_header, this);
        toolbarBackView = (ImageView) findViewById(R.id.toolbar_back_press);
        titleMakeOrder = (TextView) findViewById(R.id.title_make_order);
        titleDivider = (TextView) findViewById(R.id.title_divider);
        // Looks up the same id as toolbarBackView, and the null check skips the click listener
        // when the layout lacks that view.
        View backView = findViewById(R.id.toolbar_back_press);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            });
        }
        setBackgroundResource(R.color.checkout_header_bg);
    }

    public void onClickBack() {
        // Back is handled by whichever subscriber receives this event.
        EventBus2.getInstance().post(new ActionCodeEvent("ACTION_CODE_CLICK_BACK"));
    }

    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldX, int oldY) {
        // The farthest the content can scroll: the child's height minus the viewport height.
        int height = v.getChildAt(0).getHeight() - v.getHeight();
        // Taking the smaller value lets short content still reach a full fraction. With a range of
        // 100 px below the default, a scrollY of 90 gives 0.9, which is above 0.8, so the divider
        // title is shown.
        int heightLimit = Math.min(DEFAULT_SCROLL_HEIGHT, height);
        float fraction = Math.min(scrollY * 1f / heightLimit, 1f);

        if (fraction > CHAGE_FRACTION) {
            titleDivider.setVisibility(View.VISIBLE);
            titleMakeOrder.setVisibility(View.INVISIBLE);
        }
        else {
            titleDivider.setVisibility(View.INVISIBLE);
            titleMakeOrder.setVisibility(View.VISIBLE);
        }
    }

    public void refreshTitle() {
        // Only titleDivider's text changes here; titleMakeOrder keeps its layout text.
        if (CheckoutDataManager.getInstance().getCheckoutCommentModel().isSelfTake()) {
            titleDivider.setText(R.string.bk2_title_divider_selftake);
        }
        else {
            titleDivider.setText(R.string.bk2_title_divider_takeaway);
        }
    }
}
