/*
 * Supplies the member list shown as avatars in the chat's navigation bar and keeps it current. The
 * constructor reads the conversation id, user id and custom Bundle from the Intent, pushes the
 * initial list, and registers for member changes and status changes. The constructor, the
 * member-change refresh and status pushes all end in the synchronized updateMembers, which sorts
 * the list in place, stamps each member's status and hands the result to the
 * OnMembersUpdateListener. destory detaches the status listener and the update listener and
 * disposes any pending refresh.
 */
package me.ele.im.uikit.menu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.ele.im.base.EIMConversationAdapter;
import me.ele.im.base.EIMConversationListener;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.log.EIMLogManager;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.EIMemberStatusListener;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.MemberStatusManager;
import me.ele.im.uikit.internal.UI;

public class NavBarMemberIconsProvider {

    /**
     * onMembersUpdate receives the list after every update; onUTData is called once, from the
     * constructor, with the initial list.
     */
    interface OnMembersUpdateListener {
        void onMembersUpdate(List<MemberInfo> memberInfoList);

        void onUTData(List<MemberInfo> memberInfoList);
    }

    private String mConversationId;
    private String mUserId;
    private Bundle customBundle;
    private OnMembersUpdateListener onMembersUpdateListener;
    private EIMemberStatusListener memberStatusListener;
    private MemberManager memberManager;
    private Disposable memberDisposable;

    NavBarMemberIconsProvider(Intent intent, MemberManager memberManager, EIMemberStatusListener listener, OnMembersUpdateListener membersUpdateListener) {
        this.memberManager = memberManager;
        mConversationId = intent.getStringExtra("me.ele.im.extra.CONVERSATION_ID");
        mUserId = intent.getStringExtra("me.ele.im.extra.EIM_USER_ID");
        customBundle = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");

        // Assigned before the first updateMembers call so the initial list reaches the listener;
        // assigning it later would drop that first render.
        this.onMembersUpdateListener = membersUpdateListener;
        this.memberStatusListener = listener;

        List<MemberInfo> memberInfoList = memberManager.getMemberListWithoutMine();
        if (memberInfoList != null) {
            updateMembers(memberInfoList);
        }
        if (membersUpdateListener != null) {
            // Gets the same list object that updateMembers has just sorted in place, so indices
            // here follow role order; it may be null.
            membersUpdateListener.onUTData(memberInfoList);
        }

        // Both listener fields are field initializers, already built when the constructor body
        // runs, so they are non-null when registered here.
        MemberStatusManager.getInstance().setStatusListener(innerMemberStatusListener);

        EIMManager.addConversationListener(mUserId, conversationListener);
    }

    public void destory() {
        MemberStatusManager.getInstance().setStatusListener(null);
        this.onMembersUpdateListener = null;
        if (memberDisposable != null && !memberDisposable.isDisposed()) {
            memberDisposable.dispose();
        }
    }

    public void updateMembers(List<MemberInfo> memberInfos) {
        if (memberInfos == null) {
            return;
        }
        // A caller-supplied EIMemberStatusListener takes precedence and is asked with the Intent's
        // custom Bundle; otherwise the status MemberStatusManager holds for this conversation is
        // used.
        updateMembers(memberInfos, memberStatusListener != null ? memberStatusListener.onLoad(customBundle) : MemberStatusManager.getInstance().getStatus(mConversationId));
    }

    /**
     * Synchronized so two updates never interleave their sorting and status writes on the same
     * list.
     */
    private synchronized void updateMembers(List<MemberInfo> memberInfos, List<EIMemberStatusListener.Status> statusList) {
        EIMLogUtil.d(EIMManager.TAG, "updateMembers memberInfos: " + memberInfos);
        EIMLogUtil.d(EIMManager.TAG, "updateMembers statusList: " + statusList);
        List<MemberInfo> sortMemberInfos = sortMembers(memberInfos);
        if (sortMemberInfos != null) {
            for (MemberInfo memberInfo : sortMemberInfos) {
                updateMemberStatus(statusList, memberInfo);
            }
        }
        if (this.onMembersUpdateListener != null) {
            this.onMembersUpdateListener.onMembersUpdate(sortMemberInfos);
        }
    }

    /**
     * The first matching entry wins. An entry with an empty userID matches any member of its role;
     * otherwise role and id must both match. For example, an entry with userID "" and role R set
     * to ONLINE sets each role-R member to ONLINE. A member with no match keeps its previous
     * status.
     */
    private void updateMemberStatus(List<EIMemberStatusListener.Status> statusList, MemberInfo memberInfo) {
        if (statusList != null && memberInfo != null) {
            for (EIMemberStatusListener.Status status : statusList) {
                if (TextUtils.isEmpty(status.userID)) {
                    if (status.roleType == memberInfo.roleType) {
                        memberInfo.status = status.status;
                        break;
                    }
                } else if (status.roleType == memberInfo.roleType && status.userID.equals(memberInfo.id)) {
                    memberInfo.status = status.status;
                    break;
                }
            }
        }
    }

    /**
     * Sorts the caller's list in place by descending roleId and returns the same reference, so
     * roleIds 1, 3, 2 become 3, 2, 1. Null elements compare as equal, and ties keep their order
     * because Collections.sort is stable.
     */
    private List<MemberInfo> sortMembers(List<MemberInfo> memberInfos) {
        if (memberInfos != null) {
            Collections.sort(memberInfos, new Comparator<MemberInfo>() {
                @Override
                public int compare(MemberInfo o1, MemberInfo o2) {
                    if (o1 != null && o2 != null) {
                        return (o2.roleType.roleId() - o1.roleType.roleId());
                    } else {
                        return 0;
                    }
                }

            });
        }

        return memberInfos;
    }

    private EIMConversationListener conversationListener = new EIMConversationAdapter() {

        @Override
        public String getEimUserId() {
            return mUserId;
        }

        @SuppressLint("CheckResult")
        @Override
        public void onMemberChanged(List<EIMConversation> changedConvs) {
            super.onMemberChanged(changedConvs);
            // Refreshes on the io scheduler and delivers on the main thread; the disposable is
            // kept so destory can cancel a refresh still in flight.
            memberManager.refreshMemberInfos().doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    memberDisposable = disposable;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<MemberInfo>>() {
                        @Override
                        public void accept(ArrayList<MemberInfo> memberInfos) throws Exception {
                            // Uses the manager's list without the current user rather than the
                            // emitted list, matching what the constructor shows.
                            updateMembers(memberManager.getMemberListWithoutMine());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            // Failures are only logged and reported; the shown icons stay as they
                            // were.
                            EIMLogManager.getInstance().reportIMError("", throwable);
                        }
                    });
        }

        @Override
        public void onOnRefreshed(List<EIMConversation> refreshedConvs) {

        }
    };

    private MemberStatusManager.IInnerMemberStatusListener innerMemberStatusListener = new MemberStatusManager.IInnerMemberStatusListener() {
        @Override
        public void onStatusChanged(final String conversationId, final List<EIMemberStatusListener.Status> statusList) {
            // Hops onto UI's handler before touching members; statuses for any other conversation
            // id, or an empty one, are dropped.
            UI.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(conversationId) && conversationId.equals(mConversationId)) {
                        List<MemberInfo> memberInfos = memberManager.getMemberListWithoutMine();
                        // The pushed statusList is applied directly instead of asking the external
                        // listener again.
                        updateMembers(memberInfos, statusList);
                    }
                }
            });
        }
    };
}
