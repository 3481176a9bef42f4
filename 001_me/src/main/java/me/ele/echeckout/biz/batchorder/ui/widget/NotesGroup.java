/*
 * Shows the stored quick remarks as sets of tappable remark buttons inside a flow layout, and lets
 * the user switch into an edit mode where sets can be deleted. Outside edit mode, tapping a remark
 * hands its text to the registered OnNoteClickListener. Deleting a set removes its view at once
 * but only queues its remark texts in removeRemarkList. Those texts reach RemarkStore when the
 * manage label is tapped again or when the save choice in showSaveLabelDialog is taken. The
 * isEditing flag is shared by the label handler, checkRemarkSet and isConfirm.
 */
package me.ele.echeckout.biz.batchorder.ui.widget;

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

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.ResourceUtils;
import me.ele.component.widget.FlowLayout;
import me.ele.design.dialog.DesignDialogBuilder;
import me.ele.echeckout.R;
import me.ele.echeckout.biz.batchorder.biz.notes.RemarkStore;
import me.ele.echeckout.biz.batchorder.log.BatchOrderLog;
import me.ele.naivetoast.NaiveToast;

public class NotesGroup extends LinearLayout implements View.OnClickListener {
    /**
     * When set, every method below forwards its call to this hook and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Source of the stored remarks: it decides the manage label's visibility, supplies the array
     * that sizes the edit pass, and receives removeRemarks when edits are saved.
     */
    @Inject
    public RemarkStore mRemarkStore;

    /**
     * Holds one inflated container per remark set, in the order appendRemarkSet added them;
     * checkRemarkSet matches these children to stored remarks by position.
     */
    @BindView(R.id.notes_group)
    public FlowLayout mNotesGroup;

    /**
     * Tapping it toggles edit mode; updateView shows it only while the store has remarks.
     */
    @BindView(R.id.tv_manage_label)
    public TextView mManageLabel;
    /**
     * True between the first and second tap of the manage label; checkRemarkSet reads it to decide
     * delete-icon visibility and button enabling.
     */
    public boolean isEditing;
    /**
     * Texts of each remark button in every set deleted since construction, waiting to be passed to
     * removeRemarks; nothing in this class clears it.
     */
    public List<String> removeRemarkList = new ArrayList<>();
    /**
     * Null means remark taps are ignored.
     */
    private OnNoteClickListener mOnNoteClickListener;

    static {
        ReportUtil.addClassCallTime(1364985953);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public NotesGroup(Context context) {
        this(context, null);
    }

    public NotesGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotesGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.bo_notes_group, this);
        // Binding and injection must come before setManageLabelListener and updateView, because
        // both dereference mManageLabel, mNotesGroup and mRemarkStore.
        ViewInjector.bind(this, this);
        ViewInjector.inject(this);
        setManageLabelListener();
        // Runs before any set is appended, so if the flow layout has no children yet, this view
        // starts out GONE.
        updateView();
    }

    /**
     * Shows the label only for a non-null, non-empty remark array, then hides the whole view when
     * the flow layout holds no sets; this method can hide the view but does not show it again.
     */
    private void updateView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateView.()V", new Object[]{this});
            return;
        }
        if (mRemarkStore.getRemarks() != null && mRemarkStore.getRemarks().length > 0) {
            mManageLabel.setVisibility(VISIBLE);
        } else {
            mManageLabel.setVisibility(GONE);
        }
        if (mNotesGroup.getChildCount() == 0) {
            setVisibility(GONE);
        }
    }

    /**
     * Appends one set per non-null, non-empty inner array, in order, keeping existing sets; for
     * example {{"a","b"}, {}, null, {"c"}} yields two sets, [a|b] and [c]. The outer array must
     * not be null.
     */
    public void setRemarkData(String[][] remarks) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRemarkData.([[Ljava/lang/String;)V", new Object[]{this, remarks});
            return;
        }
        for (String[] remarkSet : remarks) {
            if (remarkSet != null && remarkSet.length > 0) {
                appendRemarkSet(remarkSet);
            }
        }
    }

    public void appendRemarkSet(String... remarks) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("appendRemarkSet.([Ljava/lang/String;)V", new Object[]{this, remarks});
            return;
        }
        // attachToRoot is false so the container gets the flow layout's layout params but is added
        // explicitly further down.
        final ViewGroup container = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.bo_notes_group_editable, mNotesGroup, false);
        NoteSegmentGroup segmentGroup = container.findViewById(R.id.sgp_note_bar);
        RemarkButton remarkButton = null;
        // A divider follows every button but the last, so three remarks give button, divider,
        // button, divider, button; an empty array still adds an empty container.
        for (int i = 0; i < remarks.length; i++) {
            remarkButton = new RemarkButton(getContext(), remarks[i]);
            // Taps go to this view's onClick, which forwards the remark text.
            remarkButton.setOnClickListener(this);
            segmentGroup.addView(remarkButton);
            if (i < remarks.length - 1) {
                LayoutInflater.from(getContext()).inflate(R.layout.bo_note_divider, segmentGroup, true);
            }
        }
        ImageView deleteView = container.findViewById(R.id.ivdelete);
        mNotesGroup.addView(container);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view leaves the flow layout immediately, while the store changes only on
                // save. The search looks only at the container's direct children, so the
                // NoteSegmentGroup must sit directly inside it. A text present in several deleted
                // sets is queued once per button.
                mNotesGroup.removeView(container);
                for (int i = 0; i < container.getChildCount(); i++) {
                    if (container.getChildAt(i) instanceof NoteSegmentGroup) {
                        NoteSegmentGroup segment = (NoteSegmentGroup) container.getChildAt(i);
                        for (int i1 = 0; i1 < segment.getChildCount(); i1++) {
                            if (segment.getChildAt(i1) instanceof RemarkButton) {
                                RemarkButton child = (RemarkButton) segment.getChildAt(i1);
                                removeRemarkList.add(child.getText().toString());
                            }
                        }
                    }
                }

            }
        });

    }

    /**
     * Matches sets by position only: the first remarks.length children of the flow layout are
     * treated as the stored sets, the rest as extras, and the remark texts themselves are not
     * read. Every child must be a FrameLayout or the cast fails. Example while editing, with two
     * remarks and three sets: sets 0 and 1 show their delete icon and disable their buttons, and
     * set 2 greys and disables its buttons, leaving its icon untouched.
     */
    public void checkRemarkSet(String... remarks) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkRemarkSet.([Ljava/lang/String;)V", new Object[]{this, remarks});
            return;
        }
        for (int i = 0; i < remarks.length; i++) {
            FrameLayout fl = (FrameLayout) mNotesGroup.getChildAt(i);
            // If there are fewer sets than remarks, the missing index is logged and the method
            // returns, so neither the enable pass nor the grey-out pass runs.
            if (null == fl) {
                BatchOrderLog.log("checkRemarkSet", i + "");
                return;
            }
            for (int i3 = 0; i3 < fl.getChildCount(); i3++) {
                if (fl.getChildAt(i3) instanceof ImageView) {
                    ImageView ivDelete = (ImageView) fl.getChildAt(i3);
                    if (isEditing) {
                        ivDelete.setVisibility(VISIBLE);
                    } else {
                        ivDelete.setVisibility(GONE);
                    }
                }
            }
        }
        // Reaching this loop means every index below remarks.length has a child, so fl is non-null
        // here; these buttons keep their colour and are only disabled.
        for (int i = 0; i < remarks.length; i++) {
            FrameLayout fl = (FrameLayout) mNotesGroup.getChildAt(i);
            for (int i1 = 0; i1 < fl.getChildCount(); i1++) {
                if (fl.getChildAt(i1) instanceof NoteSegmentGroup) {
                    NoteSegmentGroup segment = (NoteSegmentGroup) fl.getChildAt(i1);
                    for (int i2 = 0; i2 < segment.getChildCount(); i2++) {
                        if (segment.getChildAt(i2) instanceof RemarkButton) {
                            RemarkButton button = (RemarkButton) segment.getChildAt(i2);
                            if (isEditing) {
                                button.setEnabled(false);
                            } else {
                                button.setEnabled(true);
                            }
                        }
                    }
                }
            }
        }
        // Groups past the stored remark sets are greyed out while editing
        for (int i = remarks.length; i < mNotesGroup.getChildCount(); i++) {
            FrameLayout fl = (FrameLayout) mNotesGroup.getChildAt(i);
            for (int i1 = 0; i1 < fl.getChildCount(); i1++) {
                if (fl.getChildAt(i1) instanceof NoteSegmentGroup) {
                    NoteSegmentGroup segment = (NoteSegmentGroup) fl.getChildAt(i1);
                    for (int i2 = 0; i2 < segment.getChildCount(); i2++) {
                        if (segment.getChildAt(i2) instanceof RemarkButton) {
                            RemarkButton button = (RemarkButton) segment.getChildAt(i2);
                            if (isEditing) {
                                button.setTextColor(ResourceUtils.getColor(R.color.eco_color_main_disabled));
                                button.setEnabled(false);
                            } else {
                                // Leaving edit mode restores the colour that RemarkButton's
                                // constructor applied.
                                button.setTextColor(ResourceUtils.getColor(R.color.eco_color_main_text));
                                button.setEnabled(true);
                            }
                        }
                    }
                }
            }
        }
    }

    private void setManageLabelListener() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setManageLabelListener.()V", new Object[]{this});
            return;
        }
        mManageLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This array is read before removeRemarks. On save it only guards the call, while
                // checkRemarkSet receives a fresh read taken after the removal.
                String[] remarks = mRemarkStore.getRemarks();
                if (isEditing) {
                    // The flag is cleared before checkRemarkSet, which reads it to hide the delete
                    // icons and re-enable the buttons.
                    isEditing = false;
                    mManageLabel.setText("编辑");
                    mManageLabel.setTextColor(ResourceUtils.getColor(R.color.eco_color_main_link_blue));
                    mRemarkStore.removeRemarks(removeRemarkList);
                    if (null != remarks && remarks.length > 0) {
                        checkRemarkSet(mRemarkStore.getRemarks());
                    }
                    // Can hide the label if the store is now empty, and the whole view if the flow
                    // layout has no sets left.
                    updateView();
                    NaiveToast.makeText(getContext(), "保存成功", 1500).show();
                } else {
                    // The flag is set before checkRemarkSet so that pass shows the delete icons
                    // and disables the buttons.
                    isEditing = true;
                    mManageLabel.setText("保存");
                    mManageLabel.setTextColor(ResourceUtils.getColor(R.color.md_main_blue));
                    // Closes any soft keyboard attached to this view's window before editing
                    // starts.
                    ActivityUtils.from(getContext()).hideSoftInput(getWindowToken());
                    if (null != remarks && remarks.length > 0) {
                        checkRemarkSet(remarks);
                    }
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so one of the two buttons
     * must be chosen, and both finish the host activity. Discarding leaves the store unchanged;
     * saving passes removeRemarkList to the store first.
     */
    public void showSaveLabelDialog() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showSaveLabelDialog.()V", new Object[]{this});
            return;
        }
        DesignDialogBuilder
                .builder(getContext()).message((CharSequence) "还未保存快捷标签，是否保存？")
                .negativeText("放弃").positiveText("保存")
                .defaults()
                .onNegative(new DesignDialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialogBuilder dialog) {
                        dialog.dismiss();
                        ActivityUtils2.getActivity(getContext()).finish();
                    }
                })
                .onPositive(new DesignDialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialogBuilder dialog) {
                        dialog.dismiss();
                        mRemarkStore.removeRemarks(removeRemarkList);
                        NaiveToast.makeText(getContext(), "保存成功", 1500).show();
                        ActivityUtils2.getActivity(getContext()).finish();
                    }
                })
                .cancelable(false).canceledOnTouchOutside(false).build().show();
    }

    /**
     * Returns the inverse of isEditing, so it is false from the first manage-label tap until the
     * second.
     */
    public boolean isConfirm() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isConfirm.()Z", new Object[]{this});
        }
        if (!isEditing) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter what the next save
     * removes.
     */
    public List<String> getRemoveRemarkList() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange
                ? (List<String>) ipChange.ipc$dispatch("getRemoveRemarkList.()Ljava/util/List;", new Object[]{this})
                : removeRemarkList;
    }

    /**
     * Replaces any earlier listener; null stops taps from being reported.
     */
    public void setOnNoteClickListener(OnNoteClickListener onNoteClickListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnNoteClickListener.(Lme/ele/echeckout/biz/batchorder/ui/widget/NotesGroup$a;)V",
                    new Object[]{this, onNoteClickListener});
            return;
        }
        mOnNoteClickListener = onNoteClickListener;
    }

    /**
     * Only RemarkButtons get this listener, in appendRemarkSet, so the cast holds; the text comes
     * from RemarkButton.getText.
     */
    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        if (mOnNoteClickListener != null) {
            mOnNoteClickListener.onNoteClick(((RemarkButton) v).getText().toString());
        }
    }

    /**
     * Receives the tapped remark's text.
     */
    public interface OnNoteClickListener {
        void onNoteClick(String remark);
    }
}
