/*
 * Hosts a toolbar with share and close buttons over a scrolling food-detail page: initView
 * inflates and binds the layout and pads it for a translucent status bar, while update is called
 * as the page scrolls to move the bar, slide the button row and fade the backdrop. update also
 * stores the current FoodItem2, which onClick later reads to tag click tracking. Clicks go to an
 * optional ToolBarClickListener and are then always tracked.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.ui.shop.widget.ScrollInterpolator;

public class FoodToolBar extends FrameLayout {
    /**
     * Computed per instance; when the status bar is not translucent it is 0, so every status-bar
     * padding and offset below has no effect.
     */
    private final int STATUS_BAR_HEIGHT = StatusBarUtils.hasTranslucentStatusBar() ? DensityUtils.getStatusBarHeight() : 0;

    @BindView(2131493312)
    public View vMask;
    @BindView(2131495104)
    public View vItemsLayout;
    @BindView(2131496738)
    public ImageView vShare;
    @BindView(2131493759)
    public ImageView vClose;

    /**
     * Scroll distance at which the bar reaches its resting position; stays 0 until
     * setInitialTranslationY is called, which makes update treat the row as fully revealed.
     */
    private int mInitialTranslationY;
    private ScrollInterpolator mInterpolator = new ScrollInterpolator();

    /**
     * Optional; when null, clicks are only tracked.
     */
    private ToolBarClickListener onToolBarClickListener;
    /**
     * Set by update and only read for tracking, so clicks before the first update send empty ids.
     */
    private FoodItem2 mFood;

    public FoodToolBar(@NonNull Context context) {
        this(context, null);
    }

    public FoodToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodToolBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        inflate(getContext(), R.layout.biz_food_tool_bar, this);
        ViewInjector.inject(this);
        ViewUtils.expandClickArea(vShare, 10);
        ViewUtils.expandClickArea(vClose, 10);
        // Measuring with unspecified specs gives the row's natural height before layout, and it is
        // taken before the status-bar padding is added so that height is not counted twice in the
        // mask.
        vItemsLayout.measure(0, 0);
        vMask.getLayoutParams().height = vItemsLayout.getMeasuredHeight() + STATUS_BAR_HEIGHT;
        vMask.setPadding(0, STATUS_BAR_HEIGHT, 0, 0);
        vItemsLayout.setPadding(vItemsLayout.getPaddingLeft(), vItemsLayout.getPaddingTop() + STATUS_BAR_HEIGHT, vItemsLayout.getPaddingRight(), vItemsLayout.getPaddingBottom());
    }

    public void setInitialTranslationY(int translationY) {
        // Adds a fixed 8dp margin to the caller's offset.
        mInitialTranslationY = translationY + DensityUtils.dpToPx(8.0F);
    }


    public void update(FoodItem2 food, int scrollY, int contentScrimHeight) {
        this.mFood = food;

        // Example: mInitialTranslationY 100 and scrollY -50 give top 50; once scrollY passes -100
        // the bar is pinned at 0.
        int top = mInitialTranslationY + scrollY;
        setTranslationY(top >= 0 ? top : 0);

        float diff = scrollY > 0 ? 0 : scrollY;
        // With the same numbers diff is -50 and percent 0.5, so the row moves up by half the
        // status-bar height; positive scrollY gives percent 0 and a full shift, and percent is
        // capped at 1.
        float percent = mInitialTranslationY > 0 ? (-diff / (float) mInitialTranslationY) : 1;
        percent = percent > 1 ? 1 : percent;
        vItemsLayout.setTranslationY((percent - 1) * STATUS_BAR_HEIGHT);


        // Fraction of the scrim height scrolled, capped at 1, e.g. diff -50 with
        // contentScrimHeight 200 gives 0.25.
        float alphaPercent = -diff / (float) contentScrimHeight;
        alphaPercent = alphaPercent > 1 ? 1 : alphaPercent;
        vMask.setAlpha(mInterpolator.interpolate(alphaPercent, 0.8f, 1f));
    }

    public void setOnToolBarClickListener(ToolBarClickListener onToolBarClickListener) {
        this.onToolBarClickListener = onToolBarClickListener;
    }

    public interface ToolBarClickListener {
        void onShare();

        void onClose();
    }

    @OnClick({2131496738, 2131493759})
    public void onClick(View v) {
        if (v.getId() == R.id.v_share) {
            if (onToolBarClickListener != null) {
                onToolBarClickListener.onShare();
            }
        } else if (v.getId() == R.id.v_close) {
            if (onToolBarClickListener != null) {
                onToolBarClickListener.onClose();
            }
        }
        // Tracking runs after the listener whether or not one is set; any view other than share
        // counts as action type 1.
        Map<String, String> map = new ArrayMap<>();
        map.put("restaurant_id", mFood != null ? mFood.getShopId() : "");
        map.put("item_id", mFood != null ? mFood.getDishId() : "");
        map.put("action_type", v.getId() == R.id.v_share ? "2" : "1");
        UTTrackerUtil.trackClick(v, "click_itemdetail", map, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "itemdetail";
            }

            @Override
            public String getSpmd() {
                return "0";
            }
        });
    }
}
