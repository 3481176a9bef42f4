/*
 * Dialog that shows a share password, copies it to the clipboard and sends the user to WeChat or
 * QQ to paste it. showDialogOfType() stores the type, content and tracking params, then picks
 * which button layout is visible. Type 9 defers to the channel set given to
 * showDialogWithChannels(). Every button ends in shareToChannel(), which records the sub-channel
 * and result in the shared ShareStat state, commits it and dismisses. dismiss() commits a
 * cancelled failure only when nothing was committed yet, so each showing reports exactly one
 * outcome.
 */
package me.ele.marketing.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.taobao.share.taopassword.busniess.model.ALPassWordContentModel;
import com.taobao.share.taopassword.constants.TPTargetType;
import com.taobao.share.taopassword.utils.TBShareUtils;

import java.util.HashMap;
import java.util.Set;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.EventTracker2;
import me.ele.log.LogUtil2;
import me.ele.marketing.util.StatMonitor2.ResultCode2;
import me.ele.marketing.util.StatMonitor2.ShareStat;
import me.ele.marketing.util.StatMonitor2.SubChannel;
import me.ele.naivetoast.NaiveToast;
import me.ele.share.epwd.EpwdClipboardUtils;

import static me.ele.marketing.util.StatMonitor2.APP_NOT_INSTALLED;
import static me.ele.marketing.util.StatMonitor2.CANCELLED;
import static me.ele.marketing.util.StatMonitor2.OPEN_APP_ERROR;
import static me.ele.marketing.util.StatMonitor2.UNDEF_CAUSE;

/**
 * 分享淘口令dialog
 */
public class EpwdShareDialog extends AppCompatDialog {
    private static final String TAG = EpwdShareDialog.class.getSimpleName();
    private static final String COPY_SUCCESS_MESSAGE = "复制成功";
    /**
     * Kept so shareToChannel() can check for and launch the target app from the dialog's own
     * context.
     */
    private final Context context;

    protected TextView contentView;
    protected TextView wxQqButton;
    protected TextView wxButton;
    protected TextView qqButton;
    protected LinearLayout wxQqContainer;
    protected LinearLayout epwdContainer;
    private ALPassWordContentModel contentModel;
    /**
     * Type code passed to showDialogOfType(). It chooses the button layout on show and the target
     * app in onShareButtonClicked().
     */
    private int dialogType;
    private HashMap<String, String> trackParams;
    /**
     * Channel names given by showDialogWithChannels(). They are only consulted for type 9.
     */
    private Set<String> epwdChannels;
    /**
     * Set only by applySingleChannel(). It tells onShareButtonClicked() which app a type-9 single
     * button opens, and is false until set.
     */
    private boolean showWx;

    public EpwdShareDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // Android requires window features to be requested before content is set, so this must
        // precede setContentView().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_epwd_share);
        bindViews(this);

        setCanceledOnTouchOutside(true);
        // The transparent background and full-screen size let the layout draw its own backdrop
        // over the whole window, and an outside touch cancels the dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LeakWatcher.watchDialog(this);
        // Exposure is tracked on show rather than at construction, so it sends the trackParams
        // stored by showDialogOfType() just before show().
        setOnShowListener(di -> trackExposure(di));
    }

    private void trackExposure(DialogInterface di) {
        UTTrackerUtil.trackExpo("EXP_PasswordGenerationVersion", trackParams, new SpmParams() {
            @Override
            public String getSpmc() {
                return "PasswordGenerationVersion";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        EventTracker2.trackClassEvent(EpwdShareDialog.class, 108777, "");
    }

    /**
     * Attaches click handlers only to views the layout actually contains. Close dismisses, the
     * WeChat and QQ buttons share directly, and the single container button resolves its target
     * from dialogType.
     */
    void bindViews(Dialog dialog) {
        contentView = (TextView) dialog.findViewById(R.id.epwd_content);
        wxQqButton = (TextView) dialog.findViewById(R.id.go_wxqq);
        wxButton = (TextView) dialog.findViewById(R.id.go_epwd_wx);
        qqButton = (TextView) dialog.findViewById(R.id.go_epwd_qq);
        wxQqContainer = (LinearLayout) dialog.findViewById(R.id.go_wxqq_container);
        epwdContainer = (LinearLayout) dialog.findViewById(R.id.go_epwd_container);
        View closeButton = dialog.findViewById(R.id.epwd_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
        }

        if (wxButton != null) {
            wxButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToWeChat();
                }
            });
        }

        if (qqButton != null) {
            qqButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToQq();
                }
            });
        }
        if (wxQqContainer != null) {
            wxQqContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShareButtonClicked();
                }
            });
        }

    }

    /**
     * Shows with no tracking params. epwdChannels keeps whatever an earlier
     * showDialogWithChannels() set.
     */
    public void showDialog(int type, ALPassWordContentModel contentModel) {
        showDialogOfType(type, contentModel, null);
    }

    public void showDialogWithChannels(int type, ALPassWordContentModel contentModel, HashMap<String, String> trackParams, Set<String> channels) {
        // Channels are stored before showing because the type-9 branch reads them during
        // showDialogOfType().
        epwdChannels = channels;
        showDialogOfType(type, contentModel, trackParams);
    }

    /**
     * contentModel must be non-null, since its content is read for the text view and the
     * clipboard.
     */
    public void showDialogOfType(int type, ALPassWordContentModel contentModel, HashMap<String, String> trackParams) {
        LogUtil2.logContent("Share", TAG, 4, new StringBuffer("show dialogType : ").append(type).toString());
        dialogType = type;
        this.contentModel = contentModel;
        this.trackParams = trackParams;
        contentView.setText(contentModel.content);

        // The password is copied as soon as the dialog appears, so the user only has to paste it
        // in the app the button opens.
        EpwdClipboardUtils.setText(this.contentModel.content);

        switch (dialogType) {
            // Types 1, 0/7, 5 and 4 all show the single container button and differ only in
            // background, icon and label: WeChat Moments, WeChat friend, QQ Zone and QQ friend.
            case 1:
                wxQqContainer.setVisibility(View.VISIBLE);
                epwdContainer.setVisibility(View.GONE);
                wxQqContainer.setBackground(ResourceHelper.getDrawable(R.drawable.shape_share_wx_bt));
                wxQqButton.setText("去微信朋友圈粘贴");
                wxQqButton.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable(R.drawable.share_icon_wechat_time_line_transparent), null, null, null);
                break;
            case 0:
            case 7:
                wxQqContainer.setVisibility(View.VISIBLE);
                epwdContainer.setVisibility(View.GONE);
                wxQqContainer.setBackground(ResourceHelper.getDrawable(R.drawable.shape_share_wx_bt));
                wxQqButton.setText("去微信粘贴给好友");
                wxQqButton.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable(R.drawable.share_icon_wechat_transparent), null, null, null);
                break;

            // 分享到qq空间
            case 5:
                wxQqContainer.setVisibility(View.VISIBLE);
                epwdContainer.setVisibility(View.GONE);
                wxQqContainer.setBackground(ResourceHelper.getDrawable(R.drawable.shape_share_qq_bt));
                wxQqButton.setText("去QQ空间粘贴");
                wxQqButton.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable(R.drawable.share_icon_qzone_transparent), null, null, null);
                break;
            case 4:
                wxQqContainer.setVisibility(View.VISIBLE);
                epwdContainer.setVisibility(View.GONE);
                wxQqContainer.setBackground(ResourceHelper.getDrawable(R.drawable.shape_share_qq_bt));
                wxQqButton.setText("去QQ粘贴给好友");
                wxQqButton.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable(R.drawable.share_icon_qq_transparent), null, null, null);
                break;
            // Type 9 first shows the two-button row, then applyChannelVisibility() may switch to a
            // single button. It continues into default, which only breaks.
            case 9:
                epwdContainer.setVisibility(View.VISIBLE);
                wxQqContainer.setVisibility(View.GONE);
                applyChannelVisibility();
            default:
                break;
        }
        show();
    }

    /**
     * Maps channel names to WeChat and QQ availability. For example, {"qq_session"} gives hasWx
     * false and hasQq true, so only a QQ button appears. {"weixin_timeline","qzone_session"} gives
     * both, so both buttons show. A set with no known name, a null set or an empty set falls back
     * to both.
     */
    private void applyChannelVisibility() {
        boolean hasWx = false;
        boolean hasQq = false;
        if (epwdChannels != null && !epwdChannels.isEmpty()) {
            hasWx = epwdChannels.contains("weixin_session")
                    || epwdChannels.contains("weixin_timeline")
                    || epwdChannels.contains("weixin_miniprogram");
            hasQq = epwdChannels.contains("qq_session")
                    || epwdChannels.contains("qzone_session");
            if (!hasWx && !hasQq) {
                hasWx = true;
                hasQq = true;
            }
        } else {
            hasWx = true;
            hasQq = true;
        }
        // XOR is true when exactly one app applies. That case uses the single container button,
        // with showWx recording which app it opens.
        if (hasWx ^ hasQq) {
            applySingleChannel(hasWx);
            LogUtil2.logContent("Share", TAG, 4, new StringBuffer("applyEpwdChannelsVisibility single channel ePwdChannels=").append(epwdChannels).append(" isWX=").append(hasWx).toString());
            return;
        }
        epwdContainer.setVisibility(View.VISIBLE);
        wxQqContainer.setVisibility(View.GONE);
        if (wxButton != null) {
            wxButton.setVisibility(View.VISIBLE);
        }
        if (qqButton != null) {
            qqButton.setVisibility(View.VISIBLE);
        }
        LogUtil2.logContent("Share", TAG, 4, new StringBuffer("applyEpwdChannelsVisibility ePwdChannels=").append(epwdChannels).append(" showWx=").append(hasWx).append(" showQq=").append(hasQq).toString());
    }

    /**
     * Reuses the container button styled as the WeChat-friend or QQ-friend variant and records the
     * choice in showWx for onShareButtonClicked().
     */
    private void applySingleChannel(boolean isWebChat) {
        showWx = isWebChat;
        epwdContainer.setVisibility(View.GONE);
        wxQqContainer.setVisibility(View.VISIBLE);
        if (wxQqButton != null) {
            if (isWebChat) {
                wxQqContainer.setBackground(ResourceHelper.getDrawable(R.drawable.shape_share_wx_bt));
                wxQqButton.setText("去微信粘贴给好友");
                wxQqButton.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable(R.drawable.share_icon_wechat_transparent), null, null, null);
            } else {
                wxQqContainer.setBackground(ResourceHelper.getDrawable(R.drawable.shape_share_qq_bt));
                wxQqButton.setText("去QQ粘贴给好友");
                wxQqButton.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable(R.drawable.share_icon_qq_transparent), null, null, null);
            }
        }
    }

    public void dismissDialog() {
        dismiss();
    }

    public void shareToWeChat() {
        shareToChannel(true);
    }

    public void shareToQq() {
        shareToChannel(false);
    }

    /**
     * The container button's target follows the same grouping as showDialogOfType(). Types 1, 0
     * and 7 open WeChat, 5 and 4 open QQ, type 9 uses showWx, and any other type does nothing.
     */
    public void onShareButtonClicked() {
        switch (dialogType) {
            case 1:
            case 0:
            case 7:
                shareToChannel(true);
                break;
            case 5:
            case 4:
                shareToChannel(false);
                break;
            case 9:
                shareToChannel(showWx);
            default:
                break;
        }
    }

    /**
     * Records the sub-channel and click events first. It then resolves the package for the WeChat
     * or QQ-friend target and launches it if installed, committing SUCCEEDED or FAILED with
     * OPEN_APP_ERROR. If the app is missing, it shows an install prompt and commits FAILED with
     * APP_NOT_INSTALLED.
     */
    private void shareToChannel(boolean isWX) {
        if (isWX) {
            ShareStat.getInstance().getState().setSubChannel(SubChannel.WECHAT);
            UTTrackerUtil.trackClick(contentView, "CLK_Weixin", trackParams, new SpmParams() {

                @Override
                public String getSpmc() {
                    return "Weixin";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
            EventTracker2.trackClassEvent(EpwdShareDialog.class, 108776, "");
        } else {
            ShareStat.getInstance().getState().setSubChannel(SubChannel.QQ);
            UTTrackerUtil.trackClick(contentView, "CLK_QQ", trackParams, new SpmParams() {
                @Override
                public String getSpmc() {
                    return "QQ";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
            EventTracker2.trackClassEvent(EpwdShareDialog.class, 108775, "");
        }
        String packageName = TBShareUtils.getPageName(isWX ? TPTargetType.WEIXIN : TPTargetType.QQFRIEND);
        if (TBShareUtils.installedAppEx(context, packageName)) {
            boolean openSuccess = TBShareUtils.openApp(context, packageName);
            ShareStat.getInstance().getState().setResult(openSuccess ? ResultCode2.SUCCEEDED : ResultCode2.FAILED);
            ShareStat.getInstance().getState().setCause(openSuccess ? UNDEF_CAUSE : OPEN_APP_ERROR);
            ShareStat.getInstance().getState().commit();
        } else {
            String channelName = isWX ? "微信" : "QQ";
            NaiveToast.makeText(BaseApplication.get(), new StringBuilder().append("安装").append(channelName).append("客户端后才可以分享哦~").toString(), 1500).show();
            ShareStat.getInstance().getState().setResult(ResultCode2.FAILED);
            ShareStat.getInstance().getState().setCause(APP_NOT_INSTALLED);
            ShareStat.getInstance().getState().commit();
        }
        // Dismissing only after the commit keeps dismiss() from overwriting the real result with
        // CANCELLED.
        dismissDialog();
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Covers close-button, back-press and outside-touch dismissals. A share already committed
        // its result, so only these paths record a cancellation.
        if (!ShareStat.getInstance().getState().isCommitted()) {
            ShareStat.getInstance().getState().setResult(ResultCode2.FAILED);
            ShareStat.getInstance().getState().setCause(CANCELLED);
            ShareStat.getInstance().getState().commit();
        }
    }

    /**
     * Only anonymous subclasses inside this dialog can exist because the constructor is private.
     * The first two SPM segments are fixed here, and each event supplies its own c and d segments.
     */
    public abstract static class SpmParams extends UTTrackerUtil.BaseSpmTrackable {

        private SpmParams() {}

        @Override
        public String getSpma() {
            return "a2ogi";
        }

        @Override
        public String getSpmb() {
            return "13463548";
        }
    }
}
