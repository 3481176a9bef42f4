/*
 * Builds a configurable navigation bar as a FrameLayout with a back button, a title as text or
 * image, an address or slogan, a ding toggle, a right text menu or a more-menu, and two search
 * boxes: a middle one inside the toolbar row and a bottom one below it. Callers set it up through
 * the show, hide and style methods and through withNotNullInitData, which provides the channel
 * code and page data that tracking and ding binding need. With pin(true), onContentScrollChanged
 * turns a scroll offset into a fraction that shrinks the bar, slides the bottom search and blends
 * colors. Taps reach onClick, which sends JSON payloads to the registered listeners. Ding and
 * address listeners are removed on detach and added again on a later attach.
 */
package me.ele.globalnavibar.toolbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils;
import me.ele.globalnavibar.ding.DingManager;
import me.ele.globalnavibar.ding.DingRetainDialog;
import me.ele.globalnavibar.ding.DingState;
import me.ele.globalnavibar.util.BitmapUtil2;
import me.ele.globalnavibar.util.GlobalNaviBarLog;
import me.ele.log.LogUtil2;
import me.ele.router.Router;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressSuggestion;
import me.ele.service.address.AddressType;

public class GNBToolbar extends FrameLayout implements View.OnClickListener, GNBSearchView.SearchActionCallback {

    /**
     * Pixel heights shared by all instances and filled lazily by the static getters; a computed
     * value of 0 is never cached, so it is computed again on the next call.
     */
    private static volatile int statusBarHeight;
    private static volatile int sToolbarHeight;
    private static volatile int sBottomSearchHeight;

    /**
     * SPM "d" segments used as the spmd of click and exposure reports for each item; SPM_C is the
     * shared spmc.
     */
    private static final String SPM_D_BACK = "dx204923";

    private static final String SPM_D_ADDRESS = "dx204931";

    private static final String SPM_D_SEARCH = "dx204939";

    private static final String SPM_D_SEARCH_BTN = "dx265292";

    private static final String SPM_D_DING = "dx204947";

    static final String SPM_D_MORE = "dx204955";

    static final String SPM_C = "cx156219";

    public static final String TAG = "GNBToolbar";

    /**
     * Views found in the inflated base_channel_toolbar layout; the three search-button views live
     * inside the bottom and middle search views, not directly in this layout.
     */
    private final FrameLayout mToolbarContent;
    private final ImageView mBackImageView;
    private final TextView mTitleView;
    private final ImageView mDingImageView;
    private final TextView mAddressView;
    private final TextView mSloganView;
    private final GNBSearchView mSearchMiddleView;
    private final GNBSearchView mSearchBottomView;
    private final TextView mRightMenuView;
    private final GNBMoreMenu gnbMoreMenu;
    private final ImageView mSearchButton;
    private final TextView mSearchButtonDefaultBottom;
    private final TextView mSearchButtonDefaultMiddle;
    /**
     * Callbacks set by the host; onClick and the search handlers pass each one a JSONObject,
     * usually holding the tapped view's tag under "itemContent", and skip any callback that is
     * null.
     */
    private ItemClickListener onBackClick;
    private ItemClickListener onAddressClick;
    private ItemClickListener onBtmSearchClick;
    private ItemClickListener onMIDSearchClick;
    private ItemClickListener onSearchBtnClick;
    private ItemClickListener onTitleClick;
    private ItemClickListener onDingClickForBubble;
    private ItemClickListener onDingClick;
    private ItemClickListener onMoreClick;
    private ItemClickListener onRightMenuClick;
    /**
     * Stays null until setLightTextEnable first runs, so the first call always reaches the window
     * instead of being skipped as unchanged.
     */
    private Boolean isLightTextStatusBar = null;
    private KeywordsExposureListener keywordsExposureListener;
    private AddressService.AddressChangeListener addressChangeListener;  // 地址变更监听器
    /**
     * Sizes from dimension resources used to work out how far the bottom search slides and shrinks
     * as the bar pins; searchWidth is the full search width for the current screenWidth.
     */
    private int itemGapWidth;
    private int itemSize;
    private int searchWidth;
    private int screenWidth;

    private volatile ContentChangeListener dingContentChangeListener;
    private DingRetainProvider dingRetainListener;
    private volatile DingManager.DingStateListener dingStateChangeListener;

    /**
     * Color specs for the bar background and for text and icons; the matching Solid flags let
     * onContentScrollChanged skip all color blending when neither one changes with the fraction.
     */
    private GradientSpec navBgColors, navTextColors;
    /**
     * Fraction of the last applied scroll, or -1 once a style or visibility change requires the
     * next onContentScrollChanged call to redraw; the last* colors let the code skip repainting a
     * color that is unchanged.
     */
    private float lastFraction = -1;
    private int lastContentColor = -1, lastStrokeColor = -1, lastSolidColor = -1, lastTextColor = -1, lastValidScrollY;

    private boolean isNavBgColorSolid, isNavTextColorSolid;

    /**
     * Scaled background image from styleBackgroundIMG; while it is set, the scroll handler fades
     * it instead of redrawing the gradient.
     */
    private Drawable backgroundIMG;

    private volatile String channelCode;
    /**
     * 0 shows the more-menu and 1 shows the right text menu; see setUseMode.
     */
    private volatile byte useMode = 0;
    private volatile boolean pinAble;
    private volatile boolean showTitleOnPin;
    private volatile boolean statusBarLight;
    /**
     * Current bar height while the bottom search collapses; getNavBarHeight returns it only while
     * the bottom search is visible.
     */
    private volatile int scrolledHeight;
    private String pageType, pageSpm;
    /**
     * Layout metrics from setAutoHeights: full height, scroll distances that cap the fraction, and
     * the vertical offset the bottom search takes once it is fully pinned.
     */
    private int height, maxSearchDy, maxDy, searchTranslationY;
    private boolean isDetachedFromWindow, showFakeStatusBar, isBindAddressLifeCycle;
    private boolean titlePenetrate;
    private MiddleItemEventListener middleItemEventListener;

    public GNBToolbar(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout, routes all taps to onClick or handleSearchCompClick, and sets default
     * colors, heights and status bar text. The metrics and color specs set here are the starting
     * values that the style and show methods later replace.
     */
    public GNBToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View inflate = inflate(context, R.layout.base_channel_toolbar, this);
        mToolbarContent = (FrameLayout) inflate.findViewById(R.id.toolbar_content_root);
        mBackImageView = (ImageView) inflate.findViewById(R.id.back_img);
        mTitleView = (TextView) inflate.findViewById(R.id.title_txt);
        mDingImageView = (ImageView) inflate.findViewById(R.id.ding_img);
        mAddressView = (TextView) inflate.findViewById(R.id.address_txt);
        mSloganView = (TextView) inflate.findViewById(R.id.slogan_txt);
        mSearchBottomView = (GNBSearchView) inflate.findViewById(R.id.search_bottom_layout);
        mSearchMiddleView = (GNBSearchView) inflate.findViewById(R.id.search_middle_layout);
        mRightMenuView = (TextView) inflate.findViewById(R.id.right_txt);
        gnbMoreMenu = (GNBMoreMenu) inflate.findViewById(R.id.more_menu);
        mSearchButton = mSearchBottomView.findViewById(R.id.iv_search_button);
        mSearchButtonDefaultBottom = mSearchBottomView.findViewById(R.id.iv_search_button_default);
        // The default search icon in each search box behaves like a tap on the box itself, with
        // the box's own callback and scene name.
        mSearchButtonDefaultBottom.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleSearchCompClick(mSearchBottomView, onBtmSearchClick, "bottom");
                }
            }
        );
        mSearchButtonDefaultMiddle = mSearchMiddleView.findViewById(R.id.iv_search_button_default);
        mSearchButtonDefaultMiddle.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleSearchCompClick(mSearchMiddleView, onMIDSearchClick, "middle");
                }
            }
        );
        mBackImageView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mDingImageView.setOnClickListener(this);
        mAddressView.setOnClickListener(this);
        mSloganView.setOnClickListener(this);
        mRightMenuView.setOnClickListener(this);
        mSearchBottomView.setOnClickListener(this);
        mSearchMiddleView.setOnClickListener(this);
        // The more-menu reports its own click payload; the click is always reported to tracking,
        // even when no onMoreClick callback is set.
        gnbMoreMenu.setOnMoreClickListener(
            object -> {
                if (onMoreClick != null) {
                    onMoreClick.onItemClick(object);
                }
                reportClick(gnbMoreMenu, SPM_C, SPM_D_MORE, new HashMap<>(2));
            }
        );
        mSearchButton.setOnClickListener(this);

        // showFakeStatusBar starts false, so this call is not skipped and the top padding equal to
        // the status bar height is applied.
        setShowFakeStatusBarInner(true);

        int navPadding = (int) getResources().getDimension(R.dimen.base_nav_padding);
        int searchMargin = (int) getResources().getDimension(R.dimen.base_nav_search_margin);
        itemGapWidth = (int) getResources().getDimension(R.dimen.base_nav_item_margin);

        // Begin with the collapsed metrics (no bottom search); showCompBottomSearch switches to
        // the expanded ones.
        setAutoHeights(false);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSearchBottomView.getLayoutParams();
        // Puts the bottom search below the toolbar row: its top margin is the toolbar height plus
        // one nav padding.
        params.setMargins(searchMargin, getToolbarHeight(getContext()) + navPadding, searchMargin, navPadding);

        // Screen width in pixels from the configuration's dp width; updateSearchWidth compares
        // against it after a rotation.
        screenWidth = dip2px(getResources().getConfiguration().screenWidthDp);
        searchWidth = screenWidth - 2 * searchMargin;
        itemSize = (int) getResources().getDimension(R.dimen.base_nav_item_size);

        // Default background: a left-to-right spec built from a fully transparent pair and an
        // opaque white pair, so it is not solid and its drawable changes with the scroll fraction.
        navBgColors = GradientSpec.ofGradient(new int[]{0, 0}, new int[]{0xffffffff, 0xffffffff},
            GradientDrawable.Orientation.LEFT_RIGHT);
        navTextColors = GradientSpec.ofColor(parseColor("#191919"));

        isNavBgColorSolid = navBgColors.isSolid();
        isNavTextColorSolid = navTextColors.isSolid();

        // Search style triple in the order stroke, solid fill, text; scrollForSearch reads the
        // specs back from the search view in the same index order.
        GradientSpec[] defs = new GradientSpec[]{
            GradientSpec.ofGradient(new int[]{0xffffffff, 0xffffffff},
                new int[]{getResources().getColor(R.color.search_stroke), getResources().getColor(R.color.search_stroke)},
                GradientDrawable.Orientation.LEFT_RIGHT),
            GradientSpec.ofColor(getResources().getColor(R.color.search_solid)),
            GradientSpec.ofColor(getResources().getColor(R.color.search_def_text)),
        };

        mSearchBottomView.bindObject(SPM_D_SEARCH, GNBToolbar.this, searchViewFactory(defs[2]), defs);

        // The same array is reused for the middle search, with flat stroke and fill colors and the
        // same text spec.
        defs[0] = GradientSpec.ofColor(getResources().getColor(R.color.mid_search_stroke));  // 边框颜色
        defs[1] = GradientSpec.ofColor(getResources().getColor(R.color.mid_search_solid));  // 背景色
        mSearchMiddleView.bindObject(SPM_D_SEARCH, GNBToolbar.this, searchViewFactory(defs[2]), defs);

        // Starts with dark status bar text, which also sets statusBarLight to false for the scroll
        // handler.
        setStatusBarTextColors("dark");

        // Mutates the icon drawables before any tint, so color filters from setContentColor change
        // only this toolbar's copies and not drawables shared through resources.
        makeDrawableMutated();

        // Returning true consumes touches that no child handles; setEnablePenetrate(true) makes it
        // return false so those touches are not consumed by the bar.
        setOnTouchListener((v, event) -> !titlePenetrate);

        // Makes accessibility services announce the right menu text as a button.
        ViewCompat.setAccessibilityDelegate(mRightMenuView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
    }

    /**
     * Full height with the bottom search shown: status bar, toolbar row and search block. This
     * does not depend on whether a fake status bar is drawn.
     */
    public static int getExpandHeight(Context context) {
        return getPinHeight(context) + getBtmSearchHeight(context);
    }

    public static int getPinHeight(Context context) {
        return getToolbarHeight(context) + getStatusBarHeight(context);
    }

    /**
     * Search block height is the search box height plus padding above and below; for example 80
     * plus 2×16 gives 112. A null context returns 0 without caching.
     */
    public static int getBtmSearchHeight(Context context) {
        if (context == null) {
            return 0;
        }
        if (sBottomSearchHeight > 0) {
            return sBottomSearchHeight;
        }
        int padding = (int) context.getResources().getDimension(R.dimen.base_nav_padding);
        int height = (int) context.getResources().getDimension(R.dimen.base_nav_search_height);
        sBottomSearchHeight = height + padding * 2;
        return sBottomSearchHeight;
    }

    /**
     * Cached toolbar row height from resources; returns 0 for a null context.
     */
    public static int getToolbarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        if (sToolbarHeight > 0) {
            return sToolbarHeight;
        }
        int height = (int) context.getResources().getDimension(R.dimen.base_nav_default_toolbar_height);
        sToolbarHeight = height;
        return sToolbarHeight;
    }

    /**
     * Mutates each icon that setContentColor later tints: the address's right drawable, the
     * title's left drawable, the ding, more and back icons, and the search views' own icons.
     */
    private void makeDrawableMutated() {
        makeDrawableMutated(mAddressView.getCompoundDrawables()[2]);
        makeDrawableMutated(mDingImageView.getDrawable());
        makeDrawableMutated(gnbMoreMenu.getDrawable());
        makeDrawableMutated(mBackImageView.getDrawable());
        makeDrawableMutated(mTitleView.getCompoundDrawables()[0]);
        mSearchBottomView.makeDrawableMutated();
        mSearchMiddleView.makeDrawableMutated();
    }

    /**
     * Builds the TextViews that each search view's ViewSwitcher flips between; each new view gets
     * a single line, an ellipsized end and the current text color.
     */
    private ViewSwitcher.ViewFactory searchViewFactory(GradientSpec fontSpec) {
        return () -> {
            TextView itemView = new TextView(getContext());
            itemView.setSingleLine();
            itemView.setTextSize(14);
            bindInitColor(itemView, fontSpec);
            itemView.setEllipsize(TextUtils.TruncateAt.END);
            itemView.setSingleLine();
            itemView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            itemView.setLayoutParams(params);
            return itemView;
        };
    }

    /**
     * Prefers the text color already applied during scrolling, so a newly created keyword view
     * matches the ones shown. Otherwise it takes the spec color at the last fraction, or at 0
     * before any scroll; with a null spec the view keeps its default color.
     */
    private void bindInitColor(TextView itemView, GradientSpec fontSpec) {
        if (lastTextColor != -1) {
            itemView.setTextColor(lastTextColor);
        } else if (fontSpec != null) {
            int color = fontSpec.isSolid() ? fontSpec.getPrimaryColor()
                : fontSpec.blendColor(lastFraction == -1 ? 0 : lastFraction);
            itemView.setTextColor(color);
        }
    }

    /**
     * 设置toolbar中主体内容边距
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        // A negative argument keeps that side's current padding; for example (-1, 10, -1, -1)
        // changes only the top padding.
        int defaultLeft = mToolbarContent.getPaddingLeft();
        int defaultTop = mToolbarContent.getPaddingTop();
        int defaultRight = mToolbarContent.getPaddingRight();
        int defaultBottom = mToolbarContent.getPaddingBottom();
        left = left < 0 ? defaultLeft : left;
        top = top < 0 ? defaultTop : top;
        right = right < 0 ? defaultRight : right;
        bottom = bottom < 0 ? defaultBottom : bottom;
        mToolbarContent.setPadding(left, top, right, bottom);
    }

    /**
     * 展示slogan
     */
    @MainThread
    public void showCompSlogan(String slogan) {
        // Address and slogan share a spot, so showing the slogan hides the address.
        mSloganView.setVisibility(VISIBLE);
        mAddressView.setVisibility(GONE);
        mSloganView.setText(slogan);
    }

    @MainThread
    public void hideCompSlogan() {
        mSloganView.setVisibility(GONE);
    }

    /**
     * 隐藏返回按钮
     */
    @MainThread
    public void hideCompBackBtn() {
        mBackImageView.setVisibility(GONE);
        // The back button's visibility changes how far the bottom search slides and shrinks, so
        // the last scroll is applied again once the fraction is reset. If no scroll has been
        // applied yet, nothing is redrawn.
        if (lastFraction != -1) {
            lastFraction = -1;
            onContentScrollChanged(lastValidScrollY);
        }
    }

    /**
     * 展示返回按钮
     */
    @MainThread
    public void showCompBackBtn() {
        // As in hideCompBackBtn, the last scroll is applied again so the search geometry takes the
        // back button into account.
        mBackImageView.setVisibility(VISIBLE);
        if (lastFraction != -1) {
            lastFraction = -1;
            onContentScrollChanged(lastValidScrollY);
        }
    }

    /**
     * 底部搜索框
     *
     * @param keywords    关键词列表
     */
    @MainThread
    public void showCompBottomSearch(JSONArray keywords, JSONObject defaultData) {
        // Switches to the expanded metrics only on the change from hidden to visible, so repeated
        // calls keep the current height.
        if (mSearchBottomView.getVisibility() != View.VISIBLE) {
            setAutoHeights(true);
        }
        mSearchBottomView.show(keywords, defaultData);
        // If a scroll had already been applied, the bar is redrawn at offset 0 with the new
        // metrics, which expands it again.
        if (lastFraction >= 0) {
            lastFraction = -1;
            onContentScrollChanged(0);
        }
    }

    @MainThread
    public void showCompMiddleSearch(JSONArray keywords, JSONObject defaultData) {
        mSearchMiddleView.show(keywords, defaultData);
    }

    public void setMiddleItemEventListener(MiddleItemEventListener listener) {
        this.middleItemEventListener = listener;
    }

    @MainThread
    public void hideCompMiddleSearch() {
        mSearchMiddleView.hide();
    }

    /**
     * 隐藏底部搜索框
     */
    @MainThread
    public void hideCompBottomSearch() {
        // Before the metrics collapse, the bar is drawn fully scrolled with the search metrics.
        // The alpha reset then shows the address, slogan and title again, since they fade out as
        // the search scrolls.
        if (mSearchBottomView.getVisibility() == VISIBLE) {
            onContentScrollChanged(maxSearchDy);
            setAutoHeights(false);
            setAlphaForBtmSearch(0.f);
        }
        mSearchBottomView.hide();
    }

    /**
     * 展示当前地址
     *
     * @param defAddress 默认地址
     */
    @MainThread
    public void showCompAddress(String defAddress) {
        // Without an AddressService the default text is shown once and no listener is registered;
        // the tag holds the same text for click payloads.
        mAddressView.setVisibility(VISIBLE);
        final AddressService addressService = wrapAddressService();
        if (addressService == null) {
            mAddressView.setTag(defAddress);
            mAddressView.setText(defAddress);
            return;
        }
        onGetHomeAddress(addressService, defAddress);
        // The field is replaced on every call, but registration only happens on the first; after a
        // detach, onAttachedToWindow registers the field's current listener.
        addressChangeListener = (newAddress) -> onAddressChanged(addressService, defAddress, newAddress);  // 地址变化监听器
        if (!isBindAddressLifeCycle) {
            isBindAddressLifeCycle = true;
            addressService.addAddressChangeListener(this, addressChangeListener);
            GlobalNaviBarLog.info(TAG,"addressService已绑定");
        }
    }

    /**
     * Refreshes the shown address, then sends an "addressChange" event with the new suggestion
     * converted to JSON. A failed conversion is logged and the event is dropped.
     */
    private void onAddressChanged(AddressService addressService, String defAddress, AddressSuggestion newAddress) {
        onGetHomeAddress(addressService, defAddress);
        if (middleItemEventListener != null) {
            try {
                JSONObject eventData = new JSONObject();
                eventData.put("itemContent", JSONObject.toJSON(newAddress));
                eventData.put("itemEvent", "addressChange");
                middleItemEventListener.middleItemEvent(eventData);
            } catch (Throwable e) {
                LogUtil2.log("GNB","GNBToolbar",5,"address to json error：" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * The string from getAddressId becomes both the text and the tag. When it is empty, the
     * default is used and an "addressFail" event goes to the middle-item listener. Each refresh
     * also sends an exposure report for the address.
     */
    private void onGetHomeAddress(AddressService addressService, String defAddress) {
        String homeAddress = addressService.getAddressId();
        if (TextUtils.isEmpty(homeAddress)) {
            homeAddress = defAddress;
            if (middleItemEventListener != null) {
                JSONObject eventData = new JSONObject();
                eventData.put("itemContent", defAddress);
                eventData.put("itemEvent", "addressFail");
                middleItemEventListener.middleItemEvent(eventData);
            }
        }
        mAddressView.setTag(homeAddress);
        mAddressView.setText(homeAddress);
        reportAddress(addressService, false);
    }

    /**
     * Reports only when a deliver address exists, with its id and type as parameters; a null type
     * is sent as AddressType.UNKNOWN's value.
     */
    private void reportAddress(AddressService addressService, boolean isClick) {
        if (addressService == null) {
            return;
        }
        if (addressService.getDeliverAddress() != null) {
            long addressId = addressService.getDeliverAddress().getAddressId();
            int addressType = addressService.getAddressType() != null ? addressService.getAddressType().value : AddressType.UNKNOWN.value;
            Map<String, String> params = new HashMap<>();
            params.put("addressid", String.valueOf(addressId));
            params.put("addresstype", String.valueOf(addressType));
            if (isClick) {
                reportClick(mAddressView, SPM_C, SPM_D_ADDRESS, params);
            } else {
                reportExposure(mAddressView, SPM_C, SPM_D_ADDRESS, params, true);
            }
        }
    }

    /**
     * Any Throwable from the service lookup is logged and becomes null, so callers must handle a
     * missing service.
     */
    private AddressService wrapAddressService() {
        AddressService addressService;
        try {
            addressService = BaseApplication.getInstance(AddressService.class);
        } catch (Throwable e) {
            LogUtil2.log("GNB","GNBToolbar",5,"仅在测试Demo的异常："+ Log.getStackTraceString(e));
            addressService = null;
        }
        return addressService;
    }

    /**
     * 隐藏地址
     */
    @MainThread
    public void hideCompAddress() {
        // Hiding the address also unregisters this view from the address service.
        mAddressView.setVisibility(GONE);
        removeAddressCallback();
    }

    /**
     * 设置背景
     *
     * @param gradientHex 渐变色
     */
    @MainThread
    public void styleBackground(String gradientHex) {
        // Input that GradientSpec cannot parse is ignored. A solid spec becomes a flat drawable,
        // and a gradient is drawn at fraction 0. The fraction reset makes the next scroll redraw
        // with the new spec.
        GradientSpec spec = GradientSpec.fromString(gradientHex);
        if (spec == null) {
            return;
        }
        this.navBgColors = spec;
        this.isNavBgColorSolid = navBgColors.isSolid();
        Drawable backgroundDrawable = navBgColors.isSolid() ? navBgColors.createDrawable() : navBgColors.updateDrawable(0.0F);
        ViewUtils.setBackground(this, backgroundDrawable);
        lastFraction = -1;
    }

    /**
     * 设置组件颜色，影响文字和icon颜色
     */
    @MainThread
    public void styleCompColor(String gradientHex) {
        // Applies the new text and icon color at once, using the gradient's fraction-0 color;
        // invalid input is ignored.
        GradientSpec spec = GradientSpec.fromString(gradientHex);
        if (spec == null) {
            return;
        }
        this.navTextColors = spec;
        this.isNavTextColorSolid = navTextColors.isSolid();
        int color = navTextColors.isSolid() ? (spec.getPrimaryColor()) : spec.blendColor(0);
        setContentColor(color);
        lastFraction = -1;
    }

    private void setColorFilter(Drawable drawable, int color) {
        if (drawable == null) {
            return;
        }
        // SRC_IN keeps the drawable's alpha shape and fills it with the given color.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    static void makeDrawableMutated(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        drawable.mutate();
    }

    @MainThread
    public void styleBottomSearch(@NonNull JSONObject defaultSpec) {
        styleSearchInner(mSearchBottomView, defaultSpec);
    }

    @MainThread
    public void styleMiddleSearch(@NonNull JSONObject defaultSpec) {
        styleSearchInner(mSearchMiddleView, defaultSpec);
    }

    @SuppressLint("ResourceType")
    private void styleSearchInner(GNBSearchView searchView, JSONObject defaultSpec) {
        searchView.style(defaultSpec);
        lastFraction = -1;
    }

    @MainThread
    public void onContentScrollChanged(int scrolledUpperVertical) {
        if (!pinAble) {
            return;
        }
        int scrolled = this.maxSearchDy > this.maxDy ? this.maxSearchDy : this.maxDy;
        // With no scroll range the fraction cannot be computed, so nothing changes.
        if (scrolled <= 0) return;
        float fraction = scrolledUpperVertical / (float) scrolled;
        fraction = fraction > 1 ? 1 : fraction;
        if (lastFraction == fraction) {
            return;
        }
        lastFraction = fraction;
        lastValidScrollY = scrolledUpperVertical;
        scrollForSearch(scrolledUpperVertical, fraction);
        if (isNavBgColorSolid && isNavTextColorSolid) {
            return;
        }
        // With a background image: at fraction 0.7 or more the image is replaced by the flat
        // primary color with its alpha scaled, so alpha 255 at 0.8 gives 204. Below that the image
        // fades, so 0.4 gives alpha 153.
        if (backgroundIMG != null) {
            if (fraction >= 0.7F) {
                float alpha = Color.alpha(navBgColors.getPrimaryColor());
                alpha = alpha * fraction;
                alpha = Math.round(alpha);
                int color = ColorUtils.setAlphaComponent(navBgColors.getPrimaryColor(), (int) alpha);
                setBackgroundColor(color);
            } else {
                backgroundIMG.setAlpha((int) ((1.0F - fraction) * 255.0F));
                ViewUtils.setBackground(this, backgroundIMG);
            }
        } else if (!isNavBgColorSolid) {
            ViewUtils.setBackground(this, navBgColors.updateDrawable(fraction));
        }
        // Below 0.7 the status bar keeps the text style chosen in setStatusBarTextColors. From 0.7
        // on, it uses light text only if the fully blended background is not light.
        if (!isNavBgColorSolid) {
            boolean isLightStatusBar = fraction < 0.7F ? statusBarLight : !isLightBg(navBgColors.blendColor(1.f));
            setLightTextEnable(isLightStatusBar);
        }
        int color = navTextColors.isSolid() ? navTextColors.getPrimaryColor() : navTextColors.blendColor(fraction);
        if (color != lastContentColor) {
            lastContentColor = color;
            setContentColor(lastContentColor);
        }
        // While the bottom search is visible, a pin-style title is passed a fraction of 1, which
        // makes it fully transparent and not clickable. Without it, the title fades in as the bar
        // scrolls.
        float btmSearchFraction = mSearchBottomView.getVisibility() == View.VISIBLE ? 1.0F : 1.0F - fraction;
        applyPinTitleStyle(btmSearchFraction);
    }

    /**
     * Tints all text and icons with one color. Only pure opaque white gets the overlay background
     * on the back and ding buttons and the more-menu's button style; any other color removes them.
     */
    private void setContentColor(int color) {
        mTitleView.setTextColor(color);
        mAddressView.setTextColor(color);
        mSloganView.setTextColor(color);
        mRightMenuView.setTextColor(color);
        setColorFilter(mAddressView.getCompoundDrawables()[2], color);
        setColorFilter(mDingImageView.getDrawable(), color);
        setColorFilter(gnbMoreMenu.getDrawable(), color);
        setColorFilter(mBackImageView.getDrawable(), color);
        setColorFilter(mTitleView.getCompoundDrawables()[0], color);
        setColorFilter(mRightMenuView.getCompoundDrawables()[0], color);
        if (color == 0xffffffff) {
            this.mBackImageView.setBackgroundResource(R.drawable.gnb_toolbar_btn_overlay);
            this.mDingImageView.setBackgroundResource(R.drawable.gnb_toolbar_btn_overlay);
            gnbMoreMenu.setButtonStyle(true);
        } else {
            this.mBackImageView.setBackground(null);
            this.mDingImageView.setBackground(null);
            gnbMoreMenu.setButtonStyle(false);
        }
    }

    /**
     * Does nothing when the bottom search is GONE. Up to maxDy the bar shrinks by the offset, so
     * 292 minus 56 gives 236. Past maxDy the height locks to the toolbar plus any fake status bar
     * and the search moves by searchTranslationY. Then alpha and search colors follow the
     * fraction.
     */
    private void scrollForSearch(int scrolledUpperVertical, float fraction) {
        if (mSearchBottomView.getVisibility() == GONE) {
            return;
        }
        float offset = scrolledUpperVertical;
        FrameLayout.LayoutParams params;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (offset <= maxDy) {
            scrolledHeight = layoutParams.height = height - scrolledUpperVertical;
            setLayoutParams(layoutParams);
            // With a back button, the search slides right by one item plus one gap at full
            // progress and narrows by getBtmSearchScaleWidth, so it makes room for the back and
            // ding icons.
            if (mBackImageView.getVisibility() == VISIBLE) {
                float translationFraction = offset / maxDy;
                mSearchBottomView.setTranslationX((itemSize + itemGapWidth) * translationFraction);
                params = (FrameLayout.LayoutParams) mSearchBottomView.getLayoutParams();
                params.width = (int) (searchWidth - getBtmSearchScaleWidth(translationFraction));
                mSearchBottomView.setLayoutParams(params);
            }
        } else {
            scrolledHeight = layoutParams.height = getToolbarHeight(getContext()) + (showFakeStatusBar ? getStatusBarHeight(getContext()) : 0);
            setLayoutParams(layoutParams);
            if (mBackImageView.getVisibility() == VISIBLE) {
                mSearchBottomView.setTranslationX((itemSize + itemGapWidth) * 1);
                params = (FrameLayout.LayoutParams) mSearchBottomView.getLayoutParams();
                params.width = (int) (searchWidth - getBtmSearchScaleWidth(1));
                mSearchBottomView.setLayoutParams(params);
            }
            mSearchBottomView.setTranslationY(searchTranslationY);
        }
        // Without a back button, a search left shifted by an earlier slide moves back to x 0; its
        // width is still narrowed by the full-progress amount.
        if (mBackImageView.getVisibility() != VISIBLE && mSearchBottomView.getTranslationX() > 0) {
            mSearchBottomView.setTranslationX(0);
            params = (FrameLayout.LayoutParams) mSearchBottomView.getLayoutParams();
            params.width = (int) (searchWidth - getBtmSearchScaleWidth(1));
            mSearchBottomView.setLayoutParams(params);
        }
        setAlphaForBtmSearch(fraction);

        // Specs come in stroke, fill, text order, and a null entry leaves that part unchanged.
        // When all three colors equal the last ones, nothing is redrawn.
        GradientSpec[] specs = mSearchBottomView.getColors();
        if (specs[0] == null && specs[1] == null && specs[2] == null) {
            return;
        }
        int color0 = specs[0] != null ? (specs[0].isSolid() ? specs[0].getPrimaryColor() : specs[0].blendColor(fraction)) : 0;
        int color1 = specs[1] != null ? (specs[1].isSolid() ? specs[1].getPrimaryColor() : specs[1].blendColor(fraction)) : 0;
        int color2 = specs[2] != null ? (specs[2].isSolid() ? specs[2].getPrimaryColor() : specs[2].blendColor(fraction)) : 0;

        if (lastStrokeColor == color0 && lastSolidColor == color1 && lastTextColor == color2) {
            return;
        }
        // Each change builds a new rounded GradientDrawable, with a stroke only when a stroke spec
        // exists and a fill only when a fill spec exists.
        if (specs[0] != null || specs[1] != null) {
            GradientDrawable shape = new GradientDrawable();
            if (specs[0] != null) {
                shape.setStroke((int) getResources().getDimension(R.dimen.base_nav_shape_stroke_width), color0);
                lastStrokeColor = color0;
            }
            if (specs[1] != null) {
                shape.setColor(color1);
                lastSolidColor = color1;
            }
            shape.setCornerRadius(getResources().getDimension(R.dimen.base_nav_shape_radius));
            mSearchBottomView.setBackground(shape);
        }
        if (specs[2] != null) {
            mSearchBottomView.setSearchTextColor(color2);
            mSearchBottomView.setIconColorFilter(color2);
            lastTextColor = color2;
        }
    }

    /**
     * The address, slogan and title fade out and stop being clickable as the bottom search moves
     * into the toolbar row. A pin-style title is skipped because applyPinTitleStyle controls it.
     */
    private void setAlphaForBtmSearch(float fraction) {
        setAlphaIfNeed(mAddressView, fraction);
        setAlphaIfNeed(mSloganView, fraction);
        if (!isPinTitleStyle()) {
            setAlphaIfNeed(mTitleView, fraction);
        }
    }

    /**
     * Narrowing amount: item size times fraction times a weight, plus gaps. The weight is 1, plus
     * 1 for a visible back button and 1 for a visible ding; the gap count is 2, plus 1 for a
     * visible ding. With item 72, gap 24, fraction 0.5 and both buttons, 72×0.5×3 + 3×24 = 180. A
     * fraction of 0 or less returns 0.
     */
    private float getBtmSearchScaleWidth(float fraction) {
        if (fraction <= 0) {
            return 0;
        }
        int weight = 1;
        int marginWeight = 2;
        if (mBackImageView.getVisibility() == View.VISIBLE) {
            weight += 1;
        }
        if (mDingImageView.getVisibility() == View.VISIBLE) {
            weight += 1;
            marginWeight += 1;
        }
        return itemSize * fraction * weight + marginWeight * itemGapWidth;
    }

    /**
     * Views that are not VISIBLE are left alone. Alpha is 1 minus the fraction, so the view is
     * clickable until it is fully faded.
     */
    private void setAlphaIfNeed(View view, float fraction) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.setAlpha(1.0f - fraction);
        view.setClickable(fraction < 1);
    }

    /**
     * 设置订阅态显示
     */
    @MainThread
    public void showCompDing(boolean isDing) {
        // The tag holds the ding state as a Boolean. The icon set depends on DingManager's
        // revision AB flag, and the new drawable is mutated before it is tinted with the current
        // text color.
        mDingImageView.setVisibility(VISIBLE);
        mDingImageView.setTag(isDing);
        if (DingManager.getInstance().isRevisionAbEnabled()) {
            mDingImageView.setImageResource(isDing ? R.drawable.base_nav_ding_v2 : R.drawable.base_nav_toding_v2);
        } else {
            mDingImageView.setImageResource(isDing ? R.drawable.base_nav_ding : R.drawable.base_nav_toding);
        }
        makeDrawableMutated(mDingImageView.getDrawable());
        if (navTextColors != null) {
            int color = navTextColors.isSolid() ? navTextColors.getPrimaryColor()
                : navTextColors.blendColor(lastFraction == -1 ? 0 : lastFraction);
            setColorFilter(mDingImageView.getDrawable(), color);
        }
        // 曝光
        HashMap<String, String> params = new HashMap<>();
        params.put("ding_condition", isDing ? "1" : "0");
        reportExposure(mDingImageView, SPM_C, SPM_D_DING, params, true);
    }

    @MainThread
    public void hideCompDing() {
        mDingImageView.setVisibility(GONE);
    }

    /**
     * 设置title
     */
    @MainThread
    public void showCompTitle(String titleTxt) {
        // Titles longer than five characters are cut to five plus "...", so "ABCDEFG" becomes
        // "ABCDE..."; the tag stores the cut text.
        if (!TextUtils.isEmpty(titleTxt) && titleTxt.length() > 5) {
            titleTxt = titleTxt.substring(0, 5) + "...";
        }
        mTitleView.setText(titleTxt);
        mTitleView.setTag(titleTxt);
        // A text title clears any title image left by showCompTitleIMG.
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Before any scroll, a pin-style title gets a fraction of 1 and starts fully transparent.
        float fraction = lastFraction == -1 ? 1 : lastFraction;
        applyPinTitleStyle(fraction);
    }

    /**
     * Only in pin style (showTitleOnPin and pinAble) does the title's alpha follow the given
     * fraction.
     */
    private void applyPinTitleStyle(float fraction) {
        if (isPinTitleStyle()) {
            setAlphaIfNeed(mTitleView, fraction);
        }
    }

    private boolean isPinTitleStyle() {
        return showTitleOnPin && pinAble;
    }

    @MainThread
    public void hideCompTitle() {
        mTitleView.setVisibility(GONE);
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getPageSpm() {
        return pageSpm;
    }

    @MainThread
    public void styleBackgroundIMG(@NonNull String srcIMG, final boolean deferApply) {
        if (TextUtils.isEmpty(srcIMG)) {
            applyDefaultBGColor();
            return;
        }
        if (srcIMG.startsWith("data:")) {
            String encodeString = srcIMG.substring(srcIMG.indexOf(",") + 1);
            try {
                byte[] decodeBytes = Base64.decode(encodeString.getBytes(), Base64.DEFAULT);
                Bitmap bgBitmap = BitmapFactory.decodeByteArray(decodeBytes, 0, decodeBytes.length);
                backgroundIMG = BitmapUtil2.scaleToDrawable(bgBitmap, height, getResources());
                setBackground(backgroundIMG);
            } catch (Throwable ignore) {
            }
        } else {
            ImageUrlBuilder imageUrlBuilder = ImageUrlBuilder.of(srcIMG);
            EleImageLoader.load(imageUrlBuilder).listener(
                new ImageLoadListener() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable res) {
                        super.onSuccess(res);
                        if (res != null) {
                            // With deferApply, the scaling runs through TaskCoordinator and the
                            // drawable is set on the UI handler afterwards; otherwise it is scaled
                            // and set in the load callback.
                            if (!deferApply) {
                                Bitmap bgBitmap = res.getBitmap();
                                backgroundIMG = BitmapUtil2.scaleToDrawable(bgBitmap, height, getResources());
                                setBackground(backgroundIMG);
                            } else {
                                TaskCoordinator.execute(
                                    () -> {
                                        applyBitmap(res);
                                    }
                                );
                            }
                        }
                    }

                    private void applyBitmap(BitmapDrawable res) {
                        Bitmap bgBitmap = res.getBitmap();
                        backgroundIMG = BitmapUtil2.scaleToDrawable(bgBitmap, height, getResources());
                        MainHandler2.UiHandler.post(
                            () -> {
                                applyBackground();
                            }
                        );
                    }

                    private void applyBackground() {
                        setBackground(backgroundIMG);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // A failed load clears the image so scrolling goes back to gradient
                        // blending, then shows the default colors.
                        backgroundIMG = null;
                        applyDefaultBGColor();
                    }
                }
            ).fetch();
        }
    }

    /**
     * Draws the nav background spec at the last fraction, or at 0 before any scroll.
     */
    private void applyDefaultBGColor() {
        Drawable backgroundDrawable = navBgColors.isSolid() ? navBgColors.createDrawable()
            : navBgColors.updateDrawable(lastFraction == -1 ? 0 : lastFraction);
        ViewUtils.setBackground(this, backgroundDrawable);
    }

    @MainThread
    public void showCompTitleIMG(String iconUrl, String contentDescription) {
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        mTitleView.setText(null);
        mTitleView.setTag(iconUrl);
        mTitleView.setContentDescription(contentDescription);

        float fraction = lastFraction == -1 ? 1 : lastFraction;
        applyPinTitleStyle(fraction);

        // A data URI is decoded inline and scaled to 24dp; a failure leaves the title without an
        // image.
        if (iconUrl.startsWith("data:")) {
            String encodeString = iconUrl.substring(iconUrl.indexOf(",") + 1);
            try {
                byte[] decodeBytes = Base64.decode(encodeString.getBytes(), Base64.DEFAULT);
                Bitmap bgBitmap = BitmapFactory.decodeByteArray(decodeBytes, 0, decodeBytes.length);
                BitmapDrawable iconDrawable = BitmapUtil2.scaleToDrawable(bgBitmap, dip2px(24), getResources());
                if (navTextColors != null) {
                    int color = navTextColors.isSolid() ? navTextColors.getPrimaryColor()
                        : navTextColors.blendColor(lastFraction == -1 ? 0 : lastFraction);
                    setColorFilter(iconDrawable, color);
                }
                mTitleView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            } catch (Throwable ignore) {
            }
        } else {
            // A loaded image is scaled to 20dp and tinted; a failed load removes any title image.
            ImageUrlBuilder imageUrlBuilder = ImageUrlBuilder.of(iconUrl);
            EleImageLoader.load(imageUrlBuilder).listener(
                new ImageLoadListener() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable res) {
                        super.onSuccess(res);
                        if (res != null) {
                            Bitmap bgBitmap = res.getBitmap();
                            BitmapDrawable iconDrawable = BitmapUtil2.scaleToDrawable(bgBitmap, dip2px(20), getResources());
                            if (navTextColors != null) {
                                int color = navTextColors.isSolid() ? navTextColors.getPrimaryColor()
                                    : navTextColors.blendColor(lastFraction == -1 ? 0 : lastFraction);
                                setColorFilter(iconDrawable, color);
                            }
                            mTitleView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        mTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                }
            ).fetch();
        }
    }

    /**
     * Rounds to the nearest pixel; for example 24dp at density 3 gives 72.
     */
    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Adds the page type and channel code to the caller's map before the tracker gets it, and only
     * reports when enableTrack allows it. Tracker errors are logged.
     */
    private void reportClick(View view, String spmc, String spmd, Map<String, String> params) {
        if (!enableTrack(view)) {
            return;
        }
        try {
            params.put("__ltracker_monitor_page_type__", pageType);
            params.put("iconBizType", channelCode);
            UTTrackerUtil.trackClick(view, null, params, new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmc() {
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    return spmd;
                }
            });
        } catch (Throwable e) {
            LogUtil2.log("GNB","GNBToolbar",5,"仅在测试Demo的异常："+ Log.getStackTraceString(e));
        }
    }

    /**
     * Sends the back button's tag to the host callback, then reports the click. The callback
     * decides what back does; this method does not close anything.
     */
    private void backClick(View v, Map<String, String> params) {
        if (onBackClick != null) {
            JSONObject object = new JSONObject();
            object.put("itemContent", v.getTag());
            onBackClick.onItemClick(object);
        }
        reportClick(v, SPM_C, SPM_D_BACK, params);
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        Map<String, String> iconMap = new HashMap<>();
        if (id == R.id.back_img) {
            // The retain provider is used for one back tap only: it is cleared after that tap
            // whether or not a dialog appears.
            DingRetainProvider dingRetainListener = this.dingRetainListener;
            if (dingRetainListener != null) {
                DingRetainDialog retainDialog = dingRetainListener.getRetainDialog();
                DingState state = DingManager.getInstance().getDingState(channelCode);
                // The dialog appears only when the provider returns one and the channel is not
                // dinged. Back then waits for dismissal and runs only if the user chose to quit.
                // Otherwise back runs at once.
                if (retainDialog != null && !state.isDing()) {
                    retainDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (retainDialog.isQuitClicked()) {
                                backClick(v, iconMap);
                            }
                        }
                    });
                    retainDialog.show();
                    GlobalNaviBarLog.info("GNBToolbarManager",channelCode + "：展示挽留弹窗");
                    // On the database executor, records the guide showing for this channel, keyed
                    // by the value from AccountCountry.getCountryCode(). The date is formatted as
                    // yyyyMMdd and read as an eight-digit long.
                    ChannelDbProxy.getExecutor().execute(() -> {
                        String userId = AccountCountry.getCountryCode();
                        Calendar date = Calendar.getInstance();
                        long dateNum = Long.valueOf((new SimpleDateFormat("yyyyMMdd")).format((date.getTime())));
                        ChannelDbProxy.getInstance(getContext()).saveGuide(userId, channelCode, dateNum, 3);
                    });
                    retainDialog.trackExpo();
                    retainDialog.sendFeedback("AdShow");
                } else {
                    GlobalNaviBarLog.info("GNBToolbarManager",channelCode + "：挽留弹窗retainDialog为null或频道已钉");
                    backClick(v, iconMap);
                }
                this.dingRetainListener = null;
            } else {
                GlobalNaviBarLog.info("GNBToolbarManager",channelCode + "：挽留弹窗dingRetainListener为null");
                backClick(v, iconMap);
            }
        }
        // The host callback gets the address tag. The change-address route always opens, and the
        // click is reported with the address parameters.
        if (id == R.id.address_txt) {
            if (onAddressClick != null) {
                JSONObject object = new JSONObject();
                object.put("itemContent", v.getTag());
                onAddressClick.onItemClick(object);
            }
            Router.open(getContext(), "eleme://change_address");
            reportAddress(wrapAddressService(), true);
        }
        if (id == R.id.search_bottom_layout) {
            handleSearchCompClick(mSearchBottomView, onBtmSearchClick, "bottom");
        }
        if (id == R.id.search_middle_layout) {
            handleSearchCompClick(mSearchMiddleView, onMIDSearchClick, "middle");
        }
        if (id == R.id.iv_search_button) {
            if (onSearchBtnClick != null) {
                JSONObject object = new JSONObject();
                object.put("itemContent", v.getTag());
                onSearchBtnClick.onItemClick(object);
            }
            reportClick(v, SPM_C, SPM_D_SEARCH_BTN, iconMap);
        }
        if (id == R.id.ding_img) {
            // State is read at the start of the tap. onDingClick gets "1" or "0" from it. If the
            // channel is not dinged and a bubble listener exists, that listener gets null and the
            // ding is not toggled. Otherwise the bubble listener gets onlyRemove and DingManager
            // toggles the ding.
            DingState state = DingManager.getInstance().getDingState(channelCode);

            if (onDingClick != null) {
                JSONObject clickPopJSON = new JSONObject();
                clickPopJSON.put("itemContent", state.isDing() ? "1" : "0");
                onDingClick.onItemClick(clickPopJSON);
            }

            if (state != null && !state.isDing() && onDingClickForBubble != null) {
                onDingClickForBubble.onItemClick(null);
            } else {
                if (onDingClickForBubble != null) {
                    JSONObject removeJSON = new JSONObject();
                    removeJSON.put("onlyRemove", true);
                    onDingClickForBubble.onItemClick(removeJSON);
                }
                DingManager.getInstance().toggleDing(getContext(), channelCode);
            }
            iconMap.put("ding_condition", state.isDing() ? "1" : "0");
            reportClick(v, SPM_C, SPM_D_DING, iconMap);
            // Enabled ding states also mark the channel as dinged in the local store through
            // recordDingClick.
            if (state.isEnable()) {
                recordDingClick();
            }
        }
        if (id == R.id.title_txt) {
            if (onTitleClick != null) {
                JSONObject object = new JSONObject();
                object.put("itemContent", v.getTag());
                onTitleClick.onItemClick(object);
            }
        }
        if (id == R.id.right_txt) {
            if (onRightMenuClick != null) {
                JSONObject object = new JSONObject();
                object.put("itemContent", v.getTag());
                onRightMenuClick.onItemClick(object);
            }
        }
    }

    /**
     * The host callback gets the keyword currently shown (or null) and the scene name, "bottom" or
     * "middle". The search view then handles the tap with the same keyword and the pair's second
     * value.
     */
    private void handleSearchCompClick(GNBSearchView searchView, ItemClickListener itemClickListener, String searchScene) {
        Pair<JSONObject, Integer> pair = searchView.getCurrentKeywords();
        if (itemClickListener != null) {
            JSONObject object = new JSONObject();
            object.put("itemContent", pair.first != null ? pair.first : null);
            object.put("searchClickFrom", searchScene);
            itemClickListener.onItemClick(object);
        }
        searchView.onClick(pair.first, pair.second);
    }

    private void recordDingClick() {
        ChannelDbProxy.markDinged(AccountCountry.getCountryCode(), channelCode);
    }

    /**
     * While the bottom search is visible this returns the height after shrinking; otherwise it
     * returns the fixed height from setAutoHeights.
     */
    public int getNavBarHeight() {
        return mSearchBottomView.getVisibility() == View.VISIBLE ? scrolledHeight : height;
    }

    /**
     * Reads the platform's status_bar_height dimension. A missing resource gives 0, which is not
     * cached, so the lookup runs again on later calls.
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
        return statusBarHeight;
    }

    @MainThread
    public void setShowFakeStatusBar(boolean showFakeStatusBar) {
        setShowFakeStatusBarInner(showFakeStatusBar);
        setAutoHeights(mSearchBottomView.getVisibility() == View.VISIBLE);
    }

    @MainThread
    private void setShowFakeStatusBarInner(boolean showFakeStatusBar) {
        if (this.showFakeStatusBar == showFakeStatusBar) {
            return;
        }
        if (showFakeStatusBar && Build.VERSION.SDK_INT >= 21) {
            setPadding(0, getStatusBarHeight(getContext()), 0, 0);
        } else {
            setPadding(0, 0, 0, 0);
        }
        this.showFakeStatusBar = showFakeStatusBar;
    }

    /**
     * Computes the scroll metrics. With toolbar 120, search 80, padding 16 and status bar 60:
     * height 292, maxSearchDy 116, maxDy 112, searchTranslationY -4. Without search: height 180,
     * maxSearchDy 60, maxDy 180, searchTranslationY -60. The status bar term counts only when
     * showFakeStatusBar is set.
     */
    private void setAutoHeights(boolean showSearch) {
        int btmHeight = showSearch ? (int) getResources().getDimension(R.dimen.base_nav_search_height) : 0;
        int btmPadding = showSearch ? (int) getResources().getDimension(R.dimen.base_nav_padding) : 0;
        int btmContentHeight = btmHeight + getToolbarHeight(getContext());
        scrolledHeight = height = btmContentHeight + btmPadding * 2 + (showFakeStatusBar ? getStatusBarHeight(getContext()) : 0);
        maxSearchDy = height - btmPadding - ((getToolbarHeight(getContext()) - btmHeight) / 2 + btmHeight + (showFakeStatusBar ? getStatusBarHeight(getContext()) : 0));
        maxDy = btmHeight > 0 ? btmHeight + btmPadding * 2 : getToolbarHeight(getContext()) + (showFakeStatusBar ? getStatusBarHeight(getContext()) : 0);
        searchTranslationY = -(getToolbarHeight(getContext()) - btmHeight) / 2 + btmPadding;
    }

    /**
     * Turns scroll-driven collapsing and color blending on or off; while off,
     * onContentScrollChanged does nothing, and a pin-style title needs it on.
     */
    public void pin(final boolean pin) {
        this.pinAble = pin;
    }

    public void setOnBackClickListener(ItemClickListener onBackClick) {
        this.onBackClick = onBackClick;
    }

    public void setOnAddressClickListener(ItemClickListener onAddressClick) {
        this.onAddressClick = onAddressClick;
    }

    public void setOnDingClickListener(ItemClickListener onDingClick) {
        this.onDingClick = onDingClick;
    }

    public void setOnDingClickListenerForBubble(ItemClickListener onDingClickForBubble) {
        this.onDingClickForBubble = onDingClickForBubble;
    }

    /**
     * Clears only the bubble callback, so the next ding tap toggles directly instead of handing
     * off to a bubble.
     */
    public void clearOnDingClickListenerForBubble() {
        this.onDingClickForBubble = null;
    }

    public void setOnMoreClickListener(ItemClickListener onMoreClick) {
        this.onMoreClick = onMoreClick;
    }

    public void setOnBtmSearchClickListener(ItemClickListener onBtmSearchClick) {
        this.onBtmSearchClick = onBtmSearchClick;
    }

    public void setOnMIDSearchClickListener(ItemClickListener onMIDSearchClick) {
        this.onMIDSearchClick = onMIDSearchClick;
    }

    public void setOnSearchBtnClickListener(ItemClickListener onSearchBtnClick) {
        this.onSearchBtnClick = onSearchBtnClick;
    }

    public void setOnTitleClickListener(ItemClickListener onTitleClick) {
        this.onTitleClick = onTitleClick;
    }

    /**
     * The provider is consumed by the next back tap; see onClick.
     */
    public void setDingRetainClickListener(DingRetainProvider retainProvider) {
        this.dingRetainListener = retainProvider;
    }

    @MainThread
    public void setLightTextEnable(boolean textLight) {
        if (isLightTextStatusBar != null && isLightTextStatusBar == textLight) {
            return;
        }
        isLightTextStatusBar = textLight;
        if (getContext() instanceof Activity) {
            StatusBarUtils2.setLightStatusBar(((Activity) getContext()).getWindow(), !textLight);
        }
    }

    public View getCompDing() {
        return mDingImageView;
    }

    /**
     * 频道实体类曝光
     */
    private void navBarExposure(Object page) {
        if (TextUtils.isEmpty(pageSpm)) {
            return;
        }
        try {
            UTTrackerUtil.pageCreate(page == null ? getContext() : page, pageSpm, pageType);
        } catch (Throwable e) {
            LogUtil2.log("GNB","GNBToolbar",5,"仅在测试Demo的异常："+ Log.getStackTraceString(e));
        }
        reportExposure();
    }

    /**
     * 曝光上报
     */
    public void reportExposure() {
        HashMap<String, String> iconMap = new HashMap<>();
        boolean available = reportExposure(this, SPM_C, null, iconMap, true);
        if (!available) {
            LogUtil2.logContent("GNB","GNBToolbar",5,"disableTrack_" + channelCode + "_" + pageType);
        }
        reportExposure(mBackImageView, SPM_C, SPM_D_BACK, iconMap, true);
        reportExposure(gnbMoreMenu, SPM_C, SPM_D_MORE, iconMap, true);
    }

    /**
     * Returns whether tracking is enabled for the view, so callers can log a skipped report.
     */
    private boolean reportExposure(View view, String spmc, String spmd, Map<String, String> map, boolean isViewFirstShow) {
        if (!enableTrack(view)) {
            return false;
        }
        reportExposureInner(view, spmc, spmd, map, isViewFirstShow);
        return true;
    }

    private void reportExposureInner(View view, final String spmc, final String spmd, Map<String, String> map, boolean isViewFirstShow) {
        // The remote config flag exposure_force_manu set to "true" turns first-show reports into
        // immediate ones. Non-first reports also carry the duplicate filter flag. First shows tag
        // the view with setExpoTag; others call trackExpo at once. Errors are logged.
        try {
            map.put("__ltracker_monitor_page_type__", pageType);
            map.put("iconBizType", channelCode);

            String exposureForceMan = OrangeConfig.getInstance()
                .getConfig("global_navigation_bar", "exposure_force_manu", "false");
            if (isViewFirstShow && TextUtils.equals("true", exposureForceMan)) {
                isViewFirstShow = false;
            }
            if (!isViewFirstShow) {
                map.put("__ltracker_expo_duplicate_filter__", "1");
            }

            UTTrackerUtil.SpmSource spmSource = new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmc() {
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    return spmd;
                }
            };
            if (isViewFirstShow) {
                UTTrackerUtil.setExpoTag(view, null, map, spmSource);
            } else {
                UTTrackerUtil.trackExpo(view, null, map, spmSource);
            }
        } catch (Throwable e) {
            LogUtil2.log("GNB","GNBToolbar",5,"reportExposure error："+ Log.getStackTraceString(e));
        }
    }

    /**
     * Sets the channel code, page SPM and page type that tracking and ding binding read, passes
     * the channel code to the more-menu, and reports exposure right away. Call it before
     * bindDingCallback, which does nothing without a channel code.
     */
    public void withNotNullInitData(String channelCode, String spm, String spmType, Object page) {
        this.channelCode = channelCode;
        this.pageSpm = spm;
        this.pageType = spmType;
        gnbMoreMenu.setChannelCode(channelCode);
        navBarExposure(page);
    }

    public void withNotNullInitData(String channelCode, String spm, String spmType) {
        withNotNullInitData(channelCode, spm, spmType, null);
    }

    /**
     * Without a channel code nothing is bound. Any earlier listener is removed first. The new
     * listener ignores its argument and reads the current state from DingManager, shows or hides
     * the ding icon, then passes "1" or "0" to the content listener.
     */
    public void bindDingCallback(ContentChangeListener contentChangeListener) {
        LogUtil2.log("GNB","GNBToolbar",3,channelCode + ",bindDingCallback");
        if (TextUtils.isEmpty(channelCode)) {
            return;
        }
        if (dingStateChangeListener != null) {
            DingManager.getInstance().removeDingStateListener(channelCode, dingStateChangeListener);
            LogUtil2.log("GNB","GNBToolbar",3,channelCode + ",removeDingStateChangeListener");
        }
        this.dingContentChangeListener = contentChangeListener;
        dingStateChangeListener = dingState -> {
            DingState currentDingState = DingManager.getInstance().getDingState(channelCode);
            if (!currentDingState.isEnable()) {
                hideCompDing();
                LogUtil2.log("GNB","GNBToolbar",3,channelCode + ",ding not enable");
            } else {
                showCompDing(currentDingState.isDing());
                LogUtil2.log("GNB","GNBToolbar",3,channelCode + ",ding status:" + currentDingState.isDing());
            }
            if (dingContentChangeListener != null) {
                JSONObject dingJSON = new JSONObject();
                dingJSON.put("itemContent", currentDingState.isDing() ? "1" : "0");
                dingContentChangeListener.onContentChange(dingJSON);
            }
        };
        DingManager.getInstance().addDingStateListener(channelCode, dingStateChangeListener);
    }

    /**
     * Binds exposure callbacks on both search views, which reach keywordsExposureListener through
     * onKeywordsExposure.
     */
    public void setOnKeywordsExposureListener(KeywordsExposureListener keywordsExposureListener) {
        this.keywordsExposureListener = keywordsExposureListener;
        mSearchBottomView.bindExposureCallback();
        mSearchMiddleView.bindExposureCallback();
    }

    @MainThread
    public void hide() {
        mSearchBottomView.stopFlipping();
        mSearchMiddleView.stopFlipping();
        setVisibility(GONE);
    }

    @MainThread
    public void show() {
        setVisibility(VISIBLE);
        mSearchBottomView.startFlipping();
        mSearchMiddleView.startFlipping();
    }

    /**
     * Applies the pin-title alpha at once, using a fraction of 1 before any scroll.
     */
    public void showTitleOnPin(boolean showTitleOnPin) {
        this.showTitleOnPin = showTitleOnPin;
        float fraction = lastFraction == -1 ? 1 : lastFraction;
        applyPinTitleStyle(fraction);
    }

    /**
     * Only "light" or "dark" in any case has an effect; other values leave both the window and
     * statusBarLight unchanged. statusBarLight is what the scroll handler restores below fraction
     * 0.7.
     */
    public void setStatusBarTextColors(String textColors) {
        if ("light".equalsIgnoreCase(textColors)) {
            setLightTextEnable(true);
            statusBarLight = true;
        }
        if ("dark".equalsIgnoreCase(textColors)) {
            setLightTextEnable(false);
            statusBarLight = false;
        }
    }

    /**
     * 搜索图标
     */
    public void setSearchButton(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageUrlBuilder imageUrlBuilder = ImageUrlBuilder.of(imageUrl);
            EleImageLoader.load(imageUrlBuilder).listener(
                new ImageLoadListener() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable res) {
                        super.onSuccess(res);
                        if (res != null) {
                            Bitmap bgBitmap = res.getBitmap();
                            mSearchButton.setImageBitmap(bgBitmap);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                }
            ).fetch();
        }
        mSearchButton.setVisibility(View.VISIBLE);
        mSearchButtonDefaultBottom.setVisibility(View.GONE);
        mSearchButtonDefaultMiddle.setVisibility(View.GONE);
        HashMap<String, String> iconMap = new HashMap<>();
        reportExposure(mSearchButton, SPM_C, SPM_D_SEARCH_BTN, iconMap, true);
    }

    @Override
    public void toReportExposure(View v, String spmd, Map<String, String> params, boolean firstShow) {
        reportExposure(v, SPM_C, spmd, params, firstShow);
    }

    @Override
    public void toReportClick(View v, String spmd, Map<String, String> params) {
        reportClick(v, SPM_C, spmd, params);
    }

    @Override
    public void onKeywordsExposure(JSONObject object) {
        if (keywordsExposureListener != null && object != null) {
            JSONObject keywordsJSON = new JSONObject();
            keywordsJSON.put("itemContent", object);
            keywordsExposureListener.keywordsExposure(keywordsJSON);
        }
    }

    @MainThread
    public void showCompRightMenu(JSONObject jsonObject, ItemClickListener itemClickListener) {
        Object iconImg = jsonObject.get("icon");
        String title = jsonObject.getString("title");
        String contentDescription = jsonObject.getString("contentDescription");
        mRightMenuView.setTag(jsonObject);
        contentDescription = TextUtils.isEmpty(contentDescription) ? title : contentDescription;
        mRightMenuView.setContentDescription(contentDescription);
        this.onRightMenuClick = itemClickListener;
        if (iconImg != null) {
            mRightMenuView.setText(null);
            Bitmap bitmap = BitmapUtil2.loadBitmapByName(iconImg.toString(), getContext());
            if (bitmap != null) {
                int size = dip2px(24);
                mRightMenuView.setCompoundDrawablesWithIntrinsicBounds(BitmapUtil2.scaleToDrawable(bitmap, size, getResources()),
                    null, null, null);
            } else {
                String iconContent = iconImg.toString();
                if (iconContent.startsWith("data:")) {
                    String encodeString = iconContent.substring(iconContent.indexOf(",") + 1);
                    try {
                        byte[] decodeBytes = Base64.decode(encodeString.getBytes(), Base64.DEFAULT);
                        Bitmap bgBitmap = BitmapFactory.decodeByteArray(decodeBytes, 0, decodeBytes.length);
                        int size = dip2px(24);
                        mRightMenuView.setCompoundDrawablesWithIntrinsicBounds(BitmapUtil2.scaleToDrawable(bgBitmap, size, getResources()),
                            null, null, null);
                    } catch (Throwable ignore) {
                    }
                } else {
                    ImageUrlBuilder imageUrlBuilder = ImageUrlBuilder.of(iconImg.toString());
                    EleImageLoader.load(imageUrlBuilder).listener(
                        new ImageLoadListener() {
                            @Override
                            public void onSuccess(@NonNull BitmapDrawable res) {
                                super.onSuccess(res);
                                if (res != null) {
                                    Bitmap bgBitmap = res.getBitmap();
                                    int size = dip2px(24);
                                    mRightMenuView.setCompoundDrawablesWithIntrinsicBounds(
                                        BitmapUtil2.scaleToDrawable(bgBitmap, size, getResources()),
                                        null, null, null);
                                }
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                mRightMenuView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        }
                    ).fetch();
                }
            }
        } else {
            mRightMenuView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mRightMenuView.setText(title);
        }
    }

    @MainThread
    public void hideCompRightMenu() {
        mRightMenuView.setVisibility(GONE);
    }

    @MainThread
    public void setEnablePenetrate(boolean enable) {
        this.titlePenetrate = enable;
    }

    /**
     * Adds a missing "#" and returns black for any string that cannot be parsed, for example "zz".
     */
    private static int parseColor(@NonNull String colorString) {
        colorString = colorString.trim();
        if (!colorString.startsWith("#")) {
            colorString = "#" + colorString;
        }
        try {
            return Color.parseColor(colorString);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    public GNBMoreMenu getGNBMoreMenu() {
        return gnbMoreMenu;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDetachedFromWindow = true;
        mSearchBottomView.stopFlipping();
        mSearchMiddleView.stopFlipping();
        if (dingStateChangeListener != null && !TextUtils.isEmpty(channelCode)) {
            DingManager.getInstance().removeDingStateListener(channelCode, dingStateChangeListener);
            LogUtil2.log("GNB","GNBToolbar",3,channelCode + ",removeDingStateChangeListener onDetachedFromWindow");
        }
        // 移除地址变更监听器
        removeAddressCallback();
    }

    private void removeAddressCallback() {
        AddressService addressService = wrapAddressService();
        if (addressService != null) {
            addressService.unregister(this);
        }
    }

    /**
     * Tracking needs a view and either a channel code or the "native" page type.
     */
    private boolean enableTrack(View view) {
        return (!TextUtils.isEmpty(channelCode) || TextUtils.equals("native", pageType)) && view != null;
    }

    /**
     * Light means red, green and blue add up to more than 543; white gives 765 and counts as
     * light, mid grey 128 gives 384 and does not.
     */
    private boolean isLightBg(int pixel) {
        int red = Color.red(pixel);
        int green = Color.green(pixel);
        int blue = Color.blue(pixel);
        return (red + green + blue) > 383 + 160;
    }

    // 横竖屏切换
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSearchWidth();
    }

    /**
     * Keeps the current narrowing after a width change. With an old full width of 1000, a current
     * width of 820 and a new full width of 1500, the new width is 1320. Widths that are not
     * positive, such as MATCH_PARENT, are left alone.
     */
    private void updateSearchWidth() {
        if (mSearchBottomView.getVisibility() == View.GONE) {
            return;
        }
        int width = dip2px(getResources().getConfiguration().screenWidthDp);
        if (width != screenWidth) {
            screenWidth = width;
            int searchMargin = (int) getResources().getDimension(R.dimen.base_nav_search_margin);
            int searchNewWidth = screenWidth - 2 * searchMargin;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSearchBottomView.getLayoutParams();
            if (params.width > 0) {
                params.width = searchNewWidth - (searchWidth - params.width);
                mSearchBottomView.setLayoutParams(params);
            }
            searchWidth = searchNewWidth;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isDetachedFromWindow) {
            if (dingStateChangeListener != null && !TextUtils.isEmpty(channelCode)) {
                DingManager.getInstance().addDingStateListener(channelCode, dingStateChangeListener);
            }
            if (addressChangeListener != null) {
                AddressService addressService = wrapAddressService();
                if (addressService != null) {
                    String newestAddress = addressService.getAddressId();
                    CharSequence curAddress = mAddressView.getText();
                    if (!TextUtils.isEmpty(newestAddress) && !TextUtils.equals(newestAddress, curAddress)) {
                        // Uses the current text as the fallback default, so an empty address from
                        // the service keeps what is shown.
                        AddressSuggestion addressSuggestion = new AddressSuggestion(newestAddress, true);
                        onAddressChanged(addressService, curAddress != null ? curAddress.toString() : null,
                            addressSuggestion);
                    }
                    addressService.addAddressChangeListener(this, addressChangeListener);
                }
            }
            mSearchBottomView.startFlipping();
            mSearchMiddleView.startFlipping();
            isDetachedFromWindow = false;
        }
    }

    /**
     * Only 0 and 1 change visibility; other values are stored but leave both menus as they are.
     */
    public void setUseMode(byte useMode) {
        this.useMode = useMode;
        if (1 == useMode) {
            mRightMenuView.setVisibility(VISIBLE);
            gnbMoreMenu.setVisibility(GONE);
        }
        if (useMode == 0) {
            mRightMenuView.setVisibility(GONE);
            gnbMoreMenu.setVisibility(VISIBLE);
        }
    }

    /**
     * Supplies the dialog that onClick may show on back when the channel is not dinged.
     */
    public interface DingRetainProvider {

        DingRetainDialog getRetainDialog();
    }

    public interface PositionListener {

        void onPosition(int activeColor);
    }

    public interface ContentChangeListener {
        void onContentChange(JSONObject obj);
    }

    public interface ItemClickListener {

        void onItemClick(JSONObject jsonObject);
    }

    public interface KeywordsExposureListener {
        void keywordsExposure(JSONObject obj);
    }

    public interface MiddleItemEventListener {
        void middleItemEvent(JSONObject jsonObject);
    }
}
