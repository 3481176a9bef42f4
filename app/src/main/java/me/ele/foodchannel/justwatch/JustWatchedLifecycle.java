/*
 * Drives the footprint button, which lists shops just watched, and its eye icon on a page. A
 * shared, activity-scoped view model delivers fetch results, and the button is shown or hidden
 * only while the host is resumed, with a one-time eye-flip animation for each result. As a
 * lifecycle observer, it registers a tracker listener on create and unregisters it on destroy;
 * that listener reads analytics click events and passes the clicked shop id back to the same view
 * model. Tapping the button registers a section and a page initializer under the page id
 * "JustWatched", then dispatches a scheme URL that carries the location and the cached shop ids.
 */
package me.ele.foodchannel.justwatch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSONObject;
import com.ut.mini.UTTracker;
import com.ut.mini.module.trackerlistener.UTTrackerListener;
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.complexpage.magex.MagexRegistry;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.PageContext2;
import me.ele.foodchannel.emagex.JustWatchedView;
import me.ele.foodchannel.tip.BubbleTipHelper;
import me.ele.foodchannel.viewmodels.ChannelPageProviderImpl;

public class JustWatchedLifecycle implements LifecycleObserver {

    /**
     * Stays null until one of the bindViews overloads runs; updateTip does nothing while it is
     * null, so with the one-argument constructor nothing shows until the public bindViews is
     * called.
     */
    private View footprintView;
    private ImageView eyeView;
    /**
     * Non-null only from playEyeAnimation until cancelEyeAnimation, which resets it so later
     * cancels are no-ops.
     */
    private AnimatorSet animatorSet;
    private BubbleTipHelper tipHelper;
    private final FragmentActivity activity;
    /**
     * Chosen by the constructor and final, so the exact instance registered in onCreate is the one
     * unregistered in onDestroy.
     */
    private final UTTrackerListener trackerListener;
    /**
     * Obtained per activity, so the tracker listeners and this observer share one instance; it
     * stays null if the lookup throws, which disables updateTip.
     */
    private JustWatchedViewModel viewModel;

    /**
     * For a page whose activity layout already contains the footprint views: they are bound right
     * away, and the stricter ShopDetailTracker decides which clicks count.
     */
    public JustWatchedLifecycle(FragmentActivity activity, Bundle savedInstanceState) {
        this.activity = activity;
        bindViews(activity, savedInstanceState);
        observeViewModel(activity);
        trackerListener = new ShopDetailTracker(activity);
    }

    /**
     * Binds no views; the caller must call the public bindViews with a content view before the
     * button can appear, and clicks are counted by ShopClickTracker.
     */
    public JustWatchedLifecycle(FragmentActivity activity) {
        this.activity = activity;
        observeViewModel(activity);
        trackerListener = new ShopClickTracker(activity);
    }

    /**
     * Attaches the view model to the activity, observes results for the activity's lifecycle, then
     * registers it; any failure is printed and swallowed, which can leave viewModel null.
     */
    private void observeViewModel(FragmentActivity activity) {
        try {
            this.viewModel = ViewModelProviders.of(activity).get(JustWatchedViewModel.class);
            viewModel.attachTo(activity).getResultLiveData().observe(activity, new Observer<JustWatchedViewModel.FetchResult>() {
                @Override
                public void onChanged(@Nullable JustWatchedViewModel.FetchResult result) {
                    handleResult(result);
                }

                public void handleResult(@Nullable JustWatchedViewModel.FetchResult result) {
                    // A null result or one without showBanner leaves the button untouched.
                    if (result != null && result.showBanner) {
                        updateTip();
                    }
                }
            });
            viewModel.register();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        UTTrackerListenerMgr.getInstance().registerListener(trackerListener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Rechecks on every resume, because updateTip ignores results that arrive while the host
        // is below RESUMED.
        updateTip();
    }

    /**
     * Shows the button when the latest result has data and hides it otherwise. The eye animation
     * plays even when there is no data, but at most once per result object: alreadyWatched is set
     * on that object, so resuming again with the same result does not replay it.
     */
    private void updateTip() {
        if (footprintView != null && activity != null
                && activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)
                && viewModel != null) {
            JustWatchedViewModel.FetchResult res = viewModel.getResultLiveData().getValue();
            if (res != null && res.hasResult) {
                showTip(footprintView, activity);
            } else {
                hideView(footprintView);
            }
            if (res != null && !res.alreadyWatched) {
                playEyeAnimation();
                res.alreadyWatched = true;
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // Cancelling mid-flip lets the set's listener restore the eye image, so the icon is not
        // left half-rotated on "+1".
        cancelEyeAnimation();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Matches the registration in onCreate with the same listener instance.
        UTTrackerListenerMgr.getInstance().unregisterListener(trackerListener);
    }

    /**
     * The activity layout must contain R.id.wm_just_watched, or setOnClickListener throws a
     * NullPointerException. The params map holds the page title when there is one and is shared by
     * click and exposure tracking.
     */
    private void bindViews(FragmentActivity activity, Bundle savedInstanceState) {
        footprintView = activity.findViewById(R.id.wm_just_watched);
        final Map<String, String> params = new HashMap<>();
        CharSequence title = activity.getTitle();
        if (title != null) {
            params.put("page_title", title.toString());
        }

        footprintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates first, then logs the click with spm c "footprint" and d "1", the same
                // values the exposure tag uses.
                openFootprintList(v);
                UTTrackerUtil.trackClick("click_footprint_button", params, new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return "footprint";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        });
        UTTrackerUtil.setExpoTag(footprintView, "exposure_footprint_button", params, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "footprint";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        eyeView = (ImageView) activity.findViewById(R.id.wm_just_watched_eye);
    }

    /**
     * Same binding as the private overload, but views are looked up inside the given content view;
     * the one-argument constructor needs this call.
     */
    public void bindViews(FragmentActivity activity, Bundle savedInstanceState, JustWatchedView contentView) {
        footprintView = contentView.findViewById(R.id.wm_just_watched);
        final Map<String, String> params = new HashMap<>();
        CharSequence title = activity.getTitle();
        if (title != null) {
            params.put("page_title", title.toString());
        }

        footprintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFootprintList(v);
                UTTrackerUtil.trackClick("click_footprint_button", params, new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return "footprint";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        });
        UTTrackerUtil.setExpoTag(footprintView, "exposure_footprint_button", params, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "footprint";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        eyeView = (ImageView) contentView.findViewById(R.id.wm_just_watched_eye);
    }

    // Records a shop as just watched when a shop-entry click event is tracked
    public static class ShopClickTracker extends UTTrackerListener {

        /**
         * Null if the lookup throws; matching events are then silently dropped.
         */
        private JustWatchedViewModel viewModel;

        public ShopClickTracker(FragmentActivity activity) {
            try {
                viewModel = ViewModelProviders.of(activity).get(JustWatchedViewModel.class);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void send(UTTracker tracker, Map<String, String> args) {
            super.send(tracker, args);
            // Counts an event only when EVENTID is "2101" and ARG1 contains any of four tag
            // substrings. For example, ARG1 "Page_X_Button-Result_shop" with EVENTID "2101" passes
            // restaurant_id to the view model; if that key is absent, the passed id is null.
            if (args != null) {
                String eventId = args.get("EVENTID");
                String args1 = args.get("ARG1");

                boolean containsTag = (args1 != null && (args1.contains("Button-Result_shop")
                        || args1.contains("rankinglist_entry_shop") || args1.contains("footprint_list")
                        || args1.contains("click_windvane_t1")));
                boolean isEvennt = "2101".equals(eventId);

                if (isEvennt && containsTag) {
                    if (viewModel != null) {
                        String shopId = args.get("restaurant_id");
                        viewModel.notifyJustWatched(shopId);
                    }
                }
            }
        }

        @Override
        public String trackerListenerName() {
            return "just_watched";
        }
    }

    /**
     * Stricter than ShopClickTracker: ARG1 must equal one of three full names rather than contain
     * a fragment, and shop-list clicks also need a specific page title.
     */
    public static class ShopDetailTracker extends UTTrackerListener {

        private JustWatchedViewModel viewModel;

        public ShopDetailTracker(FragmentActivity activity) {
            try {
                viewModel = ViewModelProviders.of(activity).get(JustWatchedViewModel.class);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void send(UTTracker tracker, Map<String, String> args) {
            super.send(tracker, args);
            if (args != null) {
                String eventId = args.get("EVENTID");
                String args1 = args.get("ARG1");
                String title = args.get("title");
                boolean containsTag = "Page_ShopList_Button-GoShopDetail".equals(args1)
                        || "Page_ShopList_click_rankinglist_entry_shop".equals(args1);
                boolean isEvennt = "2101".equals(eventId);
                boolean isFromWaimai = "美食外卖".equals(title);

                boolean containsFootprint = "Page_JustWatched_click_footprint_list".equals(args1);

                // EVENTID "2101" with ARG1 "Page_JustWatched_click_footprint_list" counts whatever
                // the title is. "Page_ShopList_Button-GoShopDetail" counts only when title equals
                // the fixed channel title, so the same click from another title is ignored.
                if ((isEvennt && containsTag && isFromWaimai) || (isEvennt && containsFootprint)) {
                    if (viewModel != null) {
                        String shopId = args.get("restaurant_id");
                        viewModel.notifyJustWatched(shopId);
                    }
                }
            }
        }

        @Override
        public String trackerListenerName() {
            // Both trackers report the same listener name.
            return "just_watched";
        }
    }

    /**
     * Registered by class in openFootprintList. It wraps a channel page provider in IdSourceHolder
     * and links the page context and engine in both directions.
     */
    public static class JustWatchedPageRegistrar implements MagexRegistry.EngineInitializer {

        @Override
        public void initialize(Context context, MagexEngine engine) {
            PageContext2 pageContext = new IdSourceHolder(new ChannelPageProviderImpl(context));
            pageContext.setEngine(engine);
            engine.setPageContext(pageContext);
        }
    }

    /**
     * After a 500 ms start delay, the icon flips 0→90° showing the eye, switches to "+1" at
     * edge-on, flips back 90→0 (200 ms), holds for 1200 ms, flips 0→90 (200 ms), and then the last
     * animator restores the eye and turns 90→0. Total: 500+200+200+1200+200+200 = 2500 ms.
     */
    public void playEyeAnimation() {
        // Nothing plays until a bindViews call has found the eye view.
        if (eyeView == null) return;

        // 取消之前的动画
        cancelEyeAnimation();
        animatorSet = new AnimatorSet();
        ObjectAnimator flipAnimator1 = ObjectAnimator.ofFloat(eyeView, "rotationX", 0, 90).setDuration(200L);

        flipAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                eyeView.setImageResource(R.drawable.wm_just_watched_eye);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                eyeView.setImageResource(R.drawable.wm_just_watched_plus_1);
            }
        });

        ObjectAnimator flipAnimator4 = ObjectAnimator.ofFloat(eyeView, "rotationX", 90, 0).setDuration(200L);
        flipAnimator4.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                eyeView.setImageResource(R.drawable.wm_just_watched_eye);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        ObjectAnimator flipAnimator2 = ObjectAnimator.ofFloat(eyeView, "rotationX", 90, 0).setDuration(200L);

        // Rotates 0 to 0, so it only keeps the "+1" face still for 1200 ms within the sequence.
        ObjectAnimator delay = ObjectAnimator.ofFloat(eyeView, "rotationX", 0, 0).setDuration(1200);

        ObjectAnimator flipAnimator3 = ObjectAnimator.ofFloat(eyeView, "rotationX", 0, 90).setDuration(200L);

        // flip to "+1", hold, then flip back to the eye icon
        animatorSet.playSequentially(flipAnimator1, flipAnimator2, delay, flipAnimator3, flipAnimator4);

        // Both cancel and end restore the eye image, so an interrupted run never leaves "+1"
        // showing.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                eyeView.setImageResource(R.drawable.wm_just_watched_eye);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                eyeView.setImageResource(R.drawable.wm_just_watched_eye);
            }
        });
        animatorSet.setStartDelay(500);
        animatorSet.start();
    }

    /**
     * Cancelling fires the set's cancel listener, which resets the image; clearing the field makes
     * repeat calls harmless.
     */
    public void cancelEyeAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * The latitude is read from index 0 and the longitude from index 1 of the common service's
     * array, so it needs at least two entries. The section and the initializer are registered
     * under "JustWatched" before dispatch, so the page opened by the URL can resolve them.
     */
    private void openFootprintList(View v) {
        JSONObject obj = new JSONObject();
        double[] latLon = ServiceLocator.getCommonService().getLatLng();
        obj.put("latitude", latLon[0]);
        obj.put("longitude", latLon[1]);
        obj.put("shopIds", JustWatchedCache.getInstance().getIdsJson());
        MagexRegistry.getInstance().registerAction("JustWatched", "just_watched_shop_list", JustWatchedSection.class);
        MagexRegistry.getInstance().registerInitializer("JustWatched", JustWatchedPageRegistrar.class);
        SchemeDispatcher.dispatchUrl(v.getContext(), "eleme://complexLayer?pageId=JustWatched&requestParams=" + obj.toJSONString());
    }

    /**
     * Returns at once if the button is already visible, so the bubble tip is attempted only when
     * the button goes from hidden to visible. The tip uses a fixed key, which lets the helper
     * decide whether to show it again.
     */
    private void showTip(View anchorView, Activity activity) {
        if (anchorView != null && anchorView.getVisibility() == View.VISIBLE) return;
        if (anchorView != null) anchorView.setVisibility(View.VISIBLE);
        if (tipHelper == null) {
            tipHelper = new BubbleTipHelper();
        }
        String tip = "点击查看刚刚看过的店铺";
        tipHelper.showTipOnce(tip, anchorView, "wm_just_watched_tip", activity);
    }

    private void hideView(View anchorView) {
        if (anchorView != null) {
            anchorView.setVisibility(View.GONE);
        }
    }
}
