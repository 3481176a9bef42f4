/*
 * Runs the place-order checkout page: it builds, adjusts and submits the order through the
 * inherited Ultron presenter flow, and hands each stage's result to optional hooks held in a
 * HookRegistry. Build, adjust and create each open a StatMonitor2 point, time the network and
 * rendering phases with SystemClock.elapsedRealtime, and commit it with a success or failure
 * result. A successful create broadcasts the order locally, then either dispatches a back URL or
 * launches the cashier, whose outcome dispatches a URL and may finish the activity. init must run
 * first, because it creates the MakeOrderHandler and wires the popup hooks.
 */
package me.ele.echeckout.placeorder.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.uef.UEF;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.SecurityGuardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.layout.LayoutTypeProvider;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.hook.HookRegistry;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.api.context.SubmitHandler;
import me.ele.echeckout.placeorder.api.context.SubpageActions;
import me.ele.echeckout.placeorder.api.result.DmContextHolder;
import me.ele.echeckout.placeorder.api.result.JsonFieldHolder;
import me.ele.echeckout.placeorder.api.result.OrderContext;
import me.ele.echeckout.placeorder.biz.base.OrderType;
import me.ele.echeckout.placeorder.biz.bean.OrderSubmitResult;
import me.ele.echeckout.placeorder.biz.biz.handler.MakeOrderCallback;
import me.ele.echeckout.placeorder.biz.biz.handler.MakeOrderHandler;
import me.ele.echeckout.placeorder.biz.biz.ivr.IvrVerifier;
import me.ele.echeckout.placeorder.biz.subpage.PlaceOrderSubPageImpl;
import me.ele.echeckout.placeorder.biz.utils.AlscTradeMonitor;
import me.ele.echeckout.placeorder.biz.utils.Constants;
import me.ele.echeckout.placeorder.biz.utils.PlaceOrderLogger;
import me.ele.echeckout.placeorder.biz.utils.monitor.StatMonitor2;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.ContextHolder;
import me.ele.echeckout.ultronage.base.DataRequester;
import me.ele.echeckout.ultronage.base.EventInterceptor;
import me.ele.echeckout.ultronage.base.BuildScope;
import me.ele.echeckout.ultronage.base.PopupFactory;
import me.ele.echeckout.ultronage.base.RequestTracker;
import me.ele.echeckout.ultronage.base.SubPageLauncher;
import me.ele.echeckout.ultronage.base.UltronEvent;
import me.ele.echeckout.ultronage.biz.ultronpopup.PopupParams;
import me.ele.echeckout.ultronage.biz.ultronpopup.UltronPopupWindowDialog;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronBasePresenter;
import me.ele.echeckout.ultronage.mtop.MtopDomain;
import me.ele.echeckout.ultronage.mtop.RequestConfig;
import me.ele.echeckout.ultronage.utils.OrangeConfigUtil;
import me.ele.echeckout.ultronage.utils.action.UltronAction;
import me.ele.echeckout.ultronage.utils.dialog.DialogModel;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierCallback;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.api.CashierLauncher;
import me.ele.epay.async.MainThread2;
import me.ele.wm.utils.WmLogger;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Presenter that layers hook dispatch, monitoring and tracking over AlscUltronBasePresenter. It
 * also acts as the IVR token callback, so a finished IVR verification comes back through
 * onTokenReceived and resubmits the order.
 */
public class AlscPlaceOrderPresenter extends AlscUltronBasePresenter<AlscPlaceOrderView> implements PlaceOrderDelegate, SubmitHandler, IvrVerifier.IvrTokenCallback {
  private static final String TAG = "AlscPlaceOrderPresenter";
  private static final boolean DEBUG_ENABLED = true;
  @NonNull
  HookRegistry hookRegistry = HookRegistry.newBuilder().build();
  /**
   * Null until init runs; onLaunchThirdPay checks it before use.
   */
  private MakeOrderHandler biz;
  /**
   * Its notification registration is tied to the presenter's lifecycle: registered in init,
   * unregistered in detach.
   */
  IvrVerifier ivrBiz = new IvrVerifier(this, this);
  @NonNull
  final OrderType placeOrderType;

  public AlscPlaceOrderPresenter(@NonNull AlscPlaceOrderView view, @NonNull Activity activity, @NonNull Lifecycle lifecycle, @NonNull LayoutTypeProvider magexContainer, Intent data, OrderType placeOrderType) {
    super(view, activity, lifecycle, magexContainer, data);
    // A null type falls back to OrderType.UNKNOW so getPlaceOrderType can promise a non-null
    // value.
    this.placeOrderType = placeOrderType == null ? OrderType.UNKNOW : placeOrderType;
  }

  @Override
  public void init() {
    // Base initialisation runs first; the rest of init adds this presenter's handlers on top of
    // it.
    super.init();
    CheckoutLogger.info(TAG, "init");
    // Uses the activity as context; detach unregisters with the same activity.
    this.ivrBiz.registerNotification(this.activity);
    // The callback acts as a gate: the handler proceeds with making the order only when onSuccess
    // is run.
    this.biz = new MakeOrderHandler(this, new MakeOrderCallback() {
      @Override
      public void beforeMakeOrder(@NonNull Runnable onSuccess) {
        // With a make-order hook, a failed auto-validation stops here and onSuccess never runs;
        // otherwise the hook receives the DM context and onSuccess, so it decides whether and when
        // the order goes on. Without a hook the order proceeds at once.
        if (AlscPlaceOrderPresenter.this.hookRegistry.getMakeOrderHook() != null) {
          if (AlscPlaceOrderPresenter.this.hookRegistry.getMakeOrderHook().needAutoValid() && !AlscPlaceOrderPresenter.this.validComponents(null, ((AlscPlaceOrderView)AlscPlaceOrderPresenter.this.view).getBrandThemeBtnColorDrawable())) {
            return;
          }

          AlscPlaceOrderPresenter.this.hookRegistry.getMakeOrderHook().onInterceptMakeOrder(new DmContextHolder(AlscPlaceOrderPresenter.this.mDMContext), onSuccess);
        } else {
          onSuccess.run();
        }

      }
    });
    // Registers the make-order handler so it receives page events.
    this.registerEventHandlers(new ArrayList<EventHandler2>() {
      {
        this.add(AlscPlaceOrderPresenter.this.biz);
      }
    });
    // Lets the popup hook consume open-popup events by returning true; with no popup hook the
    // interceptor returns false and default handling continues.
    this.openPopupWindowBiz.setEventInterceptor(new EventInterceptor() {
      @Override
      public boolean handleEvent(EventDispatcher2.EventHost sender, View view, String event, BaseModel2 model, JSONObject args) {
        if (AlscPlaceOrderPresenter.this.hookRegistry.getPopupHook() != null) {
          return AlscPlaceOrderPresenter.this.hookRegistry.getPopupHook().onInterceptOpenPopup(sender, view, event, model, args);
        }
        return false;
      }
    });
    // Popup dialogs are built by the popup hook's generator.
    this.openPopupWindowBiz.addPopupFactory(new PopupFactory() {
      @Override
      @NonNull
      public UltronPopupWindowDialog generate(@NonNull Context context, @NonNull PopupParams params) {
        return AlscPlaceOrderPresenter.this.hookRegistry.getPopupHook().getPopupGenerator().generate(context, params);
      }
    });
  }

  @Override
  public void detach() {
    // A second detach only logs a warning, so IVR unregistration and base detach each run once.
    if (this.isDetached()) {
      CheckoutLogger.warn(TAG, "detach is detached before");
    } else {
      CheckoutLogger.info(TAG, "detach");
      this.ivrBiz.unregisterNotification(this.activity);
      super.detach();
    }
  }

  @Override
  public void setHookRegistry(HookRegistry hookRegistry) {
    // Null resets to a fresh empty registry, keeping the field non-null as annotated.
    if (hookRegistry != null) {
      this.hookRegistry = hookRegistry;
    } else {
      this.hookRegistry = HookRegistry.newBuilder().build();
    }

  }

  @Override
  protected void build(@NonNull final BuildScope scope, @Nullable final DataRequester requester, final CheckoutCallback callback) {
    WmLogger.info(TAG, "build");
    // One point per build call, tagged with the BUILD API and the biz type derived from the order
    // type.
    final StatMonitor2.ServerApiMonitor.ServerApiPoint buildPoint = StatMonitor2.ServerApiMonitor.createPoint();
    buildPoint.setApi(StatMonitor2.ServerApiMonitor.ServerApiName.BUILD);
    buildPoint.setBizType(StatMonitor2.ServerApiMonitor.ServerApiBizType.fromPlaceOrderBusinessType(this.getPlaceOrderType()));
    this.buildImpl(scope, requester, new CheckoutCallback() {
      long mtopSuccessTime;

      @Override
      public void onMtopSuccess(JSONObject jsonObject, long networkTimeMillis) {
        super.onMtopSuccess(jsonObject, networkTimeMillis);
        // Marks network completion; finishRendering measures renderer time from this mark.
        this.mtopSuccessTime = SystemClock.elapsedRealtime();
        if (AlscPlaceOrderPresenter.this.view != null) {
          ((AlscPlaceOrderView)AlscPlaceOrderPresenter.this.view).updateBodyPadding();
        }

        // Build reports the network time given by the request layer, whereas adjust measures its
        // own.
        buildPoint.setNetDuration(networkTimeMillis);
        AlscPlaceOrderPresenter.this.logInfo("build onSuccess buildTimeMillis=" + networkTimeMillis);
        // The caller hears of success before the lifecycle hook's handleBuildSuccess runs.
        if (callback != null) {
          callback.onMtopSuccess(jsonObject, networkTimeMillis);
        }

        if (AlscPlaceOrderPresenter.this.hookRegistry.getLifecycleHook() != null) {
          AlscPlaceOrderPresenter.this.hookRegistry.getLifecycleHook().handleBuildSuccess(new JsonFieldHolder(jsonObject));
        }

      }

      @Override
      public void onRendererSuccess() {
        super.onRendererSuccess();
        // Finishing is posted to the main thread while the cart tracking call runs right away, so
        // tracking may happen before the point is committed.
        MainThread2.runOnMainThread(() -> {
          this.finishRendering(buildPoint, callback);
        });
        AlscPlaceOrderPresenter.this.trackCartAction(true);
      }

      private void finishRendering(StatMonitor2.ServerApiMonitor.ServerApiPoint buildPoint, CheckoutCallback callback) {
        // For example, network success at 10,000 ms and the main-thread block at 10,350 ms give a
        // renderer duration of 350 ms.
        long rendererTimeMillis = SystemClock.elapsedRealtime() - this.mtopSuccessTime;
        buildPoint.setRendererPageDuration(rendererTimeMillis);
        AlscPlaceOrderPresenter.this.logInfo("build onSuccess rendererTimeMillis=" + rendererTimeMillis);
        buildPoint.setResult(StatMonitor2.ServerApiMonitor.ServerApiResult.SUCCEEDED);
        buildPoint.commit();
        if (callback != null) {
          callback.onRendererSuccess();
        }

      }

      @Override
      public void onFailure(@NonNull CheckoutException2 e) {
        super.onFailure(e);
        AlscPlaceOrderPresenter.this.logError("build onFailure e=" + e + " trace=" + e.getXEagleeyeId());
        buildPoint.setResult(StatMonitor2.ServerApiMonitor.ServerApiResult.FAILED);
        // Network failures share one cause constant; other failures derive the cause from the
        // server ret code.
        buildPoint.setCause(e.isNetError() ? StatMonitor2.ServerApiMonitor.NET_ERROR_CAUSE : StatMonitor2.ServerApiMonitor.ServerApiCause.fromValue(e.getRetCode()));
        buildPoint.commit();
        // Failure is tracked with act_status false before the caller's onFailure.
        AlscPlaceOrderPresenter.this.trackCartAction(false);
        if (callback != null) {
          callback.onFailure(e);
        }

      }
    });
  }

  @Override
  protected void handleBuildError(@NonNull BuildScope scope, @NonNull CheckoutException2 e) {
    // The lifecycle hook gets the first look; its answer starts the handled flag.
    boolean handled = false;
    if (this.hookRegistry.getLifecycleHook() != null) {
      handled = this.hookRegistry.getLifecycleHook().handleBuildError(scope, new OrderContext(e, e.getRetCode(), e.readableMessage()));
    }

    // Runs whatever the hook answered, so both the hook and this common dialog can act; the dialog
    // model is parsed from the error message as JSON.
    if ("ELE_COMMON_DIALOG".equalsIgnoreCase(e.getRetCode()) && StringUtils2.isNotEmpty(e.readableMessage())) {
      DialogModel dialogModel = JsonUtils2.parseObject(e.readableMessage(), DialogModel.class);
      this.getCommonDialogHelper().showCommonDialog(dialogModel, null, null, ((AlscPlaceOrderView)this.view).getBrandThemeBtnColorDrawable());
      handled = true;
    }

    // Only unhandled errors reach base handling, and the error dialog is tracked unless the scope
    // is DIALOG or the failure is a network error.
    if (!handled) {
      super.handleBuildError(scope, e);
      if (scope != BuildScope.DIALOG && !e.isNetError()) {
        PlaceOrderLogger.trackErrorDialog("ERROR_COMMON");
      }
    }

  }

  @Override
  public void adjust(final String targetComponentKey, final CheckoutCallback callback) {
    final StatMonitor2.ServerApiMonitor.ServerApiPoint adjustPoint = StatMonitor2.ServerApiMonitor.createPoint();
    adjustPoint.setApi(StatMonitor2.ServerApiMonitor.ServerApiName.ADJUST);
    adjustPoint.setBizType(StatMonitor2.ServerApiMonitor.ServerApiBizType.fromPlaceOrderBusinessType(this.getPlaceOrderType()));
    // For example, a start at 5,000 ms and network success at 5,420 ms report a network duration
    // of 420 ms, while the caller still receives the request layer's networkTimeMillis.
    final long adjustStartTimeMillis = SystemClock.elapsedRealtime();
    this.adjustImpl(targetComponentKey, new CheckoutCallback() {
      long mtopSuccessTime;

      @Override
      public void onMtopSuccess(JSONObject jsonObject, long networkTimeMillis) {
        super.onMtopSuccess(jsonObject, networkTimeMillis);
        this.mtopSuccessTime = SystemClock.elapsedRealtime();
        long adjustTimeMillis = this.mtopSuccessTime - adjustStartTimeMillis;
        adjustPoint.setNetDuration(adjustTimeMillis);
        AlscPlaceOrderPresenter.this.logInfo("adjust onSuccess adjustTimeMillis=" + adjustTimeMillis);
        if (callback != null) {
          callback.onMtopSuccess(jsonObject, networkTimeMillis);
        }

        // Both lifecycle callbacks get the same JsonFieldHolder, handleAdjustSuccess first, then
        // onAdjustSuccess with the target key.
        if (AlscPlaceOrderPresenter.this.hookRegistry.getLifecycleHook() != null) {
          JsonFieldHolder jsonHolder = new JsonFieldHolder(jsonObject);
          AlscPlaceOrderPresenter.this.hookRegistry.getLifecycleHook().handleAdjustSuccess(jsonHolder);
          AlscPlaceOrderPresenter.this.hookRegistry.getLifecycleHook().onAdjustSuccess(targetComponentKey, jsonHolder);
        }

      }

      @Override
      public void onRendererSuccess() {
        super.onRendererSuccess();
        MainThread2.runOnMainThread(() -> {
          this.finishRendering(adjustPoint, callback);
        });
      }

      private void finishRendering(StatMonitor2.ServerApiMonitor.ServerApiPoint adjustPoint, CheckoutCallback callback) {
        long rendererTimeMillis = SystemClock.elapsedRealtime() - this.mtopSuccessTime;
        adjustPoint.setRendererPageDuration(rendererTimeMillis);
        AlscPlaceOrderPresenter.this.logInfo("adjust onSuccess rendererTimeMillis=" + rendererTimeMillis);
        adjustPoint.setResult(StatMonitor2.ServerApiMonitor.ServerApiResult.SUCCEEDED);
        adjustPoint.commit();
        if (callback != null) {
          callback.onRendererSuccess();
        }

      }

      // Here the caller is told before the point is committed, and the lifecycle hook hears of the
      // error last.
      @Override
      public void onFailure(@NonNull CheckoutException2 e) {
        super.onFailure(e);
        AlscPlaceOrderPresenter.this.logError("adjust onFailure e=" + e + " trace=" + e.getXEagleeyeId());
        if (callback != null) {
          callback.onFailure(e);
        }

        adjustPoint.setResult(StatMonitor2.ServerApiMonitor.ServerApiResult.FAILED);
        if (e.isNetError()) {
          adjustPoint.setCause(StatMonitor2.ServerApiMonitor.NET_ERROR_CAUSE);
        } else {
          adjustPoint.setCause(StatMonitor2.ServerApiMonitor.ServerApiCause.fromValue(e.getRetCode()));
        }

        adjustPoint.commit();
        if (AlscPlaceOrderPresenter.this.hookRegistry.getLifecycleHook() != null) {
          AlscPlaceOrderPresenter.this.hookRegistry.getLifecycleHook().onAdjustError(targetComponentKey, new OrderContext(e, e.getRetCode(), e.readableMessage()));
        }

      }
    });
  }

  @Override
  protected void adjustImpl(IDMComponent adjustComp, CheckoutCallback callback) {
    super.adjustImpl(adjustComp, callback);
    if (this.hookRegistry.getLifecycleHook() != null) {
      this.hookRegistry.getLifecycleHook().onAdjust(adjustComp != null ? adjustComp.getKey() : "", adjustComp);
    }

  }

  @Override
  public void generalUpdate(String status, JSONObject submitResult) {
    // Base update runs first, then the render hook sees the same status and result.
    super.generalUpdate(status, submitResult);
    WmLogger.info(TAG, "generalUpdate");
    if (this.hookRegistry.getRenderHook() != null) {
      this.hookRegistry.getRenderHook().onPageGeneralUpdated(status, submitResult);
    }

  }

  @Override
  protected void handleAdjustError(@NonNull CheckoutException2 e) {
    String retCode = e.getRetCode();
    String msg = e.readableMessage();
    boolean handled = false;
    if (this.hookRegistry.getLifecycleHook() != null) {
      handled = this.hookRegistry.getLifecycleHook().handleAdjustError(new OrderContext(e, e.getRetCode(), e.readableMessage()));
    }

    if (!handled && "ELE_COMMON_DIALOG".equalsIgnoreCase(retCode) && StringUtils2.isNotEmpty(msg)) {
      DialogModel dialogModel = JsonUtils2.parseObject(msg, DialogModel.class);
      this.getCommonDialogHelper().showCommonDialog(dialogModel, null, null, ((AlscPlaceOrderView)this.view).getBrandThemeBtnColorDrawable());
      handled = true;
    }

    if (!handled) {
      super.handleAdjustError(e);
    }

  }

  @Override
  protected RequestTracker createSubmitCallback(final CheckoutCallback callback) {
    final StatMonitor2.ServerApiMonitor.ServerApiPoint createPoint = StatMonitor2.ServerApiMonitor.createPoint();
    createPoint.setApi(StatMonitor2.ServerApiMonitor.ServerApiName.CREATE);
    createPoint.setBizType(StatMonitor2.ServerApiMonitor.ServerApiBizType.fromPlaceOrderBusinessType(this.getPlaceOrderType()));
    final long startTime = SystemClock.elapsedRealtime();
    return new RequestTracker() {
      @Override
      public void onData(JSONObject jo) {
        WmLogger.info(TAG, "createCallback onSuccess");
        long createTimeMillis = SystemClock.elapsedRealtime() - startTime;
        // The trace id from the response is logged, reported, and copied onto the synthetic
        // exception if handling fails.
        String traceId = JsonUtils2.getString(jo, "x-eagleeye-id");
        createPoint.setNetDuration(createTimeMillis);
        AlscPlaceOrderPresenter.this.logInfo("create onSuccess createTimeMillis=" + createTimeMillis + " traceId=" + traceId + " jsonObject=" + JsonUtils2.toJsonString((Object) jo, ""));

        // Return happens only after a fully successful hand-off; a thrown exception, a null result
        // or a failed handleMakeOrderSuccess all fall through to the synthetic failure below.
        try {
          JSONObject data = JsonUtils2.getJsonObject(jo, "data");
          OrderSubmitResult submitResult = JsonUtils2.toJavaObject(data, OrderSubmitResult.class);
          // A null result yields empty strings for the order id and jhsPayUrl.
          String orderId = submitResult != null ? submitResult.getBizOrderId() : "";
          String jhsPayUrl = submitResult != null ? submitResult.getNextUrl() : "";
          AlscTradeMonitor.reportCreateSuccess(AlscPlaceOrderPresenter.this.logger, AlscPlaceOrderPresenter.this.getPageName(), createTimeMillis, traceId, orderId, jhsPayUrl);
          AlscPlaceOrderPresenter.this.logDebug("pay trigger orderId=" + orderId);
          if (AlscPlaceOrderPresenter.this.hookRegistry.getLifecycleHook() != null) {
            JsonFieldHolder jsonHolder = new JsonFieldHolder(jo);
            // Titles are set only on the holder passed to the create-success hook.
            jsonHolder.setTitles(orderId, jhsPayUrl);
            AlscPlaceOrderPresenter.this.hookRegistry.getLifecycleHook().handleCreateSuccess(jsonHolder);
          }

          // The success broadcast goes out before payment hand-off, so if that hand-off fails,
          // onException later sends a second broadcast with success false.
          AlscPlaceOrderPresenter.this.sendOrderCreatedBroadcast(orderId, true);
          // Final copy for use inside the anonymous map initializer.
          final String finalOrderId = orderId;
          UEF.sendEvent("buy", "", new HashMap<String, String>() {
            {
              this.put("scene_name", AlscPlaceOrderPresenter.this.getPageName());
              this.put("order_id", finalOrderId);
              this.put("_uef_id", "900435");
            }
          });
          if (submitResult != null) {
            // Only a hand-off reported as done commits the point as succeeded and notifies the
            // caller.
            if (AlscPlaceOrderPresenter.this.handleMakeOrderSuccess(AlscPlaceOrderPresenter.this.activity, submitResult)) {
              createPoint.setResult(StatMonitor2.ServerApiMonitor.ServerApiResult.SUCCEEDED);
              createPoint.commit();
              AlscPlaceOrderPresenter.this.trackOrderAction(submitResult.getBizOrderId(), true);
              if (callback != null) {
                callback.onMtopSuccess(jo, createTimeMillis);
              }

              AlscPlaceOrderPresenter.this.logInfo("create onSuccess handleMakeOrderSuccModel success");
              return;
            }

            AlscPlaceOrderPresenter.this.logError("create onSuccess handleMakeOrderSuccModel failed");
          }
        } catch (Exception e) {
          AlscPlaceOrderPresenter.this.logError("create onSuccess exception e=" + e);
        }

        // Routes handling failures through onException so they take the same failure path as
        // server errors.
        CheckoutException2 exception = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR", "哪里出错了");
        exception.setXEagleeyeId(traceId);
        this.onException(exception);
      }

      @Override
      public void onException(CheckoutException2 e) {
        // A null exception is replaced with a client-defined one so later calls on it are valid.
        if (e == null) {
          e = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_UNKNOW_ERROR", "哪里出错了");
        }

        // Effectively final copy captured by the lambda below.
        final CheckoutException2 failure = e;
        WmLogger.info(TAG, "create onFailure e=" + e + " trace=" + e.getXEagleeyeId());
        String retCode = e.getRetCode();
        String msg = e.readableMessage();
        boolean processed = false;
        // IVR verification errors are handed to the IVR flow, which resubmits on success
        if (AlscPlaceOrderPresenter.this.ivrBiz.isValidScene(retCode)) {
          // processed becomes true when navigateToIvr takes over; it receives the caller's
          // callback so onTokenReceived can resubmit with it. The IVR cause is set even when
          // navigation is declined, and finishCreateError may overwrite it.
          processed = AlscPlaceOrderPresenter.this.ivrBiz.navigateToIvr(AlscPlaceOrderPresenter.this.activity, retCode, AlscPlaceOrderPresenter.this.getIvrSceneName(), callback);
          createPoint.setCause(StatMonitor2.ServerApiMonitor.IVR_ERROR_CAUSE);
        }

        // Every failure, including IVR ones, sends a broadcast with an empty order id.
        AlscPlaceOrderPresenter.this.sendOrderCreatedBroadcast("", false);
        if (!processed) {
          // finishCreateError runs with the async hook's answer; the point is committed and the
          // caller notified only once the hook calls valueCallback.
          ValueCallback<Boolean> valueCallback = (result) -> {
            this.finishCreateError(failure, retCode, msg, createPoint, callback, result);
          };
          if (AlscPlaceOrderPresenter.this.hookRegistry.getLifecycleHook() != null) {
            AlscPlaceOrderPresenter.this.hookRegistry.getLifecycleHook().handleCreateErrorAsync(new OrderContext(e, retCode, msg), valueCallback);
          } else {
            // Without a lifecycle hook the async step is skipped and treated as not handled.
            valueCallback.onReceiveValue(false);
          }

        } else {
          // When IVR took over, the point is committed as failed but the caller's onFailure is not
          // called here.
          createPoint.setResult(StatMonitor2.ServerApiMonitor.ServerApiResult.FAILED);
          createPoint.commit();
          AlscPlaceOrderPresenter.this.trackOrderAction((String)null, false);
          AlscTradeMonitor.reportCreateResult(AlscPlaceOrderPresenter.this.logger, AlscPlaceOrderPresenter.this.getPageName(), e);
        }
      }

      private void finishCreateError(@NonNull CheckoutException2 e, @Nullable String retCode, @Nullable String msg, StatMonitor2.ServerApiMonitor.ServerApiPoint createPoint, CheckoutCallback callback, Boolean result) {
        // If the async hook did not handle the error, the synchronous handleCreateError gets a
        // second chance.
        boolean processed = result;
        if (!result && AlscPlaceOrderPresenter.this.hookRegistry.getLifecycleHook() != null) {
          processed = AlscPlaceOrderPresenter.this.hookRegistry.getLifecycleHook().handleCreateError(new OrderContext(e, retCode, msg));
        }

        // Order of handling: a hook, then a common dialog parsed from the message, then opening
        // the message as a URL, then a plain error alert; only the first match acts.
        if (processed) {
          // Hook-handled errors are recorded with the common-dialog cause.
          createPoint.setCause(StatMonitor2.ServerApiMonitor.ELE_COMMON_DIALOG_ERROR_CAUSE);
        } else if ("ELE_COMMON_DIALOG".equalsIgnoreCase(retCode) && StringUtils2.isNotEmpty(msg)) {
          createPoint.setCause(StatMonitor2.ServerApiMonitor.ELE_COMMON_DIALOG_ERROR_CAUSE);
          DialogModel dialogModel = JsonUtils2.parseObject(msg, DialogModel.class);
          AlscPlaceOrderPresenter.this.getCommonDialogHelper().showCommonDialog(dialogModel, null, null, ((AlscPlaceOrderView)AlscPlaceOrderPresenter.this.view).getBrandThemeBtnColorDrawable());
        } else if ("ELE_GENERAL_OPEN_URL".equalsIgnoreCase(retCode) && StringUtils2.isNotEmpty(msg)) {
          // The open-URL branch sets no cause on the point.
          SchemeDispatcher.dispatch(AlscPlaceOrderPresenter.this.activity, msg);
        } else {
          if (e.isNetError()) {
            createPoint.setCause(StatMonitor2.ServerApiMonitor.NET_ERROR_CAUSE);
          } else {
            createPoint.setCause(StatMonitor2.ServerApiMonitor.ServerApiCause.fromValue(retCode));
          }

          ((AlscPlaceOrderView)AlscPlaceOrderPresenter.this.view).alertError(msg, false, null, ((AlscPlaceOrderView)AlscPlaceOrderPresenter.this.view).getBrandThemeBtnColorDrawable());
        }

        // Every branch then tracks the error dialog, notifies the caller, commits the point as
        // failed, tracks the order action with an empty id and reports the result.
        PlaceOrderLogger.trackErrorDialog("ERROR_COMMON");
        if (callback != null) {
          callback.onFailure(e);
        }

        createPoint.setResult(StatMonitor2.ServerApiMonitor.ServerApiResult.FAILED);
        createPoint.commit();
        AlscPlaceOrderPresenter.this.trackOrderAction((String)null, false);
        AlscTradeMonitor.reportCreateResult(AlscPlaceOrderPresenter.this.logger, AlscPlaceOrderPresenter.this.getPageName(), e);
      }

      @Override
      public void finish() {
        ((AlscPlaceOrderView)AlscPlaceOrderPresenter.this.view).hideLoadingDialog();
      }
    };
  }

  /**
   * Sends a local broadcast whose params extra is a map holding the order id and a success flag.
   */
  private void sendOrderCreatedBroadcast(String orderId, boolean success) {
    Intent intent = new Intent("USER_DID_CREATE_ORDER_EVENT");
    HashMap<String, Object> map = new HashMap<>();
    map.put("order_id", orderId);
    map.put("success", success);
    intent.putExtra("params", map);
    LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
  }

  /**
   * Returns true once it has either dispatched a return URL or launched the cashier; it returns
   * false only when that step threw, after trying the return URL again.
   */
  private boolean handleMakeOrderSuccess(final Activity activity, @NonNull final OrderSubmitResult submitResult) {
    this.logInfo("create handleMakeOrderSuccModel nextUrl=" + submitResult.getNextUrl());
    boolean jumpSuccess = false;

    try {
      // With no next URL there is nothing to pay, so the back URL is opened, or the unsuccess URL
      // when the back URL is empty.
      if (!submitResult.hasNextUrl()) {
        this.logFatal("pay no need nextUrl is empty");
        this.onPayFinish(activity, StringUtils2.isNotEmpty(submitResult.getBackUrl()) ? submitResult.getBackUrl() : submitResult.getUnSuccessUrl());
        jumpSuccess = true;
      } else {
        // Each cashier outcome commits a cashier SDK point, opens the back URL on success or the
        // unsuccess URL otherwise, and tracks the pay action.
        CashierCallback cashierCallback = new CashierCallback() {
          @Override
          public void onSucceeded(@Nullable Bundle params) {
            AlscPlaceOrderPresenter.this.logInfo("---[createCallback.CheckoutMtopCallback.onSuccess.CashierCallback.onSucceeded]---------------------------------");
            AlscPlaceOrderPresenter.this.logDebug("pay success");
            StatMonitor2.CashierSdkMonitor.CashierSdkPoint cashierSdkPoint = StatMonitor2.CashierSdkMonitor.createPoint();
            cashierSdkPoint.setResult(StatMonitor2.CashierSdkMonitor.CashierResult.SUCCEEDED);
            cashierSdkPoint.commit();
            AlscPlaceOrderPresenter.this.onPayFinish(activity, submitResult.getBackUrl());
            AlscPlaceOrderPresenter.this.trackPayAction(submitResult.getBizOrderId(), params, true);
          }

          @Override
          public void onFailed(@NonNull CashierErrorCause error, @NonNull String message, @Nullable Bundle params) {
            AlscPlaceOrderPresenter.this.logFatal("pay failed error=" + error + " message=" + message + " nextUrl=" + submitResult.getNextUrl());
            AlscPlaceOrderPresenter.this.logError("---[createCallback.CheckoutMtopCallback.onSuccess.CashierCallback.onFailed]---error-----" + error + "---message---" + message);
            StatMonitor2.CashierSdkMonitor.CashierSdkPoint cashierSdkPoint = StatMonitor2.CashierSdkMonitor.createPoint();
            cashierSdkPoint.setResult(StatMonitor2.CashierSdkMonitor.CashierResult.ABORTED);
            cashierSdkPoint.setCause(StatMonitor2.CashierSdkMonitor.CashierCause.fromValue(error.value));
            cashierSdkPoint.commit();
            AlscPlaceOrderPresenter.this.onPayFinish(activity, submitResult.getUnSuccessUrl());
            AlscPlaceOrderPresenter.this.trackPayAction(submitResult.getBizOrderId(), params, false);
          }

          @Override
          public void onAborted(@NonNull CashierAbortCause cause, @NonNull String message, @Nullable Bundle params) {
            AlscPlaceOrderPresenter.this.logFatal("pay abort error=" + cause + " message=" + message + " nextUrl=" + submitResult.getNextUrl());
            AlscPlaceOrderPresenter.this.logError("---[createCallback.CheckoutMtopCallback.onSuccess.CashierCallback.onAborted]---cause-----" + cause + "---message---" + message);
            StatMonitor2.CashierSdkMonitor.CashierSdkPoint cashierSdkPoint = StatMonitor2.CashierSdkMonitor.createPoint();
            cashierSdkPoint.setResult(StatMonitor2.CashierSdkMonitor.CashierResult.FAILED);
            cashierSdkPoint.setCause(StatMonitor2.CashierSdkMonitor.CashierCause.fromValue(cause.value));
            cashierSdkPoint.commit();
            AlscPlaceOrderPresenter.this.onPayFinish(activity, submitResult.getUnSuccessUrl());
            AlscPlaceOrderPresenter.this.trackPayAction(submitResult.getBizOrderId(), params, false);
          }

          @Override
          public void onLaunchThirdPay(@Nullable Bundle arguments) {
            if (AlscPlaceOrderPresenter.this.biz != null) {
              // A third-party pay launch refreshes the handler's last click time with wall-clock
              // time.
              AlscPlaceOrderPresenter.this.biz.setLastClickTime(System.currentTimeMillis());
            }

          }
        };
        // Launching counts as a successful jump regardless of the later cashier outcome.
        CashierLauncher.launch(activity, submitResult.getNextUrl(), cashierCallback);
        jumpSuccess = true;
      }
    } catch (Exception e) {
      this.logWarn("create onSuccess exception e=" + e);

      try {
        // Nested try so a failure while opening the fallback URL is only logged.
        this.onPayFinish(activity, StringUtils2.isNotEmpty(submitResult.getBackUrl()) ? submitResult.getBackUrl() : submitResult.getUnSuccessUrl());
      } catch (Exception ex) {
        this.logWarn("create onSuccess exception ex=" + ex);
      }
    }

    return jumpSuccess;
  }

  /**
   * Opens the URL, tells the make-order hook, then finishes the activity when the
   * finishActivityAfterPay switch is enabled and the activity is not already finishing.
   */
  private void onPayFinish(Activity activity, String url) {
    try {
      SchemeDispatcher.dispatch(activity, url);
      if (this.hookRegistry.getMakeOrderHook() != null) {
        this.hookRegistry.getMakeOrderHook().handlePayFinish(activity);
      }

      if (OrangeConfigUtil.isConfigEnabled("finishActivityAfterPay", "1") && activity != null && !activity.isFinishing()) {
        activity.finish();
      }
    } catch (Exception ex) {
      this.logWarn("onPayFinish exception ex=" + ex);
    }

  }

  /**
   * Reports the build outcome through SecurityGuardHelper.
   */
  private void trackCartAction(boolean success) {
    Map<String, Object> params = new HashMap<>();
    params.put("act_status", success);
    SecurityGuardHelper.track("WM_GWC_ANDROID", params);
  }

  /**
   * A null order id is reported as an empty string.
   */
  private void trackOrderAction(@Nullable String orderId, boolean success) {
    Map<String, Object> params = new HashMap<>();
    params.put("order_id", orderId == null ? "" : orderId);
    params.put("act_status", success);
    SecurityGuardHelper.track("WM_XD_ANDROID", params);
  }

  /**
   * tbOrderNos is copied from the cashier bundle only when present.
   */
  private void trackPayAction(String orderId, @Nullable Bundle params, boolean success) {
    Map<String, Object> attrs = new HashMap<>();
    attrs.put("order_id", orderId);
    if (params != null) {
      String tbOrderNos = params.getString("tbOrderNos");
      if (tbOrderNos != null) {
        attrs.put("tbOrderNos", tbOrderNos);
      }
    }

    attrs.put("act_status", success);
    SecurityGuardHelper.track("WM_PAY_ANDROID", attrs);
  }

  /**
   * Without an IVR hook the scene name is empty.
   */
  private String getIvrSceneName() {
    return this.hookRegistry.getIvrHook() != null ? this.hookRegistry.getIvrHook().getIvrScene() : "";
  }

  /**
   * Without a reload hook, reload requests are ignored.
   */
  @Override
  public void reloadPage(JSONObject params) {
    if (this.hookRegistry.getReloadHook() != null) {
      this.hookRegistry.getReloadHook().reloadPage(params);
    }

  }

  @Override
  public boolean processAction(@NonNull UltronAction action) {
    // The adjust adapter gets the first chance; the base presenter handles actions it does not
    // consume.
    if (this.hookRegistry.getAdjustAdapter() != null && this.hookRegistry.getAdjustAdapter().processAction(action)) {
      return true;
    } else {
      return super.processAction(action);
    }
  }

  @Override
  public void onHandleEvent(@NonNull UltronEvent ultronEvent) {
    // Without an event-handler hook, events are dropped.
    if (this.hookRegistry.getEventHandler() != null) {
      this.hookRegistry.getEventHandler().onHandleEvent(ultronEvent);
    }

  }

  @Override
  @NonNull
  public SubPageLauncher getAlscUltronSubPage() {
    // Returns the same PlaceOrderSubPageImpl singleton as getSubpageActions.
    return this.getSubpageActions();
  }

  @Override
  @NonNull
  public MtopDomain getMtopDomain() {
    return Constants.PLACE_ORDER_MTOP_DOMAIN;
  }

  @Override
  @Nullable
  protected IMTOPDataObject getBuildRequest() {
    // Without a lifecycle hook no build request is supplied.
    return this.hookRegistry.getLifecycleHook() != null ? this.hookRegistry.getLifecycleHook().getBuildRequest() : null;
  }

  @Override
  @NonNull
  protected RequestConfig getAdjustRequestConfig() {
    // Adjust and create use fixed mtop API names at version 1.0.
    return new RequestConfig("mtop.trade.elemeorder.adjust", "1.0");
  }

  @Override
  protected RequestConfig getSubmitRequestConfig() {
    return new RequestConfig("mtop.trade.elemeorder.create", "1.0");
  }

  @Override
  protected void onOwnerRendererPage(@NonNull ContextHolder contextHolder) {
    WmLogger.info(TAG, "onOwnerRendererPage");
    if (this.hookRegistry.getRenderHook() != null) {
      this.hookRegistry.getRenderHook().onOwnerRendererPage(contextHolder);
    }

  }

  @Override
  @NonNull
  public SubpageActions getSubpageActions() {
    return PlaceOrderSubPageImpl.getInstance();
  }

  @Override
  public void onTokenReceived(@NonNull String token, CheckoutCallback callback) {
    if (this.hookRegistry.getIvrHook() != null) {
      this.hookRegistry.getIvrHook().onIvrSuccess(token);
    }

    this.submit(callback);
  }

  @Override
  @Nullable
  protected Map<String, Object> getCustomData(@NonNull IDMContext dmContext) {
    // A custom data provider replaces the base data rather than adding to it.
    return this.hookRegistry.getCustomDataProvider() != null ? this.hookRegistry.getCustomDataProvider().getCustomData(dmContext) : super.getCustomData(dmContext);
  }

  @Override
  protected boolean usePreloadBuildRequest() {
    return this.hookRegistry.getLifecycleHook() != null ? this.hookRegistry.getLifecycleHook().usePreloadBuildRequest() : super.usePreloadBuildRequest();
  }

  @Override
  protected void onBeforeUpdatePageModel(ModelContainer oldPageModel, ModelContainer newPageModel) {
    // Base processing first, then the render hook sees both page models.
    super.onBeforeUpdatePageModel(oldPageModel, newPageModel);
    WmLogger.info(TAG, "onBeforeUpdatePageModel");
    if (this.hookRegistry.getRenderHook() != null) {
      this.hookRegistry.getRenderHook().onBeforeUpdatePageModel(oldPageModel, newPageModel);
    }

  }

  @NonNull
  protected OrderType getPlaceOrderType() {
    return this.placeOrderType;
  }

  /**
   * The log helpers use a fixed tag; logError and logFatal both go to logException.
   */
  private void logInfo(@NonNull String msg) {
    this.logger.logInfo("AlscPlaceOrderPresenter", msg);
  }

  private void logDebug(@NonNull String msg) {
    this.logger.logDebug("AlscPlaceOrderPresenter", msg);
  }

  private void logWarn(@NonNull String msg) {
    this.logger.logWarning("AlscPlaceOrderPresenter", msg);
  }

  private void logError(@NonNull String msg) {
    this.logger.logException("AlscPlaceOrderPresenter", msg);
  }

  private void logFatal(@NonNull String msg) {
    this.logger.logException("AlscPlaceOrderPresenter", msg);
  }
}
