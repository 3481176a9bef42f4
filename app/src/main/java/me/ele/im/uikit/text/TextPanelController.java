/*
 * Owns the mention panel for one conversation and keeps its chips in step with the conversation's
 * members. setup must run first: it builds the TextAtPanel, reads the conversation and user ids
 * from the Intent, and registers a conversation listener. attach places the panel and fills it
 * through updateMemberNames, which uses robots in large groups and one chip per role otherwise,
 * and detaches the panel when there is nothing to show. Member changes refresh member info off the
 * main thread and then rerun updateMemberNames. destory unregisters the listener, clears the panel
 * listener and disposes the refresh.
 */
package me.ele.im.uikit.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.im.base.EIMConversationAdapter;
import me.ele.im.base.EIMConversationListener;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.group.EIMGroup;
import me.ele.im.base.log.EIMLogManager;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.shortcut.OnSendAtTextListener;

public class TextPanelController {

    private static transient IpChange $ipChange;

    public static final String TEXT_START_FLAG = "@";

    /**
     * In text, a mention is TEXT_START_FLAG, then the name, then this end marker. parseAtContent
     * relies on that pair.
     */
    public static final String TEXT_END_FLAG = Utils.convertUnicode("\\u2004");

    private TextAtPanel atPanel;

    private MemberManager memberManager;

    private String conversationId;

    private String mUserId;

    /**
     * Holds the subscription of the latest member refresh only. Each onMemberChanged overwrites
     * it, so destory disposes only that one.
     */
    private Disposable memberDisposable;

    /**
     * mUserId must be read before addGroupListener, which registers under that id. Both ids are
     * null if the Intent lacks the extras.
     */
    public void setup(Context context, Intent intent, MemberManager memberManager, OnSendAtTextListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18077")) {
            change.ipc$dispatch("18077", new Object[]{this, context, intent, memberManager, listener});
            return;
        }

        atPanel = new TextAtPanel(context, memberManager);
        atPanel.setListener(listener);
        this.memberManager = memberManager;
        conversationId = intent.getStringExtra("me.ele.im.extra.CONVERSATION_ID");
        mUserId = intent.getStringExtra("me.ele.im.extra.EIM_USER_ID");

        addGroupListener();
    }

    /**
     * The panel is attached before updateMemberNames runs. When no names result, updateMemberNames
     * calls detach, which only takes effect once the panel has a parent. Before setup, attach does
     * nothing.
     */
    public void attach(FrameLayout layout) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18056")) {
            change.ipc$dispatch("18056", new Object[]{this, layout});
            return;
        }
        if (atPanel != null) {
            atPanel.attachToParent(layout);
            updateMemberNames();
        }
    }

    public void detach() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18066")) {
            change.ipc$dispatch("18066", new Object[]{this});
            return;
        }
        if (atPanel != null) {
            atPanel.detachFromParent();
        }
    }

    /**
     * Needs setup to have run, since atPanel is used without a null check. The panel is not
     * removed from its parent here.
     */
    public void destory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18062")) {
            change.ipc$dispatch("18062", new Object[]{this});
            return;
        }
        removeGroupListener();
        atPanel.setListener(null);
        if (memberDisposable != null && !memberDisposable.isDisposed()) {
            memberDisposable.dispose();
        }
    }

    public static List<String> parseAtContent(String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18072")) {
            return (List<String>) change.ipc$dispatch("18072", new Object[]{content});
        }

        if (TextUtils.isEmpty(content)) return null;
        Pattern pattern = Pattern.compile("\\@(.*?)\\" + TEXT_END_FLAG);
        Matcher matcher = pattern.matcher(content);
        List<String> ret = new ArrayList<>(3);
        while (matcher.find()) {
            ret.add(matcher.group(1));
        }
        return ret;
    }

    /**
     * Builds the chip list from memberManager and pushes it to the panel, or detaches the panel
     * when no chip can be built. Large groups, as MemberManager.INT() reports, list robot members
     * by name; other groups list one chip per role name.
     */
    private void updateMemberNames() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18082")) {
            change.ipc$dispatch("18082", new Object[]{this});
            return;
        }
        if (MemberManager.INT().isLargeGroup()) {
            List<MemberInfo> robots = memberManager.getRobotsMembers();
            if (robots == null || robots.size() == 0) {
                detach();
                return;
            }
            List<TextAtModel> names = new ArrayList<>();
            for (MemberInfo info : robots) {
                // Null entries are skipped. If every entry is null, names ends up empty and the
                // panel is detached.
                if (info == null) continue;
                TextAtModel model = new TextAtModel(info.name, new EIMUserId(info.id, info.domain));
                names.add(model);
            }
            if (CollectionUtils.isEmpty(names)) {
                detach();
                return;
            }
            atPanel.setNames(names, true);
        } else {
            List<MemberInfo> memberInfos = memberManager.getMemberListWithoutMine();
            // A null member list returns without touching the panel, so whatever chips it showed
            // stay.
            if (memberInfos == null) return;
            // The map is keyed by role name, so later members overwrite earlier ones with the same
            // role. Members A(X), B(X) and C(Y) give chips X for B and Y for C. Members with no
            // role share the "" key and are dropped in the next loop. Chip order follows HashMap
            // iteration, not the member list.
            HashMap<String, MemberInfo> stringMemberInfoHashMap = new HashMap<>();
            for (MemberInfo info : memberInfos) {
                if (info == null) continue;
                stringMemberInfoHashMap.put(info.roleType != null ? info.roleType.roleName() : "", info);
            }
            List<TextAtModel> names = new ArrayList<>(stringMemberInfoHashMap.size());
            for (MemberInfo info : stringMemberInfoHashMap.values()) {
                if (info == null) return;
                if (info.roleType == null || TextUtils.isEmpty(info.roleType.roleName())) {
                    continue;
                }
                TextAtModel model = new TextAtModel(info.roleType.roleName(), new EIMUserId(info.id, info.domain));
                names.add(model);
            }
            if (CollectionUtils.isEmpty(names)) {
                detach();
                return;
            }
            atPanel.setNames(names, false);
        }
    }

    /**
     * Registered in setup under mUserId. It is removed by destory, or when this conversation's
     * group is dismissed.
     */
    private EIMConversationListener conversationListener = new EIMConversationAdapter() {
        private static transient IpChange $ipChange;

        @Override
        public String getEimUserId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18104")) {
                return (String) change.ipc$dispatch("18104", new Object[]{this});
            }
            return mUserId;
        }

        @Override
        public void onDismiss(List<EIMGroup> groups) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18108")) {
                change.ipc$dispatch("18108", new Object[]{this, groups});
                return;
            }
            super.onDismiss(groups);
            for (EIMGroup group : groups) {
                // Only a dismissed group whose id equals this conversation's id unregisters the
                // listener; other groups are ignored.
                if (conversationId.equals(group.getId())) {
                    EIMManager.removeConversationListener(conversationListener);
                }
            }
        }

        @SuppressLint("CheckResult")
        @Override
        public void onMemberChanged(List<EIMConversation> conversations) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18112")) {
                change.ipc$dispatch("18112", new Object[]{this, conversations});
                return;
            }

            super.onMemberChanged(conversations);
            // The refresh runs on the io scheduler and is delivered on the main thread, where
            // updateMemberNames touches views. The refreshed list itself is not used, because
            // updateMemberNames reads memberManager again. Errors are printed and reported through
            // EIMLogManager, leaving the chips unchanged.
            memberManager.refreshMemberInfos()
                    .doOnSubscribe(new Consumer<Disposable>() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "18119")) {
                                change.ipc$dispatch("18119", new Object[]{this, disposable});
                                return;
                            }
                            // Storing the disposable lets destory cancel a refresh that is still
                            // running.
                            memberDisposable = disposable;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<MemberInfo>>() {
                                   private static transient IpChange $ipChange;

                                   @Override
                                   public void accept(ArrayList<MemberInfo> memberInfos) throws Exception {
                                       IpChange change = $ipChange;
                                       if (AndroidInstantRuntime.support(change, "18029")) {
                                           change.ipc$dispatch("18029", new Object[]{this, memberInfos});
                                           return;
                                       }
                                       updateMemberNames();
                                   }
                               }, new Consumer<Throwable>() {
                                   private static transient IpChange $ipChange;

                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       IpChange change = $ipChange;
                                       if (AndroidInstantRuntime.support(change, "18129")) {
                                           change.ipc$dispatch("18129", new Object[]{this, throwable});
                                           return;
                                       }

                                       throwable.printStackTrace();
                                       EIMLogManager.getInstance().reportIMError("", throwable);
                                   }
                               }
                    );
        }

        // Refresh events are received but change nothing here.
        @Override
        public void onOnRefreshed(List<EIMConversation> conversations) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18115")) {
                change.ipc$dispatch("18115", new Object[]{this, conversations});
            }
        }
    };

    private void removeGroupListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18076")) {
            change.ipc$dispatch("18076", new Object[]{this});
            return;
        }
        EIMManager.removeConversationListener(conversationListener);
    }

    /**
     * Registers with EIMManager under mUserId, so setup must have read that id first.
     */
    private void addGroupListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18046")) {
            change.ipc$dispatch("18046", new Object[]{this});
            return;
        }
        EIMManager.addConversationListener(mUserId, conversationListener);
    }

}
