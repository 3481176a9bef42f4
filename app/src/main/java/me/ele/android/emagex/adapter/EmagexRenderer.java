/*
 * Supplies the page container's view callbacks: a refresh stage with no view of its own, a refresh
 * manager, a load-more renderer, a full-screen loading view and error views. createErrorView
 * builds an EleErrorView through createErrorView2, which turns a DialogException's code into a
 * concrete exception and picks the error type and buttons from it. createErrorView then lays the
 * DialogException's own texts over that, and applyErrorPage lays the session's errorPage config
 * over both. Every retry button calls updateParams with an "index" entry. onDataLoaded and
 * onViewDestroyed share one loading dialog, kept in the controller's data under "LoadingDialog",
 * with its title under "LoadingDialogTitle".
 */
package me.ele.android.emagex.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.PageViewCallbacks;
import me.ele.android.lmagex.state.StateProvider;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.container.widget.refresh.RefreshStage;
import me.ele.android.lmagex.error.DialogException;
import me.ele.android.lmagex.error.LocationException;
import me.ele.android.lmagex.error.NetworkException;
import me.ele.android.lmagex.error.UnloginException;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.render.impl.card.loadmore.LoadingMoreRenderer;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.base.http.NetworkDiagnosis;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.refresh.AlscLoadingRefreshManagerWrapper;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.design.loading.AlscLoadingView;
import me.ele.router.RouteRequest;

/**
 * Stateless apart from the patch hook, so one instance can serve several pages; every per-page
 * value is taken from or stored on the PageContext2 passed in.
 */
public class EmagexRenderer implements PageViewCallbacks {
    /**
     * Each method of this class reads this first. When AndroidInstantRuntime.support accepts it
     * for the method's key, the call is passed to ipc$dispatch with this and the arguments, and
     * the local body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Keys returned by classifyError and looked up in the errorPage "items" map, so config entries
     * must use exactly these strings.
     */
    private static final String OTHER_ERROR = "OTHER_ERROR";
    private static final String NETWORK_ERROR = "NETWORK_ERROR";
    private static final String NEED_LOGIN = "NEED_LOGIN";
    private static final String LOCATION_ERROR = "LOCATION_ERROR";
    private static final String FLOW_THRESHOLD = "FLOW_THRESHOLD";

    /**
     * Values compared with DialogException.getErrorCode() in createErrorView2. "5" and any code
     * not listed leave the exception as it is.
     */
    private static final String ERROR_CODE_1 = "1";
    private static final String ERROR_CODE_2 = "2";
    private static final String ERROR_CODE_3 = "3";
    private static final String ERROR_CODE_4 = "4";
    private static final String ERROR_CODE_5 = "5";

    @Override
    public RefreshStage getRefreshConfig(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64846")) {
            return (RefreshStage) change.ipc$dispatch("64846", new Object[]{this, pageContext});
        }
        // Every method of this stage is empty unless dispatched, and createView returns null, so
        // the page gets no custom refresh header from here.
        return new RefreshStage() {
            private static transient IpChange $ipChange;

            @Override
            public ViewGroup createView(PageContext2 pageContext, ViewGroup parent) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64706")) {
                    return (ViewGroup) change.ipc$dispatch("64706", new Object[]{this, pageContext, parent});
                }
                // No stage view is built, so the setters below have nothing to update.
                return null;
            }

            @Override
            public void setOnRefreshListener(ViewGroup view, EMSwipeRefreshLayout.OnRefreshListener listener) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64725")) {
                    change.ipc$dispatch("64725", new Object[]{this, view, listener});
                }
            }

            @Override
            public void setRefreshing(ViewGroup view, boolean refresh) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64718")) {
                    change.ipc$dispatch("64718", new Object[]{this, view, refresh});
                }
            }

            @Override
            public void setRefreshing(ViewGroup view, boolean refresh, boolean animate) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64729")) {
                    change.ipc$dispatch("64729", new Object[]{this, view, refresh, animate});
                }
            }

            // There is no stage view to switch, so this does nothing either.
            @Override
            public void setPullRefreshEnable(ViewGroup view, boolean enable) {
            }

        };
    }

    @Override
    public EMSwipeRefreshLayout.RefreshManager getRefreshListener(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64813")) {
            return (EMSwipeRefreshLayout.RefreshManager) change.ipc$dispatch("64813", new Object[]{this, pageContext});
        }
        // A new wrapper is built on each call, bound to the page's Context.
        return new AlscLoadingRefreshManagerWrapper(pageContext.getContext());
    }

    @Override
    public LoadingMoreRenderer getLoadMoreConfig(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64832")) {
            return (LoadingMoreRenderer) change.ipc$dispatch("64832", new Object[]{this, pageContext});
        }
        // A new binder is returned on each call; nothing is cached between pages.
        return new me.ele.android.emagex.container.widget.loadmore.LoadMoreCardBinder();
    }

    @Override
    public View createErrorView(final PageContext2 pageContext, ViewGroup container, Throwable error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64819")) {
            return (View) change.ipc$dispatch("64819", new Object[]{this, pageContext, container, error});
        }
        // Full-size holder, so the wrap-content error view added below can be centred in it.
        FrameLayout layout = new FrameLayout(container.getContext());
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The default view is built first so that the DialogException texts and the config texts
        // applied after it can override its title, subtitle and buttons.
        final EleErrorView errorView = createErrorView2(pageContext, container, error);

        // Only DialogException carries its own texts. An empty field keeps whatever
        // createErrorView2 set, and a button whose text is empty is neither enabled nor given a
        // listener here.
        if (error instanceof DialogException) {
            final DialogException exception = (DialogException) error;

            if (!TextUtils.isEmpty(exception.title)) {
                errorView.setErrorTitle(exception.title);
            }
            if (!TextUtils.isEmpty(exception.subTitle)) {
                errorView.setErrorSubtitle(exception.subTitle);
            }

            // This negative button reloads with "index" 0, and the positive one below uses "index"
            // 1, the same values as the other handlers in this class.
            if (!TextUtils.isEmpty(exception.negativeButtonText)) {
                errorView.setNegativeButtonEnable(true);
                errorView.setNegativeButtonText(exception.negativeButtonText);
                errorView.setOnNegativeClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "64614")) {
                            change.ipc$dispatch("64614", new Object[]{this, v});
                            return;
                        }
                        Map<String, Object> param = new HashMap<>();
                        param.put("index", 0);
                        pageContext.updateParams(param);
                    }
                });
            }

            if (!TextUtils.isEmpty(exception.positiveButtonText)) {
                errorView.setPositiveButtonEnable(true);
                errorView.setPositiveButtonText(exception.positiveButtonText);
                errorView.setOnPositiveClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "64748")) {
                            change.ipc$dispatch("64748", new Object[]{this, v});
                            return;
                        }
                        Map<String, Object> param = new HashMap<>();
                        param.put("index", 1);
                        pageContext.updateParams(param);
                    }
                });
            }
        }

        // mark as center view
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        layout.addView(errorView, layoutParams);

        // Applied last, so a matching errorPage item replaces both the defaults and the
        // DialogException texts. The background is set on the container passed in, not on the
        // returned layout.
        applyErrorPage(pageContext, container, errorView, error);

        return layout;
    }

    // 配置错误页
    private void applyErrorPage(PageContext2 pageContext, View container, EleErrorView errorView, Throwable error) {
        // The background ends up white when there is no session config, no UI, no errorPage or no
        // backgroundColor, and also when the color fails to parse. Only a parsable color returns
        // early and skips the final white.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64883")) {
            change.ipc$dispatch("64883", new Object[]{this, pageContext, container, errorView, error});
            return;
        }

        PageConfig config = pageContext.getSession();
        if (config != null && config.getUI() != null && config.getUI().errorPage != null) {

            // 先分类错误，取得信息
            Map<String, PageConfig.TitleInfo> map = (Map<String, PageConfig.TitleInfo>) config.getUI().errorPage.get("items");
            if (map != null) {
                // The key comes from the original error. For example, a NetworkException with
                // status "401" looks up "NEED_LOGIN". When an item is found, its title and
                // subtitle are both set even if one of them is null; a missing item leaves the
                // earlier texts.
                PageConfig.TitleInfo titleInfo = map.get(classifyError(error));
                if (titleInfo != null) {
                    errorView.setErrorTitle(titleInfo.title);
                    errorView.setErrorSubtitle(titleInfo.subTitle);
                }
            }

            // 背景色
            String color = (String) config.getUI().errorPage.get("backgroundColor");
            // Color.parseColor accepts forms such as "#F5F5F5". A value like "abc" makes it throw,
            // and the catch falls back to white.
            if (!TextUtils.isEmpty(color)) {
                try {
                    container.setBackgroundColor(Color.parseColor(color));
                } catch (Throwable e) {
                    container.setBackgroundColor(Color.WHITE);
                }
                return;
            }
        }

        // 默认是白色的
        container.setBackgroundColor(Color.WHITE);
    }

    /**
     * Order matters: the login and location types are checked before NetworkException. A
     * DialogException, or any other type, yields OTHER_ERROR, because the code-based rewrite in
     * createErrorView2 happens after its lookup.
     */
    private String classifyError(Throwable error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64760")) {
            return (String) change.ipc$dispatch("64760", new Object[]{this, error});
        }
        if (error instanceof UnloginException) {
            return NEED_LOGIN;
        } else if (error instanceof LocationException) {
            return LOCATION_ERROR;
        } else if (error instanceof NetworkException) {
            ApiResponse response = ((NetworkException) error).getResponse();
            // A null response skips both checks and yields NETWORK_ERROR.
            if (response != null) {
                // The throttling test runs before the 401 test. Status "420" or either retCode
                // gives FLOW_THRESHOLD, so a response with status "401" and a throttling retCode
                // is still classed as FLOW_THRESHOLD.
                if (TextUtils.equals(response.getStatusCode(), "420")
                        || "FAIL_SYS_TRAFFIC_LIMIT".equals(response.retCode)
                        || "ANDROID_SYS_API_FLOW_LIMIT_LOCKED".equals(response.retCode)) {
                    return FLOW_THRESHOLD;
                } else if (TextUtils.equals(response.getStatusCode(), "401")) {
                    return NEED_LOGIN;
                }
            }
            return NETWORK_ERROR;
        } else {
            return OTHER_ERROR;
        }
    }

    /**
     * Null titleInfo changes nothing. A titleInfo with an actionTitle renames the chosen button. A
     * titleInfo without one disables that button, so a config item with only a title hides the
     * button's default action.
     */
    private void applyButtonAction(boolean positiveButton, PageConfig.TitleInfo titleInfo, EleErrorView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64867")) {
            change.ipc$dispatch("64867", new Object[]{this, positiveButton, titleInfo, view});
            return;
        }
        // The positive button is chosen for the login, throttling, network and fallback layouts;
        // the negative button only for the location layout.
        if (titleInfo != null) {
            if (!TextUtils.isEmpty(titleInfo.actionTitle)) {
                if (positiveButton) {
                    view.setPositiveButtonText(titleInfo.actionTitle);
                } else {
                    view.setNegativeButtonText(titleInfo.actionTitle);
                }
            } else {
                if (positiveButton) {
                    view.setPositiveButtonEnable(false);
                } else {
                    view.setNegativeButtonEnable(false);
                }
            }
        }
    }

    /**
     * titleInfo is looked up once, before the DialogException rewrite below, and then used only to
     * rename or disable a button in the chosen branch.
     */
    private EleErrorView createErrorView2(final PageContext2 pageContext, ViewGroup container, Throwable error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64770")) {
            return (EleErrorView) change.ipc$dispatch("64770", new Object[]{this, pageContext, container, error});
        }
        final EleErrorView errorView = new EleErrorView(container.getContext());


        PageConfig.TitleInfo titleInfo = null;
        PageConfig config = pageContext.getSession();
        if (config != null && config.getUI() != null && config.getUI().errorPage != null) {
            Map<String, PageConfig.TitleInfo> map = (Map<String, PageConfig.TitleInfo>) config.getUI().errorPage.get("items");
            if (map != null) {
                titleInfo = map.get(classifyError(error));
            }
        }

        // Turns a DialogException code into the exception type that the branches below already
        // handle. For example, code "3" becomes an UnloginException with the same message and then
        // takes the login branch.
        if (error instanceof DialogException) {
            DialogException exception = (DialogException) error;
            // 错误类型 默认所有错误都归结为普通错误展示
            switch (exception.getErrorCode()) {
                case ERROR_CODE_1:
                    // A null response makes the NetworkException branch skip the status checks and
                    // show the plain network error.
                    error = new NetworkException(exception.getMessage(), (ApiResponse) null);
                    break;
                case ERROR_CODE_2:
                    // The made-up response carries status "420" only, so it takes the throttling
                    // branch below.
                    ApiResponse response = new ApiResponse();
                    response.statusCode = "420";
                    error = new NetworkException(exception.getMessage(), response);
                    break;
                case ERROR_CODE_3:
                    error = new UnloginException(exception.getMessage());
                    break;
                case ERROR_CODE_4:
                    error = new LocationException(exception.getMessage());
                    break;
                case ERROR_CODE_5:
                    // do nothing
                    break;
            }
        }

        // Each typed branch returns early. Only errors that match none of them, including a
        // DialogException with code "5" or an unknown code, reach the fallback at the end.
        if (error instanceof UnloginException) {
            setupLoginError(pageContext, errorView);

            // 自定义按钮文案
            applyButtonAction(true, titleInfo, errorView);

            return errorView;
        } else if (error instanceof LocationException) {
            setupLocationError(pageContext, errorView);

            // 自定义按钮文案
            applyButtonAction(false, titleInfo, errorView);

            return errorView;
        } else if (error instanceof NetworkException) {
            ApiResponse response = ((NetworkException) error).getResponse();
            if (response != null) {
                // Logs the raw codes before the checks, so the branch taken can be traced from the
                // log.
                MagexLogger.logWarn("ErrorView", "response retCode = " + response.retCode + ", statusCode" + response.statusCode + ", retMsg = " + response.retMsg);
                String statusCode = response.getStatusCode();
                // Status "401" shows the same login layout as an UnloginException.
                if (TextUtils.equals(statusCode, "401")) {
                    MagexLogger.logWarn("ErrorView", "response retCode is 401 show noLogin");
                    // 登录态过期
                    setupLoginError(pageContext, errorView);

                    // 自定义按钮文案
                    applyButtonAction(true, titleInfo, errorView);

                    return errorView;
                } else if (TextUtils.equals(statusCode, "420") || "FAIL_SYS_TRAFFIC_LIMIT".equals(response.retCode) || "ANDROID_SYS_API_FLOW_LIMIT_LOCKED".equals(response.retCode)) {
                    MagexLogger.logWarn("ErrorView", "show limit error");
                    // 请求频繁
                    errorView.setErrorType(12);
                    errorView.setOnPositiveClickListener(new View.OnClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "64524")) {
                                change.ipc$dispatch("64524", new Object[]{this, v});
                                return;
                            }
                            Map<String, Object> param = new HashMap<>();
                            param.put("index", 1);
                            pageContext.updateParams(param);
                        }
                    });


                    // 自定义按钮文案
                    applyButtonAction(true, titleInfo, errorView);

                    return errorView;
                }
            }
            // Reached for a NetworkException whose response is null or matches neither the 401 nor
            // the throttling test.
            MagexLogger.logWarn("ErrorView", "show normal network error");
            // 其他错误
            errorView.setErrorType(1);
            // The negative button opens NetworkDiagnosis with the page's biz name, and the
            // positive button reloads with "index" 1. applyButtonAction may then rename or disable
            // only the positive one.
            errorView.setNegativeButtonEnable(true);
            errorView.setOnNegativeClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "64664")) {
                        change.ipc$dispatch("64664", new Object[]{this, v});
                        return;
                    }
                    NetworkDiagnosis.launch2(v.getContext(), pageContext.getBizName());
                }
            });
            // Label shown on the diagnosis button.
            errorView.setNegativeButtonText("网络检测");
            errorView.setOnPositiveClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "64676")) {
                        change.ipc$dispatch("64676", new Object[]{this, v});
                        return;
                    }
                    Map<String, Object> param = new HashMap<>();
                    param.put("index", 1);
                    pageContext.updateParams(param);
                }
            });

            // 自定义按钮文案
            applyButtonAction(true, titleInfo, errorView);

            return errorView;
        }

        // 非业务错误
        errorView.setErrorType(0);
        // In this fallback path, a DialogException's message replaces the subtitle. The message is
        // the same one that the rewrite above copies into the exceptions it builds.
        if (error instanceof DialogException) {
            errorView.setErrorSubtitle(((DialogException) error).getMessage());
        }
        // Same reload as the other positive buttons: "index" 1.
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64510")) {
                    change.ipc$dispatch("64510", new Object[]{this, v});
                    return;
                }
                Map<String, Object> param = new HashMap<>();
                param.put("index", 1);
                pageContext.updateParams(param);
            }
        });

        // 自定义按钮文案
        applyButtonAction(true, titleInfo, errorView);

        return errorView;
    }

    /**
     * Replaces the title, clears the subtitle and renames the positive button. Callers run
     * applyButtonAction afterwards, so a config actionTitle can still rename or disable that
     * button.
     */
    private void setupLoginError(final PageContext2 pageContext, EleErrorView errorView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64806")) {
            change.ipc$dispatch("64806", new Object[]{this, pageContext, errorView});
            return;
        }
        errorView.setErrorType(2);
        errorView.setErrorTitle("登录后可获取更多优质服务");
        // Cleared so that no subtitle left from the default view sits under the login title.
        errorView.setErrorSubtitle(null);
        errorView.setPositiveButtonText("去登录");
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64653")) {
                    change.ipc$dispatch("64653", new Object[]{this, v});
                    return;
                }
                // The click does not reload the page itself; it hands the page context to the
                // StateProvider service obtained from LMagexInitializer.
                StateProvider provider = LMagexInitializer.getService(StateProvider.class);
                provider.bindContext(pageContext);
            }
        });
    }

    /**
     * Only the negative button is wired here. The layout type alone decides what the other button
     * shows, and applyButtonAction later targets the negative button for this layout.
     */
    private void setupLocationError(final PageContext2 pageContext, EleErrorView errorView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64795")) {
            change.ipc$dispatch("64795", new Object[]{this, pageContext, errorView});
            return;
        }
        errorView.setErrorType(8);
        errorView.setOnNegativeClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64628")) {
                    change.ipc$dispatch("64628", new Object[]{this, v});
                    return;
                }

                // The listener instance itself is the owner key for removeOwner and addSubscriber.
                // Each tap clears by that owner before it subscribes again.
                final View.OnClickListener self = this;

                pageContext.getDataLoader().removeOwner(self);

                // re-run the page once the address has changed
                pageContext.getDataLoader().addSubscriber(self, "location", new MessageListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onMessage(PageContext2 sourcePage, Message2 message) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "64641")) {
                            change.ipc$dispatch("64641", new Object[]{this, sourcePage, message});
                            return;
                        }
                        // The subscription is removed before reloading, so it handles a single
                        // "location" message.
                        pageContext.getDataLoader().removeSubscriber(self, "location", this);

                        Map<String, Object> param = new HashMap<>();
                        param.put("index", 0);
                        pageContext.updateParams(param);
                    }
                });

                // The route opens after the subscription is added, so the listener is already in
                // place when the address page reports back.
                RouteRequest.newBuilder(pageContext.getContext(), "eleme://change_address").open();
            }
        });
    }

    @Override
    public View createView(PageContext2 pageContext, final ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64838")) {
            return (View) change.ipc$dispatch("64838", new Object[]{this, pageContext, parent});
        }
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        loadingParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        final FrameLayout loadingLayout = new FrameLayout(parent.getContext());
        loadingLayout.setClickable(true);
        loadingLayout.setBackgroundColor(Color.WHITE);
        loadingLayout.setLayoutParams(loadingParams);

        // The 34dp spinner is added through MainThreads.runOnMain rather than directly. The empty
        // layout is returned at once, and the spinner joins it when the Runnable runs.
        MainThreads.runOnMain(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64693")) {
                    change.ipc$dispatch("64693", new Object[]{this});
                    return;
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MainThreads.dpToPx(34), MainThreads.dpToPx(34));
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                AlscLoadingView loading = new AlscLoadingView(parent.getContext());
                loading.setLayoutParams(layoutParams);
                loadingLayout.addView(loading);
            }
        });
        return loadingLayout;
    }

    /**
     * Keeps one loading dialog per controller and reuses it while the requested title stays the
     * same.
     */
    @Override
    public void onDataLoaded(PageContext2 pageContext, Map<String, Object> state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64849")) {
            change.ipc$dispatch("64849", new Object[]{this, pageContext, state});
            return;
        }
        if (pageContext == null) {
            return;
        }

        String loadingTitle = null;
        // The title is used only when state has a "title" entry that is a String; anything else
        // counts as no title.
        if (state != null && state.containsKey("title")) {
            Object obj = state.get("title");
            if (obj instanceof String) {
                loadingTitle = (String) obj;
            }
        }

        // The cast requires pageContext to be an LMagexController, or it throws
        // ClassCastException.
        LMagexController controller = (LMagexController) pageContext;
        AlscLoadingDialog loadingDialog = (AlscLoadingDialog) controller.getData("LoadingDialog");
        String tilte = (String) controller.getData("LoadingDialogTitle");

        // Example: a dialog was created with title "A", and the state now carries "B". The titles
        // differ, so the stored entry is removed and a new dialog titled "B" is built. With "A"
        // again, the existing dialog is shown once more.
        if (loadingDialog != null && !TextUtils.equals(loadingTitle, tilte)) {
            // 需要更新dialog状态
            controller.removeData("LoadingDialog");
            loadingDialog = null;
        }

        if (loadingDialog == null) {
            loadingDialog = AlscLoadingDialog.createBuilder(pageContext.getContext())
                    .setTitle(loadingTitle)
                    .show();

            controller.putData("LoadingDialog", loadingDialog);
            // A null title is not stored. A later call with no title then compares null with null
            // and reuses the dialog.
            if (loadingTitle != null) {
                controller.putData("LoadingDialogTitle", loadingTitle);
            }
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses the dialog that onDataLoaded stored for this controller, if there is one; a null
     * context is ignored.
     */
    @Override
    public void onViewDestroyed(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64786")) {
            change.ipc$dispatch("64786", new Object[]{this, pageContext});
            return;
        }
        if (pageContext == null) {
            return;
        }

        LMagexController controller = (LMagexController) pageContext;
        AlscLoadingDialog loadingDialog = (AlscLoadingDialog) controller.getData("LoadingDialog");

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
