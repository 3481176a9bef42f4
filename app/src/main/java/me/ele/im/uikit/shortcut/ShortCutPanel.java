/*
 * Drives a horizontal shortcut strip in the chat input area. It holds a RecyclerView and a
 * ShortCutAdapter, and passes every data change to the adapter, followed by a full refresh.
 * setupInputFunction must run first because it creates the adapter; until then every data method
 * quietly does nothing. Member changes go from onMemberChanged, which refreshes member info off
 * the main thread, into updateMemberNames, which rebuilds the @-target list. Visibility depends on
 * the silence flag, the hidden argument and whether an adapter exists, and destory cancels the
 * pending member refresh.
 */
package me.ele.im.uikit.shortcut;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.im.base.log.EIMLogManager;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.bean.ShortCutBean;
import me.ele.im.uikit.text.TextAtModel;

public class ShortCutPanel {
    /**
     * When true, onEnableInputBar leaves the strip's visibility as it is.
     */
    private boolean beSilence = false;
    private RecyclerView rvFunction;
    private Context mContext;

    private ShortCutAdapter mShortCutAdapter;

    private MemberManager mMemberManager;
    /**
     * Assigned in doOnSubscribe so that destory can cancel it. Each onMemberChanged call
     * overwrites it, so only the latest subscription is kept.
     */
    private Disposable memberDisposable;
    /**
     * Copied on each setupInputFunction call; when false, updateMemberNames builds nothing.
     */
    private boolean mBeShowAt;
    private String conversationId;

    public ShortCutPanel(Context context, RecyclerView rvAt, String conversationId) {
        this.rvFunction = rvAt;
        this.mContext = context;
        this.conversationId = conversationId;
    }

    /**
     * Reports whether a RecyclerView was supplied, not whether the adapter holds any items.
     */
    public boolean isEmpty() {
        return rvFunction == null;
    }

    public void setSilence(boolean beSilence) {
        this.beSilence = beSilence;
    }
    /**
     * 没有数据时隐藏功能条
     */
    public void hideIfEmpty() {
        // Keeps the strip as it is when the adapter has at least one item. Otherwise it is hidden,
        // including before any adapter exists.
        if (mShortCutAdapter != null && mShortCutAdapter.getItemCount() > 0) {
            return;
        }

        if (rvFunction != null) {
            rvFunction.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏功能条
     */
    public void hide() {
        if (rvFunction != null) {
            rvFunction.setVisibility(View.GONE);
        }
    }

    /**
     * 当重新开控件时需要处理事件
     */
    public void onEnableInputBar() {
        // A silenced panel keeps its current visibility. Otherwise the strip is shown only once
        // setupInputFunction has created the adapter.
        if (beSilence) {
            return;
        }
        if (mShortCutAdapter != null) {
            rvFunction.setVisibility(View.VISIBLE);
        } else {
            rvFunction.setVisibility(View.GONE);
        }
    }

    /**
     * Each data method below forwards to the adapter and then calls notifyDataSetChanged, which
     * redraws the whole strip. Before setupInputFunction has run, the data is dropped.
     */
    public void delCouponShortCutData() {
        if (mShortCutAdapter == null) {
            return;
        }
        mShortCutAdapter.delCouponShortCutData();
        mShortCutAdapter.notifyDataSetChanged();
    }

    public void delGroupActivityShortCutData() {
        if (mShortCutAdapter == null) {
            return;
        }
        mShortCutAdapter.delGroupActivityShortCutData();
        mShortCutAdapter.notifyDataSetChanged();
    }

    public void insertShortCutData(List<ShortCutBean> data) {
        if (mShortCutAdapter == null) {
            return;
        }
        mShortCutAdapter.insertShortCutData(data);
        mShortCutAdapter.notifyDataSetChanged();
    }

    public void setShortCutData(List<ShortCutBean> data) {
        if (mShortCutAdapter == null) {
            return;
        }
        mShortCutAdapter.setShortCutData(data);
        mShortCutAdapter.notifyDataSetChanged();
    }

    /**
     * 创建功能插件
     * @param messageController
     * @param memberManager
     * @param hidden
     * @param beShowAt
     * @param listener
     */
    public void setupInputFunction(MessageController messageController, MemberManager memberManager, boolean hidden,
                                             boolean beShowAt, OnSendAtTextListener listener, String user, String conversationId) {
        // These two fields are refreshed on every call. The adapter, layout manager and listener
        // are set only on the first call, so a later listener, user or conversationId does not
        // reach the adapter.
        mMemberManager = memberManager;
        mBeShowAt = beShowAt;
        if (mShortCutAdapter == null) {
            // Uses the conversationId argument, not the one given to the constructor.
            mShortCutAdapter = new ShortCutAdapter(mContext, messageController, user,conversationId);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvFunction.setLayoutManager(layoutManager);
            rvFunction.setAdapter(mShortCutAdapter);
            mShortCutAdapter.setOnAtClickListener(listener);
        }
        // The hidden argument decides visibility on every call, overriding any earlier hide or
        // show.
        if (!hidden) {
            if (rvFunction != null) {
                rvFunction.setVisibility(View.VISIBLE);
            }
        } else {
            if (rvFunction != null) {
                rvFunction.setVisibility(View.GONE);
            }
        }

    }


    /**
     * 更新at的集合
     */
    public void updateMemberNames() {
        // Each guard leaves the adapter's current @ list unchanged. The new-panel switch must be
        // on, @ must be enabled, and there must be at least three members excluding robots.
        if (!LimooSwitchManager.beUseNewAtPanel()) {
            return;
        }

        if (!mBeShowAt) {
            return;
        }
        if (MemberManager.INT().getMemberCountExcludeRobot() <= 2) {
            return;
        }

        if (mMemberManager == null) {
            return;
        }

        // Large groups offer fixed targets instead of individual members. A fans group offers only
        // the owner, and only to a user who is not the owner. Other large groups offer a generic
        // member entry when the remote switch is on, followed by one entry for each non-null
        // robot.
        if (MemberManager.INT().isLargeGroup()) {
            List<TextAtModel> list = new ArrayList<>();

            if (MemberManager.INT().isFansGroup()) {
                if (!MemberManager.INT().isOwner()) {
                    TextAtModel model = new TextAtModel(TextAtModel.OWNER, new EIMUserId(MemberManager.INT().getOwnerId(), "eleme"));
                    list.add(model);
                }
            } else {
                if (isOpenAtMember()) {
                    // The null user id together with the OTHER name is what TextAtModel.isAtOther
                    // checks for.
                    TextAtModel model = new TextAtModel(TextAtModel.OTHER, null);
                    list.add(model);
                }
                List<MemberInfo> robotsMemebers = mMemberManager.getRobotsMembers();
                if (robotsMemebers != null && robotsMemebers.size() > 0) {

                    for (MemberInfo temp : robotsMemebers) {
                        if (temp == null) {
                            continue;
                        }
                        TextAtModel model = new TextAtModel(temp.name, new EIMUserId(temp.id, temp.domain));
                        list.add(model);
                    }
                }
            }

            mShortCutAdapter.setAtBeanData(list);
            mShortCutAdapter.notifyDataSetChanged();
        } else {
            // Small groups get one entry per member role instead of one per member.
            List<MemberInfo> members = mMemberManager.getMemberListWithoutMine();
            if (members == null) {
                return;
            }

            // Keyed by role name, so each role keeps one member, and a later member with the same
            // role replaces an earlier one. For example, A and B with role X plus C with role Y
            // leave B and C. Members without a role share the key "" and are filtered out below.
            Map<String, MemberInfo> map = new HashMap<String, MemberInfo>();
            for (MemberInfo temp : members) {
                if (temp == null) {
                    // A null member ends the whole update before the adapter is touched.
                    return;
                }
                map.put(temp.roleType != null ? temp.roleType.roleName() : "", temp);
            }

            List<TextAtModel> list = new ArrayList<>(map.size());
            for (MemberInfo temp : map.values()) {
                if (temp == null) {
                    return;
                }
                // Only roles with a non-empty name become entries, and each entry is labelled with
                // the role name rather than the member's name.
                if (temp.roleType != null && !TextUtils.isEmpty(temp.roleType.roleName())) {
                    TextAtModel model = new TextAtModel(temp.roleType.roleName(), new EIMUserId(temp.id, temp.domain));
                    list.add(model);
                }
            }

            // An empty result still replaces the adapter's list with a new empty list, which
            // clears stale role entries.
            if (CollectionUtils.isEmpty(list)) {
                mShortCutAdapter.setAtBeanData(new ArrayList<>());
            } else {
                mShortCutAdapter.setAtBeanData(list);
            }
            mShortCutAdapter.notifyDataSetChanged();
        }
    }

    private boolean isOpenAtMember() {
        return LimooSwitchManager.getInstance().getSwitchValue("new_at_member_switch");
    }
    /**
     * 成员变化时触发
     */
    public void onMemberChanged() {
        if (mMemberManager == null) {
            return;
        }

        // The refreshed list itself is not used. updateMemberNames reads the managers again on the
        // main thread, where it can update the adapter.
        mMemberManager.refreshMemberInfos()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        memberDisposable = disposable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<MemberInfo>>() {
                    @Override
                    public void accept(ArrayList<MemberInfo> memberInfos) throws Exception {
                        updateMemberNames();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the error is printed and reported, and the @ list stays as it
                        // was.
                        throwable.printStackTrace();
                        EIMLogManager.getInstance().reportIMError("", throwable);
                    }
                });

    }


    public void destory() {
        // Cancels only the most recently stored subscription; the view and adapter are left in
        // place.
        if (memberDisposable != null && !memberDisposable.isDisposed()) {
            memberDisposable.dispose();
        }
    }

    public void showAtRole(String panelName) {
        // Ignored until setupInputFunction has created the adapter.
        if (mShortCutAdapter != null) {
            mShortCutAdapter.showAtRole(panelName);
        }
    }
}
