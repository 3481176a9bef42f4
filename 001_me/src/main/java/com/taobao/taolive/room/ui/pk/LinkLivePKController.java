/*
 * Runs the link-live PK overlay for a viewer. updateSEIStatus receives each status model and, when
 * the status string changes, posts a message to a private HandlerThread. That handler runs the
 * pre-start countdown, start animation, progress, countdown and result frames, and switches to the
 * Activity's UI thread with runOnUiThread before touching views. One PKInfoBusiness sends all PK
 * requests, and the shared pkInfoBusinessListener stores the game model and config, forwards favor
 * and cart replies as assist events, and drives result polling through MSG_GET_PK_RESULT. The
 * constructor calls init, so the handler and event registration exist at once. initView must
 * inflate mContainer before any frame is built, because every frame looks up its ViewStub inside
 * it.
 */
package com.taobao.taolive.room.ui.pk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.R;
import com.taobao.taolive.room.business.linklive.BBConnectingModel;
import com.taobao.taolive.room.business.pk.PKFavorCartResponse;
import com.taobao.taolive.room.business.pk.PKFavorCartResponseData;
import com.taobao.taolive.room.business.pk.PKGameConfig;
import com.taobao.taolive.room.business.pk.PKGameModel;
import com.taobao.taolive.room.business.pk.PKGameResultModel;
import com.taobao.taolive.room.business.pk.PKGameStatusModel;
import com.taobao.taolive.room.business.pk.PKInfoBusiness;
import com.taobao.taolive.room.business.pk.PKInfoModel;
import com.taobao.taolive.room.business.pk.PKInfoResponse;
import com.taobao.taolive.room.business.pk.PKInfoResponseData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 连麦PK
 *
 */
public class LinkLivePKController implements IEventObserver, IPKViewLifeCycle {
    /**
     * Message codes for mHandler; handleMessage checks each one in turn. MSG_GET_PK_RESULT drives
     * result polling, and MSG_PK_SHOW_PK_RESULT is the only code that carries a payload in
     * msg.obj.
     */
    private static final int MSG_COUNT_DOWN_BEFORE_START = 0x01;
    private static final int MSG_PK_START = 0x02;
    private static final int MSG_PK_HIDE_ANIMATION = 0x03;
    private static final int MSG_PK_END = 0x04;
    private static final int MSG_GET_PK_RESULT = 0x05;
    private static final int MSG_START_PK_ANIMATION = 0x06;
    private static final int MSG_PK_HIDE_PK_RESULT = 0x07;
    private static final int MSG_PK_ALREADY_WITH_ANIMATION = 0x08;
    private static final int MSG_PK_SHOW_PK_RESULT = 0x09;
    /**
     * Cap on result polling attempts, counted in pkResultRequestTime; once reached,
     * requestPkResult shows a failure toast and stops rescheduling.
     */
    private static final int MAX_REQUEST_TIME = 30;
    private Context mContext;
    private PKGameModel mPkGameModel;
    /**
     * Status strings copied from the status model: updateSEIStatus treats "1" as the pre-start
     * countdown, "2" as the running match and "3" as ended. In onEvent, mPkType "1" counts cart
     * adds and "2" counts favors.
     */
    private String mPkId, mPKStatus, mPkType;
    /**
     * Remaining time in seconds as sent in the status model; every timer multiplies it by 1000.
     */
    private long mPkRemainingTime;
    private BBConnectingModel mBBConnectingModel;
    private PKStartAnimFrame pkStartAnimFrame;
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    private ImageView pkCountDownView;
    private PKCountDownTimer beforeBeginDownTimer;
    private PKCountDownTimer pkCountDownTimer;
    private int[] countDownResId;
    /**
     * True from the first tick of the match timer until its onFinish; while true, processPkResult
     * keeps deferring the result by one second.
     */
    private boolean isPkCounting = false;

    private PKInfoBusiness pkInfoBusiness;

    /**
     * Keys are pk ids whose assist reply came back with overLimit; once an id is present, cart and
     * favor events for that pk neither publish nor animate. Only onDestroy clears it.
     */
    private HashMap<String, Boolean> pkFavorMap = new HashMap<>();
    private PKProgressFrame pkProgressFrame;
    private PKResultFrame pkResultFrame;
    private PKAssistFrame pkAssistFrame;
    private VideoInfo mBRoomVideoInfo;

    private LinearLayout mPkFooterLayout;
    private TextView mPkFooterTipsView;
    private View mContainer;
    private boolean isTBLiveApp = false;
    /**
     * Result polling attempts for the current pk; reset to 0 on a successful result and in
     * resetStatus.
     */
    private int pkResultRequestTime;

    private PKGameConfig gameConfig;
    /**
     * Multiplier applied to gameConfig.score for the "+ n" popup, e.g. score 2 with ratio 3 shows
     * "+ 6"; init overwrites it from TaoLiveConfig.
     */
    private int mScoreRatio = 1;
    private LinearLayout addScoreAnimView;
    private TextView addScoreView;
    private Animation addScoreAnimation;

    //用户为其他人和自己喜欢次数
    private int mMineFavoutCount;
    //是否需要发送喜欢到自己
    private boolean mNeedSendFavor = true;
    //发送喜欢延迟时间
    private long mFavorDelayTime = 6000L;

    /**
     * One listener serves every PKInfoBusiness request, and the int type tells them apart. Info
     * replies are matched by their PKInfoResponse class, favor replies are type 1, cart replies
     * are type 2 and result polls are type 3. Error callbacks also check type 0 for the info
     * query.
     */
    private INetworkListener pkInfoBusinessListener = new INetworkListener() {
        @Override
        public void onSuccess(int type, NetResponse response, NetBaseOutDo data, Object retData) {
            // Checked by class before any type test, so an info reply takes this branch whatever
            // type it arrives with.
            if (data instanceof PKInfoResponse) {
                PKInfoResponseData pkInfoResponseData = (PKInfoResponseData) data.getData();
                if (pkInfoResponseData != null && pkInfoResponseData.model != null && pkInfoResponseData.model.bbLinkPkGameDTO != null) {
                    mPkGameModel = pkInfoResponseData.model.bbLinkPkGameDTO;
                    // gameConfig is parsed from the JSON string held in the model. It is set back
                    // to null when that string is empty, so a pk without config shows no score
                    // popup.
                    if(mPkGameModel!= null && !TextUtils.isEmpty(mPkGameModel.gameConfig)){
                        gameConfig = JSON.parseObject(mPkGameModel.gameConfig, PKGameConfig.class);
                    }
                    else{
                        gameConfig = null;
                    }
                    TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "mtop onSuccess " + JSON.toJSONString(mPkGameModel));
                    if (!TextUtils.isEmpty(mPkGameModel.name)) {
                        updateTopicView(mPkGameModel.name);
                    }
                }

                // Done on success here and on a type 0 error in onError, so both outcomes of the
                // info query end the same way for mPkId.
                if (pkInfoBusiness != null) {
                    pkInfoBusiness.removePkInfoMap(mPkId);
                }

                Map<String, String> args = new HashMap<>();
                args.put("pkStatus", mPKStatus);
                args.put("success", "1");
                // mBBConnectingModel is set in updateSEIStatus before any request is sent, so it
                // is non-null by the time a reply is tracked.
                PKTrackUtil.clickTrack("linkLivePKQueryRequest", mBBConnectingModel.bUserId, mBBConnectingModel.bRoomId, mPkId, args);
            } else if (1 == type) {
                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "response favor  " + JSON.toJSONString(data));
                if (data instanceof PKFavorCartResponse) {
                    //消息转发
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.pk.assist", data.getData());
                }
            } else if (2 == type) {
                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "response cart  " + JSON.toJSONString(data));
                if (data instanceof PKFavorCartResponse) {
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.pk.assist", data.getData());
                }
            } else if (3 == type) {
                // Result polls parse the raw data JSON into PKInfoModel instead of a typed
                // response. Only a model with gameResult counts as success: it posts the show
                // message with zero delay, tracks the attempt count, resets the counter and
                // returns, skipping the retry below.
                if (response != null && response.getDataJsonObject() != null) {
                    TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "response result  " + response.getDataJsonObject());
                    try {
                        PKInfoModel pkInfoModel = JSON.parseObject(response.getDataJsonObject().toString(), PKInfoModel.class);
                        if (pkInfoModel != null && pkInfoModel.bbLinkPkGameDTO != null && pkInfoModel.bbLinkPkGameDTO.gameResult != null) {
                            sendMsg(pkInfoModel.bbLinkPkGameDTO, MSG_PK_SHOW_PK_RESULT, 0);


                            Map<String, String> args = new HashMap<>();
                            args.put("retryTimes", String.valueOf(pkResultRequestTime));
                            args.put("pkType", mPkType);
                            args.put("success", "1");
                            PKTrackUtil.clickTrack("linkLivePKResultCDNRequest", mBBConnectingModel.bUserId, mBBConnectingModel.bRoomId, mPkId, args);

                            pkResultRequestTime = 0;

                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "response result  null ");
                }

                // A reply without a result is retried one second later, but only while mPKStatus
                // is not "3".
                if (!TextUtils.equals(mPKStatus, "3")) {
                    mHandler.sendEmptyMessageDelayed(MSG_GET_PK_RESULT, 1000);
                }
            }
        }

        @Override
        public void onError(int type, NetResponse response, Object retData) {
            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "response onError type = " + type + " " + JSON.toJSONString(response));
            final Map<String, String> args = new HashMap<>();
            args.put("success", "0");
            if (3 == type) {
                mHandler.sendEmptyMessageDelayed(MSG_GET_PK_RESULT, 1000);

                args.put("retryTimes", String.valueOf(pkResultRequestTime));
                PKTrackUtil.clickTrack("linkLivePKResultCDNRequest", mBBConnectingModel.bUserId, mBBConnectingModel.bRoomId, mPkId, args);
            } else if (type == 0) {
                args.put("pkStatus", mPKStatus);
                PKTrackUtil.clickTrack("linkLivePKQueryRequest", mBBConnectingModel.bUserId, mBBConnectingModel.bRoomId, mPkId, args);

                if (pkInfoBusiness != null) {
                    pkInfoBusiness.removePkInfoMap(mPkId);
                }
            }

        }

        @Override
        public void onSystemError(int type, NetResponse response, Object retData) {
            // System errors are handled exactly like ordinary errors.
            onError(type, response, retData);
        }
    };

    /**
     * Calls init right away, so the handler thread and event registration exist before initView
     * runs.
     */
    public LinkLivePKController(Context context) {
        mContext = context;

        init();
    }

    @Override
    public View initView(View inflateView) {
        if (inflateView instanceof ViewStub) {
            ViewStub stub = (ViewStub) inflateView;
            stub.setLayoutResource(R.layout.taolive_frame_pk_layout);

            mContainer = stub.inflate();
        }
        return mContainer;
    }

    @Override
    public void init() {
        // Registers for the names in observeEvents; onDestroy makes the matching unregister call.
        TBLiveEventCenter.getInstance().registerObserver(this);
        mHandlerThread = new HandlerThread("taolive_pk_thread");
        mHandlerThread.start();
        // handleMessage runs on the background looper. Every view change is wrapped in
        // runOnUiThread, which requires mContext to be an Activity.
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "handle msg = " + msg.what);

                if (msg.what == MSG_COUNT_DOWN_BEFORE_START) {
                    TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "handlemesg " + Thread.currentThread().getName());

                    // The pre-start timer is built and started on this handler thread, and its
                    // tick callbacks switch to the UI thread themselves.
                    startPrePkCountDown(mPkRemainingTime);
                } else if (msg.what == MSG_PK_START) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Entering the running match: builds the progress and assist frames on
                            // first use, resets the progress to 0:0 and starts the match timer.
                            hideFooterView();
                            if (pkProgressFrame == null) {
                                initProgressFrame();
                            }
                            if (pkAssistFrame == null) {
                                initAssistFrame();
                            }
                            pkAssistFrame.setPkDatas(mPkId, mBBConnectingModel);
                            pkAssistFrame.show();
                            pkProgressFrame.setPKStatus(mPKStatus, mPkId, mPkType, mPkGameModel, mBBConnectingModel.bUserId, mBBConnectingModel.bRoomId);
                            pkProgressFrame.updateProgress(0, 0);
                            if (mPkGameModel != null) {
                                pkProgressFrame.setTopicName(mPkGameModel.name);
                            }
                            pkProgressFrame.show();

                            // If mPKStatus is not yet "2" when this runs, startPKCountDown posts
                            // MSG_PK_START again after one second instead of starting a timer.
                            startPKCountDown();

                            // Seeds the progress frame's countdown right away instead of waiting
                            // for the first tick, e.g. 180 seconds remaining becomes 180000 ms.
                            if (TextUtils.equals(mPKStatus, "2")) {
                                long countDownMill = mPkRemainingTime * 1000;
                                if (pkProgressFrame != null) {
                                    pkProgressFrame.updateCountView(countDownMill);
                                }
                            }
                        }
                    });
                } else if (msg.what == MSG_PK_END) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A viewer who arrives after the match ended never got MSG_PK_START,
                            // so the progress frame is created here with 0:0, ready for the result
                            // scores.
                            if (pkProgressFrame == null) {
                                initProgressFrame();
                                pkProgressFrame.updateProgress(0, 0);
                            }
                            pkProgressFrame.setPKStatus(mPKStatus, mPkId, mPkType, mPkGameModel, mBBConnectingModel.bUserId, mBBConnectingModel.bRoomId);
                            pkProgressFrame.setPkType(mPkType);

                            if (mPkGameModel != null) {
                                pkProgressFrame.setTopicName(mPkGameModel.name);
                            }

                            pkProgressFrame.updateCountView(0);

                            pkProgressFrame.show();
                        }
                    });
                    // Polling starts right after the UI work is queued; the request runs on this
                    // thread while the frame updates run on the UI thread.
                    sendMsg(MSG_GET_PK_RESULT);
                } else if (msg.what == MSG_GET_PK_RESULT) {
                    requestPkResult();
                } else if (msg.what == MSG_START_PK_ANIMATION) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pkStartAnimFrame == null) {
                                initPKStartAnimFrame();
                            }
                            pkStartAnimFrame.show();
                            pkStartAnimFrame.updateData(mBRoomVideoInfo, mPkType);
                            pkStartAnimFrame.startAnimation();

                            // The start animation is hidden 2.6 seconds after it begins.
                            sendMsg(MSG_PK_HIDE_ANIMATION, 2600);
                        }
                    });
                } else if (msg.what == MSG_PK_ALREADY_WITH_ANIMATION) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "handle msg start pk animation");
                            if (pkStartAnimFrame == null) {
                                initPKStartAnimFrame();
                            }
                            pkStartAnimFrame.show();
                            pkStartAnimFrame.updateData(mBRoomVideoInfo, mPkType);
                            pkStartAnimFrame.startAnimation();

                            sendMsg(MSG_PK_START, 1000);
                            sendMsg(MSG_PK_HIDE_ANIMATION, 2600);
                            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "handle msg send start pk msg");

                        }
                    });
                } else if (msg.what == MSG_PK_HIDE_ANIMATION) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pkStartAnimFrame != null) {
                                pkStartAnimFrame.hide();
                            }
                        }
                    });
                } else if (msg.what == MSG_PK_SHOW_PK_RESULT) {
                    // msg.obj is read into a local before the runnable is posted, because the
                    // Looper recycles the Message once handleMessage returns.
                    final Object result = msg.obj;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The result is dropped if the status left "3" in the meantime, e.g.
                            // after resetStatus or a new pk.
                            if (TextUtils.equals(mPKStatus, "3")) {
                                if (result instanceof PKGameModel) {
                                    processPkResult((PKGameModel) result);
                                }
                            }
                        }
                    });
                } else if (msg.what == MSG_PK_HIDE_PK_RESULT) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           // Closes the result dialog; processPkResult posts this message five
                           // seconds after showing it.
                           if(pkResultFrame != null){
                               pkResultFrame.hideResultDialog();
                           }
                        }
                    });


                }
            }
        };

        //约束喜欢延迟时间
        mFavorDelayTime = TaoLiveConfig.pkLikeDelayTime() * 1000;
        // The config value is in seconds and is floored at one second, e.g. a configured 0 gives 0
        // ms, which becomes 1000 ms.
        if(mFavorDelayTime < 1000){
            mFavorDelayTime = 1000;
        }
        mScoreRatio = TaoLiveConfig.getPkScoreMultiple();

        // Passed through to every publishFavorOrCart call.
        isTBLiveApp = TLiveAdapter.getInstance().isSupportFunction("isTBLiveAPP");
    }

    /**
     * Called with each status model. A null model or a null extend is ignored, and only a change
     * of status string moves the state machine.
     */
    public void updateSEIStatus(BBConnectingModel bbConnectingModel) {
        if (bbConnectingModel != null) {
            PKGameStatusModel pkGameStatusModel = bbConnectingModel.extend;
            if (pkGameStatusModel != null) {

                mBBConnectingModel = bbConnectingModel;

                if ((pkInfoBusiness == null && !TextUtils.isEmpty(pkGameStatusModel.pkId) && !TextUtils.equals(mPkId, pkGameStatusModel.pkId)) || (pkInfoBusiness != null && !TextUtils.equals(mPkId, pkInfoBusiness.getPkId()))) {

                    mPkId = pkGameStatusModel.pkId;

                    final Map<String, String> args = new HashMap<>();
                    args.put("pkStatus", pkGameStatusModel.pkStatus);
                    args.put("pkType", pkGameStatusModel.pkType);
                    args.put("pkRemainingTime", String.valueOf(pkGameStatusModel.pkRemainingTime));
                    PKTrackUtil.clickTrack("linkLivePKFirstListenSEI", mBBConnectingModel.bUserId, mBBConnectingModel.bRoomId, mPkId, args);

                    requestPkInfo(pkGameStatusModel.pkId);
                }

                // The id and type are overwritten on every update, even when the incoming id is
                // empty.
                mPkId = pkGameStatusModel.pkId;
                mPkType = pkGameStatusModel.pkType;
                // Shared globally for other room code; onDestroy clears it, but resetStatus does
                // not.
                TBLiveGlobals.pkId = mPkId;
                // Entering "1": stores the remaining seconds, clears every view and starts the
                // pre-start countdown on the handler thread.
                if (!TextUtils.equals(pkGameStatusModel.pkStatus, mPKStatus) && TextUtils.equals("1", pkGameStatusModel.pkStatus)) {
                    mPKStatus = pkGameStatusModel.pkStatus;
                    mPkRemainingTime = pkGameStatusModel.pkRemainingTime;

                    hideAllView();
                    sendMsg(MSG_COUNT_DOWN_BEFORE_START);
                } else if (!TextUtils.equals(pkGameStatusModel.pkStatus, mPKStatus) && TextUtils.equals("2", pkGameStatusModel.pkStatus)) {
                    // The old status is read before it is overwritten. Coming from "1", the
                    // pre-start timer has already triggered the start animation at one second
                    // left, so the match starts directly. From any other status, null included, it
                    // goes through the animation path.
                    if (TextUtils.equals(mPKStatus, "1")) {
                        sendMsg(MSG_PK_START);
                    } else {
                        sendMsg(MSG_PK_ALREADY_WITH_ANIMATION);
                    }
                    mPkRemainingTime = pkGameStatusModel.pkRemainingTime;
                    mPKStatus = pkGameStatusModel.pkStatus;
                } else if (!TextUtils.equals(pkGameStatusModel.pkStatus, mPKStatus) && TextUtils.equals("3", pkGameStatusModel.pkStatus)) {
                    // Entering "3": the fields are updated before MSG_PK_END is posted, so the end
                    // handler and result polling see status "3".
                    mPkRemainingTime = pkGameStatusModel.pkRemainingTime;
                    mPKStatus = pkGameStatusModel.pkStatus;
                    sendMsg(MSG_PK_END);
                }

                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "update sei mPkRemainingTime = " + mPkRemainingTime + " mPKStatus = " + mPKStatus);
            }


        }
    }

    /**
     * Returns to the no-pk state: clears the ids, status and model, cancels both timers, drops
     * every pending handler message including polling, and hides all frames. mBBConnectingModel,
     * pkInfoBusiness and pkFavorMap are kept.
     */
    public void resetStatus() {
        TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "resetStatus");

        mPkId = null;
        mPKStatus = null;
        mPkType = null;
        mPkRemainingTime = 0L;
        mPkGameModel = null;
        if (pkCountDownTimer != null) {
            pkCountDownTimer.cancel();
        }

        if (pkProgressFrame != null) {
            pkProgressFrame.setPKStatus(null, null, null, null, null, null);
        }

        if (beforeBeginDownTimer != null) {
            beforeBeginDownTimer.cancel();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        pkResultRequestTime = 0;

        hideAllView();
    }

    /**
     * Posts to the UI thread, so callers on any thread may use it. Each hide helper is
     * null-guarded, which skips frames that were never created.
     */
    private void hideAllView() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideFooterView();
                hideCountView();
                hidePkStyleFrame();
                hideProgressFrame();
                hidePkResultFrame();
                hideAssistFrame();
            }
        });
    }

    /**
     * All sendMsg overloads do nothing when mHandler is null, and each takes a pooled Message from
     * obtainMessage.
     */
    private void sendMsg(int msgType) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = msgType;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Only MSG_PK_SHOW_PK_RESULT uses this payload form; it carries the PKGameModel to display.
     */
    private void sendMsg(Object object, int msgType, long delayMill) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = msgType;
            msg.obj = object;
            mHandler.sendMessageDelayed(msg, delayMill);
        }
    }

    private void sendMsg(int msgType, long delayMill) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = msgType;
            mHandler.sendMessageDelayed(msg, delayMill);
        }
    }

    @Override
    public void onEvent(String eventType, Object object) {
        switch (eventType) {
            case "com.taobao.taolive.room.addcart":
                if (TextUtils.equals(mPKStatus, "2") && !pkFavorMap.containsKey(mPkId) && TextUtils.equals("1", mPkType)) {
                    if (TBLiveGlobals.getVideoInfo() != null && TBLiveGlobals.getVideoInfo().broadCaster != null) {
                        // A cart add is published at once with count 1, unlike favors, which
                        // sendFavorRequest batches.
                        pkInfoBusiness.publishFavorOrCart(mPkId, mPkType, TBLiveGlobals.getVideoInfo().broadCaster.accountId, 1, isTBLiveApp);
                    }

                    // The "+ n" popup appears only when the game config gives a positive score.
                    if(gameConfig != null && gameConfig.score > 0) {
                        doAddScoreAnimation(gameConfig.score * mScoreRatio);
                    }
                }
                break;
            case "com.taobao.taolive.room.pk.send_favor":
                if (TextUtils.equals(mPKStatus, "2") && !pkFavorMap.containsKey(mPkId) && TextUtils.equals("2", mPkType)) {
                    sendFavorRequest();

                    if(gameConfig != null && gameConfig.score > 0) {
                        doAddScoreAnimation(gameConfig.score * mScoreRatio);
                    }
                }
                break;
            case "com.taobao.taolive.room.pk.assist":
                // 助力达到上限后，本场PK不再计入
                if (object instanceof PKFavorCartResponseData) {
                    PKFavorCartResponseData favorCartResponseData = (PKFavorCartResponseData) object;
                    if (favorCartResponseData.model != null && favorCartResponseData.model.overLimit && !pkFavorMap.containsKey(mPkId)) {
                        pkFavorMap.put(mPkId, true);
                    }
                }
                break;
        }
    }

    /**
     * Batches favors: the first favor schedules one publish after mFavorDelayTime on mContainer's
     * UI queue, and later favors only raise the count. E.g. with 6000 ms, four taps within six
     * seconds send a single publish with count 4, then the counter and flag reset. mContainer must
     * already be inflated.
     */
    private void sendFavorRequest(){
        mMineFavoutCount++;
        if(mNeedSendFavor){
            mNeedSendFavor = false;
            //发送消息到自己人
            mContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (TBLiveGlobals.getVideoInfo() != null && TBLiveGlobals.getVideoInfo().broadCaster != null) {
                        pkInfoBusiness.publishFavorOrCart(mPkId, mPkType, TBLiveGlobals.getVideoInfo().broadCaster.accountId, mMineFavoutCount, isTBLiveApp);
                        mMineFavoutCount = 0;
                        //重置状态
                        mNeedSendFavor = true;
                    }
                }
            },mFavorDelayTime);
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[]{"com.taobao.taolive.room.addcart",
                "com.taobao.taolive.room.pk.send_favor",
                "com.taobao.taolive.room.pk.assist"};
    }

    /**
     * Runs on the handler thread through MSG_GET_PK_RESULT. With a loadUrl it queries the result
     * and leaves rescheduling to the listener. Without one it fetches PK info when needed and
     * retries itself after 1.5 seconds. Both paths increment the attempt counter.
     */
    private void requestPkResult() {
        if (pkInfoBusiness == null) {
            pkInfoBusiness = new PKInfoBusiness(pkInfoBusinessListener);
        }

        TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "requestPkResult ");

        if (pkResultRequestTime >= MAX_REQUEST_TIME) {
            Toast.makeText(mContext.getApplicationContext(), "获取PK结果失败", Toast.LENGTH_SHORT).show();
        } else {
            pkResultRequestTime++;

            if (mPkGameModel != null && !TextUtils.isEmpty(mPkGameModel.loadUrl)) {
                pkInfoBusiness.queryPKResult(mPkGameModel.loadUrl);
                if (pkProgressFrame != null) {
                    pkProgressFrame.setPKStatus(mPKStatus, mPkId, mPkType, mPkGameModel, mBBConnectingModel.bUserId, mBBConnectingModel.bRoomId);
                }

                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "requestPkResult inner");

            } else {
                // 还没有结果地址，先拉取PK信息再重试
                if (pkInfoBusiness == null || !TextUtils.equals(mPkId, pkInfoBusiness.getPkId()) || mPkGameModel == null) {
                    // Info is fetched again when there is no business, when the business's id
                    // differs from mPkId, or when no model has arrived yet.
                    requestPkInfo(mPkId);
                }

                // These waits also use up attempts: if loadUrl never arrives, 30 retries 1.5
                // seconds apart end in the failure toast after about 45 seconds.
                sendMsg(MSG_GET_PK_RESULT, 1500);

                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "requestPkResult delay");

            }
        }
    }

    /**
     * Video info of the other room, which the start animation frame displays.
     */
    public void setVideoInfo(VideoInfo videoInfo) {
        mBRoomVideoInfo = videoInfo;
    }

    /**
     * Runs on the UI thread. While the match timer is still ticking, it re-posts itself one second
     * later so the result waits for the countdown to end. The pair's first value is this room's
     * score, e.g. 120 against 80 gives 1, equal scores give 0, and the reverse gives -1.
     */
    private void processPkResult(PKGameModel pkGameModel) {
        Pair<Long, Long> scorePair = getPKResultPair(pkGameModel);

        if (isPkCounting) {
            sendMsg(pkGameModel, MSG_PK_SHOW_PK_RESULT, 1000);
            return;
        }

        int result;
        if (scorePair.first > scorePair.second) {
            result = 1;
        } else if (scorePair.first.equals(scorePair.second)) {
            result = 0;
        } else {
            result = -1;
        }

        if (pkResultFrame == null) {
            initPKResultFrame();
        }
        pkResultFrame.setPkResult(result, mBBConnectingModel, mPkId);
        pkResultFrame.show();

        if (pkProgressFrame != null) {
            pkProgressFrame.setPKStatus(mPKStatus, mPkId, mPkType, mPkGameModel, mBBConnectingModel.bUserId, mBBConnectingModel.bRoomId);
            pkProgressFrame.updateProgress(scorePair.first, scorePair.second);
        }

        // The result dialog is closed automatically five seconds later.
        sendMsg(MSG_PK_HIDE_PK_RESULT,5000);
    }

    /**
     * The business is created lazily and then shared by the info, result and publish calls; every
     * reply goes to pkInfoBusinessListener.
     */
    private void requestPkInfo(String pkId) {
        if (pkInfoBusiness == null) {
            pkInfoBusiness = new PKInfoBusiness(pkInfoBusinessListener);
        }
        pkInfoBusiness.getPKInfo(pkId);

        TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "requestPkInfo pkId = " + pkId);

    }


    /**
     * If the progress frame does not exist yet, the topic is applied later from mPkGameModel by
     * MSG_PK_START or MSG_PK_END.
     */
    private void updateTopicView(String topic) {
        if (pkProgressFrame != null) {
            pkProgressFrame.setTopicName(topic);
        }
    }

    /**
     * The footer tip opens the model's noticeUrl when tapped, gets a bottom margin of 35dp minus
     * one pixel, and starts hidden.
     */
    private void initFooterView() {
        if (mPkFooterLayout == null) {
            mPkFooterLayout = (LinearLayout) mContainer.findViewById(R.id.taolive_linklive_footer_layout);
            mPkFooterTipsView = (TextView) mContainer.findViewById(R.id.taolive_linklive_footer_tips);

            mPkFooterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPkGameModel != null && !TextUtils.isEmpty(mPkGameModel.noticeUrl)) {
                        NavUtils.nav(mContext, mPkGameModel.noticeUrl);
                    }
                }
            });

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPkFooterLayout.getLayoutParams();
            layoutParams.bottomMargin = AndroidUtils.dip2px(mContext, 35) - 1;

            mPkFooterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called on every pre-start tick with whole seconds left. An empty model is created when none
     * has arrived, so the notice check has something to read. The seconds are placed before the
     * notice text, e.g. 7 and notice "X" gives "7 X".
     */
    private void updateFooterView(long second) {
        if (mPkFooterLayout == null) {
            initFooterView();
        }

        TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "updateFooterView " + second + " mPkGameModel == null" + (mPkGameModel == null));
        if (mPkGameModel == null) {
            mPkGameModel = new PKGameModel();
        }

        if (mPkGameModel != null && !TextUtils.isEmpty(mPkGameModel.notice)) {
            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "updateFooterView visible");
            mPkFooterTipsView.setText(String.format("%s " + mPkGameModel.notice, second));
            mPkFooterLayout.setVisibility(View.VISIBLE);
        } else {
            mPkFooterLayout.setVisibility(View.GONE);
        }

        TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "updateFooterView visible = " + (mPkFooterLayout.getVisibility() == View.VISIBLE));
    }

    private void hideFooterView() {
        if (mPkFooterLayout != null) {
            mPkFooterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only starts in status "2": builds a fresh timer of the remaining seconds with one-second
     * ticks and cancels any previous one. In any other status it re-posts MSG_PK_START one second
     * later.
     */
    private void startPKCountDown() {
        if (TextUtils.equals(mPKStatus, "2")) {
            long countDownMill = mPkRemainingTime * 1000;
            if (pkCountDownTimer == null) {
                pkCountDownTimer = new PKCountDownTimer(countDownMill, 1000);
            } else {
                pkCountDownTimer.cancel();
                pkCountDownTimer = new PKCountDownTimer(countDownMill, 1000);
            }

            pkCountDownTimer.setPKCountDownListener(new PKCountDownListener() {
                @Override
                public void onTick(final long ms) {
                    isPkCounting = true;

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Whole seconds are truncated, e.g. 4999 ms gives 4, so the big digit
                            // shows only in the last five seconds.
                            updateCountView((int) (ms / 1000));

                            if (pkProgressFrame != null) {
                                pkProgressFrame.setPkType(mPkType);

                                if (mPkGameModel != null) {
                                    pkProgressFrame.setTopicName(mPkGameModel.name);
                                }
                                pkProgressFrame.updateCountView(ms);
                            }
                        }
                    });

                    TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "ontick ms = " + ms);
                }

                @Override
                public void onFinish() {
                    // Clearing the flag lets a deferred processPkResult show the result on its
                    // next retry.
                    isPkCounting = false;

                    TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "onFinish ");
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pkProgressFrame != null) {
                                pkProgressFrame.updateCountView(0);
                            }
                            hideCountView();
                        }
                    });

                }
            });

            pkCountDownTimer.start();
        } else {
            sendMsg(MSG_PK_START, 1000);
        }
    }


    /**
     * This and the other hide helpers are null-guarded, because frames are created only on first
     * use.
     */
    private void hideProgressFrame() {
        if (pkProgressFrame != null) {
            pkProgressFrame.hide();
        }
    }

    private void hidePkStyleFrame() {
        if (pkStartAnimFrame != null) {
            pkStartAnimFrame.hide();
        }
    }

    private void hidePkResultFrame() {
        if (pkResultFrame != null) {
            pkResultFrame.hide();
        }
    }

    /**
     * The result frame is inflated from its ViewStub in mContainer the first time a result is
     * shown.
     */
    private void initPKResultFrame() {
        if (pkResultFrame == null) {
            pkResultFrame = new PKResultFrame(mContext);
            pkResultFrame.onCreateView((ViewStub) mContainer.findViewById(R.id.taolive_pk_result_vs));
        }
    }


    private void hideCountView() {
        if (pkCountDownView != null) {
            pkCountDownView.setVisibility(View.GONE);
        }
    }

    private void initCountView() {
        if (pkCountDownView == null) {
            pkCountDownView = (ImageView) mContainer.findViewById(R.id.taolive_pk_countdown_view);
        }
    }

    /**
     * Only 1 to 5 seconds show an image, at index second - 1, e.g. 3 uses countDownResId[2]; other
     * values hide the view. Showing a digit also makes the whole container visible, and the
     * animation is reloaded on each call.
     */
    private void updateCountView(int second) {
        if (pkCountDownView == null) {
            initCountView();
        }

        if (second <= 0 || second > 5) {
            pkCountDownView.setVisibility(View.GONE);
        } else {
            if (countDownResId == null) {
                countDownResId = new int[]{R.drawable.taolive_pk_1, R.drawable.taolive_pk_2, R.drawable.taolive_pk_3,
                        R.drawable.taolive_pk_4, R.drawable.taolive_pk_5};
            }

            if (countDownResId != null && countDownResId.length >= second) {
                pkCountDownView.setImageResource(countDownResId[second - 1]);
                pkCountDownView.setVisibility(View.VISIBLE);


                mContainer.setVisibility(View.VISIBLE);
            } else {
                pkCountDownView.setVisibility(View.GONE);
            }

            Animation countAnimation = AnimationUtils.loadAnimation(mContext, R.anim.taolive_pk_countdown_anim);
            pkCountDownView.startAnimation(countAnimation);

        }
    }

    /**
     * Reads the result score map by id: this room's broadcaster accountId gives the first value
     * and the other side's bUserId the second. Missing keys or any exception leave the value at 0,
     * e.g. a map holding only this room at 50 gives (50, 0).
     */
    private Pair<Long, Long> getPKResultPair(PKGameModel pkGameModel) {
        long myScore = 0;
        long otherScore = 0;

        if (pkGameModel != null && pkGameModel.gameResult != null) {
            try {
                PKGameResultModel gameResultModel = pkGameModel.gameResult;
                try {
                    if (TBLiveGlobals.getVideoInfo() != null && TBLiveGlobals.getVideoInfo().broadCaster != null) {
                        if (gameResultModel.score.containsKey(TBLiveGlobals.getVideoInfo().broadCaster.accountId)) {
                            myScore = gameResultModel.score.get(TBLiveGlobals.getVideoInfo().broadCaster.accountId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mBBConnectingModel != null && !TextUtils.isEmpty(mBBConnectingModel.bUserId)) {
                    if (gameResultModel.score.containsKey(mBBConnectingModel.bUserId)) {
                        otherScore = gameResultModel.score.get(mBBConnectingModel.bUserId);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return new Pair<>(myScore, otherScore);
    }

    /**
     * Runs on the handler thread and replaces any earlier pre-start timer. A tick landing between
     * 1000 and 2000 ms posts the start animation, and each tick refreshes the footer with the
     * whole seconds left.
     */
    private void startPrePkCountDown(long second) {
        if (beforeBeginDownTimer == null) {
            beforeBeginDownTimer = new PKCountDownTimer(second * 1000, 1000);
        } else {
            beforeBeginDownTimer.cancel();
            beforeBeginDownTimer = new PKCountDownTimer(second * 1000, 1000);
        }

        beforeBeginDownTimer.setPKCountDownListener(new PKCountDownListener() {
            @Override
            public void onTick(final long ms) {
                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "pre ontick ms = " + ms + " thread id " + Thread.currentThread().getName());

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ms < 2000 && ms >= 1000) {
                            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "MSG_START_PK_ANIMATION " + ms);
                            sendMsg(MSG_START_PK_ANIMATION);
                        }

                        updateFooterView(ms / 1000);
                    }
                });
            }

            @Override
            public void onFinish() {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Finishing only hides the footer; the match itself starts when a status
                        // update carrying "2" arrives.
                        hideFooterView();
                    }
                });

                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "pre onFinish");
            }
        });

        beforeBeginDownTimer.start();

    }


    /**
     * The assist frame is inflated from its ViewStub on the first MSG_PK_START.
     */
    private void initAssistFrame() {
        if (pkAssistFrame == null) {
            pkAssistFrame = new PKAssistFrame(mContext);
            pkAssistFrame.onCreateView((ViewStub) mContainer.findViewById(R.id.taolive_pk_assist_tip_vs));
        }
    }

    private void hideAssistFrame() {
        if (pkAssistFrame != null) {
            pkAssistFrame.hide();
        }
    }

    /**
     * Creating the progress frame also looks up the add-score views, so doAddScoreAnimation does
     * nothing until this has run.
     */
    private void initProgressFrame() {
        if (pkProgressFrame == null) {
            pkProgressFrame = new PKProgressFrame(mContext);
            pkProgressFrame.onCreateView((ViewStub) mContainer.findViewById(R.id.taolive_pk_progress_layout_vs));
            initAddScoreAnimView();
        }
    }

    private void initAddScoreAnimView() {
        if (addScoreAnimView == null) {
            addScoreAnimView = (LinearLayout) mContainer.findViewById(R.id.taolive_pk_add_score_view_ll);
            addScoreView = (TextView) mContainer.findViewById(R.id.taolive_pk_add_score_tips);
        }
    }

    /**
     * Skipped on device level 2 unless the config enables PK animation. The animation is loaded
     * once and reused, and its end hides the popup. The text is set as the animation starts, e.g.
     * "+ 6".
     */
    private void doAddScoreAnimation(int addScore){
        boolean disableAnim = TBLiveGlobals.getDeviceLevel() == 2 && !TaoLiveConfig.getEnablePkAnim();
        if(addScoreAnimView != null && !disableAnim){
            if(addScoreAnimation == null) {
                addScoreAnimation = AnimationUtils.loadAnimation(mContext, R.anim.taolive_pk_add_score_anim_in);
                addScoreAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        addScoreAnimView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            addScoreAnimView.startAnimation(addScoreAnimation);
            addScoreAnimView.setVisibility(View.VISIBLE);

            addScoreView.setText("+ " + addScore);
        }
    }

    private void initPKStartAnimFrame() {
        if (pkStartAnimFrame == null) {
            pkStartAnimFrame = new PKStartAnimFrame(mContext);
            pkStartAnimFrame.onCreateView((ViewStub) mContainer.findViewById(R.id.taolive_pk_start_style_layout_vs));
        }
    }

    /**
     * Tears everything down: quits the handler thread, cancels both timers, drops pending
     * messages, destroys each created frame, clears the global pk id and unregisters from the
     * event center.
     */
    @Override
    public void onDestroy() {
        if (pkFavorMap != null) {
            pkFavorMap.clear();
        }

        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }

        if (pkCountDownTimer != null) {
            pkCountDownTimer.cancel();
        }

        if (beforeBeginDownTimer != null) {
            beforeBeginDownTimer.cancel();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (pkAssistFrame != null) {
            pkAssistFrame.onDestroy();
        }

        if (pkResultFrame != null) {
            pkResultFrame.onDestroy();
        }

        if (pkProgressFrame != null) {
            pkProgressFrame.onDestroy();
        }

        if (pkStartAnimFrame != null) {
            pkStartAnimFrame.onDestroy();
        }
        TBLiveGlobals.pkId = null;
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }




}
