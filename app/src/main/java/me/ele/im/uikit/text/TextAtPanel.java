/*
 * Shows a horizontal strip of @-mention chips and, when one is tapped, hands a list of TextAtModel
 * targets to an OnSendAtTextListener. Callers build it with the MemberManager constructor, set a
 * listener, fill it through setNames, and place or remove it with attachToParent and
 * detachFromParent. The inner TextAtAdapter holds the chip list and reads the panel's listener and
 * isRobots flag at tap time. In robot mode the tapped model is sent alone; otherwise every member
 * of MemberManager.INT() whose role name equals the tapped chip's name is sent.
 */
package me.ele.im.uikit.text;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.drawable.BorderDrawable;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.shortcut.OnSendAtTextListener;
import me.ele.im.uikit.widget.SpaceItemDecoration;

/**
 * Chat At Panel
 */
public class TextAtPanel extends FrameLayout {

    /**
     * Each method below first asks AndroidInstantRuntime.support whether its id is handled. If it
     * is, the arguments go to ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    private RecyclerView recyclerView;

    private TextAtAdapter recyclerViewAdapter;

    private OnSendAtTextListener listener;

    private MemberManager memberManager;

    /**
     * Set by setNames. True means the chips stand for single robot members and a tap sends only
     * that one model; false means the chips stand for roles.
     */
    private boolean isRobots = false;

    /**
     * Only this constructor runs setup. The AttributeSet constructors leave recyclerView and
     * recyclerViewAdapter null, so setNames would fail on a panel built through them.
     */
    public TextAtPanel(@NonNull Context context, MemberManager memberManager) {
        super(context);
        this.memberManager = memberManager;
        setup(context);
    }

    public TextAtPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextAtPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public TextAtPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Gives the panel a bordered background, a 0.5dp line in the divider color over the page
     * color. It then inflates the layout into this view and wires a horizontal, non-reversed
     * LinearLayoutManager to one TextAtAdapter that lasts as long as the panel.
     */
    private void setup(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18110")) {
            change.ipc$dispatch("18110", new Object[]{this, context});
            return;
        }
        int bgColor = AppUtils.getContext().getResources().getColor(R.color.im_color_ui_page_bg);
        int lineColor = AppUtils.getContext().getResources().getColor(R.color.im_color_ui_divided_line);
        BorderDrawable shortcutPanelDrawable = new BorderDrawable(Utils.dp2pxFloat(context, 0.5f), lineColor, bgColor);
        ViewCompat.setBackground(this, shortcutPanelDrawable);

        // Inflating with this as root attaches the layout's views, which lets findViewById below
        // find the RecyclerView.
        inflate(context, R.layout.im_panel_at, this);
        recyclerView = findViewById(R.id.panel_at_recyclerview);
        recyclerView.addItemDecoration(new SpaceItemDecoration(8));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerViewAdapter = new TextAtAdapter();
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    public void setListener(OnSendAtTextListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18103")) {
            change.ipc$dispatch("18103", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    /**
     * The list is stored by reference, not copied. Changing it later without another setNames call
     * leaves the adapter unaware until notifyDataSetChanged runs again.
     */
    public void setNames(List<TextAtModel> names, boolean isRobots) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18106")) {
            change.ipc$dispatch("18106", new Object[]{this, names, isRobots});
            return;
        }
        recyclerViewAdapter.updateList(names);
        // isRobots is only read in the click handler, so it decides how taps are handled for the
        // whole current list.
        this.isRobots = isRobots;
    }

    /**
     * Moves the panel into parent as a full-width strip 40dp tall, converted to pixels for the
     * screen density.
     */
    public void attachToParent(FrameLayout parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18094")) {
            change.ipc$dispatch("18094", new Object[]{this, parent});
            return;
        }
        int height = Utils.dp2px(getContext(), 40);
        // The panel is removed from its old parent first because a view that still has a parent
        // cannot be added elsewhere; addView would throw. Any exception is printed and swallowed,
        // leaving the panel wherever it ended up.
        ViewGroup oldParent = (ViewGroup) getParent();
        try {
            if (oldParent != null) {
                oldParent.removeView(this);
            }
            parent.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the panel from whatever parent it has. With no parent, nothing happens.
     */
    public void detachFromParent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18099")) {
            change.ipc$dispatch("18099", new Object[]{this});
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        try {
            if (parent != null) {
                parent.removeView(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter over the chip list. Each row is a TextAtRecyclerViewItem showing the getAtNameString
     * of its model.
     */
    public class TextAtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static transient IpChange $ipChange;

        TextAtAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18080")) {
                return (RecyclerView.ViewHolder) change.ipc$dispatch("18080", new Object[]{this, parent, viewType});
            }
            // viewType is ignored, so all rows use the same holder type.
            return TextAtRecyclerViewItem.create(parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18073")) {
                change.ipc$dispatch("18073", new Object[]{this, holder, position});
                return;
            }
            // A null list or an out-of-range position binds nothing, leaving the recycled holder's
            // previous text and click handler in place.
            if (names == null || position >= names.size() || position < 0) {
                return;
            }
            TextAtRecyclerViewItem item = (TextAtRecyclerViewItem) holder;
            item.bindData(names.get(position).getAtNameString());
            // A new listener is set on every bind, replacing the one from the holder's earlier
            // binding.
            item.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @SuppressLint("CheckResult")
                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "18034")) {
                        change.ipc$dispatch("18034", new Object[]{this, v});
                        return;
                    }

                    // The listener, isRobots and names are read at tap time. A tap after setNames
                    // or setListener(null) therefore uses the newest values, and with no listener
                    // the tap does nothing.
                    if (listener == null) return;
                    if (isRobots) {
                        // getAdapterPosition gives the holder's current position rather than the
                        // position it was bound at, so the lookup follows moves made since
                        // binding.
                        TextAtModel oneCall = names.get(holder.getAdapterPosition());
                        if (oneCall != null) {
                            List<TextAtModel> calls = new ArrayList<>();
                            calls.add(oneCall);
                            listener.onSendAtText(calls);
                        }
                    } else {
                        // Role mode needs the global member list. If that list is null or empty,
                        // the tap sends nothing.
                        if (MemberManager.INT().getMemberList() == null || MemberManager.INT().getMemberList().size() == 0) {
                            return;
                        }
                        final TextAtModel call = names.get(holder.getAdapterPosition());
                        // Runs synchronously with no scheduler. Members whose role name equals the
                        // chip's name are mapped to TextAtModel, collected, and passed to the
                        // listener in one call. Example: members A and B have role X and C has
                        // role Y; tapping chip X sends two models for A and B in list order. If no
                        // member matches, the listener still gets an empty list.
                        Observable.fromIterable(MemberManager.INT().getMemberList())
                                .filter(new Predicate<MemberInfo>() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public boolean test(MemberInfo memberInfo) throws Exception {
                                        IpChange change = $ipChange;
                                        if (AndroidInstantRuntime.support(change, "18118")) {
                                            return (boolean) change.ipc$dispatch("18118", new Object[]{this, memberInfo});
                                        }

                                        // Members with no role never match, and nothing matches
                                        // when the tapped model is null.
                                        if (memberInfo != null && memberInfo.roleType != null && call != null) {
                                            String role = memberInfo.roleType.roleName();
                                            return role.equals(call.getName());
                                        }
                                        return false;
                                    }
                                }).map(new Function<MemberInfo, TextAtModel>() {
                            private static transient IpChange $ipChange;

                            @Override
                            public TextAtModel apply(MemberInfo memberInfo) throws Exception {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "18127")) {
                                    return (TextAtModel) change.ipc$dispatch("18127", new Object[]{this, memberInfo});
                                }

                                // The filter already drops null members, so each model built here
                                // carries the member's role name and an EIMUserId made from id and
                                // domain.
                                if (memberInfo == null) {
                                    return new TextAtModel();
                                }
                                return new TextAtModel(memberInfo.roleType != null ? memberInfo.roleType.roleName() : "", new EIMUserId(memberInfo.id, memberInfo.domain));
                            }
                        }).toList().subscribe(new Consumer<List<TextAtModel>>() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void accept(List<TextAtModel> sendList) throws Exception {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "18051")) {
                                    change.ipc$dispatch("18051", new Object[]{this, sendList});
                                    return;
                                }

                                listener.onSendAtText(sendList);
                            }
                        });
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18070")) {
                return (int) change.ipc$dispatch("18070", new Object[]{this});
            }

            return names != null ? names.size() : 0;
        }

        /**
         * Shared by binding and by the click handlers. Null means no rows.
         */
        private List<TextAtModel> names;

        /**
         * Replaces the whole list and redraws every row through notifyDataSetChanged, without
         * diffing.
         */
        public void updateList(List<TextAtModel> names) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18083")) {
                change.ipc$dispatch("18083", new Object[]{this, names});
                return;
            }

            this.names = names;
            notifyDataSetChanged();
        }
    }
}
