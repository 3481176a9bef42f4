/*
 * Shop toolbar of the choice shop screen, installed as the activity's support action bar with an
 * up button. It shows the shop name as a title that starts invisible. Its Behavior fades that
 * title in and the pindan menu icon out while scrolling up, fades the whole toolbar out on a
 * downward pull, and restores all three at rest.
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

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.base.ui.BaseActivity;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.widget.RangeInterpolator;
import me.ele.shopping.utils.CartSnapshot;

@CoordinatorLayout.DefaultBehavior(ChoiceToolbarContent.Behavior.class)
public class ChoiceToolbarContent extends BaseChoiceContent {

    @BindView(R.id.select_dialog_listview)
    Toolbar vToolbar;
    /**
     * Toolbar's internal title view, looked up lazily by setTitleAlpha and cached once found.
     */
    TextView titleView;

    public ChoiceToolbarContent(Context context) {
        this(context, null);
    }

    public ChoiceToolbarContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * vToolbar is dereferenced right after super returns, so it must already be bound by then; the
     * host activity must be a BaseActivity.
     */
    public ChoiceToolbarContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final BaseActivity activity = (BaseActivity) ActivityUtils.getActivity(this);
        activity.setSupportActionBar(vToolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        vToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs before tracking, and any tracking exception is printed and
                // swallowed so it never blocks navigation.
                activity.onSupportNavigateUp();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.sp_choice_shop_toolbar;
    }

    /**
     * The title is set before its alpha so the title view exists for the lookup; it starts hidden
     * until scrolling reveals it.
     */
    @Override
    public void onDataChanged(CartSnapshot shopData, boolean isUnique) {
        super.onDataChanged(shopData, isUnique);
        vToolbar.setTitle(shopData.getShop().getName());
        setTitleAlpha(0);
    }

    public void setTitleAlpha(float alpha) {
        if (titleView == null) {
            // Toolbar keeps its title view private, so it is read reflectively
            Field field = null;
            // If the field holds null, titleView stays null and the lookup is tried again on the
            // next call; any reflection failure is ignored and the alpha call does nothing.
            try {
                field = vToolbar.getClass().getDeclaredField("mTitleTextView");
                field.setAccessible(true);
                titleView = (TextView) field.get(vToolbar);
            } catch (Exception e) {
            }
        }
        if (titleView != null) {
            titleView.setAlpha(alpha);
        }
    }

    /**
     * Alpha is on the 0 to 255 scale; nothing happens if the menu has no such item.
     */
    public void setPindanIconAlpha(int alpha) {
        MenuItem item = vToolbar.getMenu().findItem(R.id.action_exposed_pindan);
        if (item != null) {
            // mutate keeps the alpha change off other users of the same drawable.
            item.getIcon().mutate().setAlpha(alpha);
            // A fully transparent icon is also disabled so it cannot be tapped.
            item.setEnabled(alpha > 0);
        }
    }

    /**
     * Leaves the toolbar's position alone and only animates its alpha values from scroll progress.
     */
    public static class Behavior extends BaseChoiceContent.Behavior<ChoiceToolbarContent> {

        private RangeInterpolator interpolator = new RangeInterpolator();

        @Override
        public void layoutContent(CoordinatorLayout coordinator, ChoiceToolbarContent child) {
        }

        @Override
        public void onScrollProgress(CoordinatorLayout coordinator, ChoiceToolbarContent child, float upTotalProgress, float upProgress) {
            if (upTotalProgress < 0) {
                // Icon fades out over upProgress 0.3 to 0.5, e.g. an interpolated 0.5 gives 255 *
                // 0.5 = 127.
                child.setPindanIconAlpha((int) (255 * (1 - interpolator.computeProgress(upProgress, 0.3f, 0.5f))));
                // Title fades in later, over 0.6 to 0.8, so icon and title never show together.
                child.setTitleAlpha(interpolator.computeProgress(upProgress, 0.6f, 0.8f));
            } else if (upTotalProgress > 0) {
                // On a downward pull the whole toolbar fades out within the first 0.2 of progress.
                child.vToolbar.setAlpha(1 - interpolator.computeProgress(upTotalProgress, 0, 0.2f));
            } else {
                child.setPindanIconAlpha(255);
                child.vToolbar.setAlpha(1);
                child.setTitleAlpha(0);
            }
        }
    }

}
