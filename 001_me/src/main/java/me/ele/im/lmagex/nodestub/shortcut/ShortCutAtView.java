/*
 * Shows a horizontal row of shortcut chips for an IM chat and keeps its list of quick @-mention
 * targets in step with the group's members. The constructor wires the RecyclerView and adapter,
 * then bind() stores the member manager, builds the @-targets and starts four provider loads whose
 * callbacks push shortcut lists into the adapter. Each callback applies its own result
 * independently, and every change to the adapter is followed by notifyDataSetChanged so the row
 * redraws. refreshMembers() re-fetches members in the background and rebuilds the @-targets on the
 * main thread, and cancelRefresh() stops a fetch that is still running.
 */
package me.ele.im.lmagex.nodestub.shortcut;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.log.EIMLogManager;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.bean.ShortCutBean;
import me.ele.im.uikit.shortcut.OnSendAtTextListener;
import me.ele.im.uikit.text.TextAtModel;

public class ShortCutAtView {

    private IMShortCutAdapter adapter;
    private RecyclerView recyclerView;
    private MemberManager memberManager;
    private String shopId;
    private String groupId;
    /**
     * Holds the subscription of the latest refreshMembers call so cancelRefresh can dispose it;
     * each new refresh overwrites it.
     */
    private Disposable disposable;
    /**
     * Read only by showIfVisible, where true keeps the row from being made visible.
     */
    private boolean hidden = false;
    private Context context;
    private boolean enabled;

    /**
     * recyclerView must be non-null here, because initView calls its setters right away.
     */
    public ShortCutAtView(Context context, RecyclerView recyclerView, OnSendAtTextListener onSendAtTextListener) {
        this.recyclerView = recyclerView;
        this.context = context;
        initView(onSendAtTextListener);
    }

    private void initView(OnSendAtTextListener onSendAtTextListener) {
        // The adapter starts with empty strings for its two text arguments; the adapter is created
        // here and only read afterwards.
        adapter = new IMShortCutAdapter(context, "", "");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnSendAtTextListener(onSendAtTextListener);
    }

    /**
     * memberManager must be non-null, since its shop id is read before any check. The @-targets
     * are built first, then the four loads start in the order member, robot, @, recent.
     */
    public void bind(MemberManager memberManager, String groupId, ShortCutProvider provider) {
        this.memberManager = memberManager;
        this.shopId = memberManager.getImShopId();
        this.groupId = groupId;
        refreshAtMembers();

        provider.loadMemberShortCuts(memberListCallback);
        provider.loadRobotShortCuts(robotCallback);
        provider.loadAtShortCuts(atCallback);
        provider.loadRecentShortCuts(recentCallback);
    }

    public boolean isRecyclerViewMissing() {
        return recyclerView == null;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Hides the row only when there is no adapter or it reports zero items; with one or more items
     * the visibility is left as it is.
     */
    public void hideIfNoItems() {
        if (adapter != null && adapter.getItemCount() > 0) {
            return;
        }

        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void hideView() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * When hidden is true this returns without touching visibility, so a row hidden by hideView
     * stays hidden.
     */
    public void showIfVisible() {
        if (hidden) return;

        if (adapter != null) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void clearItems() {
        if (adapter == null) return;

        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    public void setItems(List<ShortCutBean> items) {
        if (adapter == null) {
            return;
        }

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    public void showItems(List<ShortCutBean> items) {
        if (adapter == null) {
            return;
        }

        adapter.showItems(items);
        adapter.notifyDataSetChanged();
    }


    public void appendItems(List<ShortCutBean> items) {
        if (adapter == null) {
            return;
        }

        adapter.appendItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Recent shortcuts go through showItems when the list has at least one entry; failures are
     * ignored.
     */
    private EIMRequestCallback<List<ShortCutBean>> recentCallback = new EIMRequestCallback<List<ShortCutBean>>() {

        @Override
        public void onSuccess(List<ShortCutBean> beans) {
            handleResult(beans);
        }

        @Override
        public void onFailed(String errorCode, String errorString) {

        }

        public void handleResult(List<ShortCutBean> beans) {
            if (beans != null && beans.size() > 0) {
                showItems(beans);
            } else {
                onEmptyResult();
            }
        }
    };

    /**
     * Robot shortcuts go through setItems rather than showItems; a failure is ignored.
     */
    private EIMRequestCallback<List<ShortCutBean>> robotCallback = new EIMRequestCallback<List<ShortCutBean>>() {
        @Override
        public void onSuccess(List<ShortCutBean> beans) {
            handleResult(beans);
        }

        @Override
        public void onFailed(String errorCode, String errorString) {
        }

        public void handleResult(List<ShortCutBean> beans) {
            if (beans != null && beans.size() > 0) {
                setItems(beans);
            } else {
                onEmptyResult();
            }
        }
    };

    /**
     * @ shortcuts use showItems like the recent ones; a failure is ignored.
     */
    private EIMRequestCallback<List<ShortCutBean>> atCallback = new EIMRequestCallback<List<ShortCutBean>>() {
        @Override
        public void onSuccess(List<ShortCutBean> beans) {
            handleResult(beans);
        }

        @Override
        public void onFailed(String errorCode, String errorString) {
        }

        public void handleResult(List<ShortCutBean> beans) {
            if (beans != null && beans.size() > 0) {
                showItems(beans);
            } else {
                onEmptyResult();
            }
        }
    };

    /**
     * This is the only callback that reacts to a failure, by taking the empty-result path.
     */
    private EIMRequestCallback<List<ShortCutBean>> memberListCallback = new EIMRequestCallback<List<ShortCutBean>>() {
        @Override
        public void onSuccess(List<ShortCutBean> beans) {
            handleResult(beans);
        }

        @Override
        public void onFailed(String errorCode, String errorString) {
            onEmptyResult();
        }

        public void handleResult(List<ShortCutBean> beans) {
            // Clears the adapter before applying the result, so an empty or null member list
            // leaves the row with no items from earlier calls.
            clearItems();

            if (beans != null && beans.size() > 0) {
                setItems(beans);
            } else {
                onEmptyResult();
            }
        }
    };


    /**
     * Rebuilds the adapter's @-targets from memberManager and returns at once if bind has not run
     * yet. Large groups get fixed targets, and other groups get one target per role name.
     */
    public void refreshAtMembers() {
        if (memberManager == null) {
            return;
        }

        if (memberManager.isLargeGroup()) {
            List<TextAtModel> atMembers = new ArrayList<>();
            // In a fans group only a non-owner gets a single target for the owner, with domain
            // "eleme"; the owner gets an empty list.
            if (memberManager.isFansGroup()) {
                //fans group at group owner.
                if (!memberManager.isOwner()) {
                    atMembers.add(new TextAtModel(TextAtModel.OWNER, new EIMUserId(memberManager.getOwnerId(), "eleme")));
                }

            } else {
                // Otherwise the list holds an optional OTHER entry behind a switch, followed by
                // each non-null robot. For example, with the switch on and two robots there are
                // three targets.
                if (isNewAtMemberEnabled()) {
                    atMembers.add(new TextAtModel(TextAtModel.OTHER, null));
                }
                List<MemberInfo> robotMembers = memberManager.getRobotsMembers();
                if (robotMembers != null && robotMembers.size() > 0) {
                    for (MemberInfo robotMember : robotMembers) {
                        if (robotMember == null) {
                            continue;
                        }
                        atMembers.add(new TextAtModel(robotMember.name, new EIMUserId(robotMember.id, robotMember.domain)));
                    }
                }
            }
            adapter.setAtMembers(atMembers);
            adapter.notifyDataSetChanged();
        } else {
            // A null member list returns before the adapter is touched, so its previous @-targets
            // stay.
            List<MemberInfo> groupMembers = memberManager.getMemberListWithoutMine();
            if (groupMembers == null) {
                return;
            }

            // one member per role name
            Map<String, MemberInfo> memberInfoLinkedHashMap = new HashMap<>();
            for (MemberInfo info : groupMembers) {
                if (info == null) {
                    // A single null entry ends the whole refresh here without updating the
                    // adapter.
                    return;
                }
                String rn = info.roleType != null ? info.roleType.roleName() : "";
                // A later member with the same role name replaces the earlier one. For example,
                // two members whose role name is "x" leave only the second. Members with no
                // roleType share the "" key.
                memberInfoLinkedHashMap.put(rn, info);
            }

            // HashMap iteration order is unspecified, so the order of the targets is not tied to
            // the order of the members.
            List<TextAtModel> atMembers = new ArrayList<>(memberInfoLinkedHashMap.size());
            for (MemberInfo item : memberInfoLinkedHashMap.values()) {
                if (item == null) {
                    return;
                }
                // Entries whose role name is empty, including the "" key used for members with no
                // roleType, produce no target.
                if (item.roleType != null && !TextUtils.isEmpty(item.roleType.roleName())) {
                    atMembers.add(new TextAtModel(item.roleType.roleName(), new EIMUserId(item.id, item.domain)));
                }
            }


            if (CollectionUtils.isEmpty(atMembers)) {
                adapter.setAtMembers(new ArrayList<TextAtModel>());
            } else {
                adapter.setAtMembers(atMembers);
            }

            adapter.notifyDataSetChanged();

        }
    }

    private boolean isNewAtMemberEnabled() {
        // The switch is read on every call, so a change takes effect at the next refreshAtMembers.
        return LimooSwitchManager.getInstance().getSwitchValue("new_at_member_switch");
    }

    /**
     * Does nothing before bind. Otherwise it fetches on the io scheduler and handles results on
     * the Android main thread, because refreshAtMembers updates the adapter.
     */
    public void refreshMembers() {
        if (memberManager == null) {
            return;
        }

        memberManager.refreshMemberInfos()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Stored when the chain is subscribed, before any result arrives, so
                        // cancelRefresh can stop a fetch that is still running.
                        ShortCutAtView.this.disposable = disposable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<MemberInfo>>() {
                    @Override
                    public void accept(ArrayList<MemberInfo> memberInfos) throws Exception {
                        // The fetched list is not used directly; refreshAtMembers reads the
                        // members again from memberManager.
                        refreshAtMembers();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Errors are printed and reported with an empty tag, and the current
                        // @-targets are left unchanged.
                        EIMLogManager.getInstance().reportIMError("", throwable);
                    }
                });


    }

    /**
     * Safe to call more than once or before any refresh, because it checks for null and for an
     * already disposed subscription.
     */
    public void cancelRefresh() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Passes the filter text to the adapter without calling notifyDataSetChanged here.
     */
    public void setFilter(String filter) {
        if (adapter != null) {
            adapter.setFilter(filter);
        }
    }

    private void onEmptyResult() {
    }

}
