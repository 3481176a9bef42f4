/*
 * A bottom half-screen sheet that loads a page from a named API and shows it through a
 * MageXEngineV2 over a dimmed mask. onCreate reads the intent's API name, height settings and JSON
 * parameters, then inflates the views. Each onResume shows the spinner and has a
 * HalfScreenPresenter fetch data, which comes back through the HalfScreenView callbacks.
 * showResult parses the response into a ModelContainer, hands it to the lazily built engine, and
 * sizes and slides in the sheet. Messages from the engine's DataCenter can dismiss the sheet or
 * post a VirtualFoodEvent on the event bus.
 */
package me.ele.component.halfscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.halfscreen.request.FetchResult;
import me.ele.component.halfscreen.request.HalfScreenPresenter;
import me.ele.component.halfscreen.request.HalfScreenView;
import me.ele.component.halfscreen.request.RequestConfig;
import me.ele.component.halfscreen.util.HalfScreenLogger;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.layouts.RecyclerLayoutHolder;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.component.magex2.parser.ComponentParser;
import me.ele.components.refresh.EleLoadingView;

public class HalfScreenActivity extends BaseActivity implements HalfScreenView {
    /**
     * Every method first asks AndroidInstantRuntime whether this hook supports the method's id; if
     * it does, the call goes to ipc$dispatch with the receiver and arguments, and the method's own
     * body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Message type that dismisses the sheet, optionally after opening a scheme; it is registered
     * on the DataCenter in getEngine.
     */
    private static final String DISMISS_HALF_SCREEN_EVENT = "dismissHalfScreen";
    private static final String FOCUS_FOOD_EVENT = "shop_menu_focus_food";
    /**
     * Length in milliseconds of both the sheet's slide and fade and the mask's fade in
     * animateBottomLayout.
     */
    private static final int ANIM_DURATION = 250;

    /**
     * Read from the intent with default 0; its only use is that a value of exactly 1 sets
     * config.useCache.
     */
    private int useCityId;
    private String apiName;
    private String spmB;
    private String pageName;
    /**
     * Parsed from the requestParams extra; it stays null when that string is not a JSON object,
     * and the presenter receives it as it is when first built.
     */
    private Map<String, Object> requestData;
    private Map<String, Object> utParamsJson;
    private Map<String, Object> args;
    /**
     * Cell that is refreshed through the engine once content is laid out; it is taken out of the
     * parsed utParams map in parseUtParams.
     */
    private String anchorCellId;
    private RequestConfig config;
    /**
     * Selects how bottomHeight is derived in updateHeight: 1 is a fixed height in dp, 2 fits the
     * content between 57% and 82% of the screen, and any other value fills the screen minus height
     * dp.
     */
    private int heightType;
    /**
     * Height in dp read from the intent, default 200; its meaning depends on heightType.
     */
    private int height;
    private String requestParams;
    private String utParams;
    private ConstraintLayout bottomLayout;
    private FrameLayout topViewContainer;
    private LinearLayout headerContainer;
    private LinearLayout footerContainer;
    private ViewGroup progressLayout;
    private EleLoadingView loadingView;
    private FrameLayout errorContainer;
    private EleErrorView errorView;
    private View maskView;
    private RecyclerView recyclerView;
    private MageXEngineV2 engine;
    /**
     * Pixel height of the sheet, and also the distance the sheet slides in and out in
     * animateBottomLayout.
     */
    private int bottomHeight;
    private HalfScreenPresenter presenter;
    /**
     * Stays true until the content-fit sizing has run once; the global layout listener returns
     * early after that.
     */
    private boolean layoutPending = true;

    /**
     * Shared handler for both registered message types; any other type is ignored, and it always
     * returns null.
     */
    private MessageCallback messageCallback = new MessageCallback() {
        private static transient IpChange $ipChange;

        @Override
        public Object onCalled(String messageType, Object data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "55259")) {
                return ipChange.ipc$dispatch("55259", new Object[]{this, messageType, data});
            }
            switch (messageType) {
                case DISMISS_HALF_SCREEN_EVENT:
                    handleDismiss(data);
                    break;
                case FOCUS_FOOD_EVENT:
                    postVirtualFoodEvent(data);
                    break;
            }
            return null;
        }
    };

    /**
     * Posts a VirtualFoodEvent carrying the message's virtual_food_id on the default event bus;
     * data that is not a JSONObject is ignored.
     */
    private void postVirtualFoodEvent(Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55506")) {
            ipChange.ipc$dispatch("55506", new Object[]{this, data});
            return;
        }
        if (data instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) data;
            try {
                if (jsonObject != null) {
                    String virtualFoodId = jsonObject.getString("virtual_food_id");
                    VirtualFoodEvent event = new VirtualFoodEvent();
                    event.virtualFoodId = virtualFoodId;
                    EventBusWrapper.getDefault().post(event);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the scheme carried in the message, if the data is a JSONObject, and then slides the
     * sheet out.
     */
    private void handleDismiss(Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55479")) {
            ipChange.ipc$dispatch("55479", new Object[]{this, data});
            return;
        }
        if (data instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) data;
            try {
                if (jsonObject != null) {
                    String schema = jsonObject.getString("scheme");
                    SchemeDispatcher.dispatchUrl(getContext(), schema);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs whatever the data was, and finish() is called only when the mask's fade-out
        // ends.
        animateBottomLayout(false);
    }

    /**
     * Fills the request and tracking fields from the launching intent; it must run before
     * initViews because updateHeight reads height and heightType.
     */
    private void readIntentExtras(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55617")) {
            ipChange.ipc$dispatch("55617", new Object[]{this, intent});
            return;
        }
        apiName = intent.getStringExtra("api");
        height = intent.getIntExtra("height", 200);
        heightType = intent.getIntExtra("heightType", 1);
        // useCityId has to be read before parseRequestParams, which copies it into
        // config.useCache.
        useCityId = intent.getIntExtra("useCityId", 0);
        utParams = intent.getStringExtra("utParams");
        requestParams = intent.getStringExtra("requestParams");
        parseRequestParams(requestParams);
        parseUtParams(utParams);
    }

    /**
     * The RequestConfig is created before parsing so that config exists even when the JSON fails
     * to parse; only a JSON object is kept as requestData.
     */
    private void parseRequestParams(String requestParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55684")) {
            ipChange.ipc$dispatch("55684", new Object[]{this, requestParams});
            return;
        }
        try {
            config = new RequestConfig();
            config.useCache = (useCityId == 1);
            Object parsedObj = JSON.parse(requestParams);
            if (parsedObj instanceof JSONObject) {
                requestData = (JSONObject) parsedObj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes pageName, spmB, args and anchorCellId from the utParams JSON; fields stay unset when
     * the string is not a JSON object.
     */
    private void parseUtParams(String utParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55688")) {
            ipChange.ipc$dispatch("55688", new Object[]{this, utParams});
            return;
        }
        try {
            Object parsedObj = JSON.parse(utParams);
            if (parsedObj instanceof JSONObject) {
                utParamsJson = (JSONObject) parsedObj;
                // If pageName or spmB is missing, get() returns null and toString() throws; the
                // catch below then leaves the later fields unset, and getPageName and getSpmb fall
                // back to their defaults.
                pageName = utParamsJson.get("pageName").toString();
                spmB = utParamsJson.get("spmB").toString();
                Object argsObject = utParamsJson.get("args");
                if (argsObject instanceof JSONObject) {
                    args = (JSONObject) argsObject;
                } else {
                    // When args is absent or not an object, an empty map is used so the page
                    // properties set in onResume are never built from a non-map.
                    args = new HashMap<>();
                }
                // remove() both reads the id and drops it from utParamsJson.
                if (utParamsJson.containsKey("anchorCellId")) {
                    anchorCellId = (String) utParamsJson.remove("anchorCellId");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Order matters: bindViews needs the inflated layout, and updateHeight needs bottomLayout and
     * maskView from bindViews.
     */
    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55633")) {
            ipChange.ipc$dispatch("55633", new Object[]{this});
            return;
        }
        // A transparent window background lets the mask and the screen behind show around the
        // sheet.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        StatusBarUtils2.setTranslucentStatusBar(getWindow());
        setContentView(R.layout.cp_half_screen);
        bindViews();
        updateHeight();
    }

    private void bindViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55485")) {
            ipChange.ipc$dispatch("55485", new Object[]{this});
            return;
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        bottomLayout = (ConstraintLayout) findViewById(R.id.bottom_layout);
        // The sheet stays hidden until showResult or showError(int) makes it visible.
        bottomLayout.setVisibility(View.GONE);
        loadingView = (EleLoadingView) findViewById(R.id.progress);
        progressLayout = (ViewGroup) findViewById(R.id.progress_layout);
        errorContainer = (FrameLayout) findViewById(R.id.error_container);
        errorView = (EleErrorView) findViewById(R.id.error_view);
        maskView = findViewById(R.id.mask);
        // Tapping the mask closes at once through finish(), without the slide-out that
        // handleDismiss plays.
        maskView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;


            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "55278")) {
                    ipChange.ipc$dispatch("55278", new Object[]{this, v});
                    return;
                }
                finish();
            }
        });

        View rootView = findViewById(R.id.root);
        topViewContainer = (FrameLayout) rootView.findViewById(R.id.top_view_container);
        headerContainer = (LinearLayout) rootView.findViewById(R.id.header_container);
        footerContainer = (LinearLayout) rootView.findViewById(R.id.footer_container);
    }

    /**
     * Example on a 2400 px screen at density 3 with height 200: type 1 gives 600 px, and any other
     * type except 2 gives 2400 - 600 = 1800 px.
     */
    private void updateHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55639")) {
            ipChange.ipc$dispatch("55639", new Object[]{this});
            return;
        }
        // Type 2 only stores a provisional 82% (1968 px on a 2400 px screen) and does not apply
        // it; the real height is set by the layout listener after showResult.
        if (heightType == 2) {
            bottomHeight = (int) (ScreenUtil2.getScreenHeight() * 0.82);

        } else if (heightType == 1) {
            bottomHeight = ScreenUtil2.dpToPxRounded(height);
            applyBottomLayoutHeight();
        } else {
            bottomHeight = ScreenUtil2.getScreenHeight() - ScreenUtil2.dpToPxRounded(height);
            applyBottomLayoutHeight();
        }
    }

    // Sizes the bottom sheet to its content, clamped between 57% and 82% of the screen height.
    private void listenForLayoutAnchor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55645")) {
            ipChange.ipc$dispatch("55645", new Object[]{this});
            return;
        }
        // Runs on each global layout of the list until the last visible item can be measured; once
        // the sheet is sized, the listener removes itself.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onGlobalLayout() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "55253")) {
                    ipChange.ipc$dispatch("55253", new Object[]{this});
                    return;
                }
                // After the first sizing, listeners added by later results, such as those after
                // each onResume reload, return here without resizing.
                if (!layoutPending) {
                    return;
                }
                int[] location = new int[2];
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                View lastView = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
                // With no visible item yet, nothing is changed and the listener stays registered
                // for the next layout pass.
                if (lastView == null) {
                    return;
                }
                lastView.getLocationOnScreen(location);
                // nodeBottom is the absolute screen y of the last visible item's bottom edge, so
                // the sheet is sized to end where the content ends.
                int nodeBottom = location[1] + lastView.getMeasuredHeight();
                int maxHeight = (int) (ScreenUtil2.getScreenHeight() * 0.82);
                int minHeight = (int) (ScreenUtil2.getScreenHeight() * 0.57);
                // On a 2400 px screen the range is 1368 to 1968 px: a nodeBottom of 1000 becomes
                // 1368, 2100 becomes 1968, and 1500 is kept.
                if (nodeBottom > maxHeight) {
                    bottomHeight = maxHeight;
                } else if (nodeBottom < minHeight) {
                    bottomHeight = minHeight;
                } else {
                    bottomHeight = nodeBottom;
                }
                applyBottomLayoutHeight();
                // For type 2 the anchor refresh happens here, after sizing, instead of in the task
                // that showResult posts.
                if (!TextUtils.isEmpty(anchorCellId)) {
                    if (getEngine().notifyItemChanged(anchorCellId, 0)) {
                        HalfScreenLogger.reportAnchorSuccess();
                    } else {
                        HalfScreenLogger.reportAnchorFailure("mAnchorCellId", anchorCellId);
                    }
                }
                // Clearing the flag and removing the listener together keep the sheet from
                // resizing and replaying the slide-in on later layouts.
                layoutPending = false;
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Sets the sheet's height, moves it bottomHeight pixels below its resting place, and then
     * slides it back up while fading in.
     */
    private void applyBottomLayoutHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55702")) {
            ipChange.ipc$dispatch("55702", new Object[]{this});
            return;
        }
        // The sheet's parent must give it FrameLayout.LayoutParams, or this cast throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        layoutParams.height = bottomHeight;
        bottomLayout.setLayoutParams(layoutParams);
        // Starting at translationY = bottomHeight makes the relative move of -bottomHeight in
        // animateBottomLayout end exactly at 0.
        bottomLayout.setTranslationY(bottomHeight);

        animateBottomLayout(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55649")) {
            ipChange.ipc$dispatch("55649", new Object[]{this, savedInstanceState});
            return;
        }
        // Intent extras are read before the views are inflated, because the initial sheet height
        // depends on them.
        super.onCreate(savedInstanceState);
        readIntentExtras(getIntent());
        initViews();
    }

    /**
     * The presenter is built once and then reused, so apiName, requestData and config are fixed as
     * they were at the first load.
     */
    private void loadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55698")) {
            ipChange.ipc$dispatch("55698", new Object[]{this});
            return;
        }
        if (presenter == null) {
            presenter = new HalfScreenPresenter(this, apiName, requestData, config);
        }
        presenter.load();
    }


    /**
     * Shows the spinner and then fetches; the retry button in showError(int) calls loadData
     * directly and shows no spinner.
     */
    public void refreshData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55693")) {
            ipChange.ipc$dispatch("55693", new Object[]{this});
            return;
        }
        showLoading();
        loadData();
    }

    /**
     * Builds the engine on first use and caches it; only that first call registers the two
     * DataCenter callbacks.
     */
    public MageXEngineV2 getEngine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55291")) {
            return (MageXEngineV2) ipChange.ipc$dispatch("55291", new Object[]{this});
        }
        if (engine != null) {
            return engine;
        }
        Lifecycle lifecycle;
        // getActivityContext() returns this activity, so the real lifecycle is used whenever the
        // activity is a FragmentActivity.
        if (getActivityContext() instanceof FragmentActivity) {
            lifecycle = ((FragmentActivity) getActivityContext()).getLifecycle();
        } else {
            // Fallback lifecycle that ignores all observers and always reports INITIALIZED.
            lifecycle = new Lifecycle() {
                private static transient IpChange $ipChange;

                @Override
                public void addObserver(@NonNull LifecycleObserver observer) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "55761")) {
                        ipChange.ipc$dispatch("55761", new Object[]{this, observer});
                        return;
                    }

                }

                @Override
                public void removeObserver(@NonNull LifecycleObserver observer) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "55774")) {
                        ipChange.ipc$dispatch("55774", new Object[]{this, observer});
                        return;
                    }

                }

                @NonNull
                @Override
                public State getCurrentState() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "55769")) {
                        return (State) ipChange.ipc$dispatch("55769", new Object[]{this});
                    }
                    return State.INITIALIZED;
                }
            };
        }
        // engine must be assigned before the registrations, because getDataCenter3 returns null
        // while engine is null.
        engine = new MageXEngineV2(getActivityContext(), lifecycle, buildEngineParams());
        getDataCenter3().registerCallback(DISMISS_HALF_SCREEN_EVENT, messageCallback);
        getDataCenter3().registerCallback(FOCUS_FOOD_EVENT, messageCallback);
        return engine;
    }

    /**
     * Returns null until getEngine has created the engine; callers such as onDestroy check for
     * that.
     */
    private DataCenter getDataCenter3() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55525")) {
            return (DataCenter) ipChange.ipc$dispatch("55525", new Object[]{this});
        }
        if (engine == null) {
            return null;
        }
        return engine.getEngineContext().getDataCenter();
    }

    /**
     * Hands the engine the list and the three containers it renders into; topViewContainer serves
     * as the engine's empty layout.
     */
    private RecyclerLayoutHolder buildEngineParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55468")) {
            return (RecyclerLayoutHolder) ipChange.ipc$dispatch("55468", new Object[]{this});
        }
        RecyclerLayoutHolder params = new RecyclerLayoutHolder();
        params.recyclerView = recyclerView;
        params.emptyLayout = topViewContainer;
        params.headerLayout = headerContainer;
        params.footerLayout = footerContainer;
        return params;
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55670")) {
            ipChange.ipc$dispatch("55670", new Object[]{this});
            return;
        }
        super.onResume();
        // The data is fetched again on every resume, not only the first time, and the same
        // presenter is reused.
        refreshData();
        UTTrackerUtil.updatePageProperties((Map) args);
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55656")) {
            ipChange.ipc$dispatch("55656", new Object[]{this});
            return;
        }
        super.onDestroy();
        // The callbacks are only removed if an engine was built, which is also the only case in
        // which they were registered.
        if (getDataCenter3() != null) {
            getDataCenter3().unregisterCallback(DISMISS_HALF_SCREEN_EVENT, messageCallback);
            getDataCenter3().unregisterCallback(FOCUS_FOOD_EVENT, messageCallback);
        }
        // Clears the template models kept for this activity's context.
        TemplateSystem.getInstance().clearTemplateModelImpl(getActivityContext());
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55542")) {
            return (String) ipChange.ipc$dispatch("55542", new Object[]{this});
        }
        // Falls back to a fixed name when utParams gave no pageName; getSpmb below does the same
        // for spmB.
        return pageName != null ? pageName : "HalfScreenDialog";
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55560")) {
            return (String) ipChange.ipc$dispatch("55560", new Object[]{this});
        }
        return spmB != null ? spmB : "HalfScreenDialog";
    }

    /**
     * Starts the loading animation and shows its overlay; hideLoading reverses both.
     */
    @Override
    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55721")) {
            ipChange.ipc$dispatch("55721", new Object[]{this});
            return;
        }
        loadingView.start();
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55597")) {
            ipChange.ipc$dispatch("55597", new Object[]{this});
            return;
        }
        loadingView.stop();
        progressLayout.setVisibility(View.GONE);

    }

    /**
     * Only the no-retry case does anything here, and it hides the error container.
     */
    @Override
    public void showErrorView(boolean bShowRetry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55711")) {
            ipChange.ipc$dispatch("55711", new Object[]{this, bShowRetry});
            return;
        }
        if (!bShowRetry) {
            hideErrorView();
        }
    }

    /**
     * Results with no data are ignored; otherwise the data is parsed into a ModelContainer and
     * shown through the engine.
     */
    @Override
    public void showResult(FetchResult result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55678")) {
            ipChange.ipc$dispatch("55678", new Object[]{this, result});
            return;
        }
        if (result == null || result.data == null) {
            return;
        }
        ModelContainer modelContainer = ComponentParser.parseResponse(getActivityContext(), result.data);
        if (modelContainer != null) {
            getEngine().updatePage(modelContainer);
            // The engine has already been updated when this check returns early, so content may
            // render without the sheet being shown.
            if (bottomLayout == null || recyclerView == null) {
                return;
            }
            bottomLayout.setVisibility(View.VISIBLE);
            // Only the content-fit type waits for layout to size itself; the other types were
            // sized and animated in onCreate.
            if (heightType == 2) {
                listenForLayoutAnchor();
            }
            if (!TextUtils.isEmpty(anchorCellId)) {
                // Posting runs the anchor refresh after the list has processed the update; type 2
                // skips it here because its listener does it after sizing.
                recyclerView.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "55244")) {
                            ipChange.ipc$dispatch("55244", new Object[]{this});
                            return;
                        }
                        if (heightType != 2) {
                            if (getEngine().notifyItemChanged(anchorCellId, 0)) {
                                HalfScreenLogger.reportAnchorSuccess();
                            } else {
                                HalfScreenLogger.reportAnchorFailure("mAnchorCellId", anchorCellId);
                            }

                        }
                    }
                });
            }

        }

    }

    /**
     * A non-zero result code is shown as an error of that type, and a zero code hides the error
     * view.
     */
    @Override
    public void showError(FetchResult result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55665")) {
            ipChange.ipc$dispatch("55665", new Object[]{this, result});
            return;
        }
        if (result.code != 0) {
            showError(result.code);
        } else {
            hideErrorView();
        }
    }

    /**
     * Shows the error inside a sheet forced to 82% of the screen height, replays the slide-in, and
     * offers only the positive button, which reloads through loadData.
     */
    void showError(int errorType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55705")) {
            ipChange.ipc$dispatch("55705", new Object[]{this, errorType});
            return;
        }
        if (bottomLayout == null || errorContainer == null) {
            return;
        }
        bottomLayout.setVisibility(View.VISIBLE);
        // This overrides any heightType, so an error always uses the tallest sheet size, 1968 px
        // on a 2400 px screen.
        bottomHeight = (int) (ScreenUtil2.getScreenHeight() * 0.82);
        applyBottomLayoutHeight();
        errorContainer.setVisibility(View.VISIBLE);
        errorView.setErrorType(errorType);
        errorView.setNegativeButtonEnable(false);
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;


            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "55270")) {
                    ipChange.ipc$dispatch("55270", new Object[]{this, view});
                    return;
                }
                loadData();
            }
        });
    }

    /**
     * Hides only the error container; the sheet height and visibility stay as they were.
     */
    void hideErrorView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55570")) {
            ipChange.ipc$dispatch("55570", new Object[]{this});
            return;
        }
        errorContainer.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55498")) {
            ipChange.ipc$dispatch("55498", new Object[]{this});
            return;
        }
        super.finish();
        // Passing 0 for both animations suppresses the window transition, so only the sheet's own
        // slide and fade are seen.
        overridePendingTransition(0, 0);
    }

    /**
     * With show, the sheet moves up by bottomHeight while the sheet and mask fade in from 0;
     * without show, it moves down and both fade out, and the activity finishes when the mask's
     * fade ends.
     */
    private void animateBottomLayout(final boolean show) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55738")) {
            ipChange.ipc$dispatch("55738", new Object[]{this, show});
            return;
        }
        if (show) {
            // Alphas are reset only when showing; a hide starts from whatever alpha the views
            // have.
            bottomLayout.setAlpha(0.0f);
            maskView.setAlpha(0.0f);
        }
        // translationYBy is relative, so a show must follow the setTranslationY(bottomHeight) in
        // applyBottomLayoutHeight to end at 0.
        bottomLayout.animate().translationYBy(bottomHeight * (show ? -1 : 1)).alpha(show ? 1.0f : 0.0f).setDuration(ANIM_DURATION).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        maskView.animate().alpha(show ? 1.0f : 0.0f).setDuration(ANIM_DURATION).setListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;


            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "55264")) {
                    ipChange.ipc$dispatch("55264", new Object[]{this, animation});
                    return;
                }
                // The listener is cleared because a ViewPropertyAnimator keeps it for the view's
                // later animations; otherwise a hide could also run the listener left by an
                // earlier show.
                maskView.animate().setListener(null);
                if (!show) {
                    finish();
                }
            }
        }).start();
    }

    private Context getActivityContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55519")) {
            return (Context) ipChange.ipc$dispatch("55519", new Object[]{this});
        }
        // Always this activity; getEngine, showResult and onDestroy all take their context from
        // here.
        return this;
    }

    /**
     * No behaviour beyond the hook check; retry is offered through the error view's positive
     * button set in showError(int).
     */
    @Override
    public void hideRetry() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55607")) {
            ipChange.ipc$dispatch("55607", new Object[]{this});
        }

    }

    /**
     * Like hideRetry, this does nothing beyond the hook check.
     */
    @Override
    public void showRetry() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55728")) {
            ipChange.ipc$dispatch("55728", new Object[]{this});
        }
    }
}
