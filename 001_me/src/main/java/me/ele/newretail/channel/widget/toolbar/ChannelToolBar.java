/*
 * A FrameLayout toolbar for a channel page that inflates one layout holding a status-bar strip, a
 * back icon, a title shown as text or image, a cart button and a rounded search box whose hints
 * rotate in a ViewFlipper. setToolbarTheme passes a ChannelToolbarTheme through private helpers
 * that colour each part, and keeps the theme so hint views built later take its text colour.
 * setHintFlipperData turns SearchHint items into TextViews in the flipper and keeps the items in a
 * list, so getCurrentHint can map the child on screen back to its item by position. onMeasure
 * fixes the height to toolbar height plus status bar height, and search clicks are forwarded
 * through a replaceable listener field.
 */
package me.ele.newretail.channel.widget.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.SimpleColorFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.ActivityStack;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils;
import me.ele.newretail.model.SearchHint;
import me.ele.newretail.channel.theme.ChannelToolbarTheme;
import me.ele.newretail.channel.helper.ChannelOffsetHelper;
import me.ele.newretail.channel.widget.ChannelStatusBarView;
import me.ele.newretail.channel.widget.MenuCartView;
import me.ele.newretail.pack.ui.fragment.PackFragment;
import me.ele.newretail.utils.TrackUtils;

public class ChannelToolBar extends FrameLayout implements IChannelToolBar {
    protected ViewFlipper mHintViewFlipper;
    private ChannelStatusBarView mStatusBarView;
    private View mSearchView;
    private ImageView mSearchIcon;
    private TextView mHotWord;
    private ImageView mBackIcon;
    private MenuCartView mMenuCartView;
    private EleImageView mTitleIcon;
    private EleImageView mTitleSubIcon;
    private TextView mTitle;
    /**
     * Set only on the search-bar path of setToolbarTheme; while null, buildHintView falls back to
     * a grey resource colour.
     */
    private ChannelToolbarTheme mToolbarTheme;
    /**
     * Read when the click happens, not when it is bound, so it can be set or replaced at any time
     * after construction.
     */
    private View.OnClickListener mSearchClickListener;

    /**
     * Used only when setHintFlipperData gets exactly one hint whose titleName is empty.
     */
    private String defaultHint;
    /**
     * Holds the items from the latest setHintFlipperData call, null entries included, in order;
     * getCurrentHint indexes it by the flipper child position.
     */
    private List<SearchHint> searchShadingMoList = new ArrayList<>();
    private RelativeLayout mRlHasSearchBar;
    private RelativeLayout mRlNoSearchBar;
    private TextView mTitleHasSearchBar;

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
    /**
     * Read only by setStatusBarTheme, in the opaque status bar case when no explicit dark-text
     * choice is given: true gives light status bar text, false gives dark.
     */
    private boolean isTitleTransparent = true;

    private void initView() {
        // inflate attaches the layout as children of this view, so every findViewById below
        // depends on it running first.
        inflate(getContext(), R.layout.newretail_channel_toolbar_content, this);
        mSearchIcon = findViewById(R.id.search_icon);
        mHotWord = findViewById(R.id.hot_word);
        mSearchView = findViewById(R.id.search_view);
        mBackIcon = findViewById(R.id.back_icon);
        mMenuCartView = findViewById(R.id.shopping_cart);

        mTitleIcon = findViewById(R.id.title_icon);
        mTitle = findViewById(R.id.title);
        mStatusBarView = findViewById(R.id.status_bar);
        mHintViewFlipper = findViewById(R.id.vf_hint);
        mTitleSubIcon =  findViewById(R.id.title_sub_icon);
        mRlHasSearchBar = findViewById(R.id.rl_has_search_bar);
        mRlNoSearchBar = findViewById(R.id.rl_no_search_bar);
        // The view bound to title_no_search_bar is written only in the branch of setToolbarTheme
        // that hides the search bar.
        mTitleHasSearchBar = findViewById(R.id.title_no_search_bar);


        // The wrapper checks the field on each click, so a null listener makes taps on the search
        // box do nothing.
        mSearchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchClickListener != null) {
                    mSearchClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setHotWord(String hotWord) {
        mHotWord.setText(hotWord);
    }

    /**
     * When shown, a non-empty url wins over the drawable id; when hidden, both url and id are
     * ignored.
     */
    public void setTitleSubIcon(boolean show, String url, @DrawableRes int id) {
        if (show) {
            mTitleSubIcon.setVisibility(VISIBLE);
            if (StringUtils2.isNotEmpty(url)) {
                mTitleSubIcon.setImageUrl(ImageUrlBuilder.from(url));
            } else {
                mTitleSubIcon.setImageResource(id);
            }
        } else {
            mTitleSubIcon.setVisibility(GONE);
        }
    }

    public void setCartViewUrl(String url) {
        mMenuCartView.setCartUrl(url);
    }

    /**
     * Affects only later setStatusBarTheme calls; nothing is redrawn here.
     */
    public void setTitleTransparent(boolean isTitleTransparent) {
        this.isTitleTransparent = isTitleTransparent;
    }
    public MenuCartView getMenuCartView() {
        return mMenuCartView;
    }

    public View getSearchView() {
        return mSearchView;
    }

    public ChannelStatusBarView getStatusBarView() {
        return mStatusBarView;
    }

    public String getHotWord() {
        return mHotWord.getText().toString();
    }

    @Override
    public void setToolbarTheme(ChannelToolbarTheme theme) {
        // Without a search bar only the plain title row is shown
        if(theme.isSearchBarHidden()){
            mRlHasSearchBar.setVisibility(GONE);
            mRlNoSearchBar.setVisibility(VISIBLE);
            // The rest of the theme is not applied on this path, and mToolbarTheme stays as it
            // was.
            mRlNoSearchBar.setBackgroundColor(Color.parseColor("#ffffffff"));
            mTitleHasSearchBar.setText(theme.title);
            // Copies the default colour into the theme object so code that reads
            // theme.backgroundColor afterwards sees the colour in use.
            theme.backgroundColor = theme.defaultBackgroundColor;
            return;

        }

        // Stored before the helpers run, so hint views built later by buildHintView get this
        // theme's text colour.
        mToolbarTheme = theme;
        setBackgroundTheme(theme);
        setBackIconTheme(theme);
        setCartIconTheme(theme);
        updateTitle(theme);
        setSearchTheme(theme);
        // Recolours hint views that already exist; views added later pick the colour up from
        // mToolbarTheme.
        setFilpperTheme(theme);
    }

    public void setStatusBarTheme(ChannelToolbarTheme theme) {
        // A null dark-text flag means no explicit choice, so the opaque case falls back to
        // isTitleTransparent.
        setStatusBarTheme(theme, null);

    }

    /**
     * Hidden: the strip is gone and the window's status bar mode is left unchanged. Transparent:
     * no background, dark text only if useDarkText is TRUE. Opaque: white background and dark text
     * if useDarkText is TRUE, otherwise dark text only when the title is not transparent. Example:
     * opaque, null flag, isTitleTransparent true gives light text.
     */
    public void setStatusBarTheme(ChannelToolbarTheme theme, Boolean useDarkText) {


        if (theme.isStatusBarHidden()) {
            mStatusBarView.setVisibility(GONE);
            return;
        }
        if (theme.isStatusBarTransparent()) {
            ViewUtils.setBackground(mStatusBarView, (Drawable) null);
            StatusBarUtils.setStatusBarDarkMode(ActivityUtils.getActivity(getContext()).getWindow(), useDarkText != null && useDarkText);
        } else {
            mStatusBarView.setBackgroundColor(Color.parseColor("#ffffffff"));
            if (useDarkText != null && useDarkText) {
                StatusBarUtils.setStatusBarDarkMode(ActivityUtils.getActivity(getContext()).getWindow(), true);
                return;
            } else {
                if (isTitleTransparent) {
                    StatusBarUtils.setStatusBarDarkMode(ActivityUtils.getActivity(getContext()).getWindow(), false);
                } else {
                    StatusBarUtils.setStatusBarDarkMode(ActivityUtils.getActivity(getContext()).getWindow(), true);
                }

            }

        }
    }

    private void updateTitle(ChannelToolbarTheme theme) {
        // Plain text is used only when there is neither a positive resource id nor an icon url; if
        // both exist, the resource id wins below.
        if (theme.iconRes <= 0 && TextUtils.isEmpty(theme.iconUrl)) {
            mTitleIcon.setVisibility(GONE);
            mTitle.setVisibility(VISIBLE);
            mTitle.setTextColor(theme.primaryColor);
            mTitle.setText(theme.title);
        } else {
            mTitleIcon.setVisibility(VISIBLE);
            mTitle.setVisibility(GONE);
            ViewGroup.LayoutParams layoutParams = mTitleIcon.getLayoutParams();
            if (layoutParams != null) {
                // Sizes are in dp and applied only when positive; otherwise the layout's own width
                // or height stays.
                if (theme.iconWidth > 0) {
                    layoutParams.width = DisplayUtils.dpToPxSize((float) theme.iconWidth);
                }
                if (theme.iconHeight > 0) {
                    layoutParams.height = DisplayUtils.dpToPxSize((float) theme.iconHeight);
                }
                mTitleIcon.setLayoutParams(layoutParams);
            }

            // Tints the image with primaryColor, the same colour used for the back and cart icons.
            mTitleIcon.setImageColorFilter(new SimpleColorFilter(theme.primaryColor));

            if (theme.iconRes > 0) {
                mTitleIcon.setImageResource(theme.iconRes);
            } else if (!TextUtils.isEmpty(theme.iconUrl)) {
                // The loader gets the same iconWidth and iconHeight numbers that were set on the
                // layout params above.
                mTitleIcon.setImageUrl(ImageUrlBuilder.from(theme.iconUrl)
                                               .resize(theme.iconWidth, theme.iconHeight));
            }
        }

    }

    private void setBackgroundTheme(ChannelToolbarTheme theme) {
        // The colour is resolved at two offsets. With an opaque status bar, toolbar height 144 and
        // status bar 72, bgColor uses 144 and theme.backgroundColor uses 216. With a transparent
        // one, they use 0 and 72.
        int toolbarHeight = theme.isStatusBarTransparent() ? 0 : DisplayUtils.getToolbarHeight();
        int statusHeight=toolbarHeight ;
        int bgColor = ChannelOffsetHelper.resolveColor(theme, toolbarHeight);
        // The top activity of the global stack is used here, not this view's context; if there is
        // none, the second offset drops the status bar height.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            statusHeight=statusHeight+DisplayUtils.getStatusBarHeight(activity);
        }
        theme.backgroundColor = ChannelOffsetHelper.resolveColor(theme, statusHeight);
        // applyBackground gets both colours, and the status-bar-inclusive one is also written back
        // into the theme.
        ChannelOffsetHelper.applyBackground(this, bgColor,theme.backgroundColor);
    }

    private void setBackIconTheme(ChannelToolbarTheme theme) {
        // Once hidden, the back icon is never made visible again by this class.
        if (theme.showBackIcon) {
            mBackIcon.setColorFilter(theme.primaryColor);
        } else {
            mBackIcon.setVisibility(GONE);
        }
    }

    private void setCartIconTheme(ChannelToolbarTheme theme) {
        mMenuCartView.setColorFilter(theme.primaryColor);
    }

    private void setSearchTheme(ChannelToolbarTheme theme) {
        mSearchIcon.setColorFilter(theme.searchIconColor);
        mHotWord.setTextColor(theme.textColor);

        // Two equal gradient stops give a solid fill, drawn with 14dp rounded corners and a 1dp
        // stroke in searchStrokeColor.
        int[] mColors = new int[]{theme.searchBgColor, theme.searchBgColor};
        GradientDrawable mGroupDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, mColors);
        mGroupDrawable.setCornerRadius(DisplayUtils.dpToPxSize(14.0F));
        mGroupDrawable.setStroke(DisplayUtils.dpToPxSize(1.0F), theme.searchStrokeColor);
        mSearchView.setBackground(mGroupDrawable);


    }

    public void setFilpperTheme(ChannelToolbarTheme theme) {
        if (mHintViewFlipper != null && mHintViewFlipper.getChildCount() > 0) {
            for (int i = 0; i < mHintViewFlipper.getChildCount(); i++) {
                // Casts each child to TextView, which holds for the children buildHintView
                // creates.
                TextView textView = (TextView) mHintViewFlipper.getChildAt(i);
                if (textView != null) {
                    textView.setTextColor(theme.textColor);
                }
            }
        }
    }


    public  void setDefaultSearchHintExtra(String defaultHint){
        this.defaultHint=defaultHint;
    }
    public void setHintFlipperData(List<SearchHint> searchShadingMo, Object fragment) {
        // A null or empty list, or a missing flipper, leaves both the flipper and the stored list
        // unchanged.
        if (CollectionUtils.isEmpty(searchShadingMo) || mHintViewFlipper == null) return;
        if (searchShadingMo.size() == 1) {
            SearchHint searchShadingMo1 = searchShadingMo.get(0);
            // The caller's object is changed in place, so the default hint also shows up in the
            // stored list and in getCurrentHint.
            if (searchShadingMo1 != null && TextUtils.isEmpty(searchShadingMo1.titleName)) {
                searchShadingMo1.titleName = defaultHint;
            }
        }
        searchShadingMoList.clear();
        searchShadingMoList.addAll(searchShadingMo);

        if (CollectionUtils.isNotEmpty(searchShadingMo)) {
            for (SearchHint shadingMo : searchShadingMo) {
                if (shadingMo != null) {
                    // Null items are kept in searchShadingMoList but get no view.
                    mHintViewFlipper.addView(buildHintView(shadingMo.titleName, fragment));
                }
            }
        }

        // One hint is shown still; with more, ViewFlipper's auto-start begins flipping when the
        // view is attached to a window.
        if (searchShadingMo.size() == 1) {
            mHintViewFlipper.setAutoStart(false);
            mHintViewFlipper.stopFlipping();
        } else {
            mHintViewFlipper.setAutoStart(true);
        }

    }

    /**
     * Finds the current child's position by identity and returns the stored item there. Example:
     * with three hints and the third child showing, index is 2 and the third item is returned. If
     * no child is showing, index stays 0; if the index is beyond the list, the first item is
     * returned, and null only when the list is empty.
     */
    public SearchHint getCurrentHint() {
        TextView rotatorView = (TextView)mHintViewFlipper.getCurrentView();
        int index = 0;

        if (rotatorView != null) {
            int childCount = mHintViewFlipper.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; ++i) {
                    View child = mHintViewFlipper.getChildAt(i);
                    if (rotatorView == child) {
                        index = i;
                        break;
                    }
                }
            }
        }
        if (index < searchShadingMoList.size()) {
            return searchShadingMoList.get(index);
        } else {
            return CollectionUtils.isEmpty(searchShadingMoList) ? null : searchShadingMoList.get(0);
        }
    }

    /**
     * Builds a 14sp single-line hint that fades at the edges over 40dp and tags it for exposure
     * tracking with the hint as keyword.
     */
    private TextView buildHintView(String hint, Object fragment) {
        TextView hintView = new TextView(getContext());
        hintView.setText(hint);
        if (mToolbarTheme != null) {
            hintView.setTextColor(mToolbarTheme.textColor);
        } else {
            hintView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
        }
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setGravity(Gravity.CENTER_VERTICAL);
        hintView.setIncludeFontPadding(false);
        hintView.setSingleLine(true);
        hintView.setHorizontalFadingEdgeEnabled(true);
        hintView.setFadingEdgeLength(DisplayUtils.dpToPx(40.0F));

        Map<String, String> map = TrackUtils.getTrackParams();
        map.put("keyword", hint);
        String spmPrefix = "/eleme-newretail.channel";
        // A PackFragment puts its own tab spm name into the prefix; any other object, null
        // included, keeps the channel prefix.
        if (fragment instanceof PackFragment) {
            spmPrefix = "/eleme-newretail." + ((PackFragment)fragment).getTabSpmName();
        }

        UTTrackerUtil.setExpoTag(hintView, spmPrefix + ".search-bar--expose", map, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "search-bar";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        return hintView;
    }


    /**
     * Children are measured with the incoming specs, then the height is replaced by toolbar height
     * plus status bar height. The width is taken from the spec size whatever its mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = DisplayUtils.getToolbarHeight() + DisplayUtils.getStatusBarHeight(
                ActivityUtils.getActivity(getContext()));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    public void setOnSearchClickListener(OnClickListener searchClickListener) {
        this.mSearchClickListener = searchClickListener;
    }

    public void setBackBtnGone() {
        mBackIcon.setVisibility(View.GONE);
    }

    /**
     * A null listener is ignored, so an existing back listener cannot be cleared through this
     * method.
     */
    public void setOnBackClickListener(OnClickListener backClickListener) {
        if (backClickListener != null) {
            mBackIcon.setOnClickListener(backClickListener);
        }
    }


    /**
     * Like the back button, a null listener leaves the current cart click listener in place.
     */
    public void setOnCartClickListener(OnClickListener cartClickListener) {
        if (cartClickListener != null) {
            mMenuCartView.setOnClickListener(cartClickListener);
        }
    }

    public interface HintSource {

        String getHintText();
    }
}
