/*
 * Shows one notification message as a row with title, send time, body and image, and logs exposure
 * and click analytics for it. setMsg stores the message and its row position, fills the views and
 * logs an exposure. A click opens the message's pushUrl through LoginRouter, logs a click and
 * posts a MsgCategoryClickEvent. Exposure logging is throttled by a static timestamp shared by
 * every instance. The position picks which of two event names and spm c/d values are sent.
 */
package me.ele.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.task.BackgroundExecutor;
import me.ele.message.entity.MsgCategory;
import me.ele.message.entity.MsgCategoryClickEvent;
import me.ele.message.ui.ImageSwitchView;
import me.ele.message.util.TimeFormatUtil;
import me.ele.navigation.router.LoginRouter;
import me.ele.service.account.AccountService;

public class MsgView extends LinearLayout implements View.OnClickListener {

    private static transient IpChange $ipChange;

    /**
     * Milliseconds, because firstExpo compares it against differences of
     * SystemClock.elapsedRealtime.
     */
    private static final int DEFAULT_EXPO_INTERVAL = 500;

    private TextView mPushTitle;
    private TextView mSendTime;
    private TextView mPushBody;
    private ImageSwitchView mPushImage;
    /**
     * Stays null until setMsg receives a non-null message, and onClick does nothing while it is
     * null.
     */
    private MsgCategory.Msg mMsg;
    /**
     * Position of this row: 0 selects the first-message event names and spm values, and any other
     * value selects the second.
     */
    private int index = 0;

    static {
        ReportUtil.addClassCallTime(-425389450);
        ReportUtil.addClassCallTime(-1201612728);
    }


    public MsgView(Context context) {
        this(context,null);
    }

    public MsgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MsgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MsgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // All constructors end here, so findView inflates the layout exactly once.
        super(context,attrs,defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "35504")) {
            ipChange$.ipc$dispatch("35504", new Object[]{this, context});
        } else {
            findView(context);
        }
    }

    private void findView(Context context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "35491")) {
            ipChange$.ipc$dispatch("35491", new Object[]{this, context});
            return;
        }
        // With this as root, inflate returns this, so the listener below is registered on the row
        // itself and the whole row is the click target.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_mcenter_vajra_msg, this);
        view.setOnClickListener(this);
        mPushTitle = (TextView) view.findViewById(R.id.push_title);
        mSendTime = (TextView) view.findViewById(R.id.send_time);
        mPushBody = (TextView) view.findViewById(R.id.push_body);
        mPushImage = (ImageSwitchView) view.findViewById(R.id.push_image);
    }

    public void cancel() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "35455")) {
            ipChange$.ipc$dispatch("35455", new Object[]{this});
            return;
        }
        // The null check covers a call made before findView has assigned the image view.
        if (mPushImage != null)
        mPushImage.cancel();
    }

    public void setMsg(int index, MsgCategory.Msg msg){
        // A null message is ignored and the row keeps whatever it showed before. Otherwise the
        // index and message are stored first, so later clicks and logs use them.
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "35513")) {
            ipChange$.ipc$dispatch("35513", new Object[]{this, index, msg});
            return;
        }
        if (msg == null) {
            return;
        }
        this.index = index;
        mMsg = msg;
        mPushTitle.setText(msg.getPushTitle());
        // The timestamp is a string of seconds, and appending "000" turns it into milliseconds, so
        // "1234" becomes 1234000. Non-numeric text makes Long.parseLong throw
        // NumberFormatException. An empty timestamp leaves the previous time text and color
        // unchanged.
        if (!TextUtils.isEmpty(msg.getTimestamp())) {
            String time = TimeFormatUtil.format(Long.parseLong(msg.getTimestamp() + "000"));
            mSendTime.setText(time);
            // The text color depends on TimeFormatUtil.isRecent: one color for recent messages and
            // another for older ones.
            if (TimeFormatUtil.isRecent(Long.parseLong(msg.getTimestamp() + "000"))){
                mSendTime.setTextColor(Color.parseColor("#FE7100"));
            }else{
                mSendTime.setTextColor(Color.parseColor("#CCCCCC"));
            }
        }
        mPushBody.setText(msg.getPushBody());

        // Both the push image and the category logo go to ImageSwitchView, which decides what to
        // show.
        mPushImage.setImage(msg.getPushImg(),msg.getMsgCategoryLogo());
        // The arguments map as msgId to the message id, classification to the push title and
        // status to the user id.
        expoMsgItem(index, "" + mMsg.getId(), mMsg.getPushTitle(), String.valueOf(BaseApplication.getInstance(AccountService.class).getUserId()));
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "35507")) {
            ipChange$.ipc$dispatch("35507", new Object[]{this, v});
            return;
        }
        if (mMsg != null) {
            if (getContext() != null && !TextUtils.isEmpty(mMsg.getPushUrl())) {
                LoginRouter.build(getContext(), mMsg.getPushUrl()).start();
                // The message id is passed both as msgId and as bizId, and the push title as the
                // classification.
                clickMsgItem(index, "" + mMsg.getPushTitle(), "" + mMsg.getId(), String.valueOf(BaseApplication.getInstance(AccountService.class).getUserId()), "" + mMsg.getId());
            }
        }
    }

    //点击埋点
    public void clickMsgItem(final int position, final String classification, final String msgId, final String userId, final String bizId) {
        // The tracking map is sent on BackgroundExecutor. The event below is posted right away on
        // the caller's thread, so subscribers may see it before the tracking call runs.
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "35464")) {
            ipChange$.ipc$dispatch("35464", new Object[]{this, position, classification, msgId, userId, bizId});
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-777367165);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "35114")) {
                    ipChange$.ipc$dispatch("35114", new Object[]{this});
                } else {
                    HashMap<String, String> args = new HashMap<>();
                    args.put("msgClassification", classification);
                    args.put("msgid", msgId);
                    args.put("bizId", bizId);
                    args.put("user_id", userId);
                    UTTrackerUtil.trackClick("消息中心2022", position == 0 ? "最新消息一" : "最新消息二", args, new UTTrackerUtil.SpmInfo() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(274465104);
                        }

                        @Override
                        public String getSpma() {
                            IpChange ipChange$ = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange$, "35290")) {
                                return (String) ipChange$.ipc$dispatch("35290", new Object[]{this});
                            }
                            return "a2ogi";
                        }

                        @Override
                        public String getSpmb() {
                            IpChange ipChange$ = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange$, "35295")) {
                                return (String) ipChange$.ipc$dispatch("35295", new Object[]{this});
                            }
                            return "bx732283";
                        }

                        @Override
                        public String getSpmc() {
                            IpChange ipChange$ = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange$, "35299")) {
                                return (String) ipChange$.ipc$dispatch("35299", new Object[]{this});
                            }
                            // Both the c and d segments depend on position: 0 gets the
                            // first-message pair, and any other value gets the second.
                            return position == 0 ? "cx103835" : "cx103843";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange ipChange$ = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange$, "35304")) {
                                return (String) ipChange$.ipc$dispatch("35304", new Object[]{this});
                            }
                            return position == 0 ? "dx107571" : "dx107579";
                        }
                    });
                }
            }
        });
        EventBus2.getInstance().post(new MsgCategoryClickEvent(msgId));
    }

    /**
     * Shared by all MsgView instances, so the throttle applies across rows, not to each row
     * separately.
     */
    private static long lastExpoTime = 0;

    public static boolean firstExpo(long intervalTime) {
        // Returns true to mean "too soon": if the time since the last recorded exposure is under
        // intervalTime, nothing changes. Otherwise it records now and returns false. Example: last
        // 1000, now 1300, interval 500 gives diff 300, so true; now 1600 gives diff 600, so false
        // and last becomes 1600.
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "35497")) {
            return (Boolean) ipChange$.ipc$dispatch("35497", new Object[]{intervalTime});
        }
        long now = SystemClock.elapsedRealtime();
        // The first call compares against 0, so it passes whenever elapsedRealtime is at least the
        // interval.
        long diff = Math.abs(now - lastExpoTime);
        if (diff < intervalTime) {
            return true;
        }
        lastExpoTime = now;
        return false;
    }

    //曝光埋点
    public void expoMsgItem(final int position, final String msgId, final String classification, final String status) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "35484")) {
            ipChange$.ipc$dispatch("35484", new Object[]{this, position, msgId, classification, status});
            return;
        }
        // When two rows are filled in quick succession, as setNotifyMsg does, only the first call
        // in a 500 ms window is logged, and the rest return here.
        if (firstExpo(DEFAULT_EXPO_INTERVAL)) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-777367164);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "35090")) {
                    ipChange$.ipc$dispatch("35090", new Object[]{this});
                } else {
                    HashMap<String, String> args = new HashMap<>();
                    args.put("msgid", msgId);
                    args.put("msgClassification", classification);
                    args.put("status", status);
                    // The event name and the c segment come from position. The d segment is the
                    // constant "1" for both rows.
                    UTTrackerUtil.trackExpo("消息中心2022", position == 0 ? "最新消息一" : "最新消息二", args, new UTTrackerUtil.SpmInfo() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(274466065);
                        }

                        @Override
                        public String getSpma() {
                            IpChange ipChange$ = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange$, "35151")) {
                                return (String) ipChange$.ipc$dispatch("35151", new Object[]{this});
                            }
                            return "a2ogi";
                        }

                        @Override
                        public String getSpmb() {
                            IpChange ipChange$ = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange$, "35156")) {
                                return (String) ipChange$.ipc$dispatch("35156", new Object[]{this});
                            }
                            return "bx732283";
                        }

                        @Override
                        public String getSpmc() {
                            IpChange ipChange$ = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange$, "35159")) {
                                return (String) ipChange$.ipc$dispatch("35159", new Object[]{this});
                            }
                            return position == 0 ? "cx103835" : "cx103843";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange ipChange$ = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange$, "35163")) {
                                return (String) ipChange$.ipc$dispatch("35163", new Object[]{this});
                            }
                            return "1";
                        }
                    });
                }
            }
        });
    }


}
