/*
 * Runs the comment input box of a live room. It listens on the shared TBLiveEventCenter for show,
 * hide, quick-phrase and send-comment events, fills in the edit text, and sends each outgoing
 * message through sendText4Comment. That method either hands the text back to an H5 or Weex
 * container, chosen by callbackType, or sends it natively through InteractBusiness by one of three
 * paths picked from the room's fandom and video info. Native sends are then tracked by addUTTrack.
 * Typed and sticker sends share mLastSendTime for a three-second throttle. onCreateView must run
 * first, since it stores the stub, registers for events and loads the topic and anchor id that
 * later sends use.
 */
package com.taobao.taolive.room.ui.input;

import android.Manifest;
import android.content.Context;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.atmosphere.StickerConfig;
import com.taobao.taolive.room.ui.dataadapter.RoomDataAdapter;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.room.ui.view.HorizontalLabelView;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.AccountInfo;
import com.taobao.taolive.sdk.model.common.FandomInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.permisson.PermissonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.log.BaseLogger;

/**
 * Registers as an IEventObserver, so the event center calls onEvent with the event names listed by
 * observeEvents.
 */
public class InputFrame extends AbsInputFrame implements View.OnClickListener, IEventObserver {
    /**
     * Dispatch target checked at the top of most methods. When AndroidInstantRuntime.support
     * returns true for a method id, the call is forwarded here and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    protected String mAnchorId;
    protected String mTopic;
    protected ViewStub mViewStub;
    /**
     * Upper bound on the edit text length in onEditTextSend. It starts at 30 and is replaced by an
     * input_show limitcnt value that parses as an int, and that value stays in force for later
     * shows.
     */
    protected int mLimitCnt = 30;
    /**
     * String resource that takes one format argument, the limit, as in onEditTextSend.
     */
    protected int mMsgTooLongHintResId = R.string.taolive_chat_too_long;
    /**
     * Time in ms of the last typed or sticker send. Zero means nothing has been sent yet, which
     * lets the first send pass the three-second check.
     */
    private long mLastSendTime;
    /**
     * Created on first native send in sendText4Comment and destroyed in onDestroy.
     */
    private InteractBusiness mInteractBusiness;
    /**
     * Last quick-phrase payload received. It is kept even when the view is not built yet, so
     * input_show can show it again.
     */
    private QuickPhrase mQuickPhrase;

    // fandom info:
    private String mFandomPrefix;
    /**
     * Written together with mFandomPrefix and mFandomContent by setFandomContent.
     */
    private String mFandomNick;
    private String mFandomContent;

    /**
     * Set when the user taps a quick phrase and cleared at the end of addUTTrack. Shortcut
     * tracking therefore applies only to the next tracked send.
     */
    private boolean mIsClickShortcut;
    /**
     * srcText of the tapped phrase; ModifyShortcut tracking compares it with the sent text.
     */
    private String mSelectedWord;
    /**
     * Index of the tapped label, reported as poi.
     */
    private int mSelectedPosition;

    // 语音相关：
    private NlsClient mAsrClient;
    /**
     * Voice panel inflated once from its stub; later shows only toggle its visibility.
     */
    private View mAsrInputView;

    /**
     * Y of the ACTION_DOWN on the voice send button, compared with the ACTION_UP position to
     * choose between stop and cancel.
     */
    private float mStartY;// 记录手触碰屏幕时Y轴坐标
    /**
     * Permission checked before the voice panel is shown.
     */
    private String[] permissions = {
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Callback passed to the fandom and V2 sends. It gets the content and extendVal of each
     * message just before sending.
     */
    SendMessageListener iRemoteBaseListener;

    static {
        // Reports class use to ReportUtil when the class is loaded.
        ReportUtil.addClassCallTime(1844824003);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(191318335);
    }

    /**
     * One quick phrase: phrase is the label text shown, and srcText is what goes into the edit box
     * when the label is tapped.
     */
    public static class Phrase {
        public String phrase;
        public String srcText;

        static {
            ReportUtil.addClassCallTime(228878042);
        }
    }

    /**
     * Payload of the quick_phrase event. A null or empty list hides the label row.
     */
    public static class QuickPhrase {
        public ArrayList<Phrase> quickPhrase;

        static {
            ReportUtil.addClassCallTime(739045253);
        }
    }

    public InputFrame(Context context) {
        super(context);
        // Each constructor creates its own listener, so sends never see a null listener unless it
        // is replaced.
        iRemoteBaseListener = new SendMessageListener(context);
    }

    public InputFrame(Context context, boolean isFullScreen, TBLiveDataModel liveDataModel) {
        super(context, isFullScreen, liveDataModel);
        iRemoteBaseListener = new SendMessageListener(context);
    }

    @Override
    public View getContentView() {
        if (AndroidInstantRuntime.support(InputFrame.$ipChange, "91885")) {
            return (View) InputFrame.$ipChange.ipc$dispatch("91885", new Object[]{this});
        }
        // Built by the parent's onCreateView. It stays null until the first input_show inflates
        // the stub.
        return mContentView;
    }

    @Override
    public void onCreateView(ViewStub viewSub) {
        if (AndroidInstantRuntime.support(InputFrame.$ipChange, "91904")) {
            InputFrame.$ipChange.ipc$dispatch("91904", new Object[]{this, viewSub});
        } else {
            // Only records the stub here; the view is inflated later, on input_show. A null stub
            // skips registration, so this frame then receives no events at all.
            if (viewSub != null) {
                mViewStub = viewSub;
                TBLiveEventCenter.getInstance().registerObserver(this);
                // Topic and anchor id are read once here and reused by every later send.
                mTopic = RoomDataAdapter.getTopic();

                // 获取主播account id
                AccountInfo accountInfo = RoomDataAdapter.getBroadCaster();
                if (accountInfo != null) {
                    mAnchorId = accountInfo.accountId;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support(InputFrame.$ipChange, "91914")) {
            InputFrame.$ipChange.ipc$dispatch("91914", new Object[]{this});
        } else {
            super.onDestroy();
            // Unregisters so that events posted after destruction no longer reach this frame.
            TBLiveEventCenter.getInstance().unregisterObserver(this);
            if (mInteractBusiness != null) {
                mInteractBusiness.destroy();
            }
        }
    }

    /**
     * Sends one comment. The listener is updated first so that whichever path runs sees this
     * message. "H5" and "WEEX" callback types only forward the text to the matching container and
     * return before addUTTrack, so those comments are not tracked here; any other value sends
     * natively.
     */
    protected void sendText4Comment(final String message, Map<String, String> extendVal) {
        if (AndroidInstantRuntime.support(InputFrame.$ipChange, "91950")) {
            InputFrame.$ipChange.ipc$dispatch("91950", new Object[]{this, message, extendVal});
            return;
        }
        // Stays 0 unless the fandom wish-list prefix matches, and is reported as commentType to
        // addUTTrack.
        int mode = 0;
        // commentType:
        // 0: 普通评论
        // 1: 许愿
        if (iRemoteBaseListener != null) {
            iRemoteBaseListener.setSendCommentsContent(message);
            iRemoteBaseListener.setExtendVal(extendVal);
        }
        if ("H5".equals(mCallbackType)) {
            Map<String, String> callbackMap = new HashMap<String, String>();

            callbackMap.put("message", message);

            // Delivers the text to WebView JS as a JSON object with a single message key.
            WVStandardEventCenter.postNotificationToJS(
                    "TBLiveWVPlugin.Event.comment.input",
                    JSON.toJSONString(callbackMap));
            return;
        } else if ("WEEX".equals(mCallbackType)) {
            Map<String, Object> callbackMap = new HashMap<>();

            callbackMap.put("message", message);

            TBLiveContainerManager.getInstance().notifyMsgForWeex(
                    "TBLiveWeex.Event.comment.input", callbackMap);
            return;
        } else {
            // Optionally tells JS containers about a native send, tagged as an input comment.
            if (TaoLiveConfig.enableSendCommentJSEvent()) {
                Map<String, Object> jsCallbackMap = new HashMap<>();
                jsCallbackMap.put("comment", message);
                jsCallbackMap.put("commentType", "input");
                TBLiveContainerManager.getInstance().notifyMsg(
                        "TBLiveWVPlugin.Event.sendComment", jsCallbackMap);
            }
            if (mInteractBusiness == null) {
                mInteractBusiness = new InteractBusiness();
            }

            FandomInfo fandomInfo = TBLiveGlobals.getFandomInfo(mLiveDataModel);
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);

            // Picks the send path. Fandom info uses sendMessageFandom with fan-level data;
            // otherwise publishCommentsUseMtop uses sendMessageV2; otherwise the legacy
            // sendMessage runs and the comment is echoed locally.
            if (fandomInfo != null) {
                // Copies the shared render map, so adding enhancedType and extendVal entries
                // leaves the original untouched.
                Map<String, String> fansLevelInfo = new HashMap<>(FansLevelInfo.getInstace().getRenderMap());
                if (fandomInfo.modules != null && fandomInfo.modules.wishList != null) {
                    String prefix = fandomInfo.modules.wishList.commentPrefix;
                    // Example: with prefix "#wish", the message "#wish good luck" gets
                    // enhancedType=wishList and mode becomes 1, while "good luck" keeps mode 0.
                    if (message != null && prefix != null && message.startsWith(prefix)) {
                        fansLevelInfo.put("enhancedType", "wishList");
                        mode = 1;
                    }
                }

                if (extendVal != null) {
                    // Applied after enhancedType, so an extendVal key with the same name overrides
                    // the fan-level value.
                    fansLevelInfo.putAll(extendVal);
                }
                mInteractBusiness.sendMessageFandom(mAnchorId, mTopic, message, fansLevelInfo, iRemoteBaseListener);
            } else if (videoInfo != null && videoInfo.publishCommentsUseMtop) {
                Map<String, String> fansLevelInfo = new HashMap<>(FansLevelInfo.getInstace().getRenderMap());
                if (extendVal != null) {
                    fansLevelInfo.putAll(extendVal);
                }
                mInteractBusiness.sendMessageV2(mAnchorId, mTopic, message, fansLevelInfo, iRemoteBaseListener);
            } else {
                // This path gets no callback, so the message is posted as add_item to show the
                // sender's own comment in the list at once, stamped with server time.
                mInteractBusiness.sendMessage(mTopic, message);
                ChatMessage interactMessage = new ChatMessage();
                interactMessage.mContent = message;
                interactMessage.mUserNick = GardeLixAdapters.getLoginAdapter().getNick();
                interactMessage.mUserId = StringUtil.parseLong(GardeLixAdapters.getLoginAdapter().getUserId());
                interactMessage.mTimestamp = GardeLixAdapters.getTimestampSynchronizer().getServerTime();
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.add_item", interactMessage);
            }
            // Tap tracking runs only for native sends; container-bound text returned earlier.
            TrackUtils.commitTap("comment", "content=" + message);
        }
        // Passes commentType first, so it leads the tracked parameter list.
        addUTTrack(message, extendVal, "commentType=" + mode);
    }

    /**
     * Builds "key=value" strings in a fixed order: extraParams, then content, word_after, shortcut
     * fields, type and sticker flags. Example: message "hi" after tapping "hello" at index 2 gives
     * word_before=hello, poi=2, type=1, and because "hi" differs from "hello", ModifyShortcut is
     * also tracked with the same list.
     */
    protected void addUTTrack(final String message, Map<String, String> extendVal, String... extraParams) {
        if (AndroidInstantRuntime.support(InputFrame.$ipChange, "91867")) {
            InputFrame.$ipChange.ipc$dispatch("91867", new Object[]{this, message, extendVal, extraParams});
            return;
        }
        // Returns before the shortcut flag is cleared, so an empty message leaves it set for the
        // next send.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        List<String> ut = new ArrayList<>();

        if (null != extraParams && 0 != extraParams.length) {
            ut.addAll(Arrays.asList(extraParams));
        }

        ut.add("content=" + message);
        ut.add("word_after=" + message);

        // Both a tap and a non-empty selected word are needed before the send counts as a shortcut
        // send (type=1).
        if (mIsClickShortcut && !TextUtils.isEmpty(mSelectedWord)) {
            ut.add("word_before=" + mSelectedWord);
            // word_poi 快捷词在弹出层的位置
            ut.add("poi=" + mSelectedPosition);
            ut.add("type=1");
        } else {
            ut.add("type=0");
        }

        //是否使用了 系统预定表情包
        ut.add("is_emoji=" + (StringUtil.hasSticker(mContext, message) ? "1" : "0"));
        //是否使用 自定义表情包
        ut.add("is_vipemoji=" + (null != extendVal && "anchor_custom_sticker".equals(extendVal.get("commentType")) ? "1" : "0"));

        // Converts to an array because trackBtnWithExtras takes varargs.
        TrackUtils.trackBtnWithExtras("CommentSend", ut.toArray(new String[0]));

        // 发送内容和所选快捷词不一致，则认为是修改过快捷词
        if (mIsClickShortcut && !message.equalsIgnoreCase(mSelectedWord)) {
            // Compares without case, so sending "Hello" after choosing "hello" does not count as a
            // modification.
            TrackUtils.trackBtnWithExtras("ModifyShortcut", ut.toArray(new String[0]));
        }

        // Resets so the next typed message is not tracked as a shortcut.
        mIsClickShortcut = false;
    }

    /**
     * Only rejects empty text and shows a toast; length is checked separately in onEditTextSend.
     */
    protected boolean checkInputContent(final String message) {
        if (AndroidInstantRuntime.support(InputFrame.$ipChange, "91878")) {
            return (Boolean) InputFrame.$ipChange.ipc$dispatch("91878", new Object[]{this, message});
        }
        if (TextUtils.isEmpty(message)) {
            AndroidUtils.showToast(mContext, mContext.getString(R.string.taolive_chat_none), Gravity.CENTER);
            return false;
        }
        return true;
    }

    @Override
    public void onAnchorCustomStickerSelected(StickerConfig stickerConfig) {
        if (AndroidInstantRuntime.support(InputFrame.$ipChange, "91900")) {
            InputFrame.$ipChange.ipc$dispatch("91900", new Object[]{this, stickerConfig});
            return;
        }
        if (TaoLiveConfig.disablePublishComment()) {
            AndroidUtils.showToast(mContext.getApplicationContext(), mContext.getString(R.string.taolive_disable_publish_comment), Gravity.CENTER);
            return;
        }

        long now = System.currentTimeMillis();
        // Example: last send at 10,000 ms and now 12,500 ms gives 2,500 < 3,000, so the send is
        // rejected; at 13,000 ms it goes through.
        if (mLastSendTime > 0 && now - mLastSendTime < 3000) {
            AndroidUtils.showToast(mContext, mContext.getString(R.string.taolive_eleven_chat_too_fast), Gravity.CENTER);
            return;
        }

        Map<String, String> options = new HashMap<>();
        options.put("commentType", "anchor_custom_sticker");
        options.put("stickerId", stickerConfig.id);
        sendText4Comment(stickerConfig.title, options);

        hideContentViewInner();
        hideKeyBoard();

        // Updated only after a send was attempted, so rejected attempts do not push the window
        // forward.
        mLastSendTime = now;
    }

    @Override
    public void onEditTextSend(String message) {
        if (AndroidInstantRuntime.support(InputFrame.$ipChange, "91920")) {
            InputFrame.$ipChange.ipc$dispatch("91920", new Object[]{this, message});
            return;
        }
        if (TaoLiveConfig.disablePublishComment()) {
            AndroidUtils.showToast(mContext.getApplicationContext(), mContext.getString(R.string.taolive_disable_publish_comment), Gravity.CENTER);
            return;
        }

        if (!checkInputContent(message)) {
			return;
		}

        long now = System.currentTimeMillis();
        if (mLastSendTime > 0 && now - mLastSendTime < 3000) {
            AndroidUtils.showToast(mContext, mContext.getString(R.string.taolive_eleven_chat_too_fast), Gravity.CENTER);
            return;
        }

        // Measures the edit box, not the message argument. Example: with a limit of 30, a
        // 31-character text is refused with a hint filled with "30".
        if (mEditText.getText().toString().length() > mLimitCnt) {
            AndroidUtils.showToast(mContext, mContext.getString(mMsgTooLongHintResId, "" + mLimitCnt), Gravity.CENTER);
            return;
        }

        // The linklive input type posts an event with the text instead of commenting, so no
        // comment tracking happens for it.
        if (TextUtils.equals(mInputType, "linklive")) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.start_linklive_by_mtop_msg", message);
        } else {
            sendText4Comment(message, null);
        }
        // Clears the box, hides the panel and stamps the time for both linklive and comment paths,
        // then announces the send.
        mEditText.setText("");

        hideContentViewInner();
        hideKeyBoard();

        mLastSendTime = now;

        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.edit_text_send");
    }

    @Override
    public void onEvent(String eventType, Object object) {
        if (AndroidInstantRuntime.support(InputFrame.$ipChange, "91935")) {
            InputFrame.$ipChange.ipc$dispatch("91935", new Object[]{this, eventType, object});
            return;
        }
        if ("com.taobao.taolive.room.input_show".equals(eventType)) {
            try {
                // Inflates the parent view from the stored stub. If that throws, the event ends
                // without showing the keyboard.
                if (mViewStub != null) {
                    super.onCreateView(mViewStub);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }
            // Missing keys keep earlier content, hint, limit and inputType, but callbackType is
            // always overwritten, and set to null when absent, so an earlier container callback
            // does not carry over.
            if (object instanceof Map) {
                Map<String, String> uiParams = (Map<String, String>) object;
                String content = uiParams.get("content");
                if (!TextUtils.isEmpty(content)) {
                    mEditText.setText(content);
                    mEditText.setSelection(content.length());
                }
                String hint = uiParams.get("inputhint");
                if (!TextUtils.isEmpty(hint)) {
                    mEditText.setHint(hint);
                }
                String limitCnt = uiParams.get("limitcnt");
                if (!TextUtils.isEmpty(limitCnt)) {
                    try {
                        // A value that does not parse is ignored and the previous limit stays.
                        mLimitCnt = Integer.parseInt(limitCnt);
                    } catch (Exception e) {
                    }
                }
                String inputType = uiParams.get("inputtype");
                if (!TextUtils.isEmpty(inputType)) {
                    mInputType = inputType;
                }

                mCallbackType = uiParams.get("callbackType");
            } else {
                mCallbackType = null;
            }
            showKeyBoard();

            // The voice panel is hidden unless a callback type came with the event and this
            // adapter check returns false.
            boolean isNotTaoBaoAPP = TLiveAdapter.getInstance().isSupportFunction("isNotTaobaoAPP");
            if (TextUtils.isEmpty(mCallbackType) || isNotTaoBaoAPP) {
                if ((mAsrInputView != null)) {
                    mAsrInputView.setVisibility(View.GONE);
                }
                return;
            }

            // 语音识别开关
            if (TaoLiveConfig.enableSmartLiveRoomASR()) {
                // Shows any stored quick phrases again now that the view exists, then asks for the
                // microphone before opening the voice panel.
                showQuickPhrase(mQuickPhrase);
                PermissonUtils.checkPermissions(mContext, permissions, new PermissonUtils.IPermissonCheckListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-945625200);
                        ReportUtil.addClassCallTime(-194990718);
                    }

                    @Override
                    public void onGranted() {
                        if (AndroidInstantRuntime.support($ipChange, "91784")) {
                            $ipChange.ipc$dispatch("91784", new Object[]{this});
                            return;
                        }
                        // Runs only once permission is granted; the panel is built lazily there.
                        showVoiceInputView();
                    }

                    @Override
                    public void onDenied() {
                        if (AndroidInstantRuntime.support($ipChange, "91780")) {
                            $ipChange.ipc$dispatch("91780", new Object[]{this});
                            return;
                        }
                        BaseLogger.d("VirtualAnchor", "未授权麦克风");
                        // On denial the keyboard stays open; only a toast asks for the permission.
                        Toast.makeText(mContext, "请授权麦克风权限", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                if ((mAsrInputView != null)) {
                    mAsrInputView.setVisibility(View.GONE);

                }
            }

        } else if ("com.taobao.taolive.room.input_hide".equals(eventType)) {
            // Hides without clearing the edit text, so a draft survives the next show.
            hideContentViewInner();
            hideKeyBoard();
        } else if ("com.taobao.taolive.room.quick_phrase".equals(eventType)) {
            // 快捷词接口
            if (object instanceof QuickPhrase) {
                // Stored before display, so showQuickPhrase can skip it now and it can still be
                // shown later.
                mQuickPhrase = (QuickPhrase) object;
                showQuickPhrase(mQuickPhrase);
            }
        } else if ("com.taobao.taolive.room.send_comment".equals(eventType)) {
            if (object instanceof JSONObject) {
                JSONObject msg = (JSONObject) object;
                // Sends the content and extendVal fields directly, without the disabled, throttle
                // or length checks used for typed text.
                sendText4Comment(msg.getString("content"), (Map<String, String>) msg.get("extendVal"));
            }
        }
    }

    /**
     * 显示语音识别的说话输入页面
     */
    private void showVoiceInputView() {
        // Builds the recognition client once and reuses it afterward. The panel stub inflates only
        // on the first call, because a ViewStub leaves the hierarchy once inflated; every call
        // then makes the panel visible.
        if (AndroidInstantRuntime.support(InputFrame.$ipChange, "92004")) {
            InputFrame.$ipChange.ipc$dispatch("92004", new Object[]{this});
            return;
        }
        if (mAsrClient == null) {
            // Nls实例
            NlsRequest mNlsRequest = new NlsRequest(new NlsRequestProto(mContext));
            // 设置app key
            mNlsRequest.setApp_key("YOUR_APP_KEY");
            // 设置业务模型
            mNlsRequest.setAsr_sc("opu");
            // 结束静音时长
            mNlsRequest.setAsrMaxEndSilence(400);

            //语音相关配置
            NlsClient.configure(mContext.getApplicationContext());
            // Partial results are only logged. When the JSON in asr_out has finish equal to 1, its
            // result is sent as a comment, with no throttle, and the keyboard is hidden; parse
            // errors are logged and dropped.
            mAsrClient = NlsClient.newInstance(mContext, new NlsListener() {

                static {
                    ReportUtil.addClassCallTime(-945625199);
                }

                public void onRecognizingResult(int status, NlsListener.RecognizedResult msg) {

                    BaseLogger.d("VirtualAnchor", "onRecognizingResult status:" + status);

                    // Only status 0 with a non-null result is processed; other statuses are just
                    // logged above.
                    if (status == 0 && msg != null) {
                        if (!StringUtil.isEmpty(msg.asr_out)) {
                            BaseLogger.d("VirtualAnchor", "onRecognizingResult:" + msg.asr_out);
                            try {
                                JSONObject hitObj = JSONObject.parseObject(msg.asr_out);
                                if (hitObj != null) {
                                    if (hitObj.getInteger("finish").intValue() == 1) {
                                        String result = hitObj.getString("result");
                                        sendText4Comment(result, null);
                                        hideKeyBoard();
                                        BaseLogger.d("VirtualAnchor", "onRecognizing:" + result);
                                    }
                                }
                            } catch (Exception e) {
                                BaseLogger.d("VirtualAnchor", "onRecognizing error:" + e.toString());
                            }
                        }
                    }
                }

            }, null, mNlsRequest);

            //语音识别参数设置
            mAsrClient.setMaxRecordTime(20000); //最大录音识别时间
            mAsrClient.setMaxStallTime(3000); //说话中间最大停留时间
            mAsrClient.setMinRecordTime(1500); //最小录音识别时间
            mAsrClient.setRecordAutoStop(true); // 本地录音机自动停止
            mAsrClient.setMinVoiceValueInterval(200);

            mAsrClient.setHost(true, "speechapi.example/websocket");
        }

        // Null on every call after the first, which skips re-inflation and listener setup.
        ViewStub asrViewStub = mContentView.findViewById(R.id.taolive_asr_input_vs);
        if (asrViewStub != null) {
            asrViewStub.setLayoutResource(R.layout.taolive_asr_input);
            mAsrInputView = asrViewStub.inflate();

            TextView mSendAsrTv = mAsrInputView.findViewById(R.id.audio_send);
            final View mAsrStatusFrame = mAsrInputView.findViewById(R.id.asr_input_frame);
            // The status frame stays hidden until the button is pressed.
            mAsrStatusFrame.setVisibility(View.INVISIBLE);
            ImageView mAsrStatus = mAsrInputView.findViewById(R.id.asr_mic_status);

            // Press-and-hold recording: DOWN shows the frame and starts recognition; UP stops,
            // which lets a final result arrive, or cancels if the finger moved far; CANCEL stops.
            mSendAsrTv.setOnTouchListener(new View.OnTouchListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-945625198);
                    ReportUtil.addClassCallTime(-468432129);
                }

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (AndroidInstantRuntime.support($ipChange, "91756")) {
                        return (Boolean) $ipChange.ipc$dispatch("91756", new Object[]{this, v, event});
                    }
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        mStartY = event.getY();
                        BaseLogger.d("VirtualAnchor", "startY:" + mStartY);
                        mAsrStatusFrame.setVisibility(View.VISIBLE);
                        if (mAsrClient != null) {
                            mAsrClient.start();
                            BaseLogger.d("VirtualAnchor", "asr start");
                        }

                    } else if (action == MotionEvent.ACTION_UP) {
                        float stopY = event.getY();
                        // Uses the absolute difference, so dragging up or down alike counts.
                        // Example: DOWN at y=400 and UP at y=250 gives 150 > 100, which cancels,
                        // while UP at y=350 gives 50, which stops.
                        int delY = (int) Math.abs(stopY - mStartY);

                        if (delY > 100) {
                            if (mAsrClient != null) {
                                mAsrClient.cancel();
                                BaseLogger.d("VirtualAnchor", "asr cancel");
                            }
                        } else {
                            if (mAsrClient != null) {
                                mAsrClient.stop();
                                BaseLogger.d("VirtualAnchor", "asr stop");
                            }
                        }
                        mAsrStatusFrame.setVisibility(View.INVISIBLE);
                    } else if (action == MotionEvent.ACTION_CANCEL) {
                        if (mAsrClient != null) {
                            mAsrClient.stop();
                            BaseLogger.d("VirtualAnchor", "asr stop");
                        }
                        mAsrStatusFrame.setVisibility(View.INVISIBLE);
                    }
                    // Consumes every event, so the button keeps receiving the rest of the gesture
                    // through UP.
                    return true;
                }
            });
        }

        // Null only if the stub was never found, for example when the layout lacks it.
        if ((mAsrInputView != null)) {
            mAsrInputView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 设置粉丝团的前缀、昵称以及内容
     */
    public void setFandomContent(String prefix, String nick, String content) {
        // Plain setter; stores the three values as given.
        if (AndroidInstantRuntime.support(InputFrame.$ipChange, "91964")) {
            InputFrame.$ipChange.ipc$dispatch("91964", new Object[]{this, prefix, nick, content});
            return;
        }
        mFandomPrefix = prefix;
        mFandomNick = nick;
        mFandomContent = content;
    }

    /**
     * 快捷词显示
     */
    private void showQuickPhrase(QuickPhrase quickPhrase) {
        if (AndroidInstantRuntime.support(InputFrame.$ipChange, "91987")) {
            InputFrame.$ipChange.ipc$dispatch("91987", new Object[]{this, quickPhrase});
            return;
        }
        // Returns when there is nothing to show or the view is not built; mQuickPhrase keeps the
        // data for a later call.
        if (quickPhrase == null || !isContentViewCreated()) {
            return;
        }

        final ArrayList<Phrase> phrases = quickPhrase.quickPhrase;

        ViewStub stub = (ViewStub) mContentView.findViewById(R.id.taolive_label_container_stub);
        if (stub !=null){
            // Inflates the row on the first call; later calls find the stub already gone.
            stub.inflate();
        }
        HorizontalLabelView mContainer = (HorizontalLabelView) mContentView
			.findViewById(R.id.taolive_label_container);
        if (mContainer == null) {
            return;
        }
        // Replaced on each call and bound to the current phrases list. Indexes match because
        // labels are built from the same list in the same order.
        mContainer.setOnLabelSelectedListener(new HorizontalLabelView.OnLabelSelectedListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-945625197);
                ReportUtil.addClassCallTime(-385032442);
            }

            @Override
            public void onLabelSelected(int index, String text) {
                if (AndroidInstantRuntime.support($ipChange, "91801")) {
                    $ipChange.ipc$dispatch("91801", new Object[]{this, index, text});
                    return;
                }
                // Guards against an index outside the list or a null list.
                try {
                    setTextString(phrases.get(index).srcText);
                    mIsClickShortcut = true;
                    mSelectedPosition = index;
                    mSelectedWord = phrases.get(index).srcText;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A null or empty list hides the row, although the listener is still installed.
        if (quickPhrase.quickPhrase == null || quickPhrase.quickPhrase.isEmpty()) {
            mContainer.setVisibility(View.GONE);
        } else {
            mContainer.setVisibility(View.VISIBLE);
            List<HorizontalLabelView.Label> labels = new ArrayList<>();
            for (Phrase phrase : phrases) {
                HorizontalLabelView.Label label = new HorizontalLabelView.Label();
                label.text = phrase.phrase;
                labels.add(label);
            }
            mContainer.setData(labels);
        }
    }


    /**
     * True once the parent has inflated the input view.
     */
    private boolean isContentViewCreated() {
        if (AndroidInstantRuntime.support(InputFrame.$ipChange, "91891")) {
            return (Boolean) InputFrame.$ipChange.ipc$dispatch("91891", new Object[]{this});
        }
        return mContentView != null;
    }

    private void setTextString(String text) {
        if (AndroidInstantRuntime.support(InputFrame.$ipChange, "91969")) {
            InputFrame.$ipChange.ipc$dispatch("91969", new Object[]{this, text});
            return;
        }
        // Empty text is ignored so existing content stays; otherwise the cursor is moved to the
        // end.
        if (!TextUtils.isEmpty(text)) {
            mEditText.setText(text);
            mEditText.setSelection(text.length());
        }
    }

    @Override
    public String[] observeEvents() {
        if (AndroidInstantRuntime.support(InputFrame.$ipChange, "91897")) {
            return (String[]) InputFrame.$ipChange.ipc$dispatch("91897", new Object[]{this});
        }
        // Must match the names handled in onEvent; an event missing here never reaches this frame.
        return new String[]{"com.taobao.taolive.room.input_show", "com.taobao.taolive.room.input_hide",
                            "com.taobao.taolive.room.quick_phrase", "com.taobao.taolive.room.send_comment"};
    }

    /**
     * 唤起键盘
     */
    @Override
    public void showKeyBoard() {
        if (AndroidInstantRuntime.support(InputFrame.$ipChange, "91981")) {
            InputFrame.$ipChange.ipc$dispatch("91981", new Object[]{this});
            return;
        }
        // The parent shows the keyboard first, then open-comment tracking runs and the default
        // hint is set.
        super.showKeyBoard();
        TrackUtils.trackBtnWithExtras("OpenComment");
        TrackUtils.commitTap("openComment");
        if (mEditText != null) {
            mEditText.setHint(R.string.taolive_chat_edittext_hint);
        }
    }
}
