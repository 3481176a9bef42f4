/*
 * Builds a vertical toolbar header from its own layout: a status-bar spacer, a back button, a
 * title, a search box and a cart icon in a right-side container. The constructor inflates the
 * layout and binds the view fields through Injector. It then installs a default back action. After
 * that, callers swap listeners, set the title text or images, or restyle the toolbar at once with
 * setTheme and a ChannelTheme.
 */
package me.ele.newretail.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.Injector;
import me.ele.base.utils.DimenUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ViewUtils;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.StatusBarView;
import me.ele.newretail.R;
import me.ele.newretail.channel.theme.ChannelTheme;
import me.ele.newretail.widget.MenuCartView;
import me.ele.newretail.widget.SearchView;
import me.ele.newretail.widget.toolbar.IToolbar;

public class RetailToolbar extends LinearLayout implements IToolbar {

    @BindView(R.id.status_bar)
    public StatusBarView statusBarView;

    @BindView(R.id.iv_back)
    public ImageView backIv;

    @BindView(R.id.tv_title)
    public TextView titleTv;

    @BindView(R.id.ll_right_container)
    public LinearLayout rightContainer;

    @BindView(R.id.sv_search)
    public SearchView searchView;

    @BindView(R.id.icon)
    public ImageView searchIcon;

    @BindView(R.id.hint)
    public TextView hintTv;

    @BindView(R.id.retail_cart)
    public MenuCartView menuCartView;

    public RetailToolbar(@NonNull Context context) {
        this(context, null);
    }

    public RetailToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetailToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // Inflation has to come first, so that the ids bound just below exist as children when
        // Injector.bind runs; backIv is used right after binding.
        inflate(context, R.layout.newretail_toolbar, this);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.newretail_bg_market_color));
        Injector.bind(this, this);
        Injector.inject((Object) this);
        backIv.setOnClickListener(new View.OnClickListener() {
            // The default back action assumes the host context is a BaseActivity; any other
            // context throws ClassCastException on tap, not at construction.
            @Override
            public void onClick(View v) {
                ((BaseActivity) getContext()).onSupportNavigateUp();
            }
        });

        // A null drawable on the spacer lets the toolbar color set above show behind the status
        // bar.
        ViewUtils.setBackground(statusBarView, (Drawable) null);
    }

    /**
     * A null listener is ignored, leaving the default navigate-up action in place.
     */
    public void setOnBackClickListener(OnClickListener clickListener) {
        if (clickListener != null) {
            backIv.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setOnCartClickListener(OnClickListener clickListener) {
        // The cart view is looked up inside rightContainer, so the retail_cart id must stay a
        // descendant of that container; a null listener keeps the earlier one.
        if (clickListener != null) {
            rightContainer.findViewById(R.id.retail_cart).setOnClickListener(clickListener);
        }
    }

    public LinearLayout getRightContainer() {
        return rightContainer;
    }

    @Override
    public void setHotWord(String newHintWord) {

    }

    @Override
    public void setTheme(ChannelTheme viewModel) {
        setIconTheme(viewModel);
        setSearchTheme(viewModel);
        updateTitle(viewModel);
    }

    private void setIconTheme(@Nullable ChannelTheme state) {
        backIv.setColorFilter(state.iconColor);
        menuCartView.setColorFilter(state.iconColor);
    }

    private void setSearchTheme(@Nullable ChannelTheme state) {
        searchIcon.setColorFilter(state.searchIconColor);
        hintTv.setTextColor(state.searchHintColor);


        // Both gradient stops are searchBgColor, so the result is a solid fill, rounded to 14 dp
        // corners with a 1 dp stroke in searchStrokeColor.
        int[] colors = new int[]{state.searchBgColor, state.searchBgColor};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setCornerRadius(DimenUtils.dp2px(14.0F));
        gradientDrawable.setStroke(DimenUtils.dp2px(1.0F), state.searchStrokeColor);
        searchView.setBackground(gradientDrawable);
    }

    private void updateTitle(@Nullable ChannelTheme state) {
        // Nothing changes without a theme or with neither icon nor text; only the icon is applied
        // here, in the left slot, while text comes from setTitle.
        if (state == null || (state.titleIconRes <= 0 && TextUtils.isEmpty(state.titleText))) {
            return;
        }
        if (state.titleIconRes > 0) {
            titleTv.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(state.titleIconRes), null, null, null);
        }
    }

    public SearchView getSearchView() {
        return searchView;
    }

    public StatusBarView getStatusBarView() {
        return statusBarView;
    }

    @Override
    public void setOnSearchClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            searchView.setOnClickListener(onClickListener);
        }
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * Puts the image in the right slot and clears the other three, so it replaces an icon that
     * updateTitle placed on the left.
     */
    public void setTitleImage(BitmapDrawable bmpDrawable) {
        titleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, bmpDrawable, null);
    }

    /**
     * Same right-slot placement by resource id; 0 leaves a slot empty.
     */
    public void setTitleImage(@DrawableRes int resId) {
        titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setSearchHint(String hint) {
        searchView.setHint(hint);
    }

    public void setTitleTextColor(int color) {
        titleTv.setTextColor(color);
    }
}
