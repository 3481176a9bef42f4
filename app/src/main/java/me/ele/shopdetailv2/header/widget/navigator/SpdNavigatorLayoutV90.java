/*
 * Draws the shop-detail top navigator as a FrameLayout that inflates one layout of back, search,
 * coupon, IM, favorite and more-menu views, then morphs them as the page header collapses. Model
 * data enters through onDataUpdate, which tightens margins on narrow screens, binds IM, picks a
 * normal coupon icon or a countdown coupon, fills the search box and, when present, a two-option
 * delivery switch. Scroll enters through onOffsetChanged, where the absolute offset becomes a 0..1
 * fraction of mPostScrollHeight that cross-fades light/dark icon pairs, widens the search box,
 * fades the toolbar background and flips the status bar. The LIGHT/DARK theme in mSpdToolbarMode
 * is shared by icon, status-bar and favorite-view lookups. init attaches the toolbar to the
 * hosting activity and wires the clicks, and bindMenuItem can only reach the more item once the
 * toolbar menu exists.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageView;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;
import me.ele.cart.CartManager;
import me.ele.globalnavibar.toolbar.GNBMoreMenu;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.shopdetailv2.header.model.StoreHeaderModel;
import me.ele.shopdetailv2.im.ImJumpViewBinder;
import me.ele.shopdetailv2.im.IMViewModel;
import me.ele.shopdetailv2.utils.BaseUtils;
import me.ele.android.wm_framework.utils.SpmTrackUtils;
import me.ele.wm.utils.SlsUtils;

public class SpdNavigatorLayoutV90 extends FrameLayout implements ShopNavigator {

    /**
     * Per-class hook checked at the top of every method: when AndroidInstantRuntime reports
     * support for the method's string key, the arguments are forwarded to this object and the
     * method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Scroll thresholds in pixels, filled in initFuncParams. mPreScrollHeight is the expanded
     * height from NavigatorDimens, mHongbaoScrollHeight adds 10dp to it and is where the normal
     * coupon icon starts to appear, and mPostScrollHeight is the offset at which every cross-fade
     * reaches its end state and the denominator of every fade fraction.
     */
    int mPreScrollHeight;
    int mPostScrollHeight;
    int mHongbaoScrollHeight;
    /**
     * Offset range, from NavigatorDimens, over which the round search icon shrinks and slides left
     * before the wide search box replaces it in updateSearchViewAnim; also used as that slide
     * distance.
     */
    int mSearchIconX;
    int mCollectLightIconWidth;
    int mCollectDarkIconWidth;
    int mIMDarkIconX;
    int mCollectDarkIconX;
    /**
     * Width the search box grows by when fully collapsed; recomputed by getSearchViewWidth from
     * the current coupon and IM flags.
     */
    int mSearchViewWidth;
    @Nullable
    private StoreHeaderModel navigatorModel;
    private Toolbar vToolbar;
    private View vToolBarBg;
    private RoundRectView vSearch;
    private EleImageView vHongbaoIcon;
    private EleImageView vSearchIcon;
    private EleImageView vCollectIcon;
    private EleImageView vEIIMIcon;
    private EleImageView vCollectDarkIcon;
    private EleImageView vEIIMDarkIcon;
    private TextView vCollectNotice;
    private View mCollect;
    private MenuItem mMoreItem;
    /**
     * Current LIGHT or DARK icon theme. Written by onModeUpdate, onDataUpdate and updateViewMode,
     * and read by bindView, getFavorView, updateStatusBar and the refreshLight/refreshDark checks.
     */
    private NavigatorIconResources.Theme2 mSpdToolbarMode;
    /**
     * Last absolute offset handled by onOffsetChanged; used to skip repeated offsets and to replay
     * the coupon animation at the current scroll position after updateHongbaoView rebuilds the
     * coupon views.
     */
    private int mPreVerticalOffset;
    private boolean mScrolled;
    /**
     * Toolbar-background fraction from the previous scroll step, kept so the status bar is
     * switched only when the fraction crosses 0.5 rather than on every step.
     */
    private float mLastAlpha = 0;
    private String shopId;
    private boolean hasAttractive;
    private boolean mFavored;
    private ShopHeaderListener shopHeaderListener;
    private View vSearchContainer;
    private ViewGroup mVGHongbao;
    private TextView mTvHongbaoNotice;
    private CardView mDeliveryContainer;
    private TextView mDeliveryTakeOutText;
    private TextView mDeliveryPickUpText;
    private CardView mDeliveryTakeOutContainer;
    private CardView mDeliveryPickUpContainer;
    private TextView mDeliveryBubble;
    /**
     * Becomes true once the user switches business type with the delivery switch; from then on
     * updateDeliveryBubble hides the tip instead of showing it.
     */
    private boolean mShowDeliveryBubble;
    private FrameLayout mDeliveryBubbleContainer;
    private View mImView;
    /**
     * Entrance type of the normal coupon, copied from the red envelope model and sent with coupon
     * tracking as entrance_type; stays 1 until a normal coupon is bound.
     */
    private int hongbaoEntranceType = 1;

    /**
     * Result of the IM binder's bindViews. updateSearch reads it to pick margins, so setupIM has
     * to run before updateSearch.
     */
    private boolean showIM = true;
    private boolean showHongbao;
    private IMViewModel mIMViewModel;
    private ImJumpViewBinder mIMViewImpl;
    private View mIconContainer;

    /**
     * Status-bar and action-bar heights in pixels, captured once in initFuncParams.
     */
    int STATUS_BAR_HEIGHT = 0;
    int TOOLBAR_BAR_HEIGHT = 0;
    private int mShopCartType = 0;
    /**
     * -1 marks a color not yet resolved; setNavigatorLayoutBackgroundColor fills both lazily on
     * first use.
     */
    private int mWhite = -1;
    private int mTabCollapsed = -1;
    private ImageView mMoreItemIconView;
    private TextView mTvSmartHongbaoNotice;
    private EleImageView mSmartWhiteHongbaoIcon;
    private EleImageView mSmartRedHongbaoIcon;
    /**
     * True when the model's favored info carries a non-zero activity id; reset to false on every
     * data update and required for the favorite notice to be shown.
     */
    private boolean showNotice;
    /**
     * Pending pop-up parameters from setSmartPopParams. While non-null they make
     * showSmartHongbao(model) true for any model with a red envelope; updateHongbaoView copies
     * them for a one-time pop-up and clears the field.
     */
    private JSONObject mSmartPopParams;
    /**
     * Whether the countdown coupon is on screen, as decided by updateHongbaoView and read by the
     * scroll animations and updateSearch. Distinct from the showSmartHongbao() methods, which
     * re-evaluate the model and mSmartPopParams each call.
     */
    private boolean showSmartHongbao;
    /**
     * Last formatted countdown text, without the random tenths digit appended for display.
     */
    private String mSmartCountDownTime;
    /**
     * The one countdown timer updateHongbaoView starts; it is cancelled before a replacement is
     * created, so two timers never write the notice at once.
     */
    private CountDownTimer mCountDownTimerMills;
    private boolean showNormalHongbao;
    private View vIMDarkIcon;
    private View vIMIcon;
    private View mAnchorView;
    private ViewGroup mSmartVGHongbao;

    public SpdNavigatorLayoutV90(Context context) {
        this(context, null);
    }

    public SpdNavigatorLayoutV90(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so inflation and the measurement setup in initView run for
     * code-created and XML-inflated instances alike.
     */
    public SpdNavigatorLayoutV90(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the navigator layout into this view, looks up each child once and assigns the
     * default local drawables so later code uses fields instead of lookups. The delivery switch
     * stays inside its ViewStub until data needs it. initFuncParams is called last because
     * getSearchViewWidth inside it edits vSearch's layout params, which exist only after
     * inflation.
     */
    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "23255")) {
            $ipChange.ipc$dispatch("23255", new Object[]{this});
            return;
        }

        inflate(getContext(), R.layout.spd2_navigator_layout_v90, this);
        vToolBarBg = findViewById(R.id.tool_bar_bg);
        vToolbar = (Toolbar) findViewById(R.id.toolbar);

        mIconContainer = findViewById(R.id.icon_container);

        vSearch = (RoundRectView) findViewById(R.id.search_view);
        vSearchIcon = (EleImageView) findViewById(R.id.search_icon_view);
        vSearchIcon.setImageResource(R.drawable.spd2_search_light_v);
        vSearchContainer = findViewById(R.id.top_search_container);

        mVGHongbao = (ViewGroup) findViewById(R.id.vg_hongbao);
        mTvHongbaoNotice = (TextView) findViewById(R.id.hongbao_notice);
        vHongbaoIcon = (EleImageView) findViewById(R.id.hongbao_icon_view);
        mCollect = findViewById(R.id.collect);
        vCollectDarkIcon = (EleImageView) findViewById(R.id.collect_dark_icon_view);
        vCollectDarkIcon.setImageResource(R.drawable.spd2_collect_heart_dark);
        vCollectIcon = (EleImageView) findViewById(R.id.collect_icon_view);
        vCollectIcon.setImageResource(R.drawable.spd2_collect_heart_light);
        vCollectNotice = (TextView) findViewById(R.id.favor_notice);
        vIMIcon = findViewById(R.id.im_icon_view);
        vEIIMIcon = (EleImageView) findViewById(R.id.ei_im_icon);
        vEIIMIcon.setImageResource(R.drawable.spd2_im);
        vIMDarkIcon = findViewById(R.id.im_dark_icon_view);
        vEIIMDarkIcon = (EleImageView) findViewById(R.id.ei_im_icon_dark);
        vEIIMDarkIcon.setImageResource(R.drawable.spd2_im_dark);

        mSmartVGHongbao = (ViewGroup) findViewById(R.id.vg_hongbao_smart);
        mSmartWhiteHongbaoIcon = (EleImageView) findViewById(R.id.hongbao_icon_view_smart_white);
        mSmartRedHongbaoIcon = (EleImageView) findViewById(R.id.hongbao_icon_view_smart_red);

        mImView = findViewById(R.id.im_view);
        mTvSmartHongbaoNotice = (TextView) findViewById(R.id.hongbao_notice_smart);

        initFuncParams();
    }

    /**
     * Meant to run after the toolbar menu has been created, since it looks up the action_more item
     * there. It sets the back button's content description, makes the back icon fully opaque,
     * rebinds the more icon to the current theme and refreshes the favorite notice.
     * getNavigationIcon is dereferenced directly, so the toolbar must already have a navigation
     * icon.
     */
    @Override
    public void bindMenuItem() {
        if (AndroidInstantRuntime.support($ipChange, "23166")) {
            $ipChange.ipc$dispatch("23166", new Object[]{this});
            return;
        }

        mMoreItem = vToolbar.getMenu().findItem(R.id.action_more);
        vToolbar.setNavigationContentDescription("返回");
        vToolbar.getNavigationIcon().setAlpha(255);
        bindView();
        updateNoticeView();
    }

    /**
     * Returns early until bindMenuItem has found the more item. It caches the more menu's inner
     * image so updateNavigationIcon can swap it later, paints the menu black when the model's
     * store deco type is 1, then reapplies the current theme's icons.
     */
    private void bindView() {
        if (AndroidInstantRuntime.support($ipChange, "23173")) {
            $ipChange.ipc$dispatch("23173", new Object[]{this});
            return;
        }

        if (mMoreItem == null) {
            return;
        }
        View view = mMoreItem.getActionView();
        if (view != null) {
            mMoreItemIconView = (ImageView) view.findViewById(R.id.more_icon);
            if (navigatorModel != null && navigatorModel.getStoreDecoType() == 1) {
                ((GNBMoreMenu) view).setColor(getResources().getColor(R.color.black));
            }
        }
        updateNavigationIcon(mSpdToolbarMode);
    }

    /**
     * Stores the shop id used by IM binding, cart business-type lookups, refresh broadcasts and
     * tracking; init sets the same field.
     */
    public void setShopId(String shopId) {
        if (AndroidInstantRuntime.support($ipChange, "23325")) {
            $ipChange.ipc$dispatch("23325", new Object[]{this, shopId});
            return;
        }

        this.shopId = shopId;
    }

    /**
     * Only the value 2 changes behavior here: tapping the pick-up option then shows a toast.
     */
    public void setShopCartType(int shopCartType) {
        if (AndroidInstantRuntime.support($ipChange, "23321")) {
            $ipChange.ipc$dispatch("23321", new Object[]{this, new Integer(shopCartType)});
            return;
        }

        mShopCartType = shopCartType;
    }

    /**
     * Sets the shop id, attaches the toolbar to the activity, reports the search exposure and
     * installs the click handlers. Each handler forwards to shopHeaderListener only if one is set,
     * so clicks before setShopHeaderListener still record search or coupon tracking but otherwise
     * do nothing.
     */
    @Override
    public void init(String shopId) {
        if (AndroidInstantRuntime.support($ipChange, "23226")) {
            $ipChange.ipc$dispatch("23226", new Object[]{this, shopId});
            return;
        }

        this.shopId = shopId;
        initToolbar();
        BaseUtils.trackExpo("exposure_search", "search", "1", shopId);
        // The wide search box and the round search icon both open search; both are tracked against
        // vSearch, told apart by the spmd value "float" or "icon".
        vSearch.setOnClickListener(new SafeClickListener2() {
            private static transient IpChange $ipChange;

            @Override
            public void onSingleClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "23098")) {
                    $ipChange.ipc$dispatch("23098", new Object[]{this, v});
                    return;
                }

                if (shopHeaderListener != null) {
                    shopHeaderListener.onSearchClick();
                }
                trackSearchClick(vSearch, "float");
            }
        });
        vSearchIcon.setOnClickListener(new SafeClickListener2() {
            private static transient IpChange $ipChange;

            @Override
            public void onSingleClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "23046")) {
                    $ipChange.ipc$dispatch("23046", new Object[]{this, v});
                    return;
                }

                if (shopHeaderListener != null) {
                    shopHeaderListener.onSearchClick();
                }
                trackSearchClick(vSearch, "icon");
            }
        });

        // The normal coupon icon and the countdown coupon group share onHongbaoClick; the
        // countdown one is tracked against its red icon because the group itself has no exposure
        // of its own under that view.
        vHongbaoIcon.setOnClickListener(new SafeClickListener2() {
            private static transient IpChange $ipChange;

            @Override
            public void onSingleClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "23010")) {
                    $ipChange.ipc$dispatch("23010", new Object[]{this, v});
                    return;
                }

                if (shopHeaderListener != null) {
                    shopHeaderListener.onHongbaoClick(v);
                }
                trackHongbaoClick(vHongbaoIcon);
            }
        });

        mSmartVGHongbao.setOnClickListener(new SafeClickListener2() {
            private static transient IpChange $ipChange;

            @Override
            public void onSingleClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "23014")) {
                    $ipChange.ipc$dispatch("23014", new Object[]{this, v});
                    return;
                }

                if (shopHeaderListener != null) {
                    shopHeaderListener.onHongbaoClick(v);
                }
                trackHongbaoClick(mSmartRedHongbaoIcon);
            }
        });

        // Both heart icons route to onFavorClick and pass the tapped view, since either may be the
        // visible one depending on the theme and scroll position.
        vCollectIcon.setOnClickListener(new SafeClickListener2() {
            private static transient IpChange $ipChange;

            @Override
            public void onSingleClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "23395")) {
                    $ipChange.ipc$dispatch("23395", new Object[]{this, v});
                    return;
                }

                if (shopHeaderListener != null) {

                    shopHeaderListener.onFavorClick(v);
                }
            }
        });

        vCollectDarkIcon.setOnClickListener(new SafeClickListener2() {
            private static transient IpChange $ipChange;

            @Override
            public void onSingleClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "23398")) {
                    $ipChange.ipc$dispatch("23398", new Object[]{this, v});
                    return;
                }

                if (shopHeaderListener != null) {

                    shopHeaderListener.onFavorClick(v);
                }
            }
        });

    }

    /**
     * Casts the hosting activity to BaseActivity, so this view only works inside one. The toolbar
     * becomes the support action bar, up navigation is enabled, and setDisplayOptions with a zero
     * value and the DISPLAY_SHOW_TITLE mask clears just the title flag, leaving other options
     * untouched.
     */
    private void initToolbar() {
        if (AndroidInstantRuntime.support($ipChange, "23253")) {
            $ipChange.ipc$dispatch("23253", new Object[]{this});
            return;
        }

        BaseActivity activity = (BaseActivity) ViewUtils5.getActivity(this);
        activity.setSupportActionBar(vToolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
    }

    @Override
    public View getSearchView() {
        if (AndroidInstantRuntime.support($ipChange, "23204")) {
            return (View) $ipChange.ipc$dispatch("23204", new Object[]{this});
        }

        return vSearch;
    }

    @Override
    public void setAnchorView(View anchorView) {
        if (AndroidInstantRuntime.support($ipChange, "23305")) {
            $ipChange.ipc$dispatch("23305", new Object[]{this, anchorView});
            return;
        }

        mAnchorView = anchorView;
    }

    @Override
    public void setShopHeaderListener(ShopHeaderListener shopHeaderListener) {
        if (AndroidInstantRuntime.support($ipChange, "23323")) {
            $ipChange.ipc$dispatch("23323", new Object[]{this, shopHeaderListener});
            return;
        }

        this.shopHeaderListener = shopHeaderListener;
    }

    @Override
    public void setNavigationOnClickListener(OnClickListener onClickListener) {
        if (AndroidInstantRuntime.support($ipChange, "23310")) {
            $ipChange.ipc$dispatch("23310", new Object[]{this, onClickListener});
            return;
        }

        vToolbar.setNavigationOnClickListener(onClickListener);
    }

    /**
     * Updates both heart icons and then the notice, because a favored shop hides the favorite
     * notice.
     */
    @Override
    public void setFavored(boolean favored) {
        if (AndroidInstantRuntime.support($ipChange, "23307")) {
            $ipChange.ipc$dispatch("23307", new Object[]{this, new Boolean(favored)});
            return;
        }

        mFavored = favored;
        updateCollectIcon();
        updateNoticeView();
    }

    /**
     * Resolves the heart drawable for the given theme from the current mFavored value, so mFavored
     * has to be updated before this is called.
     */
    private int getFavorItemResId(NavigatorIconResources.Theme2 mode) {
        if (AndroidInstantRuntime.support($ipChange, "23190")) {
            return ((Integer) $ipChange.ipc$dispatch("23190", new Object[]{this, mode})).intValue();
        }

        return NavigatorIconResources.getFavorIconRes(mode, mFavored);
    }

    /**
     * Returns whichever heart matches the current theme: the light icon in the LIGHT theme, the
     * dark icon otherwise.
     */
    @Override
    public View getFavorView() {
        if (AndroidInstantRuntime.support($ipChange, "23191")) {
            return (View) $ipChange.ipc$dispatch("23191", new Object[]{this});
        }

        if (NavigatorIconResources.isLightTheme(mSpdToolbarMode)) {
            return vCollectIcon;
        } else {
            return vCollectDarkIcon;
        }
    }

    @Override
    public void onDataUpdate(StoreHeaderModel navigatorModel) {
        if (AndroidInstantRuntime.support($ipChange, "23260")) {
            $ipChange.ipc$dispatch("23260", new Object[]{this, navigatorModel});
            return;
        }
        // Cleared on each update, so a model without favored info removes any notice left from the
        // previous model.
        showNotice = false;
        // old and countDown are taken from the previous model before it is replaced. old is true
        // when there was no previous model or it already showed the countdown coupon;
        // updateHongbaoView uses it to decide whether the countdown text starts visible.
        boolean old = (this.navigatorModel == null || showSmartHongbao());
        // countDown is false only for the first model that would show the countdown coupon with
        // 3600 seconds or more left. Example: a first model with 7200 seconds gives false, so the
        // normal coupon is shown instead, while 1800 seconds gives true. A null model
        // short-circuits at the second test, so getRedEnvelope is never called on it.
        boolean countDown = (this.navigatorModel != null || !showSmartHongbao(navigatorModel)
                || navigatorModel.getRedEnvelope().getCountDown() < 60 * 60);
        this.navigatorModel = navigatorModel;
        if (navigatorModel != null && navigatorModel.getFavored() != null) {
            showNotice = (navigatorModel.getFavored().getActivityId() != 0);
        }

        StoreHeaderModel.EntranceInfo went = (navigatorModel != null) ? navigatorModel.getStoreIm() : null;
        // On narrow screens with delivery data, the favorite, IM and both coupon views get 15dp
        // left margins and the icon container a 56dp right margin to make room in the toolbar.
        if (showSmallSpace(navigatorModel)) {
            updateLeftWhenSmall(mCollect);
            updateLeftWhenSmall(mImView);
            updateLeftWhenSmall(mSmartVGHongbao);
            updateLeftWhenSmall(mVGHongbao);
            if (mIconContainer != null) {
                ViewGroup.LayoutParams layoutParams = mIconContainer.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = ScreenUtil2.dpToPxRounded(56f);
                    mIconContainer.setLayoutParams(layoutParams);
                }
            }

        }
        // Order matters: setupIM sets showIM, updateHongbaoView sets showHongbao and
        // showSmartHongbao, and updateSearch reads all three to size the search box and its
        // container.
        setupIM(went);
        updateHongbaoView(old, countDown);
        updateSearch(navigatorModel);
        // The placeholder text is replaced only by a non-empty model value; otherwise the previous
        // text stays.
        if (navigatorModel != null) {
            StoreHeaderModel.EntranceInfo into = navigatorModel.getSearch();
            if (into != null) {
                String go = into.getText();
                if (!TextUtils.isEmpty(go)) {
                    vSearch.setText(go);
                }
            }
        }
        // For store deco type 1 the DARK theme is pinned, the search icon is loaded from the
        // model's V2 URL, only the dark IM and heart icons are shown, and the status bar is made
        // transparent. If bindMenuItem has not run yet, the method returns before painting the
        // more menu; bindView paints it black later.
        if (navigatorModel != null && navigatorModel.getStoreDecoType() == 1) {
            mSpdToolbarMode = NavigatorIconResources.Theme2.DARK;
            updateNavigationIcon(mSpdToolbarMode);
            vSearchIcon.setImageUrl(navigatorModel.getSearch().getIconUrlV2());
            vIMIcon.setAlpha(0.0F);
            vIMDarkIcon.setAlpha(1.0F);
            setViewGone(vIMIcon);

            vCollectIcon.setAlpha(0.0F);
            setViewGone(vCollectIcon);
            setViewVisible(vCollectDarkIcon);
            vCollectDarkIcon.setAlpha(1.0F);
            Window window = ViewUtils5.getActivity(getContext()).getWindow();
            StatusBarUtils2.setStatusBarTransparent(window, true);
            MenuItem item = mMoreItem;
            if (item == null) {
                return;
            }
            ((GNBMoreMenu) item.getActionView()).setColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Sets a 15dp left margin; null views and views whose params have no margins are left as they
     * are.
     */
    private void updateLeftWhenSmall(View view) {
        if (AndroidInstantRuntime.support($ipChange, "23371")) {
            $ipChange.ipc$dispatch("23371", new Object[]{this, view});
            return;
        }

        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = ScreenUtil2.dpToPxRounded(15f);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Packs the IM entrance fields into a JSONObject for the binder; with null params the object
     * is empty and the session id is null. The binder and view model are created once and reused
     * across data updates, while shop id and session id are refreshed each time. The host context
     * must be a FragmentActivity.
     */
    private void setupIM(StoreHeaderModel.EntranceInfo params) {
        if (AndroidInstantRuntime.support($ipChange, "23340")) {
            $ipChange.ipc$dispatch("23340", new Object[]{this, params});
            return;
        }

        JSONObject jo = new JSONObject();
        if (params != null) {
            jo.put("userTrack", params.getUserTrack());
            jo.put("jumpLink", params.getJumpLink());
            jo.put("imSessionId", params.getImSessionId());
            jo.put("customerService", params.isCustomerService());
        }
        String sessionId = jo.getString("imSessionId");
        if (mIMViewImpl == null) {
            mIMViewImpl = new ImJumpViewBinder((FragmentActivity) getContext(), "shop");
        }
        mIMViewImpl.setShopId(shopId);
        if (mIMViewModel == null) {
            mIMViewModel = IMViewModel.attach((FragmentActivity) getContext(), mIMViewImpl);
        }
        if (mIMViewModel != null) {
            mIMViewModel.setShopId(shopId);
            mIMViewModel.setSessionId(sessionId);
        }
        // Remote icons replace the local ones only for customer-service entrances and only when a
        // URL is present; the V2 URL goes to the dark icon.
        if (params != null && params.isCustomerService()) {
            String iconText = params.getIconUrl();

            if (vEIIMIcon != null && !TextUtils.isEmpty(iconText)) {
                vEIIMIcon.setImageUrl(iconText);
            }
            iconText = params.getIconUrlV2();
            if (vEIIMDarkIcon != null && !TextUtils.isEmpty(iconText)) {
                vEIIMDarkIcon.setImageUrl(iconText);
            }
        }
        // bindViews receives the light and dark icons plus their red dots and returns whether IM
        // is shown. A true result makes mImView visible; a false one leaves its visibility as it
        // was.
        showIM = mIMViewImpl.bindViews(new View[]{findViewById(R.id.im_icon_view), findViewById(R.id.im_dark_icon_view)},
                new View[]{findViewById(R.id.im_red_dot), findViewById(R.id.im_red_dot_dark)},
                jo, new ImJumpViewBinder.JumpLinkFilter(), new ImJumpViewBinder.UserTrackMapper());
        if (showIM) {
            setViewVisible(mImView);
        }
    }

    /**
     * Sizes the search box and then its container. The container's right margin defaults to 106dp;
     * with both IM and the countdown coupon it uses the spd2 dimension, with only one of them the
     * spd dimension, and on narrow screens with delivery data it is reduced by 15dp or 10dp
     * respectively.
     */
    private void updateSearch(StoreHeaderModel model) {
        if (AndroidInstantRuntime.support($ipChange, "23376")) {
            $ipChange.ipc$dispatch("23376", new Object[]{this, model});
            return;
        }

        // This margin depends only on showIM; getSearchViewWidth then sets the margin again from
        // NavigatorDimens before computing the growth width.
        int rightMargin = BaseApplication.get().getResources().getDimensionPixelOffset(showIM ? R.dimen.spd2_search_container_margin_right : R.dimen.spd_search_container_margin_right);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vSearch.getLayoutParams();
        params.rightMargin = rightMargin;
        vSearch.setLayoutParams(params);
        mSearchViewWidth = getSearchViewWidth(showHongbao, showIM);
        vSearch.setRectWidthSpan(mSearchViewWidth);
        rightMargin = ScreenUtil2.dpToPx(106f);
        if (showIM && this.showSmartHongbao) {
            rightMargin = BaseApplication.get().getResources().getDimensionPixelOffset(R.dimen.spd2_search_container_margin_right);
            if (showSmallSpace(model)) {
                rightMargin -= ScreenUtil2.dpToPxRounded(15f);
            }
        } else if (showIM || showSmartHongbao) {
            rightMargin = BaseApplication.get().getResources().getDimensionPixelOffset(R.dimen.spd_search_container_margin_right);
            if (showSmallSpace(model)) {
                rightMargin -= ScreenUtil2.dpToPxRounded(10f);
            }

        }
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) vSearchContainer.getLayoutParams();
        mlp.rightMargin = rightMargin;
        vSearchContainer.setLayoutParams(mlp);
        updateDeliveryContainer(model);
    }

    /**
     * Acts only when the model has a delivery entrance with at least two business types. The first
     * entry is treated as take-out and the second as pick-up; further entries are ignored.
     */
    private void updateDeliveryContainer(StoreHeaderModel model) {
        if (AndroidInstantRuntime.support($ipChange, "23360")) {
            $ipChange.ipc$dispatch("23360", new Object[]{this, model});
            return;
        }

        if (model == null) {
            return;
        }
        if (model.getDeliveryBusinessInfo() == null) {
            return;
        }
        StoreHeaderModel.EntranceInfo info = model.getDeliveryBusinessInfo();
        List<StoreHeaderModel.BusinessTypeInfo> businessTypeInfoList = info.getBusinessTypeInfoList();
        if (CollectionUtils2.isCollectionEmpty(businessTypeInfoList)) {
            return;
        }
        if (businessTypeInfoList.size() < 2) {
            return;
        }
        // The switch is inflated on first use. For display types other than "big" it is shown at
        // once; for "big" it stays invisible until updateDeliveryView fades it in as the header
        // collapses.
        initDeliveryContainer();
        if (!"big".equals(info.getDisplayType())) {
            findViewById(R.id.delivery_parent).setAlpha(1f);
            findViewById(R.id.delivery_parent).setVisibility(VISIBLE);
        }
        final StoreHeaderModel.BusinessTypeInfo takeOutInfo = businessTypeInfoList.get(0);
        final StoreHeaderModel.BusinessTypeInfo pickUpInfo = businessTypeInfoList.get(1);
        mDeliveryTakeOutText.setText(takeOutInfo.getBusinessTypeName());
        mDeliveryPickUpText.setText(pickUpInfo.getBusinessTypeName());
        // The selected side is the one whose business type equals the cart's current type for this
        // shop. setSelectDeliveryTakeOut sets the card backgrounds and selected flags, then
        // initSelectDeliveryTakeOutText replaces the swapped label colors with fixed ones.
        setSelectDeliveryTakeOut(takeOutInfo.getBusinessType() == CartManager.getBusinessType2(shopId));
        initSelectDeliveryTakeOutText(takeOutInfo.getBusinessType() == CartManager.getBusinessType2(shopId));
        updateDeliveryBubble(mDeliveryPickUpText, pickUpInfo);
        // Acts only when the cart's type differs from take-out, which keeps the color swap in
        // setSelectDeliveryTakeOut aligned with the real selection. It stores the new type in the
        // cart, updates the global tracking property, re-runs exposure tracking, broadcasts a shop
        // reload and stops the bubble from showing again.
        mDeliveryTakeOutContainer.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "23104")) {
                    $ipChange.ipc$dispatch("23104", new Object[]{this, v});
                    return;
                }

                SpmTrackUtils.trackClick(v, takeOutInfo.getUserTrack());
                if (CartManager.getBusinessType2(shopId) != takeOutInfo.getBusinessType()) {
                    CartManager.getInstance().setItemQuantity(shopId, takeOutInfo.getBusinessType());
                    setSelectDeliveryTakeOut(true);
                    LTracker.updateGlobalProperty("businessType", takeOutInfo.getBusinessType() + "");
                    LTracker.refreshExpo();
                    refreshShop();
                    mShowDeliveryBubble = true;
                }
            }
        });
        SpmTrackUtils.trackExposure(mDeliveryTakeOutContainer, takeOutInfo.getUserTrack());
        // Same flow as take-out, plus two steps that run on every tap, even when pick-up is
        // already selected: the toast for shop cart type 2, and hiding the bubble container.
        mDeliveryPickUpContainer.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "23084")) {
                    $ipChange.ipc$dispatch("23084", new Object[]{this, v});
                    return;
                }

                SpmTrackUtils.trackClick(v, pickUpInfo.getUserTrack());
                if (mShopCartType == 2) {
                    NaiveToast.makeActivityToast(getResources().getString(R.string.pick_up_toast), 1500).show();
                }
                if (CartManager.getBusinessType2(shopId) != pickUpInfo.getBusinessType()) {
                    CartManager.getInstance().setItemQuantity(shopId, pickUpInfo.getBusinessType());
                    setSelectDeliveryTakeOut(false);
                    LTracker.updateGlobalProperty("businessType", pickUpInfo.getBusinessType() + "");
                    LTracker.refreshExpo();
                    refreshShop();
                    mShowDeliveryBubble = true;
                }
                mDeliveryBubbleContainer.setVisibility(View.GONE);
            }
        });
        // For store deco type 1 the switch is drawn on a light grey card with grey text for the
        // unselected label; the selected label keeps its color.
        if (model.getStoreDecoType() == 1) {
            mDeliveryContainer.setCardBackgroundColor(Color.parseColor("#EEEEEE"));
            int color = Color.parseColor("#999999");
            if (!mDeliveryTakeOutText.isSelected()) {
                mDeliveryTakeOutText.setTextColor(color);
            }
            if (!mDeliveryPickUpText.isSelected()) {
                mDeliveryPickUpText.setTextColor(color);
            }
        }
        SpmTrackUtils.trackExposure(mDeliveryPickUpContainer, pickUpInfo.getUserTrack());
    }

    /**
     * Shows the pick-up tip only while no switch has happened and pick-up is not selected, and
     * only if the business info has delivery tips; otherwise the bubble text view is hidden.
     */
    private void updateDeliveryBubble(final TextView deliveryPickUpText, final StoreHeaderModel.BusinessTypeInfo businessInfo) {
        if (AndroidInstantRuntime.support($ipChange, "23358")) {
            $ipChange.ipc$dispatch("23358", new Object[]{this, deliveryPickUpText, businessInfo});
            return;
        }

        if (!mShowDeliveryBubble && !deliveryPickUpText.isSelected()) {
            if (businessInfo != null && businessInfo.getDeliveryTips() != null) {
                String tipsStr = businessInfo.getDeliveryTips().getString("text");
                mDeliveryBubble.setText(tipsStr);
                // Posted so the label and container have been laid out before their screen
                // positions are read. The bubble's left padding is the label's center relative to
                // the container: a label at screen x 300 with width 80 inside a container at x 100
                // gives 300 - 100 + 40 = 240 pixels.
                deliveryPickUpText.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "23093")) {
                            $ipChange.ipc$dispatch("23093", new Object[]{this});
                            return;
                        }

                        int[] location = new int[2];
                        deliveryPickUpText.getLocationOnScreen(location);
                        int x = location[0];
                        int[] parentlocation = new int[2];
                        mDeliveryContainer.getLocationOnScreen(parentlocation);
                        int parentX = parentlocation[0];
                        x = x - parentX;
                        int paddingLeft = x + deliveryPickUpText.getWidth() / 2;
                        mDeliveryBubbleContainer.setPadding(paddingLeft, 0, 0, 0);
                        mDeliveryBubbleContainer.setVisibility(View.VISIBLE);
                        if (businessInfo.getDeliveryTips().getJSONObject("userTrack") != null) {
                            SpmTrackUtils.trackExposure(mDeliveryBubbleContainer, businessInfo.getDeliveryTips().getJSONObject("userTrack"));
                        }
                    }
                });
            }
        } else {
            mDeliveryBubble.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the page to reload through a LocalBroadcastManager broadcast whose params map carries
     * the shop id and refreshCart set to true.
     */
    private void refreshShop() {
        if (AndroidInstantRuntime.support($ipChange, "23301")) {
            $ipChange.ipc$dispatch("23301", new Object[]{this});
            return;
        }

        Intent intent = new Intent();
        intent.setAction("kWMSDShopDetailTryReloadNotification");
        HashMap<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("refreshCart", true);
        intent.putExtra("params", params);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * 设置选中外卖或者取餐的样式
     */
    private void setSelectDeliveryTakeOut(boolean takeOut) {
        if (AndroidInstantRuntime.support($ipChange, "23318")) {
            $ipChange.ipc$dispatch("23318", new Object[]{this, new Boolean(takeOut)});
            return;
        }

        // Swaps the two labels' current text colors instead of setting fixed ones, so it relies on
        // the labels already holding the selected and unselected colors and on being called only
        // when the selection changes; a second call for the same side would swap them back.
        TextView selectedText = takeOut ? mDeliveryTakeOutText : mDeliveryPickUpText;
        TextView unSelectedText = !takeOut ? mDeliveryTakeOutText : mDeliveryPickUpText;
        int selectColor = selectedText.getCurrentTextColor();
        int unSelectColor = unSelectedText.getCurrentTextColor();
        setSelectDeliveryTakeOutContainer(takeOut);
        selectedText.setTextColor(unSelectColor);
        unSelectedText.setTextColor(selectColor);
    }

    /**
     * 初始化设置选中外卖或者取餐的样式
     */
    private void initSelectDeliveryTakeOutText(boolean takeOut) {
        if (AndroidInstantRuntime.support($ipChange, "23248")) {
            $ipChange.ipc$dispatch("23248", new Object[]{this, new Boolean(takeOut)});
            return;
        }

        // Fixed starting colors: dark #191919 text for the selected label on its white card, white
        // text for the unselected label on the translucent switch.
        TextView selectedText = takeOut ? mDeliveryTakeOutText : mDeliveryPickUpText;
        TextView unSelectedText = !takeOut ? mDeliveryTakeOutText : mDeliveryPickUpText;
        selectedText.setTextColor(Color.parseColor("#191919"));
        unSelectedText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Exactly one card is white and the other transparent; the selected flags set here are what
     * updateDeliveryView and the deco-type branch check before recoloring unselected labels.
     */
    private void setSelectDeliveryTakeOutContainer(boolean takeOut) {
        if (AndroidInstantRuntime.support($ipChange, "23320")) {
            $ipChange.ipc$dispatch("23320", new Object[]{this, new Boolean(takeOut)});
            return;
        }

        setSelectDelivery(mDeliveryTakeOutContainer, mDeliveryTakeOutText, takeOut);
        setSelectDelivery(mDeliveryPickUpContainer, mDeliveryPickUpText, !takeOut);
    }

    private void setSelectDelivery(CardView container, TextView text, boolean selected) {
        if (AndroidInstantRuntime.support($ipChange, "23316")) {
            $ipChange.ipc$dispatch("23316", new Object[]{this, container, text, new Boolean(selected)});
            return;
        }

        container.setCardBackgroundColor(getResources().getColor(selected ? R.color.white : R.color.transparent));
        text.setSelected(selected);
    }

    /**
     * True only with delivery data on screens 360dp wide or less. Example: a 1080px screen at 3x
     * density is 360dp and qualifies; at 2.75x it is about 393dp and does not.
     */
    private boolean showSmallSpace(StoreHeaderModel model) {
        if (AndroidInstantRuntime.support($ipChange, "23343")) {
            return ((Boolean) $ipChange.ipc$dispatch("23343", new Object[]{this, model})).booleanValue();
        }

        return hasDeliveryData(model) && ScreenUtil2.pxToDp(ScreenUtil2.getScreenWidth()) <= 360;
    }

    /**
     * Needs only a non-empty business type list, unlike updateDeliveryContainer, which needs at
     * least two entries before it draws the switch.
     */
    private boolean hasDeliveryData(StoreHeaderModel model) {
        if (AndroidInstantRuntime.support($ipChange, "23214")) {
            return ((Boolean) $ipChange.ipc$dispatch("23214", new Object[]{this, model})).booleanValue();
        }

        if (model == null) {
            return false;
        }
        if (model.getDeliveryBusinessInfo() == null) {
            return false;
        }
        return CollectionUtils2.isCollectionNotEmpty(model.getDeliveryBusinessInfo().getBusinessTypeInfoList());
    }

    /**
     * For store deco type 1 the requested mode is ignored: icons stay DARK over a LIGHT
     * (transparent) background. Otherwise icons, background and status bar all follow the
     * requested mode.
     */
    @Override
    public void onModeUpdate(NavigatorIconResources.Theme2 mode) {
        if (AndroidInstantRuntime.support($ipChange, "23272")) {
            $ipChange.ipc$dispatch("23272", new Object[]{this, mode});
            return;
        }

        if (navigatorModel != null && navigatorModel.getStoreDecoType() == 1) {
            mSpdToolbarMode = NavigatorIconResources.Theme2.DARK;
            updateNavigationIcon(mSpdToolbarMode);
            updateBackground(NavigatorIconResources.Theme2.LIGHT);
            updateStatusBar();
        } else {
            mSpdToolbarMode = mode;
            updateNavigationIcon(mSpdToolbarMode);
            updateBackground(mode);
            updateStatusBar();
        }
    }

    /**
     * The favorite notice is visible only when the shop is not favored, the model enables a
     * notice, no countdown coupon applies, the favorite has not been clicked and the notice text
     * is non-empty; any one failing hides it.
     */
    private void updateNoticeView() {
        if (AndroidInstantRuntime.support($ipChange, "23374")) {
            $ipChange.ipc$dispatch("23374", new Object[]{this});
            return;
        }

        if (vCollectNotice != null) {
            vCollectNotice.setVisibility(
                    mFavored || !showNotice || showSmartHongbao() || hasFavorClicked() || TextUtils.isEmpty(getCollectText()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Reads the "hasFavorClicked" flag from the model's data center; a missing model or data
     * center counts as not clicked.
     */
    private boolean hasFavorClicked() {
        if (AndroidInstantRuntime.support($ipChange, "23217")) {
            return ((Boolean) $ipChange.ipc$dispatch("23217", new Object[]{this})).booleanValue();
        }

        return navigatorModel != null
                && navigatorModel.getDataCenter() != null
                && navigatorModel.getDataCenter().getBoolean("hasFavorClicked");
    }

    /**
     * Evaluates the countdown-coupon rule against the current model.
     */
    private boolean showSmartHongbao() {
        if (AndroidInstantRuntime.support($ipChange, "23346")) {
            return ((Boolean) $ipChange.ipc$dispatch("23346", new Object[]{this})).booleanValue();
        }

        return showSmartHongbao(navigatorModel);

    }

    /**
     * True when the red envelope has coupon type 7 with a positive countdown, or when pop-up
     * parameters are pending; a model without a red envelope is always false, even with pending
     * parameters.
     */
    private boolean showSmartHongbao(StoreHeaderModel navigatorModel) {
        if (AndroidInstantRuntime.support($ipChange, "23348")) {
            return ((Boolean) $ipChange.ipc$dispatch("23348", new Object[]{this, navigatorModel})).booleanValue();
        }

        if (navigatorModel == null || navigatorModel.getRedEnvelope() == null) {
            return false;
        }
        return (navigatorModel.getRedEnvelope().getCouponType() == 7 && navigatorModel.getRedEnvelope().getCountDown() > 0) || mSmartPopParams != null;
    }

    /**
     * Rebuilds the coupon entrance from the current model. It stops any running countdown, decides
     * between the normal and the countdown coupon, binds icons and tracking, starts a new timer
     * when needed, optionally opens the pending pop-up, then replays the scroll animation at the
     * last offset.
     */
    private void updateHongbaoView(boolean old, boolean countDown) {
        if (AndroidInstantRuntime.support($ipChange, "23365")) {
            $ipChange.ipc$dispatch("23365", new Object[]{this, new Boolean(old), new Boolean(countDown)});
            return;
        }

        cancelCountDown();
        showHongbao = (navigatorModel != null && navigatorModel.getRedEnvelope() != null);
        // When pop-up parameters were pending but no coupon, no countdown coupon, or a suppressed
        // countdown will show them, a "noHongbao" event is logged.
        if (mSmartPopParams != null && (!showHongbao || !showSmartHongbao() || !countDown)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("event", "noHongbao");
            SlsUtils.slsTrackTimingBase("smartCoupon", 0, map, null, true);
        }
        if (showHongbao) {
            // The countdown coupon and the pop-up both need cart business type 0.
            // showSmartHongbao() here still sees mSmartPopParams, which is cleared only
            // afterwards.
            int businessType = CartManager.getBusinessType2(shopId);
            showSmartHongbao = (showSmartHongbao() && countDown && businessType == 0);
            showNormalHongbao = !showSmartHongbao;
            JSONObject tempSmartPopParams = null;
            if (businessType == 0) {
                tempSmartPopParams = mSmartPopParams;
            }
            // Pending parameters are consumed by every data update with a red envelope, whether or
            // not the pop-up is opened.
            mSmartPopParams = null;
            // Exactly one of the two coupon forms is active. The normal icon prefers the V2 URL
            // and falls back to the first URL when V2 is empty.
            if (showNormalHongbao) {
                setViewGone(mSmartVGHongbao);

                String url = TextUtils.isEmpty(navigatorModel.getRedEnvelope().getIconUrlV2()) ? navigatorModel.getRedEnvelope().getIconUrl() : navigatorModel.getRedEnvelope().getIconUrlV2();
                vHongbaoIcon.setImageUrl(url);
                hongbaoEntranceType = navigatorModel.getRedEnvelope().getEntranceType();
                trackHongbaoExpo(vHongbaoIcon);
            }
            // The countdown group starts with the white icon visible and the red one gone;
            // updateSmartHongbaoViewAnim cross-fades them on scroll.
            if (showSmartHongbao) {
                mSmartVGHongbao.setVisibility(VISIBLE);
                trackHongbaoExpo(mSmartVGHongbao);

                setViewGone(mVGHongbao);
                setViewVisible(mSmartWhiteHongbaoIcon);
                setViewGone(mSmartRedHongbaoIcon);

                mSmartWhiteHongbaoIcon.setImageUrl(navigatorModel.getRedEnvelope().getIconUrl());
                mSmartRedHongbaoIcon.setImageUrl(navigatorModel.getRedEnvelope().getIconUrlV2());

                final int total = navigatorModel.getRedEnvelope().getCountDown();
                // The countdown text starts visible only when the previous model was absent or
                // already in countdown mode; otherwise it stays invisible until
                // setSmartHongbaoVisible runs.
                mTvSmartHongbaoNotice.setVisibility((old && total > 0) ? VISIBLE : INVISIBLE);

                // The text's minimum width follows the longest format it will use: 62dp with
                // hours, 55dp with minutes, 39dp for seconds only. Example: 3725 seconds gives 1
                // hour, so 62dp and an hour field throughout.
                if (total > 0) {
                    final int totalHoures = total / 3600;
                    final boolean isShowHour = totalHoures > 0;
                    if (totalHoures > 0) {
                        mTvSmartHongbaoNotice.setMinimumWidth(ScreenUtil2.dpToPx(62f));
                    } else if (total / 60 > 0) {
                        mTvSmartHongbaoNotice.setMinimumWidth(ScreenUtil2.dpToPx(55f));
                    } else {
                        mTvSmartHongbaoNotice.setMinimumWidth(ScreenUtil2.dpToPx(39f));
                    }
                    // Ticks every 100ms for total seconds. Example: 3724500ms left gives 3724
                    // seconds, 1 hour, 2 minutes and 4 seconds, shown as "01:02:04" plus a random
                    // tenths digit; the hour field is kept even after it reaches 0 when the start
                    // value had hours.
                    mCountDownTimerMills = new CountDownTimer(total * 1000, 100) {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (AndroidInstantRuntime.support($ipChange, "23119")) {
                                $ipChange.ipc$dispatch("23119", new Object[]{this, new Long(millisUntilFinished)});
                                return;
                            }

                            int seconds = (int) (millisUntilFinished / 1000);
                            int hours = seconds / 3600;
                            int minutes = (seconds % 3600) / 60;
                            int second = seconds % 60;

                            String hourText = isShowHour ? ((hours >= 10 ? hours + "" : "0" + hours) + ":") : "";
                            mSmartCountDownTime = hourText + (minutes >= 10 ? minutes + "" : "0" + minutes) + ":" + (second >= 10 ? second + "" : "0" + second);
                            // nextInt(9) + 1 yields a digit from 1 to 9, so the tenths place
                            // changes on each tick rather than reflecting real time.
                            String countDownText = mSmartCountDownTime + ("." + (new Random().nextInt(9) + 1));
                            mTvSmartHongbaoNotice.setText(countDownText);
                        }

                        // At zero the text is hidden, and 2 seconds later a
                        // "WMShopDetailLocalRefresh" broadcast with type "all" asks the page to
                        // reload, followed by a "countDownFinish" log.
                        @Override
                        public void onFinish() {
                            if (AndroidInstantRuntime.support($ipChange, "23113")) {
                                $ipChange.ipc$dispatch("23113", new Object[]{this});
                                return;
                            }

                            mTvSmartHongbaoNotice.setText("0");
                            mTvSmartHongbaoNotice.setVisibility(INVISIBLE);
                            MainHandler2.UiHandler.postDelayed(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    if (AndroidInstantRuntime.support($ipChange, "23102")) {
                                        $ipChange.ipc$dispatch("23102", new Object[]{this});
                                        return;
                                    }

                                    Intent intent = new Intent();
                                    intent.setAction("WMShopDetailLocalRefresh");
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("shopId", shopId);
                                    params.put("type", "all");
                                    intent.putExtra("params", params);
                                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("event", "countDownFinish");
                                    SlsUtils.slsTrackTimingBase("smartCoupon", 1, map, null, true);
                                }
                            }, 2000);
                        }
                    };
                    mCountDownTimerMills.start();
                    // The countdown text is revealed only when less than an hour remains, 5
                    // seconds after start if a pop-up is pending and at once otherwise;
                    // setSmartHongbaoVisible re-checks the rule when it runs.
                    MainHandler2.UiHandler.postDelayed(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "23390")) {
                                $ipChange.ipc$dispatch("23390", new Object[]{this});
                                return;
                            }

                            if (total < 60 * 60) {
                                setSmartHongbaoVisible();
                            }
                        }
                    }, CollectionUtils2.isMapNotEmpty(tempSmartPopParams) ? 5000 : 0);
                }
            }

            // Posted so the red icon has a screen position. The pop-up route gets that position in
            // dp plus 11 as fromX and fromY: an icon at 330px on a 3x screen gives 121. Nothing is
            // dispatched without non-empty parameters and a scheme.
            final JSONObject popParams = tempSmartPopParams;
            mSmartRedHongbaoIcon.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "23143")) {
                        $ipChange.ipc$dispatch("23143", new Object[]{this});
                        return;
                    }

                    if (CollectionUtils2.isMapNotEmpty(popParams)) {
                        String scheme = popParams.getString("scheme");
                        int[] location = new int[2];
                        mSmartRedHongbaoIcon.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        popParams.put("fromX", ScreenUtil2.pxToDp(x) + 11);
                        popParams.put("fromY", ScreenUtil2.pxToDp(y) + 11);
                        if (!TextUtils.isEmpty(scheme)) {
                            RouteRequest.Builder builder = RouteRequest.newBuilder(getContext(), scheme);
                            builder.putParam("params", popParams);
                            builder.dispatch();
                        }
                    }
                }
            });
            // Replays the coupon animation at the current scroll position so newly bound icons
            // match the header's state.
            updateHongbaoViewAnim(mPreVerticalOffset);
        }
    }

    /**
     * Chooses the tab_collapsed color when show is true and white otherwise for the toolbar
     * background layer.
     */
    @Override
    public void setNavigatorLayoutBackgroundColor(boolean show) {
        if (AndroidInstantRuntime.support($ipChange, "23313")) {
            $ipChange.ipc$dispatch("23313", new Object[]{this, new Boolean(show)});
            return;
        }

        if (mWhite == -1) {
            mWhite = ResourceHelper.getColor(R.color.white);
        }
        if (mTabCollapsed == -1) {
            mTabCollapsed = ResourceHelper.getColor(R.color.tab_collapsed);
        }
        int color = show ? mTabCollapsed : mWhite;
        vToolBarBg.setBackgroundColor(color);
    }

    /**
     * Transparent for the LIGHT theme and opaque white for DARK, set on this whole layout.
     */
    private void updateBackground(NavigatorIconResources.Theme2 mode) {
        if (AndroidInstantRuntime.support($ipChange, "23354")) {
            $ipChange.ipc$dispatch("23354", new Object[]{this, mode});
            return;
        }

        setBackgroundColor(NavigatorIconResources.isLightTheme(mode) ? 0x0 : 0xFFFFFFFF);
    }

    /**
     * Passes true to setStatusBarTransparent for the DARK theme and false for LIGHT.
     */
    private void updateStatusBar() {
        if (AndroidInstantRuntime.support($ipChange, "23383")) {
            $ipChange.ipc$dispatch("23383", new Object[]{this});
            return;
        }

        Window window = ViewUtils5.getActivity(getContext()).getWindow();
        StatusBarUtils2.setStatusBarTransparent(window, !NavigatorIconResources.isLightTheme(mSpdToolbarMode));
    }

    /**
     * Sets the back icon, the more item's icon and the cached image inside the more action view
     * for the given theme; each target is skipped while it is not bound.
     */
    private void updateNavigationIcon(NavigatorIconResources.Theme2 mode) {
        if (AndroidInstantRuntime.support($ipChange, "23372")) {
            $ipChange.ipc$dispatch("23372", new Object[]{this, mode});
            return;
        }

        if (vToolbar != null) {
            vToolbar.setNavigationIcon(NavigatorIconResources.getIconRes(mode, NavigatorIconResources.IconType.BACK_V));
        }
        if (mMoreItem != null) {
            mMoreItem.setIcon(NavigatorIconResources.getIconRes(mode, NavigatorIconResources.IconType.MORE_V));
        }
        if (mMoreItemIconView != null) {
            mMoreItemIconView.setImageResource(NavigatorIconResources.getIconRes(mode, NavigatorIconResources.IconType.MORE_V));
        }
    }

    /**
     * Each heart keeps its own theme's drawable (LIGHT for the light icon, DARK for the dark one)
     * because both are cross-faded during scroll. Content descriptions follow mFavored, and the
     * notice text is refreshed here.
     */
    private void updateCollectIcon() {
        if (AndroidInstantRuntime.support($ipChange, "23355")) {
            $ipChange.ipc$dispatch("23355", new Object[]{this});
            return;
        }

        if (vCollectIcon != null) {
            vCollectIcon.setContentDescription(mFavored ? "取消关注，按钮" : "关注，按钮");
            vCollectIcon.setImageResource(getFavorItemResId(NavigatorIconResources.Theme2.LIGHT));
            vCollectNotice.setText(getCollectText());
        }
        if (vCollectDarkIcon != null) {
            vCollectDarkIcon.setContentDescription(mFavored ? "取消关注，按钮" : "关注，按钮");
            vCollectDarkIcon.setImageResource(getFavorItemResId(NavigatorIconResources.Theme2.DARK));
        }
    }

    /**
     * Returns the model's favored text, or an empty string when the model, its favored info or the
     * text is missing.
     */
    private String getCollectText() {
        if (AndroidInstantRuntime.support($ipChange, "23186")) {
            return (String) $ipChange.ipc$dispatch("23186", new Object[]{this});
        }

        String collectText = "";
        if (navigatorModel != null && navigatorModel.getFavored() != null && !TextUtils.isEmpty(navigatorModel.getFavored().getFavoredText())) {
            collectText = navigatorModel.getFavored().getFavoredText();
        }
        return collectText;
    }

    /**
     * mPreScrollHeight is computed first because the coupon and post thresholds are built on it.
     * Both dark-icon X values equal the light heart width minus the nav offset.
     */
    private void initFuncParams() {
        if (AndroidInstantRuntime.support($ipChange, "23244")) {
            $ipChange.ipc$dispatch("23244", new Object[]{this});
            return;
        }

        STATUS_BAR_HEIGHT = ScreenUtil2.getStatusBarHeight();
        TOOLBAR_BAR_HEIGHT = ScreenUtil2.getActionBarHeight(ViewUtils5.getActivity(this));
        mPreScrollHeight = getPreScrollHeight();
        mHongbaoScrollHeight = getHonggbaoScrollHeight();
        mPostScrollHeight = getPostScrollHeight();
        mCollectLightIconWidth = NavigatorDimens.getCollectIconWidth();
        mCollectDarkIconWidth = NavigatorDimens.getNavOffset();
        mCollectDarkIconX = mCollectLightIconWidth - mCollectDarkIconWidth;
        mIMDarkIconX = mCollectLightIconWidth - mCollectDarkIconWidth;
        mSearchViewWidth = getSearchViewWidth(showHongbao, showIM);
        mSearchIconX = NavigatorDimens.getSearchIconX();
    }

    /**
     * Uses the header's scroll range as the end of every fade; a zero or negative range falls back
     * to mPreScrollHeight plus 20dp, e.g. 300 plus 60 = 360 pixels on a 3x screen.
     */
    private void updatePostScrollHeight(int verticalOffset, int totalScrollRange) {
        if (AndroidInstantRuntime.support($ipChange, "23375")) {
            $ipChange.ipc$dispatch("23375", new Object[]{this, new Integer(verticalOffset), new Integer(totalScrollRange)});
            return;
        }

        mPostScrollHeight = totalScrollRange;
        if (mPostScrollHeight <= 0) {
            mPostScrollHeight = mPreScrollHeight + ScreenUtil2.dpToPxRounded(20f);
        }
    }

    /**
     * Receives the header scroll. The offset is taken as a magnitude so negative values work, and
     * nothing is recomputed when it matches the previous one; the value is stored either way.
     */
    @Override
    public void onOffsetChanged(int verticalOffset, int totalScrollRange) {
        if (AndroidInstantRuntime.support($ipChange, "23277")) {
            $ipChange.ipc$dispatch("23277", new Object[]{this, new Integer(verticalOffset), new Integer(totalScrollRange)});
            return;
        }

        verticalOffset = Math.abs(verticalOffset);

        if (mPreVerticalOffset != verticalOffset) {
            // Store deco type 1 skips the theme switching and light/dark cross-fades, keeps the
            // search icon sliding and the coupon animation, and re-applies the transparent status
            // bar on each step.
            if (navigatorModel != null && navigatorModel.getStoreDecoType() == 1) {
                updatePostScrollHeight(verticalOffset, totalScrollRange);
                updateStatusAndToolbarAnim(verticalOffset);
                if (hasDeliveryData(navigatorModel)) {
                    updateSearchViewOffsetWithDelivery(verticalOffset);
                } else {
                    updateSearchViewAnim(verticalOffset);
                }
                updateHongbaoViewAnim(verticalOffset);
                Window window = ViewUtils5.getActivity(getContext()).getWindow();
                StatusBarUtils2.setStatusBarTransparent(window, true);
            } else {
                // updatePostScrollHeight runs before the other animations because they divide by
                // mPostScrollHeight. With delivery data the search icon is tinted and slid instead
                // of being replaced by the wide search box.
                updateSettingMore(verticalOffset);
                updatePostScrollHeight(verticalOffset, totalScrollRange);
                updateStatusAndToolbarAnim(verticalOffset);
                if (hasDeliveryData(navigatorModel)) {
                    updateSearchViewBgWithDelivery(verticalOffset);
                    updateSearchViewOffsetWithDelivery(verticalOffset);
                    updateDeliveryView(verticalOffset);
                } else {
                    updateSearchViewAnim(verticalOffset);
                }
                updateIMViewAnim(verticalOffset);
                updateCollectViewAnim(verticalOffset);
                updateHongbaoViewAnim(verticalOffset);
                updateViewMode(verticalOffset);
            }
        }
        mPreVerticalOffset = verticalOffset;
    }

    /**
     * Recolors the more menu from white toward #121212 by the scroll fraction, blended twice so it
     * darkens faster. Example: a fraction of 0.5 gives 50% after the first blend and 75% of the
     * way to #121212 after the second.
     */
    private void updateSettingMore(float verticalOffset) {
        if (AndroidInstantRuntime.support($ipChange, "23380")) {
            $ipChange.ipc$dispatch("23380", new Object[]{this, new Float(verticalOffset)});
            return;
        }

        if (mMoreItem == null) {
            return;
        }

        View moreView = mMoreItem.getActionView();
        if (moreView instanceof GNBMoreMenu) {
            if (verticalOffset <= mPostScrollHeight) {

                float alpha = verticalOffset / mPostScrollHeight;

                int black = Color.parseColor("#121212");
                int result = ColorUtils.blendARGB(-1, black, alpha);
                result = ColorUtils.blendARGB(result, black, alpha);
                ((GNBMoreMenu) moreView).setColor(result);
            }
        }
    }

    /**
     * Cross-fades the light IM icon into the dark one by the scroll fraction, e.g. 0.25 gives 0.75
     * and 0.25. Skipped when IM is hidden or no model is set.
     */
    private void updateIMViewAnim(int verticalOffset) {
        if (AndroidInstantRuntime.support($ipChange, "23370")) {
            $ipChange.ipc$dispatch("23370", new Object[]{this, new Integer(verticalOffset)});
            return;
        }

        if (!showIM || navigatorModel == null) {
            return;
        }
        if (verticalOffset <= mPostScrollHeight) {

            float alpha = (float) verticalOffset / mPostScrollHeight;
            setViewVisible(vIMIcon);
            setViewVisible(vIMDarkIcon);
            vIMIcon.setAlpha(1 - alpha);
            vIMDarkIcon.setAlpha(alpha);
        }
        // The two checks snap to the exact end states at the top and at full collapse, hiding the
        // unused icon, since scroll steps may never land exactly on 0 or mPostScrollHeight.
        if (enablePreViewVisible(vIMIcon, verticalOffset)) {
            vIMIcon.setAlpha(1);
            vIMDarkIcon.setAlpha(0);
            setViewGone(vIMDarkIcon);
        }
        if (enablePostViewVisible(vIMDarkIcon, verticalOffset)) {
            vIMIcon.setAlpha(0);
            setViewGone(vIMIcon);
            vIMDarkIcon.setAlpha(1);
        }
    }

    private void updateSearchViewOffsetWithDelivery(int verticalOffset) {
        if (AndroidInstantRuntime.support($ipChange, "23379")) {
            $ipChange.ipc$dispatch("23379", new Object[]{this, new Integer(verticalOffset)});
            return;
        }

        if (navigatorModel == null) {
            return;
        }
        if (navigatorModel.getRedEnvelope() == null) {
            return;
        }
        if (showSmartHongbao) {
            return;
        }
        // Slides the search icon left by 37dp on narrow screens or 42dp otherwise, scaled by the
        // clamped fraction: half collapsed moves it 21dp on a wide screen. Skipped without a red
        // envelope or while the countdown coupon shows.
        int offset = ScreenUtil2.dpToPx(showSmallSpace(navigatorModel) ? 37f : 42f);
        if (verticalOffset <= mPostScrollHeight) {

            float alpha = (float) verticalOffset / mPostScrollHeight;

            alpha = (Math.abs(alpha) > 1f) ? 1f : alpha;

            vSearchIcon.setTranslationX(-offset * alpha);
        }
        if (enablePreViewVisible(vSearchIcon, verticalOffset)) {
            vSearchIcon.setTranslationX(0);
        }
        if (enablePostViewVisible(vSearchIcon, verticalOffset)) {
            vSearchIcon.setTranslationX(-offset);
        }
    }

    private void updateSearchViewBgWithDelivery(int verticalOffset) {
        if (AndroidInstantRuntime.support($ipChange, "23378")) {
            $ipChange.ipc$dispatch("23378", new Object[]{this, new Integer(verticalOffset)});
            return;
        }

        // Tints the search drawable from white to black by the scroll fraction with ArgbEvaluator;
        // a fraction of 0.5 gives mid grey.
        Drawable drawable = getResources().getDrawable(R.drawable.spd2_search_light_v);
        ArgbEvaluator evaluator = new ArgbEvaluator();
        if (verticalOffset <= mPostScrollHeight) {
            setViewVisible(vSearchIcon);
            int light = getResources().getColor(R.color.white);
            int dark = getResources().getColor(R.color.black);
            float alpha = (float) verticalOffset / mPostScrollHeight;
            int color = (int) evaluator.evaluate(alpha, light, dark);
            drawable.setTint(color);
            vSearchIcon.setImageDrawable(drawable);
        }
    }

    // region deliveryView相关动画处理
    private void updateDeliveryView(int verticalOffset) {
        if (AndroidInstantRuntime.support($ipChange, "23362")) {
            $ipChange.ipc$dispatch("23362", new Object[]{this, new Integer(verticalOffset)});
            return;
        }

        // Fades the switch card from #66000000 to #EEEEEE and unselected labels from white to
        // #999999. For the "big" display type the switch is hidden while 40dp or more of scroll
        // remains, then fades in: 10dp left gives alpha 0.75.
        ArgbEvaluator evaluator = new ArgbEvaluator();
        if (verticalOffset <= mPostScrollHeight) {
            float alpha = (float) verticalOffset / mPostScrollHeight;
            if (mDeliveryContainer != null) {
                int dark = Color.parseColor("#66000000");
                int light = Color.parseColor("#EEEEEE");
                int color = (int) evaluator.evaluate(alpha, dark, light);
                mDeliveryContainer.setCardBackgroundColor(color);
                int darkColor = getResources().getColor(R.color.white);
                int lightColor = Color.parseColor("#999999");
                color = (int) evaluator.evaluate(alpha, darkColor, lightColor);
                if (!mDeliveryTakeOutText.isSelected()) {
                    mDeliveryTakeOutText.setTextColor(color);
                }
                if (!mDeliveryPickUpText.isSelected()) {
                    mDeliveryPickUpText.setTextColor(color);
                }
                StoreHeaderModel.EntranceInfo deliveryBusinessInfo = navigatorModel.getDeliveryBusinessInfo();
                if (deliveryBusinessInfo != null && "big".equals(deliveryBusinessInfo.getDisplayType())) {
                    View deliveryParent = findViewById(R.id.delivery_parent);
                    int realHeight = ScreenUtil2.pxToDp(mPostScrollHeight - verticalOffset);
                    if (realHeight >= 40) {
                        deliveryParent.setVisibility(GONE);
                    } else {
                        deliveryParent.setVisibility(VISIBLE);
                        deliveryParent.setAlpha((40 - realHeight) / 40f);
                    }
                }
            }
        }
    }
    // endregion

    private void updateSearchViewAnim(int verticalOffset) {
        if (AndroidInstantRuntime.support($ipChange, "23377")) {
            $ipChange.ipc$dispatch("23377", new Object[]{this, new Integer(verticalOffset)});
            return;
        }

        // Two phases: up to mSearchIconX the round icon shrinks by up to a third, fades and
        // slides; beyond it the wide box fades in and widens. Example with mSearchIconX 50 and
        // mPostScrollHeight 400: offset 30 gives scale 0.8 and alpha 0.4, offset 225 gives box
        // alpha and width fraction 0.5.
        if (verticalOffset <= mPostScrollHeight) {
            if (verticalOffset <= mSearchIconX) {
                float alpha = (float) verticalOffset / mSearchIconX;
                setViewVisible(vSearchIcon);
                setViewGone(vSearch);
                vSearchIcon.setScaleX(1 - alpha / 3f);
                vSearchIcon.setScaleY(1 - alpha / 3f);
                vSearchIcon.setAlpha(1 - alpha);
                vSearchIcon.setTranslationX(-mSearchIconX * alpha);
            } else {
                float alpha = (float) (verticalOffset - mSearchIconX) / (mPostScrollHeight - mSearchIconX);
                setViewVisible(vSearch);
                setViewGone(vSearchIcon);
                vSearch.setAlpha(alpha);
                vSearch.setRectWidthSpan(mSearchViewWidth * alpha);
            }
        }
        if (enablePreViewVisible(vSearchIcon, verticalOffset)) {
            vSearchIcon.setAlpha(1);
            vSearchIcon.setScaleX(1);
            vSearchIcon.setScaleY(1);
            vSearchIcon.setTranslationX(0);
            vSearch.setAlpha(0);
            setViewGone(vSearch);
        }
        if (enablePostViewVisible(vSearch, verticalOffset)) {
            vSearchIcon.setAlpha(0);
            vSearchIcon.setTranslationX(-mSearchIconX);
            setViewGone(vSearchIcon);
            vSearch.setAlpha(1);
            vSearch.setRectWidthSpan(mSearchViewWidth);
        }
    }

    /**
     * Cross-fades the two hearts by the scroll fraction. When the coupon text is non-empty, the
     * favorite notice fades in with scroll if the shop is favored or no notice applies, and fades
     * out otherwise.
     */
    private void updateCollectViewAnim(int verticalOffset) {
        if (AndroidInstantRuntime.support($ipChange, "23356")) {
            $ipChange.ipc$dispatch("23356", new Object[]{this, new Integer(verticalOffset)});
            return;
        }

        if (verticalOffset <= mPostScrollHeight) {
            float alpha = (float) verticalOffset / mPostScrollHeight;
            setViewVisible(vCollectIcon);
            setViewVisible(vCollectDarkIcon);
            vCollectIcon.setAlpha(1 - alpha);
            vCollectDarkIcon.setAlpha(alpha);
            if (!TextUtils.isEmpty(getHongBaoText())) {
                if (mFavored || !showNotice) {
                    vCollectNotice.setAlpha(alpha);
                } else {
                    vCollectNotice.setAlpha(1 - alpha);
                }
            }
        }
        if (enablePreViewVisible(vCollectIcon, verticalOffset)) {
            vCollectIcon.setAlpha(1);
            vCollectDarkIcon.setAlpha(0);
            setViewGone(vCollectDarkIcon);
        }
        if (enablePostViewVisible(vCollectDarkIcon, verticalOffset)) {
            vCollectIcon.setAlpha(0);
            setViewGone(vCollectIcon);
            vCollectDarkIcon.setAlpha(1);
        }
    }

    /**
     * Returns the red envelope's text, or null when there is no model or red envelope.
     */
    @Nullable
    private String getHongBaoText() {
        if (AndroidInstantRuntime.support($ipChange, "23193")) {
            return (String) $ipChange.ipc$dispatch("23193", new Object[]{this});
        }

        if (navigatorModel != null) {
            StoreHeaderModel.EntranceInfo redEnvelope = navigatorModel.getRedEnvelope();
            if (redEnvelope != null) {
                return redEnvelope.getText();
            }
        }
        return null;
    }

    /**
     * Runs both coupon animations; each checks its own flag, so only the active form changes.
     */
    private void updateHongbaoViewAnim(int verticalOffset) {
        if (AndroidInstantRuntime.support($ipChange, "23369")) {
            $ipChange.ipc$dispatch("23369", new Object[]{this, new Integer(verticalOffset)});
            return;
        }

        updateNormalHongbaoViewAnim(verticalOffset);
        updateSmartHongbaoViewAnim(verticalOffset);
    }

    /**
     * Fades the normal coupon in between mHongbaoScrollHeight and mPostScrollHeight. Example: 330
     * and 660 with offset 495 gives alpha 0.5; the coupon text shows at the same alpha only when
     * non-empty. At the top it is hidden again.
     */
    public void updateNormalHongbaoViewAnim(int verticalOffset) {
        if (AndroidInstantRuntime.support($ipChange, "23373")) {
            $ipChange.ipc$dispatch("23373", new Object[]{this, new Integer(verticalOffset)});
            return;
        }

        if (verticalOffset >= mPreScrollHeight && verticalOffset <= mPostScrollHeight
                && verticalOffset >= mHongbaoScrollHeight && showNormalHongbao) {
            setViewVisible(mVGHongbao);
            float alpha = (float) (verticalOffset - mHongbaoScrollHeight) / (mPostScrollHeight - mHongbaoScrollHeight);

            String hongbaoText = getHongBaoText();
            if (!TextUtils.isEmpty(hongbaoText)) {
                mTvHongbaoNotice.setText(hongbaoText);
                mTvHongbaoNotice.setVisibility(VISIBLE);
                mTvHongbaoNotice.setAlpha(alpha);
            } else {
                mTvHongbaoNotice.setVisibility(View.GONE);
            }
            setViewVisible(vHongbaoIcon);
            vHongbaoIcon.setAlpha(alpha);
        }

        if (enablePreViewVisible(vHongbaoIcon, verticalOffset)) {
            vHongbaoIcon.setAlpha(0);
            setViewGone(mTvHongbaoNotice);
            setViewGone(vHongbaoIcon);
        }

        if (enablePostViewVisible(vHongbaoIcon, verticalOffset)) {
            vHongbaoIcon.setAlpha(1);
        }
    }

    /**
     * Takes effect at the next onDataUpdate, which reads and clears it in updateHongbaoView.
     */
    public void setSmartPopParams(JSONObject params) {
        if (AndroidInstantRuntime.support($ipChange, "23329")) {
            $ipChange.ipc$dispatch("23329", new Object[]{this, params});
            return;
        }

        this.mSmartPopParams = params;
    }

    /**
     * Shows the countdown text only if the current model still qualifies; called by the delayed
     * reveal in updateHongbaoView.
     */
    public void setSmartHongbaoVisible() {
        if (AndroidInstantRuntime.support($ipChange, "23327")) {
            $ipChange.ipc$dispatch("23327", new Object[]{this});
            return;
        }

        if (showSmartHongbao()) {
            setViewVisible(mTvSmartHongbaoNotice);
        }
    }

    /**
     * Cross-fades the white countdown icon into the red one by the scroll fraction while the
     * countdown coupon is active; the end-state snaps run regardless of that flag.
     */
    public void updateSmartHongbaoViewAnim(int verticalOffset) {
        if (AndroidInstantRuntime.support($ipChange, "23381")) {
            $ipChange.ipc$dispatch("23381", new Object[]{this, new Integer(verticalOffset)});
            return;
        }

        if (verticalOffset <= mPostScrollHeight && showSmartHongbao) {
            float alpha = (float) verticalOffset / mPostScrollHeight;
            setViewVisible(mSmartWhiteHongbaoIcon);
            setViewVisible(mSmartRedHongbaoIcon);
            mSmartWhiteHongbaoIcon.setAlpha(1 - alpha);
            mSmartRedHongbaoIcon.setAlpha(alpha);
        }

        if (enablePreViewVisible(mSmartWhiteHongbaoIcon, verticalOffset)) {
            mSmartWhiteHongbaoIcon.setAlpha(1);
            mSmartRedHongbaoIcon.setAlpha(0);
            setViewGone(mSmartRedHongbaoIcon);
        }

        if (enablePostViewVisible(mSmartRedHongbaoIcon, verticalOffset)) {
            mSmartWhiteHongbaoIcon.setAlpha(0);
            setViewGone(mSmartWhiteHongbaoIcon);
            mSmartRedHongbaoIcon.setAlpha(1);
        }
    }

    private void updateStatusAndToolbarAnim(int verticalOffset) {
        if (AndroidInstantRuntime.support($ipChange, "23382")) {
            $ipChange.ipc$dispatch("23382", new Object[]{this, new Integer(verticalOffset)});
            return;
        }

        // Fades the toolbar background by the scroll fraction. The status bar changes only when
        // the fraction crosses 0.5: from 0.45 to 0.55 it becomes transparent, and back below 0.5
        // it is reset.
        if (verticalOffset <= mPostScrollHeight) {
            float alpha = (float) verticalOffset / mPostScrollHeight;
            boolean isLight = false;
            if ((mLastAlpha <= 0.5 && alpha > 0.5) || (mLastAlpha > 0.5 && alpha <= 0.5)) {
                isLight = true;
            }
            if (isLight) {
                Window window = ViewUtils5.getActivity(getContext()).getWindow();
                StatusBarUtils2.setStatusBarTransparent(window, alpha > 0.5f);

            }
            mLastAlpha = alpha;
            setViewVisible(vToolBarBg);
            vToolBarBg.setAlpha(alpha);
        }

        if (enablePreViewVisible(vToolBarBg, verticalOffset)) {
            vToolBarBg.setAlpha(0);
            setViewGone(vToolBarBg);
        }
        if (enablePostViewVisible(vToolBarBg, verticalOffset)) {
            vToolBarBg.setAlpha(1);
        }
    }

    /**
     * Switches icons to LIGHT at the top and to DARK at full collapse; offsets in between keep the
     * current theme, so the icons flip once per edge reached.
     */
    private void updateViewMode(int verticalOffset) {
        if (AndroidInstantRuntime.support($ipChange, "23384")) {
            $ipChange.ipc$dispatch("23384", new Object[]{this, new Integer(verticalOffset)});
            return;
        }

        if (refreshLight(verticalOffset)) {
            mSpdToolbarMode = NavigatorIconResources.Theme2.LIGHT;
            updateNavigationIcon(NavigatorIconResources.Theme2.LIGHT);
        } else if (refreshDark(verticalOffset)) {
            mSpdToolbarMode = NavigatorIconResources.Theme2.DARK;
            updateNavigationIcon(NavigatorIconResources.Theme2.DARK);
        }
    }

    // region 视图显示隐藏
    private void setViewVisible(View view) {
        if (AndroidInstantRuntime.support($ipChange, "23338")) {
            $ipChange.ipc$dispatch("23338", new Object[]{this, view});
            return;
        }

        // The visibility call is skipped when the view already has that state, avoiding repeated
        // layout requests during scroll.
        if (view.getVisibility() != VISIBLE) {
            view.setVisibility(VISIBLE);
        }
    }

    private void setViewGone(View view) {
        if (AndroidInstantRuntime.support($ipChange, "23331")) {
            $ipChange.ipc$dispatch("23331", new Object[]{this, view});
            return;
        }

        if (view.getVisibility() != GONE) {
            view.setVisibility(GONE);
        }
    }

    private void setViewInVisible(View view) {
        if (AndroidInstantRuntime.support($ipChange, "23335")) {
            $ipChange.ipc$dispatch("23335", new Object[]{this, view});
            return;
        }

        if (view.getVisibility() != INVISIBLE) {
            view.setVisibility(INVISIBLE);
        }
    }

    /**
     * True only at the top while the view is not yet fully transparent, so end-state snapping
     * happens once instead of on every event at 0.
     */
    private boolean enablePreViewVisible(View view, int verticalOffset) {
        if (AndroidInstantRuntime.support($ipChange, "23183")) {
            return ((Boolean) $ipChange.ipc$dispatch("23183", new Object[]{this, view, new Integer(verticalOffset)})).booleanValue();
        }

        return verticalOffset <= 0 && Math.abs(view.getAlpha() - 0.0f) > 0.00001;
    }

    /**
     * True only at or past full collapse while the view is not yet fully opaque, so the snap
     * happens once per collapse.
     */
    private boolean enablePostViewVisible(View view, int verticalOffset) {
        if (AndroidInstantRuntime.support($ipChange, "23179")) {
            return ((Boolean) $ipChange.ipc$dispatch("23179", new Object[]{this, view, new Integer(verticalOffset)})).booleanValue();
        }

        return verticalOffset >= mPostScrollHeight && Math.abs(view.getAlpha() - 1.0f) > 0.00001;
    }

    /**
     * Guards the LIGHT switch so icons are reset only when the theme actually changes.
     */
    private boolean refreshLight(int verticalOffset) {
        if (AndroidInstantRuntime.support($ipChange, "23294")) {
            return ((Boolean) $ipChange.ipc$dispatch("23294", new Object[]{this, new Integer(verticalOffset)})).booleanValue();
        }

        return verticalOffset <= 0 && mSpdToolbarMode != NavigatorIconResources.Theme2.LIGHT;
    }

    private boolean refreshDark(int verticalOffset) {
        if (AndroidInstantRuntime.support($ipChange, "23286")) {
            return ((Boolean) $ipChange.ipc$dispatch("23286", new Object[]{this, new Integer(verticalOffset)})).booleanValue();
        }

        return verticalOffset >= mPostScrollHeight && mSpdToolbarMode != NavigatorIconResources.Theme2.DARK;
    }
    // endregion

    private int getPostScrollHeight() {
        if (AndroidInstantRuntime.support($ipChange, "23199")) {
            return ((Integer) $ipChange.ipc$dispatch("23199", new Object[]{this})).intValue();
        }

        // The default collapsed end is 150dp or 120dp past the expanded height, chosen by
        // hasAttractive; onOffsetChanged replaces it with the real scroll range.
        return mPreScrollHeight + ScreenUtil2.dpToPxRounded(hasAttractive ? 150f : 120f);
    }

    private int getPreScrollHeight() {
        if (AndroidInstantRuntime.support($ipChange, "23202")) {
            return ((Integer) $ipChange.ipc$dispatch("23202", new Object[]{this})).intValue();
        }

        // Expanded header height from NavigatorDimens for this activity, which depends on
        // hasAttractive.
        return NavigatorDimens.getExpandedHeight(ViewUtils5.getActivity(this), hasAttractive);
    }

    private int getHonggbaoScrollHeight() {
        if (AndroidInstantRuntime.support($ipChange, "23198")) {
            return ((Integer) $ipChange.ipc$dispatch("23198", new Object[]{this})).intValue();
        }

        // The normal coupon starts appearing 10dp past the expanded height.
        return mPreScrollHeight + ScreenUtil2.dpToPx(10f);
    }

    /**
     * Sets the search box's right margin and base width from NavigatorDimens, then returns the
     * space left to grow into. Example: a 1080px screen, 100px nav margin, 200px right margin and
     * 100px base width gives 680. It also stores the result in mSearchViewWidth.
     */
    private int getSearchViewWidth(boolean hasHongbao, boolean hasIM) {
        if (AndroidInstantRuntime.support($ipChange, "23205")) {
            return ((Integer) $ipChange.ipc$dispatch("23205", new Object[]{this, new Boolean(hasHongbao), new Boolean(hasIM)})).intValue();
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vSearch.getLayoutParams();
        int rightMargin = NavigatorDimens.getSearchContainerMargin(hasHongbao, hasIM);
        params.rightMargin = rightMargin;
        vSearch.setLayoutParams(params);
        int searchViewWidth = NavigatorDimens.getSearchViewInitWidth();
        vSearch.setRectWidth(searchViewWidth);
        rightMargin = NavigatorDimens.getNavMarginLeft();
        rightMargin = ScreenUtil2.getScreenWidth() - rightMargin - params.rightMargin - searchViewWidth;
        mSearchViewWidth = rightMargin;
        return mSearchViewWidth;
    }

    /**
     * Stops the countdown timer if one was started; the reference is kept, so calling it again is
     * harmless.
     */
    public void cancelCountDown() {
        if (AndroidInstantRuntime.support($ipChange, "23176")) {
            $ipChange.ipc$dispatch("23176", new Object[]{this});
            return;
        }

        if (mCountDownTimerMills != null) {
            mCountDownTimerMills.cancel();
        }
    }

    /**
     * Registers coupon exposure with spm c "specilcouponentr" and d "1", using the shared coupon
     * parameters.
     */
    private void trackHongbaoExpo(View view) {
        if (AndroidInstantRuntime.support($ipChange, "23351")) {
            $ipChange.ipc$dispatch("23351", new Object[]{this, view});
            return;
        }

        UTTrackerUtil.setExpoTag(view,
                "exposure_specilcouponentr",
                getUTTrackerParams(),
                new UTTrackerUtil.SpmSource() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        if (AndroidInstantRuntime.support($ipChange, "23134")) {
                            return (String) $ipChange.ipc$dispatch("23134", new Object[]{this});
                        }

                        return "specilcouponentr";
                    }

                    @Override
                    public String getSpmd() {
                        if (AndroidInstantRuntime.support($ipChange, "23135")) {
                            return (String) $ipChange.ipc$dispatch("23135", new Object[]{this});
                        }

                        return "1";
                    }
                });
    }

    private void trackHongbaoClick(View view) {
        if (AndroidInstantRuntime.support($ipChange, "23350")) {
            $ipChange.ipc$dispatch("23350", new Object[]{this, view});
            return;
        }

        UTTrackerUtil.trackClick(view, "click_specilcouponentr", getUTTrackerParams(), new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                if (AndroidInstantRuntime.support($ipChange, "23128")) {
                    return (String) $ipChange.ipc$dispatch("23128", new Object[]{this});
                }

                return "specilcouponentr";
            }

            @Override
            public String getSpmd() {
                if (AndroidInstantRuntime.support($ipChange, "23130")) {
                    return (String) $ipChange.ipc$dispatch("23130", new Object[]{this});
                }

                return "1";
            }
        });
    }

    /**
     * Builds coupon tracking parameters: shop id and entrance type, plus coupon type and time ("1"
     * with a positive countdown, "2" otherwise) when a red envelope exists.
     */
    private Map<String, String> getUTTrackerParams() {
        if (AndroidInstantRuntime.support($ipChange, "23209")) {
            return (Map) $ipChange.ipc$dispatch("23209", new Object[]{this});
        }

        Map<String, String> params = new HashMap<>();
        params.put("restaurant_id", shopId);
        params.put("entrance_type", String.valueOf(hongbaoEntranceType));
        if (navigatorModel != null && navigatorModel.getRedEnvelope() != null) {
            params.put("coupon_type", String.valueOf(navigatorModel.getRedEnvelope().getCouponType()));
            params.put("time", navigatorModel.getRedEnvelope().getCountDown() > 0 ? "1" : "2");
        }
        return params;
    }

    /**
     * Tracks a search click with spm c "search" and the caller's d value, which tells box from
     * icon taps.
     */
    private void trackSearchClick(View view, final String spmd) {
        if (AndroidInstantRuntime.support($ipChange, "23353")) {
            $ipChange.ipc$dispatch("23353", new Object[]{this, view, spmd});
            return;
        }

        Map<String, String> params = new ArrayMap<>();
        params.put("restaurant_id", shopId);
        UTTrackerUtil.trackClick(view, "click_search", params, new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmd() {
                if (AndroidInstantRuntime.support($ipChange, "23139")) {
                    return (String) $ipChange.ipc$dispatch("23139", new Object[]{this});
                }

                return spmd;
            }

            @Override
            public String getSpmc() {
                if (AndroidInstantRuntime.support($ipChange, "23138")) {
                    return (String) $ipChange.ipc$dispatch("23138", new Object[]{this});
                }

                return "search";
            }
        });
    }

    /**
     * Inflates the delivery ViewStub only once: the stub leaves the hierarchy after its first
     * inflate, so the null check on mDeliveryContainer prevents a second lookup. The switch starts
     * on a translucent dark card, vertically centered and invisible.
     */
    private void initDeliveryContainer() {
        if (AndroidInstantRuntime.support($ipChange, "23234")) {
            $ipChange.ipc$dispatch("23234", new Object[]{this});
            return;
        }

        if (mDeliveryContainer == null) {
            ((ViewStub) findViewById(R.id.navigation_delivery)).inflate();
            mDeliveryContainer = (CardView) findViewById(R.id.delivery_container);
            mDeliveryTakeOutContainer = (CardView) findViewById(R.id.delivery_take_out_container);
            mDeliveryPickUpContainer = (CardView) findViewById(R.id.delivery_pick_up_container);
            mDeliveryTakeOutText = (TextView) findViewById(R.id.delivery_take_out_text);
            mDeliveryPickUpText = (TextView) findViewById(R.id.delivery_pick_up_text);
            mDeliveryBubbleContainer = (FrameLayout) findViewById(R.id.delivery_bubble_container);
            mDeliveryBubble = (TextView) findViewById(R.id.delivery_bubble);
            mDeliveryContainer.setCardBackgroundColor(Color.parseColor("#66000000"));
            // The left margin is the toolbar's current start inset minus its configured start
            // inset, minus 35 pixels, lining the switch up after the back button.
            int leftMargin = vToolbar.getCurrentContentInsetStart() - vToolbar.getContentInsetStart() - 35;
            ViewGroup deliveryParent = (ViewGroup) findViewById(R.id.delivery_parent);
            FrameLayout.LayoutParams layoutParams = (LayoutParams) deliveryParent.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = leftMargin;
            deliveryParent.setLayoutParams(layoutParams);
            deliveryParent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns this layout itself as the navigator's container.
     */
    @Override
    public ViewGroup getContainer() {
        if (AndroidInstantRuntime.support($ipChange, "23188")) {
            return (ViewGroup) $ipChange.ipc$dispatch("23188", new Object[]{this});
        }

        return this;
    }
}
