/*
 * Polls the online status of a conversation's other members on the main thread's message loop and
 * pushes the results to MemberStatusManager. startQuery or startQueryNow posts one delayed
 * MESSAGE_STATUS, handleMessage runs onRunStatus, and queryStatus turns member ids into JSON user
 * entries, builds a request body through StatusHelper and hands it to the injected
 * EIMQueryStatusAdapter. The response callback, on success or failure, calls startQuery again,
 * which keeps the loop going. The loop ends when an early return skips rescheduling or when cancel
 * removes the pending message.
 */
package me.ele.im.limoo.status;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.j.a_2;
import me.ele.im.uikit.EIMemberStatusListener;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.MemberStatusManager;
import me.ele.im.uikit.network.EIMHttpUtils;

import org.json.JSONObject;

/**
 * 查询类返回在线状态的Handler
 */
public class MemberStatusHandler extends Handler {

    /**
     * A single message code, so hasMessages can tell whether a poll is already scheduled.
     */
    private final int MESSAGE_STATUS = 1001;

    private EIMQueryStatusAdapter mQueryStatus;
    /**
     * Held weakly so the handler does not keep the screen alive; once the activity is collected,
     * every entry point returns and polling stops.
     */
    private final WeakReference<Activity> mAcRef;
    // 查询的会话ID
    private String mCid;
    /**
     * Interval in seconds, turned into milliseconds by getTime.
     */
    private int mTime = 30;
    private MemberManager mMemberManager;

    public MemberStatusHandler(Activity activity, String cid, MemberManager memberManager, EIMQueryStatusAdapter queryStatus) {
        mAcRef = new WeakReference<>(activity);
        mMemberManager = memberManager;
        mCid = cid;
        mQueryStatus = queryStatus;
        log("MemberStatusHandler()");
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MESSAGE_STATUS) {
            onRunStatus();
        }
    }

    /**
     * 设置间隔时间（秒），默认是30s
     */
    public void setDurationTime(int time) {
        // Only affects polls scheduled afterwards; a message already pending keeps its old delay.
        this.mTime = time;
    }

    private int getTime() {
        // For example the default 30 gives 30000 ms.
        return mTime * 1000;
    }

    /**
     * 开始延迟查询
     */
    public void startQuery() {
        log("startQuery()");

        if (mAcRef.get() == null) {
            return;
        }

        // Keeps at most one pending poll, so repeated calls never start parallel polling chains.
        if (hasMessages(MESSAGE_STATUS)) {
            return;
        }

        sendEmptyMessageDelayed(MESSAGE_STATUS, getTime());
    }

    public void startQueryNow() {
        log("startQuery()");

        if (mAcRef.get() == null) {
            return;
        }

        // A poll already pending is left as is, so this does not shorten a longer wait that is
        // already scheduled.
        if (hasMessages(MESSAGE_STATUS)) {
            return;
        }

        sendEmptyMessageDelayed(MESSAGE_STATUS, 3_000);
    }

    /**
     * 取消
     */
    public void cancel() {
        log("cancel()");
        // A request already handed to onFetch still calls startQuery from its callback when it
        // answers, so polling resumes while the activity is alive.
        removeMessages(MESSAGE_STATUS);
    }

    /**
     * 开始进行查询操作
     */
    private void onRunStatus() {
        log("onRunStatus()");
        // These three early returns do not reschedule, so the loop stops here.
        if (mAcRef.get() == null) {
            return;
        }
        if (mQueryStatus == null) {
            return;
        }

        if (mMemberManager == null) {
            return;
        }

        List<MemberInfo> memberList = mMemberManager.getMemberList();
        // A missing member list means members are not loaded yet; the poll is retried after the
        // normal interval.
        if (memberList == null) {
            startQuery();
            return;
        }

        memberList = mMemberManager.getMemberListWithoutMine();
        if (memberList == null || memberList.isEmpty()) {
            startQuery();
            return;
        }

        log("MemberInfo.size:" + memberList.size());
        queryStatus(mAcRef.get(), memberList);
    }

    private String[] getMemberData(List<MemberInfo> data) {
        if (data == null || data.isEmpty()) {
            return null;
        }

        List<String> list = new ArrayList<>();
        try {
            // For an id such as "02123", roleType is "02" and userId is "123". Ids that are empty
            // or shorter than three characters are skipped, so the array can be shorter than the
            // member list.
            for (MemberInfo info : data) {

                if (TextUtils.isEmpty(info.id)) {
                    continue;
                }
                if (info.id.length() < 3) {
                    continue;
                }

                // 前两位是用户类型，其余是用户ID
                String userId = info.id.substring(2);
                String roleType = info.id.substring(0, 2);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId", userId);
                jsonObject.put("userTypeCode", roleType);

                list.add(jsonObject.toString());
            }
        } catch (Exception e) {
            // Any failure while building an entry drops the whole batch rather than returning a
            // partial array.
            return null;
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * 查询
     */
    private void queryStatus(Activity activity, final List<MemberInfo> data) {
        if (activity == null) {
            return;
        }

        if (data == null || data.isEmpty()) {
            return;
        }

        String[] users = getMemberData(data);
        if (users == null || users.length == 0) {
            // Returning here does not reschedule, so polling ends when no member has a usable id.
            return;
        }
        RequestBatchQueryStatusBody body = StatusHelper.createBatchQueryStatusBody(activity, users);
        String url = EIMHttpUtils.buildUrlForBatchQueryStatus();
        mQueryStatus.onFetch(url, body, new ResponseCallback() {
            @Override
            public void onResponse(List<UserStatus> result) {
                if (result != null && result.size() > 0) {
                    // Only members whose ids appear in the response are updated.
                    refreshStatus(result, data);
                }
                startQuery();
            }

            @Override
            public void onFail(String code, String message) {
                startQuery();
            }
        });
    }

    private void refreshStatus(List<UserStatus> data, List<MemberInfo> memberList) {
        if (memberList == null || memberList.isEmpty()) {
            return;
        }
        if (data == null || data.isEmpty()) {
            return;
        }
        List<EIMemberStatusListener.Status> statusesList = new ArrayList<>();
        for (MemberInfo info : memberList) {
            String st = getMemberStatus(data, info);
            if (TextUtils.isEmpty(st)) {
                continue;
            }
            MemberInfo.MemberStatus memberStatus = StatusType.transformFromString(st);
            EIMemberStatusListener.Status status = new EIMemberStatusListener.Status(info.id, info.getRoleType(), memberStatus);
            statusesList.add(status);
        }
        // Still sent when no member matched, in which case the list is empty.
        MemberStatusManager.getInstance().notifyMemberStatus(mCid, statusesList);
    }

    /**
     * 通过用户ID获取到具体的用户状态
     */
    private String getMemberStatus(List<UserStatus> statusList, MemberInfo memberInfo) {
        if (statusList == null || statusList.isEmpty()) {
            return null;
        }

        if (memberInfo == null) {
            return null;
        }

        if (TextUtils.isEmpty(memberInfo.id)) {
            return null;
        }
        if (memberInfo.id.length() < 3) {
            return null;
        }

        String userId;
        try {
            // Only the part after the two-character role prefix is compared, so the role type
            // plays no part in matching.
            userId = memberInfo.id.substring(2);
        } catch (Exception e) {
            return null;
        }


        // Linear scan for each member; the first entry with the same userId wins.
        for (UserStatus status : statusList) {
            if (userId.equals(status.userId)) {
                return status.userStatus;
            }
        }
        return null;
    }


    private void log(String msg) {
        a_2.e("StatusHandler", msg);
    }
}
