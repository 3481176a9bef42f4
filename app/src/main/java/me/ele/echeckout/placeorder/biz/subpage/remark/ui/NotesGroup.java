/*
 * Shows a flow of remark label groups that the user can tap to pick a remark, or delete while in
 * edit mode. updateData stores the store default, the platform default, the user remarks and the
 * recommended groups, then rebuilds the flow in a fixed order: the two defaults, one single-label
 * group per remaining user remark, then the recommended groups. A tap on a label passes its text
 * to OnNoteClickListener. The manage label toggles isEditing. While editing, each removal tap
 * records LabelEntry items in removeRemarkList. Saving applies those entries to the stored fields,
 * reports them to OnEditListener and clears the list.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import me.ele.R;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.component.widget.FlowLayout;
import me.ele.echeckout.placeorder.biz.subpage.RemarkType;
import me.ele.echeckout.placeorder.biz.subpage.remark.LabelEntry;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkArrays;
import me.ele.naivetoast.NaiveToast;

public class NotesGroup extends LinearLayout implements View.OnClickListener {

    /**
     * Shared redirect hook; when it is set and reports support for a method's key, that method
     * passes its arguments to it and skips its own body. Every method except the constructors
     * follows this pattern, and each anonymous listener has its own copy.
     */
    private static transient IpChange $ipChange;
    /**
     * Parent of every label group container; its child order must match getFliterStoredRemarks for
     * checkRemarkSet to style the right groups.
     */
    FlowLayout mNotesGroup;
    TextView mManageLabel;
    TextView mLabelTitle;
    /**
     * True between the first and second manage-label click; while true, stored groups show their
     * remove buttons and all label buttons are disabled.
     */
    public boolean isEditing;

    /**
     * Remark state last passed to updateData; the manage-label save path rewrites these fields
     * after deletions, and later partial updates reuse them.
     */
    String storeDefaultRemark;
    String platformDefaultRemark;
    String[] userRemarks;
    String[][] remarkDataRecommended;
    /**
     * LabelEntry items collected by remove-button taps during one edit session; it is consumed and
     * cleared when the session is saved.
     */
    List<LabelEntry> removeRemarkList = new ArrayList<>();

    /**
     * Text size given to each RemarkButton when it is created and, through dpToPx, used to size
     * the default-tag padding; changing it does not touch buttons that already exist.
     */
    private int mLabelItemTextSize = 13;

    private OnNoteClickListener mOnNoteClickListener;

    private OnEditListener onEditListener;


    /**
     * Binds the three child views from the inflated layout; the constructor must call it before
     * setManageLabelListener, which dereferences mManageLabel.
     */
    void initButterKnife_NotesGroup(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "31717")) {
            ipChange.ipc$dispatch("31717", new Object[]{this, view});
            return;
        }
        mNotesGroup = (FlowLayout) view.findViewById(R.id.notes_group);
        mManageLabel = (TextView) view.findViewById(R.id.manage_label);
        mLabelTitle = (TextView) view.findViewById(R.id.tv_notes_group_container_title);
    }

    public NotesGroup(Context context) {
        this(context, null);
    }

    public NotesGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the container layout into this view, binds its children and wires the manage-label
     * toggle, in that order.
     */
    public NotesGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.ecc_notes_group_container, this);
        initButterKnife_NotesGroup(this);
        LeakWatcher.watchObject(this);
        setManageLabelListener();
    }

    /**
     * Sets the section title size in sp; it is ignored if the title view was not found in the
     * layout.
     */
    public void setLabelTitleTextSize(int textSize) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31734")) {
            if (mLabelTitle != null) {
                mLabelTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("31734", new Object[]{this, Integer.valueOf(textSize)});
    }

    /**
     * Sets the manage-label size in sp; it is ignored if that view was not found.
     */
    public void setLabelEditSize(int textSize) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31728")) {
            if (mManageLabel != null) {
                mManageLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("31728", new Object[]{this, Integer.valueOf(textSize)});
    }

    /**
     * Only stores the size; call it before updateData so that the rebuilt buttons use it.
     */
    public void setLabelItemTextSize(int textSize) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31731")) {
            mLabelItemTextSize = textSize;
        } else {
            ipChange.ipc$dispatch("31731", new Object[]{this, Integer.valueOf(textSize)});
        }
    }

    /**
     * Recomputes visibility from the current state rather than from the updateData arguments, so
     * it also runs after edits remove containers.
     */
    private void updateView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31754")) {
            String[] filteredRemarks = getFliterStoredRemarks();
            // The manage label is shown only when there is at least one default or filtered user
            // remark, because only those groups can be deleted.
            if (filteredRemarks != null && filteredRemarks.length > 0) {
                mManageLabel.setVisibility(View.VISIBLE);
            } else {
                mManageLabel.setVisibility(View.GONE);
            }

            // The whole view hides when no group container remains, which overrides the
            // setVisibility(VISIBLE) calls made during updateData.
            if (mNotesGroup.getChildCount() == 0) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }
            return;
        }
        ipChange.ipc$dispatch("31754", new Object[]{this});
    }

    /**
     * Replaces the user and recommended remarks while keeping the current default remarks.
     */
    public void setRemarkData(String[] userRemarks, String[][] recommendedData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31743")) {
            updateData(storeDefaultRemark, platformDefaultRemark, userRemarks, recommendedData);
        } else {
            ipChange.ipc$dispatch("31743", new Object[]{this, userRemarks, recommendedData});
        }
    }

    /**
     * Clears the flow and rebuilds it from the arguments. The resulting child order is: store
     * default, platform default, one group per filtered user remark, then the recommended groups.
     * checkRemarkSet depends on this order.
     */
    public void updateData(String storeDefaultRemark, String platformDefaultRemark, String[] userRemarks, String[][] recommendedData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31745")) {
            mNotesGroup.removeAllViews();
            this.storeDefaultRemark = storeDefaultRemark;
            this.platformDefaultRemark = platformDefaultRemark;
            // User remarks are normalized through RemarkArrays before they are stored, and
            // getFliterUserRemarks reads this stored copy.
            this.userRemarks = RemarkArrays.distinctRemarks(userRemarks);
            this.remarkDataRecommended = recommendedData;

            // Each filtered user remark becomes its own one-element set, so it gets a separate
            // container and remove button.
            List<String> filterUserRemarks = getFliterUserRemarks();
            List<String[]> adjustedRemarks = new ArrayList<>();
            for (String userRemark : filterUserRemarks) {
                adjustedRemarks.add(new String[]{userRemark});
            }

            // A null recommendedData is treated as empty. Null or empty inner groups are skipped.
            int l = recommendedData != null ? recommendedData.length : 0;
            for (int i = 0; i < l; i++) {
                if (recommendedData[i] != null && recommendedData[i].length > 0) {
                    // The group is copied into a mutable list so the default remarks can be
                    // dropped without changing the caller's array. remove(Object) drops only the
                    // first match. For example, with store default "A", the group ["A","E"]
                    // becomes ["E"], and a group of just ["A"] becomes empty and is left out.
                    List<String> recommendedRemarks = new ArrayList<>(Arrays.asList(recommendedData[i]));
                    if (!TextUtils.isEmpty(storeDefaultRemark)) {
                        recommendedRemarks.remove(storeDefaultRemark);
                    }
                    if (!TextUtils.isEmpty(platformDefaultRemark)) {
                        recommendedRemarks.remove(platformDefaultRemark);
                    }
                    if (recommendedRemarks.size() > 0) {
                        adjustedRemarks.add(recommendedRemarks.toArray(new String[recommendedRemarks.size()]));
                    }
                }
            }

            // A default remark gets its own tagged container ahead of all other groups; an empty
            // or null default adds nothing.
            if (!TextUtils.isEmpty(storeDefaultRemark)) {
                appendDefaultRemark(new LabelEntry(storeDefaultRemark, RemarkType.STORE_DEFAULT));
                setVisibility(VISIBLE);
            }

            if (!TextUtils.isEmpty(platformDefaultRemark)) {
                appendDefaultRemark(new LabelEntry(platformDefaultRemark, RemarkType.PLATFORM_DEFAULT));
                setVisibility(VISIBLE);
            }

            // The user sets sit at the front of adjustedRemarks. With 2 filtered user remarks and
            // 1 recommended group, indexes 0 and 1 become USER_CUSTOM and index 2 becomes
            // RECOMMANDED.
            for (int i = 0; i < adjustedRemarks.size(); i++) {
                String[] remarkSet = adjustedRemarks.get(i);
                if (remarkSet != null && remarkSet.length > 0) {
                    setVisibility(VISIBLE);

                    RemarkType remarkType = RemarkType.RECOMMANDED;
                    if (i < filterUserRemarks.size()) {
                        remarkType = RemarkType.USER_CUSTOM;
                    }
                    appendRemarkSet(remarkType, remarkSet);
                }
            }

            // Runs once all containers are added so that the child count reflects the final
            // layout.
            updateView();
        } else {
            ipChange.ipc$dispatch("31745", new Object[]{this, storeDefaultRemark, platformDefaultRemark, userRemarks, recommendedData});
        }
    }

    /**
     * Rebuilds the whole flow with a new store default and the other stored values unchanged.
     */
    public void updateStoreDefaultRemark(String storeDefaultRemark) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31753")) {
            updateData(storeDefaultRemark, this.platformDefaultRemark, this.userRemarks, this.remarkDataRecommended);
        } else {
            ipChange.ipc$dispatch("31753", new Object[]{this, storeDefaultRemark});
        }
    }

    /**
     * Rebuilds the whole flow with a new platform default and the other stored values unchanged.
     */
    public void updatePlatformDefaultRemark(String platformDefaultRemark) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31751")) {
            updateData(this.storeDefaultRemark, platformDefaultRemark, this.userRemarks, this.remarkDataRecommended);
        } else {
            ipChange.ipc$dispatch("31751", new Object[]{this, platformDefaultRemark});
        }
    }

    /**
     * Adds one container holding a single button, with a tag overlaid that shows which of the two
     * default kinds it is. Its remove button records the original LabelEntry, not the button text,
     * because the button text carries leading padding.
     */
    public void appendDefaultRemark(@NonNull LabelEntry label) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31690")) {
            final ViewGroup container = (ViewGroup) LayoutInflater.from(getContext())
                    .inflate(R.layout.ecc_note_label, mNotesGroup, false);
            TextView textView = (TextView) container.findViewById(R.id.tv_default_tag);
            textView.setVisibility(View.VISIBLE);
            // The STORE_DEFAULT type selects the first caption; every other type selects the
            // second.
            textView.setText(label.labelType == RemarkType.STORE_DEFAULT ? "本店默认" : "外卖全店默认");

            // Leading spaces about as wide as the default tag, so the tag does not cover the label text
            textView.measure(0, 0);
            // The tag was measured above with unspecified specs, so its width is its natural text
            // width. A space is then measured at the label text size to turn that width into a
            // count of spaces.
            Paint paint = new Paint();
            paint.setTextSize(ScreenUtil2.dpToPx((float) mLabelItemTextSize));
            float spaceWidth = paint.measureText(" ");
            // Fallback count, used only when the measured space width is zero.
            int spaceCount = 17;
            if (spaceWidth > 0.0F) {
                // The count is rounded, given 2 extra spaces and clamped to the range 6–30. For
                // example, with a 60px tag and a 5px space: 60/5+0.5=12.5, which truncates to 12,
                // plus 2 gives 14 spaces.
                spaceCount = Math.min(Math.max((int) (textView.getMeasuredWidth() / spaceWidth + 0.5F) + 2, 6), 30);
            }
            StringBuilder padding = new StringBuilder();
            while (spaceCount-- > 0) {
                padding.append(" ");
            }

            NoteSegmentGroup itemNoteSegmentGroup = (NoteSegmentGroup) container.findViewById(R.id.note_segment_group);
            RemarkButton button = new RemarkButton(getContext(), padding.toString() + label.label, mLabelItemTextSize);
            // The tag holds the bare label, so onClick reports it without the padding.
            button.setTag(label.label);
            button.setOnClickListener(this);
            itemNoteSegmentGroup.addView(button);

            ImageView btnRemove = (ImageView) container.findViewById(R.id.btn_remove);
            // The container is attached before the remove listener is set. The listener later
            // removes this same container from mNotesGroup.
            mNotesGroup.addView(container);
            btnRemove.setOnClickListener(new OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31551")) {
                        // The container is detached right away, but its children stay reachable
                        // through the captured reference, so the loop below can still read them.
                        mNotesGroup.removeView(container);

                        for (int i = 0; i < container.getChildCount(); i++) {
                            if (container.getChildAt(i) instanceof NoteSegmentGroup) {
                                NoteSegmentGroup noteSegmentGroup = (NoteSegmentGroup) container.getChildAt(i);
                                for (int j = 0; j < noteSegmentGroup.getChildCount(); j++) {
                                    if (noteSegmentGroup.getChildAt(j) instanceof RemarkButton) {
                                        // Records the captured entry once for each RemarkButton
                                        // found. This container holds one button, so the entry is
                                        // recorded once.
                                        removeRemarkList.add(label);
                                    }
                                }
                            }
                        }
                    } else {
                        ipChange.ipc$dispatch("31551", new Object[]{this, v});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("31690", new Object[]{this, label});
        }
    }

    /**
     * Adds one container whose buttons share one remove button, with a divider inflated between
     * neighbours. For three labels the segment holds button, divider, button, divider, button.
     */
    public void appendRemarkSet(final RemarkType type, String... labels) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31697")) {
            final ViewGroup container = (ViewGroup) LayoutInflater.from(getContext())
                    .inflate(R.layout.ecc_note_label, mNotesGroup, false);

            NoteSegmentGroup itemNoteSegmentGroup = (NoteSegmentGroup) container.findViewById(R.id.note_segment_group);
            for (int i = 0; i < labels.length; i++) {
                RemarkButton button = new RemarkButton(getContext(), labels[i], mLabelItemTextSize);
                button.setTag(labels[i]);
                button.setOnClickListener(this);
                itemNoteSegmentGroup.addView(button);
                if (i < labels.length - 1) {
                    LayoutInflater.from(getContext()).inflate(R.layout.ecc_remark_button_devider, itemNoteSegmentGroup, true);
                }
            }

            ImageView btnRemove = (ImageView) container.findViewById(R.id.btn_remove);
            mNotesGroup.addView(container);
            btnRemove.setOnClickListener(new OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31663")) {
                        mNotesGroup.removeView(container);

                        for (int i = 0; i < container.getChildCount(); i++) {
                            if (container.getChildAt(i) instanceof NoteSegmentGroup) {
                                NoteSegmentGroup noteSegmentGroup = (NoteSegmentGroup) container.getChildAt(i);
                                for (int j = 0; j < noteSegmentGroup.getChildCount(); j++) {
                                    if (noteSegmentGroup.getChildAt(j) instanceof RemarkButton) {
                                        RemarkButton childAt = (RemarkButton) noteSegmentGroup.getChildAt(j);
                                        // The entry is rebuilt from the visible text and the set's
                                        // type. This works because these buttons carry no padding.
                                        removeRemarkList.add(new LabelEntry(childAt.getText().toString(), type));
                                    }
                                }
                            }
                        }
                    } else {
                        ipChange.ipc$dispatch("31663", new Object[]{this, v});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("31697", new Object[]{this, type, labels});
        }
    }


    /**
     * Applies the edit state to the flow. The first labels.length containers are treated as the
     * stored (deletable) groups, matching the order that updateData builds. Those containers get
     * their remove buttons shown or hidden and their labels disabled or enabled. Every later
     * container is a recommended group, which is greyed and disabled while editing.
     */
    public void checkRemarkSet(String... labels) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31700")) {
            for (int i1 = 0; i1 < labels.length; i1++) {
                // Stops early if there are fewer containers than labels. The casts assume every
                // child of mNotesGroup is a FrameLayout.
                FrameLayout container = (FrameLayout) mNotesGroup.getChildAt(i1);
                if (container == null) {
                    return;
                }
                for (int i = 0; i < container.getChildCount(); i++) {
                    if (container.getChildAt(i) instanceof ImageView) {
                        ImageView btnRemove = (ImageView) container.getChildAt(i);
                        if (isEditing) {
                            btnRemove.setVisibility(VISIBLE);
                        } else {
                            btnRemove.setVisibility(GONE);
                        }
                    }
                }
            }
            // While editing, the buttons in the stored groups are disabled so that a tap cannot
            // pick a remark.
            for (int i1 = 0; i1 < labels.length; i1++) {
                FrameLayout container = (FrameLayout) mNotesGroup.getChildAt(i1);
                for (int j = 0; j < container.getChildCount(); j++) {
                    if (container.getChildAt(j) instanceof NoteSegmentGroup) {
                        NoteSegmentGroup noteSegmentGroup = (NoteSegmentGroup) container.getChildAt(j);
                        for (int i = 0; i < noteSegmentGroup.getChildCount(); i++) {
                            if (noteSegmentGroup.getChildAt(i) instanceof RemarkButton) {
                                RemarkButton childAt = (RemarkButton) noteSegmentGroup.getChildAt(i);
                                if (isEditing) {
                                    childAt.setEnabled(false);
                                } else {
                                    childAt.setEnabled(true);
                                }
                            }
                        }
                    }
                }
            }

            // Starts right after the stored groups, so it touches only the recommended containers.
            // Their text colour changes as well as their enabled state.
            for (int i1 = labels.length; i1 < mNotesGroup.getChildCount(); i1++) {
                FrameLayout container = (FrameLayout) mNotesGroup.getChildAt(i1);
                for (int j = 0; j < container.getChildCount(); j++) {
                    if (container.getChildAt(j) instanceof NoteSegmentGroup) {
                        NoteSegmentGroup noteSegmentGroup = (NoteSegmentGroup) container.getChildAt(j);
                        for (int i = 0; i < noteSegmentGroup.getChildCount(); i++) {
                            if (noteSegmentGroup.getChildAt(i) instanceof RemarkButton) {
                                RemarkButton childAt = (RemarkButton) noteSegmentGroup.getChildAt(i);
                                if (isEditing) {
                                    childAt.setTextColor(ResourceHelper.getColor(R.color.color_c));
                                    childAt.setEnabled(false);
                                } else {
                                    childAt.setTextColor(ResourceHelper.getColor(R.color.color_6));
                                    childAt.setEnabled(true);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("31700", new Object[]{this, labels});
        }
    }

    /**
     * Wires the manage label as the edit/save toggle. The first click enters edit mode; the next
     * click applies the collected removals and leaves edit mode.
     */
    private void setManageLabelListener() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31736")) {
            mManageLabel.setOnClickListener(new OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31651")) {
                        // Read before any state changes. It decides whether there were stored
                        // groups to restyle in either branch.
                        String[] filterStoredRemarks = getFliterStoredRemarks();

                        // Save branch: restores the caption and colour, then folds
                        // removeRemarkList into the stored remark fields.
                        if (isEditing) {
                            isEditing = false;
                            mManageLabel.setText("编辑");
                            mManageLabel.setTextColor(ResourceHelper.getColor(R.color.color_9));

                            // A working copy of the user remarks, from which each removed label is
                            // taken out.
                            List<String> originUserList = new ArrayList<>(Arrays.asList(userRemarks));

                            // Deleting a default also deletes a user remark with the same text. An
                            // extra USER_CUSTOM entry is recorded for it, so the listener learns
                            // about that removal too. The default itself is then cleared.
                            if (!TextUtils.isEmpty(storeDefaultRemark) && hasRemarkType(removeRemarkList, RemarkType.STORE_DEFAULT)) {
                                if (originUserList.contains(storeDefaultRemark)) {
                                    removeRemarkList.add(new LabelEntry(storeDefaultRemark, RemarkType.USER_CUSTOM));
                                }
                                storeDefaultRemark = null;
                            }
                            if (!TextUtils.isEmpty(platformDefaultRemark) && hasRemarkType(removeRemarkList, RemarkType.PLATFORM_DEFAULT)) {
                                if (originUserList.contains(platformDefaultRemark)) {
                                    removeRemarkList.add(new LabelEntry(platformDefaultRemark, RemarkType.USER_CUSTOM));
                                }
                                platformDefaultRemark = null;
                            }

                            // Every recorded label, of any type, is removed from the user list by
                            // text. remove(Object) drops one occurrence for each entry.
                            if (userRemarks != null) {
                                for (LabelEntry removeRemark : removeRemarkList) {
                                    originUserList.remove(removeRemark.label);
                                }
                                userRemarks = new String[originUserList.size()];
                                originUserList.toArray(userRemarks);
                            }

                            // The listener receives a copy, because the list is cleared just
                            // below.
                            if (onEditListener != null && removeRemarkList.size() > 0) {
                                onEditListener.onRemarksRemoved(new ArrayList<>(removeRemarkList));
                            }

                            removeRemarkList.clear();
                            // Restyles the remaining groups using the updated state. The count of
                            // stored remarks now matches the containers left after the deletions.
                            if (filterStoredRemarks != null && filterStoredRemarks.length > 0) {
                                checkRemarkSet(getFliterStoredRemarks());
                            }
                            updateView();
                            NaiveToast.makeText(getContext(), "保存成功", 1500).cancel();
                        } else {
                            // Edit branch: switches the caption and colour, hides the soft
                            // keyboard, and shows the remove buttons on the stored groups.
                            isEditing = true;
                            mManageLabel.setText("保存");
                            mManageLabel.setTextColor(ResourceHelper.getColor(R.color.ecc_color_manage_label_blue));

                            SoftKeyboardHelper.getInstance(getContext()).hideKeyboard(getWindowToken());
                            if (filterStoredRemarks != null && filterStoredRemarks.length > 0) {
                                checkRemarkSet(filterStoredRemarks);
                            }
                        }
                        // Runs after both branches, so the started or finished callback always
                        // fires after the state change. On a save it fires after onRemarksRemoved.
                        if (onEditListener != null) {
                            if (isEditing) {
                                onEditListener.onEditStarted();
                            } else {
                                onEditListener.onEditFinished();
                            }
                        }
                    } else {
                        ipChange.ipc$dispatch("31651", new Object[]{this, v});
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("31736", new Object[]{this});
    }

    /**
     * True when the view is not in edit mode, so a pending edit session has not been saved.
     */
    public boolean isConfirm() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31719")) {
            return !isEditing;
        }
        return ((Boolean) ipChange.ipc$dispatch("31719", new Object[]{this})).booleanValue();
    }

    public void setOnNoteClickListener(OnNoteClickListener onNoteClickListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31741")) {
            mOnNoteClickListener = onNoteClickListener;
        } else {
            ipChange.ipc$dispatch("31741", new Object[]{this, onNoteClickListener});
        }
    }

    public void setOnEditListener(OnEditListener onEditListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31738")) {
            this.onEditListener = onEditListener;
        } else {
            ipChange.ipc$dispatch("31738", new Object[]{this, onEditListener});
        }
    }

    /**
     * Returns the stored user remarks after they are filtered against the recommended groups
     * through RemarkArrays, with any default remark text left out.
     */
    @NonNull
    public List<String> getFliterUserRemarks() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31708")) {
            String[] fliterUserRemarks = RemarkArrays.excludeRemarks(userRemarks, remarkDataRecommended);
            // The LinkedHashSet removes duplicates while keeping first-seen order, so the groups
            // appear in the same order as the input.
            List<String> distinctList = new ArrayList<>(new LinkedHashSet<>(Arrays.asList(fliterUserRemarks)));
            if (!TextUtils.isEmpty(storeDefaultRemark)) {
                distinctList.remove(storeDefaultRemark);
            }
            if (!TextUtils.isEmpty(platformDefaultRemark)) {
                distinctList.remove(platformDefaultRemark);
            }
            return distinctList;
        }
        return (List) ipChange.ipc$dispatch("31708", new Object[]{this});
    }


    /**
     * Lists the deletable remarks in container order: store default, platform default, then the
     * filtered user remarks. It returns an empty array when there are none.
     */
    public String[] getFliterStoredRemarks() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31705")) {
            List<String> storedRemarks = new ArrayList<>();
            if (!TextUtils.isEmpty(storeDefaultRemark)) {
                storedRemarks.add(storeDefaultRemark);
            }
            if (!TextUtils.isEmpty(platformDefaultRemark)) {
                storedRemarks.add(platformDefaultRemark);
            }

            List<String> fliterUserRemarks = getFliterUserRemarks();
            storedRemarks.addAll(fliterUserRemarks);

            return storedRemarks.toArray(new String[storedRemarks.size()]);
        }
        return (String[]) ipChange.ipc$dispatch("31705", new Object[]{this});
    }

    /**
     * Handles taps on every RemarkButton that this view created; it does nothing when no note
     * listener is set.
     */
    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31721")) {
            if (mOnNoteClickListener != null) {
                String tag;
                // Buttons created here always carry a tag. The text fallback covers views that
                // have no tag.
                if (view.getTag() != null) {
                    tag = view.getTag().toString();
                } else {
                    tag = ((RemarkButton) view).getText().toString();
                }
                mOnNoteClickListener.onNoteClick(tag);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("31721", new Object[]{this, view});
    }

    /**
     * Null-safe: a null list, or null entries within it, yield false instead of throwing.
     */
    public static boolean hasRemarkType(List<LabelEntry> labelList, RemarkType type) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31712")) {
            if (labelList != null) {
                for (LabelEntry entry : labelList) {
                    if (entry != null && entry.labelType == type) {
                        return true;
                    }
                }
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("31712", new Object[]{labelList, type})).booleanValue();
    }

    public interface OnNoteClickListener {
        void onNoteClick(String noteContent);
    }

    /**
     * Callbacks for a manage-label cycle. onEditStarted fires on entering edit mode.
     * onRemarksRemoved and then onEditFinished fire on save, and onRemarksRemoved fires only if
     * something was removed.
     */
    public interface OnEditListener {
        void onEditStarted();

        void onRemarksRemoved(List<LabelEntry> removedRemarks);

        void onEditFinished();
    }

    /**
     * Runs the same toggle as a user tap, including all of the listener callbacks.
     */
    public void performManageLabelClick() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "31725")) {
            mManageLabel.performClick();
        } else {
            ipChange.ipc$dispatch("31725", new Object[]{this});
        }
    }
}
