/*
 * Polls stage group-buy data for one live room at a fixed interval. Each poll is either an MTOP
 * business request or a plain GET to a CDN URL made of a base plus the live id, as chosen by the
 * step-groupon request type in TaoLiveConfig. start sends the first request and queues
 * MSG_CDN_CIRCLE on mHandler, and each handled tick sends another request and queues the next tick
 * until reset or onDestroy removes it. Both request paths deliver a parsed StageCDNData to
 * mHandler as a 10001 message, so filtering, delay updates and event posting happen on the
 * handler's thread. Failures on either path are only recorded through TrackUtils.
 */
package com.taobao.taolive.room.business.stagegroup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import anetwork.channel.Network;
import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class StageGroupDataManager implements Handler.Callback, INetworkListener {
    /**
     * Fallback base used by start when TaoLiveConfig gives no CDN URL; exeCdnRequest appends the
     * live id directly after it.
     */
    private static final String DEFAULT_CDN_URL = "http://cdn.example/groupBuy/common/";
    /**
     * The what code of a polling tick; handleMessage sends one request per tick and queues the
     * next one.
     */
    private static final int MSG_CDN_CIRCLE = 100000;
    /**
     * The what code of a parsed StageCDNData result; senders and handleMessage use the literal
     * 10001 rather than this constant.
     */
    private static final int MSG_CDN_RESULT = 10001;
    private static transient IpChange $ipChange = null;
    /**
     * Last-resort poll interval in milliseconds, used when neither the given delay nor the
     * configured interval is usable.
     */
    private static final int TIME_CDN_CIRCLE = 5000;
    private Context mContext;
    /**
     * Poll interval in milliseconds, also used to derive the CDN timeouts; a matching result with
     * refresh set replaces it.
     */
    private int mDelayTime;
    private Handler mHandler;
    /**
     * Live id being polled; it is empty after reset, and results whose liveId differs from it are
     * dropped.
     */
    private String mLiveId;
    private PollGroupActivityLiveBusiness mPollGroupActivityLiveBusiness;
    /**
     * Request type read at start, either "mtop" or "cdn"; any other value means no request is sent
     * and no tick is queued.
     */
    private String mStepGrouponReqType;
    private String url = "";
    /**
     * The CDN request in flight; it is cancelled before a new one is sent and on reset.
     */
    private Future<Response> future;
    private Network network;

    static {
        ReportUtil.addClassCallTime(953906467);
        ReportUtil.addClassCallTime(-1043440182);
        ReportUtil.addClassCallTime(-797454141);
    }

    /**
     * Collects the body of one CDN request and turns a successful parse into a 10001 message. A
     * new instance is made per request, so bodies of different requests never mix in bos.
     */
    public class NetCallback implements NetworkCallBack.FinishListener, NetworkCallBack.ProgressListener, NetworkCallBack.ResponseCodeListener {
        private static transient IpChange $ipChange = null;
        /**
         * Body bytes received so far; it stays null until the first non-empty chunk arrives.
         */
        ByteArrayOutputStream bos;

        static {
            ReportUtil.addClassCallTime(1115292385);
            ReportUtil.addClassCallTime(-501869850);
            ReportUtil.addClassCallTime(1776397793);
            ReportUtil.addClassCallTime(-324998464);
        }

        private NetCallback() {
        }

        @Override // anetwork.channel.NetworkCallBack.ResponseCodeListener
        public boolean onResponseCode(int i, Map<String, List<String>> map, Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "93303")) {
                return ((Boolean) ipChange.ipc$dispatch("93303", new Object[]{this, Integer.valueOf(i), map, obj})).booleanValue();
            }
            // Returns false for every response code and keeps no header data.
            return false;
        }

        @Override // anetwork.channel.NetworkCallBack.ProgressListener
        public void onDataReceived(NetworkEvent.ProgressEvent progressEvent, Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "93287")) {
                ipChange.ipc$dispatch("93287", new Object[]{this, progressEvent, obj});
            } else if (progressEvent != null && progressEvent.getSize() > 0) {
                if (this.bos == null) {
                    // getTotal only sets the initial capacity; the stream grows if more bytes
                    // arrive.
                    this.bos = new ByteArrayOutputStream(progressEvent.getTotal());
                }
                this.bos.write(progressEvent.getBytedata(), 0, progressEvent.getSize());
            }
        }

        @Override // anetwork.channel.NetworkCallBack.FinishListener
        public void onFinished(NetworkEvent.FinishEvent finishEvent, Object obj) {
            String str;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "93290")) {
                ipChange.ipc$dispatch("93290", new Object[]{this, finishEvent, obj});
                return;
            }
            // str is the error code reported on failure: the HTTP code, "0" when there is no
            // event, or the exception text if parsing throws.
            if (finishEvent != null) {
                str = "" + finishEvent.getHttpCode();
            } else {
                str = "0";
            }
            if (finishEvent != null && finishEvent.getHttpCode() == 200) {
                ByteArrayOutputStream byteArrayOutputStream = this.bos;
                if (byteArrayOutputStream != null) {
                    try {
                        // ByteArrayOutputStream.toString decodes with the platform default
                        // charset.
                        String body = byteArrayOutputStream.toString();
                        this.bos.close();
                        StageCDNData stageCDNData = JSON.parseObject(body, StageCDNData.class);
                        if (stageCDNData != null) {
                            Message message = new Message();
                            message.what = 10001;
                            message.obj = stageCDNData;
                            // The result goes through mHandler so that handleMessage checks and
                            // posts it on the handler's thread.
                            StageGroupDataManager.this.mHandler.sendMessage(message);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        str = "" + e.toString();
                    } finally {
                        // Runs on every exit from the try, including the early return, so the
                        // stream is dropped once the body has been read.
                        this.bos = null;
                    }
                }
            }
            // Reached for a non-200 code, a missing body, a null parse result or a parse
            // exception, and each of these ends in one cdnFailed call with type "cdn".
            try {
                if (this.bos != null) {
                    this.bos.close();
                }
            } catch (Exception e2) {
                this.bos = null;
            }
            StageGroupDataManager.this.cdnFailed(str, "cdn");
        }
    }

    /**
     * Must run on a thread with a Looper, because initHandler builds a Handler bound to the
     * current thread's Looper.
     */
    public StageGroupDataManager(Context context) {
        this.mContext = context;
        // The configured interval is in seconds: 3 gives 3000 ms, while 0 fails the 1000 check and
        // falls back to 5000.
        this.mDelayTime = getCDNDelayTime(TaoLiveConfig.getStageGroupCdnLoopInterval() * 1000);
        initCdn();
        initHandler();
    }

    public void start(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93394")) {
            ipChange.ipc$dispatch("93394", new Object[]{this, str});
        } else if (!TextUtils.isEmpty(str) && !str.equals(this.mLiveId) && TaoLiveConfig.enableStepGroupon()) {
            this.url = TaoLiveConfig.getStageGroupCdnUrl();
            if (TextUtils.isEmpty(this.url)) {
                this.url = DEFAULT_CDN_URL;
            }
            // reset drops queued ticks and the old CDN request, and it also blanks mLiveId, so the
            // new id must be assigned after it.
            reset();
            this.mLiveId = str;
            this.mStepGrouponReqType = TaoLiveConfig.getStepGrouponReqType();
            // The first request goes out now and the first tick follows after mDelayTime;
            // handleMessage repeats the same pair on each tick.
            if ("mtop".equals(this.mStepGrouponReqType)) {
                exeMTOPRequest();
                Handler handler = this.mHandler;
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_CDN_CIRCLE, (long) this.mDelayTime);
                }
            } else if ("cdn".equals(this.mStepGrouponReqType)) {
                exeCdnRequest();
                Handler handler2 = this.mHandler;
                if (handler2 != null) {
                    handler2.sendEmptyMessageDelayed(MSG_CDN_CIRCLE, (long) this.mDelayTime);
                }
            }
        }
    }

    /**
     * A delay of at least 1000 ms is returned unchanged. A smaller one is replaced by the
     * configured interval in seconds times 1000, or by TIME_CDN_CIRCLE when that interval is below
     * 1. For example, a server delay of 500 with a configured 2 gives 2000.
     */
    private int getCDNDelayTime(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93381")) {
            return ((Integer) ipChange.ipc$dispatch("93381", new Object[]{this, Integer.valueOf(i)})).intValue();
        } else if (i >= 1000) {
            return i;
        } else {
            int stageGroupCdnLoopInterval = TaoLiveConfig.getStageGroupCdnLoopInterval();
            return stageGroupCdnLoopInterval >= 1 ? stageGroupCdnLoopInterval * 1000 : TIME_CDN_CIRCLE;
        }
    }

    private void initCdn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93383")) {
            ipChange.ipc$dispatch("93383", new Object[]{this});
        } else {
            // Built once here; onDestroy sets it to null, and exeCdnRequest then sends nothing.
            this.network = new DegradableNetwork(this.mContext);
        }
    }

    private void exeMTOPRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93380")) {
            ipChange.ipc$dispatch("93380", new Object[]{this});
            return;
        }
        // Created on the first MTOP request and reused for every later tick.
        if (this.mPollGroupActivityLiveBusiness == null) {
            this.mPollGroupActivityLiveBusiness = new PollGroupActivityLiveBusiness(this);
        }
        this.mPollGroupActivityLiveBusiness.pollGroupActivityLive(this.mLiveId);
    }

    private void exeCdnRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93378")) {
            ipChange.ipc$dispatch("93378", new Object[]{this});
            return;
        }
        // Only one CDN request is kept in flight, so one still running from the previous tick is
        // cancelled first.
        Future<Response> future2 = this.future;
        if (future2 != null) {
            future2.cancel(true);
        }
        // With no base URL or no live id nothing is sent, but the caller still queues the next
        // tick.
        if (!TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(this.mLiveId)) {
            String str = this.url + this.mLiveId;
            Request requestImpl = new RequestImpl(str);
            requestImpl.setMethod("GET");
            requestImpl.setCharset("UTF-8");
            requestImpl.setFollowRedirects(false);
            requestImpl.setRetryTime(0);
            // Timeouts stay 400 ms under the poll interval so a request can end before the next
            // tick cancels it. Since mDelayTime is at least 1000, they are never below 600, and
            // with the 5000 ms default each is 4600 ms.
            requestImpl.setConnectTimeout(this.mDelayTime - 400);
            requestImpl.setReadTimeout(this.mDelayTime - 400);
            Network network2 = this.network;
            if (network2 != null) {
                // asyncSend returns at once, and the body and outcome arrive in the new
                // NetCallback.
                this.future = network2.asyncSend(requestImpl, null, null, new NetCallback());
            }
        }
    }

    private void initHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93385")) {
            ipChange.ipc$dispatch("93385", new Object[]{this});
        } else {
            // Handler(Callback) binds to the current thread's Looper and routes every message to
            // handleMessage.
            this.mHandler = new Handler(this);
        }
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93382")) {
            return ((Boolean) ipChange.ipc$dispatch("93382", new Object[]{this, message})).booleanValue();
        }
        int i = message.what;
        if (i == 10001) {
            if (!(message.obj instanceof StageCDNData)) {
                return false;
            }
            StageCDNData stageCDNData = (StageCDNData) message.obj;
            // A result is used only if it names the room now polled and has refresh set; otherwise
            // it is dropped and the delay stays unchanged.
            if (!TextUtils.isEmpty(this.mLiveId) && this.mLiveId.equals("" + stageCDNData.liveId) && stageCDNData.refresh) {
                // The new delay applies from the next queued tick; the tick already queued keeps
                // its old delay.
                this.mDelayTime = getCDNDelayTime((int) stageCDNData.delay);
                TBLiveEventCenter.getInstance().postEvent("om.taobao.taolive.room.stage.group.cdn.data", (StageCDNData) message.obj);
            }
            // Every branch returns false, so the Handler's own handleMessage is also called.
            return false;
        } else if (i != 100000) {
            return false;
        } else {
            // Each tick sends one request of the type chosen at start and queues the next tick, so
            // the loop runs until reset removes the queued message.
            if ("mtop".equals(this.mStepGrouponReqType)) {
                exeMTOPRequest();
                Handler handler = this.mHandler;
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_CDN_CIRCLE, (long) this.mDelayTime);
                }
            } else if ("cdn".equals(this.mStepGrouponReqType)) {
                exeCdnRequest();
                Handler handler2 = this.mHandler;
                if (handler2 != null) {
                    handler2.sendEmptyMessageDelayed(MSG_CDN_CIRCLE, (long) this.mDelayTime);
                }
            }
            return false;
        }
    }

    /**
     * Clears the current id, removes every queued message on mHandler (pending ticks and
     * undelivered results alike) and cancels the CDN request in flight.
     */
    private void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93392")) {
            ipChange.ipc$dispatch("93392", new Object[]{this});
            return;
        }
        this.mLiveId = "";
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Future<Response> future2 = this.future;
        if (future2 != null) {
            future2.cancel(true);
            this.future = null;
        }
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93386")) {
            ipChange.ipc$dispatch("93386", new Object[]{this});
            return;
        }
        reset();
        // mHandler is kept, so a later start still polls over MTOP, but CDN ticks send nothing
        // once network is null.
        this.network = null;
    }

    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
    public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93389")) {
            ipChange.ipc$dispatch("93389", new Object[]{this, Integer.valueOf(i), netResponse, netBaseOutDo, obj});
            return;
        }
        // Only the poll response type is handled; its data takes the same 10001 path as CDN
        // results.
        if (netBaseOutDo instanceof MtopMediaplatformLivePollGroupActivityLiveResponse) {
            StageCDNData data = ((MtopMediaplatformLivePollGroupActivityLiveResponse) netBaseOutDo).getData();
            if (data != null) {
                Message message = new Message();
                message.what = 10001;
                message.obj = data;
                // mHandler is always set in the constructor, so it is used here without a null
                // check.
                this.mHandler.sendMessage(message);
            }
        }
    }

    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
    public void onError(int i, NetResponse netResponse, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93387")) {
            ipChange.ipc$dispatch("93387", new Object[]{this, Integer.valueOf(i), netResponse, obj});
        } else if (netResponse != null) {
            // The MTOP return code is recorded as the error code; polling goes on, because the
            // next tick is already queued.
            cdnFailed(netResponse.getRetCode(), "mtop");
        } else {
            cdnFailed("onError", "mtop");
        }
    }

    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
    public void onSystemError(int i, NetResponse netResponse, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93391")) {
            ipChange.ipc$dispatch("93391", new Object[]{this, Integer.valueOf(i), netResponse, obj});
        } else if (netResponse != null) {
            cdnFailed(netResponse.getRetCode(), "mtop");
        } else {
            cdnFailed("onSystemError", "mtop");
        }
    }

    /**
     * Only records a tracking event with the error code and the request type ("cdn" or "mtop");
     * nothing is retried and no state changes here.
     */
    private void cdnFailed(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93375")) {
            ipChange.ipc$dispatch("93375", new Object[]{this, str, str2});
            return;
        }
        TrackUtils.trackBtnWithExtras("stageCdnFail", "errorCode=" + str, "type=" + str2);
    }
}
