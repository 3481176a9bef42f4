/*
 * Fetches popup items for a pop code from a gateway endpoint and shows them as dialogs. show()
 * builds location and extra parameters on an RxJava io thread, calls the network synchronously,
 * and converts the response into TpoDialogItem entries. Callback2 can then filter those entries,
 * and the io thread blocks until each mist template marked for sync has downloaded or failed.
 * Results arrive on the main thread, where they are stored in items and loaded is set; if
 * setVisible(true) came first, hide() shows every item at once through PopupLauncher. Stage
 * timestamps measured from startTime are logged as a per-stage breakdown once a popup's callback
 * runs.
 */
package me.ele.component.pops2.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import me.ele.android.network.error.NetException;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.BaseApplication;
import me.ele.base.network.NetworkManager;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LocationUtils;
import me.ele.component.magex.footer.PopupTransformResult;
import me.ele.component.magex.render.MistRealtimeRenderer;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.component.pops2.PopupHelper;
import me.ele.component.pops2.config.PopupCallback;
import me.ele.component.pops2.config.PopupLauncher;
import me.ele.component.pops2.log.Pops2Log;
import me.ele.component.pops2.utils.PopupUtils;
import me.ele.log.LogFacade;
import me.ele.pops2.Pops2Cache;
import me.ele.service.address.AddressManager;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PopRequest2 implements PopupView {
    AddressManager addressManager;
    /**
     * Set through setVisible; when true, items are shown as soon as the request returns, and
     * show() does not register this request in Pops2Cache.
     */
    boolean showOnReady = false;
    Context context;

    String popCode;
    Map<String, Object> extraParams;
    Map<String, Object> queryParams;
    Callback2 callback;

    /**
     * Filtered result of the last successful request, written on the main thread in onNext and
     * read by hide(); null until then.
     */
    List<MistDialogUtil.TpoDialogItem> items;

    private long startTime;
    /**
     * Each mark holds milliseconds elapsed since startTime, so the marks are cumulative and
     * logTiming subtracts neighbouring marks to get per-stage durations.
     */
    private long rxQueueTime;
    private long requestTime;
    private long downloadTime;
    private long popTime;
    /**
     * Chooses the miniapp endpoint instead of the app endpoint when the gateway request is built.
     */
    private boolean miniApp = false;
    /**
     * Key under which show() registers this request in Pops2Cache; it is set via setText and is
     * empty by default, in which case nothing is cached.
     */
    private String popId = "";
    private boolean loaded = false;

    public PopRequest2(Context context, String popCode, Map<String, Object> extraParams, Map<String, Object> queryParams, Callback2 callback) {
        this.context = context;
        this.popCode = popCode;
        this.extraParams = extraParams;
        this.queryParams = queryParams;
        this.callback = callback;
    }

    public void setMiniApp(boolean miniApp) {
        this.miniApp = miniApp;
    }

    @Override
    public boolean isVisible() {
        // Reports whether a result has arrived, not whether a dialog is on screen; onNext sets it
        // and nothing in this class resets it.
        return loaded;
    }

    @Override
    public void setVisible(boolean visible) {
        showOnReady = visible;
    }

    @Override
    public void setText(String text) {
        this.popId = text;
    }

    @Override
    public void show() {
        // Caching happens only when there is a key and the items are not going to be shown
        // automatically on arrival.
        if (!TextUtils.isEmpty(popId) && !showOnReady) {
            Pops2Cache.getInstance().put(popId, this);
        }
        // Reset on every call, so repeated show() calls restart all timing marks.
        startTime = System.currentTimeMillis();
        Observable.create(new Observable.OnSubscribe<List<MistDialogUtil.TpoDialogItem>>() {
            @Override
            public void call(Subscriber<? super List<MistDialogUtil.TpoDialogItem>> subscriber) {
                // Runs on the io scheduler, so this is the delay before the work actually started.
                rxQueueTime = System.currentTimeMillis() - startTime;
                Map<String, Object> params = new HashMap<>();
                AddressManager address = getService();
                // The address text is decoded as a geohash; index 0 is used as latitude and index
                // 1 as longitude.
                double[] latLng = LocationUtils.decodeGeoHash(address.getAddressText());

                String poiId = address.getStreet();
                String poiName = address.getCityCode();
                params.put("latitude", latLng[0]);
                params.put("longitude", latLng[1]);
                params.put("poiId", poiId);
                params.put("poiName", poiName);
                params.put("cityId", address.getPhone());
                // The debug flag is sent only for debuggable builds, so release requests omit the
                // key entirely.
                if (AppUtils2.isDebuggable(BaseApplication.get())) {
                    params.put("debug", AppUtils2.isDebuggable(BaseApplication.get()));
                }
                params.put("cityId", address.getPhone());

                // extraParams are merged after the fixed keys, so an extra entry with the same
                // name, such as latitude, overrides the computed value.
                if (extraParams != null && extraParams.size() > 0) {
                    params.putAll(extraParams);
                }
                if (queryParams != null && queryParams.size() > 0) {
                    // The whole queryParams map travels as a single JSON string under one key, not
                    // as separate query parameters.
                    params.put("queryParams", JSON.toJSONString(queryParams));
                }
                LogFacade.logLong("Pops2", TAG, Log.INFO, "request page, code=" + popCode);
                // The pop code goes in as its own query parameter; the path depends only on
                // miniApp.
                GatewayRequest request = new GatewayRequest.Builder(miniApp ? "/lego/v1/open/miniapp/queryPopWindow" : "/lego/v1/app/queryTransformerPopWindow")
                        .addQueryParam("code", popCode)
                        .addQueryParams(params)
                        .setMethod(HttpMethod2.GET)
                        .setConverter(new FastJsonResponseBodyConverter(PopupTransformResult.class))
                        .build();
                NetException error = null;
                PopupTransformResult response = null;
                try {
                    // This is a blocking call, which is acceptable here only because the enclosing
                    // work runs on an io thread.
                    response = NetworkManager.getInstance().request(request, PopupTransformResult.class);
                } catch (NetException e) {
                    error = e;
                }
                requestTime = System.currentTimeMillis() - startTime;
                // A null response ends the stream through onError with whatever exception was
                // caught, and the observer below forwards it to callback.onError.
                if (response == null) {
                    LogFacade.logError("Pops2", TAG, "request back, error, response is null", error);
                    subscriber.onError(error);
                    return;
                }

                // A final copy is needed so the posted Runnable can log the response outside this
                // request path.
                final PopupTransformResult captured = response;
                TaskCoordinator.post(new Runnable() {
                    @Override
                    public void run() {
                        Pops2Log.info(TAG, "data back\n" + (captured != null ? captured.toString() : "null"));
                    }
                });

                if (response != null) {
                    List<MistDialogUtil.TpoDialogItem> items = MistDialogUtil.toDialogItemListWithScene(response, PopupHelper.mapPageTemplate(popCode), TAG + ">>" + popCode);

                    LogFacade.logLong("Pops2", TAG, Log.INFO,
                            "pop item size=" + (items != null ? items.size() : -1));

                    if (callback != null) {
                        // The filter's return value replaces the list entirely, so it decides
                        // which items get templates downloaded and which are later shown.
                        items = callback.filter(items);
                    }

                    if (items != null && items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            MistDialogUtil.TpoDialogItem item = items.get(i);
                            LogFacade.logLong("Pops2", TAG, Log.INFO,
                                    "item data:\n" + (item != null ? item.toString() : ""));
                            // Only mist items that ask for template sync, and whose template has a
                            // URL and type "mist", are downloaded before delivery.
                            if (item.isMist() && item.isTemplateSync()) {
                                MistTemplatePO mistTemplatePO = item.getMistTemplatePO();
                                if (mistTemplatePO != null && !TextUtils.isEmpty(mistTemplatePO.url)
                                        && TextUtils.equals(mistTemplatePO.type, "mist")) {
                                    // A new latch per item makes downloads run one after another,
                                    // each blocking the io thread until it finishes.
                                    final CountDownLatch latch = new CountDownLatch(1);
                                    List templates = new ArrayList<>();
                                    templates.add(mistTemplatePO.toMistTemplate());
                                    MistRealtimeRenderer.syncTemplates(templates, item.getTemplateSyncTimeout(), new MistRealtimeRenderer.RenderCallback() {

                                        // Set by onTimeout and returned from isCancelled, so the
                                        // renderer can query whether this sync was timed out.
                                        boolean timedOut = false;

                                        @Override
                                        public void onSuccess12() {
                                            latch.countDown();
                                            LogFacade.logLong("Pops2", TAG, Log.ERROR, "download mist>> success");
                                        }

                                        @Override
                                        public void onFailure(String error) {
                                            LogFacade.logLong("Pops2", TAG, Log.ERROR, "download mist>> failed:" + error);
                                            // On download failure the local templates are tried;
                                            // either way the latch is released so the remaining
                                            // items still proceed.
                                            if (PopupUtils.ensureTemplates(templates)) {
                                                Pops2Log.info(TAG, "download mist>> failed: try to load local template success, continue");
                                            } else {
                                                Pops2Log.info(TAG, "download mist>> failed: try to load local template success, may display dark page");
                                            }
                                            latch.countDown();
                                        }

                                        @Override
                                        public void onTimeout(boolean timedOut) {
                                            this.timedOut = timedOut;
                                        }

                                        @Override
                                        public boolean isCancelled() {
                                            return timedOut;
                                        }
                                    });
                                    // block until the template download has finished or failed
                                    try {
                                        latch.await();
                                    } catch (InterruptedException e) {
                                        // An interrupt only ends the wait; the loop continues with
                                        // the next item.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    // Taken after every template sync above has finished, so it covers request
                    // plus all downloads.
                    downloadTime = System.currentTimeMillis() - startTime;

                    // onNext is always followed by onCompleted on success; the error path above
                    // returns before reaching here.
                    subscriber.onNext(items);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MistDialogUtil.TpoDialogItem>>() {
                    @Override
                    public void onCompleted() {
                        LogFacade.logLong("Pops2", TAG, Log.INFO, popCode + ":request back, onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogFacade.logError("Pops2", TAG, popCode + ":request back, error, onError", e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(List<MistDialogUtil.TpoDialogItem> items) {
                        LogFacade.logLong("Pops2", TAG, Log.INFO, popCode + ":request back, size=" + (items != null ? items.size() : 0));
                        // Items are stored before the callback runs, so a callback that calls
                        // hide() sees the new list.
                        PopRequest2.this.items = items;
                        loaded = true;
                        // Automatic display happens only when setVisible(true) was called before
                        // the result arrived; otherwise the caller must trigger hide() later.
                        if (PopRequest2.this.showOnReady) {
                            PopRequest2.this.hide();
                        }
                        if (callback != null) {
                            callback.onSuccess(items);
                        }
                    }
                });
    }

    @Override
    public void hide() {
        // Shows every stored item in list order; a null or empty list shows nothing.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                showPop(context, items.get(i), popCode);
            }
        }
    }

    /**
     * Each item reports back through its own PopupCallback, so with several items popTime is
     * overwritten and the timing is logged once per displayed item.
     */
    public void showPop(Context context, final MistDialogUtil.TpoDialogItem item, String scene) {
        PopupLauncher.showDialogItem(context, item, scene, new PopupCallback() {
            @Override
            public void execute() {
                popTime = System.currentTimeMillis() - startTime;
                logTiming();
            }
        });
    }

    /**
     * For marks rxQueue=20, request=320, download=500, pop=650, the row reads 650|20|300|180|150:
     * total, queue, request minus queue, download minus request, pop minus download.
     */
    private void logTiming() {
        LogFacade.logLong("Pops2", TAG, Log.INFO, popCode + "[" + PopupHelper.mapPageTemplate(popCode) + "]," +
                "Time Cost:" + '\n' +
                "|----All----|rx queue|request data|download mist|pop queue|" + '\n' +
                "|" +
                popTime + "|" +
                rxQueueTime + "|" +
                (requestTime - rxQueueTime) + "|" +
                (downloadTime - requestTime) + "|" +
                (popTime - downloadTime) + "|" + '\n'
        );
    }

    /**
     * Looked up lazily on first use and kept for later calls.
     */
    private AddressManager getService() {
        if (addressManager == null) {
            addressManager = BaseApplication.getInstance(AddressManager.class);
        }
        return addressManager;
    }

    /**
     * filter runs on the io thread before any template download, while onError and onSuccess run
     * on the main thread.
     */
    public interface Callback2 {
        List<MistDialogUtil.TpoDialogItem> filter(List<MistDialogUtil.TpoDialogItem> input);

        void onError(Throwable error);

        void onSuccess(List<MistDialogUtil.TpoDialogItem> output);
    }

    public static final String TAG = "Pops2Request";
}
