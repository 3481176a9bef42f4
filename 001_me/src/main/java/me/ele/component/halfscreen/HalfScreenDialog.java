/*
 * Bottom half-screen panel configured from a route request: the constructor reads the API url,
 * height settings and JSON request and tracking parameters, then onCreate inflates the layout,
 * sizes the bottom panel and asks a presenter to load. The presenter reports back through the view
 * methods to show loading, an error page or a result. renderTemplate parses the result into a
 * model and lazily builds the MageX engine, which renders into the RecyclerView and the header,
 * footer and top containers. Building the engine registers one callback on its data center for two
 * actions, and detaching unregisters it.
 */
package me.ele.component.halfscreen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.PageInfo2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.halfscreen.request.FetchResult;
import me.ele.component.halfscreen.request.HalfScreenPresenter;
import me.ele.component.halfscreen.request.HalfScreenView;
import me.ele.component.halfscreen.request.RequestConfig;
import me.ele.component.halfscreen.util.ContextUtil;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.layouts.RecyclerLayoutHolder;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.component.magex2.parser.ComponentParser;
import me.ele.components.refresh.ClockLoadingView;
import me.ele.router.RouteRequest;

/**
 *  底部半屏浮层
 */
public class HalfScreenDialog extends Dialog implements PageInfo2, HalfScreenView {

    private static final String FOCUS_FOOD_ACTION = "shop_menu_focus_food";
    private static final String DISMISS_HALF_SCREEN_ACTION = "dismissHalfScreen";

    private String pageName;
    private String spmb;

    private ConstraintLayout bottomLayout;
    private RecyclerView recyclerView;
    private LinearLayout headerContainer;
    private LinearLayout footerContainer;
    private FrameLayout topViewContainer;
    private ClockLoadingView progressView;
    private FrameLayout errorContainer;
    private ViewGroup progressLayout;
    private View maskView;
    private ErrorViewInflater errorViewHelper;

    private int height;
    private int heightType;
    private String apiUrl;
    private Map<String, Object> requestParams;
    private Map<String, Object> utParams;
    private Map<String, Object> trackArgs;
    private RequestConfig requestConfig;

    private MageXEngineV2 engine;
    private HalfScreenPresenter presenter;

    /**
     * One callback serves both registered actions: it dispatches on the action name, ignores any
     * other name and always returns null.
     */
    private MessageCallback messageCallback = new MessageCallback() {
        @Override
        public Object onCalled(String s, Object o) {
            switch (s) {
                case DISMISS_HALF_SCREEN_ACTION:
                    openScheme(o);
                    break;
                case FOCUS_FOOD_ACTION:
                    onFocusFood(o);
                    break;
            }
            return null;
        }
    };

    /**
     * A null request makes the dialog dismiss itself during construction; otherwise all route
     * fields are filled here, before onCreate reads them.
     */
    public HalfScreenDialog(@NonNull Context context, RouteRequest request) {
        super(context, R.style.spd_FullScreenDialog);
        handleIntent(request);
    }

    /**
     * Posts a VirtualFoodEvent carrying virtual_food_id; a payload that is not a JSONObject is
     * ignored, and exceptions from reading or posting are only printed.
     */
    private void onFocusFood(Object o) {
        if (o instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) o;
            if (jsonObject != null) {
                try {
                    String foodId = jsonObject.getString("virtual_food_id");
                    VirtualFoodEvent event = new VirtualFoodEvent();
                    event.virtualFoodId = foodId;
                    EventBusWrapper.getDefault().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Dispatches the payload's scheme when it is a JSONObject, then dismisses the dialog in every
     * case, including a non-JSON payload or a failed dispatch.
     */
    private void openScheme(Object o) {
        if (o instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) o;
            if (jsonObject != null) {
                try {
                    String scheme = jsonObject.getString("scheme");
                    SchemeDispatcher.dispatchUrl(getContext(), scheme);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        DialogDisplayer.dismissDialog(this);
    }

    private void handleIntent(RouteRequest request) {
        if (request == null) {
            dismiss();
            return;
        }
        bindArguments(request);
    }

    private void bindArguments(RouteRequest request) {
        apiUrl = request.getString("api");
        // Defaults are height 220 dp and heightType 0, which adjustBottomHeight treats as the gap
        // above the panel rather than the panel's own height.
        height = request.getInt("height", 220);
        heightType = request.getInt("heightType", 0);
        parseRequestParams(request);
        parseUtParams(request);
    }

    private void parseRequestParams(RouteRequest request) {
        String requestParamsStr = request.getString("requestParams");
        try {
            // The config is created before parsing, so it exists even if the JSON is invalid;
            // useCache is true only when useCityId equals 1, and requestParams stays null unless
            // the string parses to a JSON object.
            requestConfig = new RequestConfig();
            requestConfig.useCache = request.getInt("useCityId", 0) == 1;
            Object object = JSON.parse(requestParamsStr);
            if (object instanceof JSONObject) {
                requestParams = (JSONObject) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseUtParams(RouteRequest request) {
        String utParams = request.getString("utParams");
        try {
            Object object = JSON.parse(utParams);
            if (object instanceof JSONObject) {
                this.utParams = (JSONObject) object;
                // pageName and spmB are read in that order; if either key is absent the toString
                // call throws into the catch, leaving the later fields unset, so the getters fall
                // back to their defaults and trackArgs stays null.
                pageName = this.utParams.get("pageName").toString();

                spmb = this.utParams.get("spmB").toString();

                // args becomes trackArgs only when it is itself a JSON object; any other value
                // gives an empty map.
                Object argsObject = this.utParams.get("args");
                if (argsObject instanceof JSONObject) {
                    trackArgs = (JSONObject) argsObject;
                } else {
                    trackArgs = new HashMap<>();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        StatusBarUtils2.setTranslucentStatusBar(getWindow());
        setContentView(R.layout.cp_half_screen);
        // Views must be bound before sizing, since adjustBottomHeight reads bottomLayout's layout
        // params.
        bindViews();
        adjustBottomHeight();
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.recycler_view);
        bottomLayout = findViewById(R.id.bottom_layout);
        progressView = findViewById(R.id.progress);
        progressLayout = findViewById(R.id.progress_layout);
        errorContainer = findViewById(R.id.error_container);
        maskView = findViewById(R.id.mask);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        errorViewHelper = new ErrorViewInflater();
        View root = findViewById(R.id.root);
        topViewContainer = root.findViewById(R.id.top_view_container);
        headerContainer = root.findViewById(R.id.header_container);
        footerContainer = root.findViewById(R.id.footer_container);
    }

    private void adjustBottomHeight() {
        // With heightType 1 the panel is height dp tall; otherwise it fills the screen minus
        // height dp. Example: height 220 at density 3 on a 2000 px screen, type 0, gives 2000 -
        // 660 = 1340 px. The cast below requires bottomLayout's params to be FrameLayout params.
        int bottomHeight = heightType == 1 ?
                ScreenUtil2.dpToPxRounded((float) height) :
                ScreenUtil2.getScreenHeight() - ScreenUtil2.dpToPxRounded((float) height);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        layoutParams.height = bottomHeight;
        bottomLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so the progress and error views exist for the presenter's callbacks,
        // and recyclerView is set before createEngineConfig copies it.
        initView();
        loadData();
    }

    private void loadData() {
        if (presenter == null) {
            // The presenter is built once, so a retry from the error page reuses it with the same
            // url, params and config.
            presenter = new HalfScreenPresenter(this, apiUrl, requestParams, requestConfig);
        }
        presenter.load();
    }

    private Context getHostContext() {
        return ContextUtil.resolveActivity(getContext());
    }

    public MageXEngineV2 getEngine() {
        if (engine != null) {
            return engine;
        }
        // 宿主不是 FragmentActivity 时使用一个始终为 INITIALIZED 的空 lifecycle
        Lifecycle lifecycle = getHostContext() instanceof FragmentActivity ?
                ((FragmentActivity) getHostContext()).getLifecycle() :
                new Lifecycle() {
                    @Override
                    public void addObserver(@NonNull LifecycleObserver observer) {

                    }

                    @Override
                    public void removeObserver(@NonNull LifecycleObserver observer) {

                    }

                    @NonNull
                    @Override
                    public State getCurrentState() {
                        return State.INITIALIZED;
                    }
                };
        // The engine is created on first use, normally from renderTemplate; the callbacks are
        // registered only then, and from that point getDataCenter stops returning null.
        engine = new MageXEngineV2(getHostContext(), lifecycle, createEngineConfig());
        getDataCenter().registerCallback(DISMISS_HALF_SCREEN_ACTION, messageCallback);
        getDataCenter().registerCallback(FOCUS_FOOD_ACTION, messageCallback);
        return engine;
    }

    private DataCenter getDataCenter() {
        if (engine == null) {
            return null;
        }
        return engine.getEngineContext().getDataCenter();
    }

    /**
     * Must run after bindViews, or the holder would receive null views.
     */
    private RecyclerLayoutHolder createEngineConfig() {
        RecyclerLayoutHolder holder = new RecyclerLayoutHolder();
        holder.recyclerView = recyclerView;
        holder.emptyLayout = topViewContainer;
        holder.headerLayout = headerContainer;
        holder.footerLayout = footerContainer;
        return holder;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        UTTrackerUtil.dialogAppear(this);
        // Page properties come from the utParams args object; trackArgs is null when utParams did
        // not parse.
        UTTrackerUtil.updatePageProperties((Map) trackArgs);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a dialog that never built its engine, since the data center is
        // reached only through the engine.
        if (getDataCenter() != null) {
            getDataCenter().unregisterCallback(DISMISS_HALF_SCREEN_ACTION, messageCallback);
            getDataCenter().unregisterCallback(FOCUS_FOOD_ACTION, messageCallback);
        }
        // Clears the template models held for the host activity resolved from the dialog's
        // context.
        TemplateSystem.getInstance().clearTemplateModelImpl(getHostContext());
        UTTrackerUtil.dialogDisappear(this);
    }

    @Override
    public String getPageName() {
        // Falls back to the class name when utParams supplied no pageName.
        return pageName == null ? "HalfScreenDialog" : pageName;
    }

    @Override
    public String getSpmb() {
        return spmb == null ? "HalfScreenDialog" : spmb;
    }

    @Override
    public void showLoading() {
        progressView.startAnimate();
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressView.stopAnimate();
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView(boolean onCacheFetchFailure) {
        // A true flag shows error type 1, whose retry reloads; false removes any error view that
        // is showing.
        if (onCacheFetchFailure) {
            showErrorPage(1);
        } else {
            hideErrorPage();
        }
    }

    @Override
    public void renderTemplate(FetchResult data) {
        if (data == null || data.data == null) {
            return;
        }
        ModelContainer model = ComponentParser.parseResponse(getHostContext(), data.data);
        if (model == null) {
            return;
        }
        getEngine().updatePage(model);
    }

    void showErrorPage(int type) {
        errorContainer.setVisibility(View.VISIBLE);
        // Only a retry of type 1 triggers a reload; other types do nothing here.
        errorViewHelper.inflateErrorView(errorContainer, type, new ErrorViewInflater.ErrorRetryListener() {
            @Override
            public void onRetry(View view, int type) {
                if (type == 1) {
                    loadData();
                }
            }
        });

        // The inflated error view is looked up by tag and given the gray background colour.
        View errorView = errorContainer.findViewWithTag("errorview_tag");
        if (errorView != null) {
            errorView.setBackgroundColor(ResourceHelper.getColor(R.color.gray_bg));
        }

    }

    void hideErrorPage() {
        errorContainer.setVisibility(View.GONE);
        errorViewHelper.removeErrorView(errorContainer);
    }

    private void refreshData() {
    }

    @Override
    public void onRetryAction(FetchResult data) {
    }

    @Override
    public void hideRetry() {
    }

    @Override
    public void showRetry() {
    }

}
