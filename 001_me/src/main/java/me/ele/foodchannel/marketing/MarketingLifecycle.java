/*
 * Connects a MarketingView to a MarketingViewModel shared at activity scope and to the host's
 * lifecycle events. The constructor obtains the view model and observes its two LiveData streams.
 * Marketing results go to view.bindState. A visibility change either drives the view at once or,
 * when the view is neither loaded nor shown, posts a delayed AutoHideTask on the shared UI
 * handler. The lifecycle callbacks forward ON_RESUME to view.onPause and ON_STOP to view.onResume,
 * and ON_DESTROY removes any task still pending.
 */
package me.ele.foodchannel.marketing;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProviders;

import me.ele.base.utils.UiHandler;
import me.ele.foodchannel.marketing.inner.MarketingResult;
import me.ele.foodchannel.marketing.inner.MarketingView;
import me.ele.foodchannel.marketing.inner.MarketingViewModel;

/**
 * 1.营销组件生命周期
 * 2.View展示和隐藏时策略
 */

public class MarketingLifecycle implements LifecycleObserver {
    private final MarketingView view;
    private final FragmentActivity activity;
    private MarketingViewModel viewModel;
    /**
     * Created once and then reused, so removeCallbacks with this same instance cancels whichever
     * post is pending.
     */
    private Runnable autoHideTask;

    public MarketingLifecycle(MarketingView view, FragmentActivity activity) {
        this.view = view;
        this.activity = activity;
        getViewModel();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (view != null) {
            view.onPause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (view != null) {
            view.onResume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        cancelAutoHide();
    }

    /**
     * Builds the view model and its observers only on the first call, and later calls return the
     * cached instance. Any throwable during setup is printed and swallowed, so the result can be
     * null if the provider itself fails, which scheduleAutoHide checks for.
     */
    private MarketingViewModel getViewModel() {
        try {
            if (viewModel == null) {
                viewModel = ViewModelProviders.of(activity).get(MarketingViewModel.class);
                // The activity is passed as the owner, so delivery follows the activity's
                // lifecycle, not the events this observer receives.
                viewModel.getMarketingLiveData().observe(activity, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        handleMarketingResult((MarketingResult) o);
                    }

                    public void handleMarketingResult(@Nullable MarketingResult result) {
                        if (view != null && result != null) {
                            view.bindState(result);
                        }
                    }
                });

                viewModel.getVisibleLiveData().observe(activity, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        handleVisible((Boolean) o);
                    }

                    public void handleVisible(@Nullable Boolean visible) {
                        if (view != null && visible != null) {
                            // Any delayed task is removed first, so a new visibility value never
                            // leaves an earlier timer running alongside it.
                            cancelAutoHide();
                            if (visible) {
                                if (view.isLoaded() || view.isShown()) {
                                    view.onShow();
                                    view.onPause();
                                } else {
                                    //尚未加载或展示时，延迟后再处理
                                    scheduleAutoHide();
                                }
                            } else {
                                view.onStop();
                            }
                        }
                    }
                });
            }
        } catch (Throwable e){
            e.printStackTrace();
        }
        return viewModel;
    }

    private void scheduleAutoHide() {
        MarketingViewModel model = getViewModel();
        if (model == null) {
            return;
        }
        MarketingResult value = (MarketingResult) model.getMarketingLiveData().getValue();
        // Example: autoHideSeconds of 3 posts the task 3000 ms later. A missing result, a missing
        // config, or a value of 0 or less posts nothing.
        if (value != null && value.config != null && value.config.autoHideSeconds > 0) {
            if (autoHideTask == null) {
                autoHideTask = new AutoHideTask();
            }
            UiHandler.handler.postDelayed(autoHideTask, value.config.autoHideSeconds * 1000);
        }
    }

    private void cancelAutoHide() {
        if (autoHideTask != null) {
            UiHandler.handler.removeCallbacks(autoHideTask);
        }
    }

    /**
     * Runs on the UI handler after the delay and calls view.onShow, reaching the view through the
     * enclosing MarketingLifecycle instance.
     */
    public class AutoHideTask implements Runnable {

        private AutoHideTask() {}

        @Override
        public void run() {
            if (view != null) {
                view.onShow();
            }
        }
    }
}
