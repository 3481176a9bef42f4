/*
 * Hosts a shop list screen for one pair of classify ids. It reads the ids and a title from its
 * arguments, shows the title bar, and hands those values with a location-filled ShopListParams to
 * a child ShopListSingleFragment added in initViews. Binding happens only after a network check
 * passes; otherwise an error view appears whose retry button repeats the check and rebinds the
 * child. onCreate registers with EventBus and ShopListManager and onDestroy undoes both, while
 * onDestroyView clears the Handler. handleInterval compares an elapsed interval with thresholds
 * from shared preferences to decide whether to send the user back to the home activity.
 */
package me.ele.star.homepage.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.star.common.waimaihostutils.api.ActivityMessageHandler;
import me.ele.star.common.waimaihostutils.base.mvp.BasePresenter;
import me.ele.star.common.waimaihostutils.base.mvp.MVPBaseFragment;
import me.ele.star.common.waimaihostutils.bridge.HostBridge;
import me.ele.star.common.waimaihostutils.event.MessageEvent;
import me.ele.star.common.waimaihostutils.utils.NetworkStatsUtil;
import me.ele.star.common.waimaihostutils.utils.SharedPrefUtil;
import me.ele.star.common.waimaihostutils.utils.SystemBarUtils;
import me.ele.star.common.waimaihostutils.widget.ErrorView;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshBase;
import me.ele.star.homepage.R;
import me.ele.star.homepage.manager.ShopListManager;
import me.ele.star.homepage.model.ShopFilterModel;
import me.ele.star.homepage.model.ShopListModel;
import me.ele.star.homepage.model.ShopListParams;
import me.ele.star.homepage.shoplist.listener.ShopListActionListener;
import me.ele.star.homepage.shoplist.listener.ShopListCallback;
import me.ele.star.homepage.shoplist.presenter.ShopListPresenter;
import me.ele.star.homepage.shoplist.widget.ShopListScrollLinearLayout;
import me.ele.star.homepage.shoplist.widget.ShopListScrollView;

/**
 * 店铺列表
 */
public class ShopListFragment extends MVPBaseFragment
        implements ActivityMessageHandler, ShopListCallback, ShopListActionListener {


    /**
     * View references filled in by initViews; they stay null until onViewCreated has run, so
     * methods that touch them, such as showError and hideError, need the view to exist.
     */
    public FrameLayout listLayout;
    public ShopListScrollLinearLayout scrollLayout;
    public ErrorView errorView;
    /**
     * Child fragment that receives the list arguments; a new one is created and added under
     * shop_single_list_fragment on each initViews call.
     */
    public ShopListSingleFragment singleFragment;
    public TextView naviTitleView;
    public ShopListScrollView scrollView;

    /**
     * The same object is stored in each ShopListArgs that bindSingleFragment builds; initArguments
     * fills in lat and lng, and clearPromotion empties its promotion field.
     */
    public ShopListParams params = new ShopListParams();
    public List<ShopFilterModel.Classify> classifies = new ArrayList<>();
    /**
     * Created without a Looper argument, so it posts to the thread that built the fragment;
     * onDestroyView removes everything pending on it.
     */
    public Handler handler = new Handler();

    /**
     * Argument keys read by initArguments; whoever creates this fragment must put the ids and the
     * title under these names.
     */
    public static final String CLASSIFY_1_ID_KEY = "Classify_1_Id";
    public static final String CLASSIFY_2_ID_KEY = "Classify_2_Id";
    public static final String NAVI_TITLE_KEY = "navi_title";

    public String keyword = "";
    public String classify1Id;
    public String classify2Id;
    public String naviTitle = "";
    /**
     * pendingLoad is passed as the shouldForce flag every time the child is bound or rebound;
     * paused is set in onPause and cleared in handleInterval.
     */
    public boolean pendingLoad = false;
    public boolean paused = false;

    public ShopListFragment() {
        InstantFixClassMap.get(14390, 72086);
    }

    @Override
    public BasePresenter createPresenter() {
        // Gives the MVP base class its presenter by delegating to createShopListPresenter, so that
        // one method decides the presenter type.
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72112);
        return incrementalChange != null ? (BasePresenter) incrementalChange._access$dispatch(72112, this) : createShopListPresenter();
    }

    public ShopListPresenter createShopListPresenter() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72087);
        return incrementalChange != null ? (ShopListPresenter) incrementalChange._access$dispatch(72087, this) : new ShopListPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72088);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72088, this, savedInstanceState);
            return;
        }

        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; EventBus delivers MessageEvent posts to the onEvent
        // method of this class.
        EventBus.getDefault().register(this);
        getActivity().getWindow().setBackgroundDrawableResource(R.color.white);

        // Records the host activity with ShopListManager for this fragment's lifetime; onDestroy
        // removes it again.
        ShopListManager.getInstance().addActivity(getActivity());
    }


    @Override
    public void onDestroy() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72089);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72089, this);
            return;
        }

        EventBus.getDefault().unregister(this);
        // getActivity() may be null by the time the fragment is destroyed, and removal is skipped
        // then.
        if (getActivity() != null) {
            ShopListManager.getInstance().removeActivity(getActivity());
        }
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72090);
        if (incrementalChange != null) {
            return (View) incrementalChange._access$dispatch(72090, this, inflater, container, savedInstanceState);
        }

        // Its result decides whether the status bar spacer view below is given the real status bar
        // height.
        final boolean isFullScreen = SystemBarUtils.fullScreen(getActivity(), true);
        final int statusBarHeight = SystemBarUtils.getStatusBarHeight(getActivity());
        final ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.starhomepage_fragment_shop_list, container, false);
        getActivity().setTheme(R.style.ShopListStyledIndicators);
        final View statusView = rootView.findViewById(R.id.status_bar_view);
        if (isFullScreen) {
            final ViewGroup.LayoutParams param = statusView.getLayoutParams();
            // Only the height of the existing LayoutParams object is changed; the view has not
            // been laid out yet, so the new value takes effect at its first layout.
            param.height = statusBarHeight;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72091);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72091, this, view, savedInstanceState);
            return;
        }

        super.onViewCreated(view, savedInstanceState);

        // initViews must run first, because initArguments writes to naviTitleView and binds
        // singleFragment, and both are created in initViews.
        initViews(view);
        initArguments();
    }

    private void initViews(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72092);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72092, this, view);
            return;
        }

        listLayout = (FrameLayout) view.findViewById(R.id.shoplist_layout);
        scrollLayout = (ShopListScrollLinearLayout) view
                .findViewById(R.id.shop_list_scroll_layout);
        scrollLayout.setEnabled(false);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        // Retry path: checks the network again, which shows the error view again if still offline,
        // and rebinds the child with the current ids and params.
        errorView.setBtnClickListener(new View.OnClickListener() {
            {
                InstantFixClassMap.get(14387, 72073);
            }

            @Override
            public void onClick(View v) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14387, 72074);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72074, this, v);
                    return;
                }

                if (canLoadShops(ShopListFragment.this) && singleFragment != null) {
                    reloadSingleFragment(ShopListFragment.this, singleFragment, isPendingLoad(ShopListFragment.this));
                }
            }
        });

        // commit() schedules the add rather than doing it at once; keeping the instance in
        // singleFragment lets initArguments call bindParams on it directly.
        singleFragment = new ShopListSingleFragment(this);
        getChildFragmentManager().beginTransaction()
                .add(R.id.shop_single_list_fragment, singleFragment).commit();


        final View nativeBackView = view.findViewById(R.id.navi_back);
        nativeBackView.setOnClickListener(new View.OnClickListener() {
            {
                InstantFixClassMap.get(14388, 72075);
            }

            @Override
            public void onClick(final View view) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14388, 72076);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72076, this, view);
                    return;
                }

                // The back arrow hands off to the activity's normal back handling, and only when
                // the view's context is an Activity.
                final Context context = view.getContext();
                if (context != null && (context instanceof Activity)) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        naviTitleView = (TextView) view.findViewById(R.id.navi_tv);
        scrollView = (ShopListScrollView) view.findViewById(R.id.shop_list_scroll_view);
        // Pull-to-refresh is turned off, but isRefreshing and onRefreshComplete still ask this
        // view for its state.
        scrollView.setPullToRefreshEnabled(false);
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    public String getKeyword() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72093);
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(72093, this) : keyword;
    }

    private void initArguments() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72094);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72094, this);
            return;
        }

        // With no arguments at all, none of this runs: the title is not set, params get no
        // location, and the child is not bound from this path.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            classify1Id = bundle.getString(CLASSIFY_1_ID_KEY);
            classify2Id = bundle.getString(CLASSIFY_2_ID_KEY);
            // Missing or empty ids become "" so later code never sees null. For example, arguments
            // with only Classify_1_Id set to "12" give classify1Id "12" and classify2Id "".
            if (TextUtils.isEmpty(classify1Id)) {
                classify1Id = "";
            }
            if (TextUtils.isEmpty(classify2Id)) {
                classify2Id = "";
            }
            naviTitle = bundle.getString(NAVI_TITLE_KEY);
            if (TextUtils.isEmpty(naviTitle)) {
                // Fallback title used when none is passed in.
                naviTitle = "星选";
            }

            naviTitleView.setText(naviTitle);
            naviTitleView.setVisibility(View.VISIBLE);
            // The location is read from HostBridge once, here, and nothing else in this class
            // updates it.
            params.setLat(HostBridge.getLat());
            params.setLng(HostBridge.getLng());

            // The check has side effects: when offline it shows the net error view and dismisses
            // the loading dialog, and the child stays unbound until the retry button passes the
            // check.
            if (isNetworkAvailable()) {
                if (singleFragment != null) {
                    bindSingleFragment(singleFragment, pendingLoad);
                }
            }
        }
    }

    private boolean isNetworkAvailable() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72095);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(72095, this);
        }

        final int netState = NetworkStatsUtil.checkNetStatus(getActivity());
        // A status of 0 counts as no connection; any other value counts as available.
        if (netState == 0) {
            showError(ErrorView.ErrorStaus.SHOWTIP_NET_ERROR);
            dismissLoadingDialog();
            return false;
        }
        return true;
    }

    private void bindSingleFragment(ShopListSingleFragment singleFragment, boolean shouldForce) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72096);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72096, this, singleFragment, shouldForce);
            return;
        }

        // Returns early so the static reload helper does nothing when no child exists yet.
        if (singleFragment == null) {
            return;
        }

        // A new ShopListArgs is built on each bind; the public id fields are turned into "" again
        // here before they are passed on.
        ShopListArgs args = new ShopListArgs();
        final String classify1Id = TextUtils.isEmpty(this.classify1Id) ? "" : this.classify1Id;
        args.setClassify1(classify1Id);
        final String classify2Id = TextUtils.isEmpty(this.classify2Id) ? "" : this.classify2Id;
        args.setClassify2(classify2Id);
        args.setParams(params);
        args.setTitleString(naviTitle);
        // On both call paths in this class, shouldForce is the current pendingLoad value.
        singleFragment.bindParams(args, shouldForce);
    }


    /**
     * Static entry used by the retry button listener; it only forwards to the private
     * bindSingleFragment.
     */
    public static void reloadSingleFragment(ShopListFragment homeFragment,
                                            ShopListSingleFragment singleFragment, boolean shouldForce) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72115);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72115, homeFragment, singleFragment, shouldForce);
            return;
        }

        homeFragment.bindSingleFragment(singleFragment, shouldForce);
    }

    public static boolean canLoadShops(ShopListFragment fragment) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72113);
        // Runs the same network check, including its error-view and dialog side effects.
        return incrementalChange != null ? (boolean) incrementalChange._access$dispatch(72113, fragment) : fragment.isNetworkAvailable();
    }

    public static boolean isPendingLoad(ShopListFragment fragment) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72114);
        return incrementalChange != null ? (boolean) incrementalChange._access$dispatch(72114, fragment) : fragment.pendingLoad;
    }

    public void showError(ErrorView.ErrorStaus status) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72097);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72097, this, status);
            return;
        }

        // errorView comes from initViews, so this needs the fragment's view to exist.
        errorView.setVisibility(View.VISIBLE);
        errorView.show(status);
    }

    public void hideError() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72098);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72098, this);
            return;
        }

        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshComplete() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72099);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72099, this);
            return;
        }

        if (scrollView != null) {
            scrollView.onRefreshComplete();
        }
    }

    @Override
    public boolean isRefreshing() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72100);
        // Reports false while the scroll view has not been created yet.
        return incrementalChange != null ? (boolean) incrementalChange._access$dispatch(72100, this) : scrollView != null && scrollView.isRefreshing();
    }

    @Override
    public boolean onBackPressed() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72101);
        // Returns false, so this fragment does not consume the back press itself.
        return incrementalChange != null ? (boolean) incrementalChange._access$dispatch(72101, this) : false;
    }

    @Override
    public void onFinished() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72102);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72102, this);
            return;
        }
    }

    @Override
    public void onResume() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72103);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72103, this);
            return;
        }

        super.onResume();
    }


    public void showShopList(ShopListModel model) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72104);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72104, this, model);
            return;
        }

    }

    @Override
    public void onDestroyView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72105);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72105, this);
            return;
        }

        // A null token removes every pending callback and message on this handler before the view
        // is torn down.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72106);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72106, this);
            return;
        }

        super.onPause();
        // Marks the screen as backgrounded; handleInterval clears the flag later.
        paused = true;
    }

    @Override
    public boolean handleInterval(long interval) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72107);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(72107, this, interval);
        }

        // Thresholds come from shared preferences. An interval at or above the go-home threshold
        // and below the launch-image threshold restarts the home activity. For example, with those
        // set to 600 and 1800, an interval of 900 goes home, while 2000 skips this branch and, if
        // above the refresh threshold, only clears paused.
        if (interval >= SharedPrefUtil.getNeedToHomeIntervalTime(getActivity())
                && interval < SharedPrefUtil.getLaunchImageIntervalTime(getActivity())) {
            HomeFragment.startHomeActivity(getActivity(), true);
            return true;
        } else if (interval > SharedPrefUtil.getHomeRefreshIntervalTime(getActivity())) {
            if (paused) {
                paused = false;
            }
        }
        // Both branches return true, so the caller always sees the interval as handled.
        return true;
    }

    public void clearPromotion() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72108);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72108, this);
            return;
        }

        // Empties the promotion field of params, the object passed to the child on each bind.
        params.setPromotion("");
    }

    @Override
    public String getUTReportName() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72109);
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(72109, this) : "StarChannel_SceneList";
    }

    @Override
    public String getSpmb() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72110);
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(72110, this) : "12697196";
    }

    public void onEvent(MessageEvent event) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14390, 72111);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72111, this, event);
            return;
        }
    }


    /**
     * Serializable bundle of what the child fragment needs: the two classify ids, the request
     * params and the title. bindSingleFragment stores the fragment's own ShopListParams instance
     * in it, not a copy.
     */
    public static class ShopListArgs implements Serializable {

        public String mClassify1;
        public String mClassify2;
        public ShopListParams mParams;
        public String mTitleString;

        public ShopListArgs() {
            InstantFixClassMap.get(14389, 72077);
        }

        public ShopListParams getParams() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(14389, 72078);
            return incrementalChange != null ? (ShopListParams) incrementalChange._access$dispatch(72078, this) : mParams;
        }

        public void setParams(ShopListParams mParams) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(14389, 72079);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(72079, this, mParams);
                return;
            }

            this.mParams = mParams;
        }

        public String getClassify1() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(14389, 72080);
            return incrementalChange != null ? (String) incrementalChange._access$dispatch(72080, this) : mClassify1;
        }

        public void setClassify1(String classify1) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(14389, 72081);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(72081, this, classify1);
                return;
            }

            this.mClassify1 = classify1;
        }

        public String getClassify2() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(14389, 72082);
            return incrementalChange != null ? (String) incrementalChange._access$dispatch(72082, this) : mClassify2;
        }

        public void setClassify2(String classify2) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(14389, 72083);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(72083, this, classify2);
                return;
            }

            this.mClassify2 = classify2;
        }

        public String getTitleString() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(14389, 72084);
            return incrementalChange != null ? (String) incrementalChange._access$dispatch(72084, this) : mTitleString;
        }

        public void setTitleString(String title) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(14389, 72085);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(72085, this, title);
                return;
            }

            this.mTitleString = title;
        }
    }
}
