/*
 * Supplies a page host's stock views: a refresh manager, a load-more card, a full-screen loading
 * spinner, a modal loading dialog and an error page. For the error page, createErrorView builds
 * the view through buildErrorView, which picks a login, location, flow-limit, network or generic
 * layout and wires its buttons, then calls bindErrorPage, which applies titles and a background
 * taken from the page config. Both steps look up the config's "items" map by the type key from
 * classifyError. showLoading and hideLoading share one dialog stored in the controller's card
 * values.
 */
package me.ele.android.emagex.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

import me.ele.android.emagex.container.widget.loadmore.AlscLoadMoreCard;
import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.LoadMoreProvider;
import me.ele.android.lmagex.api.login.LoginService;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.container.widget.refresh.RefreshLayoutProvider;
import me.ele.android.lmagex.error.CodedException;
import me.ele.android.lmagex.error.LocationException;
import me.ele.android.lmagex.error.LoginRequiredException;
import me.ele.android.lmagex.error.NetworkException;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.render.impl.card.loadmore.LoadMoreHandler;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.ViewLayoutUtils;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.refresh.AlscLoadingRefreshManagerWrapper;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.design.loading.AlscLoadingView;
import me.ele.router.Request2;

public class EmagexViewProvider implements LoadMoreProvider {


  /**
   * Keys into the page config's errorPage "items" map; classifyError returns one of these for
   * every throwable.
   */
  private static final String OTHER_ERROR_TYPE = "OTHER_ERROR";
  private static final String NETWORK_ERROR_TYPE = "NETWORK_ERROR";
  private static final String NEED_LOGIN_TYPE = "NEED_LOGIN";
  private static final String LOCATION_ERROR_TYPE = "LOCATION_ERROR";
  private static final String FLOW_THRESHOLD_TYPE = "FLOW_THRESHOLD";

  /**
   * Error codes carried by CodedException; buildErrorView turns each of the first four into the
   * matching exception type before choosing a layout.
   */
  private static final String ERROR_CODE_NETWORK = "1";
  private static final String ERROR_CODE_FLOW_LIMIT = "2";
  private static final String ERROR_CODE_LOGIN = "3";
  private static final String ERROR_CODE_LOCATION = "4";
  private static final String ERROR_CODE_OTHER = "5";

  @Override
  public RefreshLayoutProvider createRefreshCallback(final PageContext2 host) {
    // Every callback here does nothing and createRefreshLayout returns null, so this provider adds
    // no refresh layout of its own.
    return new RefreshLayoutProvider() {//LMagexView 针对不同业务的下拉刷新callback
      @Override
      public void onPageStateChanged(ViewGroup emSwipeRefreshLayout, boolean defaultPage) {

      }

      @Override
      public void onRefreshStateChanged(ViewGroup emSwipeRefreshLayout, boolean defaultPage, boolean refreshing) {

      }

      @Override
      public void setOnRefreshListener(ViewGroup emSwipeRefreshLayout, EMSwipeRefreshLayout.RefreshListener listener) {

      }

      @Override
      public ViewGroup createRefreshLayout(PageContext2 lmagexView, ViewGroup refreshLayout) {
        return null;
      }
    };
  }

  @Override
  public EMSwipeRefreshLayout.RefreshManager createRefreshManager(final PageContext2 host) {
    return new AlscLoadingRefreshManagerWrapper(host.getContext());
  }

  @Override
  public LoadMoreHandler createLoadMoreCallback(PageContext2 host) {
    return new AlscLoadMoreCard();
  }

  /**
   * @return 显示页面缺省态
   */
  @Override
  public View createErrorView(final PageContext2 host, final ViewGroup parentView, Throwable throwable) {
    // The outer layout fills the parent, and the error view is centred inside it at its own
    // wrapped size.
    FrameLayout errorLayout = new FrameLayout(parentView.getContext());
    errorLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    final EleErrorView errorView = buildErrorView(host, parentView, throwable);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;
    errorLayout.addView(errorView, layoutParams);
    // Runs after buildErrorView, so config titles found for the error type replace any title the
    // setup methods set, such as the login prompt.
    bindErrorPage(host, parentView,  errorView, throwable);
    return errorLayout;
  }

  /**
   * The background goes on the view passed as errorLayout. A config colour is used only if it is
   * non-empty and Color.parseColor accepts it; the early return keeps it, and anything else,
   * including a bad colour string, falls through to white.
   */
  private void bindErrorPage(PageContext2 host, View errorLayout, EleErrorView errorView, Throwable throwable) {
    PageConfig pageConfig = host.getPageConfig();
    if (pageConfig != null && pageConfig.getUI() != null && pageConfig.getUI().errorPage != null) {
      // The cast is unchecked; a map whose values are not TitleConfig would fail only when an
      // entry is read.
      Map<String, PageConfig.TitleConfig> items = (Map<String, PageConfig.TitleConfig>) pageConfig.getUI().errorPage.get("items");
      if (items != null) {
        String type = classifyError(throwable);
        PageConfig.TitleConfig titleConfig = items.get(type);
        if (titleConfig != null) {
          errorView.setErrorTitle(titleConfig.title);
          errorView.setErrorSubtitle(titleConfig.subTitle);
        }
      }

      String bgColor = (String) pageConfig.getUI().errorPage.get("backgroundColor");
      if (!TextUtils.isEmpty(bgColor)) {
        try {
          errorLayout.setBackgroundColor(Color.parseColor(bgColor));
          return;
        } catch (Throwable ignored) {
        }
      }
    }
    errorLayout.setBackgroundColor(Color.WHITE);
  }

  /**
   * Order decides overlaps: login and location exceptions are checked before network ones, and
   * within a network error the flow-limit tests come before 401. A NetworkException with no
   * response, or with other codes, is a plain NETWORK_ERROR.
   */
  private String classifyError(Throwable error) {
    if (error instanceof LoginRequiredException) {
      return NEED_LOGIN_TYPE;
    } else if (error instanceof LocationException) {
      return LOCATION_ERROR_TYPE;
    } else if (error instanceof NetworkException) {
      ApiResponse response = ((NetworkException) error).getResponse();
      if (response != null) {
        final String statusCode = response.getStatusCode();
        // Flow limit is recognised either by status 420 or by one of two retCode values, so a
        // response with status 200 but retCode FAIL_SYS_TRAFFIC_LIMIT still counts.
        if (TextUtils.equals(statusCode, "420")
            || "FAIL_SYS_TRAFFIC_LIMIT".equals(response.retCode)
            || "ANDROID_SYS_API_FLOW_LIMIT_LOCKED".equals(response.retCode)) {
          return FLOW_THRESHOLD_TYPE;
        } else if (TextUtils.equals(statusCode, "401")) {
          return NEED_LOGIN_TYPE;
        }
      }
      return NETWORK_ERROR_TYPE;
    } else {
      return OTHER_ERROR_TYPE;
    }
  }


  /**
   * A null config leaves the button as set up before. A config with an empty actionTitle disables
   * the button instead of leaving its default text.
   */
  private void bindErrorButton(boolean isPositive, PageConfig.TitleConfig buttonConfig, EleErrorView errorView) {
    if (buttonConfig == null) {
      return;
    }
    if (!TextUtils.isEmpty(buttonConfig.actionTitle)) {
      if (isPositive) {
        errorView.setPositiveButtonText(buttonConfig.actionTitle);
      } else {
        errorView.setNegativeButtonText(buttonConfig.actionTitle);
      }
    } else {
      if (isPositive) {
        errorView.setPositiveButtonEnable(false);
      } else {
        errorView.setNegativeButtonEnable(false);
      }
    }
  }

  /**
   * Chooses the layout by exception type and attaches the click actions; titles from config are
   * applied afterwards by bindErrorPage.
   */
  private EleErrorView buildErrorView(final PageContext2 host, ViewGroup parentView, Throwable throwable) {
    EleErrorView errorView = new EleErrorView(parentView.getContext());
    PageConfig pageConfig = host.getPageConfig();
    PageConfig.TitleConfig buttonConfig = null;
    if (pageConfig != null && pageConfig.getUI() != null && pageConfig.getUI().errorPage != null) {
      Map<String, PageConfig.TitleConfig> items = (Map<String, PageConfig.TitleConfig>) pageConfig.getUI().errorPage.get("items");
      if (items != null) {
        // Classifies the throwable as received, before the CodedException remapping below replaces
        // it.
        String type = classifyError(throwable);
        buttonConfig = items.get(type);
      }
    }
    if (throwable instanceof CodedException) {
      CodedException codedException = (CodedException) throwable;
      // Code "1" becomes a NetworkException without a response, which reaches the plain network
      // branch; "5" and unknown codes keep the CodedException, which reaches the generic branch.
      switch (codedException.getErrorCode()) {
        case ERROR_CODE_NETWORK:
          throwable = new NetworkException(codedException.getMessage(), (ApiResponse) null);
          break;
        case ERROR_CODE_FLOW_LIMIT:
          // Builds a response with statusCode set to "420", the value the flow-limit check below
          // compares against.
          ApiResponse apiResponse = new ApiResponse();
          apiResponse.statusCode = "420";
          throwable = new NetworkException(codedException.getMessage(), apiResponse);
          break;
        case ERROR_CODE_LOGIN:
          throwable = new LoginRequiredException(codedException.getMessage());
          break;
        case ERROR_CODE_LOCATION:
          throwable = new LocationException(codedException.getMessage());
          break;
        case ERROR_CODE_OTHER:
        default:
          break;
      }
    }
    if (throwable instanceof LoginRequiredException) {
      setupLoginView(host, errorView);
      // The login layout uses the positive button, so the config only changes that button; the
      // location layout below acts through its negative button.
      bindErrorButton(true, buttonConfig, errorView);
      //错误源判断为未登陆
    } else if (throwable instanceof LocationException) {
      setupLocationView(host, errorView);
      bindErrorButton(false, buttonConfig, errorView);
      //错误源判断为定位异常
    } else if (throwable instanceof NetworkException) {
      // Here 401 is tested before the flow-limit conditions, which is the reverse of the order in
      // classifyError.
      ApiResponse response = ((NetworkException) throwable).getResponse();
      boolean flowLimit = false;
      boolean needLogin = false;
      if (response != null) {
        // Only responses are logged; a network error without a response logs nothing here and goes
        // to the plain network branch.
        MistLogger.logWarn("ErrorView", "response retCode = " + response.retCode + ", statusCode" + response.statusCode + ", retMsg = " + response.retMsg);
        final String statusCode = response.getStatusCode();
        if (TextUtils.equals(statusCode, "401")) {
          needLogin = true;
        } else if (TextUtils.equals(statusCode, "420")
            || "FAIL_SYS_TRAFFIC_LIMIT".equals(response.retCode)
            || "ANDROID_SYS_API_FLOW_LIMIT_LOCKED".equals(response.retCode)) {
          flowLimit = true;
        }
      }
      if (needLogin) {
        MistLogger.logWarn("ErrorView", "response retCode is 401 show noLogin");
        //错误源判断为未登陆
        setupLoginView(host, errorView);
        bindErrorButton(true, buttonConfig, errorView);
      } else if (flowLimit) {
        MistLogger.logWarn("ErrorView", "show limit error");
        errorView.setErrorType(12);
        // Each network and generic branch sets its own positive listener that reloads the page.
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            host.reload();
          }
        });
        //错误源判断为流控
        bindErrorButton(true, buttonConfig, errorView);
      } else {
        MistLogger.logWarn("ErrorView", "show normal network error");
        errorView.setErrorType(1);
        // Only the retry button stays enabled for a plain network error, unless a config
        // actionTitle later sets the negative button's text.
        errorView.setNegativeButtonEnable(false);
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            host.reload();
          }
        });
        //错误源判断为网络问题
        bindErrorButton(true, buttonConfig, errorView);
      }
    } else {
      errorView.setErrorType(0);
      // Only a CodedException has its message shown as subtitle; other unknown throwables keep the
      // view's default text.
      if (throwable instanceof CodedException) {
        CodedException codedException = (CodedException) throwable;
        errorView.setErrorSubtitle(codedException.getMessage());
      }
      errorView.setOnPositiveClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          host.reload();
        }
      });
      //错误源判断为未知原因
      bindErrorButton(true, buttonConfig, errorView);
    }
    return errorView;
  }

  private void setupLoginView(final PageContext2 host, EleErrorView errorView) {
    // Clears the subtitle so that only the login title remains; the button opens login through the
    // LoginService registered with LMagexInitializer.
    errorView.setErrorType(2);
    errorView.setErrorTitle("登录后可获取更多优质服务");
    errorView.setErrorSubtitle(null);
    errorView.setPositiveButtonText("去登录");
    errorView.setOnPositiveClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LMagexInitializer.getService(LoginService.class).login(host);
      }
    });
  }

  private void setupLocationView(final PageContext2 host, EleErrorView errorView) {
    errorView.setErrorType(8);
    errorView.setOnNegativeClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Drops any location listener left from an earlier tap so repeated taps do not stack
        // listeners and trigger several reloads.
        host.getMessageCenter().unregisterAll(this);
        // The inner listener unregisters itself with the click listener as owner, so each tap
        // reloads at most once per location message.
        final View.OnClickListener owner = this;
        // reload once the address change reports a new location
        host.getMessageCenter().register(this, "location", new MessageListener() {
          @Override
          public void onMessage(PageContext2 lmagexView, Message2 message) {
            host.getMessageCenter().unregister(owner, "location", this);
            host.reload();
          }
        });
        // Opens the change-address screen; the listener registered above must already be in place
        // before any location message arrives.
        Request2.builder(host.getContext(), "eleme://change_address").open();
      }
    });
  }

  @Override
  public View createLoadingView(final PageContext2 lmagexView, final ViewGroup parentView) {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.CENTER;
    // Clickable so touches do not reach the content underneath while loading.
    final FrameLayout loadingLayout = new FrameLayout(parentView.getContext());
    loadingLayout.setClickable(true);
    loadingLayout.setBackgroundColor(Color.WHITE);
    loadingLayout.setLayoutParams(params);
    // The layout is returned at once; the 34dp spinner is added when the main-thread task runs, so
    // the layout may be empty briefly.
    ViewLayoutUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewLayoutUtils.dpToPxValue(34), ViewLayoutUtils.dpToPxValue(34)); // 居中
        params.gravity = Gravity.CENTER;
        AlscLoadingView v = new AlscLoadingView(parentView.getContext());
        v.setLayoutParams(params);
        loadingLayout.addView(v);
      }
    });

    return loadingLayout;
  }

  @Override
  public void showLoading(PageContext2 lmagexView, Map<String, Object> options) {
    if (lmagexView == null) {
      return;
    }
    // Assumes the host is an LMagexController. Any other PageContext2 throws ClassCastException.
    LMagexController controller = (LMagexController) lmagexView;
    // The dialog is cached under "LoadingDialog" so repeated show calls reuse one instance instead
    // of stacking dialogs.
    AlscLoadingDialog dialog = (AlscLoadingDialog) controller.getCardValue("LoadingDialog");
    if (dialog == null) {
      // The first call creates and shows the dialog in one step; later calls only show the cached
      // one.
      dialog = AlscLoadingDialog.createBuilder(lmagexView.getContext())
          .setMessage(null)
          .show();
      controller.putCardValue("LoadingDialog", dialog);
    } else {
      dialog.show();
    }
  }

  @Override
  public void hideLoading(PageContext2 lmagexView) {
    if (lmagexView == null) {
      return;
    }
    // Same cast as in showLoading. The dialog is dismissed but stays cached, so the next
    // showLoading shows it again, and a hide before any show does nothing.
    LMagexController controller = (LMagexController) lmagexView;
    AlscLoadingDialog dialog = (AlscLoadingDialog) controller.getCardValue("LoadingDialog");
    if (dialog != null) {
      dialog.dismiss();
    }
  }
}
