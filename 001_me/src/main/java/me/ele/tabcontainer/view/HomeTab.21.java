package me.ele.tabcontainer.view;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.log.TLog;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import me.ele.base.AppLogger;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.TabContainerRedPointManager;
import me.ele.tabcontainer.model.TabContainerResponse;
import me.ele.tabcontainer.model.TabIcons;
import me.ele.tabcontainer.o2odelicious.CircleBorderProcessor;

/**
 * Bottom tab bar that can overlay each tab with a red dot, a small badge icon or a larger circular
 * "super" icon. All maps and lists here are indexed by tab position, and callers must pass an
 * index that exists in holderSubViews and homeTabTexts.
 */
public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    private static transient IpChange $ipChange;
    private final List<RelativeLayout> holderSubViews = new ArrayList();
    private boolean isVisitable;
    protected List<LottieAnimationView> homeLottieViews = new ArrayList();
    protected List<LottieAnimationView> homeSubImageViews;
    protected List<TextView> homeTabTexts;
    protected List<ImageView> homeImageViews;
    protected TabContainerRedPointManager tabContainerRedPointManager;
    private int currentIndex = 0;
    /**
     * Badge icon per tab. The view stays in this map after being replaced or hidden, so a later
     * call can reuse or remove it.
     */
    private final Map<Integer, TUrlImageView> iconViewMap = new HashMap();
    /**
     * Circular super icon per tab. hideSuperIcon removes it from the layout but keeps it here so
     * it can be re-added without reloading.
     */
    private final Map<Integer, ImageView> superViewMap = new HashMap();
    /**
     * True once a badge icon has been shown for that tab.
     */
    private final Map<Integer, Boolean> iconStatusMap = new HashMap<>(4);
    private final Map<Integer, Boolean> lottieStatusMap = new HashMap<>(4);
    private boolean isHomeTabShowTabIcon;
    private boolean isSuperTab;
    private TabIcons cacheRedModel;
    /**
     * Null until notified; while null or false, super icon requests are held in cacheShowSuperTask
     * instead of run.
     */
    private AtomicBoolean isShowSuperIcon;
    /**
     * Only the latest held request is kept; each new one overwrites the previous.
     */
    private Runnable cacheShowSuperTask;

    public static class TabEventInfo {
        public String type;
        public String name;
        public int index;
        public Map<String, Object> params;
    }

    /**
     * Shows the large circular icon for a "superTab" style. It runs at once only when
     * isShowSuperIcon is true; otherwise it is parked for later.
     */
    private void showSuperIcon(final int index, final TabIcons tabIcons) {
        Runnable runnable;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61313")) {
            ipChange.ipc$dispatch("61313", new Object[]{this, Integer.valueOf(index), tabIcons});
            return;
        }
        Runnable showSuperTask = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "61401")) {
                    ipChange2.ipc$dispatch("61401", new Object[]{this});
                    return;
                }
                // A badge icon and a super icon never share a tab, so any badge is hidden first.
                if (iconStatusMap.get(index) && iconViewMap.get(index) != null) {
                    hideTabIcon(index, false);
                }
                final RelativeLayout layout = holderSubViews.get(index);
                // The cached view is reused only when the icon URL matches the last one that
                // finished loading. Any other URL gets a new view and a fresh load.
                if (superViewMap.get(index) != null && cacheRedModel != null && TextUtils.equals(tabIcons.getInactiveIcon(), cacheRedModel.getInactiveIcon())) {
                    ImageView imageView = superViewMap.get(index);
                    imageView.setScaleX(1.0f);
                    imageView.setScaleY(1.0f);
                    imageView.setVisibility(0);
                    homeTabTexts.get(index).setVisibility(4);
                    try {
                        // isRedContainerContain returns true when no CircularGifImageView is
                        // attached yet. This prevents a second copy after hideSuperIcon detached
                        // it. Add failures are logged, and the tab is still marked shown.
                        if (isRedContainerContain(layout, 0)) {
                            layout.addView(imageView, createSuperTabIconParams());
                        }
                    } catch (Throwable th) {
                        AppLogger.logError("TabContainerModule", "HOMETAB", true, th.getMessage());
                    }
                    isSuperTab = true;
                    setShowStatus(index, tabIcons);
                    setRedIconLoaded(index);
                    return;
                }
                final CircularGifImageView circularGifImageView = new CircularGifImageView(getContext());
                circularGifImageView.setBorderWidth(ScreenUtil2.dpToPx(3.0f));
                // -1 is 0xFFFFFFFF, an opaque white border.
                circularGifImageView.setBorderColor(-1);
                EleImageLoader.load(tabIcons.getInactiveIcon()).callback(new ImageLoadListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "61482")) {
                            ipChange2.ipc$dispatch("61482", new Object[]{this, bitmapDrawable});
                            return;
                        }
                        super.onSuccess(bitmapDrawable);
                        AppLogger.logInfo("TabContainerModule", "HOMETAB", true, "first show super icon image");
                        // State is updated only on a successful load. A failed load leaves the tab
                        // text and default icon as they were.
                        isSuperTab = true;
                        circularGifImageView.setImageDrawable(bitmapDrawable);
                        layout.addView(circularGifImageView, createSuperTabIconParams());
                        superViewMap.put(index, circularGifImageView);
                        homeTabTexts.get(index).setVisibility(4);
                        setShowStatus(index, tabIcons);
                        setRedIconLoaded(index);
                        // Recorded last so the reuse path above only matches icons that actually
                        // reached the screen.
                        cacheRedModel = tabIcons;
                    }
                }).fetch();
            }
        };
        AtomicBoolean atomicBoolean = isShowSuperIcon;
        if (atomicBoolean != null) {
            if (atomicBoolean.get()) {
                showSuperTask.run();
                return;
            } else {
                AppLogger.logInfo("TabContainerModule", "HOMETAB", true, "cuiyong maybe showing, cache this one");
                runnable = showSuperTask;
            }
        } else {
            AppLogger.logInfo("TabContainerModule", "HOMETAB", true, "waiting cuiyong notify");
            runnable = showSuperTask;
        }
        cacheShowSuperTask = runnable;
    }

    /**
     * Shows a small badge icon above the tab text.
     */
    private void showTabIcon(final int index, String urlIcon) {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "61314")) {
            ipChange.ipc$dispatch("61314", new Object[]{this, Integer.valueOf(index), urlIcon});
            return;
        }
        TLog.logi("TabContainerModule", "HOMETAB", "show red showTabIcon " + index + "  " + this.currentIndex);
        TabContainerRedPointManager tabContainerRedPointManager2 = this.tabContainerRedPointManager;
        // z marks the case where tab 0 already holds an active model with this same icon. The
        // existing view was only hidden, so it is shown again instead of reloaded.
        if (tabContainerRedPointManager2 != null && index == 0) {
            TabIcons tabIcons = (TabIcons) tabContainerRedPointManager2.getRedPointModels().get(0);
            if (tabIcons != null && tabIcons.isActive() && TextUtils.equals(urlIcon, tabIcons.getCurrentIcon())) {
                z = true;
            }
        }
        // Badge changes for the home tab are dropped while another tab is selected, unless they
        // are that re-show case.
        if (index == 0 && this.currentIndex != 0 && !z) {
            TLog.logi("TabContainerModule", "HOMETAB", "drop this change");
            return;
        }
        // A regular badge replaces any visible super icon on the tab.
        if (this.isSuperTab && this.superViewMap.get(Integer.valueOf(index)) != null) {
            this.superViewMap.get(Integer.valueOf(index)).setVisibility(8);
        }
        this.iconStatusMap.put(Integer.valueOf(index), true);
        TUrlImageView tUrlImageView = this.iconViewMap.get(Integer.valueOf(index));
        RelativeLayout layout = this.holderSubViews.get(index);
        this.homeTabTexts.get(index).setVisibility(4);
        if (tUrlImageView != null) {
            if (z) {
                TLog.logi("TabContainerModule", "HOMETAB", "is fake hide, direct show");
                tUrlImageView.setVisibility(0);
                try {
                    if (isRedContainerContain(layout, 1)) {
                        layout.addView(tUrlImageView, createTabIconParams());
                    }
                } catch (Throwable th) {
                    AppLogger.logError("TabContainerModule", "HOMETAB", true, th.getMessage());
                }
                setRedIconLoaded(index);
                return;
            }
            // Any other existing icon is discarded and replaced by a new view below.
            layout.removeView(tUrlImageView);
        }
        final TUrlImageView tUrlImageView2 = new TUrlImageView(getContext());
        tUrlImageView2.setImageUrl(null);
        // URLs ending in "gif" are loaded as is. All others go through the circular border
        // processor.
        if (urlIcon.endsWith("gif")) {
            tUrlImageView2.setImageUrl(urlIcon);
        } else {
            tUrlImageView2.setImageUrl(urlIcon, new PhenixOptions().bitmapProcessors(new CircleBorderProcessor()));
        }
        // The view is added and recorded before the image arrives, so a later call can find and
        // remove it even if the load never succeeds.
        layout.addView(tUrlImageView2, createTabIconParams());
        this.iconViewMap.put(Integer.valueOf(index), tUrlImageView2);
        tUrlImageView2.succListener(new IPhenixListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onHappen(PhenixEvent phenixEvent) {
                return handleSuccess((SuccPhenixEvent) phenixEvent);
            }

            public boolean handleSuccess(SuccPhenixEvent succPhenixEvent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61509")) {
                    return ((Boolean) ipChange.ipc$dispatch("61509", new Object[]{this, succPhenixEvent})).booleanValue();
                }
                // The listener detaches itself, so setRedIconLoaded runs at most once per view.
                tUrlImageView2.succListener(null);
                TLog.logi("TabContainerModule", "HOMETAB", "image onSuccess");
                setRedIconLoaded(index);
                return false;
            }
        });
    }

    /**
     * Returns true when the group has no child of the given kind, meaning a view may be added.
     * Type 0 checks for CircularGifImageView, type 1 for TUrlImageView, and any other type finds
     * nothing. An empty group returns true.
     */
    private boolean isRedContainerContain(ViewGroup viewGroup, int type) {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "61212")) {
            return ((Boolean) ipChange.ipc$dispatch("61212", new Object[]{this, viewGroup, Integer.valueOf(type)})).booleanValue();
        }
        int childCount = viewGroup.getChildCount();
        if (childCount == 0) {
            return true;
        }
        int i = 0;
        while (true) {
            if (i >= childCount) {
                z = true;
                break;
            }
            View childAt = viewGroup.getChildAt(i);
            if (type == 0 && (childAt instanceof CircularGifImageView)) {
                break;
            } else if (type == 1 && (childAt instanceof TUrlImageView)) {
                break;
            } else {
                i++;
            }
        }
        return z;
    }

    /**
     * Hides the default tab graphics once an overlay is up. Tab 0 also hides its sub animation and
     * image.
     */
    private void setRedIconLoaded(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61301")) {
            ipChange.ipc$dispatch("61301", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        if (index == 0) {
            this.homeSubImageViews.get(index).setVisibility(8);
            this.homeSubImageViews.get(index).cancelAnimation();
            this.homeSubImageViews.get(index).clearAnimation();
            this.homeImageViews.get(index).setVisibility(8);
        }
        LottieAnimationView lottieAnimationView = this.homeLottieViews.get(index);
        if (lottieAnimationView != null) {
            // INVISIBLE rather than GONE keeps the animation's space in the layout.
            lottieAnimationView.setVisibility(4);
            TLog.logi("TabContainerModule", "HOMETAB", "setVisibility(INVISIBLE)");
        }
    }

    private RelativeLayout.LayoutParams createTabIconParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61151")) {
            return (RelativeLayout.LayoutParams) ipChange.ipc$dispatch("61151", new Object[]{this});
        }
        // Rules 12 and 14 are ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL. The icon is 34dp square,
        // 8dp above the bottom.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(12);
        layoutParams.addRule(14);
        layoutParams.bottomMargin = ScreenUtil2.dpToPx(8.0f);
        layoutParams.width = ScreenUtil2.dpToPx(34.0f);
        layoutParams.height = ScreenUtil2.dpToPx(34.0f);
        return layoutParams;
    }

    private RelativeLayout.LayoutParams createSuperTabIconParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61150")) {
            return (RelativeLayout.LayoutParams) ipChange.ipc$dispatch("61150", new Object[]{this});
        }
        // The super icon is 55dp square and sits lower, 4dp above the bottom, so it stands out
        // against the 34dp badge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtil2.dpToPx(55.0f), ScreenUtil2.dpToPx(55.0f));
        layoutParams.addRule(14);
        layoutParams.addRule(12);
        layoutParams.bottomMargin = ScreenUtil2.dpToPx(4.0f);
        return layoutParams;
    }

    /**
     * Restores the text and default animation. The view stays in superViewMap for reuse.
     */
    private void hideSuperIcon(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61179")) {
            ipChange.ipc$dispatch("61179", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        AppLogger.logInfo("TabContainerModule", "HOMETAB", true, "hide Super Icon");
        this.homeTabTexts.get(index).setVisibility(0);
        RelativeLayout layout = this.holderSubViews.get(index);
        ImageView imageView = this.superViewMap.get(index);
        if (layout != null && imageView != null) {
            layout.removeView(imageView);
        }
        this.homeLottieViews.get(index).setVisibility(0);
    }

    /**
     * The style comes from getSelectedIconDark. Each style needs its own fields to be non-empty,
     * and unknown styles or missing fields leave the tab unchanged.
     */
    private void showRed(int index, TabIcons tabIcons) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61312")) {
            ipChange.ipc$dispatch("61312", new Object[]{this, Integer.valueOf(index), tabIcons});
        } else {
            TLog.logi("TabContainerModule", "HOMETAB", "showRed: " + index + "  " + tabIcons.getSelectedIconDark());
            if (TextUtils.equals(tabIcons.getSelectedIconDark(), "redDot")) {
                show(index, this.homeLottieViews.get(index));
                setShowStatus(index, tabIcons);
                this.isSuperTab = false;
            } else if (TextUtils.equals(tabIcons.getSelectedIconDark(), "dynamicAngleMark")) {
                // A dynamic mark needs both the selected icon and getUnselectedIconDark. The badge
                // icon itself is optional.
                if (!TextUtils.isEmpty(tabIcons.getSelectedIcon()) && !TextUtils.isEmpty(tabIcons.getUnselectedIconDark())) {
                    if (!TextUtils.isEmpty(tabIcons.getActiveIcon())) {
                        showTabIcon(index, tabIcons.getActiveIcon());
                    }
                    showBubble(index, tabIcons, true);
                    setShowStatus(index, tabIcons);
                    this.isSuperTab = false;
                }
            } else if (TextUtils.equals(tabIcons.getSelectedIconDark(), "staticAngleMark")) {
                if (!TextUtils.isEmpty(tabIcons.getSelectedIcon())) {
                    if (!TextUtils.isEmpty(tabIcons.getActiveIcon())) {
                        showTabIcon(index, tabIcons.getActiveIcon());
                    }
                    showBubble(index, tabIcons, false);
                    setShowStatus(index, tabIcons);
                    this.isSuperTab = false;
                }
            } else if (TextUtils.equals(tabIcons.getSelectedIconDark(), "iconImage")) {
                if (!TextUtils.isEmpty(tabIcons.getActiveIcon())) {
                    showTabIcon(index, tabIcons.getActiveIcon());
                }
                setShowStatus(index, tabIcons);
                this.isSuperTab = false;
            } else if (TextUtils.equals(tabIcons.getSelectedIconDark(), "superTab") && !TextUtils.isEmpty(tabIcons.getInactiveIcon())) {
                showSuperIcon(index, tabIcons);
            }
        }
    }

    private boolean isLottieView(int position) {
        IpChange ipChange = $ipChange;
        // A tab with no entry counts as not animated.
        return AndroidInstantRuntime.support(ipChange, "61208") ? ((Boolean) ipChange.ipc$dispatch("61208", new Object[]{this, Integer.valueOf(position)})).booleanValue() : this.lottieStatusMap.get(Integer.valueOf(position)) != null && this.lottieStatusMap.get(Integer.valueOf(position)).booleanValue();
    }

    /**
     * Marks the model shown, stores it in the red point manager, and sends ad and tracking
     * exposure for the tab.
     */
    private void setShowStatus(int pos, TabIcons tabIcons) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61304")) {
            ipChange.ipc$dispatch("61304", new Object[]{this, Integer.valueOf(pos), tabIcons});
            return;
        }
        tabIcons.setShowBadge(true);
        TabContainerRedPointManager tabContainerRedPointManager2 = this.tabContainerRedPointManager;
        if (tabContainerRedPointManager2 != null) {
            tabContainerRedPointManager2.getRedPointModels().put(pos, tabIcons);
        }
        TabContainerResponse.BottomTab bottomTab = (TabContainerResponse.BottomTab) TabContainerManager.getInstance().getBottomTabMap().get(pos);
        if (bottomTab != null && bottomTab.isNeedCDPFeedBack()) {
            // Both the main and the sub feedback codes are queued.
            CdpManager.getInstance().queueFeedback(bottomTab.getCdpFeedBackCode(), bottomTab.getCdpFeedBackId(), CdpManager.BEHAVIOR_AD_SHOW, true);
            CdpManager.getInstance().queueFeedback(bottomTab.getSubCdpFeedBackCode(), bottomTab.getSubCdpFeedBackId(), CdpManager.BEHAVIOR_AD_SHOW, true);
        }
        postTabEvent("EXPOSE", pos);
        exposureRedPoint(pos, tabIcons.getUnselectedIcon());
        if (pos == 0) {
            this.isHomeTabShowTabIcon = true;
        }
    }

    /**
     * Skipped entirely unless isVisitable. The work runs through TaskCoordinator, not inline.
     */
    private void exposureRedPoint(final int position, final String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61161")) {
            ipChange.ipc$dispatch("61161", new Object[]{this, Integer.valueOf(position), type});
        } else if (this.isVisitable) {
            TaskCoordinator.execute(new LaunchRunnable("HomeTab#bindExposure") {
                private static transient IpChange $ipChange;

                @Override
                public void execute() {
                    String spmC;
                    String spmD;
                    Map bizParams;
                    String spmEvent;
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "61697")) {
                        ipChange.ipc$dispatch("61697", new Object[]{this});
                        return;
                    }
                    TabContainerResponse.TrackData trackData = (TabContainerResponse.TrackData) TabContainerManager.getInstance().getTrackDataMap().get(position);
                    if (trackData != null) {
                        // For type "badge" the event is "Exposure-badgeTabChange".
                        spmEvent = "Exposure-" + type + "TabChange";
                        if (trackData != null) {
                            bizParams = JSON.parseObject(trackData.getBizParams(), Map.class);
                            spmC = trackData.getSpmC();
                            spmD = trackData.getSpmD();
                        } else {
                            bizParams = null;
                            spmC = null;
                            spmD = null;
                        }
                    } else {
                        // Without track data the event still fires, with an empty name and null
                        // parameters.
                        spmEvent = "";
                        bizParams = null;
                        spmC = null;
                        spmD = null;
                    }
                    bindExposure(spmEvent, position, bizParams, spmC, spmD);
                }
            });
        }
    }

    /**
     * Index 1 and 2 have their own files. Every other index, including 0 and negatives, gets the
     * recommend file.
     */
    private String resolveComplianceTargetName(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61281")) {
            return (String) ipChange.ipc$dispatch("61281", new Object[]{this, Integer.valueOf(index)});
        } else if (index == 1) {
            return "home_loading_new.json";
        } else {
            if (index != 2) {
                return "home_tab_recommend_selected.json";
            }
            return "show_jump_top.json";
        }
    }

    /**
     * Immutable record of a deferred tab action.
     */
    private static class PendingTabAction {
        final int index;

        final Runnable action;
        final boolean enabled;
        final boolean animated;
        final String key;

        /**
         * The argument order differs from the field order: key comes before enabled and animated.
         */
        PendingTabAction(int index, String key, boolean enabled, boolean animated, Runnable action) {
            this.index = index;
            this.key = key;
            this.enabled = enabled;
            this.animated = animated;
            this.action = action;
        }
    }
}
