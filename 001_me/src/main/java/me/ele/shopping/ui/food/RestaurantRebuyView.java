/*
 * Draws a row offering to reorder a past order from a restaurant, built in code from three
 * TextViews: a date and summary line, a single-line list of food names, and a rebuy button. bind
 * takes the first rebuy entry of the restaurant and fills the texts; a button click requests that
 * order's items for the current user and location through OrderService with a RebuyDataCallback.
 * onMeasure fixes the height at 60dp and narrows the names text so it clears the button, and
 * onLayout centers the two text lines vertically on the left and the button on the right. The cart
 * helpers add fetched items to the restaurant's cart and sync it, one of them then opening
 * checkout.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import javax.inject.Inject;

import me.ele.AppContext;
import me.ele.Analytics;
import me.ele.cart.CartManager;
import me.ele.CartSyncHelper;
import me.ele.DisplayUtils;
import me.ele.LoadingCallback;
import me.ele.LocationProvider;
import me.ele.OrderService;
import me.ele.OrderSource;
import me.ele.R;
import me.ele.RebuyFood;
import me.ele.RebuyInfo;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.ResUtils;
import me.ele.UrlRouter;
import me.ele.ViewUtils;
import me.ele.base.ViewBinder;
import me.ele.base.ui.BaseActivity;
import me.ele.order.ui.detail.status.RebuyCartHelper;
import me.ele.order.ui.detail.status.RebuyDialogHelper;

public class RestaurantRebuyView extends FrameLayout implements View.OnClickListener {

    private TextView dateView;
    private TextView foodNamesView;
    private TextView rebuyButton;
    private RebuyInfo rebuyInfo;
    private Restaurant restaurant;

    @Inject
    protected OrderService orderService;
    RebuyDialogHelper dialogHelper;
    @Inject
    protected AppContext userManager;
    @Inject
    protected CartManager cartManager;

    public RestaurantRebuyView(Context context) {
        this(context, null);
    }

    public RestaurantRebuyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RestaurantRebuyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Created before initViews so the dialog helper exists from construction on.
        dialogHelper = new RebuyDialogHelper(getContext());

        initViews();
    }

    private void initViews() {
        // Injects the service, user and cart fields before any views are built.
        ViewBinder.inject((Object) this);

        Context context = getContext();

        dateView = new TextView(context);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        dateView.setTextColor(getColor(R.color.color_9));
        // One WRAP_CONTENT params object is shared by all three children; their real placement is
        // done in onLayout, not by the FrameLayout gravity.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(dateView, layoutParams);

        foodNamesView = new TextView(context);
        foodNamesView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        foodNamesView.setTextColor(getColor(R.color.color_6));
        foodNamesView.setEllipsize(TextUtils.TruncateAt.END);
        foodNamesView.setSingleLine(true);
        addView(foodNamesView, layoutParams);

        rebuyButton = new TextView(context);
        rebuyButton.setMinHeight(dp(28));
        rebuyButton.setText(R.string.rebuy);
        rebuyButton.setTextColor(getColor(R.color.blue));
        rebuyButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        rebuyButton.setGravity(Gravity.CENTER);
        final Drawable drawable = ResUtils.getDrawable(R.drawable.shape_status_blue_border);
        // The button background wraps the blue border drawable and is handed this view.
        RebuyButtonBackground background = new RebuyButtonBackground(this, new Drawable[]{drawable});
        ViewUtils.setBackground(rebuyButton, background);
        rebuyButton.setOnClickListener(this);
        addView(rebuyButton, layoutParams);
    }

    private void bindInfo() {
        String date = rebuyInfo.getCreatedDate();
        // Builds the date, a bought-before label, the quantity and the currency sign with the
        // total into one string; only the date part gets the span below.
        String text = new StringBuilder(date).append("买过,").append(" ").append(String.format("共%d份", rebuyInfo.getQuantity())).append("¥").append(rebuyInfo.getTotal()).toString();
        ForegroundColorSpan span = new ForegroundColorSpan(getColor(R.color.color_6));
        SpannableString spannableString = new SpannableString(text);
        // Colors the characters from 0 to the date's length, so the date must be the first part of
        // text.
        spannableString.setSpan(span, 0, date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dateView.setText(spannableString);
        // Food names are joined into one line with a separator; the single-line setting truncates
        // overflow with an ellipsis.
        String foodNames = TextUtils.join("、", rebuyInfo.getFoodNames());
        foodNamesView.setText(foodNames);
    }

    public void bind(Restaurant restaurant) {
        this.restaurant = restaurant;
        // Only the first rebuy entry is shown, so the restaurant's list must hold at least one.
        this.rebuyInfo = (RebuyInfo) restaurant.getRebuyInfoList().get(0);
        bindInfo();
    }

    @Override
    public void onClick(View v) {
        final LoadingCallback callback = new RebuyDataCallback(this);
        // The context must be a BaseActivity, which the callback binds to while the request loads.
        callback.bindActivity((BaseActivity) getContext());
        callback.setLoadingText("正在获取数据...");
        // Needs bind to have run, since rebuyInfo supplies the order id; the callback receives the
        // loaded items.
        orderService.getRebuyItems(userManager.getUserId(), rebuyInfo.getOrderId(), LocationProvider.getInstance().getLocation(), callback);
        Analytics.track(this, 1665, "restaurant_id", restaurant.getRestaurant().getId());
    }

    private void addItemsToCart(List<RebuyFood> cartItems) {
        String id = restaurant.getRestaurant().getId();
        // Adds the items to this restaurant's cart, then syncs that cart against the restaurant's
        // food list.
        RebuyCartHelper.addToCart(id, cartItems);
        CartSyncHelper.sync(id, restaurant.getFoodList(), null);
    }

    private void addItemsAndCheckout(List<RebuyFood> cartItems) {
        String id = restaurant.getRestaurant().getId();
        RebuyCartHelper.addToCart(id, cartItems);
        CartSyncHelper.sync(id, restaurant.getFoodList(), null);
        // After the same add and sync, opens the checkout route with the restaurant id and a local
        // order source.
        new UrlRouter(getContext(), "eleme://checkout")
                .withParam("restaurant_id", id)
                .withParam("source", OrderSource.LOCAL.toString())
                .open();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is fixed at 60dp regardless of the spec; width takes the spec size.
        int height = dp(60);
        setMeasuredDimension(width, height);

        int margin = dp(22);
        // button 宽高变化的时候, 调整文字布局所需的自身宽度
        int rebuyButtonWidth = rebuyButton.getMeasuredWidth();
        // Example at 3px per dp with a 1080px row and a 180px button: 1080 minus 132 for both
        // margins, minus 180, minus 24 gap leaves 744px for the names.
        int availableWidth = getMeasuredWidth() - margin * 2 - rebuyButtonWidth - dp(8);
        // Only names wider than the space are measured again, now with an AT_MOST limit, so the
        // ellipsis applies; the date view is not narrowed.
        if (availableWidth < foodNamesView.getMeasuredWidth()) {
            int widthSpec = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST);
            int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            foodNamesView.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();

        int dateViewHeight = dateView.getMeasuredHeight();
        int margin = dp(8);
        int foodNameHeight = foodNamesView.getMeasuredHeight();
        int sumHeight = dateViewHeight + margin + foodNameHeight;
        int leftMargin = dp(22);

        // top
        int dateViewTop = (height - sumHeight) / 2;
        dateView.layout(leftMargin,
                dateViewTop,
                dateView.getMeasuredWidth() + leftMargin,
                dateView.getMeasuredHeight() + dateViewTop);

        // The names start one gap below the date, 100px in the same example.
        int foodNameTop = dateViewTop + dateViewHeight + margin;
        foodNamesView.layout(leftMargin,
                foodNameTop,
                foodNamesView.getMeasuredWidth() + leftMargin,
                foodNamesView.getMeasuredHeight() + foodNameTop);

        int rebuyWidth = rebuyButton.getMeasuredWidth();
        int rebuyHeight = rebuyButton.getMeasuredHeight();
        // The button sits 22dp from the right edge and is centered vertically by its own height.
        int rebuyLeft = width - leftMargin - rebuyWidth;
        int rebuyTop = (height - rebuyHeight) / 2;
        rebuyButton.layout(rebuyLeft, rebuyTop, rebuyWidth + rebuyLeft, rebuyHeight + rebuyTop);
    }

    private int dp(int length) {
        // Converts dp to pixels through DisplayUtils, used for every margin and size in measure
        // and layout.
        return DisplayUtils.dp2px((float) length);
    }

    private int getColor(@ColorRes int id) {
        return ResUtils.getColor(id);
    }
}
