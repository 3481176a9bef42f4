/*
 * Shows quick-note label groups, each a row of RemarkButtons inside a NoteSegmentGroup with a
 * delete icon, and lets the user remove groups in an edit mode. The constructor inflates the
 * layout, binds views, loads a RemarksActivity.RemarkStore from Hawk and wires the manage label
 * that toggles editing. Tapping an enabled button forwards its text to OnNoteClickListener, and
 * tapping a delete icon removes that group and queues its button texts in removedRemarks. The
 * queued removals reach the store only through updateRemarks, called when the manage label saves
 * or from the positive button of showDiscardDialog.
 */
package me.ele.booking.ui.checkout.note;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.KeyboardUtils;
import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.booking.widget.RemarkButton;
import me.ele.component.widget.FlowLayout;
import me.ele.design.dialog.DialogBuilder;
import me.ele.naivetoast.NaiveToast;

public class NotesGroup extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.loading_view)
    FlowLayout mNotesGroup;
    @BindView(R.id.swipe_view)
    TextView mManageLabel;

    /**
     * Texts of all buttons in deleted groups, accumulated across deletions. It is passed to
     * updateRemarks on save and handed out directly by getRemoveRemarkList.
     */
    List<String> removedRemarks = new ArrayList<>();
    private RemarksActivity.RemarkStore remarkStore;
    private OnNoteClickListener noteClickListener;

    /**
     * Flipped by the manage label handler; updateGroupState reads it to choose icon visibility,
     * enabled state and text color.
     */
    public boolean editing;

    public interface OnNoteClickListener {
        void onNoteClick(String note);
    }

    public NotesGroup(Context context) {
        this(context, null);
    }

    public NotesGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotesGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: views must exist before injection binds them, the store must be loaded
        // before updateVisibility reads it, and the label must be bound before its listener is
        // set.
        inflate(context, R.layout.bk_notes_group_container, this);
        ViewInjector.inject(this, this);
        loadRemarkStore();
        setupManageLabel();
        updateVisibility();
    }

    /**
     * The manage label shows only when the store has at least one remark; a null or empty array
     * hides it. When mNotesGroup has no children, the whole view becomes GONE, and this method
     * never sets it back to VISIBLE.
     */
    private void updateVisibility() {
        if (remarkStore.getRemarks() != null && remarkStore.getRemarks().length > 0) {
            mManageLabel.setVisibility(View.VISIBLE);
        } else {
            mManageLabel.setVisibility(View.GONE);
        }
        if (mNotesGroup.getChildCount() == 0) {
            setVisibility(GONE);
        }
    }

    private void loadRemarkStore() {
        // Hawk returns the object saved under this key, or the new empty store when nothing is
        // saved.
        remarkStore = Hawk.get("remark_store", new RemarksActivity.RemarkStore());
    }

    /**
     * Each non-null, non-empty row becomes one group, in row order. A null outer array throws
     * NullPointerException in the loop.
     */
    public void setRemarkData(String[][] remarks) {
        for (String[] remark : remarks) {
            if (remark != null && remark.length > 0) {
                addRemarkGroup(remark);
            }
        }
    }

    /**
     * Builds one group of n buttons separated by n-1 dividers. For example, three texts give
     * button, divider, button, divider, button, so the segment radii come from positions 0, 2 and
     * 4 out of 5 children.
     */
    public void addRemarkGroup(final String... remarks) {

        // With attachToRoot false, mNotesGroup supplies the layout params, and the container is
        // attached later by addView.
        final ViewGroup container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.bk_note_label, mNotesGroup, false);

        final NoteSegmentGroup segmentGroup = (NoteSegmentGroup) container.findViewById(R.id.note_segment_group);
        for (int i = 0; i < remarks.length; i++) {
            RemarkButton remarkButton = new RemarkButton(getContext(), remarks[i]);
            // NotesGroup handles every button tap itself, which is why its onClick can cast any
            // source to RemarkButton.
            remarkButton.setOnClickListener(NotesGroup.this);
            segmentGroup.addView(remarkButton);
            if (i < remarks.length - 1) {
                LayoutInflater.from(getContext()).inflate(R.layout.bk_remark_button_devider, segmentGroup, true);
            }
        }

        ImageView removeButton = (ImageView) container.findViewById(R.id.btn_remove);
        mNotesGroup.addView(container);

        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group leaves the screen at once, but its texts are only queued; the store
                // changes on save.
                mNotesGroup.removeView(container);

                for (int j = 0; j < container.getChildCount(); j++) {
                    if (container.getChildAt(j) instanceof NoteSegmentGroup) {
                        NoteSegmentGroup group = (NoteSegmentGroup) container.getChildAt(j);

                        for (int i1 = 0; i1 < group.getChildCount(); i1++) {
                            if (group.getChildAt(i1) instanceof RemarkButton) {
                                RemarkButton remarkButton = (RemarkButton) group.getChildAt(i1);
                                removedRemarks.add(remarkButton.getText().toString());
                            }
                        }

                    }
                }

                // Tracking failures are caught and printed so the removal still completes.
                try {
                    ClickTracker.track(v,this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Treats the first remarks.length children of mNotesGroup as the stored groups and every later
     * child as the rest. It needs at least remarks.length children, each a FrameLayout, or the
     * cast or loop fails. Example: with 2 stored remarks and 4 groups while editing, groups 0 and
     * 1 show delete icons and disable their buttons, and groups 2 and 3 recolor and disable
     * theirs.
     */
    public void updateGroupState(String... remarks) {
        for (int i = 0; i < remarks.length; i++) {
            FrameLayout fl = (FrameLayout) mNotesGroup.getChildAt(i);
            for (int j = 0; j < fl.getChildCount(); j++) {
                // Any ImageView directly in a group container is treated as its delete icon.
                if (fl.getChildAt(j) instanceof ImageView) {
                    ImageView delete = (ImageView) fl.getChildAt(j);
                    if (editing) {
                        delete.setVisibility(View.VISIBLE);
                    } else {
                        delete.setVisibility(View.GONE);
                    }
                }
            }
        }

        for (int i = 0; i < remarks.length; i++) {
            FrameLayout fl = (FrameLayout) mNotesGroup.getChildAt(i);
            for (int j = 0; j < fl.getChildCount(); j++) {
                if (fl.getChildAt(j) instanceof NoteSegmentGroup) {
                    NoteSegmentGroup group = (NoteSegmentGroup) fl.getChildAt(j);
                    for (int k = 0; k < group.getChildCount(); k++) {
                        if (group.getChildAt(k) instanceof RemarkButton) {
                            RemarkButton remarkButton = (RemarkButton) group.getChildAt(k);
                            if (editing) {
                                remarkButton.setEnabled(false);
                            } else {
                                remarkButton.setEnabled(true);
                            }
                        }
                    }
                }
            }
        }

        // Groups beyond the stored count get no delete-icon change, but their text color switches
        // with the mode.
        for (int i = remarks.length; i < mNotesGroup.getChildCount(); i++) {
            FrameLayout fl = (FrameLayout) mNotesGroup.getChildAt(i);
            for (int j = 0; j < fl.getChildCount(); j++) {
                if (fl.getChildAt(j) instanceof NoteSegmentGroup) {
                    NoteSegmentGroup group = (NoteSegmentGroup) fl.getChildAt(j);
                    for (int k = 0; k < group.getChildCount(); k++) {
                        if (group.getChildAt(k) instanceof RemarkButton) {
                            RemarkButton remarkButton = (RemarkButton) group.getChildAt(k);
                            if (editing) {
                                remarkButton.setTextColor(ResourceUtils.getColor(R.color.color_c));
                                remarkButton.setEnabled(false);
                            } else {
                                remarkButton.setTextColor(ResourceUtils.getColor(R.color.color_6));
                                remarkButton.setEnabled(true);
                            }
                        }
                    }
                }
            }
        }
    }


    private void setupManageLabel() {
        mManageLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before toggling, so on save the check below tests the store as it was
                // before updateRemarks.
                String[] remarks = remarkStore.getRemarks();

                if (editing) {
                    editing = false;
                    mManageLabel.setText("编辑");
                    mManageLabel.setTextColor(ResourceUtils.getColor(R.color.color_9));
                    // Commits the queued removals; updateGroupState then uses the store's
                    // refreshed remarks.
                    remarkStore.updateRemarks(removedRemarks);
                    if (remarks != null && remarks.length > 0) {
                        updateGroupState(remarkStore.getRemarks());
                    }
                    updateVisibility();
                    NaiveToast.makeText(getContext(), "保存成功", 2000).show();
                } else {
                    editing = true;
                    mManageLabel.setText("保存");
                    mManageLabel.setTextColor(ResourceUtils.getColor(R.color.bk_color_manage_label_blue));
                    // The soft keyboard is hidden when entering edit mode.
                    KeyboardUtils.from(getContext()).hideSoftInput(getWindowToken());

                    if (remarks != null && remarks.length > 0) {
                        updateGroupState(remarks);
                    }
                }

                try {
                    ClickTracker.track(v,this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Shows a prompt the user cannot cancel, so one of the two buttons must be chosen. Both
     * dismiss it and finish the hosting activity, and only the positive one commits removedRemarks
     * first.
     */
    public void showDiscardDialog() {
        DialogBuilder.with(getContext())
                .setMessage("还未保存快捷标签，是否保存？")
                .setNegativeText("放弃")
                .setPositiveText("保存")
                .setDoubleButton()
                .onNegativeClick(new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(DialogBuilder builder) {
                        builder.dismiss();
                        ActivityUtils.from(getContext()).finish();
                    }
                })
                .onPositiveClick(new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(DialogBuilder builder) {
                        builder.dismiss();
                        remarkStore.updateRemarks(removedRemarks);
                        NaiveToast.makeText(getContext(), "保存成功", 2000).show();
                        ActivityUtils.from(getContext()).finish();
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .create()
                .show();
    }

    public boolean isNotEditing() {
        return !(editing);
    }

    /**
     * Returns the live list rather than a copy, so callers see later deletions and can change it.
     */
    public List<String> getRemoveRemarkList() {
        return removedRemarks;
    }

    public void setOnNoteClickListener(OnNoteClickListener listener) {
        noteClickListener = listener;
    }

    @Override
    public void onClick(View v) {

        if (noteClickListener != null) {
            noteClickListener.onNoteClick(((RemarkButton) v).getText().toString());
        }

        try {
            ClickTracker.track(v,this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
