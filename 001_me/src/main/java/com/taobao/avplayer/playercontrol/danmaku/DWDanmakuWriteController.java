/*
 * Lets a viewer write and send a danmaku comment from the video player. Taps on the host view from
 * getView and incoming DWPopDanmakuInputEvent events both lead to popInput. popInput first
 * requires login, then either starts DialogActivity in landscape full screen or shows an in-place
 * dialog with an EditText in portrait full screen. Entered text has its newlines removed, is
 * checked for emptiness and a 20-character limit, and is posted through the context's network
 * adapter; on success the listener set by setIDWDanmakuSendMsgListener gets the text and any
 * pending event callback is completed. Most methods hand off to $ipChange.ipc$dispatch when that
 * static field is set, skipping their own body.
 */
package com.taobao.avplayer.playercontrol.danmaku;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWLifecycleType;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWVideoLifecycleListener2;
import com.taobao.avplayer.common.IDWBackKeyEvent;
import com.taobao.avplayer.common.IDWLifecycleListener;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.common.IDWUserLoginAdapter;
import com.taobao.avplayer.core.model.DWRequest;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.event.DWEventCallback;
import com.taobao.avplayer.event.DWEventResult;
import com.taobao.avplayer.event.DWEventSubscriber;
import com.taobao.avplayer.event.events.DWPopDanmakuInputEvent;
import com.taobao.avplayer.playercontrol.hiv.DialogActivity;
import com.taobao.avplayer.playercontrol.hiv.UserTrackUtils;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays four listener roles. The constructor registers it only as the pop-input subscriber, and
 * showSoftKeyboard and hideSoftKeyboard add and remove its back-key registration.
 */
public class DWDanmakuWriteController implements IDWVideoLifecycleListener2, IDWBackKeyEvent, IDWLifecycleListener, DWEventSubscriber<DWPopDanmakuInputEvent> {
    /**
     * When non-null, methods pass a signature string and their arguments to ipc$dispatch instead
     * of running their local logic.
     */
    public static transient volatile IpChange $ipChange;
    private DWContext mDWContext;
    /**
     * Holds the portrait input layout. It is built once in the constructor; the content view is
     * set on the first portrait popInput, and the keyboard helpers show and dismiss it.
     */
    private Dialog dialog;
    private EditText mEditText;
    /**
     * Entry view returned by getView; a tap on it calls popInput, and lifecycle and screen changes
     * set it to GONE.
     */
    private View mHost;
    /**
     * Guards the one-time inflation of the portrait input layout, so listeners are attached to
     * mEditText only once.
     */
    private boolean mInit;
    private View mEditView;
    private final InputMethodManager mInputMethodManager;
    /**
     * Mirrors the EditText content after every edit; the send button reads this field, not the
     * EditText.
     */
    private String mMsg;

    private IDWDanmakuSendMsgListener mDanmakuSendMsgListener;
    /**
     * Stored by handleEvent. It is completed at most once, by the network result in send, and then
     * set back to null.
     */
    private DWEventCallback mPopCallback;
    private DWLifecycleType mDWLifecycleType;

    static {
        ReportUtil.addClassCallTime(-399689256);
        ReportUtil.addClassCallTime(556437024);
        ReportUtil.addClassCallTime(-123403623);
        ReportUtil.addClassCallTime(-19190688);
        ReportUtil.addClassCallTime(-85604396);
    }

    public DWDanmakuWriteController(DWContext dwContext) {
        this.mDWContext = dwContext;
        // Needs a context whose activity is already available, because the keyboard service, the
        // dialog and the host view all come from it.
        this.mInputMethodManager = (android.view.inputmethod.InputMethodManager) this.mDWContext.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // ADJUST_PAN on the dialog window makes it pan rather than resize when the keyboard opens.
        dialog = new Dialog(this.mDWContext.getActivity(), 2131820753);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Runs after mDWContext is assigned because initView inflates from the context's activity.
        initView();
        //subscribe popInput event
        this.mDWContext.registerSubscriber(new DWPopDanmakuInputEvent(), this);
    }

    public void setIDWDanmakuSendMsgListener(IDWDanmakuSendMsgListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setIDWDanmakuSendMsgListener.(Lcom/taobao/avplayer/playercontrol/danmaku/IDWDanmakuSendMsgListener;)V", new Object[]{this, listener});
        } else {
            mDanmakuSendMsgListener = listener;
        }
    }

    /**
     * Returns false and does nothing while mEditText is null, which is the case until the first
     * portrait popInput inflates the layout. Otherwise it shows the dialog if needed and schedules
     * focus and keyboard work.
     */
    private boolean showSoftKeyboard() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mEditText != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                // Posting with a 100 ms delay runs these steps on the EditText's queue after the
                // current dialog.show() call has returned.
                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            mEditText.requestFocus();
                            mInputMethodManager.showSoftInput(mEditText, 0);
                            // Back keys reach onBackKeyDown only from here until
                            // hideSoftKeyboard's runnable unregisters this controller.
                            mDWContext.registerKeyBackEventListener(DWDanmakuWriteController.this);
                        } else {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        }
                    }
                }, 100);
                return true;
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("showSoftKeyboard.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Does nothing while mEditText is null. Otherwise, after 100 ms, it unregisters the back-key
     * listener, hides the keyboard, dismisses the dialog and may re-hide the navigation bar.
     */
    private void hideSoftKeyboard() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mEditText != null) {
                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        mDWContext.unregisterKeyBackEventListener(DWDanmakuWriteController.this);
                        mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // For any screen type other than NORMAL, the navigation bar is hidden
                        // again on the activity window after the dialog closes.
                        if (mDWContext.screenType() != DWVideoScreenType.NORMAL) {
                            DWViewUtil.hideNavigationBar(mDWContext.getActivity().getWindow());
                        }
                    }
                }, 100);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("hideSoftKeyboard.()V", new Object[]{this});
    }

    /**
     * Picks the input path from login state and screen type. When neither full-screen case
     * matches, for example a NORMAL screen with full-screen mode off, no input UI is opened.
     */
    private void popInput() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IDWUserLoginAdapter adapter = this.mDWContext.getUserLoginAdapter();
            // A null adapter skips the login check. A present but logged-out adapter triggers
            // login and returns, so the input opens only on a later call.
            if (adapter != null && !adapter.isLogin()) {
                adapter.login(true);
                return;
            }

            DWVideoScreenType screenType = this.mDWContext.screenType();
            // Landscape full screen takes precedence over the portrait and getFullScreenMode
            // branch below.
            if (screenType == DWVideoScreenType.LANDSCAPE_FULL_SCREEN) {
                Map<String, String> params = null;
                params = UserTrackUtils.getExtraUTParams(mDWContext, params);
                UserTrackUtils.commitButtonUT(mDWContext, "barrageclick", params);

                Intent intent = new Intent(mDWContext.getActivity(),
                        DialogActivity.class);

                DanmakuWriteCallback danmakuWriteCallback = new DanmakuWriteCallback() {
                    @Override
                    public void callback(String msg) {

                        Map<String, String> params = null;
                        params = UserTrackUtils.getExtraUTParams(mDWContext, params);
                        UserTrackUtils.commitButtonUT(mDWContext, "barragesent", params);

                        // Text from the landscape dialog gets the same empty check and newline
                        // stripping as the portrait send button, but only if it reaches this
                        // callback.
                        if (TextUtils.isEmpty(msg)) {
                            mDWContext.showToast("\u5f39\u5e55\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                        } else {
                            // Removes line breaks before sending, so "ab\ncd" goes out as "abcd"
                            // and counts as 4 characters in send's limit.
                            msg = msg.replace("\n", "");
                            if (mDanmakuSendMsgListener != null) {
                                send(msg);
                            }
                        }
                    }
                };

                try {
                    // The callback is stored in DialogActivity's static holder before the activity
                    // is started.
                    DialogActivity.danmakuWriteCallback.getAndSet(danmakuWriteCallback);
                    mDWContext.getActivity().startActivity(intent);
                } catch (Throwable e) {
                    mDWContext.mTlogAdapter.tlogE("start danmaku dialog activity error:" + e);
                }

            } else if (screenType == DWVideoScreenType.PORTRAIT_FULL_SCREEN
                    || mDWContext.getFullScreenMode()) {

                //竖屏全屏
                Map<String, String> params = null;
                // Portrait full screen, or any screen while the context reports full-screen mode,
                // uses the in-place dialog.
                params = UserTrackUtils.getExtraUTParams(mDWContext, params);
                UserTrackUtils.commitButtonUT(mDWContext, "barrageclick", params);

                // Inflates and wires the layout only on the first portrait pop. Later pops reuse
                // mEditView and mEditText, which keep any unsent text.
                if (!mInit) {
                    mInit = true;
                    mEditView = LayoutInflater.from(mDWContext.getActivity()).inflate(2131493354, null);
                    // Tapping the surrounding wrapper closes the input without sending.
                    mEditView.findViewById(R.id.danmu_edit_fullwrapping).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideSoftKeyboard();
                        }
                    });
                    mEditText = mEditView.findViewById(R.id.dw_danmaku_edittext);
                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // afterTextChanged fires on every edit, so mMsg always matches the
                            // field's latest content.
                            mMsg = s.toString();
                        }
                    });
                    Button sendBtn = mEditView.findViewById(R.id.dw_danmaku_bt_send);
                    sendBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Map<String, String> params = null;
                            params = UserTrackUtils.getExtraUTParams(mDWContext, params);
                            UserTrackUtils.commitButtonUT(mDWContext, "barragesent", params);

                            // An empty or null mMsg shows a toast and keeps the dialog open.
                            if (TextUtils.isEmpty(mMsg)) {
                                mDWContext.showToast("\u5f39\u5e55\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                            } else {
                                mMsg = mMsg.replace("\n", "");
                                if (mDanmakuSendMsgListener != null) {
                                    send(mMsg);
                                }
                                // Clearing the field fires afterTextChanged, which resets mMsg to
                                // "". The field is cleared whether or not a listener is set.
                                mEditText.setText("");
                                hideSoftKeyboard();
                            }

                        }
                    });

                    // Setting the content view only on first init means the dialog keeps the same
                    // view for the controller's lifetime.
                    dialog.setContentView(mEditView);
                }
                // Called on every portrait pop, including the first. By then mEditText is set, so
                // the keyboard path always runs here.
                showSoftKeyboard();
            }

        } else {
            ipChange.ipc$dispatch("popInput.()V", new Object[]{this});
        }
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Inflated without a parent; the caller of getView decides where it is attached.
            mHost = LayoutInflater.from(mDWContext.getActivity()).inflate(2131493355, null, false);
            mHost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popInput();

                }
            });
            return;
        }
        ipChange.ipc$dispatch("initView.()V", new Object[]{this});
    }

    @Override
    public void handleEvent(DWPopDanmakuInputEvent event, @Nullable DWEventCallback popCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Keeps the event's callback so the network result in send can report back. A later
            // event replaces an uncompleted earlier one.
            this.mPopCallback = popCallback;
            popInput();
            return;
        }
        ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/avplayer/event/events/DWPopDanmakuInputEvent;Lcom/taobao/avplayer/event/DWEventCallback;)V", new Object[]{this, event, popCallback});
    }

    private void send(String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Rejects text longer than 20 characters: 21 characters shows a toast and returns, and
            // 20 goes through. Callers have already rejected empty text.
            if (!TextUtils.isEmpty(msg) && msg.length() > 20) {
                mDWContext.showToast("\u5f39\u5e55\u4fe1\u606f\u4e0d\u80fd\u8d85\u8fc720\u4e2a\u5b57\u7b26\uff01");
                return;
            }

            // Without a network adapter, nothing is sent, a failure toast is shown and any pending
            // mPopCallback is left as is.
            if (mDWContext.mNetworkAdapter != null) {
                DWRequest request = new DWRequest();
                request.responseClass = null;
                request.apiName = "mtop.taobao.social.barrage.publish";
                request.apiVersion = "1.0";
                request.needLogin = true;
                request.useWua = true;
                request.paramMap = new HashMap();
                // The namespace parameter is added only for these two video sources; other sources
                // send the request without it.
                if ("YKVideo".equals(mDWContext.getVideoSource())) {
                    request.paramMap.put("namespace", Long.toString(600010502));
                } else if ("TBVideo".equals(mDWContext.getVideoSource())) {
                    request.paramMap.put("namespace", Long.toString(600010501));
                }

                request.paramMap.put("targetId", mDWContext.getVideoId());
                request.paramMap.put("content", msg);
                // vtime is the player's current position at the time the request is built, as a
                // decimal string.
                request.paramMap.put("vtime", Long.toString(mDWContext.getVideo().getCurrentPosition()));
                // A final copy for the anonymous listener, since the onSuccess callback reads it
                // after send returns.
                final String content = msg;
                mDWContext.mNetworkAdapter.sendRequest(new IDWNetworkListener() {
                    @Override
                    public void onSuccess(DWResponse response) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // Relies on mDanmakuSendMsgListener being non-null. Both callers reach
                            // send only after checking it.
                            mDanmakuSendMsgListener.sendMsg(content);

                            mDWContext.showToast("\u5f39\u5e55\u4fe1\u606f\u53d1\u9001\u6210\u529f\uff01");

                            // Reports SUCCESS to the event that opened the input, if any, and
                            // clears it so it is not completed twice.
                            if (null != mPopCallback) {
                                mPopCallback.onEventComplete(DWEventResult.SUCCESS, DWDanmakuWriteController.this);
                                mPopCallback = null;
                            }

                        } else {
                            ipChange.ipc$dispatch("onSuccess.(Lcom/taobao/avplayer/core/model/DWResponse;)V", new Object[]{this, response});
                        }
                    }

                    @Override
                    public void onError(DWResponse response) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // Reports the failure to the pending event callback, if any, clears
                            // it, then shows the error toast.
                            if (null != mPopCallback) {
                                mPopCallback.onEventException(DWDanmakuWriteController.this);
                                mPopCallback = null;
                            }
                            mDWContext.showToast("\u53d1\u9001\u5931\u8d25\uff0c\u670d\u52a1\u5668\u88ab\u5996\u602a\u6293\u8d70\u5566");
                        } else {
                            ipChange.ipc$dispatch("onError.(Lcom/taobao/avplayer/core/model/DWResponse;)V", new Object[]{this, response});
                        }
                    }
                }, request);
            } else {
                mDWContext.showToast("\u5f39\u5e55\u4fe1\u606f\u53d1\u9001\u5931\u8d25\uff01");
            }
        } else {
            ipChange.ipc$dispatch("send.(Ljava/lang/String;)V", new Object[]{this, msg});
        }
    }

    /**
     * Returns the same host view instance built in initView.
     */
    public View getView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mHost;
        }
        return (View) ipChange.ipc$dispatch("getView.()Landroid/view/View;", new Object[]{this});
    }

    /**
     * Hides the host view with GONE, so it takes no layout space.
     */
    public void hide() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
        } else {
            mHost.setVisibility(View.GONE);
        }
    }

    public void show() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
        }
    }

    @Override
    public void onLifecycleChanged(DWLifecycleType lifecycleType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Records the latest stage. BEFORE, MID_BEGIN, MID_END and AFTER hide the host view.
            // MID calls show() only when not in full-screen mode, and other stages change nothing.
            this.mDWLifecycleType = lifecycleType;
            if (lifecycleType == DWLifecycleType.BEFORE) {
                hide();
            } else if (lifecycleType == DWLifecycleType.MID) {
                if (!mDWContext.getFullScreenMode()) {
                    show();
                }
            } else if (lifecycleType == DWLifecycleType.MID_BEGIN ||
                    lifecycleType == DWLifecycleType.MID_END ||
                    lifecycleType == DWLifecycleType.AFTER) {
                hide();
            }
            return;
        }
        ipChange.ipc$dispatch("onLifecycleChanged.(Lcom/taobao/avplayer/DWLifecycleType;)V", new Object[]{this, lifecycleType});
    }

    /**
     * Like the other playback callbacks below, except onVideoScreenChanged, this has no local work
     * and only forwards when $ipChange is set.
     */
    @Override
    public void onVideoStart() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onVideoStart.()V", new Object[]{this});
    }

    @Override
    public void onVideoPause(boolean isManual) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onVideoPause.(Z)V", new Object[]{this, Boolean.valueOf(isManual)});
    }

    @Override
    public void onVideoPlay() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onVideoPlay.()V", new Object[]{this});
    }

    @Override
    public void onVideoSeekTo(int currentPosition) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onVideoSeekTo.(I)V", new Object[]{this, Integer.valueOf(currentPosition)});
    }

    @Override
    public void onVideoPrepared(Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onVideoPrepared.(Ljava/lang/Object;)V", new Object[]{this, obj});
    }

    @Override
    public void onVideoError(Object obj, int what, int extra) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onVideoError.(Ljava/lang/Object;II)V", new Object[]{this, obj, Integer.valueOf(what), Integer.valueOf(extra)});
    }

    @Override
    public void onVideoInfo(Object o, long what, long t1, long t2, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
        } else {
            ipChange.ipc$dispatch("onVideoInfo.(Ljava/lang/Object;JJJLjava/lang/Object;)V", new Object[]{this, o, Long.valueOf(what), Long.valueOf(t1), Long.valueOf(t2), data});
        }
    }

    @Override
    public void onVideoComplete() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onVideoComplete.()V", new Object[]{this});
    }

    @Override
    public void onVideoClose() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onVideoClose.()V", new Object[]{this});
    }

    @Override
    public void onVideoScreenChanged(DWVideoScreenType screenType) {

        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Every screen-type change hides the host view, whatever the new type is.
            hide();
        } else {
            ipChange.ipc$dispatch("onVideoScreenChanged.(Lcom/taobao/avplayer/DWVideoScreenType;)V", new Object[]{this, screenType});
        }
    }

    @Override
    public void onVideoProgressChanged(int position, int duration, int percent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onVideoProgressChanged.(III)V", new Object[]{this, Integer.valueOf(position), Integer.valueOf(duration), Integer.valueOf(percent)});
    }

    @Override
    public boolean onBackKeyDown(KeyEvent keyEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Closes the portrait input, clears DialogActivity's stored callback and returns true,
            // so the back key is consumed while this listener is registered.
            hideSoftKeyboard();
            DialogActivity.danmakuWriteCallback.getAndSet((DanmakuWriteCallback) null);
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("onBackKeyDown.(Landroid/view/KeyEvent;)Z", new Object[]{this, keyEvent})).booleanValue();
    }

    /**
     * Receives the text entered in DialogActivity. popInput's implementation applies the empty
     * check and newline stripping, then calls send.
     */
    public static abstract class DanmakuWriteCallback {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(789343201);
        }

        public abstract void callback(String str);
    }
}
