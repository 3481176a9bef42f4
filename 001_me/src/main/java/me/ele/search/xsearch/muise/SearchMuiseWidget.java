/*
 * Hosts a Muise card in the search page's mbox area and keeps its pixel height, mMboxHeight, in
 * step with the template style, layout passes, script messages and app-bar scrolling. bindWithData
 * stores the bean, applies the style block once and subscribes to the datasource and the scope
 * event bus. SearchStateHolders events then drive translation, visibility messages, combo-filter
 * updates and an optional one-time expand animation. Height requests from performBizAction or from
 * a layout listener go through handleHeightChange, which either sets the height at once or
 * animates it in animateHeight, posting QuadHolder events on each step. Render and refresh
 * callbacks report timings measured from bind time, and onDestroyed releases the filter bridge,
 * the background view and both subscriptions.
 */
package me.ele.search.xsearch.muise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ISceneLayerHeightProvider;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.mod.IMuiseModWidget;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.uikit.DebugFrameLayout;
import com.taobao.android.searchbaseframe.util.ParseUtil;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.listeners.IWeexGestureEventListener;
import com.taobao.android.weex_uikit.ui.MUSView;
import com.taobao.android.weex_uikit.ui.MUSViewHack;
import com.taobao.android.xsearchplugin.debugger.protocal.XSDebugEvent;
import com.taobao.android.xsearchplugin.muise.MuiseModWidget;
import com.taobao.search.rainbow.Rainbow;
import com.ut.mini.UTPageHitHelper;

import de.greenrobot.event.EventBus;

import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.newsearch.view.StickyWrapView;
import me.ele.search.page.result.SearchResultBackgrounds;
import me.ele.search.page.result.SrpScrollHelper;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.utils.ClickTracker;
import me.ele.search.utils.ColorParser;
import me.ele.search.utils.MuiseUtils;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.SearchViewUtils2;
import me.ele.search.utils.UuidRegistry;
import me.ele.search.utils.WeexMonitor;
import me.ele.search.views.custom.RoundShadowView;
import me.ele.search.views.filter.FilterBridge;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.mbox.MainSearchAppBarLayout;
import me.ele.search.xsearch.mbox.MboxConfigHandler;
import me.ele.search.xsearch.mbox.WidthBoundedView;
import me.ele.o2oads.O2OAdsUtils;

/**
 * Also serves as the scene-layer height provider. getSceneLayerHeight returns mMboxHeight, so
 * callers see the height that the style, layout listener and animator last wrote.
 */
public class SearchMuiseWidget extends MuiseModWidget implements ISceneLayerHeightProvider {
    /**
     * Checked at the top of most methods in this class. When AndroidInstantRuntime.support reports
     * a replacement registered under the method's key, the call is handed to it and the body after
     * the check is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "SearchMuiseModWidget";
    /**
     * Factory the search framework uses to build this widget from a BaseDynModParamPack.
     */
    public static final Creator<BaseDynModParamPack, ? extends IMuiseModWidget> CREATOR = new Creator<BaseDynModParamPack, IMuiseModWidget>() {
        private static transient IpChange $ipChange;

        @Override
        @NonNull
        public IMuiseModWidget create(BaseDynModParamPack pack) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "3517")) {
                return (IMuiseModWidget) change.ipc$dispatch("3517", new Object[]{this, pack});
            }
            // pack.parent fills the holder slot of the constructor and pack.container fills the
            // nullable parent view group.
            return new SearchMuiseWidget(pack.activity, pack.parent, pack.modelAdapter, pack.templateBean, pack.container, pack.setter);
        }
    };
    private static final int DEFAULT_ANIM_DURATION = 300;
    /**
     * Wall-clock millis taken in bindWithData. getElapsedTime subtracts it so every monitor report
     * measures time since the last bind.
     */
    private long mBindTime;
    /**
     * Last offset ratio seen by dispatchMboxVisibility. It starts at 1.0, which counts as fully
     * hidden, so a first ratio of 0 is reported.
     */
    private float mLastVisibility = 1.0f;
    /**
     * Height of the mbox in pixels. It is set from the style in applyStyle, by handleHeightChange,
     * and on each frame of animateHeight. It also scales the translation in the FloatHolder
     * handler.
     */
    private int mMboxHeight;
    /**
     * Only one height animation runs at a time. animateHeight cancels this before starting a new
     * one, and isAnimating reads it.
     */
    private ValueAnimator mOffsetAnimator;
    /**
     * Latest collapse ratio from a FloatHolder event, where 0 is fully shown and 1 fully hidden.
     * onRenderSuccess replays it to a fresh instance.
     */
    private float mOffsetRatio = 1.0f;
    /**
     * Set from the style's isGiraffe value being exactly "YES". When true, FloatHolder events
     * still send visibility messages but do not translate the view.
     */
    private boolean mIsGiraffe = false;
    /**
     * Guards applyStyle so the style block is parsed once per widget, even if bindWithData runs
     * again.
     */
    private boolean mStyleApplied = false;
    private MuiseBean mMuiseBean;
    private MuiseSortFilterBridge mEventHandler;
    private String mTemplateType;
    private String mJsVersion;
    /**
     * Style opt-ins. They decide whether mboxVisibilityChange and mboxVisibleHeightChange messages
     * are sent to the instance. mAlwaysOpaque is only exposed through isAlwaysOpaque.
     */
    private boolean mNotifyMboxVisibility = false;
    private boolean mNotifyVisibleHeight;
    private boolean mAlwaysOpaque;
    /**
     * True once a style object was found. It enables the gesture listener and blocks the
     * combo-filter shadow path in bindWithData.
     */
    private boolean mHasStyle = false;
    /**
     * Set after binding when the renderer's instance is an MUSDKAdapterInstance that uses the DOM
     * API. It is required, together with mHasStyle, for the gesture listener.
     */
    private boolean mUseDomApi = false;
    /**
     * Style flag that splits two behaviours. Adaptive cards follow their measured layout height
     * and draw an image or colour background. Other cards get contentY values in the style and the
     * page background.
     */
    private boolean mAdaptiveHeight = false;
    private boolean mEnableHeightAnimation = false;
    /**
     * Reused payload for handleHeightChange. It is created in applyStyle for adaptive cards or
     * lazily in the layout listener, and overwritten on each height change.
     */
    private JSONObject mHeightInfo = null;
    private String mImageUrl;
    /**
     * Colour parsed from mboxColor. It falls back to 0, which is fully transparent, when the
     * string is empty or cannot be parsed. It is used only when no mboxImageUrl is given.
     */
    private int mBgColor = 0;
    private WidthBoundedView mBgView;
    /**
     * Read from the bean's needExpand flag. While true, the card is held at a fixed height and
     * setWrapContent is suppressed. expandCard clears it before animating, so the expansion runs
     * at most once.
     */
    private boolean mEnableExpandAnim = false;
    /**
     * Pixel height of the renderer's first component, captured once after render. The card is
     * clipped to it before expanding, and it is the end value of the expand height animation.
     */
    private int mFirstComponentHeight;

    /**
     * Fixed answers for the height-provider contract: this layer never expands, has zero expand
     * height (getExpandHeight) and is always immersive (isImmerse).
     */
    @Override
    public boolean canExpand() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3879")) {
            return ((Boolean) change.ipc$dispatch("3879", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public int getExpandHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3941")) {
            return ((Integer) change.ipc$dispatch("3941", new Object[]{this})).intValue();
        }
        return 0;
    }

    @Override
    public boolean isImmerse() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4024")) {
            return ((Boolean) change.ipc$dispatch("4024", new Object[]{this})).booleanValue();
        }
        return true;
    }

    /**
     * Creates the sort/filter bridge lazily on first use. It is built from the current view, the
     * scope datasource cast to XSearchDatasource, the bound bean and the renderer. Later calls
     * reuse the same instance until onDestroyed destroys it.
     */
    private void ensureEventHandler() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3969")) {
            change.ipc$dispatch("3969", new Object[]{this});
            return;
        }
        if (this.mEventHandler == null) {
            this.mEventHandler = new MuiseSortFilterBridge(getView(), (XSearchDatasource) ((WidgetModelAdapter) getModel()).getScopeDatasource(), this.mMuiseBean, this.mMuiseRenderer);
        }
    }

    /**
     * Event-bus callback, like the other onEventMainThread overloads. It forwards home-filter
     * changes to the bridge, but only when the bound template is the combo-filter type.
     */
    public void onEventMainThread(SearchStateHolders.HomeFilterHolder holder) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4132")) {
            if (holder != null && isComboFilter()) {
                ensureEventHandler();
                this.mEventHandler.onSortFilterParamsChangedEvent(holder);
            }
        } else {
            change.ipc$dispatch("4132", new Object[]{this, holder});
        }
    }

    /**
     * Rapid-filter item changes take the same combo-filter gate and go to the bridge's
     * onFilterItemsChangedEvent.
     */
    public void onEventMainThread(SearchStateHolders.RapidFilterHolder holder) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4141")) {
            if (holder != null && isComboFilter()) {
                ensureEventHandler();
                this.mEventHandler.onFilterItemsChangedEvent(holder);
            }
        } else {
            change.ipc$dispatch("4141", new Object[]{this, holder});
        }
    }

    /**
     * A ZeroHolder only serves as a trigger. Its content is not read, and it tells the bridge the
     * combo filter changed.
     */
    public void onEventMainThread(SearchStateHolders.ZeroHolder holder) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4149")) {
            if (holder != null && isComboFilter()) {
                ensureEventHandler();
                this.mEventHandler.notifyComboFilterChanged();
            }
        } else {
            change.ipc$dispatch("4149", new Object[]{this, holder});
        }
    }

    /**
     * Resets the bridge's filter state for combo-filter templates. The holder is never read, so no
     * null check is needed.
     */
    public void onEventMainThread(SearchStateHolders.IntHolder holder) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4157")) {
            if (isComboFilter()) {
                ensureEventHandler();
                this.mEventHandler.resetFilterState();
                return;
            }
            return;
        }
        change.ipc$dispatch("4157", new Object[]{this, holder});
    }

    /**
     * Compares the template type with the combo-filter name. It is false before bindWithData sets
     * mTemplateType.
     */
    private boolean isComboFilter() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "3891") ? StringUtils2.equalsIgnoreNull(this.mTemplateType, "ms_eleme-search-weex-v2_combo-filter") : ((Boolean) change.ipc$dispatch("3891", new Object[]{this})).booleanValue();
    }

    /**
     * Applies the collapse ratio from scrolling. It stores the ratio, forwards it to
     * dispatchMboxVisibility and, unless the card is a giraffe, slides the view up in proportion.
     */
    public void onEventMainThread(SearchStateHolders.FloatHolder holder) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4166")) {
            if (holder != null) {
                this.mOffsetRatio = holder.getValue();
                if (getView() != null) {
                    dispatchMboxVisibility(holder.getValue());
                    if (!this.mIsGiraffe) {
                        // Example: with mMboxHeight 288 and a value of 0.5, translationY becomes
                        // -144, which pushes half the card above its slot.
                        getView().setTranslationY(((float) (-this.mMboxHeight)) * holder.getValue());
                    }
                }
            }
        } else {
            change.ipc$dispatch("4166", new Object[]{this, holder});
        }
    }

    /**
     * Any non-null IntFloatPair triggers expandCard. expandCard does nothing unless the expand
     * animation is still pending and an instance exists.
     */
    public void onEventMainThread(SearchStateHolders.IntFloatPair pair) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4169")) {
            if (pair != null) {
                expandCard();
                return;
            }
            return;
        }
        change.ipc$dispatch("4169", new Object[]{this, pair});
    }

    /**
     * Plays the one-time expand. The view height grows from 0 to mFirstComponentHeight over 600 ms
     * while the render root slides down from minus its own height to 0. Meanwhile the view fades
     * in over 400 ms after a 200 ms delay.
     */
    private void expandCard() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "3904")) {
            if (this.mMuiseRenderer != null && this.mMuiseRenderer.getMUSInstance() != null && this.mEnableExpandAnim) {
                // Cleared before anything starts. This stops a second trigger, from the delayed
                // post or an IntFloatPair event, from replaying the animation. It also lets
                // setWrapContent reach the base class when the animation ends.
                this.mEnableExpandAnim = false;
                final MUSInstance museInstance = this.mMuiseRenderer.getMUSInstance();
                ValueAnimator heightAnimator = ValueAnimator.ofInt(0, this.mFirstComponentHeight);
                heightAnimator.setDuration(600L);
                heightAnimator.setInterpolator(new DecelerateInterpolator());
                heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        IpChange change = $ipChange;
                        if (!AndroidInstantRuntime.support(change, "4477")) {
                            // Writes the animated value into the view's own layout params and
                            // reassigns them so a new layout is requested on each frame.
                            SearchMuiseWidget.this.getView().getLayoutParams().height = ((Integer) animation.getAnimatedValue()).intValue();
                            SearchMuiseWidget.this.getView().setLayoutParams(SearchMuiseWidget.this.getView().getLayoutParams());
                            return;
                        }
                        change.ipc$dispatch("4477", new Object[]{this, animation});
                    }
                });
                ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(museInstance.getRenderRoot(), "translationY", -((float) museInstance.getRootHeight()), 0.0f);
                translateAnimator.setInterpolator(new DecelerateInterpolator());
                translateAnimator.setDuration(600L);
                // The view is made transparent at once, because the alpha animator only begins
                // after its 200 ms start delay.
                getView().setAlpha(0.0f);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(getView(), "alpha", 0.0f, 1.0f);
                alphaAnimator.setDuration(400L);
                alphaAnimator.setStartDelay(200L);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(translateAnimator, alphaAnimator, heightAnimator);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        IpChange change = $ipChange;
                        if (!AndroidInstantRuntime.support(change, "3593")) {
                            super.onAnimationEnd(animation);
                            try {
                                // Frees the view and the render root to wrap their content (-2)
                                // instead of keeping the clipped height. Then the script is told
                                // with a cardexpanded window message.
                                SearchMuiseWidget.this.setWrapContent();
                                museInstance.getRenderRoot().getLayoutParams().height = -2;
                                museInstance.getRenderRoot().setLayoutParams(museInstance.getRenderRoot().getLayoutParams());
                                museInstance.sendInstanceMessage("window", "cardexpanded", new JSONObject());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            change.ipc$dispatch("3593", new Object[]{this, animation});
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        IpChange change = $ipChange;
                        if (!AndroidInstantRuntime.support(change, "3574")) {
                            super.onAnimationCancel(animation);
                            try {
                                // On cancel the same wrap-content reset runs so the card is not
                                // left at a partial height, but no cardexpanded message is sent.
                                SearchMuiseWidget.this.setWrapContent();
                                museInstance.getRenderRoot().getLayoutParams().height = -2;
                                museInstance.getRenderRoot().setLayoutParams(museInstance.getRenderRoot().getLayoutParams());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            change.ipc$dispatch("3574", new Object[]{this, animation});
                        }
                    }
                });
                animatorSet.start();
            }
        } else {
            change.ipc$dispatch("3904", new Object[]{this});
        }
    }

    /**
     * Forwards a rank-list selection to the script as a ranklistchange window message carrying
     * type title, category title and type id. It needs both a view and a live instance.
     */
    public void onEventMainThread(SearchStateHolders.TripleStringHolder pair) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4179")) {
            if (pair != null && getView() != null && this.mMuiseRenderer != null && this.mMuiseRenderer.getMUSInstance() != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("typeTitle", (Object) pair.getTypeTitle());
                jsonObject.put("categoryTitle", (Object) pair.getCategoryTitle());
                jsonObject.put("typeId", (Object) pair.getTypeId());
                this.mMuiseRenderer.getMUSInstance().sendInstanceMessage("window", "ranklistchange", jsonObject);
            }
        } else {
            change.ipc$dispatch("4179", new Object[]{this, pair});
        }
    }

    /**
     * Parses the bean's model.style once. It sets the height, background and notification flags,
     * tells the datasource whether the secondary filter is shown, and adds layout hints to the
     * style object in place. Because the style is edited in place, the hints can be read by
     * whatever renders this model afterwards.
     */
    public void applyStyle(MuiseBean muiseBean) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3840")) {
            change.ipc$dispatch("3840", new Object[]{this, muiseBean});
            return;
        }
        // mStyleApplied is set before the null checks, so a null first bean also uses up the
        // single application.
        if (this.mStyleApplied) {
            return;
        }
        this.mStyleApplied = true;
        if (muiseBean != null && getView() != null) {
            JSONObject style = muiseBean.model.getJSONObject("style");
            if (style != null) {
                this.mHasStyle = true;
                String width = style.getString("width");
                String height = style.getString("height");
                boolean isDark = style.getBooleanValue("isMboxDark");
                this.mAdaptiveHeight = JSONUtils.getBoolean(style, "isAdaptiveHeight", false);
                this.mEnableHeightAnimation = JSONUtils.getBoolean(style, "enableHeightAnimation", false);
                this.mImageUrl = JSONUtils.getString(style, "mboxImageUrl");
                String colorStr = JSONUtils.getString(style, "mboxColor");
                if (StringUtils2.isNotEmpty(colorStr)) {
                    // Example: a string that fails to parse gives 0, the same as an empty string,
                    // which leaves the background colour transparent.
                    this.mBgColor = ColorParser.parseColorOrDefault(colorStr, 0);
                } else {
                    this.mBgColor = 0;
                }
                this.mNotifyMboxVisibility = JSONUtils.getBoolean(style, "notifyMboxVisibility", false);
                this.mNotifyVisibleHeight = JSONUtils.getBoolean(style, "notifyVisibleHeight", false);
                this.mAlwaysOpaque = JSONUtils.getBoolean(style, "alwaysOpaque", false);
                ((XSearchDatasource) ((WidgetModelAdapter) getModel()).getScopeDatasource()).setSecondaryFilterShown(isDark);
                // The top offset below the tab bar in pixels. For fixed-height cards it is written
                // back into the style as dp (contentY) and as adapted px (contentYRpx).
                int contentY = SearchViewUtils.getTopOffsetWithTab((XSearchActivity) getActivity(), true);
                if (!this.mAdaptiveHeight) {
                    style.put("contentY", (Object) Integer.valueOf(ScreenUtil2.pxToDp(contentY)));
                    style.put("contentYRpx", (Object) Integer.valueOf(SearchViewUtils.toAdaptedPx(contentY)));
                } else {
                    // Adaptive cards skip the contentY hints and instead prepare the height
                    // payload that the layout listener fills.
                    this.mHeightInfo = new JSONObject();
                }
                if (!TextUtils.isEmpty(height)) {
                    // Everything from here on runs only when the style gives a height. That covers
                    // the giraffe flag, the scope-bus subscription and the initial mMboxHeight.
                    this.mIsGiraffe = TextUtils.equals(style.getString("isGiraffe"), "YES");
                    try {
                        // Subscribes to the scope bus so the SearchStateHolders handlers receive
                        // events. A failure is only printed, and the method carries on computing
                        // the height.
                        subscribeEvent(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int mbox_width = ParseUtil.parseInt(width, -1);
                    int mbox_height = ParseUtil.parseInt(height, -1);
                    if (mbox_height > 0) {
                        int screenWidth = ScreenUtil2.getScreenWidth();
                        if (mbox_width > 0) {
                            // A positive width turns the height into an aspect ratio of the screen
                            // width. Example: width 375 and height 100 on a 1080-px screen give
                            // 100*1080/375 = 288 px.
                            this.mMboxHeight = (int) ((((float) mbox_height) * screenWidth) / ((float) mbox_width));
                            return;
                        }
                        // Without a usable width, the height is read as dp. A missing or
                        // non-positive height leaves mMboxHeight unchanged.
                        this.mMboxHeight = ScreenUtil2.dpToPx((float) mbox_height);
                    }
                }
            }
        }
    }

    public boolean isAdaptiveHeight() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "3988")) {
            return this.mAdaptiveHeight;
        }
        return ((Boolean) change.ipc$dispatch("3988", new Object[]{this})).booleanValue();
    }

    /**
     * For adaptive cards, first pins the view below the tab bar at the current mMboxHeight. It
     * then listens for layout passes and reports any height that differs from mMboxHeight. Each
     * call adds another listener.
     */
    public void updateHeightOnLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3812")) {
            change.ipc$dispatch("3812", new Object[]{this});
            return;
        }
        if (isAdaptiveHeight() && getView() != null) {
            if (getView().getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getView().getLayoutParams();
                // Margin and height are changed only when the params support margins. The layout
                // listener is added in either case.
                layoutParams.topMargin = SearchViewUtils.getTopOffsetWithTab((XSearchActivity) getActivity(), true);
                layoutParams.height = this.mMboxHeight;
            }
            getView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    IpChange change = $ipChange;
                    if (!AndroidInstantRuntime.support(change, "3534")) {
                        // The new height is measured in pixels from the layout bounds. Equal
                        // heights are ignored, which keeps the listener from reacting to its own
                        // height updates.
                        int newHeight = bottom - top;
                        if (newHeight != SearchMuiseWidget.this.mMboxHeight) {
                            if (SearchMuiseWidget.this.mHeightInfo == null) {
                                SearchMuiseWidget.this.mHeightInfo = new JSONObject();
                            }
                            boolean resetSearch = ((XSearchDatasource) ((WidgetModelAdapter) SearchMuiseWidget.this.getModel()).getScopeDatasource()).isSearchReset();
                            SearchMuiseWidget.this.mHeightInfo.put("height", (Object) Integer.valueOf(ScreenUtil2.pxToDp(newHeight)));
                            SearchMuiseWidget.this.mHeightInfo.put("finalHeight", (Object) Integer.valueOf(newHeight));
                            // Sends the dp height and the exact pixel height. Animation is skipped
                            // unless the style enabled it, and a search reset forces the animated
                            // path in handleHeightChange.
                            SearchMuiseWidget.this.mHeightInfo.put("immediate", (Object) Boolean.valueOf(!SearchMuiseWidget.this.mEnableHeightAnimation));
                            SearchMuiseWidget.this.handleHeightChange(SearchMuiseWidget.this.mHeightInfo, resetSearch);
                            return;
                        }
                        return;
                    }
                    change.ipc$dispatch("3534", new Object[]{this, v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)});
                }
            });
        }
    }

    /**
     * Draws the adaptive card's background into a shared WidthBoundedView inside bgRoot. It uses
     * the mbox image when a URL is set and the parsed colour otherwise.
     */
    public void updateBgView(FrameLayout bgRoot) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3828")) {
            change.ipc$dispatch("3828", new Object[]{this, bgRoot});
            return;
        }
        if (isAdaptiveHeight() && getView() != null && bgRoot != null) {
            if (this.mBgView == null) {
                this.mBgView = new WidthBoundedView(getActivity());
            }
            if (this.mBgView.getParent() == null) {
                // Inserted at index 0 with match-parent params so it sits behind bgRoot's other
                // children. The parent check stops it being added twice.
                bgRoot.addView(this.mBgView, 0, new FrameLayout.LayoutParams(-1, -1));
            }
            if (StringUtils2.isNotEmpty(this.mImageUrl)) {
                // The previous image or colour drawable is cleared first, so while the new image
                // loads the view shows only its background.
                this.mBgView.setImageDrawable(null);
                EleImageLoader.load(ImageUrlBuilder.of(this.mImageUrl)).addListener(new ImageLoadListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(@NonNull BitmapDrawable resource) {
                        IpChange change = $ipChange;
                        if (!AndroidInstantRuntime.support(change, "3353")) {
                            // The loaded bitmap goes in as the view's background, not its image
                            // drawable. A failed load leaves the view cleared.
                            SearchMuiseWidget.this.mBgView.setBackground(resource);
                        } else {
                            change.ipc$dispatch("3353", new Object[]{this, resource});
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "3344")) {
                            change.ipc$dispatch("3344", new Object[]{this, e});
                        }
                    }
                }).fetch();
                return;
            }
            // The colour path clears any earlier bitmap background and shows the colour as the
            // image drawable.
            this.mBgView.setBackground(null);
            this.mBgView.setImageDrawable(new ColorDrawable(this.mBgColor));
        }
    }

    /**
     * For non-adaptive cards inside an XSearchDatasource scope, takes the background drawable from
     * the datasource's page holder.
     */
    public void updateBackground() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4305")) {
            change.ipc$dispatch("4305", new Object[]{this});
            return;
        }
        if (!isAdaptiveHeight() && getView() != null && ((WidgetModelAdapter) getModel()).getScopeDatasource() instanceof XSearchDatasource) {
            int color = ResourceHelper.getColor(R.color.sc_search_background_light_blue);
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, color});
            float radius = SearchViewUtils2.getCornerRadius();
            drawable.setCornerRadii(SearchResultBackgrounds.buildCornerRadii(radius, radius, 0.0f, 0.0f));
            getView().setBackground(((XSearchDatasource) ((WidgetModelAdapter) getModel()).getScopeDatasource()).getPageHolder().getBackgroundDrawable());
        }
    }

    /**
     * Non-adaptive counterpart to updateBgView. When the datasource enables a header background,
     * it puts the shared WidthBoundedView behind bgRoot's children with a fixed background image.
     */
    public void updateHeaderBgView(FrameLayout bgRoot) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4300")) {
            change.ipc$dispatch("4300", new Object[]{this, bgRoot});
            return;
        }
        if (!isAdaptiveHeight() && getView() != null && bgRoot != null
                && ((WidgetModelAdapter) getModel()).getScopeDatasource() instanceof XSearchDatasource
                && ((XSearchDatasource) ((WidgetModelAdapter) getModel()).getScopeDatasource()).enableHeaderBackground) {
            if (this.mBgView == null) {
                this.mBgView = new WidthBoundedView(getActivity());
            }
            if (this.mBgView.getParent() == null) {
                bgRoot.addView(this.mBgView, 0, new FrameLayout.LayoutParams(-1, -1));
            }
            this.mBgView.setBackgroundUrl("https://cdn.example/images/mbox_background.jpg");
            MainSearchAppBarLayout appBarLayout = SearchViewUtils.getAppBarLayout((XSearchDatasource) ((WidgetModelAdapter) getModel()).getScopeDatasource());
            if (appBarLayout != null) {
                // With a header background present, the app bar is switched to its optimised
                // list-pull mode, if the app bar can be found.
                appBarLayout.setOptimizeListPull(true);
            }
        }
    }

    /**
     * Only forwards to MuiseModWidget; all per-card state is filled in by bindWithData.
     */
    public SearchMuiseWidget(@NonNull Activity activity, @NonNull IWidgetHolder holder, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> adapter, @NonNull TemplateBean template, @Nullable ViewGroup parent, @Nullable ViewSetter setter) {
        super(activity, holder, adapter, template, parent, setter);
    }

    /**
     * Order matters here. Bean, type and version are stored and the style applied before
     * super.bindWithData. The expand flag is also read before it, so the overridden
     * obtainFixHeightFromTemplate and setWrapContent see it whenever the base class consults them.
     */
    @Override
    public void bindWithData(@Nullable MuiseBean data) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "3863")) {
            this.mMuiseBean = data;
            this.mTemplateType = data != null ? data.type : "";
            this.mJsVersion = getTemplate().version;
            applyStyle(data);
            // Bind time is taken after applyStyle, so render and error timings exclude style
            // parsing.
            this.mBindTime = System.currentTimeMillis();
            if (data != null) {
                // A null bean leaves mEnableExpandAnim at its previous value.
                this.mEnableExpandAnim = JSONUtils.getBoolean(data.model, "needExpand", false);
            }
            ((WidgetModelAdapter) getModel()).getScopeDatasource().subscribe(this);
            if (this.mEnableExpandAnim) {
                try {
                    // Cards that expand need the scope-bus IntFloatPair event even when their
                    // style gives no height, so they subscribe here as well.
                    subscribeEvent(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.bindWithData(data);
            // Checked after binding, once the renderer's instance can be inspected.
            if (this.mMuiseRenderer != null && (this.mMuiseRenderer.getMUSInstance() instanceof MUSDKAdapterInstance) && ((MUSDKAdapterInstance) this.mMuiseRenderer.getMUSInstance()).useDomAPI()) {
                this.mUseDomApi = true;
            }
            // A combo-filter card without a style block, shown while the datasource's combo filter
            // is visible, gets a drop shadow. The shadow is deferred to a later main-thread turn
            // because enableShadowOnParents walks the view's parent chain.
            if (!this.mHasStyle && StringUtils2.equalsIgnoreNull(this.mTemplateType, "ms_eleme-search-weex-v2_combo-filter") && getView() != null && ((XSearchDatasource) ((WidgetModelAdapter) getModel()).getScopeDatasource()).comboFilterShown) {
                MainHandler2.UiHandler.post(new SafeRunnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void runSafe() {
                        IpChange change = $ipChange;
                        if (!AndroidInstantRuntime.support(change, "4335")) {
                            SearchMuiseWidget.this.enableShadowOnParents();
                        } else {
                            change.ipc$dispatch("4335", new Object[]{this});
                        }
                    }
                });
                return;
            }
            return;
        }
        change.ipc$dispatch("3863", new Object[]{this, data});
    }

    /**
     * Turns on the RoundShadowView shadow and disables child clipping on each ancestor up to, but
     * not including, the first CoordinatorLayout.
     */
    private void enableShadowOnParents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4312")) {
            change.ipc$dispatch("4312", new Object[]{this});
        } else if (getView() instanceof RoundShadowView) {
            ViewGroup parent = (ViewGroup) getView();
            ((RoundShadowView) getView()).enableShadow(true);
            // Let the shadow draw outside every ancestor up to the coordinator layout
            while (parent.getParent() instanceof ViewGroup) {
                ViewParent p = parent.getParent();
                if (p instanceof CoordinatorLayout) {
                    return;
                }
                parent = (ViewGroup) p;
                parent.setClipChildren(false);
            }
        }
    }

    /**
     * Builds the root as a RoundShadowView that wraps its content in height. In debug builds a
     * DebugFrameLayout is placed inside, and a tap on it posts an XSDebugEvent for this widget.
     */
    @Override
    protected FrameLayout onCreateView() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4098")) {
            FrameLayout parent = new RoundShadowView(getActivity());
            if (c().constant().isDebug()) {
                DebugFrameLayout debugFrameLayout = new DebugFrameLayout(getActivity());
                debugFrameLayout.setDebugClickListener(new DebugFrameLayout.DebugClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick() {
                        IpChange change = $ipChange;
                        if (!AndroidInstantRuntime.support(change, "3473")) {
                            SearchMuiseWidget.this.postEvent(new XSDebugEvent(SearchMuiseWidget.this));
                        } else {
                            change.ipc$dispatch("3473", new Object[]{this});
                        }
                    }
                });
                parent.addView(debugFrameLayout, -1, -2);
            } else {
                parent = new RoundShadowView(getActivity());
            }
            parent.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            return parent;
        }
        return (FrameLayout) change.ipc$dispatch("4098", new Object[]{this});
    }

    /**
     * While an expand is pending, the template's fixed height is replaced by 1 px so the card
     * starts collapsed. fixFirstComponentHeight and expandCard take over from there.
     */
    @Override
    protected int obtainFixHeightFromTemplate(MuiseBean data) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4083")) {
            return this.mEnableExpandAnim ? 1 : super.obtainFixHeightFromTemplate(data);
        }
        return ((Integer) change.ipc$dispatch("4083", new Object[]{this, data})).intValue();
    }

    /**
     * Wrap-content sizing is held back while an expand is pending, since it would undo the clipped
     * height. Because expandCard clears the flag, its end listener can call this successfully.
     */
    @Override
    protected void setWrapContent() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4323")) {
            if (!this.mEnableExpandAnim) {
                super.setWrapContent();
            }
        } else {
            change.ipc$dispatch("4323", new Object[]{this});
        }
    }

    /**
     * Cleanup after the base class handles the instance destruction. Bridge, background view,
     * scope-bus and datasource registrations are each released, and any exception is printed so
     * the rest of teardown cannot throw out of here.
     */
    @Override
    public void onDestroyed(MUSDKInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4114")) {
            change.ipc$dispatch("4114", new Object[]{this, instance});
            return;
        }
        super.onDestroyed(instance);
        try {
            if (this.mEventHandler != null) {
                this.mEventHandler.destroy();
            }
            if (this.mBgView != null && this.mBgView.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.mBgView.getParent()).removeView(this.mBgView);
            }
            // The bus is unregistered only if this widget is on it. Subscription happens only for
            // styled cards with a height or for expanding cards.
            if (getRoot().obtainScopeEventBus().isRegistered(this)) {
                unsubscribeEvent(this);
            }
            ((WidgetModelAdapter) getModel()).getScopeDatasource().unsubscribe(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the status map handed to the renderer with page, tracking and search context.
     * hubbleInfo carries business name, template type, versions and an experiment bucket ID looked
     * up by template type.
     */
    @Override
    protected void putExtraStatus(Map<String, Object> status) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4283")) {
            status.put("pageName", UTPageHitHelper.getInstance().getCurrentPageName());
            Map<String, String> extra = new ArrayMap<>();
            extra.put("businessName", "tbMainSearch");
            extra.put("tItemType", this.mTemplateType);
            extra.put("sversion", "15.0");
            extra.put("jsversion", this.mJsVersion);
            try {
                // A failed bucket lookup is only logged, and hubbleInfo is still added without a
                // rainbow entry.
                extra.put("rainbow", Rainbow.getTestBucketIDFromCache(String.format("tbAndroid%sEnableLT", this.mTemplateType)));
            } catch (Exception e) {
                SearchLog.logE(TAG, "getBucketIdFail");
            }
            status.put("hubbleInfo", extra);
            // Everything below is best effort. An exception at any step is swallowed, so the
            // status keeps whatever keys were added before the failure.
            try {
                BaseSearchDatasource datasource = ((WidgetModelAdapter) getModel()).getScopeDatasource();
                BaseSearchResult searchResult = (BaseSearchResult) datasource.getTotalSearchResult();
                if (searchResult != null) {
                    Map<String, String> pageTraceArgs = searchResult.getMainInfo().pageTraceArgs;
                    if (pageTraceArgs != null) {
                        String spmCnt = pageTraceArgs.get("spm-cnt");
                        // spm is added only when the total result has page trace args. A missing
                        // spm-cnt is sent as an empty string.
                        status.put("spm", spmCnt == null ? "" : spmCnt);
                    }
                }
                status.put("searchWeexPerf", SearchGlobal.getInstance(getActivity()).getMainCardType());
                status.put("keyword", SearchTrackUtils.resolveQuery(getActivity(), datasource.getKeyword()));
                status.put("guideTrack", SearchGlobal.getInstance(getActivity()).getKeyword());
                // refer, rank_id, meta and pageInfo come from the last search result's meta and
                // are left out when there is none.
                MutableSearchResult mutableSearchResult = (MutableSearchResult) datasource.getLastSearchResult();
                if (mutableSearchResult != null && mutableSearchResult.getMeta() != null) {
                    status.put("refer", ReferUtils.buildRefer(mutableSearchResult.getMeta().searchEntryCode, mutableSearchResult.getMeta().searchEntryName));
                    status.put("rank_id", mutableSearchResult.getMeta().getRankId());
                    status.put("meta", JSON.toJSON(mutableSearchResult.getMeta()));
                    status.put("pageInfo", mutableSearchResult.getData());
                }
                status.put("list_id", UuidRegistry.getInstance().getOrCreateUuid(getActivity()).toString());
                if (getActivity() instanceof XSearchActivity) {
                    FilterBridge filterBridge = SearchViewUtils.getFilterBridge2((XSearchActivity) getActivity());
                    // A brand filter name is added only when the activity's filter bridge exists
                    // and is selected.
                    if (filterBridge != null && filterBridge.isSelected()) {
                        status.put("brand_filter_name", filterBridge.getKeyword());
                    }
                }
            } catch (Exception e2) {
            }
        } else {
            change.ipc$dispatch("4283", new Object[]{this, status});
        }
    }

    /**
     * After the base class handles success, this links the sticky wrapper to the rendered MUSView
     * when enabled, reports render timing, and replays the current mbox visibility. It then
     * schedules the expand measurement and attaches a gesture listener where needed.
     */
    @Override
    public void onRenderSuccess(MUSInstance instance) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4249")) {
            super.onRenderSuccess(instance);
            // The hacker is stored on the view under StickyWrapView's tag key. A StickyWrapView
            // parent can then toggle the MUSView's in-layout state and clear its layout-request
            // flag through MUSViewHack.
            if (SearchGlobal.getInstance(getActivity()).isEnabledFalse()) {
                View viewParent = (View) getView().getParent();
                if (viewParent != null && (viewParent instanceof StickyWrapView) && instance.getRenderRoot() != null && (instance.getRenderRoot() instanceof MUSView)) {
                    final MUSView musView = (MUSView) instance.getRenderRoot();
                    getView().setTag(StickyWrapView.PUT_MUSView_INLayout, new MUSViewHack.MUSViewHacker() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void setLayoutStatus(boolean isInLayout) {
                            IpChange change = $ipChange;
                            if (!AndroidInstantRuntime.support(change, "4352")) {
                                MUSViewHack.setMUSViewInLayout(musView, isInLayout);
                            } else {
                                change.ipc$dispatch("4352", new Object[]{this, Boolean.valueOf(isInLayout)});
                            }
                        }

                        @Override
                        public void clearLayoutRequestFlag() {
                            IpChange change = $ipChange;
                            if (!AndroidInstantRuntime.support(change, "4342")) {
                                MUSViewHack.clearLayoutRequestFlag(musView);
                            } else {
                                change.ipc$dispatch("4342", new Object[]{this});
                            }
                        }
                    });
                }
            }
            WeexMonitor.reportRender(getActivity(), this.mTemplateType, this.mJsVersion, getElapsedTime(), 1);
            WeexMonitor.reportTestRender(this.mMuiseRenderer, this.mTemplateType, this.mJsVersion, false);
            // The new instance has not received any visibility yet, so the last known collapse
            // ratio is sent again right away.
            dispatchMboxVisibility(this.mOffsetRatio);
            if (this.mEnableExpandAnim) {
                // Posted so the first component height is read on a later main-thread turn rather
                // than inside the render callback.
                MainHandler2.UiHandler.post(() -> fixFirstComponentHeight(instance));
            }
            // For styled DOM-API cards, a horizontal drag that the script accepts (state true)
            // turns off app-bar scrolling, so the drag is not taken over by vertical collapse.
            // Nothing here turns scrolling back on.
            if (this.mHasStyle && this.mUseDomApi) {
                instance.setGestureEventListener(new IWeexGestureEventListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onGestureEvent(Map<String, Object> map) {
                        IpChange change = $ipChange;
                        if (!AndroidInstantRuntime.support(change, "4429")) {
                            try {
                                DebugLog.logDebug(TAG, "onGestureEvent: " + JSON.toJSONString(map));
                                boolean isHorizontal = map.containsKey("acceptGestureType") && TextUtils.equals("HorizontalDrag", map.get("acceptGestureType").toString());
                                boolean state = map.containsKey("state") && ((Boolean) map.get("state")).booleanValue();
                                if (isHorizontal && state) {
                                    ((XSearchDatasource) ((WidgetModelAdapter) SearchMuiseWidget.this.getModel()).getScopeDatasource()).getSrpLayout().getMBoxHelper().getAppBarLayout().disableScroll = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            change.ipc$dispatch("4429", new Object[]{this, map});
                        }
                    }
                });
            }
        } else {
            change.ipc$dispatch("4249", new Object[]{this, instance});
        }
    }

    /**
     * Runs once, while no height is known. It reads the first component's pixel height, clips the
     * render root to it and schedules expandCard 3.5 s later. A zero result leaves the card
     * unclipped and schedules nothing.
     */
    private void fixFirstComponentHeight(MUSInstance instance) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4046")) {
            if (this.mFirstComponentHeight <= 0) {
                this.mFirstComponentHeight = this.mMuiseRenderer.getFirstComponentHeight();
                if (this.mFirstComponentHeight > 0) {
                    MainHandler2.UiHandler.postDelayed(() -> expandCardDelayed(), 3500L);
                    this.mMuiseRenderer.getMUSInstance().getRenderRoot().getLayoutParams().height = this.mFirstComponentHeight;
                    instance.getRenderRoot().setLayoutParams(instance.getRenderRoot().getLayoutParams());
                }
                DebugLog.logDebug(TAG, "firstComponentHeight: " + this.mFirstComponentHeight);
            }
        } else {
            change.ipc$dispatch("4046", new Object[]{this, instance});
        }
    }

    /**
     * Delayed entry point from fixFirstComponentHeight. expandCard skips the work if an
     * IntFloatPair event already expanded the card.
     */
    private void expandCardDelayed() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4029")) {
            DebugLog.logDebug(TAG, "expandCard: postDelayed mEnableExpandAnim=" + this.mEnableExpandAnim);
            expandCard();
            return;
        }
        change.ipc$dispatch("4029", new Object[]{this});
    }

    /**
     * Refresh success reports timing and a test render marked as a refresh (true), the counterpart
     * of the render reports in onRenderSuccess.
     */
    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4234")) {
            super.onRefreshSuccess(instance);
            WeexMonitor.reportRefresh(getActivity(), this.mTemplateType, this.mJsVersion, getElapsedTime(), 1);
            WeexMonitor.reportTestRender(this.mMuiseRenderer, this.mTemplateType, this.mJsVersion, true);
            return;
        }
        change.ipc$dispatch("4234", new Object[]{this, instance});
    }

    /**
     * Each failure or exception callback defers to the base class and then reports to WeexMonitor
     * with the template type, JS version, time since bind, and the error code and message.
     */
    @Override
    public void onRenderFailed(MUSInstance instance, int code, String msg, boolean isSevereError) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4238")) {
            super.onRenderFailed(instance, code, msg, isSevereError);
            WeexMonitor.reportRenderError(getActivity(), this.mTemplateType, this.mJsVersion, getElapsedTime(), code, msg, 1);
            return;
        }
        change.ipc$dispatch("4238", new Object[]{this, instance, Integer.valueOf(code), msg, Boolean.valueOf(isSevereError)});
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int code, String msg, boolean isSevereError) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4222")) {
            super.onRefreshFailed(instance, code, msg, isSevereError);
            WeexMonitor.reportRefreshError(getActivity(), this.mTemplateType, this.mJsVersion, getElapsedTime(), code, msg, 1);
            return;
        }
        change.ipc$dispatch("4222", new Object[]{this, instance, Integer.valueOf(code), msg, Boolean.valueOf(isSevereError)});
    }

    @Override
    public void onJSException(MUSInstance instance, int code, String msg) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4213")) {
            super.onJSException(instance, code, msg);
            WeexMonitor.reportRenderWarning(getActivity(), this.mTemplateType, this.mJsVersion, getElapsedTime(), code, msg, 1);
            return;
        }
        change.ipc$dispatch("4213", new Object[]{this, instance, Integer.valueOf(code), msg});
    }

    @Override
    public void onFatalException(MUSInstance instance, int code, String msg) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4197")) {
            super.onFatalException(instance, code, msg);
            WeexMonitor.reportRenderException(getActivity(), this.mTemplateType, this.mJsVersion, getElapsedTime(), code, msg, 1);
            return;
        }
        change.ipc$dispatch("4197", new Object[]{this, instance, Integer.valueOf(code), msg});
    }

    /**
     * Milliseconds since the last bindWithData. It is used only for monitor reports.
     */
    private long getElapsedTime() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "3934") ? System.currentTimeMillis() - this.mBindTime : ((Long) change.ipc$dispatch("3934", new Object[]{this})).longValue();
    }

    /**
     * Handles named actions sent by the script. Every case listed here returns true, even when it
     * does nothing. Unknown names either go on the default event bus as an NxHandleEvent or fall
     * back to the base class.
     */
    @Override
    public boolean performBizAction(String muiseEventName, JSONObject originMsg, CommonPageEvent.NxHandleEvent.NxJSCallback success, CommonPageEvent.NxHandleEvent.NxJSCallback fail) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4262")) {
            switch (muiseEventName) {
                // Consumed with no action, so the event is neither posted nor passed to the base
                // class.
                case "consumeExpo":
                    return true;
                // Reports the ad exposure string only when adInfo and a non-empty expo are
                // present. A missing adInfo is still reported as handled.
                case "exposeBidding": {
                    JSONObject adInfo = originMsg.getJSONObject("adInfo");
                    if (adInfo == null) {
                        return true;
                    }
                    String expo = adInfo.getString("expo");
                    if (StringUtils2.isNotEmpty(expo)) {
                        O2OAdsUtils.reportExpo(expo, "ele_shop_cell_ad");
                    }
                    return true;
                }
                case "trackExpo": {
                    JSONObject jsonParams = originMsg.getJSONObject("params");
                    String key = originMsg.getString("arg1");
                    // Exposure tracking with the message's params, ad params, arg1 and spm parts.
                    // trackExpo1 differs only in skipping the call when the view is gone.
                    ReferUtils.trackExposure(getView(), jsonParams, getAdParams(originMsg), key, "11834799", originMsg.getString("spmc"), originMsg.getString("spmd"), (WidgetModelAdapter) getModel());
                    return true;
                }
                case "trackExpo1": {
                    if (getView() != null) {
                        JSONObject jsonParams2 = originMsg.getJSONObject("params");
                        String key2 = originMsg.getString("arg1");
                        ReferUtils.trackExposure(getView(), jsonParams2, getAdParams(originMsg), key2, "11834799", originMsg.getString("spmc"), originMsg.getString("spmd"), (WidgetModelAdapter) getModel());
                    }
                    return true;
                }
                case "trackClick":
                    ClickTracker.trackClick(getView(), originMsg.getJSONObject("params"), getAdParams(originMsg), originMsg.getString("arg1"), originMsg.getString("spmc"), originMsg.getString("spmd"), (WidgetModelAdapter) getModel());
                    return true;
                // Script-driven height change. It is never forced, so an immediate request sets
                // the height directly.
                case "updateMboxHeight":
                    handleHeightChange(originMsg, false);
                    return true;
                case "updateMboxConfig":
                    MboxConfigHandler.dispatchConfig(originMsg, this);
                    return true;
                case "updateChatHeaderData":
                    MboxConfigHandler.postStickyEvent(originMsg, this);
                    return true;
                // The three filter UIs are handled by the lazily created bridge, which receives
                // only the success callback.
                case "showDropFilter":
                case "showInnerFilterView":
                case "showSortSelection":
                    ensureEventHandler();
                    this.mEventHandler.handleMuiseAction(muiseEventName, originMsg, success);
                    return true;
                case "disableSrpScroll":
                    SearchViewUtils.disableSrpScroll(getActivity());
                    return true;
                default:
                    // When isEnabledFalse holds, unknown actions go on the default EventBus
                    // instead of to the base class, and count as handled.
                    if (SearchGlobal.getInstance(this.mActivity).isEnabledFalse()) {
                        EventBus.getDefault().post(CommonPageEvent.NxHandleEvent.create(muiseEventName, originMsg, success, fail));
                        return true;
                    }
                    return super.performBizAction(muiseEventName, originMsg, success, fail);
            }
        }
        return ((Boolean) change.ipc$dispatch("4262", new Object[]{this, muiseEventName, originMsg, success, fail})).booleanValue();
    }

    /**
     * Works out a new pixel height from data and applies it. With immediate and no force, it sets
     * the height at once. Otherwise it animates through animateHeight. Data without a height key,
     * or with a height of 0 or less, is ignored.
     */
    public void handleHeightChange(JSONObject data, boolean force) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4329")) {
            if (data != null && data.containsKey("height")) {
                int newHeightInDp = JSONUtils.getInt(data, "height");
                int newHeight = JSONUtils.getInt(data, "finalHeight");
                int widthInDp = JSONUtils.getInt(data, "width");
                // immediate defaults to true and animDuration to 300 ms when absent.
                boolean immediate = JSONUtils.getBoolean(data, "immediate", true);
                int duration = JSONUtils.getInt(data, "animDuration", 300);
                if (newHeightInDp > 0) {
                    int screenWidth = ScreenUtil2.getScreenWidth();
                    int oldHeight = this.mMboxHeight;
                    // Height resolution order: scale by width, else take finalHeight in pixels,
                    // else convert the dp height. Example: height 100 with width 375 on a 1080-px
                    // screen gives 288; with no width but finalHeight 260, 260 is used.
                    if (widthInDp > 0) {
                        newHeight = (int) ((((float) newHeightInDp) * ((float) screenWidth)) / ((float) widthInDp));
                    } else if (newHeight <= 0) {
                        newHeight = ScreenUtil2.dpToPx((float) newHeightInDp);
                    }
                    // When isEnabledFalse holds, the animated path is never taken and every
                    // request applies at once.
                    if (SearchGlobal.getInstance(getActivity()).isEnabledFalse()) {
                        force = false;
                        immediate = true;
                    }
                    // A forced change that is also immediate still goes through animateHeight with
                    // a 10 ms duration, so the app-bar offset is folded the same way as in a full
                    // animation.
                    if (!immediate || force) {
                        animateHeight(oldHeight, newHeight, immediate ? 10 : duration, force);
                        return;
                    }
                    this.mMboxHeight = newHeight;
                    // The final flag true marks this QuadHolder as a one-shot change, unlike the
                    // per-frame events from animateHeight, which carry false.
                    SearchStateHolders.QuadHolder resetEvent = SearchStateHolders.QuadHolder.of(newHeight, oldHeight, 0, true);
                    postEvent(resetEvent);
                    postToScope(resetEvent);
                    // Ratio 0 means the whole new height is reported as visible.
                    dispatchVisibleHeight(0.0f);
                }
            }
        } else {
            change.ipc$dispatch("4329", new Object[]{this, data, Boolean.valueOf(force)});
        }
    }

    /**
     * Duplicates an event onto the scope datasource only when isEnabledFalse holds. postEvent
     * alone is used otherwise.
     */
    private void postToScope(@NonNull Object event) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4274")) {
            if (SearchGlobal.getInstance(getActivity()).isEnabledFalse()) {
                ((WidgetModelAdapter) getModel()).getScopeDatasource().postEvent(event);
            }
        } else {
            change.ipc$dispatch("4274", new Object[]{this, event});
        }
    }

    /**
     * Animates mMboxHeight from oldHeight to newHeight while unwinding the app bar's scroll
     * offset, posting a QuadHolder of (height, previous height, offset, false) on every frame.
     * Nothing happens if the datasource is destroyed or the layout, app bar or header recycler is
     * missing.
     */
    private void animateHeight(final int oldHeight, final int newHeight, int duration, boolean fromReset) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "3766")) {
            XSearchDatasource ds = (XSearchDatasource) ((WidgetModelAdapter) getModel()).getScopeDatasource();
            if (!ds.isDestroyed() && ds.getSrpLayout() != null) {
                XSearchLayout srpLayout = ds.getSrpLayout();
                SrpScrollHelper scrollHelper = srpLayout.getMBoxHelper();
                MainSearchAppBarLayout appbar = scrollHelper.getAppBarLayout();
                PartnerRecyclerView recycler = scrollHelper.getHeaderListRecycler();
                if (appbar != null && recycler != null) {
                    // A negative cached offset from the layout wins over the live app-bar offset.
                    // The cache is then set to Integer.MAX_VALUE so it is used only once.
                    final int offset = srpLayout.cachedAppBarOffset < 0 ? srpLayout.cachedAppBarOffset : appbar.getCurrentOffset();
                    srpLayout.cachedAppBarOffset = Integer.MAX_VALUE;
                    final int delta = newHeight - oldHeight;
                    // When shrinking, the current appbar offset is folded into the start height;
                    // when growing, the height change takes the first foldRatio of the animation
                    final boolean down = delta < 0;
                    int sum = Math.abs(delta) + Math.abs(offset);
                    // Example of growing: old 200, new 300, offset -100 gives delta 100, sum 200
                    // and foldRatio 0.5. Half the animation grows the height and the other half
                    // unwinds the offset. Shrinking uses the whole duration (ratio 1).
                    final float foldRatio = (down || sum <= 0) ? 1.0f : ((float) Math.abs(delta)) / ((float) sum);
                    // Cancelling the previous animator first keeps two animators from writing
                    // mMboxHeight at once.
                    if (this.mOffsetAnimator != null) {
                        this.mOffsetAnimator.cancel();
                    }
                    this.mOffsetAnimator = new ValueAnimator();
                    this.mOffsetAnimator.setFloatValues(0.0f, 1.0f);
                    this.mOffsetAnimator.setDuration((long) duration);
                    this.mOffsetAnimator.setInterpolator(new LinearInterpolator());
                    this.mOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            IpChange change = $ipChange;
                            if (!AndroidInstantRuntime.support(change, "3495")) {
                                float fraction = ((Float) animation.getAnimatedValue()).floatValue();
                                // The height before this frame, sent as the event's second value
                                // so listeners can work out the per-frame change.
                                int exceptHeight = SearchMuiseWidget.this.mMboxHeight;
                                int currentOffset = offset;
                                // Example of shrinking: old 300, new 200, offset -50 starts from
                                // 250, so halfway through the height is 225. The offset is
                                // reported as 0 throughout.
                                if (down) {
                                    int fromHeight = oldHeight + offset;
                                    SearchMuiseWidget.this.mMboxHeight = (int) (((float) fromHeight) + (((float) (newHeight - fromHeight)) * fraction));
                                    currentOffset = 0;
                                } else if (fraction >= foldRatio) {
                                    SearchMuiseWidget.this.mMboxHeight = newHeight;
                                    float foldProgress = (fraction - foldRatio) / (1.0f - foldRatio);
                                    currentOffset = (int) (((float) offset) * (1.0f - foldProgress));
                                } else {
                                    // Growing, first phase: the height grows at full offset.
                                    // Example: fraction 0.25 with ratio 0.5 gives progress 0.5, so
                                    // 200 + 100*0.5 = 250.
                                    float foldProgress2 = fraction / foldRatio;
                                    SearchMuiseWidget.this.mMboxHeight = (int) (((float) oldHeight) + (((float) delta) * foldProgress2));
                                }
                                SearchStateHolders.QuadHolder event = SearchStateHolders.QuadHolder.of(SearchMuiseWidget.this.mMboxHeight, exceptHeight, currentOffset, false);
                                SearchMuiseWidget.this.postEvent(SearchStateHolders.QuadHolder.of(SearchMuiseWidget.this.mMboxHeight, exceptHeight, currentOffset, false));
                                SearchMuiseWidget.this.postToScope(event);
                                // The visible fraction is the remaining offset over the current
                                // height. Example: offset -50 at height 300 gives 1/6 hidden. The
                                // check keeps a zero height from being used as a divisor.
                                if (SearchMuiseWidget.this.mMboxHeight > 0) {
                                    SearchMuiseWidget.this.dispatchVisibleHeight(((float) Math.abs(currentOffset)) / ((float) SearchMuiseWidget.this.mMboxHeight));
                                }
                            } else {
                                change.ipc$dispatch("3495", new Object[]{this, animation});
                            }
                        }
                    });
                    this.mOffsetAnimator.addListener(new AnimatorListenerAdapter() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            IpChange change = $ipChange;
                            if (!AndroidInstantRuntime.support(change, "3388")) {
                                super.onAnimationStart(animation);
                                // When shrinking, the height first jumps to old height plus
                                // offset, so the starting frame already includes the fold and
                                // posts an offset of 0.
                                if (down) {
                                    int exceptHeight = SearchMuiseWidget.this.mMboxHeight;
                                    SearchMuiseWidget.this.mMboxHeight = oldHeight + offset;
                                    SearchStateHolders.QuadHolder event = SearchStateHolders.QuadHolder.of(SearchMuiseWidget.this.mMboxHeight, exceptHeight, 0, false);
                                    SearchMuiseWidget.this.postEvent(event);
                                    SearchMuiseWidget.this.postToScope(event);
                                }
                            } else {
                                change.ipc$dispatch("3388", new Object[]{this, animation});
                            }
                        }
                    });
                    this.mOffsetAnimator.start();
                }
            }
        } else {
            change.ipc$dispatch("3766", new Object[]{this, Integer.valueOf(oldHeight), Integer.valueOf(newHeight), Integer.valueOf(duration), Boolean.valueOf(fromReset)});
        }
    }

    /**
     * True only while the current height animator exists and is running.
     */
    public boolean isAnimating() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4006")) {
            return this.mOffsetAnimator != null && this.mOffsetAnimator.isRunning();
        }
        return ((Boolean) change.ipc$dispatch("4006", new Object[]{this})).booleanValue();
    }

    /**
     * Returns the message's adParams object, or null when the message or the key is missing.
     */
    private JSONObject getAdParams(JSONObject arg1) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "3923")) {
            if (arg1 == null) {
                return null;
            }
            return arg1.containsKey("adParams") ? arg1.getJSONObject("adParams") : null;
        }
        return (JSONObject) change.ipc$dispatch("3923", new Object[]{this, arg1});
    }

    /**
     * The current mbox height in pixels, including any in-progress animation frame.
     */
    @Override
    public int getSceneLayerHeight() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "3963")) {
            return this.mMboxHeight;
        }
        return ((Integer) change.ipc$dispatch("3963", new Object[]{this})).intValue();
    }

    /**
     * Exposes the style's alwaysOpaque flag; it is false when no style was applied.
     */
    public boolean isAlwaysOpaque() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "3996")) {
            return this.mAlwaysOpaque;
        }
        return ((Boolean) change.ipc$dispatch("3996", new Object[]{this})).booleanValue();
    }

    /**
     * Sends the visible part of the mbox to the script when the style asked for it. Sizes are sent
     * in pixels and in adapted units. Example: height 288 and ratio 0.25 give visibleHeight 216.
     */
    public void dispatchVisibleHeight(float offsetRatio) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4072")) {
            if (this.mNotifyVisibleHeight && this.mMboxHeight > 0 && this.mMuiseRenderer != null && this.mMuiseRenderer.getMUSInstance() != null) {
                JSONObject json = new JSONObject();
                json.put("visibleHeight", (Object) Float.valueOf(((float) this.mMboxHeight) * (1.0f - offsetRatio)));
                json.put("mboxHeight", (Object) Integer.valueOf(this.mMboxHeight));
                json.put("visibleHeightRpx", (Object) Integer.valueOf(SearchViewUtils.toAdaptedPx((int) (((float) this.mMboxHeight) * (1.0f - offsetRatio)))));
                json.put("mboxHeightRpx", (Object) Integer.valueOf(SearchViewUtils.toAdaptedPx(this.mMboxHeight)));
                DebugLog.logDebug(TAG, "mboxVisibleHeightChange: " + json);
                MuiseUtils.sendMessageToInstance(this.mMuiseRenderer.getMUSInstance(), "window", "mboxVisibleHeightChange", json);
            }
        } else {
            change.ipc$dispatch("4072", new Object[]{this, Float.valueOf(offsetRatio)});
        }
    }

    /**
     * Always passes the ratio on to dispatchVisibleHeight, then sends a coarser visibility
     * message, 1 minus the ratio, if that opt-in is set.
     */
    public void dispatchMboxVisibility(float offsetRatio) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4064")) {
            dispatchVisibleHeight(offsetRatio);
            if (this.mNotifyMboxVisibility && this.mMuiseRenderer != null && this.mMuiseRenderer.getMUSInstance() != null) {
                // Notify when fully shown or hidden, or when the ratio moves by at least a tenth
                boolean shouldUpdate = (offsetRatio == 0.0f && this.mLastVisibility != 0.0f) || (offsetRatio == 1.0f && this.mLastVisibility != 1.0f) || Math.abs(((int) (10.0f * offsetRatio)) - ((int) (this.mLastVisibility * 10.0f))) >= 1;
                // The last ratio is updated on every call that passes the opt-in checks, even when
                // nothing is sent. Example: 0.41 then 0.49 share the tenth 4 and stay silent, and
                // a later 0.52 moves to 5 and is sent.
                this.mLastVisibility = offsetRatio;
                if (shouldUpdate) {
                    JSONObject json = new JSONObject();
                    json.put("visibility", (Object) Float.valueOf(1.0f - offsetRatio));
                    DebugLog.logDebug(TAG, "notifyMboxVisibility: " + json);
                    MuiseUtils.sendMessageToInstance(this.mMuiseRenderer.getMUSInstance(), "window", "mboxVisibilityChange", json);
                }
            }
        } else {
            change.ipc$dispatch("4064", new Object[]{this, Float.valueOf(offsetRatio)});
        }
    }
}
