/*
 * Builds a channel page header as a FrameLayout inflated from one layout, holding a back icon, a
 * title shown as text or as an image, a search box with a rotating hint ViewFlipper, and a cart
 * view. setTheme is the styling entry point: it stores the theme in mToolbarTheme and then runs
 * the background, icon, title, search and flipper helpers, and buildHintView later reads that
 * stored theme so hints added after theming get the same hint color. setHintFlipperData fills both
 * the flipper and searchShadingMoList, and getCurrentHint maps the visible flipper child back to a
 * HintItem by position. Exposure tracking is registered for the cart view and for each hint view,
 * with an spm path picked by the type of the hosting activity.
 */
package me.ele.newretail.channel.widgets.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.airbnb.lottie.SimpleColorFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.ActivityStack;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.StatusBarView;
import me.ele.base.w.ClipboardUtils;
import me.ele.base.w.ContextUtil;
import me.ele.base.w.DensityUtils;
import me.ele.base.w.ExposureTracker;
import me.ele.base.w.ListUtil;
import me.ele.base.w.ViewUtil;
import me.ele.newretail.R;
import me.ele.newretail.b.HintItem;
import me.ele.newretail.c.CommonParams;
import me.ele.newretail.channel.activities.ChannelActivity;
import me.ele.newretail.channel.c.ChannelToolbarTheme;
import me.ele.newretail.channel.d.ThemeUtil;
import me.ele.newretail.channel.widgets.MenuCartView;
import me.ele.newretail.supermarket.activities.GateActivity;
import me.ele.newretail.supermarket.activities.GateMarketActivity;
import me.ele.newretail.supermarket.activities.GateMedicineActivity;

public class ChannelToolBar extends FrameLayout implements ChannelToolBarApi {
    public TextView mHotWord;
    public ImageView mSearchIcon;
    public ImageView mBackIcon;
    public MenuCartView mMenuCartView;
    public EleImageView mTitleIcon;
    public TextView mTitle;
    public StatusBarView mStatusBarView;
    public View.OnClickListener mSearchClickListener;
    public ViewFlipper mHintViewFlipper;
    public View mSearchView;
    /**
     * Kept in step with the flipper by index so getCurrentHint can turn a child position into an
     * item; setHintFlipperData clears and refills it.
     */
    public List<HintItem> searchShadingMoList = new ArrayList();

    public EleImageView mTitleSubIcon;
    /**
     * Null until setTheme runs; buildHintView then falls back to the color_999999 resource for
     * hint text.
     */
    public ChannelToolbarTheme mToolbarTheme;

    public ChannelToolBar(@NonNull Context context) {
        this(context, null);
    }

    public ChannelToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs once per instance whether the view is
     * built in code or inflated from XML.
     */
    public ChannelToolBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the content directly, so every findViewById below
        // searches the inflated children.
        inflate(getContext(), R.layout.newretail_channel_toolbar_content, this);
        mSearchIcon = findViewById(R.id.search_icon);
        mHotWord = findViewById(R.id.hot_word);
        mSearchView = findViewById(R.id.search_view);
        // The delegate is read at click time, so setOnSearchClickListener may be called at any
        // point after construction; clicks before that do nothing.
        mSearchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchClickListener != null) {
                    mSearchClickListener.onClick(v);
                }
            }
        });
        mBackIcon = findViewById(R.id.back_icon);
        mMenuCartView = findViewById(R.id.shopping_cart);
        mTitleIcon = findViewById(R.id.title_icon);
        mTitle = findViewById(R.id.title);
        mStatusBarView = findViewById(R.id.status_bar);
        mHintViewFlipper = findViewById(R.id.vf_hint);
        mTitleSubIcon = findViewById(R.id.title_sub_icon);
    }

    @Override
    public void setHotWord(String hotWord) {
        mHotWord.setText(hotWord);
    }

    /**
     * When shopExist is false the icon is hidden and both image arguments are ignored; otherwise a
     * URL that passes ClipboardUtils.isNotEmpty wins over drawableRes.
     */
    public void setTitleSubIcon(boolean shopExist, String imageUrl, @DrawableRes int drawableRes) {
        if (shopExist) {
            mTitleSubIcon.setVisibility(View.VISIBLE);
            if (ClipboardUtils.isNotEmpty(imageUrl)) {
                mTitleSubIcon.setImageUrl(ImageUrlBuilder.of(imageUrl));
            } else {
                mTitleSubIcon.setImageResource(drawableRes);

            }
        } else {
            mTitleSubIcon.setVisibility(View.GONE);
        }
    }

    public void setCartViewUrl(String url) {
        mMenuCartView.setCartUrl(url);
    }

    public void expoCartView() {
        String spm;

        // GateMedicineActivity is tested first, then GateMarketActivity; any other context falls
        // back to the generic channel path.
        if (getContext() instanceof GateMedicineActivity) {
            spm = "/eleme-newretail.ehealth.cart-icon--expose";
        } else if (getContext() instanceof GateMarketActivity) {
            spm = "/eleme-newretail.emart.cart-icon--expose";
        } else {
            spm = "/eleme-newretail.channel.cart-icon--expose";
        }

        ExposureTracker.trackExposure(mMenuCartView, spm, CommonParams
                .getParams(), new ExposureTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "cart-icon";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * Reads the static hot word text, not the flipper; the hint on screen comes from
     * getCurrentHint.
     */
    public String getHotWord() {
        return mHotWord.getText().toString();
    }

    public MenuCartView getMenuCartView() {
        return mMenuCartView;
    }

    @Override
    public void setTheme(ChannelToolbarTheme toolbarTheme) {
        // Stored before the helpers run so that hint views built later by buildHintView pick up
        // hintColor.
        mToolbarTheme = toolbarTheme;
        mStatusBarView.setVisibility(toolbarTheme.isStatusBarVisible() ? VISIBLE : GONE);
        // background
        if (toolbarTheme != null && toolbarTheme.useBackgroundTheme) {
            ViewUtil.setBackground(mStatusBarView, (Drawable) null);
            setBackgroundTheme(toolbarTheme);
        } else {
            setBackgroundColor(Color.WHITE);
        }

        // These helpers run in both background branches, so tinting, title and search styling
        // never depend on useBackgroundTheme.
        setIconTheme(toolbarTheme);
        updateTitle(toolbarTheme);
        setSearchTheme(toolbarTheme);
        setFilpperTheme(toolbarTheme);

    }

    private void updateTitle(@Nullable ChannelToolbarTheme channelToolbarTheme) {
        // Image mode is chosen when either a positive resource id or a non-empty URL is set; if
        // both are present the resource is used.
        if (channelToolbarTheme.titleIconRes > 0 || !TextUtils.isEmpty(channelToolbarTheme.titleIconUrl)) {
            mTitleIcon.setVisibility(VISIBLE);
            mTitle.setVisibility(GONE);
            ViewGroup.LayoutParams params = mTitleIcon.getLayoutParams();
            if (params != null) {
                // Width and height are only overridden when positive, so a theme can fix one
                // dimension and leave the other as the layout set it.
                if (channelToolbarTheme.titleIconWidth > 0) {
                    params.width = DensityUtils.dpToPx(channelToolbarTheme.titleIconWidth);
                }
                if (channelToolbarTheme.titleIconHeight > 0) {
                    params.height = DensityUtils.dpToPx(channelToolbarTheme.titleIconHeight);
                }
                mTitleIcon.setLayoutParams(params);
            }
            // The filter tints the title image with titleColor, matching the text color used in
            // text mode.
            mTitleIcon.setImageColorFilter(new SimpleColorFilter(channelToolbarTheme.titleColor));

            if (channelToolbarTheme.titleIconRes > 0) {
                mTitleIcon.setImageResource(channelToolbarTheme.titleIconRes);
            } else if (!TextUtils.isEmpty(channelToolbarTheme.titleIconUrl)) {
                // resize gets the raw theme width and height, not the dpToPx values applied to the
                // layout params.
                mTitleIcon.setImageUrl(ImageUrlBuilder.of(channelToolbarTheme.titleIconUrl)
                        .resize(channelToolbarTheme.titleIconWidth, channelToolbarTheme.titleIconHeight));
            }
        } else {
            mTitleIcon.setVisibility(GONE);
            mTitle.setVisibility(VISIBLE);
            mTitle.setTextColor(channelToolbarTheme.titleColor);
            mTitle.setText(channelToolbarTheme.title);
        }
    }

    private void setBackgroundTheme(@Nullable ChannelToolbarTheme toolbarTheme) {
        if (null == toolbarTheme) {
            return;
        }

        // The sampling offset starts at 0 when the status bar is shown, or at the action bar
        // height when it is hidden.
        int statusHigh = 0;
        if (!toolbarTheme.isStatusBarVisible()) {
            statusHigh = DensityUtils.getActionBarHeight();
        }

        // Top color is sampled at the starting offset and bottom color at that offset plus the
        // status bar height; for example with a hidden status bar, an action bar height of 150 and
        // a status bar height of 72, top is sampled at 150 and bottom at 222.
        int topColor = ThemeUtil.computeBackgroundColor(toolbarTheme, statusHigh);
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        // With no current activity the status bar height is not added, so top and bottom are
        // sampled at the same offset.
        if (null != activity) {
            statusHigh += DensityUtils.getStatusBarHeight(activity);
        }
        int bottomColor = ThemeUtil.computeBackgroundColor(toolbarTheme, statusHigh);
        // Writes the bottom edge color back into the shared theme object so code holding the theme
        // can read the color where the toolbar ends.
        toolbarTheme.backgroundGradientColor = bottomColor;
        ThemeUtil.applyBackground(this, topColor, bottomColor);
    }

    private void setIconTheme(@Nullable ChannelToolbarTheme toolbarTheme) {
        if (null == toolbarTheme) {
            return;
        }
        // Back and cart icons share titleColor with the title so the whole bar tints together.
        mBackIcon.setColorFilter(toolbarTheme.titleColor);
        mMenuCartView.setColorFilter(toolbarTheme.titleColor);
    }

    private void setSearchTheme(@Nullable ChannelToolbarTheme toolbarTheme) {
        if (null == toolbarTheme) {
            return;
        }
        mSearchIcon.setColorFilter(toolbarTheme.searchIconColor);
        mHotWord.setTextColor(toolbarTheme.hintColor);

        // Two equal colors give a solid fill; GradientDrawable is used for its 14dp corner radius
        // and 1dp border.
        int[] colors = {toolbarTheme.searchBgColor,
                toolbarTheme.searchBgColor};

        GradientDrawable bgDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                colors);
        bgDrawable.setCornerRadius(DensityUtils.dpToPx(14));
        bgDrawable.setStroke(DensityUtils.dpToPx(1), toolbarTheme.searchBorderColor);
        mSearchView.setBackground(bgDrawable);
    }

    public void setFilpperTheme(@Nullable ChannelToolbarTheme toolbarTheme) {
        if (null == toolbarTheme) {
            return;
        }

        // Recolors only hint views already in the flipper and casts each child to TextView, which
        // holds for children added by buildHintView.
        if (null != mHintViewFlipper && mHintViewFlipper.getChildCount() > 0) {
            for (int i = 0; i < mHintViewFlipper.getChildCount(); i++) {
                TextView textView = (TextView) mHintViewFlipper.getChildAt(i);
                if (null != textView) {
                    textView.setTextColor(toolbarTheme.hintColor);
                }

            }

        }

    }

    public void setHintFlipperData(List<HintItem> dataList) {
        // A null or empty list, or a missing flipper, returns before the list or flipper is
        // touched.
        if (ListUtil.isEmpty(dataList) || null == mHintViewFlipper) {
            return;
        }
        if (dataList.size() == 1) {
            HintItem hintItem = dataList.get(0);
            // A single hint with no title takes the host activity's subtitle; the passed HintItem
            // itself is changed.
            if (hintItem != null && TextUtils.isEmpty(hintItem.titleName)) {
                Activity activity = ContextUtil.getActivity(getContext());
                if (activity instanceof GateActivity) {
                    hintItem.titleName = ((GateActivity) activity).getSubtitle();
                } else if (activity instanceof ChannelActivity) {
                    hintItem.titleName = ((ChannelActivity) activity).getSubtitle();
                }
            }
        }
        // Null items are copied into the list but get no view below; new views are appended after
        // any children already in the flipper.
        searchShadingMoList.clear();
        searchShadingMoList.addAll(dataList);
        if (ListUtil.isNotEmpty(dataList)) {
            for (HintItem hintItem : dataList) {
                if (hintItem != null) {
                    mHintViewFlipper.addView(buildHintView(hintItem.titleName));
                }
            }
        }
        // With one hint, auto start is turned off and flipping stopped so the single text stays
        // put; with more, the flipper is allowed to start flipping on its own.
        if (dataList.size() == 1) {
            mHintViewFlipper.setAutoStart(false);
            mHintViewFlipper.stopFlipping();
        } else {
            mHintViewFlipper.setAutoStart(true);
        }
    }

    /**
     * Finds the position of the visible child by identity, defaulting to 0 when there is no
     * current view; for three hints with child 2 showing it returns item 2, an out-of-range
     * position falls back to item 0, and an empty list gives null.
     */
    public HintItem getCurrentHint() {
        int index = 0;
        TextView textView = (TextView) mHintViewFlipper.getCurrentView();
        if (textView != null) {
            int childCount = mHintViewFlipper.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    if (textView == mHintViewFlipper.getChildAt(i)) {
                        index = i;
                    }
                }
            }
        }
        if (index < searchShadingMoList.size()) {
            return searchShadingMoList.get(index);
        } else {
            if (ListUtil.isEmpty(searchShadingMoList)) {
                return null;
            } else {
                return searchShadingMoList.get(0);
            }
        }
    }

    private TextView buildHintView(String title) {
        TextView view = new TextView(getContext());
        view.setText(title);
        if (mToolbarTheme != null) {
            view.setTextColor(mToolbarTheme.hintColor);
        } else {
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setIncludeFontPadding(false);

        view.setSingleLine(true);
        view.setHorizontalFadingEdgeEnabled(true);
        view.setFadingEdgeLength(DensityUtils.dpToPixel(40));

        Map<String, String> params = CommonParams.getParams();
        params.put("keyword", title);
        Activity activity = ContextUtil.getActivity(getContext());
        String spm;
        if (activity instanceof GateMedicineActivity) {
            spm = "/eleme-newretail.ehealth.search-bar--expose";
        } else if (activity instanceof GateMarketActivity) {
            spm = "/eleme-newretail.emart.search-bar--expose";
        } else {
            spm = "/eleme-newretail.channel.search-bar--expose";
        }
        ExposureTracker.trackExposure(view, spm, params, new ExposureTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "search-bar";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        return view;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured by super first, then the toolbar's own height is forced to action
        // bar plus status bar height whatever the height spec asked for; width is the spec size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), DensityUtils.getActionBarHeight() + DensityUtils
                .getStatusBarHeight(ContextUtil.getActivity(getContext())));
    }

    @Override
    public void setOnSearchClickListener(View.OnClickListener listener) {
        mSearchClickListener = listener;
    }

    public void setOnBackClickListener(OnClickListener listener) {
        // A null listener is ignored and leaves any earlier listener in place, unlike
        // setOnSearchClickListener, which stores null and so disables search clicks.
        if (null != listener) {
            mBackIcon.setOnClickListener(listener);
        }
    }

    public void setOnCartClickListener(OnClickListener listener) {
        if (null != listener) {
            mMenuCartView.setOnClickListener(listener);
        }
    }

    public View getSearchView() {
        return mSearchView;
    }

    public StatusBarView getmStatusBarView() {
        return mStatusBarView;
    }

    // 获取Context中的title
    public interface TitleNameProvider {
        /**
         * Matches the getSubtitle name that setHintFlipperData calls on GateActivity and
         * ChannelActivity, though this class calls those activities directly rather than through
         * this interface.
         */
        String getSubtitle();
    }

}
