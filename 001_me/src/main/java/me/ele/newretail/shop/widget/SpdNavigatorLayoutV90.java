/*
 * Drives a shop page's top bar, which starts out see-through over the header and turns solid as
 * the page scrolls. Setup runs in order: the constructor inflates the layout and works out the
 * scroll thresholds; init installs the toolbar as the action bar and wires click callbacks to the
 * ActionListener; bindMenuItem runs once the menu exists; onDataUpdate and onModeUpdate then apply
 * shop data and theme. Each onOffsetChanged call turns the absolute scroll offset into a 0..1
 * fraction of mPostScrollHeight. That fraction cross-fades the light and dark icon pairs, fades in
 * the bar background, resizes the search box and grows the red packet icon. The shared state these
 * steps read is the current shop info, showHongbao and the current theme mode.
 */
package me.ele.newretail.shop.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils5;
import me.ele.newretail.shop.RetailShopDetailActivity;
import me.ele.newretail.shop.util.IconRes;
import me.ele.newretail.shop.util.ShopDimens;
import me.ele.newretail.shop.util.ShopHeaderHelper;
import me.ele.newretail.shop.model.ShopInfo;
import me.ele.newretail.shop.menu.ActionListener;
import me.ele.newretail.utils.SwitchHelper;

/**
 * The view is its own container, as getContainer returns this, and the inflated layout is attached
 * directly beneath it.
 */
public class SpdNavigatorLayoutV90 extends FrameLayout implements ShopMenuView {

    private static final String TAG = "SpdNavigatorLayoutV90";

    View vToolBarBg;

    Toolbar vToolbar;
    RoundRectView vSearch;
    View vSearchIcon;
    ImageView vHongbaoIcon;
    View vCollectContainer;
    View vLLContainer;
    TextView vCollectIcon;
    TextView vCollectDarkIcon;
    ImageView vIMIcon;
    ImageView vIMDarkIcon;
    TextView vImNum;
    View vCollectNotice;

    public static final int COLLECT_CONTAINER_TRANS_X = ScreenUtil2.dpToPx(12);
    public static final int COLLECTED_CONTAINER_TRANS_X = ScreenUtil2.dpToPx(6);

    /**
     * When the shop supports IM, setSearchViewWidth adds these two values to the search box's
     * right margin, giving 2dp + 2dp = 4dp of extra room for the IM icon.
     */
    public static final int IM_WH = ScreenUtil2.dpToPx(2);
    public static final int IM_MARGIN = ScreenUtil2.dpToPx(2);

    private boolean showNotice;

    private String shopId;

    /**
     * Looked up from the toolbar menu in bindMenuItem and null before then; updateNavigationIcon
     * checks it for null so it can run earlier.
     */
    private MenuItem mMoreItem;
    private ImageView mMoreItemIconView;
    /**
     * True for any red packet type other than DISMISS; it selects the search-box inset and margin
     * and gates the red packet grow animation.
     */
    private boolean showHongbao;
    /**
     * Set to 1 for RED_PACKET and 2 for DISCOUNT_INFO; other types leave the previous value.
     */
    private int hongbaoEntranceType = 1;
    private ActionListener shopHeaderListener;

    /**
     * Scroll thresholds in pixels. The red packet threshold is the pre threshold plus 10dp. The
     * post threshold starts as the pre threshold plus 150dp, and each scroll event may replace it
     * with a clamped header height.
     */
    int mPreScrollHeight;
    int mHongbaoScrollHeight;
    int mPostScrollHeight;
    /**
     * Last absolute offset seen, so onOffsetChanged skips repeated calls with the same offset.
     */
    private int mPreVerticalOffset;
    private boolean mFavored;
    /**
     * Bar background fraction from the previous scroll step, compared with the new one to spot a
     * crossing of 0.5.
     */
    private float mLastAlpha = 0f;
    private View mAnchorView;
    /**
     * Current theme; onModeUpdate sets it, and updateViewMode sets it when scrolling reaches
     * either end of the range.
     */
    private IconRes.ThemeStyle2 mSpdToolbarMode;
    private final boolean hasAttractive = true;

    int STATUS_BAR_HEIGHT = 0;
    int TOOLBAR_BAR_HEIGHT = 0;
    int mCollectLightIconWidth;
    int mCollectDarkIconWidth;
    /**
     * Computed in onDataUpdate and 0 until then, so the collect container does not slide on scroll
     * before shop data arrives.
     */
    int mCollectDarkIconX;
    int mSearchIconX;
    /**
     * Latest shop info; it may be null, and every reader checks it before reading supportIm.
     */
    private ShopInfo mHeaderDetailDO;

    public SpdNavigatorLayoutV90(Context context) {
        this(context, null);
    }

    public SpdNavigatorLayoutV90(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpdNavigatorLayoutV90(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * findViews has to run before setSearchViewWidth, which reads vSearch. At this point
     * showHongbao is false and there is no shop data, so the first width uses the margin for no
     * red packet and no IM.
     */
    private void initView() {
        View root = View.inflate(getContext(), R.layout.nr_navigator_layout_v90, this);
        findViews(root);
        initFuncParams();
        setSearchViewWidth(showHongbao);
    }

    private void findViews(View root) {
        vToolBarBg = root.findViewById(R.id.tool_bar_bg);
        vToolbar = root.findViewById(R.id.toolbar);
        vSearch = root.findViewById(R.id.search_view);
        vSearchIcon = root.findViewById(R.id.search_icon_view);
        vHongbaoIcon = root.findViewById(R.id.hongbao_icon_view);
        vCollectContainer = root.findViewById(R.id.collect_container);
        vLLContainer = root.findViewById(R.id.ll_container);
        vCollectDarkIcon = root.findViewById(R.id.collect_dark_icon_view);
        vCollectIcon = root.findViewById(R.id.collect_icon_view);
        vImNum = root.findViewById(R.id.im_num);
        vIMIcon = root.findViewById(R.id.im_icon_view);
        vIMDarkIcon = root.findViewById(R.id.im_dark_icon_view);
        vCollectNotice = root.findViewById(R.id.favor_notice);
    }

    @Override
    public void bindMenuItem() {
        mMoreItem = vToolbar.getMenu().findItem(R.id.action_more);
        vToolbar.setNavigationContentDescription("返回");
        vToolbar.getNavigationIcon().setAlpha(255);
        bindView();
        updateNoticeView();
    }

    /**
     * A menu item that has an action view is drawn through that view, so the icon ImageView is
     * fetched from it, letting updateNavigationIcon recolor both.
     */
    private void bindView() {
        if (mMoreItem == null) {
            return;
        }
        View actionView = mMoreItem.getActionView();
        if (actionView != null) {
            mMoreItemIconView = actionView.findViewById(R.id.more_icon);
        }
        updateNavigationIcon(mSpdToolbarMode);
    }

    @Override
    public void init(String shopId) {
        this.shopId = shopId;
        initToolbar();
        vSearch.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                if (shopHeaderListener != null) {
                    shopHeaderListener.onActionText(vSearch.getSearchContent());
                }
            }
        });

        vSearchIcon.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                if (shopHeaderListener != null) {
                    shopHeaderListener.onActionText(vSearch.getSearchContent());
                }
            }
        });


        vHongbaoIcon.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                if (shopHeaderListener != null) {
                    shopHeaderListener.onActionClick(v);
                }
            }
        });

        vCollectIcon.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                if (shopHeaderListener != null) {
                    shopHeaderListener.onSecondaryClick(v);
                }
            }
        });

        vCollectDarkIcon.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                if (shopHeaderListener != null) {
                    shopHeaderListener.onSecondaryClick(v);
                }
            }
        });

        vIMIcon.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                if (shopHeaderListener != null) {
                    shopHeaderListener.onTertiaryClick(v);
                }
            }
        });

        vIMDarkIcon.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                if (shopHeaderListener != null) {
                    shopHeaderListener.onTertiaryClick(v);
                }
            }
        });

    }

    private void initToolbar() {
        // The host activity must be a BaseActivity because of this cast. The display options call
        // clears only the title flag, so the up arrow enabled just before stays on.
        BaseActivity activity = (BaseActivity) ViewUtils5.getActivity(this);
        activity.setSupportActionBar(vToolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
    }

    @Override
    public View getSearchView() {
        return vSearch;
    }

    @Override
    public void setAnchorView(View anchorView) {
        this.mAnchorView = anchorView;
    }

    @Override
    public void setShopHeaderListener(ActionListener l) {
        this.shopHeaderListener = l;
    }

    @Override
    public void setNavigationOnClickListener(OnClickListener l) {
        vToolbar.setNavigationOnClickListener(l);
    }

    @Override
    public void setFavored(boolean favored) {
        // Refreshes the drawables and text of both collect icons, then hides the favor notice.
        this.mFavored = favored;
        updateCollectIcon();
        updateNoticeView();
    }

    private int getFavorItemResId(IconRes.ThemeStyle2 type) {
        return IconRes.getAttentionIconRes(type, mFavored);
    }

    @Override
    public View getFavorView() {
        if (IconRes.isLightTheme(mSpdToolbarMode)) {
            return vCollectIcon;
        } else {
            return vCollectDarkIcon;
        }
    }

    @Override
    public void onDataUpdate(ShopInfo shopHeaderDetail) {
        showNotice = false;
        mHeaderDetailDO = shopHeaderDetail;
        updateHongbaoView();
        if (null != shopHeaderDetail) {
            setFavored(shopHeaderDetail.isFavor);
            if (StringUtils2.isNotEmpty(shopHeaderDetail.searchText)) {
                vSearch.setRectText(shopHeaderDetail.searchText);
            } else {
                if (SwitchHelper.isEnabled()) {
                    vSearch.setRectText("搜索");
                    vSearch.setRectTextSize(16);
                }
            }
        }
        if (mHeaderDetailDO != null && mHeaderDetailDO.supportIm) {
            mCollectDarkIconX = mCollectLightIconWidth - mCollectDarkIconWidth + 10;
            setViewVisible(vIMIcon);
            // The badge is made visible only for a positive count, and any count above 99, for
            // example 150, shows as 99+.
            if (mHeaderDetailDO.imNum > 0) {
                setViewVisible(vImNum);
                String imText = String.valueOf(mHeaderDetailDO.imNum);
                imText = mHeaderDetailDO.imNum > 99 ? "99+" : imText;
                vImNum.setText(imText);
            }
            FrameLayout.LayoutParams layoutParams90 = (FrameLayout.LayoutParams) vCollectContainer.getLayoutParams();
            layoutParams90.width = ScreenUtil2.dpToPx(128);
            layoutParams90.setMargins(0, 0, ScreenUtil2.dpToPx(32), 0);
            vCollectContainer.setLayoutParams(layoutParams90);
        } else {
            mCollectDarkIconX = mCollectLightIconWidth - mCollectDarkIconWidth - 20;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vCollectContainer.getLayoutParams();
            layoutParams.width = ScreenUtil2.dpToPx(90);
            layoutParams.setMargins(0, 0, ScreenUtil2.dpToPx(52), 0);
            vCollectContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onModeUpdate(IconRes.ThemeStyle2 toolBarMode) {
        mSpdToolbarMode = toolBarMode;
        updateNavigationIcon(toolBarMode);
        // The status bar flag passed is the inverse of whether the new mode is light.
        updateStatusBar();
    }

    /**
     * Hides the notice view whatever value showNotice holds.
     */
    private void updateNoticeView() {
        if (vCollectNotice != null) {
            vCollectNotice.setVisibility(View.GONE);
        }
    }

    private void updateHongbaoView() {
        // With no shop info it returns at once and leaves showHongbao as it was. A type other than
        // the two named ones still counts as showing, but leaves the image resource id at 0.
        if (mHeaderDetailDO == null) {
            return;
        }
        ShopHeaderHelper.HeaderType showRedPacketType = mHeaderDetailDO.showRedPacketType;
        showHongbao = showRedPacketType != ShopHeaderHelper.HeaderType.DISMISS;
        int resId = 0;
        if (showRedPacketType == ShopHeaderHelper.HeaderType.RED_PACKET) {
            resId = R.drawable.nr_hongbao_v;
            hongbaoEntranceType = 1;
        } else if (showRedPacketType == ShopHeaderHelper.HeaderType.DISCOUNT_INFO) {
            resId = R.drawable.nr_discount_v;
            hongbaoEntranceType = 2;
        }

        if (showHongbao) {
            vHongbaoIcon.setImageResource(resId);
        }
        setSearchViewWidth(showHongbao);
    }

    private void updateStatusBar() {
        StatusBarUtils2.setStatusBarTransparent(ViewUtils5.getActivity(getContext()).getWindow(), !IconRes.isLightTheme(mSpdToolbarMode));
    }

    private void updateNavigationIcon(IconRes.ThemeStyle2 toolBarMode) {
        if (vToolbar != null) {
            // The back icon, the menu item icon and the action view's image are each null-checked,
            // because this can run before bindMenuItem.
            vToolbar.setNavigationIcon(IconRes.getIconRes(toolBarMode, IconRes.IconType.BACK_V));
        }
        if (mMoreItem != null) {
            mMoreItem.setIcon(IconRes.getIconRes(toolBarMode, IconRes.IconType.MORE_V));
        }
        if (mMoreItemIconView != null) {
            mMoreItemIconView.setImageResource(IconRes.getIconRes(toolBarMode, IconRes.IconType.MORE_V));
        }
    }

    private void updateCollectIcon() {
        // setCompoundDrawables draws a drawable at its own bounds, so each one is first given its
        // intrinsic size. The light icon also shows text: 已关注 at 12sp when favored, otherwise 关注
        // at 16sp when the switch is on and 14sp when it is off.
        if (vCollectIcon != null) {
            Drawable drawable = getResources().getDrawable(getFavorItemResId(IconRes.ThemeStyle2.LIGHT));
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            vCollectIcon.setCompoundDrawables(drawable, null, null, null);
            float textSize = SwitchHelper.isEnabled() ? 16F : 14F;
            vCollectIcon.setText(getCollectText());
            vCollectIcon.setTextSize(mFavored ? 12F : textSize);
        }
        if (vCollectDarkIcon != null) {
            Drawable drawable = getResources().getDrawable(getFavorItemResId(IconRes.ThemeStyle2.DARK));
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            vCollectDarkIcon.setCompoundDrawables(drawable, null, null, null);
        }
        if (null != vCollectContainer && IconRes.isLightTheme(mSpdToolbarMode)) {
            // Only in light mode; the margin is written into the container's existing params
            // object, and setLayoutParams is not called here.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vCollectContainer.getLayoutParams();
            layoutParams.rightMargin = ShopDimens.getActionIconSize(mFavored);
        }

    }

    private String getCollectText() {
        return mFavored ? "已关注" : "关注";
    }

    private void initFuncParams() {
        // The pre threshold must be computed first, because the red packet and post thresholds are
        // derived from it.
        STATUS_BAR_HEIGHT = ScreenUtil2.getStatusBarHeight();
        TOOLBAR_BAR_HEIGHT = ScreenUtil2.getActionBarHeight(ViewUtils5.getActivity(this));
        mPreScrollHeight = getPreScrollHeight();
        mHongbaoScrollHeight = getHonggbaoScrollHeight();
        mPostScrollHeight = getPostScrollHeight();
        mCollectLightIconWidth = ShopDimens.getTabHeight();
        mCollectDarkIconWidth = ShopDimens.getIndicatorHeight();
        mSearchIconX = ShopDimens.getAvailableHeight();
    }

    // Clamps the collapse distance to the detail activity's header height
    private void updatePostScrollHeight() {
        Activity activity = ViewUtils5.getActivity(this);
        if (activity instanceof RetailShopDetailActivity) {
            RetailShopDetailActivity detailActivity = (RetailShopDetailActivity) activity;
            int headerHeight = detailActivity.getHeaderHeight();
            // For example, at density 2 a header of 500px is capped at 240dp = 480px and a header
            // of 80px is raised to 60dp = 120px. Hosts that are not RetailShopDetailActivity keep
            // the value from initFuncParams.
            mPostScrollHeight = Math.max(
                    ScreenUtil2.dpToPx(60),
                    Math.min(ScreenUtil2.dpToPx(240), headerHeight));
        }
    }


    @Override
    public void onOffsetChanged(int verticalOffset) {
        // The offset is reduced to its absolute value, so scrolling either way counts as distance
        // from the top. The background step runs first because it updates mLastAlpha for the
        // status bar. updateViewMode runs last and swaps the back and more icons only at the two
        // ends of the range.
        int absVerticalOffset = Math.abs(verticalOffset);
        if (mPreVerticalOffset != absVerticalOffset) {
            updatePostScrollHeight();
            updateStatusAndToolbarAnim(absVerticalOffset);
            updateSearchViewAnim(absVerticalOffset);
            updateCollectViewAnim(absVerticalOffset);
            updateIMViewAnim(absVerticalOffset);
            updateHongbaoViewAnim(absVerticalOffset);
            updateViewMode(absVerticalOffset);
        }
        mPreVerticalOffset = absVerticalOffset;
    }

    private void updateSearchViewAnim(int absVerticalOffset) {
        // The inset depends on IM and the red packet: both give 16dp, IM alone gives −40dp, the
        // red packet alone gives 6dp and neither gives −30dp. The span is −inset × fraction, so
        // with neither shown and the page fully collapsed the box gains 30dp. The background is
        // 90% white at the very top and eeeeee from halfway on; between those points it keeps its
        // last color.
        if (mPostScrollHeight > 0) {
            int searchInset = 0;
            if (mHeaderDetailDO != null && mHeaderDetailDO.supportIm) {
                if (showHongbao) {
                    searchInset = ScreenUtil2.dpToPx(16);
                } else {
                    searchInset = -ScreenUtil2.dpToPx(40);
                }
            } else {
                if (showHongbao) {
                    searchInset = ScreenUtil2.dpToPx(6);
                } else {
                    searchInset = -ScreenUtil2.dpToPx(30);
                }
            }
            float scale = Math.min(absVerticalOffset / (float) mPostScrollHeight, 1f);
            setViewVisible(vSearch);
            setViewGone(vSearchIcon);
            vSearch.setRectWidthSpan(-searchInset * scale);
            if (scale == 0) {
                vSearch.setRectBgColor(ResourceHelper.getColor(R.color.search_bg_white_90));
            } else if (scale >= 0.5) {
                vSearch.setRectBgColor(ResourceHelper.getColor(R.color.search_bg_eeeeee));
            }
        }
    }

    private void updateCollectViewAnim(int absVerticalOffset) {
        // 调整透明度
        if (absVerticalOffset <= mPostScrollHeight) {
            float scale = absVerticalOffset / (float) mPostScrollHeight;
            setViewVisible(vCollectIcon);
            setViewVisible(vCollectDarkIcon);
            vCollectIcon.setAlpha(1 - scale);
            vCollectDarkIcon.setAlpha(scale);
            vLLContainer.setTranslationX(mCollectDarkIconX * scale);
            if (vCollectIcon.getAlpha() >= 0.5f) {
                vCollectIcon.setText(getCollectText());
            } else {
                vCollectIcon.setText("");
            }
        }

        if (enablePreViewVisible(vCollectIcon, absVerticalOffset)) {
            vCollectIcon.setAlpha(1);
            vCollectDarkIcon.setAlpha(0);
            setViewGone(vCollectDarkIcon);
            setViewVisible(vCollectIcon);
            vLLContainer.setTranslationX(0);
        }

        if (enablePostViewVisible(vCollectDarkIcon, absVerticalOffset)) {
            vCollectIcon.setAlpha(0);
            vCollectDarkIcon.setAlpha(1);
            setViewGone(vCollectIcon);
            setViewVisible(vCollectDarkIcon);
            vLLContainer.setTranslationX(mCollectDarkIconX);
        }
    }

    private void updateIMViewAnim(int absVerticalOffset) {
        // 调整透明度
        if (mHeaderDetailDO != null && mHeaderDetailDO.supportIm) {
            if (mPostScrollHeight > 0) {
                float scale = Math.min(absVerticalOffset / (float) mPostScrollHeight, 1f);
                setViewVisible(vIMIcon);
                setViewVisible(vIMDarkIcon);
                vIMIcon.setAlpha(1 - scale);
                vIMDarkIcon.setAlpha(scale);
            }

            if (enablePreViewVisible(vIMIcon, absVerticalOffset)) {
                vIMIcon.setAlpha(1);
                vIMDarkIcon.setAlpha(0);
                setViewGone(vIMDarkIcon);
                setViewVisible(vIMIcon);
            }

            if (enablePostViewVisible(vIMDarkIcon, absVerticalOffset)) {
                vIMIcon.setAlpha(0);
                vIMDarkIcon.setAlpha(1);
                setViewGone(vIMIcon);
                setViewVisible(vIMDarkIcon);
            }
        }
    }


    private void updateHongbaoViewAnim(int absVerticalOffset) {
        // 调整透明度
        try {
            if (mPostScrollHeight > 0 && absVerticalOffset >= mHongbaoScrollHeight) {
                if (showHongbao) {
                    float scale = Math.min((absVerticalOffset - mHongbaoScrollHeight) / (float) (mPostScrollHeight - mHongbaoScrollHeight), 1f);
                    setViewVisible(vHongbaoIcon);
                    vHongbaoIcon.setAlpha(scale);
                    vHongbaoIcon.setScaleX(scale);
                    vHongbaoIcon.setScaleY(scale);
                }
            }

            if (enablePreViewVisible(vHongbaoIcon, absVerticalOffset)) {
                setViewGone(vHongbaoIcon);
                vHongbaoIcon.setAlpha(0f);
                vHongbaoIcon.setScaleX(0f);
                vHongbaoIcon.setScaleY(0f);
            }

            if (enablePostViewVisible(vHongbaoIcon, absVerticalOffset)) {
                setViewVisible(vHongbaoIcon);
                vHongbaoIcon.setAlpha(1f);
                vHongbaoIcon.setScaleX(1f);
                vHongbaoIcon.setScaleY(1f);
            }
        } catch (Exception e) {
            setViewVisible(vHongbaoIcon);
        }
    }

    private void updateStatusAndToolbarAnim(int absVerticalOffset) {
        // The status bar is changed only when the fraction crosses 0.5, for example from 0.4 to
        // 0.6, and not on every scroll step. mLastAlpha starts at 0, so the first crossing is
        // upward.
        if (mPostScrollHeight > 0) {
            float scale = Math.min(absVerticalOffset / (float) mPostScrollHeight, 1f);
            boolean beGrayScaleChange = (mLastAlpha <= 0.5 && scale > 0.5) || (mLastAlpha > 0.5 && scale <= 0.5);
            if (beGrayScaleChange) {
                StatusBarUtils2.setStatusBarTransparent(ViewUtils5.getActivity(getContext()).getWindow(), scale > 0.5f);
            }
            mLastAlpha = scale;
            setViewVisible(vToolBarBg);
            vToolBarBg.setAlpha(scale);
        }

        if (enablePreViewVisible(vToolBarBg, absVerticalOffset)) {
            vToolBarBg.setAlpha(0);
            setViewGone(vToolBarBg);
        }

        if (enablePostViewVisible(vToolBarBg, absVerticalOffset)) {
            vToolBarBg.setAlpha(1);
            setViewVisible(vToolBarBg);
        }
    }

    /**
     * Between the two ends the mode stays as it was, so the icons change at the top and at full
     * collapse even though the alphas fade gradually.
     */
    private void updateViewMode(int absVerticalOffset) {
        if (refreshLight(absVerticalOffset)) {
            mSpdToolbarMode = IconRes.ThemeStyle2.LIGHT;
            updateNavigationIcon(IconRes.ThemeStyle2.LIGHT);
        } else if (refreshDark(absVerticalOffset)) {
            mSpdToolbarMode = IconRes.ThemeStyle2.DARK;
            updateNavigationIcon(IconRes.ThemeStyle2.DARK);
        }

    }

    @Override
    public ViewGroup getContainer() {
        return this;
    }

    /**
     * Skips setVisibility when the view is already visible, so repeated calls on each scroll step
     * cost nothing.
     */
    private void setViewVisible(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void setViewGone(View view) {
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * True only at offset 0, and only when the view's alpha is not already about 0, within 1e-5.
     */
    private boolean enablePreViewVisible(View preView, int absVerticalOffset) {
        return absVerticalOffset <= 0
                && Math.abs(preView.getAlpha() - 0) > 0.00001;
    }

    /**
     * True at or beyond the post threshold, and only when the view is not already fully opaque,
     * within 1e-5.
     */
    private boolean enablePostViewVisible(View postView, int absVerticalOffset) {
        return absVerticalOffset <= Integer.MAX_VALUE / 2
                && absVerticalOffset >= mPostScrollHeight
                && Math.abs(postView.getAlpha() - 1) > 0.00001;
    }

    /**
     * Checking the current mode makes this fire once on reaching the top, not on every later event
     * there.
     */
    private boolean refreshLight(int absVerticalOffset) {
        return absVerticalOffset <= 0
                && mSpdToolbarMode != IconRes.ThemeStyle2.LIGHT;
    }

    private boolean refreshDark(int absVerticalOffset) {
        return absVerticalOffset <= Integer.MAX_VALUE / 2
                && absVerticalOffset >= mPostScrollHeight
                && mSpdToolbarMode != IconRes.ThemeStyle2.DARK;
    }

    private int getPostScrollHeight() {
        // The 150dp distance is rounded to whole pixels and added to the pre threshold.
        return mPreScrollHeight + ScreenUtil2.dpToPxRounded(150);
    }

    private int getPreScrollHeight() {
        return ShopDimens.getScrollHeight(ViewUtils5.getActivity(this), true);
    }

    private int getHonggbaoScrollHeight() {
        return mPreScrollHeight + ScreenUtil2.dpToPx(10);
    }

    private void setSearchViewWidth(boolean hasHongbao) {
        // The right margin comes from ShopDimens according to showHongbao, plus 4dp with IM. The
        // width is the screen width minus ShopDimens.getTitleBarHeight() minus that margin, so
        // 1080 − 100 − 200 gives 780px.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vSearch.getLayoutParams();
        layoutParams.rightMargin = ShopDimens.getCardHeight(hasHongbao);
        if (mHeaderDetailDO != null && mHeaderDetailDO.supportIm) {
            layoutParams.rightMargin = layoutParams.rightMargin + IM_WH + IM_MARGIN;
        }
        int searchWith = ScreenUtil2.getScreenWidth() - ShopDimens.getTitleBarHeight() - layoutParams.rightMargin;
        vSearch.setRectWidth(searchWith);
    }
}
