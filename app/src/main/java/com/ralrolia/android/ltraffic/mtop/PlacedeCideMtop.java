package com.ralrolia.android.ltraffic.mtop;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.ralrolia.android.ltraffic.mtop.model.PlacedeCide;
import com.ralrolia.android.ltraffic.mtop.request.PlacedeCideRequest;
import com.ralrolia.android.ltraffic.util.AnswerUtil;
import com.ralrolia.android.ltraffic.util.EasyConfigUtil;
import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.flowcustoms.afc.utils.AfcUtils;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.LogUtil2;
import me.ele.service.account.AccountComponent;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class PlacedeCideMtop {

    /**
     * Checked at the top of every method here: when AndroidInstantRuntime.support reports the
     * given key, the call goes to ipc$dispatch with the arguments packed into an array, and the
     * body below is skipped.
     */
    private static transient IpChange $ipChange;

    public static final String TAG = "PlacedeCideMtop";

    /**
     * Returns the single eagerly created instance, so every caller shares the queue and state flag
     * below.
     */
    public static PlacedeCideMtop getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94476")) {
            return (PlacedeCideMtop) ipChange.ipc$dispatch("94476", new Object[0]);
        }
        return instance;
    }

    /**
     * Receives the resolved launch link, always on the main thread because callbackLaunchLink
     * posts it through mHandler.
     */
    public interface PlacedeCideCallback {
        void Callback(String launchLink);
    }

    /**
     * Set when sendRequestFinger starts a request. clearData measures its timeout from it, and the
     * listener reports elapsed time against it.
     */
    private long startRequestTime;
    /**
     * True from a successful compareAndSet in sendRequestFinger or sendRequestFinger222 until the
     * getlaunchLink worker finishes. While it is false, getlaunchLink answers with the default at
     * once and blockQueueAdd drops results.
     */
    private AtomicBoolean isAvailableState = new AtomicBoolean();
    /**
     * Capacity is one, so offer fails while a value is already waiting; only the first result of a
     * cycle is kept until it is taken or cleared.
     */
    private final ArrayBlockingQueue<String> mBlockQueue = new ArrayBlockingQueue<>(1);
    private static final String DEFAULT_VALUE = "empty_placede_data";
    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread produced the
     * link.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private static final PlacedeCideMtop instance = new PlacedeCideMtop();

    private PlacedeCideMtop() {
    }

    /**
     * Posts instead of calling directly, so the callback runs on the main thread after the current
     * message. A null callback is ignored there.
     */
    private void callbackLaunchLink(final PlacedeCideCallback callback,final String launchLink) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94469")) {
            ipChange.ipc$dispatch("94469", new Object[]{this, callback, launchLink});
        } else {
            mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "94446")) {
                        ipChange.ipc$dispatch("94446", new Object[]{this});
                    } else if (callback != null) {
                        callback.Callback(launchLink);
                    }
                }
            });
        }
    }

    /**
     * Uses EasyConfigUtil.timeoutFacadeService as perTime.
     */
    public void getlaunchLink(final String defaultValue, final PlacedeCideCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94479")) {
            ipChange.ipc$dispatch("94479", new Object[]{this, defaultValue, callback});
            return;
        }
        getlaunchLink(defaultValue, callback, EasyConfigUtil.timeoutFacadeService());
    }

    /**
     * Same as getlaunchLink, but perTime comes from EasyConfigUtil.timeoutFacadeHomeService.
     */
    public void getlaunchLinkHome(final String defaultValue, final PlacedeCideCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94483")) {
            ipChange.ipc$dispatch("94483", new Object[]{this, defaultValue, callback});
            return;
        }
        getlaunchLink(defaultValue, callback, EasyConfigUtil.timeoutFacadeHomeService());
    }

    /**
     * perTime is a budget in milliseconds counted from startRequestTime, not from this call. This
     * must follow sendRequestFinger in the same cycle; otherwise isAvailableState is false and the
     * default comes back at once. The calling thread needs a Looper, because clearData creates a
     * Handler on it.
     */
    public void getlaunchLink(final String defaultValue, final PlacedeCideCallback callback, long perTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94481")) {
            ipChange.ipc$dispatch("94481", new Object[]{this, defaultValue, callback, new Long(perTime)});
            return;
        }
        AnswerUtil.reportAnswersLaunchLink("starting", defaultValue);
        LogUtil2.verbose(TAG, "getlaunchLink: " + System.currentTimeMillis()+", isAvailableState.get(): "+isAvailableState.get());
        // With the facade service switched off no request was sent, so the default is returned
        // without waiting.
        if (!EasyConfigUtil.useFacadeService()) {
            callbackLaunchLink(callback, defaultValue);
            return;
        }
        // Covers two cases: no request was started, or an earlier call already consumed the cycle.
        if (!isAvailableState.get()) {
            LogUtil2.verbose(TAG, "getlaunchLink: isAvailableState time start: " + System.currentTimeMillis()+", isAvailableState.get(): "+isAvailableState.get());
            AnswerUtil.reportAnswersError("PlacedeCideMtop","getlaunchLink","isAvailableState is false");
            callbackLaunchLink(callback, defaultValue);
            return;
        }
        Thread thread = new Thread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "94545")) {
                    ipChange.ipc$dispatch("94545", new Object[]{this});
                    return;
                }
                LogUtil2.verbose(TAG, "getlaunchLink: run time start: " + System.currentTimeMillis()+", defaultValue: "+defaultValue);
                // Kept if the take is interrupted, or if it yields the default marker or any value
                // without the app scheme.
                String launchLink = defaultValue;
                try {
                    // Blocks until a listener offers a value or clearData interrupts this thread.
                    String takenLink = mBlockQueue.take();
                    // only a real app link replaces the default value
                    if (!TextUtils.isEmpty(takenLink) && takenLink.contains("eleme://")) {
                        AnswerUtil.reportAnswersLaunchLink("endpage",takenLink);
                        launchLink = takenLink;
                    }
                } catch (InterruptedException e1) {
                    LogUtil2.verbose(TAG, "getlaunchLink InterruptedException: time   end: " + System.currentTimeMillis());
                }
                LogUtil2.verbose(TAG, "getlaunchLink: time   end: " + System.currentTimeMillis() + " , mBlockQueue" + mBlockQueue.toString() + mBlockQueue.hashCode() + ", launchLink: " + launchLink);
                // Closes the cycle: blockQueueAdd drops later responses, and sendRequestFinger can
                // start a new request.
                PlacedeCideMtop.this.isAvailableState.set(false);
                callbackLaunchLink(callback,launchLink);
            }
        }, TAG);
        thread.start();
        // Set right after the worker starts, so the timeout is armed even if no response ever
        // arrives.
        clearData(thread, perTime);
    }

    /**
     * The delay is perTime minus the time already spent since the request started. For example,
     * perTime 1500 with the request at t=1000 and this call at t=1400 gives 1500-400=1100 ms,
     * firing at t=2500. If more than perTime has passed, the delay is negative, and Handler treats
     * that as zero.
     */
    private void clearData(final Thread thread, long perTime) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "94472")) {
            // new Handler() binds to the calling thread's Looper and throws if that thread has
            // none.
            new Handler().postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "94512")) {
                        ipChange.ipc$dispatch("94512", new Object[]{this});
                        return;
                    }
                    LogUtil2.verbose(TAG, "interrupt postAtTime : " + System.currentTimeMillis());
                    // Interrupting a worker that is still in take makes it fall back to the
                    // default. If the worker already finished, the interrupt does not change its
                    // result.
                    thread.interrupt();
                    // Drops any value that arrived after the worker stopped waiting, so the next
                    // cycle cannot take it.
                    mBlockQueue.clear();
                }
            },  perTime - (System.currentTimeMillis()-startRequestTime));
        } else {
            ipChange.ipc$dispatch("94472", new Object[]{this, thread, new Long(perTime)});
        }
    }

    /**
     * Starts a request only when the facade service is on and the link is a redirect link, and
     * only one at a time.
     */
    public void sendRequestFinger(final Context context, final String launchLink) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94487")) {
            ipChange.ipc$dispatch("94487", new Object[]{this, context, launchLink});
            return;
        }
        // Reported before any check, so the configuration is recorded even when no request
        // follows.
        AnswerUtil.reportAnswersConfig(EasyConfigUtil.useFacadeService()?1:0, launchLink);
        if (!EasyConfigUtil.useFacadeService()) return;
        if (!LTrafficUtil.isRedirectLinkLaunch(Uri.parse(launchLink))) return;
        // Atomic false-to-true switch. If a cycle is still open, this call reports an error and
        // returns without sending anything.
        if (!isAvailableState.compareAndSet(false, true)) {
            AnswerUtil.reportAnswersError("PlacedeCideMtop","sendRequestFinger","isAvailableState is true");
            return;
        }
        final Uri launchLinkUri = Uri.parse(launchLink);
        startRequestTime = System.currentTimeMillis();
        LogUtil2.verbose(TAG, "sendRequestFinger: " + "time start： "+startRequestTime + ", launchLink: " + launchLink);

        PlacedeCideRequest placedeCideRequest = new PlacedeCideRequest();
        placedeCideRequest.launchLink = launchLink;
        // The user id is sent only when an account component is registered; otherwise that field
        // stays unset.
        AccountComponent component = BaseApplication.getInstance(AccountComponent.class);
        if (component != null) {
            placedeCideRequest.eleUserId = component.getUserId();
            LogUtil2.verbose(TAG, "sendRequestFinger: " + "eleUserId： "+component.getUserId());
        }
        placedeCideRequest.isNewInstall = AfcUtils.checkIfFirstTime(context);

        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), placedeCideRequest);
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "94522")) {
                    ipChange.ipc$dispatch("94522", new Object[]{this, new Integer(i), mtopResponse, baseOutDo, obj});
                    return;
                }
                long val = System.currentTimeMillis();
                // Used only for logging and reporting. It is the field URL when the response is a
                // PlacedeCide with non-null data at both levels and a non-empty URL, and an empty
                // string otherwise.
                String value = baseOutDo instanceof PlacedeCide ? ((PlacedeCide) baseOutDo).getData() != null && ((PlacedeCide) baseOutDo).getData().getData() != null
                        && !TextUtils.isEmpty(((PlacedeCide) baseOutDo).getData().getData().getFieldUrl()) ? ((PlacedeCide) baseOutDo).getData().getData().getFieldUrl() : ""
                        : "";
                String eagleeyeIdStr = "";
                // Any missing header, empty list or null along the chain lands in the catch and
                // leaves the id empty.
                try {
                    eagleeyeIdStr = mtopResponse.getHeaderFields().get("x-eagleeye-id").get(0);
                } catch (Exception e) {
                }
                LogUtil2.verbose(TAG, "sendRequestFinger onSuccess: " + "time : " + System.currentTimeMillis() + ", value = " + (PlacedeCideMtop.this.isAvailableState.get() ? "1" : "0") + ", mtopResponse = " + value +", eagleeyeId = "+eagleeyeIdStr+ ", ruquesttime = "+(val-startRequestTime)+", host = "+launchLinkUri.getHost());
                // The state flag is reported as 1 while the cycle is still open and 0 once a
                // worker has closed it, which marks a response that came too late to be used.
                AnswerUtil.reportAnswersRequest(PlacedeCideRequest.API_NAME, true, EasyConfigUtil.timeoutFacadeService(), PlacedeCideMtop.this.isAvailableState.get()?1:0,value, val-startRequestTime, launchLinkUri.getHost(), eagleeyeIdStr);
                if (baseOutDo instanceof PlacedeCide) {
                    PlacedeCide placedeCide = (PlacedeCide) baseOutDo;
                    if (placedeCide.getData() != null) {
                        if (placedeCide.getData() != null && placedeCide.getData().getData() != null && !TextUtils.isEmpty(placedeCide.getData().getData().getFieldUrl())) {
                            // Returning here skips the default marker, so a successful response
                            // offers one value, either the URL or the marker.
                            PlacedeCideMtop.this.blockQueueAdd(placedeCide.getData().getData().getFieldUrl());
                            LogUtil2.verbose(TAG, "onSuccess: time : " + " " + System.currentTimeMillis() + " , FieldUrl : " + placedeCide.getData().getData().getFieldUrl() + " , mBlockQueue" + mBlockQueue.hashCode() + mBlockQueue.toString());
                            return;
                        }
                    }
                }
                // Reached for any other response type or an empty URL, so a waiting worker is
                // released instead of being left to time out.
                PlacedeCideMtop.this.blockQueueAddDefault();
            }

            public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "94532")) {
                    ipChange.ipc$dispatch("94532", new Object[]{this, new Integer(i), mtopResponse, obj});
                    return;
                }
                long val = System.currentTimeMillis();
                String eagleeyeIdStr = "";
                try {
                    eagleeyeIdStr = mtopResponse.getHeaderFields().get("x-eagleeye-id").get(0);
                } catch (Exception e) {
                }
                LogUtil2.verbose(TAG, "sendRequestFinger onSystemError: time" + val + ", value = " + (PlacedeCideMtop.this.isAvailableState.get() ? "1" : "0") + ", mtopResponse = " + mtopResponse.getDataJsonObject().toString() +", eagleeyeId = "+eagleeyeIdStr+ ", ruquesttime = "+(val-startRequestTime)+", host = "+launchLinkUri.getHost());
                // Releases a waiting worker with the default marker, so it resolves to its default
                // value without waiting for the timeout.
                PlacedeCideMtop.this.blockQueueAddDefault();
                AnswerUtil.reportAnswersRequest(PlacedeCideRequest.API_NAME, false, EasyConfigUtil.timeoutFacadeService(), 0, mtopResponse.getDataJsonObject().toString(), val-startRequestTime, launchLinkUri.getHost(), eagleeyeIdStr);
            }

            public void onError(int i, MtopResponse mtopResponse, Object obj) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "94515")) {
                    ipChange.ipc$dispatch("94515", new Object[]{this, new Integer(i), mtopResponse, obj});
                    return;
                }
                long val = System.currentTimeMillis();
                String eagleeyeIdStr = "";
                try {
                    eagleeyeIdStr = mtopResponse.getHeaderFields().get("x-eagleeye-id").get(0);
                } catch (Exception e) {
                }
                LogUtil2.verbose(TAG, "sendRequestFinger onError: " + "time : " + System.currentTimeMillis() + ", value = " + (PlacedeCideMtop.this.isAvailableState.get() ? "1" : "0") +", eagleeyeId = "+eagleeyeIdStr+ ", ruquesttime = "+(val-startRequestTime)+", host = "+launchLinkUri.getHost());
                AnswerUtil.reportAnswersRequest(PlacedeCideRequest.API_NAME, false, EasyConfigUtil.timeoutFacadeService(), 0, mtopResponse.getDataJsonObject().toString(), val-startRequestTime, launchLinkUri.getHost(), eagleeyeIdStr);
                // Same release as in onSystemError: the worker gets the marker and keeps its
                // default value.
                PlacedeCideMtop.this.blockQueueAddDefault();
            }
        }).startRequest(PlacedeCide.class);
    }

    /**
     * Goes through blockQueueAdd, so the marker is also dropped when the cycle is closed.
     */
    private void blockQueueAddDefault() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "94465")) {
            blockQueueAdd(DEFAULT_VALUE);
        } else {
            ipChange.ipc$dispatch("94465", new Object[]{this});
        }
    }

    /**
     * offer never blocks. When the slot is full or the cycle is closed, the value is discarded.
     */
    private void blockQueueAdd(String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "94458")) {
            if (isAvailableState.get()) {
                mBlockQueue.offer(msg);
            }
        } else {
            ipChange.ipc$dispatch("94458", new Object[]{this, msg});
        }
    }

    /**
     * Opens a cycle like sendRequestFinger but sends no request. A runnable on a new HandlerThread
     * offers the default marker, so a worker in getlaunchLink resolves to its default value.
     * Unlike sendRequestFinger, it skips the redirect-link check and does not set
     * startRequestTime.
     */
    public void sendRequestFinger222(final Context context, final String launchLink) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94497")) {
            ipChange.ipc$dispatch("94497", new Object[]{this, context, launchLink});
            return;
        }
        if (!EasyConfigUtil.useFacadeService())
            return;

        if (!isAvailableState.compareAndSet(false, true)) {
            AnswerUtil.reportAnswersError("PlacedeCideMtop","sendRequestFinger","isAvailableState is true");
            return;
        }
        HandlerThread handlerThread = new HandlerThread("sendRequestFinger");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        handler.postAtTime(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "94558")) {
                    ipChange.ipc$dispatch("94558", new Object[]{this});
                } else {
                    // Only logged; the value actually offered is the default marker.
                    String string = "url1";
                    LogUtil2.verbose(TAG, "onSuccess: " + "time :  " + System.currentTimeMillis() + " , FieldUrl : " + string + " , mBlockQueue" + mBlockQueue.hashCode() + " ; " + mBlockQueue.toString());
                    PlacedeCideMtop.this.blockQueueAddDefault();
                }
            }
        }, 800);
    }
}
