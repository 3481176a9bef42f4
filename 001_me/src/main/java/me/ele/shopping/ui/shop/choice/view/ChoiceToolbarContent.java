/*
 * Provides the shop page toolbar: sets it as the activity's support action bar with an up button,
 * and fades its parts as the page scrolls. Scrolling up hides the pindan menu icon and then
 * reveals the title. Scrolling down fades out the whole toolbar. Offset zero restores the toolbar.
 * Title alpha works by reaching the Toolbar's private title view through reflection.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.lang.reflect.Field;

import me.ele.ClickTracker;
import me.ele.ContextUtils;
import me.ele.R;
import me.ele.ShopInfo3;
import me.ele.base.ui.BaseActivity;
import me.ele.shopping.ui.shop.widget.ScrollInterpolator;

@CoordinatorLayout.DefaultBehavior(ChoiceToolbarContent.Behavior.class)
public class ChoiceToolbarContent extends BaseChoiceContent {

    /**
     * Cached title view of the toolbar, filled lazily by setTitleAlpha.
     */
    TextView titleView;
    @BindView(R.id.order_detail_status)
    Toolbar vToolbar;

    public ChoiceToolbarContent(Context context) {
        this(context, null);
    }

    public ChoiceToolbarContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceToolbarContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The host must be a BaseActivity, otherwise this cast throws during construction.
        final BaseActivity activity = ((BaseActivity) ContextUtils.getActivity(this));
        activity.setSupportActionBar(vToolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        vToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates up first, then records the click; any tracker exception is printed and
                // does not stop the navigation.
                activity.onSupportNavigateUp();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return me.ele.shopping.R.layout.sp_choice_shop_toolbar;
    }

    @Override
    public void onShopBound(ShopInfo3 shop, boolean isCustomTheme) {
        super.onShopBound(shop, isCustomTheme);
        // Sets the shop name but starts it hidden, so it only shows through the upward scroll
        // fade.
        vToolbar.setTitle(shop.getShop().getName());
        setTitleAlpha(0);
    }

    public void setTitleAlpha(float alpha) {
        // Lookup repeats on every call until it succeeds; a failure is swallowed and the call then
        // does nothing.
        if (titleView == null) {
            // Toolbar does not expose its title view, so read it reflectively
            try {
                Field titleTextViewField = vToolbar.getClass().getDeclaredField("mTitleTextView");
                titleTextViewField.setAccessible(true);
                titleView = (TextView) titleTextViewField.get(vToolbar);
            } catch (Exception ignore) {
            }
        }
        if (titleView != null) {
            titleView.setAlpha(alpha);
        }
    }

    /**
     * Alpha is 0 to 255. mutate keeps the alpha change off any drawable state shared with other
     * users of the same icon, and the item stops accepting taps at zero.
     */
    public void setPindanIconAlpha(int alpha) {
        MenuItem item = vToolbar.getMenu().findItem(me.ele.shopping.R.id.action_exposed_pindan);
        if (item != null) {
            item.getIcon().mutate().setAlpha(alpha);
            item.setEnabled(alpha > 0);
        }
    }

    @SuppressWarnings("unused")
    public static class Behavior extends BaseChoiceContent.Behavior<ChoiceToolbarContent> {

        private ScrollInterpolator interpolator = new ScrollInterpolator();

        /**
         * Layout needs no work here; the toolbar's look is driven by scroll callbacks only.
         */
        @Override
        public void onContentLaidOut(CoordinatorLayout parent, ChoiceToolbarContent child) {
        }

        @Override
        public void onContentScrolled(CoordinatorLayout parent, ChoiceToolbarContent child, float offset, float percent) {
            if (offset < 0) {
                // The icon alpha is 255 times one minus the interpolated value over percent 0.3 to
                // 0.5, so the icon is gone before the title starts fading in at 0.6.
                child.setPindanIconAlpha((int) (255 * (1f - interpolator.interpolate(percent, 0.3f, 0.5f))));
                child.setTitleAlpha(interpolator.interpolate(percent, 0.6f, 0.8f));
            } else if (offset > 0) {
                child.vToolbar.setAlpha(1f - interpolator.interpolate(offset, 0f, 0.2f));
            } else {
                child.setPindanIconAlpha(255);
                child.vToolbar.setAlpha(1f);
                child.setTitleAlpha(0f);
            }
        }
    }

}
