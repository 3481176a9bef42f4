/*
 * Bridges the app's conversation and group API onto the DingPaaS AIM engine. The constructor
 * builds four AIM listeners that convert engine events into EIMConversation, EIMGroup and
 * EIMGroupMember lists and hand them to mState's notification hub, which reaches the app listeners
 * stored through addConversationListener. Those AIM listeners hear nothing until
 * addConversationListener or addIM2ConversationListener runs while a current AIMModule exists.
 * Query and update methods wrap AIM service calls in EIMFutureTask or EIMRequestCallback results,
 * using EIMClient's current AIMModule or, in the owner-id members, the owner's module.
 * EIMConvManager's current conversation is shared state: event parsing replaces it, and member
 * parsing, red-point clearing and member lookup read it.
 */
package me.ele.im.base.conversation;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.dingpaas.aim.AIMConvChangeListener;
import com.alibaba.dingpaas.aim.AIMConvGetConvListener;
import com.alibaba.dingpaas.aim.AIMConvGetSingleConvListener;
import com.alibaba.dingpaas.aim.AIMConvListListener;
import com.alibaba.dingpaas.aim.AIMConvServiceCompleteListener;
import com.alibaba.dingpaas.aim.AIMConvSetTopListener;
import com.alibaba.dingpaas.aim.AIMConvTypingCommand;
import com.alibaba.dingpaas.aim.AIMConvTypingMessageContent;
import com.alibaba.dingpaas.aim.AIMConversation;
import com.alibaba.dingpaas.aim.AIMGroupGetAnnouncementListener;
import com.alibaba.dingpaas.aim.AIMGroupGetMembersListener;
import com.alibaba.dingpaas.aim.AIMGroupLeave;
import com.alibaba.dingpaas.aim.AIMGroupListAllMemberListener;
import com.alibaba.dingpaas.aim.AIMGroupListLocalMemberListener;
import com.alibaba.dingpaas.aim.AIMGroupUpdateListener;
import com.alibaba.dingpaas.base.DPSUserId;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.dingpaas.base.DPSError;
import com.alibaba.dingpaas.aim.AIMGroupAnnouncement;
import com.alibaba.dingpaas.aim.AIMGroupChangeListener;
import com.alibaba.dingpaas.aim.AIMGroupMember;
import com.alibaba.dingpaas.aim.AIMGroupMemberChangeListener;
import com.alibaba.dingpaas.aim.AIMGroupRoleChangedNotify;
import com.alibaba.dingpaas.aim.AIMModule;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMConversationListener;
import me.ele.im.base.EIMFutureTask;
import me.ele.im.base.EIMGrayConfig;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.EIMState;
import me.ele.im.base.InvocationFuture;
import me.ele.im.base.constant.EIMConversationTypeEnum;
import me.ele.im.base.constant.EIMGroupMemberRoleEnum;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.Announcement.EIMGroupAnnouncement;
import me.ele.im.base.entity.UnReadModel;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.entity.EIMGroupMemberImpl;
import me.ele.im.base.entity.EIMKnightInfo;
import me.ele.im.base.entity.EIMUserProfile;
import me.ele.im.base.group.EIMGroup;
import me.ele.im.base.group.EIMGroupImpl;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.base.utils.TransferUtils;
import me.ele.im.base.utils.UI;
import me.ele.im.base.utils.Utils;

/**
 * Each instance binds one EIMState to one set of AIM listener objects created in the constructor,
 * so every registration this service makes on a module refers to those same instances.
 */
public class EIMConversationServiceImpl implements EIMConversationService {

    /**
     * Methods that start by reading $ipChange pass their own string key to
     * AndroidInstantRuntime.support; when it reports support, the arguments go to ipc$dispatch,
     * any result is cast and returned, and the body below does not run. Otherwise the method runs
     * normally. Each anonymous class in this file keeps its own $ipChange field, so the check is
     * made per class, not shared with the outer class.
     */
    private static transient/* synthetic */ IpChange $ipChange;

    static {
        // Runs once when the class is initialized, passing the given numbers to
        // ReportUtil.addClassCallTime; the same pattern repeats in each anonymous class below.
        ReportUtil.addClassCallTime(-111774726);
        ReportUtil.addClassCallTime(868977338);
    }

    /**
     * TAG is the simple class name, so most log lines here are grouped under
     * "EIMConversationServiceImpl"; a few failure logs use the "eimsdk-NEW" tag instead.
     */
    private static final String TAG = EIMConversationServiceImpl.class.getSimpleName();
    /**
     * MAX_COUNT caps getConversationList: a request for 250 asks AIM for 100, or 50 when both the
     * IM1 and IM2 gray switches are on. getAllConversationList and the three unread and
     * message-center summaries ask for exactly this many, so they never look beyond that first
     * page of conversations.
     */
    public static final int MAX_COUNT = 100;

    /**
     * These listener instances are built once in the constructor. They are registered with the
     * current AIMModule in addIM2ConversationListener. The same instances must be passed back
     * when removing the group listeners.
     */
    private AIMConvListListener aimConvListListener;
    private AIMConvChangeListener aimConvChangeListener;
    private AIMGroupChangeListener aimGroupChangeListener;
    private AIMGroupMemberChangeListener aimGroupMemberChangeListener;

    /**
     * mState supplies the notification hub that fans parsed events out to app listeners, the
     * listener registry that addConversationListener and removeConversationListener change, and
     * the thread worker onto which failure reports are moved. It is set once in the constructor
     * and read inside every AIM callback afterwards.
     */
    private EIMState mState;

    /**
     * Builds all four AIM listeners eagerly but registers none of them; events only start to
     * arrive after addConversationListener or addIM2ConversationListener has run while EIMClient
     * has a current AIMModule. A service created while no module exists therefore stays silent
     * until one of those is called again later.
     */
    public EIMConversationServiceImpl(EIMState state) {
        mState = state;
        // Covers the conversation list as a whole: added conversations become create
        // notifications, removed cids become delete notifications, and refreshed conversations
        // become both create and refresh notifications.
        aimConvListListener = new AIMConvListListener() {

            private static transient/* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-41328121);
                ReportUtil.addClassCallTime(-1682198539);
            }

            @Override
            public void onAddedConversations(final ArrayList<AIMConversation> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67180")) {
                    ipChange.ipc$dispatch("67180",
                            new Object[]{this, list});
                    return;
                }

                // LogMsg records the full list as detail while EIMLogUtil records only its size.
                // parseAIMConvList drops null entries and swaps a fresh wrapper into
                // EIMConvManager when it matches the current conversation, so a newly delivered
                // copy of the open conversation replaces the one held there before listeners run.
                LogMsg.buildMsg("OnAddedConversations")
                        .addDetail(4, list)
                        .tag(TAG)
                        .submit();
                EIMLogUtil.i(TAG, String.format("[ConversationListener] onAdded, size: %s", CollectionUtils.size(list)));
                mState.getNotification().notifyConversationCreate(parseAIMConvList(list));
            }

            @Override
            public void onRemovedConversations(final ArrayList<String> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67184")) {
                    ipChange.ipc$dispatch("67184",
                            new Object[]{this, list});
                    return;
                }
                LogMsg.buildMsg("OnRemovedConversations")
                        .addDetail(4, list)
                        .tag(TAG)
                        .submit();
                EIMLogUtil.i(TAG, String.format("[ConversationListener] onRemoved, size: %s", CollectionUtils.size(list)));
                // Removals arrive as bare cids, so parseAIMCidList wraps each one in an otherwise
                // empty AIMConversation: listeners receive conversation objects whose only set
                // field is the id, with no title, counts or last message on them. A null list
                // still notifies, with an empty list.
                mState.getNotification().notifyConversationDelete(parseAIMCidList(list));
            }

            @Override
            public void onRefreshedConversations(final ArrayList<AIMConversation> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67183")) {
                    ipChange.ipc$dispatch("67183",
                            new Object[]{this, list});
                    return;
                }
                EIMLogUtil.i(TAG, String.format("[ConversationListener] OnRefreshed, size: %s", CollectionUtils.size(list)));
                // The refresh is handed to UI.postDelayFixed instead of being delivered inline, so
                // listeners hear about it from the posted task rather than from inside the AIM
                // callback; list is final so the posted task reads exactly the list AIM passed in.
                UI.postDelayFixed(new Runnable() {

                    private static transient/* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1061617452);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime
                                .support(ipChange, "66488")) {
                            ipChange.ipc$dispatch("66488",
                                    new Object[]{this});
                            return;
                        }
                        // use onAdded
                        mState.getNotification().notifyConversationCreate(parseAIMConvList(list));
                        // Parsing runs a second time for the refresh notification, so refresh
                        // listeners receive a different list of new wrapper objects than create
                        // listeners did, and EIMConvManager's current conversation ends up as the
                        // wrapper built by this second pass.
                        mState.getNotification().notifyConversationOnRefreshed(parseAIMConvList(list));
                    }
                });

            }
        };

        // Turns per-field conversation changes into notifications. Each forwarding handler sends
        // the generic conversation update first and then, where one exists, a field-specific
        // notification, passing the same parsed list object to both. UTags changes are only
        // logged, and biz-type and typing events are dropped.
        aimConvChangeListener = new AIMConvChangeListener() {

            private static transient/* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-41328120);
                ReportUtil.addClassCallTime(639224903);
            }

            @Override
            public void onConvStatusChanged(final ArrayList<AIMConversation> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67315")) {
                    ipChange.ipc$dispatch("67315",
                            new Object[]{this, list});
                    return;
                }
                // With list null, parseAIMConvList returns an empty list and both notifications
                // still fire with it, so listeners can receive empty updates and should not treat
                // an empty list as an error.
                LogMsg.buildMsg("OnConvStatusChanged, size: " + CollectionUtils.size(list))
                        .addDetail(4, list)
                        .tag(TAG)
                        .submit();
                EIMLogUtil.i(TAG, String.format("[ConversationListener] onStatusChanged, size: %s", list != null ? list.size() : 0));
                List<EIMConversation> convs = parseAIMConvList(list);
                mState.getNotification().notifyConversationUpdate(convs);
                mState.getNotification().notifyConversationStatusChanged(convs);
            }

            @Override
            public void onConvLastMessageChanged(final ArrayList<AIMConversation> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67303")) {
                    ipChange.ipc$dispatch("67303",
                            new Object[]{this, list});
                    return;
                }
                LogMsg.buildMsg("OnConvLastMessageChanged, size: " + CollectionUtils.size(list))
                        .addDetail(4, list)
                        .tag(TAG)
                        .submit();
                List<EIMConversation> convs = parseAIMConvList(list);
                EIMLogUtil.i(TAG, String.format("[ConversationListener] onLastMsgChanged, size: %s", list != null ? list.size() : 0));
                mState.getNotification().notifyConversationUpdate(convs);
                mState.getNotification().notifyConversationLastMsgChanged(convs);
            }

            @Override
            public void onConvUnreadCountChanged(final ArrayList<AIMConversation> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67341")) {
                    ipChange.ipc$dispatch("67341",
                            new Object[]{this, list});
                    return;
                }
                // Unread changes also go out as the generic update, so a listener subscribed to
                // both updates and unread counts hears about the same change twice, once through
                // each notification.
                LogMsg.buildMsg(String.format("[ConversationListener] onUnreadCountChanged, size: %s", list != null ? list.size() : 0))
                        .addDetail(4, list)
                        .tag(TAG)
                        .submit();
                List<EIMConversation> convs = parseAIMConvList(list);
                mState.getNotification().notifyConversationUpdate(convs);
                mState.getNotification().notifyConversationUnReadCountChanged(convs);
            }

            @Override
            public void onConvExtensionChanged(final ArrayList<AIMConversation> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67299")) {
                    ipChange.ipc$dispatch("67299",
                            new Object[]{this, list});
                    return;
                }
                LogMsg.buildMsg(String.format("[ConversationListener] onExtensionChanged, size: %s", list != null ? list.size() : 0))
                        .addDetail(4, list)
                        .tag(TAG)
                        .submit();
                List<EIMConversation> convs = parseAIMConvList(list);
                mState.getNotification().notifyConversationUpdate(convs);
                // An extension change also triggers the member-count notification, so member-count
                // listeners are told about every extension change in addition to the group
                // listener's own member-count event; the extension-specific notification comes
                // last of the three.
                mState.getNotification().notifyConversationMembersCountChanged(convs);
                mState.getNotification().notifyConversationExtensionChanged(convs);

            }

            @Override
            public void onConvLocalExtensionChanged(final ArrayList<AIMConversation> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67307")) {
                    ipChange.ipc$dispatch("67307",
                            new Object[]{this, list});
                    return;
                }
                LogMsg.buildMsg(String.format("[ConversationListener] onLocalExtrasChanged, size: %s", list != null ? list.size() : 0))
                        .addDetail(4, list)
                        .tag(TAG)
                        .submit();
                // Local-extension, user-extension, notification-setting, draft and clear-message
                // changes only produce the generic update, so listeners cannot tell from the
                // notification which of these fields changed and have to compare the conversation
                // themselves.
                List<EIMConversation> convs = parseAIMConvList(list);
                mState.getNotification().notifyConversationUpdate(convs);

            }

            @Override
            public void onConvUserExtensionChanged(final ArrayList<AIMConversation> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67346")) {
                    ipChange.ipc$dispatch("67346",
                            new Object[]{this, list});
                    return;
                }
                LogMsg.buildMsg(String.format("[ConversationListener] onPrivateExtensionChanged, size: %s", list != null ? list.size() : 0))
                        .addDetail(4, list)
                        .tag(TAG)
                        .submit();
                List<EIMConversation> convs = parseAIMConvList(list);
                mState.getNotification().notifyConversationUpdate(convs);
            }

            @Override
            public void onConvNotificationChanged(final ArrayList<AIMConversation> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67311")) {
                    ipChange.ipc$dispatch("67311",
                            new Object[]{this, list});
                    return;
                }
                LogMsg.buildMsg(String.format("[ConversationListener] onNotificationChanged, size: %s", list != null ? list.size() : 0))
                        .addDetail(4, list)
                        .tag(TAG)
                        .submit();
                List<EIMConversation> convs = parseAIMConvList(list);
                mState.getNotification().notifyConversationUpdate(convs);
            }

            @Override
            public void onConvTopChanged(final ArrayList<AIMConversation> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67321")) {
                    ipChange.ipc$dispatch("67321",
                            new Object[]{this, list});
                    return;
                }
                LogMsg.buildMsg(String.format("[ConversationListener] onTopChanged, size: %s", list != null ? list.size() : 0))
                        .addDetail(4, list)
                        .tag(TAG)
                        .submit();
                List<EIMConversation> convs = parseAIMConvList(list);
                mState.getNotification().notifyConversationUpdate(convs);
                // setTop below sends no notification of its own; pinned state reaches listeners
                // only when AIM reports it through this handler, with the same list passed to the
                // update and the top-rank notification.
                mState.getNotification().notifyConversationTopRankChanged(convs);
            }

            @Override
            public void onConvDraftChanged(final ArrayList<AIMConversation> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67291")) {
                    ipChange.ipc$dispatch("67291",
                            new Object[]{this, list});
                    return;
                }
                EIMLogUtil.i(TAG, String.format("[ConversationListener] onDraftChanged, size: %s", list != null ? list.size() : 0));
                List<EIMConversation> convs = parseAIMConvList(list);
                mState.getNotification().notifyConversationUpdate(convs);
            }

            @Override
            public void onConvClearMessage(final ArrayList<AIMConversation> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67285")) {
                    ipChange.ipc$dispatch("67285",
                            new Object[]{this, list});
                    return;
                }
                LogMsg.buildMsg(String.format("[ConversationListener] onClearMessage, size: %s", list != null ? list.size() : 0))
                        .addDetail(4, list)
                        .tag(TAG)
                        .submit();
                List<EIMConversation> convs = parseAIMConvList(list);
                mState.getNotification().notifyConversationUpdate(convs);
            }

            @Override
            public void onConvUTagsChanged(final ArrayList<AIMConversation> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67335")) {
                    ipChange.ipc$dispatch("67335",
                            new Object[]{this, list});
                    return;
                }
                // UTags changes are logged and nothing else: no parsing runs, so EIMConvManager's
                // current conversation is not refreshed by this event and listeners are not told.
                LogMsg.buildMsg(String.format("[ConversationListener] OnConvUTagsChanged, size: %s", list != null ? list.size() : 0))
                        .addDetail(4, list)
                        .tag(TAG)
                        .submit();
            }

            @Override
            public void onConvBizTypeChanged(final ArrayList<AIMConversation> arrayList) {
                IpChange ipChange = $ipChange;
                // Biz-type and typing events do nothing past the dispatch check; these overrides
                // only fill out the AIM listener interface.
                if (AndroidInstantRuntime
                        .support(ipChange, "67277")) {
                    ipChange.ipc$dispatch("67277",
                            new Object[]{this, arrayList});
                    return;
                }
            }

            @Override
            public void onConvTypingEvent(final String s, final AIMConvTypingCommand aimConvTypingCommand, final AIMConvTypingMessageContent aimConvTypingMessageContent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67326")) {
                    ipChange.ipc$dispatch("67326",
                            new Object[]{this, s, aimConvTypingCommand, aimConvTypingMessageContent});
                    return;
                }

            }
        };

        // Maps group-level AIM events. Title, icon and member-count changes send the generic
        // conversation update plus a dedicated notification, an owner change sends only the
        // update, dismissal and kick-out become EIMGroup lists, silence, admin, role and
        // permission events are only logged, and member-limit and announcement changes are
        // ignored.
        aimGroupChangeListener = new AIMGroupChangeListener() {

            private static transient/* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-41328119);
                ReportUtil.addClassCallTime(2009531220);
            }

            @Override
            public void onGroupTitleChanged(final ArrayList<AIMConversation> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "66932")) {
                    ipChange.ipc$dispatch("66932",
                            new Object[]{this, list});
                    return;
                }
                LogMsg.buildMsg(String.format("[AIMGroupChangeListener] onTitleChanged, size: %s", list != null ? list.size() : 0))
                        .addDetail(4, list)
                        .tag(TAG)
                        .submit();
                List<EIMConversation> convs = parseAIMConvList(list);
                mState.getNotification().notifyConversationUpdate(convs);
                mState.getNotification().notifyConversationTitleChanged(convs);
            }

            @Override
            public void onGroupIconChanged(final ArrayList<AIMConversation> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "66904")) {
                    ipChange.ipc$dispatch("66904",
                            new Object[]{this, list});
                    return;
                }
                LogMsg.buildMsg(String.format("[AIMGroupChangeListener] OnGroupIconChanged, size: %s", list != null ? list.size() : 0))
                        .addDetail(4, list)
                        .tag(TAG)
                        .submit();
                List<EIMConversation> convs = parseAIMConvList(list);
                mState.getNotification().notifyConversationUpdate(convs);
                mState.getNotification().notifyConversationIconChanged(convs);
            }

            @Override
            public void onGroupMemberCountChanged(final ArrayList<AIMConversation> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "66911")) {
                    ipChange.ipc$dispatch("66911",
                            new Object[]{this, list});
                    return;
                }
                LogMsg.buildMsg(String.format("[AIMGroupChangeListener] onMemberCountChanged, size: %s", list != null ? list.size() : 0))
                        .addDetail(4, list)
                        .tag(TAG)
                        .submit();
                List<EIMConversation> convs = parseAIMConvList(list);
                mState.getNotification().notifyConversationUpdate(convs);
                // Member-count listeners get this event and, from the conversation change listener
                // above, every extension change as well, so they can be called more often than the
                // count actually changes.
                mState.getNotification().notifyConversationMembersCountChanged(convs);
            }

            @Override
            public void onGroupOwnerChanged(final ArrayList<AIMConversation> arrayList) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "66922")) {
                    ipChange.ipc$dispatch("66922",
                            new Object[]{this, arrayList});
                    return;
                }
                LogMsg.buildMsg(String.format("[AIMGroupChangeListener] onGroupOwnerChanged, size: %s", arrayList != null ? arrayList.size() : 0))
                        .addDetail(4, arrayList)
                        .tag(TAG)
                        .submit();
                List<EIMConversation> convs = parseAIMConvList(arrayList);
                mState.getNotification().notifyConversationUpdate(convs);
            }

            @Override
            public void onGroupSilenceAllChanged(final ArrayList<AIMConversation> arrayList) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "66924")) {
                    ipChange.ipc$dispatch("66924",
                            new Object[]{this, arrayList});
                    return;
                }
                // Silence, admin, role and permission events are logged without parsing, so unlike
                // the handlers above they neither notify listeners nor refresh EIMConvManager's
                // current conversation.
                EIMLogUtil.i(TAG, String.format("[AIMGroupChangeListener] OnGroupSilenceAllChanged, size: %s", arrayList != null ? arrayList.size() : 0));

            }

            @Override
            public void onGroupSilencedStatusChanged(final ArrayList<AIMConversation> arrayList) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "66929")) {
                    ipChange.ipc$dispatch("66929",
                            new Object[]{this, arrayList});
                    return;
                }
                EIMLogUtil.i(TAG, String.format("[ConversationListener] OnGroupSilencedStatusChanged, size: %s", arrayList != null ? arrayList.size() : 0));
            }

            @Override
            public void onGroupSilencedEndtimeChanged(final ArrayList<AIMConversation> arrayList) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "66927")) {
                    ipChange.ipc$dispatch("66927",
                            new Object[]{this, arrayList});
                    return;
                }
                EIMLogUtil.i(TAG, String.format("[AIMGroupChangeListener] OnGroupSilencedEndtimeChanged, size: %s", arrayList != null ? arrayList.size() : 0));
            }

            @Override
            public void onGroupAdminChanged(final ArrayList<AIMConversation> arrayList) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "66902")) {
                    ipChange.ipc$dispatch("66902",
                            new Object[]{this, arrayList});
                    return;
                }
                EIMLogUtil.i(TAG, String.format("[AIMGroupChangeListener] OnGroupAdminChanged, size: %s", arrayList != null ? arrayList.size() : 0));

            }

            @Override
            public void onGroupMemberRoleChanged(final AIMGroupRoleChangedNotify aimGroupRoleChangedNotify) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "66917")) {
                    ipChange.ipc$dispatch("66917",
                            new Object[]{this, aimGroupRoleChangedNotify});
                    return;
                }

                // A null notify object logs an empty string instead of throwing.
                EIMLogUtil.i(TAG, String.format("[AIMGroupChangeListener] OnGroupMemberRoleChanged, roleChange: %s", aimGroupRoleChangedNotify != null ? aimGroupRoleChangedNotify.toString() : ""));
            }

            @Override
            public void onGroupMemberPermissionsChanged(final ArrayList<AIMConversation> arrayList) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "66914")) {
                    ipChange.ipc$dispatch("66914",
                            new Object[]{this, arrayList});
                    return;
                }
                EIMLogUtil.i(TAG, String.format("[AIMGroupChangeListener] OnGroupMemberPermissionsChanged, size: %s", arrayList != null ? arrayList.size() : 0));
            }

            @Override
            public void onGroupDismissed(final ArrayList<String> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "66903")) {
                    ipChange.ipc$dispatch("66903",
                            new Object[]{this, list});
                    return;
                }
                LogMsg.buildMsg("OnGroupDismissed")
                        .addDetail(4, list)
                        .tag(TAG)
                        .submit();
                EIMLogUtil.i(TAG, String.format("[AIMGroupChangeListener] OnGroupDismissed, list: %s", list != null ? list.toString() : "[]"));
                // Groups are built from ids alone, so dismissal listeners get EIMGroupImpl objects
                // constructed only from each group id, in the order AIM delivered them.
                List<EIMGroup> groups = parseIm2Group(list);
                mState.getNotification().notifyGroupDismissed(groups);
            }

            @Override
            public void onGroupKicked(final ArrayList<String> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "66907")) {
                    ipChange.ipc$dispatch("66907",
                            new Object[]{this, list});
                    return;
                }
                LogMsg.buildMsg(String.format("[AIMGroupChangeListener] OnGroupKicked, list: %s", list != null ? list.toString() : "[]"))
                        .addDetail(4, list)
                        .tag(TAG)
                        .submit();
                List<EIMGroup> groups = parseIm2Group(list);
                // Kick-out uses the same id conversion as dismissal; the two handlers differ only
                // in which notification they call and in their log lines.
                mState.getNotification().notifyGroupKickout(groups);
            }

            // Member-limit and announcement changes are ignored completely; unlike the other
            // handlers these two do not even run the dispatch check.
            @Override
            public void onGroupMemberLimitChanged(final ArrayList<AIMConversation> arrayList) {
            }

            @Override
            public void onGroupAnnouncementChanged(final String gid, final AIMGroupAnnouncement aimGroupAnnouncement) {
            }
        };

        // Member changes are converted in tasks posted through UI.postDelayFixed. parseIm2Member
        // reads EIMConvManager's current conversation when the task runs, so nicknames, avatars,
        // roles and join times come from whichever conversation is current at that moment, not
        // necessarily the one the event belongs to.
        aimGroupMemberChangeListener = new AIMGroupMemberChangeListener() {

            private static transient/* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-41328118);
                ReportUtil.addClassCallTime(-927700850);
            }

            @Override
            public void onAddedMembers(final ArrayList<AIMGroupMember> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67441")) {
                    ipChange.ipc$dispatch("67441",
                            new Object[]{this, list});
                    return;
                }
                LogMsg.buildMsg(String.format("[AIMGroupMemberChangeListener] OnAddedMembers, size: %s", list != null ? list.size() : 0))
                        .addDetail(4, list)
                        .tag(TAG)
                        .submit();
                UI.postDelayFixed(new Runnable() {

                    private static transient/* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1061614569);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime
                                .support(ipChange, "67359")) {
                            ipChange.ipc$dispatch("67359",
                                    new Object[]{this});
                            return;
                        }
                        // Members whose uid matches a profile in the current conversation's
                        // userProfiles extension get nickname, avatar, role, id and join time; the
                        // rest keep only what EIMGroupMemberImpl takes from the AIMGroupMember
                        // itself.
                        List<EIMGroupMember> eimGroups = parseIm2Member(list);
                        mState.getNotification().notifyGroupMemberAdd(eimGroups);
                    }
                });
            }

            @Override
            public void onRemovedMembers(final ArrayList<AIMGroupMember> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67445")) {
                    ipChange.ipc$dispatch("67445",
                            new Object[]{this, list});
                    return;
                }
                LogMsg.buildMsg(String.format("[AIMGroupMemberChangeListener] OnRemovedMembers, size: %s", list != null ? list.size() : 0))
                        .addDetail(4, list)
                        .tag(TAG)
                        .submit();
                UI.postDelayFixed(new Runnable() {

                    private static transient/* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1061614568);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime
                                .support(ipChange, "67114")) {
                            ipChange.ipc$dispatch("67114",
                                    new Object[]{this});
                            return;
                        }
                        List<EIMGroupMember> eimGroups = parseIm2Member(list);
                        // Removed members are enriched the same way, so their profile data appear
                        // only while the current conversation's userProfiles extension still lists
                        // their ids.
                        mState.getNotification().notifyGroupMemberDel(eimGroups);
                    }
                });
            }

            @Override
            public void onUpdatedMembers(final ArrayList<AIMGroupMember> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67450")) {
                    ipChange.ipc$dispatch("67450",
                            new Object[]{this, list});
                    return;
                }
                LogMsg.buildMsg(String.format("[AIMGroupMemberChangeListener] OnUpdatedMembers, size: %s", list != null ? list.size() : 0))
                        .addDetail(4, list)
                        .tag(TAG)
                        .submit();
                UI.postDelayFixed(new Runnable() {

                    private static transient/* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1061614567);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime
                                .support(ipChange, "67387")) {
                            ipChange.ipc$dispatch("67387",
                                    new Object[]{this});
                            return;
                        }
                        List<EIMGroupMember> eimGroups = parseIm2Member(list);
                        mState.getNotification().notifyGroupMemberUpdate(eimGroups);

                    }
                });
            }
        };
    }

    /**
     * Marks the conversation as active in AIM. This has an effect only when EIMClient.useIm2() is
     * true and an AIMModule exists; otherwise the call is only logged. conversationType is used
     * only in the log line.
     */
    public void setCurConversation(String conversationId, EIMConversationTypeEnum conversationType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66631")) {
            ipChange.ipc$dispatch("66631",
                    new Object[]{this, conversationId, conversationType});
            return;
        }

        EIMLogUtil.i(TAG, String.format("[setCurConversation] conversationId: %s, conversationType: %s", conversationId, conversationType));
        // This method checks EIMClient.useIm2() while the listing paths check
        // EIMGrayConfig.useIM2(); the two switches are read separately and nothing here ties them
        // together.
        if (EIMClient.useIm2()) {
            AIMModule aimManager = EIMClient.getCurrentAIMModule();
            if (aimManager != null) {
                // setActiveCid takes no completion listener, so this method cannot report failure;
                // a null conversationId is passed to AIM unchanged.
                aimManager.getConvService().setActiveCid(conversationId);
            }
        }
    }

    /**
     * Loads one conversation from AIM. The returned task is completed only for SDK_2_0 with a live
     * AIMModule. For any other version, or when no manager exists, nothing here ever completes
     * it.
     */
    public InvocationFuture<EIMConversation> queryConversationInfo(final String conversationId, EIMSdkVer version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66626")) {
            return (InvocationFuture) ipChange.ipc$dispatch("66626",
                    new Object[]{this, conversationId, version});
        }

        EIMLogUtil.i(TAG, "[queryConversationInfo] conversationId: " + conversationId);
        // The task is returned to the caller before AIM answers; callers attach their callback to
        // it, and it is completed later from the AIM success listener or, on failure, from a task
        // on mState's thread worker.
        final EIMFutureTask<EIMConversation> futureTask = new EIMFutureTask<>();
        if (version == EIMSdkVer.SDK_2_0) {
            AIMModule currentAIMManager = EIMClient.getCurrentAIMModule();
            if (currentAIMManager != null) {
                currentAIMManager.getConvService().getConversation(conversationId, new AIMConvGetSingleConvListener() {

                    private static transient/* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-41328117);
                        ReportUtil.addClassCallTime(-1525710525);
                    }

                    @Override
                    public void onSuccess(final AIMConversation conversation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime
                                .support(ipChange, "66812")) {
                            ipChange.ipc$dispatch("66812",
                                    new Object[]{this, conversation});
                            return;
                        }
                        try {
                            // Success sleeps 10 ms on whichever thread AIM calls it on before
                            // completing the task. If interrupted, the trace is printed, the
                            // thread's interrupt flag stays cleared because Thread.sleep clears it
                            // when throwing, and completion still happens.
                            Thread.sleep(10L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        EIMLogUtil.i(TAG, String.format("[queryConversationInfo%s] onSuccess, conversationId: %s", EIMSdkVer.SDK_2_0.version, conversationId));
                        EIMConversationImpl conv = new EIMConversationImpl(conversation);
                        // setImVersion marks the wrapper as SDK_2_0, as this class does for every
                        // conversation it loads on request; wrappers built by the event listeners
                        // above are not marked.
                        conv.setImVersion(EIMSdkVer.SDK_2_0);
                        futureTask.getCallback().onSuccess(conv);
                    }

                    @Override
                    public void onFailure(final DPSError aimError) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime
                                .support(ipChange, "66809")) {
                            ipChange.ipc$dispatch("66809",
                                    new Object[]{this, aimError});
                            return;
                        }
                        // Failure is moved onto mState's thread worker, so the future fails on
                        // that worker thread while success completes on AIM's callback thread;
                        // callers should not assume one thread for both outcomes.
                        mState.getThreadWorker().submit(new Runnable() {

                            private static transient/* synthetic */ IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-1061613608);
                                ReportUtil.addClassCallTime(-1390502639);
                            }

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime
                                        .support(ipChange, "66710")) {
                                    ipChange.ipc$dispatch("66710",
                                            new Object[]{this});
                                    return;
                                }
                                try {
                                    Thread.sleep(10L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                LogMsg.buildMsg(String.format("[queryConversationInfo%s] onException, conversationId: %s, code: %s, reason: %s",
                                        EIMSdkVer.SDK_2_0.version, conversationId, String.valueOf(aimError.code), aimError.getDeveloperMessage()))
                                        .tag("eimsdk-NEW")
                                        .e()
                                        .addDetail(6, aimError)
                                        .submit();
                                // The code is stringified (code 7 gives "7") and the reason comes
                                // from getReason(), while the log line above shows
                                // getDeveloperMessage(). The future is failed before the metric
                                // below is recorded.
                                futureTask.getCallback().onFailed(String.valueOf(aimError.code), aimError.getReason());
                                Apf2Utils.logCountError("LoadConvFail", null, new HashMap<String, Object>() {
                                    static {
                                        ReportUtil.addClassCallTime(1991540325);
                                    }

                                    {
                                        // The LoadConvFail record carries the numeric code, the
                                        // full error text, the cid and the SDK version string.
                                        put("code", aimError.code);
                                        put("msg", aimError.toString());
                                        put("cid", conversationId);
                                        put("version", EIMSdkVer.SDK_2_0.version);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        }

        return futureTask;
    }

    /**
     * Loads count conversations from offset 0 with no cap and no halving, unlike
     * getConversationList, so a request for 500 asks AIM for 500. The future receives a new
     * ArrayList built here; failures pass through resolveError.
     */
    public InvocationFuture<List<EIMConversation>> getConversationListEx(int count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66615")) {
            return (InvocationFuture) ipChange.ipc$dispatch("66615",
                    new Object[]{this, count});
        }

        final EIMFutureTask<List<EIMConversation>> futureTask = new EIMFutureTask<>();
        final List<EIMConversation> eimConversationList = new ArrayList<>();

        getConversationIM2List(count, new EIMRequestCallback<List<EIMConversation>>() {

            private static transient/* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-41328116);
                ReportUtil.addClassCallTime(110007302);
            }

            @Override
            public void onSuccess(List<EIMConversation> conversations) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67193")) {
                    ipChange.ipc$dispatch("67193",
                            new Object[]{this, conversations});
                    return;
                }
                // A null result still completes the task, with an empty list; the list is created
                // per call, so each caller owns its result and may modify it.
                if (conversations != null) {
                    eimConversationList.addAll(conversations);
                }
                futureTask.getCallback().onSuccess(eimConversationList);
            }

            @Override
            public void onFailed(String code, String reason) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67190")) {
                    ipChange.ipc$dispatch("67190",
                            new Object[]{this, code, reason});
                    return;
                }
                resolveError(code, reason, futureTask);
            }
        });

        return futureTask;
    }

    /**
     * Pages through local conversations: offset and count go to AIM unchanged, with offset 0 as
     * the start, so offset 20 and count 10 ask for the ten conversations after the first twenty in
     * AIM's local order. No cap or halving applies here.
     */
    public InvocationFuture<List<EIMConversation>> getConversationListOffset(int offset, int count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66616")) {
            return (InvocationFuture) ipChange.ipc$dispatch("66616",
                    new Object[]{this, offset, count});
        }

        final EIMFutureTask<List<EIMConversation>> futureTask = new EIMFutureTask<>();
        final List<EIMConversation> eimConversationList = new ArrayList<>();
        getConversationIM2List(offset, count, new EIMRequestCallback<List<EIMConversation>>() {

            private static transient/* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-41328115);
                ReportUtil.addClassCallTime(110007302);
            }

            @Override
            public void onSuccess(List<EIMConversation> conversations) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67212")) {
                    ipChange.ipc$dispatch("67212",
                            new Object[]{this, conversations});
                    return;
                }
                if (conversations != null) {
                    eimConversationList.addAll(conversations);
                }
                futureTask.getCallback().onSuccess(eimConversationList);
            }

            @Override
            public void onFailed(String code, String reason) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67205")) {
                    ipChange.ipc$dispatch("67205",
                            new Object[]{this, code, reason});
                    return;
                }
                resolveError(code, reason, futureTask);
            }
        });

        return futureTask;
    }

    public InvocationFuture<List<EIMConversation>> getConversationList(int count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66613")) {
            return (InvocationFuture) ipChange.ipc$dispatch("66613",
                    new Object[]{this, count});
        }

        // Counts above 100 are cut to 100; zero and negative counts pass through to AIM unchanged.
        if (count > MAX_COUNT) {
            count = MAX_COUNT;
        }

        final EIMFutureTask<List<EIMConversation>> futureTask = new EIMFutureTask<>();
        final List<EIMConversation> eimConversationList = new ArrayList<>();

        int realCount = count;
        // Halving uses integer division: 100 becomes 50 and 7 becomes 3. No IM1 query follows in
        // this method, so with both switches on the result holds at most half the requested number
        // of conversations.
        if (EIMGrayConfig.useIM1() && EIMGrayConfig.useIM2()) {
            //取一半
            realCount = count / 2;
        }

        getConversationIM2List(realCount, new EIMRequestCallback<List<EIMConversation>>() {

            private static transient/* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-41328114);
                ReportUtil.addClassCallTime(110007302);
            }

            @Override
            public void onSuccess(List<EIMConversation> conversations) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67186")) {
                    ipChange.ipc$dispatch("67186",
                            new Object[]{this, conversations});
                    return;
                }
                if (conversations != null) {
                    eimConversationList.addAll(conversations);
                }
                futureTask.getCallback().onSuccess(eimConversationList);
            }

            @Override
            public void onFailed(String code, String reason) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67185")) {
                    ipChange.ipc$dispatch("67185",
                            new Object[]{this, code, reason});
                    return;
                }
                resolveError(code, reason, futureTask);
            }
        });

        return futureTask;
    }

    /**
     * Fails the future from a task on mState's thread worker after a 10 ms sleep. Even the
     * no-module case in getConversationIM2List, which calls onFailed synchronously, therefore
     * reaches the caller of the public listing methods asynchronously, with code and reason passed
     * on unchanged.
     */
    private void resolveError(final String code, final String reason, final EIMFutureTask<List<EIMConversation>> futureTask) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66630")) {
            ipChange.ipc$dispatch("66630",
                    new Object[]{this, code, reason, futureTask});
            return;
        }

        mState.getThreadWorker().submit(new Runnable() {

            private static transient/* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-41328113);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "66697")) {
                    ipChange.ipc$dispatch("66697",
                            new Object[]{this});
                    return;
                }
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogMsg.buildMsg(String.format("[getConversationList] onException, code: %s, reason: %s", code, reason))
                        .tag(TAG)
                        .submit();
                futureTask.getCallback().onFailed(code, reason);
            }
        });
    }

    /**
     * Count-only form: delegates with offset 0, the start of AIM's local list.
     */
    private void getConversationIM2List(final int count, final EIMRequestCallback<List<EIMConversation>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66611")) {
            ipChange.ipc$dispatch("66611",
                    new Object[]{this, count, callback});
            return;
        }

        getConversationIM2List(0, count, callback);
    }

    /**
     * Loads one page of local AIM conversations and hands SDK_2_0-tagged EIMConversationImpl
     * wrappers to callback. Three outcomes: with the IM2 gray switch off, an immediate empty
     * success; with no AIMModule, an immediate "-1" failure; otherwise AIM's answer, with failures
     * moved to mState's worker. The callback can therefore run before this method returns.
     */
    private void getConversationIM2List(final int offset, final int count, final EIMRequestCallback<List<EIMConversation>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66612")) {
            ipChange.ipc$dispatch("66612",
                    new Object[]{this, offset, count, callback});
            return;
        }

        if (!EIMGrayConfig.useIM2()) {
            // Collections.emptyList() cannot be added to; the public wrappers copy it with addAll
            // into their own ArrayList, so their callers never receive this instance.
            callback.onSuccess(Collections.<EIMConversation>emptyList());
            return;
        }

        EIMLogUtil.i(TAG, "[getConversationIM2List] count: " + count);
        // A new list per request, filled in onSuccess, so separate requests never share or mix
        // results.
        final List<EIMConversation> eimConversationList = new ArrayList<>();
        AIMModule aimManager = EIMClient.getCurrentAIMModule();
        if (aimManager != null) {
            aimManager.getConvService().listLocalConversationsWithOffset(offset, count, new AIMConvGetConvListener() {

                private static transient/* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1281171703);
                    ReportUtil.addClassCallTime(-2107265253);
                }

                @Override
                public void onSuccess(final ArrayList<AIMConversation> aimConversations) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime
                            .support(ipChange, "67189")) {
                        ipChange.ipc$dispatch("67189",
                                new Object[]{this, aimConversations});
                        return;
                    }
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A null page yields an empty list and a success, not a failure. Each entry
                    // becomes an EIMConversationImpl in AIM's order, so the result keeps the local
                    // list order.
                    if (aimConversations != null) {
                        for (AIMConversation aimConversation : aimConversations) {
                            EIMConversationImpl conv = new EIMConversationImpl(aimConversation);
                            conv.setImVersion(EIMSdkVer.SDK_2_0);
                            eimConversationList.add(conv);
                        }
                    }

                    EIMLogUtil.i(TAG, String.format("[getConversationIM2List] onSuccess, size: %s", aimConversations != null ? aimConversations.size() : 0));
                    callback.onSuccess(eimConversationList);
                }

                @Override
                public void onFailure(final DPSError aimError) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime
                            .support(ipChange, "67188")) {
                        ipChange.ipc$dispatch("67188",
                                new Object[]{this, aimError});
                        return;
                    }
                    mState.getThreadWorker().submit(new Runnable() {

                        private static transient/* synthetic */ IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1449608534);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime
                                    .support(ipChange, "66708")) {
                                ipChange.ipc$dispatch("66708",
                                        new Object[]{this});
                                return;
                            }
                            try {
                                Thread.sleep(10L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            LogMsg.buildMsg(String.format("[getConversationIM2List] onException, code: %s, reason: %s", String.valueOf(aimError.code), aimError.getDeveloperMessage()))
                                    .addDetail(6, aimError)
                                    .tag(TAG)
                                    .submit();
                            // As in queryConversationInfo, the callback sees getReason() while the
                            // log shows getDeveloperMessage(); the LoadConvListFail record below
                            // carries no cid, since a page failure concerns no single
                            // conversation.
                            callback.onFailed(String.valueOf(aimError.code), aimError.getReason());
                            Apf2Utils.logCountError("LoadConvListFail", null, new HashMap<String, Object>() {
                                static {
                                    ReportUtil.addClassCallTime(1504398435);
                                }

                                {
                                    put("msg", aimError.toString());
                                    put("code", aimError.code);
                                    put("version", EIMSdkVer.SDK_2_0.version);
                                }
                            });
                        }
                    });
                }
            });
        } else {
            // With no current AIMModule, the callback fails synchronously with code "-1".
            LogMsg.buildMsg("currentAIMManager is null")
                    .tag(TAG)
                    .e()
                    .submit();
            callback.onFailed("-1", "currentAIMManager is null");
        }
    }

    public InvocationFuture<List<EIMConversation>> getAllConversationList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66610")) {
            return (InvocationFuture) ipChange.ipc$dispatch("66610",
                    new Object[]{this});
        }

        // At most MAX_COUNT conversations come back, or 50 with both gray switches on;
        // conversations beyond that are not loaded by this call.
        return getConversationList(MAX_COUNT);
    }

    /**
     * For SDK_2_0, removal calls the AIM service's Hide on the cid. Other versions, or a missing
     * AIMModule, return a task that is never completed here. eimConversationTypeEnum is used only
     * for logging.
     */
    public InvocationFuture<Void> removeConversation(final EIMConversationTypeEnum eimConversationTypeEnum, final String conversationId, EIMSdkVer version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66627")) {
            return (InvocationFuture) ipChange.ipc$dispatch("66627",
                    new Object[]{this, eimConversationTypeEnum, conversationId, version});
        }
        EIMLogUtil.i(TAG, String.format("[removeConversation] conversationType: %s, conversationId: %s", eimConversationTypeEnum, conversationId));
        final EIMFutureTask<Void> eimFutureTask = new EIMFutureTask<>();

        if (version == EIMSdkVer.SDK_2_0) {
            AIMModule aimManager = EIMClient.getCurrentAIMModule();
            if (aimManager != null) {
                aimManager.getConvService().hide(conversationId, new AIMConvServiceCompleteListener() {

                    private static transient/* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1281171702);
                        ReportUtil.addClassCallTime(-573317761);
                    }

                    @Override
                    public void onSuccess() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime
                                .support(ipChange, "67116")) {
                            ipChange.ipc$dispatch("67116",
                                    new Object[]{this});
                            return;
                        }
                        try {
                            Thread.sleep(10L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        EIMLogUtil.i(TAG, String.format("[removeConversation] onSuccess, conversationId: %s", conversationId));
                        // Success completes the Void task with null after the same 10 ms sleep as
                        // the other AIM callbacks here.
                        eimFutureTask.getCallback().onSuccess(null);
                    }

                    @Override
                    public void onFailure(final DPSError aimError) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime
                                .support(ipChange, "67115")) {
                            ipChange.ipc$dispatch("67115",
                                    new Object[]{this, aimError});
                            return;
                        }
                        mState.getThreadWorker().submit(new Runnable() {

                            private static transient/* synthetic */ IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(1449609495);
                                ReportUtil.addClassCallTime(-1390502639);
                            }

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime
                                        .support(ipChange, "67187")) {
                                    ipChange.ipc$dispatch("67187",
                                            new Object[]{this});
                                    return;
                                }
                                try {
                                    Thread.sleep(10L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Unlike the query path, this failure log uses getReason(), the
                                // same text the future receives; the DeleteConvFail record that
                                // follows carries code, error text, cid and version.
                                LogMsg.buildMsg(String.format("[removeConversation] onException, conversationId: %s, code: %s, reason: %s", conversationId, String.valueOf(aimError.code), aimError.getReason()))
                                        .tag(TAG)
                                        .e()
                                        .addDetail(6, aimError)
                                        .submit();
                                eimFutureTask.getCallback().onFailed(String.valueOf(aimError.code), aimError.getReason());
                                Apf2Utils.logCountError("DeleteConvFail", null, new HashMap<String, Object>() {
                                    static {
                                        ReportUtil.addClassCallTime(1505321956);
                                    }

                                    {
                                        put("code", aimError.code);
                                        put("msg", aimError.toString());
                                        put("cid", conversationId);
                                        put("version", EIMSdkVer.SDK_2_0.version);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        }

        return eimFutureTask;
    }

    /**
     * Clears the red point of a conversation in AIM, for SDK_2_0 only. The caller gets no result:
     * success is only logged, and failure is logged under "eimsdk-NEW" and counted as
     * clearConvUnReadCountFail.
     */
    public void clearUnreadCount(final String conversationId, EIMSdkVer version, EIMConversationTypeEnum eimConversationTypeEnum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66529")) {
            ipChange.ipc$dispatch("66529",
                    new Object[]{this, conversationId, version, eimConversationTypeEnum});
            return;
        }
        EIMLogUtil.i(TAG, String.format("[clearUnreadCount] conversationId: %s, conversationType: %s", conversationId, eimConversationTypeEnum));

        if (version == EIMSdkVer.SDK_2_0) {
            AIMModule aimManager = EIMClient.getCurrentAIMModule();
            // The message id sent to AIM is the last message id of EIMConvManager's current
            // conversation, not one looked up for conversationId, so the two must refer to the
            // same conversation. With no current conversation or no AIMModule, nothing happens
            // beyond the first log line.
            if (aimManager != null && EIMConvManager.getInstance().getConversation() != null) {
                aimManager.getConvService().clearRedPoint(conversationId, EIMConvManager.getInstance().getConversation().getLastMessageId(), new AIMConvServiceCompleteListener() {

                    private static transient/* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1281171701);
                        ReportUtil.addClassCallTime(-573317761);
                    }

                    @Override
                    public void onSuccess() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime
                                .support(ipChange, "67112")) {
                            ipChange.ipc$dispatch("67112",
                                    new Object[]{this});
                            return;
                        }
                        EIMLogUtil.i(TAG, String.format("[clearUnreadCount] onSuccess, conversationId: %s", conversationId));
                    }

                    @Override
                    public void onFailure(final DPSError aimError) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime
                                .support(ipChange, "67111")) {
                            ipChange.ipc$dispatch("67111",
                                    new Object[]{this, aimError});
                            return;
                        }

                        LogMsg.buildMsg(String.format("[clearUnreadCount] onException, conversationId: %s, code: %s, reason: %s, version: 2.0",
                                conversationId, String.valueOf(aimError.code), aimError.getReason()))
                                .tag("eimsdk-NEW")
                                .e()
                                .addDetail(6, aimError)
                                .submit();

                        Apf2Utils.logCountError("clearConvUnReadCountFail", null, new HashMap<String, Object>() {
                            static {
                                ReportUtil.addClassCallTime(1449610456);
                            }

                            {
                                put("code", aimError.code);
                                put("msg", aimError.toString());
                                put("cid", conversationId);
                                put("version", EIMSdkVer.SDK_2_0.version);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * With SDK_2_0 the member list comes from EIMConvManager's current conversation, and
     * conversationId matters only for other versions, which build a bare EIMConversationImpl from
     * it; the overload below then returns without a callback for those versions. A null current
     * conversation leads to the "-1" failure below.
     */
    public void getGroupMembers(String conversationId, EIMSdkVer version, int offset, int count, EIMRequestCallback<List<EIMGroupMember>> requestCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66617")) {
            ipChange.ipc$dispatch("66617",
                    new Object[]{this, conversationId, version, offset, count, requestCallback});
            return;
        }

        EIMConversation conversation = version == EIMSdkVer.SDK_2_0 ? EIMConvManager.getInstance().getConversation() : new EIMConversationImpl(conversationId);

        getGroupMembers(conversation, version, offset, count, requestCallback);
    }

    /**
     * offset and count appear only in the log, so the whole member list the conversation holds is
     * returned. A null conversation fails synchronously with "-1"; a version other than SDK_2_0
     * receives no callback at all, and a null requestCallback is tolerated on both paths.
     */
    public void getGroupMembers(EIMConversation conversation, EIMSdkVer version, int offset, int count, EIMRequestCallback<List<EIMGroupMember>> requestCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66618")) {
            ipChange.ipc$dispatch("66618",
                    new Object[]{this, conversation, version, offset, count, requestCallback});
            return;
        }

        if (conversation == null) {
            if (requestCallback != null) {
                requestCallback.onFailed("-1", "getGroupMembers fail, conversation is null");
            }
            return;
        }

        EIMLogUtil.i(TAG, String.format("[getGroupMembers] conversationId: %s, offset: %s, count: %s", conversation.getId(), offset, count));
        if (version == EIMSdkVer.SDK_2_0) {
            // version 2.0
            if (requestCallback != null) {
                requestCallback.onSuccess(conversation.getEimGroupMembers());
            }
        }

    }

    /**
     * Writes extension into the wrapped AIMConversation in memory and reports success at once,
     * with no AIM service call in this method. The cast requires an EIMConversationImpl; any other
     * EIMConversation throws ClassCastException. A null extension still reports success and leaves
     * the map as it was.
     */
    @Override
    public InvocationFuture<Void> updateRemoteExt(final EIMConversation conversation, final Map<String, String> extension) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66688")) {
            return (InvocationFuture) ipChange.ipc$dispatch("66688",
                    new Object[]{this, conversation, extension});
        }

        // A null conversation, or IM2 switched off, returns a future that nothing in this method
        // completes.
        if (conversation == null) {
            return new EIMFutureTask<>();
        }

        EIMLogUtil.i(TAG, "[updateRemoteExt] conversationId: " + conversation.getId());
        final EIMFutureTask<Void> future = new EIMFutureTask<>();

        if (EIMClient.useIm2()) {
            // version 2.0
            if (extension != null) {
                ((EIMConversationImpl) conversation).getAimConversation().extension = new HashMap<>(extension);
            }
            future.getCallback().onSuccess(null);
        }

        return future;
    }

    /**
     * Mirrors updateRemoteExt but replaces the userExtension map with a copy of extension; because
     * the map is copied, later changes to extension do not reach the conversation. The same null
     * and IM2 rules apply.
     */
    @Override
    public InvocationFuture<Void> updateRemotePrivateExt(final EIMConversation conversation, final Map<String, String> extension) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66690")) {
            return (InvocationFuture) ipChange.ipc$dispatch("66690",
                    new Object[]{this, conversation, extension});
        }

        if (conversation == null) {
            return new EIMFutureTask<>();
        }

        EIMLogUtil.i(TAG, "[updateRemotePrivateExt] conversationId: " + conversation.getId());
        final EIMFutureTask<Void> future = new EIMFutureTask<>();

        if (EIMClient.useIm2()) {
            // version 2.0
            if (extension != null) {
                ((EIMConversationImpl) conversation).getAimConversation().userExtension = new HashMap<>(extension);
            }
            future.getCallback().onSuccess(null);
        }

        return future;
    }

    /**
     * Replaces the whole localExtension map with a copy, so keys absent from extension are
     * dropped: {a=1, b=2} updated with {b=3} leaves {b=3}. updateLocalExtNew instead writes only
     * the given keys through AIM. A null conversation, null extension or IM2 off leaves the map
     * unchanged.
     */
    @Override
    public void updateLocalExt(final EIMConversation conversation, final Map<String, String> extension) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66686")) {
            ipChange.ipc$dispatch("66686",
                    new Object[]{this, conversation, extension});
            return;
        }

        if (conversation == null) {
            return;
        }

        EIMLogUtil.i(TAG, "[updateLocalExt] conversationId: " + conversation.getId());

        if (EIMClient.useIm2()) {
            // version 2.0
            if (extension != null) {
                ((EIMConversationImpl) conversation).getAimConversation().localExtension = new HashMap<>(extension);
            }
        }
    }

    /**
     * Registers an app listener on mState. With IM2 on, it also re-registers the AIM listeners on
     * the current AIMModule.
     */
    public void addConversationListener(EIMConversationListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66520")) {
            ipChange.ipc$dispatch("66520",
                    new Object[]{this, listener});
            return;
        }
        // Removal runs before registration so each call ends with this service's listeners freshly
        // registered on the current module. The conversation-side removal calls take no listener
        // argument, so they name no instance, while the group-side calls name this service's own
        // listeners.
        if (EIMGrayConfig.useIM2()) {
            EIMLogUtil.i(LogMsg.buildMsg("im2: addConversationListener"));
            removeIM2ConversationListener();
            addIM2ConversationListener();
        }

        // The app listener is stored even when IM2 is off or no AIMModule exists, but then it
        // receives no AIM events until the AIM listeners are registered.
        mState.addConversationListener(listener);
    }

    /**
     * Hooks this service's four AIM listeners into the current AIMModule. With no manager,
     * nothing is registered.
     */
    public void addIM2ConversationListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66525")) {
            ipChange.ipc$dispatch("66525",
                    new Object[]{this});
            return;
        }

        AIMModule currentAIMManager = EIMClient.getCurrentAIMModule();
        if (currentAIMManager != null) {
            try {

                // The four registrations run in order inside one try; if one throws, the earlier
                // ones stay registered and the later ones are skipped, so the module can end up
                // with only part of the set.
                currentAIMManager.getConvService().addConvListListener(aimConvListListener);
                currentAIMManager.getConvService().addConvChangeListener(aimConvChangeListener);
                currentAIMManager.getGroupService().addGroupChangeListener(aimGroupChangeListener);
                currentAIMManager.getGroupService().addGroupMemberChangeListener(aimGroupMemberChangeListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unhooks the AIM listeners from the current AIMModule.
     */
    public void removeIM2ConversationListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66629")) {
            ipChange.ipc$dispatch("66629",
                    new Object[]{this});
            return;
        }

        AIMModule currentAIMManager = EIMClient.getCurrentAIMModule();
        if (currentAIMManager != null) {
            // Exceptions are printed and swallowed, so the caller cannot tell whether every
            // listener was removed; a missing module skips removal entirely.
            try {
                currentAIMManager.getConvService().removeAllConvListListener();
                currentAIMManager.getConvService().removeAllConvChangeListener();
                currentAIMManager.getGroupService().removeGroupChangeListener(aimGroupChangeListener);
                currentAIMManager.getGroupService().removeGroupMemberChangeListener(aimGroupMemberChangeListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the app listener leaves mState; the AIM listeners stay registered on the module, so
     * events are still parsed, and EIMConvManager still refreshed, for whatever app listeners
     * remain.
     */
    @Override
    public void removeConversationListener(EIMConversationListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66628")) {
            ipChange.ipc$dispatch("66628",
                    new Object[]{this, listener});
            return;
        }
        EIMLogUtil.i(LogMsg.buildMsg("removeConversationListener"));

        mState.removeConversationListener(listener);
    }

    /**
     * Converts AIM conversations into EIMConversationImpl wrappers in input order, skipping nulls
     * and not tagging them with an SDK version. As a side effect, an entry whose id equals the
     * current conversation's id becomes EIMConvManager's current conversation; if that id appears
     * twice, the later entry wins. This keeps the open conversation fresh as events arrive.
     */
    private List<EIMConversation> parseAIMConvList(List<AIMConversation> aimConversationList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66622")) {
            return (List) ipChange.ipc$dispatch("66622",
                    new Object[]{this, aimConversationList});
        }

        EIMConversation nowConversation = null;
        nowConversation = EIMConvManager.getInstance().getConversation();
        List<EIMConversation> eimConversationList = new ArrayList<>();
        if (aimConversationList != null) {
            for (int i = 0; i < aimConversationList.size(); i++) {
                AIMConversation aimConversation = aimConversationList.get(i);
                if (aimConversation == null) {
                    continue;
                }
                EIMLogUtil.i(TAG, "[conversationParse] conversationId: " + aimConversation.getCid());
                EIMConversationImpl conversationImpl = new EIMConversationImpl(aimConversation);
                eimConversationList.add(conversationImpl);
                if (nowConversation != null) {
                    //更新当前会话
                    if (nowConversation.getId().equals(conversationImpl.getId())) {
                        EIMConvManager.getInstance().setConversation(conversationImpl);
                    }
                }
            }
        }
        return eimConversationList;
    }

    /**
     * Stores eimConversationList in EIMConvManager on every call, then schedules task on the UI
     * handler after interval milliseconds, unless Utils.antiShakeCheck(interval) returns true, in
     * which case nothing is scheduled but the stored list stays replaced. A null task is accepted;
     * the posted runnable then does nothing.
     */
    public void postLastConvsInFixInterval(long interval, List<EIMConversation> eimConversationList,
            final Runnable task) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66625")) {
            ipChange.ipc$dispatch("66625",
                    new Object[]{this, interval, eimConversationList, task});
            return;
        }

        EIMConvManager.getInstance().setConversationList(eimConversationList);
        if (Utils.antiShakeCheck(interval)) {
            return;
        }

        UI.getHandler().postDelayed(new Runnable() {

            private static transient/* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1281171700);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime
                        .support(ipChange, "67113")) {
                    ipChange.ipc$dispatch("67113",
                            new Object[]{this});
                    return;
                }

                if (task != null) {
                    task.run();
                }
            }
        }, interval);
    }

    /**
     * Wraps each cid in a new AIMConversation with only cid set, in input order; null ids are not
     * filtered and duplicates give duplicate wrappers. EIMConvManager is not touched, so a removed
     * current conversation stays current after the delete notification.
     */
    private List<EIMConversation> parseAIMCidList(List<String> cidList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66621")) {
            return (List) ipChange.ipc$dispatch("66621",
                    new Object[]{this, cidList});
        }

        List<EIMConversation> conversationList = new ArrayList<>();
        if (cidList != null) {
            for (int i = 0; i < cidList.size(); i++) {
                String aimConversation = cidList.get(i);
                EIMLogUtil.i(TAG, "[conversationParse] conversationId: " + aimConversation);
                AIMConversation conversation = new AIMConversation();
                conversation.cid = aimConversation;

                conversationList.add(new EIMConversationImpl(conversation));
            }
        }

        return conversationList;
    }

    /**
     * Builds one EIMGroupMemberImpl per AIM member and enriches it from two JSON arrays in the
     * current conversation's remote extension: userProfiles supplies nickname, avatar, role, ids
     * and dispatch models, and knightJoinInInfos supplies join times. Without a current
     * conversation, or with empty extension values, members keep only their AIM data.
     */
    private List<EIMGroupMember> parseIm2Member(List<AIMGroupMember> aimGroupMemberList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66624")) {
            return (List) ipChange.ipc$dispatch("66624",
                    new Object[]{this, aimGroupMemberList});
        }

        List<EIMGroupMember> groupMemberList = new ArrayList<>();
        List<EIMUserProfile> userInfos = new ArrayList<>();
        List<EIMKnightInfo> mKnightInfoList = new ArrayList<>();
        String json = null;
        String knightJson = null;

        EIMConversation conversation = EIMConvManager.getInstance().getConversation();
        if (conversation != null) {
            json = EIMConvManager.getInstance().getConversation().getRemoteExt("userProfiles", "");
            knightJson = EIMConvManager.getInstance().getConversation().getRemoteExt("knightJoinInInfos", "");
        }

        // Only JsonSyntaxException is caught; it prints a trace and leaves the empty default list,
        // so bad knight data only cost join times, which then fall back to 0.
        if (!TextUtils.isEmpty(knightJson)) {
            try {
                // The anonymous TypeToken subclass carries the generic List<EIMKnightInfo> type to
                // Gson, which a class literal cannot express because of type erasure.
                mKnightInfoList = GsonUtils.singleton().fromJson(knightJson, new TypeToken<List<EIMKnightInfo>>() {
                    static {
                        ReportUtil.addClassCallTime(-1281171699);
                    }
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(json)) {
            try {
                userInfos = GsonUtils.singleton().fromJson(json, new TypeToken<List<EIMUserProfile>>() {
                    static {
                        ReportUtil.addClassCallTime(-1281171698);
                    }
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        // If userProfiles holds JSON that parses to null, no members are returned at all, not even
        // unenriched ones; an empty profile list still returns every member without enrichment.
        if (aimGroupMemberList != null && userInfos != null) {
            for (int i = 0; i < aimGroupMemberList.size(); i++) {
                AIMGroupMember aimUser = aimGroupMemberList.get(i);

                EIMGroupMemberImpl impl = new EIMGroupMemberImpl(aimUser);
                // A member with a null uid skips matching and logging but is still added,
                // unenriched.
                if (aimUser.uid != null) {
                    EIMLogUtil.i(TAG, "[memberParse] openId: " + aimUser.uid.uid);

                    // Every profile whose IM2 id equals the member's uid is applied in list order,
                    // so with duplicate profiles the last one's fields win.
                    for (EIMUserProfile userInfo : userInfos) {
                        if (userInfo.getUserIdImPaaS2() != null && userInfo.getUserIdImPaaS2().equals(aimUser.uid.getUid())) {
                            impl.setAvatar(userInfo.getAvatar());
                            impl.setNickName(userInfo.getNickName());
                            // The profile's userType goes through TransferUtils.MemberRoleIM2ToIM1
                            // and then EIMGroupMemberRoleEnum.forNumber; the untranslated value is
                            // kept separately through setRawRoleTypeValue below.
                            impl.setRole(EIMGroupMemberRoleEnum.forNumber(TransferUtils.MemberRoleIM2ToIM1(userInfo.getUserType())));
                            // This branch needs an empty matched IM2 id, which means the member's
                            // uid is empty as well; the id is then userType followed by userId, so
                            // type 2 and user "88" give "288". Otherwise the IM2 id itself becomes
                            // the member id.
                            if (TextUtils.isEmpty(userInfo.getUserIdImPaaS2()) && !TextUtils.isEmpty(userInfo.getUserId())) {
                                impl.setId(String.format("%s%s", userInfo.getUserType(), userInfo.getUserId()));
                            } else {
                                impl.setId(userInfo.getUserIdImPaaS2());
                            }
                            impl.setUserId(userInfo.getUserId());
                            // Join time is looked up by the profile's IM2 id, which equals the
                            // member's uid here; no knight entry gives 0.
                            impl.setJoinTime(getKnightInfoById(mKnightInfoList, userInfo.getUserIdImPaaS2()));
                            impl.setRawRoleTypeValue(userInfo.getUserType());

                            // Dispatch models are set only when present and non-empty; otherwise
                            // the member keeps whatever EIMGroupMemberImpl holds by default.
                            if (userInfo.getUrlDispatchModels() != null && !userInfo.getUrlDispatchModels().isEmpty()) {
                                impl.setUrlDispatchModels(userInfo.getUrlDispatchModels());
                            }
                        }
                    }
                }
                groupMemberList.add(impl);
            }
        }

        return groupMemberList;
    }

    /**
     * Linear scan returning the join time of the first entry whose knight id equals id; an empty
     * list as judged by CollectionUtils.isEmpty, or no match, gives 0.
     */
    private long getKnightInfoById(List<EIMKnightInfo> originList, String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66620")) {
            return (Long) ipChange.ipc$dispatch("66620",
                    new Object[]{this, originList, id});
        }

        if (CollectionUtils.isEmpty(originList)) {
            return 0L;
        }

        for (EIMKnightInfo knightInfo : originList) {
            if (knightInfo.getKnightId().equals(id)) {
                return knightInfo.getJoinInTime();
            }
        }

        return 0L;
    }


    /**
     * Makes one EIMGroupImpl per group id, keeping order and duplicates; a null list gives an
     * empty list.
     */
    public List<EIMGroup> parseIm2Group(List<String> gids) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66623")) {
            return (List) ipChange.ipc$dispatch("66623",
                    new Object[]{this, gids});
        }


        List<EIMGroup> groups = new ArrayList<>();

        if (gids != null) {
            for (String gid : gids) {
                groups.add(new EIMGroupImpl(gid));
            }
        }

        return groups;
    }

    /**
     * Fetches specific conversations by cid. The IM2 gray check comes first, so with it off even a
     * non-empty cid list succeeds empty; null or empty cids also succeed immediately with an empty
     * list; no AIMModule fails immediately with "-1"; otherwise AIM answers, with failures moved
     * to mState's worker after 10 ms.
     */
    public void getConversationList(ArrayList<String> cids, final EIMRequestCallback<List<EIMConversation>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66614")) {
            ipChange.ipc$dispatch("66614",
                    new Object[]{this, cids, callback});
            return;
        }

        if (!EIMGrayConfig.useIM2()) {
            callback.onSuccess(Collections.<EIMConversation>emptyList());
            return;
        }

        final List<EIMConversation> eimConversationList = new ArrayList<>();

        if (cids != null && cids.size() != 0) {
            AIMModule aimManager = EIMClient.getCurrentAIMModule();
            if (aimManager != null) {
                aimManager.getConvService().getConversations(cids, new AIMConvGetConvListener() {

                    private static transient/* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1281171697);
                        ReportUtil.addClassCallTime(-2107265253);
                    }

                    @Override
                    public void onSuccess(final ArrayList<AIMConversation> conversationList) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime
                                .support(ipChange, "67007")) {
                            ipChange.ipc$dispatch("67007",
                                    new Object[]{this, conversationList});
                            return;
                        }
                        try {
                            Thread.sleep(10L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (conversationList != null) {
                            for (AIMConversation aimConversation : conversationList) {
                                // Each returned conversation is tagged SDK_2_0; the result follows
                                // AIM's order, and nothing here reorders it to match cids.
                                EIMConversationImpl conv = new EIMConversationImpl(aimConversation);
                                conv.setImVersion(EIMSdkVer.SDK_2_0);
                                eimConversationList.add(conv);
                            }
                        }

                        EIMLogUtil.i(TAG, String.format("[getConversationListWithIds] onSuccess, size: %s", conversationList != null ? conversationList.size() : 0));
                        callback.onSuccess(eimConversationList);
                    }

                    @Override
                    public void onFailure(final DPSError aimError) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime
                                .support(ipChange, "67004")) {
                            ipChange.ipc$dispatch("67004",
                                    new Object[]{this, aimError});
                            return;
                        }
                        mState.getThreadWorker().submit(new Runnable() {

                            private static transient/* synthetic */ IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(1449614300);
                                ReportUtil.addClassCallTime(-1390502639);
                            }

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime
                                        .support(ipChange, "67013")) {
                                    ipChange.ipc$dispatch("67013",
                                            new Object[]{this});
                                    return;
                                }
                                try {
                                    Thread.sleep(10L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                EIMLogUtil.e(TAG, String.format("[getConversationListWithIds] onException, code: %s, reason: %s", String.valueOf(aimError.code), aimError.getDeveloperMessage()));
                                callback.onFailed(String.valueOf(aimError.code), aimError.getReason());
                                // Counted as LoadConvListFailWithIds; like the page failure, the
                                // record carries no cid.
                                Apf2Utils.logCountError("LoadConvListFailWithIds", null, new HashMap<String, Object>() {
                                    static {
                                        ReportUtil.addClassCallTime(1509939561);
                                    }

                                    {
                                        put("msg", aimError.toString());
                                        put("code", aimError.code);
                                        put("version", EIMSdkVer.SDK_2_0.version);
                                    }
                                });
                            }
                        });
                    }
                });
            } else {
                EIMLogUtil.e("-1", "currentAIMManager is null");
                // With no current AIMModule, the callback fails synchronously with code "-1".
                callback.onFailed("-1", "currentAIMManager is null");
            }
        } else {
            callback.onSuccess(eimConversationList);
        }
    }

    /**
     * Pins or unpins a conversation. On success, the callback gets the rank AIM returns. With no
     * AIMModule, the callback fails synchronously with code "-1".
     */
    public void setTop(String cid, boolean topOn, final EIMRequestCallback<Long> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66681")) {
            ipChange.ipc$dispatch("66681",
                    new Object[]{this, cid, topOn, callback});
            return;
        }
        AIMModule currentAIMManager = EIMClient.getCurrentAIMModule();
        if (currentAIMManager != null) {
            currentAIMManager.getConvService().setTop(cid, topOn, new AIMConvSetTopListener() {

                private static transient/* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1281171696);
                    ReportUtil.addClassCallTime(-325140694);
                }

                @Override
                public void onSuccess(final long rank) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime
                            .support(ipChange, "66875")) {
                        ipChange.ipc$dispatch("66875",
                                new Object[]{this, rank});
                        return;
                    }

                    // A null callback is skipped on success; the rank is AIM's value passed
                    // through unchanged.
                    if (callback != null) {
                        callback.onSuccess(rank);
                    }
                }

                @Override
                public void onFailure(final DPSError aimError) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime
                            .support(ipChange, "66874")) {
                        ipChange.ipc$dispatch("66874",
                                new Object[]{this, aimError});
                        return;
                    }
                    // The code is stringified by concatenation (code 5 gives "5") and the message
                    // is developerMessage, whereas the other failures in this class pass
                    // getReason().
                    callback.onFailed(aimError.code + "", aimError.developerMessage);
                }
            });
        } else {
            callback.onFailed("-1", "AIMModule is null");
        }
    }

    @Override
    public void updateGroupMembers(final List<EIMGroupMember> members) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange, "66684")) {
            ipChange.ipc$dispatch("66684",
                    new Object[]{this, members});
            return;
        }

    }

    // The owner-id members of EIMConversationService. The conversation queries above act on the
    // current AIM user, which is the owner the IM engines log in, so those members hand on to
    // them; the members below reach the owner's own AIMModule.

    @Override
    public void addConversationListener(String ownerId, EIMConversationListener listener) {
        addConversationListener(listener);
    }

    @Override
    public InvocationFuture<List<EIMConversation>> getConversationList(String ownerId, int count) {
        return getConversationList(count);
    }

    @Override
    public InvocationFuture<List<EIMConversation>> getAllConversationList(String ownerId) {
        return getAllConversationList();
    }

    @Override
    public InvocationFuture<List<EIMConversation>> getConversationListOffset(String ownerId, int offset, int count) {
        return getConversationListOffset(offset, count);
    }

    @Override
    public InvocationFuture<List<EIMConversation>> getConversationListEx(String ownerId, int count) {
        return getConversationListEx(count);
    }

    @Override
    public InvocationFuture<EIMConversation> queryConversationInfo(String ownerId, String conversationId) {
        return queryConversationInfo(conversationId, EIMSdkVer.SDK_2_0);
    }

    @Override
    public void setTop(String ownerId, String cid, boolean top, EIMRequestCallback<Long> callback) {
        setTop(cid, top, callback);
    }

    @Override
    public void setCurConversation(String ownerId, String conversationId) {
        // The conversation type is passed as null, which setCurConversation only uses in its log
        // line.
        setCurConversation(conversationId, (EIMConversationTypeEnum) null);
    }

    @Override
    public void clearUnreadCount(String ownerId, String cid, EIMConversationTypeEnum conversationType) {
        // Fixed to SDK_2_0, so the red point is cleared up to the last message of EIMConvManager's
        // current conversation, whatever cid is given; the overload with msgId below avoids that
        // dependency.
        clearUnreadCount(cid, EIMSdkVer.SDK_2_0, conversationType);
    }

    @Override
    public void getGroupMembers(String ownerId, String conversationId, int offset, int count, EIMRequestCallback<List<EIMGroupMember>> callback) {
        getGroupMembers(conversationId, EIMSdkVer.SDK_2_0, offset, count, callback);
    }

    @Override
    public void getGroupMembers(String ownerId, EIMConversation conversation, int offset, int count, EIMRequestCallback<List<EIMGroupMember>> callback) {
        getGroupMembers(conversation, EIMSdkVer.SDK_2_0, offset, count, callback);
    }

    @Override
    public void getConversationList(String ownerId, ArrayList<String> cids, EIMRequestCallback<List<EIMConversation>> callback) {
        getConversationList(cids, callback);
    }

    @Override
    public InvocationFuture<Void> removeConversation(String ownerId, EIMConversationTypeEnum conversationType, String cid, EIMSdkVer version) {
        return removeConversation(conversationType, cid, version);
    }

    /**
     * Batch form of removeConversation: the cids are hidden in one AIM call. Like the single form,
     * only SDK_2_0 is served.
     */
    @Override
    public InvocationFuture<Void> removeConversations(String ownerId, EIMConversationTypeEnum conversationType, ArrayList<String> cids, EIMSdkVer version) {
        EIMLogUtil.i(TAG, String.format("[removeConversations] conversationType: %s, cids: %s", conversationType, cids));
        final EIMFutureTask<Void> futureTask = new EIMFutureTask<>();
        AIMModule aimModule = EIMClient.getAIMModule(ownerId);
        // Unlike the single removeConversation, which returns an uncompleted task for other
        // versions, this fails at once; a non-SDK_2_0 version gets the same "AIMModule is null"
        // message as a missing module, so the message alone does not tell the two apart.
        if (version != EIMSdkVer.SDK_2_0 || aimModule == null) {
            futureTask.getCallback().onFailed("-1", "AIMModule is null");
            return futureTask;
        }
        // cids go to AIM in one hideBatch call, so success or failure covers the whole batch;
        // voidListener completes the task from within AIM's callback.
        aimModule.getConvService().hideBatch(cids, voidListener("removeConversations", futureTask));
        return futureTask;
    }

    /**
     * Hides every conversation of the owner through one hideAll call, with no version check; the
     * result arrives through voidListener.
     */
    @Override
    public InvocationFuture<Void> removeAllConversation(String ownerId) {
        EIMLogUtil.i(TAG, "[removeAllConversation]");
        final EIMFutureTask<Void> futureTask = new EIMFutureTask<>();
        AIMModule aimModule = EIMClient.getAIMModule(ownerId);
        if (aimModule == null) {
            futureTask.getCallback().onFailed("-1", "AIMModule is null");
            return futureTask;
        }
        aimModule.getConvService().hideAll(voidListener("removeAllConversation", futureTask));
        return futureTask;
    }

    /**
     * Removes the conversation through AIM's removeLocalConversation; a missing module fails
     * synchronously with "-1", otherwise booleanListener reports the outcome.
     */
    @Override
    public InvocationFuture<Boolean> removeLocalConversation(String ownerId, String cid) {
        EIMLogUtil.i(TAG, "[removeLocalConversation] conversationId: " + cid);
        final EIMFutureTask<Boolean> futureTask = new EIMFutureTask<>();
        AIMModule aimModule = EIMClient.getAIMModule(ownerId);
        if (aimModule == null) {
            futureTask.getCallback().onFailed("-1", "AIMModule is null");
            return futureTask;
        }
        aimModule.getConvService().removeLocalConversation(cid, booleanListener("removeLocalConversation", futureTask));
        return futureTask;
    }

    @Override
    public InvocationFuture<Boolean> setMuteFlag(String ownerId, String conversationId, boolean flag) {
        EIMLogUtil.i(TAG, String.format("[setMuteFlag] conversationId: %s, flag: %s", conversationId, flag));
        final EIMFutureTask<Boolean> futureTask = new EIMFutureTask<>();
        AIMModule aimModule = EIMClient.getAIMModule(ownerId);
        if (aimModule == null) {
            futureTask.getCallback().onFailed("-1", "AIMModule is null");
            return futureTask;
        }
        // flag goes to AIM's mute call unchanged; success completes with TRUE whichever flag was
        // sent, so the result says the call worked, not which state is now set.
        aimModule.getConvService().mute(conversationId, flag, booleanListener("setMuteFlag", futureTask));
        return futureTask;
    }

    /**
     * Clears the red point up to msgId. The callback gets an empty JSON object on success.
     */
    @Override
    public void clearUnreadCount(String ownerId, final String cid, String msgId, final EIMRequestCallback<JSONObject> callback) {
        EIMLogUtil.i(TAG, String.format("[clearUnreadCount] conversationId: %s, msgId: %s", cid, msgId));
        AIMModule aimModule = EIMClient.getAIMModule(ownerId);
        if (aimModule == null) {
            callback.onFailed("-1", "AIMModule is null");
            return;
        }
        // Unlike the SDK_2_0 form above, msgId comes from the caller instead of from
        // EIMConvManager, so any conversation can be cleared without being current.
        aimModule.getConvService().clearRedPoint(cid, msgId, jsonListener(callback));
    }

    /**
     * Clears the conversation's messages. The callback gets an empty JSON object on success.
     */
    @Override
    public void clear(String ownerId, String cid, final EIMRequestCallback<JSONObject> callback) {
        EIMLogUtil.i(TAG, "[clear] conversationId: " + cid);
        AIMModule aimModule = EIMClient.getAIMModule(ownerId);
        if (aimModule == null) {
            callback.onFailed("-1", "AIMModule is null");
            return;
        }
        aimModule.getConvService().clear(cid, jsonListener(callback));
    }

    /**
     * Success passes null to the callback; failure passes the stringified code and getReason(). A
     * missing module fails synchronously with "-1" before anything reaches AIM.
     */
    @Override
    public void clearAllConvsRedPoint(String ownerId, final EIMRequestCallback<Object> callback) {
        EIMLogUtil.i(TAG, "[clearAllConvsRedPoint]");
        AIMModule aimModule = EIMClient.getAIMModule(ownerId);
        if (aimModule == null) {
            callback.onFailed("-1", "AIMModule is null");
            return;
        }
        aimModule.getConvService().clearAllConvsRedPoint(new AIMConvServiceCompleteListener() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(DPSError aimError) {
                callback.onFailed(String.valueOf(aimError.code), aimError.getReason());
            }
        });
    }

    /**
     * Writes only the given keys of the owner's conversation local extension, keeping the others.
     */
    @Override
    public void updateLocalExtNew(String ownerId, final String conversationId, Map<String, String> map) {
        EIMLogUtil.i(TAG, "[updateLocalExtNew] conversationId: " + conversationId);
        AIMModule aimModule = EIMClient.getAIMModule(ownerId);
        // A missing module or null map ends the call silently, and AIM's result is only logged
        // through logListener, so the caller never learns about failure.
        if (aimModule == null || map == null) {
            return;
        }
        // The map is copied into a new HashMap, so later changes to map do not reach the request.
        aimModule.getConvService().updateLocalExtensionByKeys(conversationId, new HashMap<>(map), logListener("updateLocalExtNew", conversationId));
    }

    /**
     * Batch form of updateLocalExtNew for the current AIM user: cid to the keys to write.
     */
    @Override
    public void bulkUpdateLocalExtensionByKeys(String cid, HashMap<String, HashMap<String, String>> keyValueObj) {
        EIMLogUtil.i(TAG, "[bulkUpdateLocalExtensionByKeys] conversationId: " + cid);
        // Uses the current AIMModule, not an owner's; cid appears only in the log lines, while the
        // keys of keyValueObj decide which conversations change.
        AIMModule aimModule = EIMClient.getCurrentAIMModule();
        if (aimModule == null || keyValueObj == null) {
            return;
        }
        aimModule.getConvService().bulkUpdateLocalExtensionByKeys(keyValueObj, logListener("bulkUpdateLocalExtensionByKeys", cid));
    }

    /**
     * Loads the owner's conversations and reports the outcome. UnReadModel holds no fields yet, so
     * nothing from [startTime, endTime] is carried in it.
     */
    @Override
    public void getUnReadCountAndRedPoint(String ownerId, final long startTime, final long endTime, final EIMRequestCallback<UnReadModel> callback) {
        getConversationList(ownerId, MAX_COUNT).setCallback(new EIMRequestCallback<List<EIMConversation>>() {
            @Override
            public void onSuccess(List<EIMConversation> conversations) {
                // The fetched list is not read: success always yields a new empty UnReadModel, and
                // failure passes code and reason through, so this call only reports whether
                // loading worked.
                callback.onSuccess(new UnReadModel());
            }

            @Override
            public void onFailed(String code, String reason) {
                callback.onFailed(code, reason);
            }
        });
    }

    /**
     * Sums the unread counts of the owner's conversations updated at or after startTime.
     */
    @Override
    public void getUnReadCount(String ownerId, final long startTime, final EIMRequestCallback<Long> callback) {
        getConversationList(ownerId, MAX_COUNT).setCallback(new EIMRequestCallback<List<EIMConversation>>() {
            @Override
            public void onSuccess(List<EIMConversation> conversations) {
                long count = 0;
                if (conversations != null) {
                    for (EIMConversation conversation : conversations) {
                        // The boundary is inclusive: with startTime 1000 and conversations
                        // (updateTime 900, unread 3), (1000, 2) and (1500, 4), the total is 6.
                        // Only the conversations getConversationList returned are summed, at most
                        // 100, or 50 with both gray switches on.
                        if (conversation != null && conversation.getUpdateTime() >= startTime) {
                            count += conversation.getUnReadCount();
                        }
                    }
                }
                callback.onSuccess(count);
            }

            @Override
            public void onFailed(String code, String reason) {
                callback.onFailed(code, reason);
            }
        });
    }

    /**
     * The message center summary: the owner's total unread count and the latest message among the
     * owner's conversations (null when there is none).
     */
    @Override
    public void getConvInfoForMessageCenter(String ownerId, final EIMRequestCallback<Pair<Long, EIMMessage>> callback) {
        getConversationList(ownerId, MAX_COUNT).setCallback(new EIMRequestCallback<List<EIMConversation>>() {
            @Override
            public void onSuccess(List<EIMConversation> conversations) {
                long count = 0;
                EIMConversation latest = null;
                if (conversations != null) {
                    for (EIMConversation conversation : conversations) {
                        if (conversation == null) {
                            continue;
                        }
                        // Unlike getUnReadCount, no time filter applies: every loaded, non-null
                        // conversation's unread count is added.
                        count += conversation.getUnReadCount();
                        // The strict comparison keeps the first of equal update times: with times
                        // 500, 700, 700 the conversation at index 1 is chosen. The pair then holds
                        // the total and that conversation's last message.
                        if (latest == null || conversation.getUpdateTime() > latest.getUpdateTime()) {
                            latest = conversation;
                        }
                    }
                }
                callback.onSuccess(new Pair<>(count, latest != null ? latest.getLastMessage() : null));
            }

            @Override
            public void onFailed(String code, String reason) {
                callback.onFailed(code, reason);
            }
        });
    }

    // The group members below need the owner's AIMModule; without one they fail with "-1".

    @Override
    public InvocationFuture<List<EIMGroupMember>> listLocalMembers(String ownerId, String conversationId, int offset, int count) {
        EIMFutureTask<List<EIMGroupMember>> futureTask = new EIMFutureTask<>();
        AIMModule aimModule = EIMClient.getAIMModule(ownerId);
        if (aimModule == null) {
            futureTask.getCallback().onFailed("-1", "AIMModule is null");
            return futureTask;
        }
        aimModule.getGroupService().listLocalMembers(conversationId, offset, count, new AIMGroupListLocalMemberListener() {
        });
        return futureTask;
    }

    /**
     * With no AIMModule for the owner, the callback receives an empty member list.
     */
    @Override
    public void listAllMembers(String ownerId, String conversationId, EIMGroupCallback<List<EIMGroupMember>> callback) {
        AIMModule aimModule = EIMClient.getAIMModule(ownerId);
        if (aimModule == null) {
            if (callback != null) {
                callback.onResult(Collections.<EIMGroupMember>emptyList());
            }
            return;
        }
        aimModule.getGroupService().listAllMembers(conversationId, new AIMGroupListAllMemberListener() {
        });
    }

    /**
     * forceLoadLocal reads the members stored on the device instead of asking the server.
     */
    @Override
    public InvocationFuture<List<EIMGroupMember>> listAllMembers(String ownerId, String conversationId, boolean forceLoadLocal) {
        if (forceLoadLocal) {
            // Local loading delegates to listLocalMembers from offset 0 with Integer.MAX_VALUE as
            // count, so no page limit below the int range applies; a missing module then fails
            // with "-1" there.
            return listLocalMembers(ownerId, conversationId, 0, Integer.MAX_VALUE);
        }
        EIMFutureTask<List<EIMGroupMember>> futureTask = new EIMFutureTask<>();
        AIMModule aimModule = EIMClient.getAIMModule(ownerId);
        if (aimModule == null) {
            futureTask.getCallback().onFailed("-1", "AIMModule is null");
            return futureTask;
        }
        aimModule.getGroupService().listAllMembers(conversationId, new AIMGroupListAllMemberListener() {
        });
        return futureTask;
    }

    @Override
    public InvocationFuture<List<EIMGroupMember>> getMembers(String ownerId, String conversationId, ArrayList<String> userIds) {
        EIMFutureTask<List<EIMGroupMember>> futureTask = new EIMFutureTask<>();
        AIMModule aimModule = EIMClient.getAIMModule(ownerId);
        if (aimModule == null) {
            futureTask.getCallback().onFailed("-1", "AIMModule is null");
            return futureTask;
        }
        // Each string id is converted through EIMUserId into the DPSUserId that AIM takes; a null
        // userIds list sends an empty id list rather than failing.
        ArrayList<DPSUserId> ids = new ArrayList<>();
        if (userIds != null) {
            for (String userId : userIds) {
                ids.add(new EIMUserId(userId).aimUserId);
            }
        }
        aimModule.getGroupService().getMembers(conversationId, ids, new AIMGroupGetMembersListener() {
        });
        return futureTask;
    }

    @Override
    public InvocationFuture<EIMGroupAnnouncement> queryAnnouncement(String ownerId, String conversationId) {
        EIMFutureTask<EIMGroupAnnouncement> futureTask = new EIMFutureTask<>();
        AIMModule aimModule = EIMClient.getAIMModule(ownerId);
        if (aimModule == null) {
            futureTask.getCallback().onFailed("-1", "AIMModule is null");
            return futureTask;
        }
        aimModule.getGroupService().getAnnouncement(conversationId, new AIMGroupGetAnnouncementListener() {
        });
        return futureTask;
    }

    @Override
    public InvocationFuture<Boolean> leaveGroup(String ownerId, String conversationId) {
        EIMLogUtil.i(TAG, "[leaveGroup] conversationId: " + conversationId);
        final EIMFutureTask<Boolean> futureTask = new EIMFutureTask<>();
        AIMModule aimModule = EIMClient.getAIMModule(ownerId);
        if (aimModule == null) {
            futureTask.getCallback().onFailed("-1", "AIMModule is null");
            return futureTask;
        }
        aimModule.getGroupService().leave(new AIMGroupLeave(), new AIMGroupUpdateListener() {
            @Override
            public void onSuccess() {
                // Success completes the task with TRUE; failure passes the stringified code and
                // getReason().
                futureTask.getCallback().onSuccess(Boolean.TRUE);
            }

            @Override
            public void onFailure(DPSError aimError) {
                futureTask.getCallback().onFailed(String.valueOf(aimError.code), aimError.getReason());
            }
        });
        return futureTask;
    }

    /**
     * Adapts AIM's no-result completion to a Void future: success logs under name and completes
     * with null, failure logs the code at info level and fails with the stringified code and
     * getReason(). Shared by removeConversations and removeAllConversation.
     */
    private AIMConvServiceCompleteListener voidListener(final String name, final EIMFutureTask<Void> futureTask) {
        return new AIMConvServiceCompleteListener() {
            @Override
            public void onSuccess() {
                EIMLogUtil.i(TAG, String.format("[%s] onSuccess", name));
                futureTask.getCallback().onSuccess(null);
            }

            @Override
            public void onFailure(DPSError aimError) {
                EIMLogUtil.i(TAG, String.format("[%s] onFailure, code: %s", name, aimError.code));
                futureTask.getCallback().onFailed(String.valueOf(aimError.code), aimError.getReason());
            }
        };
    }

    /**
     * Same adapter for Boolean futures, completing with TRUE on success; failure never completes
     * with FALSE, so callers see an error instead. Shared by removeLocalConversation and
     * setMuteFlag.
     */
    private AIMConvServiceCompleteListener booleanListener(final String name, final EIMFutureTask<Boolean> futureTask) {
        return new AIMConvServiceCompleteListener() {
            @Override
            public void onSuccess() {
                EIMLogUtil.i(TAG, String.format("[%s] onSuccess", name));
                futureTask.getCallback().onSuccess(Boolean.TRUE);
            }

            @Override
            public void onFailure(DPSError aimError) {
                EIMLogUtil.i(TAG, String.format("[%s] onFailure, code: %s", name, aimError.code));
                futureTask.getCallback().onFailed(String.valueOf(aimError.code), aimError.getReason());
            }
        };
    }

    /**
     * Adapts completion to a fastjson JSONObject callback: success sends a new empty JSONObject,
     * failure the stringified code and getReason(); unlike the two adapters above it logs nothing.
     * Shared by the owner-id clearUnreadCount and clear.
     */
    private AIMConvServiceCompleteListener jsonListener(final EIMRequestCallback<JSONObject> callback) {
        return new AIMConvServiceCompleteListener() {
            @Override
            public void onSuccess() {
                callback.onSuccess(new JSONObject());
            }

            @Override
            public void onFailure(DPSError aimError) {
                callback.onFailed(String.valueOf(aimError.code), aimError.getReason());
            }
        };
    }

    /**
     * Completion handler for calls whose result the caller never sees: both outcomes are only
     * logged at info level with name and conversation id. Shared by updateLocalExtNew and
     * bulkUpdateLocalExtensionByKeys.
     */
    private AIMConvServiceCompleteListener logListener(final String name, final String conversationId) {
        return new AIMConvServiceCompleteListener() {
            @Override
            public void onSuccess() {
                EIMLogUtil.i(TAG, String.format("[%s] onSuccess, conversationId: %s", name, conversationId));
            }

            @Override
            public void onFailure(DPSError aimError) {
                EIMLogUtil.i(TAG, String.format("[%s] onFailure, conversationId: %s, code: %s", name, conversationId, aimError.code));
            }
        };
    }
}
