package me.ele.tabcontainer.view;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import me.ele.application.widget.FragmentSwitcher;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler2;
import me.ele.service.account.AccountFacade;
import me.ele.tabcontainer.TabContainerRedPointManager;
import me.ele.tabcontainer.accessibility.TabContentDescriber;
import me.ele.tabcontainer.model.TabConfig;
import me.ele.tabcontainer.model.TabIcons;
import me.ele.tabcontainer.widget.TextAnimView;
import me.ele.unifyui.SkinManager;

import org.jetbrains.annotations.NotNull;

public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Each method first asks AndroidInstantRuntime whether this field supports the method's id
     * string; if it does, the call goes through ipc$dispatch with this and the arguments, and the
     * body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Shared by all instances: up to 20 compositions keyed by lottie file name.
     */
    private static final LruCache<String, LottieComposition> LOTTIE_CACHE = new LruCache<>(20);
    public static int TAB_SIZE = 4;
    private ImageView aiButtonIcon;
    private LottieAnimationView aiButtonLottie;
    private LottieAnimationView aiButtonPromoteLottie;
    private boolean elderAiEntryCovered;
    private long elderPromoteGeneration;
    protected List<ViewGroup> homeImageViewContainers;
    protected List<ImageView> homeImageViews;
    protected List<LottieAnimationView> homeSubImageViews;
    protected List<TextView> homeTabTexts;
    protected List<View> tabFocusdViews;
    protected List<LottieAnimationView> homeLottieViews = new ArrayList<>();
    protected TabContainerRedPointManager tabContainerRedPointManager;
    private HomeSwitchAdapter homeSwitchAdapter;
    private FragmentSwitcher fragmentSwitcher;
    private boolean homeRecommendEntranceConsumed = false;
    private boolean homeRecommendEntranceInFlight = false;
    private int currentIndex;
    /**
     * These maps are keyed by tab index and emptied whenever the layout is rebuilt.
     */
    private final Map<Integer, TextAnimView> bubbleViewMap = new HashMap<>();
    private final Map<Integer, TUrlImageView> iconViewMap = new HashMap<>();
    private final Map<Integer, Boolean> iconStatusMap = new HashMap<>(4);
    private boolean isOftenBuy;
    private boolean isHomeTabShowTabIcon;
    private boolean isHomeTabReadyShow;
    private boolean isGrayMode;
    private boolean isSkinMode;
    private Disposable disposable;
    private boolean isElderMode;
    private boolean isAiMode;
    private TabIcons homeCachedModel;
    private Paint grayDispatchPaint;
    private TabContentDescriber descriptionDelegate;

    public interface TabChangeListener {
        void onTabSelected(int index);
        void onTabReselected(int index);
        void onTabUnselected(int index);
        void onTabClicked(int index);
    }

    public static class PromoteData {
        public String title;
        public String url;
        public int position;
        public Map<String, Object> extras;
    }

    private void setGray(String mode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61293")) {
            change.ipc$dispatch("61293", new Object[]{this, mode});
            return;
        }
        // Only "fullScreen" and "halfScreen" turn gray on; any other value, null included, turns
        // it off. When the state is unchanged it returns early, so the layer type and filters are
        // not reapplied.
        boolean newGray = TextUtils.equals(mode, "fullScreen") || TextUtils.equals(mode, "halfScreen");
        TLog.logi("TabContainerModule", "HOMETAB", "set homefragment grayMode: " + newGray);
        if (newGray == isGrayMode) return;
        isGrayMode = newGray;
        TLog.logi("TabContainerModule", "HOMETAB", "tab is not null set homefragment gray: " + mode);
        // The layer type follows the mode and is dropped back to none when gray is turned off.
        setLayerType(newGray ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
        // The AI views get their own saturation-0 filter on top of the layer in dispatchDraw; a
        // null filter clears it when gray is turned off.
        applyGrayFilterToAiViews();
        invalidate();
    }

    private void applyGrayFilterToAiViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61048")) {
            change.ipc$dispatch("61048", new Object[]{this});
            return;
        }
        ColorMatrixColorFilter colorFilter = null;
        if (isGrayMode) {
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            colorFilter = new ColorMatrixColorFilter(colorMatrix);
        }

        if (aiButtonIcon != null) {
            aiButtonIcon.setColorFilter(colorFilter);
        }
        if (aiButtonLottie != null) {
            aiButtonLottie.setColorFilter(colorFilter);
        }
        if (aiButtonPromoteLottie != null) {
            aiButtonPromoteLottie.setColorFilter(colorFilter);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61156")) {
            change.ipc$dispatch("61156", new Object[]{this, canvas});
            return;
        }
        // The paint is created once and reused. saveLayer with null bounds covers the whole
        // canvas, so every child is drawn offscreen and composited through the filter on restore.
        // The save and restore calls must stay paired.
        if (isGrayMode) {
            // Draw the children through a desaturating layer
            if (grayDispatchPaint == null) {
                grayDispatchPaint = new Paint();
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0);
                grayDispatchPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            }
            canvas.saveLayer(null, grayDispatchPaint);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    public void changeLayoutType(boolean isElder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61134")) {
            change.ipc$dispatch("61134", new Object[]{this, isElder});
            return;
        }
        if (isElderMode) {
            ElderAiLog.log("lifecycle reason=layout_change token=" + elderPromoteGeneration);
        }
        // Any pending elder AI promotion is cancelled before the views it may touch are removed.
        cancelElderAiPromote();
        TLog.logi("TabContainerModule", "HOMETAB", "[DIAGNOSE_AITAB] changeLayoutType START isElder=" + isElder + " isAiMode=" + isAiMode + " currentIndex=" + currentIndex + " TAB_SIZE=" + TAB_SIZE);
        if (HomeTab2.isNewHomeTabStyle(isElderMode, isSkinMode)) {
            resetComplianceStateForViewRebuild();
        }
        clearElderAiEntryIcon();
        elderAiEntryCovered = false;
        // Every list and map keyed by tab index is emptied before init recreates the views, so
        // indices start from 0 again. The recommend-entrance flags are reset so the entrance can
        // run again in the new layout.
        removeAllViews();
        homeTabTexts.clear();
        homeImageViews.clear();
        homeImageViewContainers.clear();
        tabFocusdViews.clear();
        holderViews.clear();
        holderSubViews.clear();
        homeLottieViews.clear();
        iconViewMap.clear();
        bubbleViewMap.clear();
        iconStatusMap.clear();
        homeRecommendEntranceConsumed = false;
        homeRecommendEntranceInFlight = false;
        // Keep the same tab selected after the rebuild, matched by its label
        String currentTabLabel = null;
        List<HomeTab2> tabItems = homeSwitchAdapter.getTabs();
        if (tabItems != null && currentIndex >= 0 && currentIndex < tabItems.size()) {
            currentTabLabel = tabItems.get(currentIndex).getLabel();
        }
        List<HomeTab2> newTabItems = HomeTab2.getCachedTabs(isElder);
        // If the old label is not found, the last new tab is selected, and a null or empty list
        // gives 0. For example, a label missing from five new tabs selects index 4.
        int newIndex = newTabItems != null && !newTabItems.isEmpty() ? newTabItems.size() - 1 : 0;
        if (currentTabLabel != null && newTabItems != null) {
            for (int i = 0; i < newTabItems.size(); i++) {
                if (TextUtils.equals(currentTabLabel, newTabItems.get(i).getLabel())) {
                    newIndex = i;
                    break;
                }
            }
        }
        this.currentIndex = newIndex;
        // Only in the non-elder AI layout, index 2 is moved to 0 and anything at 5 or above is
        // clamped to 4. Other values pass through, so 6 becomes 4, 2 becomes 0 and 3 stays 3.
        if (!isElder && isAiMode) {
            switch (currentIndex) {
                case 0:
                    break;
                case 2:
                    currentIndex = 0;
                    break;
                default:
                    if (currentIndex >= 5) {
                        currentIndex = 4;
                    }
                    break;
            }
        }
        // The fragment switcher and init receive the same adjusted index, so the visible tab and
        // the shown fragment agree.
        fragmentSwitcher.setCurrentPosition(currentIndex);
        init(isElder, currentIndex);
        // A second redraw 50 ms later, posted through the view and run on the main thread, picks
        // up children laid out after init.
        postDelayed(new Runnable() {

            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "60928")) {
                    change.ipc$dispatch("60928", new Object[]{this});
                    return;
                }
                invalidate();
            }
        }, 50);
        // Only index 0 is explicitly marked selected here.
        if (currentIndex == 0) {
            setHomeTabSelected(0);
        }
        if (!isElder) {
            // homeLottieViews is refilled by init, so get throws unless init created a lottie for
            // every index the clamping above can produce. Progress 1.0 shows the selected tab at
            // its final frame without playing it.
            homeLottieViews.get(currentIndex).setProgress(1.0f);
        }
    }

    public void reloadTabs(@NonNull Context context, boolean inOnResume) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61267")) {
            change.ipc$dispatch("61267", new Object[]{this, context, inOnResume});
            return;
        }
        AppLogger.logInfo("TabContainerModule", "HOMETAB", "reloadTabs " + currentIndex);
        Runnable rTemp = new Runnable() {

            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "61733")) {
                    change.ipc$dispatch("61733", new Object[]{this});
                    return;
                }
                List<HomeTab2> items = homeSwitchAdapter.getTabs();
                // With no tabs nothing is updated and content descriptions are not rebuilt. Only
                // tab 0 is refreshed here.
                if (items.size() == 0) {
                    return;
                }

                HomeTab2 tab2 = items.get(0);

                AppLogger.logInfo("TabContainerModule", "HOMETAB", "reloadTabs " + tab2.getTitle());

                if (isHomeTabShowTabIcon && tabContainerRedPointManager != null) {
                    TabIcons model = (TabIcons) tabContainerRedPointManager.getRedPointModels().get(0);
                    // When tab 0 shows back-to-top, a visible badge is marked active and cleared
                    // and the icon flag is dropped before the tab is redrawn.
                    if (TextUtils.equals(tab2.getTitle(), "home_back_to_top.json")) {

                        if (model != null && model.isShowBadge()) {
                            model.setActive(true);
                            tabContainerRedPointManager.clearRedPoint(0);
                            isHomeTabShowTabIcon = false;
                        }

                        updateTab(0, tab2.getTextColor(), tab2.getIcon(), tab2.getLabel(), tab2.getTitle(), inOnResume);
                    } else {
                        if ((model != null && !TextUtils.isEmpty(model.getActiveIcon()) && !TextUtils.equals(model.getSelectedIconDark(), "redDot"))) {// 非红点
                            AppLogger.logInfo("TabContainerModule", "HOMETAB", "home show red icon do nothing");
                        } else {
                            updateTab(0, tab2.getTextColor(), tab2.getIcon(), tab2.getLabel(), tab2.getTitle(), inOnResume);
                            AppLogger.logInfo("TabContainerModule", "HOMETAB", "just show lottie");
                        }
                    }

                } else {
                    updateTab(0, tab2.getTextColor(), tab2.getIcon(), tab2.getLabel(), tab2.getTitle(), inOnResume);
                    if (tabContainerRedPointManager != null) {
                        TabIcons model = (TabIcons) tabContainerRedPointManager.getRedPointModels().get(0);
                        // An active model is registered again and deactivated, except while
                        // often-buy is on.
                        if (model != null && model.isActive() && !isOftenBuy) {
                            tabContainerRedPointManager.registerListener(0, model);
                            model.setActive(false);
                        }
                    }
                }
                // Descriptions are rebuilt on every reload from the current image views and tab
                // list.
                descriptionDelegate = new TabContentDescriber(homeImageViews, items);
                descriptionDelegate.applyContentDescriptions();

            }
        };

        // On the main thread this runs inline, so the caller sees the update before returning;
        // from any other thread it is posted.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            rTemp.run();
        } else {
            MainHandler2.UiHandler.post(rTemp);
        }
    }

    public void setHomeTabReadyShow(boolean isReadyShow) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61296")) {
            change.ipc$dispatch("61296", new Object[]{this, isReadyShow});
            return;
        }
        isHomeTabReadyShow = isReadyShow;
        TLog.logi("TabContainerModule", "HOMETAB", "setHomeTabReadyShow " + isHomeTabReadyShow + " " + (homeCachedModel != null));
        // A model cached while the tab was not ready is shown once it becomes ready, then dropped
        // so it is shown at most once.
        if (isReadyShow && homeCachedModel != null) {
            showRed(0, homeCachedModel);
            homeCachedModel = null;
        }
    }

    public void switchToOftenBuy(final boolean isSwitchToOftenBuy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61324")) {
            change.ipc$dispatch("61324", new Object[]{this, isSwitchToOftenBuy});
            return;
        }
        Runnable rTemp = new Runnable() {

            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "61659")) {
                    change.ipc$dispatch("61659", new Object[]{this});
                    return;
                }
                // The flag is stored for every tab, but badge handling runs only while tab 0 is
                // selected and a manager exists.
                isOftenBuy = isSwitchToOftenBuy;
                TLog.logi("TabContainerModule", "HOMETAB", "switchToOftenBuy: " + isSwitchToOftenBuy + " isHomeTabReadyShow: " + isHomeTabReadyShow);
                if (currentIndex == 0 && tabContainerRedPointManager != null) {
                    TabIcons model = (TabIcons) tabContainerRedPointManager.getRedPointModels().get(0);
                    if (isSwitchToOftenBuy) {
                        if (model != null && model.isShowBadge()) {
                            model.setActive(true);
                            tabContainerRedPointManager.clearRedPoint(0);
                            isHomeTabShowTabIcon = false;
                            TLog.logi("TabContainerModule", "HOMETAB", "switch to oftenbuy hide red and play normal lottie");
                            playHomeTabIndex0Lottie("home_direct_to_list.json");
                        } else {
                            // With no visible badge the tab is marked not ready, so a cached model
                            // waits for a later setHomeTabReadyShow(true).
                            isHomeTabReadyShow = false;
                            TLog.logi("TabContainerModule", "HOMETAB", "switch to oftenbuy play normal lottie");
                            playHomeTabIndex0Lottie("home_direct_to_list.json");
                        }
                    } else {
                        // On leaving often-buy, an active model is registered again and the tab is
                        // marked ready; otherwise a model cached in the meantime is shown and
                        // cleared.
                        if (model != null && model.isActive()) {
                            isHomeTabReadyShow = true;
                            tabContainerRedPointManager.registerListener(0, model);
                            model.setActive(false);
                        } else if (homeCachedModel != null) {
                            showRed(0, homeCachedModel);
                            homeCachedModel = null;
                        }
                    }
                }
            }
        };
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            rTemp.run();
        } else {
            MainHandler2.UiHandler.post(rTemp);
        }
    }

    public void stopLottie(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61321")) {
            change.ipc$dispatch("61321", new Object[]{this, position});
            return;
        }
        LottieAnimationView l = homeLottieViews.get(position);
        if (l != null) {
            final LottieAnimationView sub = homeSubImageViews.get(position);
            sub.cancelAnimation();
        }
    }

    private void updateLottieView(Runnable onfinish) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61339")) {
            change.ipc$dispatch("61339", new Object[]{this, onfinish});
            return;
        }
        TabConfig tabConfig;
        // The empty JSONObject default keeps tabBar non-null when the key is missing.
        JSONObject tabBar = SkinManager.getInstance().getValueByKeyPath("TabBar", new JSONObject());
        AppLogger.logInfo("TabContainerModule", "HOMETAB", "updateLottieView#tabBar: " + tabBar.toJSONString());
        tabConfig = JSONObject.parseObject(tabBar.toJSONString(), TabConfig.class);
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        // A skin is used only when TabBar is non-empty, parses, and the user is logged in.
        // onfinish is handed only to the default path.
        if (tabBar.size() > 0 && tabConfig != null && accountFacade != null && accountFacade.isLogin()) {
            updateSkin(tabConfig, true);
        } else {
            updateDefaultTab(onfinish);
        }
    }

    private void updateDefaultTab(Runnable onfinish) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61337")) {
            change.ipc$dispatch("61337", new Object[]{this, onfinish});
            return;
        }
        // Any earlier load is disposed first, so an older result cannot be applied after a newer
        // request. Only one subscription is held.
        if (disposable != null) {
            disposable.dispose();
        }
        // Load the default lottie files of tabs 1.. off the main thread
        disposable = Observable.create(new ObservableOnSubscribe<Map<Integer, LottieComposition>>() {
            private static transient IpChange $ipChange;

            @Override
            public void subscribe(@NotNull ObservableEmitter<Map<Integer, LottieComposition>> emitter) throws Exception {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "61742")) {
                    change.ipc$dispatch("61742", new Object[]{this, emitter});
                    return;
                }
                Map<Integer, LottieComposition> map = new HashMap<>();
                // Tab 0 is skipped. An empty file name or a failed load leaves that index out of
                // the map, so its view is not touched.
                for (int i = 1; i < homeImageViews.size(); i++) {
                    String defaultLottieName = getDefaultLottieFileName(i);
                    if (!TextUtils.isEmpty(defaultLottieName)) {
                        LottieComposition composition = LOTTIE_CACHE.get(defaultLottieName);
                        if (composition != null) {
                            map.put(i, composition);
                        } else {
                            // This blocking file load is acceptable only because subscribe runs on
                            // the io scheduler.
                            composition = LottieComposition.Factory.fromFileSync(getContext(), defaultLottieName);
                            if (composition != null) {
                                map.put(i, composition);
                            }
                        }
                    }
                }
                // There is a single onNext and no onComplete. A throw above reaches the error
                // consumer, which only logs, so onfinish then never runs.
                emitter.onNext(map);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<Integer, LottieComposition>>() {
            private static transient IpChange $ipChange;

            @Override
            public void accept(Map<Integer, LottieComposition> integerLottieCompositionMap) throws Exception {
                onCompositionsLoaded(integerLottieCompositionMap);
            }

            public void onCompositionsLoaded(Map<Integer, LottieComposition> integerLottieCompositionMap) throws Exception {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "61398")) {
                    change.ipc$dispatch("61398", new Object[]{this, integerLottieCompositionMap});
                    return;
                }
                AppLogger.logInfo("TabContainerModule", "HOMETAB", "accept setLottieStatus ");
                for (Map.Entry<Integer, LottieComposition> entry : integerLottieCompositionMap.entrySet()) {
                    setLottieStatus(true, entry.getKey(), entry.getValue());
                }
                // onfinish runs on the main thread, only after a successful load and after every
                // status has been applied.
                if (onfinish != null) {
                    onfinish.run();
                }
                AppLogger.logInfo("TabContainerModule", "HOMETAB", "accept setLottieStatus finish: ");
            }
        }, new Consumer<Throwable>() {
            private static transient IpChange $ipChange;

            @Override
            public void accept(Throwable throwable) throws Exception {
                handleLoadError(throwable);
            }

            public void handleLoadError(Throwable throwable) throws Exception {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "61352")) {
                    change.ipc$dispatch("61352", new Object[]{this, throwable});
                    return;
                }
                AppLogger.logError("TabContainerModule", "HOMETAB", throwable);
            }
        });
    }

    private static final class VoiceSessionState {
        private double progress;
        private boolean running;
        private boolean finished;
        private boolean cancelled;
        private boolean paused;
        private boolean cancelled2;
        private long startTime = -1L;
        private final VoiceSessionContext owner;
        private final long duration;
        private final int left;
        private final int startY;
        private final int endX;
        private final int endY;
        private final float startScale;
        private final float endScale;
        private float currentScale;
        private float currentAlpha;

        private VoiceSessionState(VoiceSessionContext owner, long duration, int left,
                                  int startY, int endX, int endY, float startScale, float endScale) {
            this.owner = owner;
            this.duration = duration;
            this.left = left;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            this.startScale = startScale;
            this.endScale = endScale;
            this.currentScale = startScale;
            this.currentAlpha = endScale;
        }
    }

    /**
     * An immutable record pairing an action with its tab index, key and flags.
     */
    private static class PendingTabAction {
        final int index;
        final String key;
        final boolean enabled;
        final boolean animated;
        final Runnable action;

        PendingTabAction(int index, String key, boolean enabled, boolean animated, Runnable action) {
            this.index = index;
            this.key = key;
            this.enabled = enabled;
            this.animated = animated;
            this.action = action;
        }
    }

    private final List<RelativeLayout> holderViews = new ArrayList<>();
    private final List<RelativeLayout> holderSubViews = new ArrayList<>();

}
