/*
 * A toolbar that inflates its own children on construction and holds references to them. It takes
 * the hot word text and a search click listener from outside. From a GradientConfig it restyles
 * itself: a background gradient sampled from the page gradient, icon tints, either a text title or
 * an image title, and a rounded search box.
 */
package me.ele.foodchannel.widgets.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DensityUtils;
import me.ele.foodchannel.skin.GradientConfig;
import me.ele.foodchannel.skin.GradientHelper;
import me.ele.foodchannel.util.FoodLog;

public class ChannelToolBar extends FrameLayout implements ToolBarView {

    private TextView mHotWord;
    private View mSearchView;
    private TextView mTitle;
    private ImageView mBackIcon;
    private ImageView mMenuCartView;
    private ImageView mSearchIcon;
    private EleImageView mTitleIcon;

    /**
     * Kept separately so the click handler installed in initView forwards to whatever listener is
     * set later, or to none.
     */
    private View.OnClickListener mSearchClickListener;

    public ChannelToolBar(@NonNull Context context) {
        this(context, null);
    }

    public ChannelToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelToolBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as the root attaches the children, which the findViewById calls
        // that follow rely on.
        inflate(getContext(), R.layout.channel_toolbar_content, this);
        mSearchIcon = findViewById(R.id.search_icon);
        mHotWord = findViewById(R.id.hot_word);
        mSearchView = findViewById(R.id.search_view);
        mSearchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no listener is set, clicks on the search box do nothing.
                if (mSearchClickListener != null) {
                    mSearchClickListener.onClick(v);
                }
            }
        });
        mBackIcon = findViewById(R.id.back_icon);
        mMenuCartView = findViewById(R.id.shopping_cart);
        mTitleIcon = findViewById(R.id.title_icon);
        mTitle = findViewById(R.id.title);
    }

    @Override
    public void setHotWord(String hotWord) {
        mHotWord.setText(hotWord);
    }

    @Override
    public void setTheme(GradientConfig gradientConfig) {

        // The gradient background is used only when the config exists and has the gradient
        // enabled; otherwise the background is plain white.
        if (gradientConfig != null && gradientConfig.isGradientEnabled()) {
            setBackgroundTheme(gradientConfig);
        } else {
            setBackgroundColor(Color.WHITE);
        }

        setIconTheme(gradientConfig);
        updateTitle(gradientConfig);
        setSearchTheme(gradientConfig);
    }

    private void updateTitle(@Nullable GradientConfig gradientConfig) {
        // A null or empty icon URL shows the text title in the foreground color. Any other value
        // hides the text and loads the image instead.
        if (TextUtils.isEmpty(gradientConfig.titleIconUrl)) {
            mTitleIcon.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setTextColor(gradientConfig.getForegroundColor());
            mTitle.setText(gradientConfig.title);
        } else {
            mTitleIcon.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
            final ViewGroup.LayoutParams layoutParams = mTitleIcon.getLayoutParams();
            if (layoutParams != null) {
                // The config width is in dp and converted to px; the height stays as set in the
                // layout.
                layoutParams.width = DensityUtils.dp2px(gradientConfig.titleIconWidth);

                // Setting the params again makes the new width take effect.
                mTitleIcon.setLayoutParams(layoutParams);
            }
            // The image is requested at the config's width and height values.
            mTitleIcon.setImageUrl(ImageUrlBuilder.from(gradientConfig.titleIconUrl)
                    .size(gradientConfig.titleIconWidth, gradientConfig.titleIconHeight));
        }

    }

    private void setBackgroundTheme(@Nullable GradientConfig gradientConfig) {
        // Samples the page gradient over the span of the toolbar, from the bottom of the status
        // bar to that plus the toolbar height, so the toolbar continues the gradient drawn behind
        // the status bar. For example, 72px and 144px give samples at 72 and 216.
        final int topColorMin = DensityUtils.getStatusBarHeight();
        final int gradientColorStart = GradientHelper.getColorAt(gradientConfig, topColorMin);

        // The view's context must be an Activity for this cast.
        final int topColorMax = topColorMin + DensityUtils.getToolbarHeight((Activity) getContext());
        final int gradientColorEnd = GradientHelper.getColorAt(gradientConfig, topColorMax);

        FoodLog.log("topView toolbar", topColorMin, gradientColorStart, topColorMax, gradientColorEnd);

        GradientHelper.applyGradient(this, gradientColorStart, gradientColorEnd);
    }

    private void setIconTheme(@Nullable GradientConfig gradientConfig) {
        // The back and cart icons are both tinted with the foreground color.
        mBackIcon.setColorFilter(gradientConfig.getForegroundColor());
        mMenuCartView.setColorFilter(gradientConfig.getForegroundColor());
    }

    private void setSearchTheme(@Nullable GradientConfig gradientConfig) {
        mSearchIcon.setColorFilter(gradientConfig.searchIconColor);
        mHotWord.setTextColor(gradientConfig.hotWordColor);
        // Both stops use the same color, so the fill is solid, while GradientDrawable still
        // provides the 14dp rounded corners.
        final int[] colors = new int[2];
        colors[0] = gradientConfig.getSearchBackgroundColor();
        colors[1] = gradientConfig.getSearchBackgroundColor();
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                colors);
        gd.setCornerRadius(DensityUtils.dp2px(14.0F));
        mSearchView.setBackground(gd);
    }

    @Override
    public void setOnSearchClickListener(View.OnClickListener onClickListener) {
        // Passing null stops clicks from being forwarded.
        mSearchClickListener = onClickListener;
    }
}
