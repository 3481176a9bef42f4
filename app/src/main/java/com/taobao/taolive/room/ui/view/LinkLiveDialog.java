/*
 * Shows a dialog that cannot be cancelled, with two round avatars and a countdown that ticks once
 * a second; when it reaches zero, the dialog checks camera and microphone permissions. show()
 * starts the countdown by posting MSG_TICK to a WeakHandler whose messages come back to
 * handleMessage, which decrements mTimeOut, refreshes the hint and re-posts every second.
 * dismiss() removes pending messages and drops the handler. The outcome reaches the caller only
 * through the IOnAcceptListener given to setOnAcceptListener. Whenever the static $ipChange is
 * set, most methods hand their call to it instead of running their own body.
 */
package com.taobao.taolive.room.ui.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.R;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.WeakHandler;

public class LinkLiveDialog extends Dialog implements IHandler {

    /**
     * Shared by all instances and read at the start of each guarded method, so setting it changes
     * the behaviour of dialogs that are already open.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "LinkLiveDialog";
    /**
     * Default countdown length in ticks; the constructor replaces it with
     * TaoLiveConfig.getLinkLiveCalledTimeOut().
     */
    private static final int MAX_TIME_OUT = 5;
    /**
     * Used only as the Message.what code for ticks, not as a delay; the tick interval is the 1000
     * ms passed in handleMessage.
     */
    private static final int MSG_TICK = 30 * 1000;
    private AliUrlImageView mFansHeadImage;
    private AliUrlImageView mAvatorHeadImage;
    /**
     * Remaining ticks, decremented before each display: a value of 5 shows 4, 3, 2, 1, 0 and
     * triggers the permission check on the fifth tick, about four seconds after show, because the
     * first tick has no delay.
     */
    private long mTimeOut = MAX_TIME_OUT;

    private TextView mSubHint;
    private TextView mUnAccept;
    /**
     * Created lazily by startTick and cleared by stopTick, so null means no countdown is pending.
     */
    private WeakHandler mWeakHandler;

    private IOnAcceptListener mOnAcceptListener;
    private Context mContext;

    static {
        ReportUtil.addClassCallTime(1935814493);
        ReportUtil.addClassCallTime(-1905361424);
    }

    public LinkLiveDialog(Context cx) {
        super(cx, R.style.tbliveTransparentStyle);
        this.mContext = cx;

        View layout = LayoutInflater.from(mContext).inflate(R.layout.taolive_link_live_dialog, null);
        setContentView(layout);
        // The back key cannot close the dialog; it closes only through its button or a caller's
        // dismiss.
        setCancelable(false);

        mUnAccept = (TextView) layout.findViewById(R.id.unaccept_link);
        // Initial button action reports a user decline with onUnAccept(false);
        // showPermissionDenied later replaces this listener.
        mUnAccept.setOnClickListener(new View.OnClickListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                // With $ipChange set, the click is forwarded under a name-plus-signature string
                // and the listener is not called.
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else if (mOnAcceptListener != null) {
                    mOnAcceptListener.onUnAccept(false);
                }
            }
        });
        mSubHint = (TextView) layout.findViewById(R.id.sub_title);
        mSubHint.setText(getContext().getString(
                R.string.taolive_link_called_time_out));

        mAvatorHeadImage = (AliUrlImageView) layout.findViewById(R.id.head_image);
        mAvatorHeadImage.setCircleView();

        mFansHeadImage = (AliUrlImageView) layout.findViewById((R.id.fans_header_image));
        mFansHeadImage.setCircleView();
        // Overwrites MAX_TIME_OUT before any tick can run, since ticks start only from show.
        mTimeOut = TaoLiveConfig.getLinkLiveCalledTimeOut();

        setHeadImage();
    }

    private void checkPermission() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            boolean isPermissionOK = true;
            String[] permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            };
            // Each permission is checked against the application context; any one not granted
            // marks the check failed. A caught NoSuchMethodError leaves isPermissionOK unchanged
            // for that permission.
            for (String per : permissions) {
                try {
                    if (ContextCompat.checkSelfPermission(TLiveAdapter.getInstance().getApplicationAdapter().getApplication(), per)
                            != PackageManager.PERMISSION_GRANTED) {
                        isPermissionOK = false;
                    }
                } catch (NoSuchMethodError e) {
                }
            }

            // If both are granted, the caller gets onTimeOut and the dialog stays open. Otherwise
            // the hint switches to the denial text first, and then the caller gets
            // onUnAccept(true).
            if (isPermissionOK) {
                if (mOnAcceptListener != null) {
                    mOnAcceptListener.onTimeOut();
                }
            } else {
                showPermissionDenied();
                if (mOnAcceptListener != null) {
                    mOnAcceptListener.onUnAccept(true);
                }
            }
        } else {
            $ipChange.ipc$dispatch("checkPermission.()V", new Object[]{this});
        }
    }

    private void showPermissionDenied() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            mSubHint.setText("获取摄像头权限失败\n已自动挂断");
            mUnAccept.setText(getContext().getString(R.string.taolive_dialog_confirm_ok));
            // Replaces the decline listener, so after a denial the button only dismisses and
            // onUnAccept(false) is no longer sent.
            mUnAccept.setOnClickListener(new View.OnClickListener() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    } else {
                        dismiss();
                    }
                }
            });
        } else {
            $ipChange.ipc$dispatch("showPermissionDenied.()V", new Object[]{this});
        }
    }

    private void setHeadImage() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setHeadImage.()V", new Object[]{this});
            return;
        }
        // The first avatar comes from the engine's current live data; any null link in the chain
        // or an empty URL leaves that image unset.
        TBLiveDataModel mLiveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (mLiveDataModel != null
                && mLiveDataModel.mVideoInfo != null
                && mLiveDataModel.mVideoInfo.broadCaster != null
                && !TextUtils.isEmpty(mLiveDataModel.mVideoInfo.broadCaster.headImg)
                && mFansHeadImage != null) {
            mAvatorHeadImage.setImageUrl(mLiveDataModel.mVideoInfo.broadCaster.headImg);
        }

        // The second avatar uses the login adapter's head picture link and is skipped when empty.
        String headPicLink = GardeLixAdapters.getLoginAdapter().getHeadPicLink();

        if (!TextUtils.isEmpty(headPicLink) && mFansHeadImage != null) {
            mFansHeadImage.setImageUrl(headPicLink);
        }
    }

    @Override
    public void dismiss() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
            return;
        }
        // Stopping after super.dismiss removes every pending tick, so no tick runs on the closed
        // dialog and a later show builds a new handler; mTimeOut keeps its current value.
        super.dismiss();
        stopTick();
    }

    @Override
    public void show() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("show.()V", new Object[]{this});
            return;
        }
        super.show();
        // The first tick is sent without delay, so the decremented count appears as soon as the
        // dialog does.
        startTick();
    }

    private void updateTick() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateTick.()V", new Object[]{this});
            return;
        }
        --mTimeOut;
        // Formats the remaining count into the string resource; a configured timeout of zero or
        // less shows a negative number once, because the zero check follows this decrement.
        mSubHint.setText(getContext().getString(
                R.string.taolive_link_called_time_out,
                mTimeOut));
    }

    private void startTick() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("startTick.()V", new Object[]{this});
            return;
        }

        if (mWeakHandler == null) {
            mWeakHandler = new WeakHandler(this);
        }
        // Posts immediately; each handled tick posts the next one, so this single message drives
        // the whole chain.
        mWeakHandler.sendEmptyMessage(MSG_TICK);
    }

    private void stopTick() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("stopTick.()V", new Object[]{this});
            return;
        }

        if (mWeakHandler != null) {
            // A null token removes every pending message and callback on this handler.
            mWeakHandler.removeCallbacksAndMessages(null);
            mWeakHandler = null;
        }
    }

    public void setOnAcceptListener(IOnAcceptListener listener) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setOnAcceptListener.(Lcom/taobao/taolive/room/ui/view/LinkLiveDialog$IOnAcceptListener;)V", new Object[]{this, listener});
        } else {
            this.mOnAcceptListener = listener;
        }
    }

    @Override
    public void handleMessage(Message message) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            switch (message.what) {
                // The chain ends here at zero by calling checkPermission without re-posting, or
                // earlier when dismiss removes the pending message.
                case MSG_TICK:
                    updateTick();
                    if (mTimeOut <= 0) {
                        checkPermission();
                    } else {
                        // mWeakHandler is non-null here because stopTick removes all messages
                        // before clearing it.
                        mWeakHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                    }
                    break;
                default:
                    //Do Nothing
            }
        } else {
            $ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, message});
        }
    }

    // Lets patched code call the superclass implementations.
    public static Object ipc$super(LinkLiveDialog dialog, String methodName, Object... args) throws InstantReloadException {
        // The method name's hashCode picks which Dialog implementation runs; an unmatched name
        // throws InstantReloadException carrying the name, its hash and this class's path.
        switch (methodName.hashCode()) {
            case -1373052399:
                dialog.super$dismiss();
                break;
            case -340027132:
                dialog.super$show();
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/view/LinkLiveDialog"));
        }
        return null;
    }

    public interface IOnAcceptListener {

        void onAccept();

        /**
         * True when sent after a failed permission check, false when the user taps the decline
         * button.
         */
        void onUnAccept(boolean isPermissionDenined);

        /**
         * Sent when the countdown reaches zero and both camera and microphone permissions are
         * granted.
         */
        void onTimeOut();
    }

    /**
     * Calls Dialog.dismiss directly, skipping this class's stopTick and $ipChange check; reached
     * through ipc$super.
     */
    private void super$dismiss() {
        super.dismiss();
    }

    /**
     * Calls Dialog.show directly without starting the countdown; reached through ipc$super.
     */
    private void super$show() {
        super.show();
    }
}
