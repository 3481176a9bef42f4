/*
 * Fetches a page over MTOP and hands it to RxJava as an Observable that emits one MtopPO and
 * completes, or errors. fetchMagexPage wraps an MtopSubscriber, whose subscribe builds a POST
 * request from the api name and params and passes MtopManager a callback. On success the parsed
 * MtopPO may first go through realtime Mist rendering, which blocks the emitting thread on a
 * CountDownLatch until the renderer reports success or failure. Only after that is the page
 * emitted. Each failure callback goes through emitFailure, which reports the response and errors
 * the stream with a ShopMagexException.
 */
package me.ele.shopdetailv2.magex;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import me.ele.base.http.mtop.MtopManager;
import me.ele.component.magex.render.MistRealtimeRenderer;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.support.MtopHelper;
import me.ele.log.LogFacade;
import me.ele.shopdetailv2.OrangeSwitches;
import me.ele.shopdetailv2.header.widget.navigator.WmShopGuideLogger;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class ShopMagexRepository implements MagexRepository {

  private static final String TAG = "ShopMagexRepository";

  @Override
  public Observable<MtopPO> fetchMagexPage(String apiName, Map<String, String> params) {
    // Nothing is sent until subscription, and each subscriber triggers its own request.
    return Observable.create(new MtopSubscriber(apiName, params));
  }

  /**
   * Returns at once unless pageInfo asks for sync mode and Mist templates exist; otherwise it
   * waits for MistRealtimeRenderer before returning, so the caller emits only after rendering.
   */
  private static void renderRealtime(MtopPO mtopPO) {
    if (mtopPO == null || mtopPO.payload == null) {
      return;
    }

    boolean realtimeMode = false;
    long timeout = 0L;
    if (mtopPO.payload.pageInfo != null) {
      realtimeMode = mtopPO.payload.pageInfo.isSync();
      // Worked number: a sync timeout of 3 becomes 3000 passed to the renderer; with no pageInfo,
      // sync stays off and timeout stays 0.
      timeout = mtopPO.payload.pageInfo.getSyncTimeout() * 1000;
    }

    if (!realtimeMode || mtopPO.payload.template == null) {
      LogFacade.logLong("MIST", "MistRenderRealtime", Log.INFO, "refresh data 1, normal mode");
      return;
    }

    List<MistTemplate> templates = collectMistTemplates(mtopPO);
    // No Mist-typed templates means nothing to wait for, so no latch is made.
    if (templates.size() <= 0) {
      return;
    }

    // 阻塞直到实时渲染回调成功或失败
    CountDownLatch latch = new CountDownLatch(1);
    // Render errors are printed and swallowed here rather than sent to the stream.
    try {
      MistRealtimeRenderer.renderTemplates(templates, timeout, new RenderCallback(latch));
    } catch (Throwable e) {
      e.printStackTrace();
    }

    try {
      // await has no timeout of its own: it returns when onSuccess or onFailure counts down, or
      // when the thread is interrupted, which is printed and then rendering is no longer waited
      // for.
      latch.await();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * Bridges renderer callbacks to the latch: onSuccess and onFailure log and release the waiting
   * thread, while onTimeout only stores the flag that isCancelled later returns.
   */
  public static class RenderCallback implements MistRealtimeRenderer.RenderCallback {

    /**
     * Starts false and is changed only by onTimeout.
     */
    boolean realtime;
    private final CountDownLatch latch;

    public RenderCallback(CountDownLatch latch) {
      this.latch = latch;
      this.realtime = false;
    }

    @Override
    public void onSuccess() {
      LogFacade.logLong("MIST", "MistRenderRealtime", Log.INFO, "refresh data 1, realtime mode success");
      latch.countDown();
    }

    @Override
    public void onFailure(String errorMsg) {
      LogFacade.logLong("MIST", "MistRenderRealtime", Log.INFO, "refresh data 1, realtime mode failed," + errorMsg);
      latch.countDown();
    }

    @Override
    public void onTimeout(boolean isCancelled) {
      realtime = isCancelled;
    }

    @Override
    public boolean isCancelled() {
      return realtime;
    }
  }

  /**
   * Keeps only non-null templates whose type is exactly "mist", keyed by template name, so two
   * entries with the same name yield one MistTemplate, the one seen later in iteration. A null
   * payload or template map gives an empty list.
   */
  @SuppressWarnings("unchecked")
  private static List<MistTemplate> collectMistTemplates(MtopPO mtopPO) {
    if (mtopPO == null || mtopPO.payload == null || mtopPO.payload.template == null) {
      return new ArrayList<>();
    }
    Map<String, MistTemplatePO> templateMap = mtopPO.payload.template;
    Map<String, MistTemplatePO> mistTemplateMap = new HashMap<>();
    for (Map.Entry<String, MistTemplatePO> entry : templateMap.entrySet()) {
      MistTemplatePO template = entry.getValue();

      if (template != null && "mist".equals(template.type)) {
        mistTemplateMap.put(template.getName(), template);
      }
    }
    List<MistTemplate> mistTemplates = new ArrayList<>();
    for (Map.Entry<String, MistTemplatePO> entry : mistTemplateMap.entrySet()) {
      if (entry.getValue() != null) {
        mistTemplates.add(entry.getValue().toMistTemplate());
      }
    }
    return mistTemplates;
  }

  /**
   * A null response still errors the stream, with empty code and message.
   */
  private static void emitFailure(MtopResponse mtopResponse, ObservableEmitter<MtopPO> e) {
    WmShopGuideLogger.reportMtopError(mtopResponse);
    e.onError(new ShopMagexException(mtopResponse != null ? mtopResponse.getRetCode() : "",
        mtopResponse != null ? mtopResponse.getRetMsg() : "", mtopResponse));
  }

  /**
   * Holds the request inputs so each subscription builds a fresh MtopRequest.
   */
  public static class MtopSubscriber implements ObservableOnSubscribe<MtopPO> {

    final private String apiName;
    final private Map<String, String> params;

    public MtopSubscriber(String apiName, Map<String, String> params) {
      this.apiName = apiName;
      this.params = params;
    }

    @Override
    public void subscribe(final ObservableEmitter<MtopPO> e) {
      MtopRequest mtopRequest = new MtopRequest();
      mtopRequest.setApiName(apiName);
      // Null or empty params leave the request data unset.
      if (params != null && !params.isEmpty()) {
        mtopRequest.setData(JSON.toJSONString(params));
      }
      mtopRequest.setVersion("1.0");
      mtopRequest.setNeedEcode(false);
      mtopRequest.setNeedSession(false);

      MtopBusiness mtopBusiness = MtopHelper.createMtopBusiness(mtopRequest);

      mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
      mtopBusiness.reqMethod(MethodEnum.POST);

      // The emitter is driven from inside these callbacks, so the thread MtopManager calls them on
      // is the one that emits and, in sync mode, blocks on rendering.
      MtopManager.syncRequest(mtopBusiness, MtopPO.class, new MtopManager.MtopCallback2() {
        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
          MtopPO mtopPO = (MtopPO) baseOutDo;
          // Realtime rendering runs before onNext, so subscribers see the page only after it ends,
          // unless the OrangeSwitches flag turns it off.
          if (!OrangeSwitches.isSyncDisabled()) {
            renderRealtime(mtopPO);
          }

          // The response goes to the error reporter on success as well as on failure.
          WmShopGuideLogger.reportMtopError(mtopResponse);
          e.onNext(mtopPO);
          e.onComplete();
        }

        @Override
        public void onFailed(int i, MtopResponse mtopResponse) {
          emitFailure(mtopResponse, e);
        }

        @Override
        public void networkError(int i, MtopResponse mtopResponse) {
          emitFailure(mtopResponse, e);
        }

        @Override
        public void requestExpired(int i, MtopResponse mtopResponse) {
          emitFailure(mtopResponse, e);
        }

        @Override
        public void sessionInvalid(int i, MtopResponse mtopResponse) {
          emitFailure(mtopResponse, e);
        }

        @Override
        public void antiBrush(int i, MtopResponse mtopResponse) {
          emitFailure(mtopResponse, e);
        }

        @Override
        public void apiLocked(int i, MtopResponse mtopResponse) {
          emitFailure(mtopResponse, e);
        }

        @Override
        public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
          emitFailure(mtopResponse, e);
        }
      });
    }
  }
}
