/*
 * Shows the quick note labels of the checkout note screen and lets the user delete them. Each
 * label is a frame in a FlowLayout holding a segment group of tappable notes and a remove icon.
 * The two appendRemarkSet overloads build labels, and the manage label toggles isEditing. Entering
 * edit mode runs updateNotesView to show remove icons and disable or grey notes by child-index
 * range. Leaving edit mode runs saveNotesGroup, which prunes the Hawk-backed RemarkStore with the
 * texts of every removed label and asks the server to drop the shop or global tag if one of those
 * was removed.
 */
package me.ele.booking.ui.checkout.note;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.ViewUtils5;
import me.ele.booking.biz.biz.ServerClient;
import me.ele.booking.ui.checkout.dynamic.ui.RemarkStore;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.booking.widget.RemarkButton;
import me.ele.component.widget.FloatingToast;
import me.ele.component.widget.FlowLayout;
import me.ele.design.dialog.DesignDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.wm.utils.WmLogger;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class NotesGroup extends LinearLayout implements View.OnClickListener {
    /**
     * Log tag passed to every WmLogger call in this class.
     */
    private String TAG = "NotesGroup";
    /**
     * Tag values collected in saveNotesGroup and sent to deleteNoteTag, one per removed default
     * note.
     */
    private String RESTAURANT_TYPE = "RESTAURANT";
    private String GLOBAL_TYPE = "GLOBAL";
    /**
     * Persisted store of the user's own remarks, read from Hawk once at construction and pruned in
     * saveNotesGroup.
     */
    private me.ele.booking.ui.checkout.dynamic.ui.RemarkStore mRemarkStore;
    /**
     * True while the manage label shows the finish text; updateNotesView reads it to choose
     * between the edit look and the normal look.
     */
    public boolean isEditing;
    FlowLayout mNotesGroup;
    TextView mManageLabel;
    /**
     * Texts of every note inside any label removed through its remove icon, in removal order;
     * saveNotesGroup matches default notes against it and passes it to the store.
     */
    List<String> removeRemarkList = new ArrayList<>();
    /**
     * Count of labels, set from outside, that sit right after the default labels and never get
     * their remove icon toggled by updateNotesView.
     */
    private int mBaseNoteSize = 0;
    /**
     * Number of labels built by appendRemarkSet(int, String); updateNotesView treats the first
     * this many children of the flow as those default labels.
     */
    private int mDefaultNoteSize = 0;

    public interface OnDeleteListener {
        void onDelete(String value);
    }

    public interface OnNoteClickListener {
        void onClick(String value);
    }

    private OnNoteClickListener mOnNoteClickListener;
    private OnDeleteListener mOnDeleteListener;
    /**
     * Shop and chain ids are sent with deleteNoteTag; the two notes hold the texts of the shop
     * (type 1) and global (type 2) default labels so saveNotesGroup can spot their removal.
     */
    private String mShopId = "", mChainId = "", mRestaurantNote, mGlobalNote;
    /**
     * Whether the manage label is shown and edit mode may be entered; recomputed after each save.
     */
    private boolean mCanEdit = true;

    /**
     * Binds the two child views by id; it only works after the container layout has been inflated
     * into this view.
     */
    void initButterKnife_NotesGroup(View view) {
        mNotesGroup = (FlowLayout) view.findViewById(R.id.notes_group);
        mManageLabel = (TextView) view.findViewById(R.id.manage_label);
    }

    public NotesGroup(Context context) {
        this(context, null);
    }

    public NotesGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotesGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the container into this view, so the finds in the next call can reach
        // notes_group and manage_label.
        inflate(context, R.layout.bk_notes_group_container, this);
        initButterKnife_NotesGroup(this);
        initRemarkStore();
        setManageLabelListener();
        // The flow is still empty here, so a freshly built group starts GONE.
        updateView();
    }

    /**
     * Applies mCanEdit to the manage label and hides the whole group when the flow holds no
     * labels; INVISIBLE keeps the label's space in the layout, unlike GONE.
     */
    private void updateView() {
        WmLogger.info(TAG, "updateView");
        if (mCanEdit) {
            mManageLabel.setVisibility(VISIBLE);
        } else {
            mManageLabel.setVisibility(INVISIBLE);
        }
        if (mNotesGroup.getChildCount() == 0) {
            setVisibility(GONE);
        }
    }

    private void initRemarkStore() {
        // Loads the saved store under the "remark_store" key, falling back to a new empty store
        // when nothing is saved.
        mRemarkStore = Hawk.get("remark_store", new me.ele.booking.ui.checkout.dynamic.ui.RemarkStore());
    }

    /**
     * Builds one label per inner array in order; null or empty inner arrays add no label and so
     * shift no later indices.
     */
    public void setRemarkData(String[][] data) {
        for (String[] datum : data) {
            if (datum != null && datum.length > 0) {
                appendRemarkSet(datum);
            }
        }
    }

    /**
     * Adds one label whose notes are RemarkButtons sharing this class as click listener, with a
     * divider between neighbours; for three remarks the segment group gets button, divider,
     * button, divider, button, five children in all.
     */
    public void appendRemarkSet(String... remarks) {
        final ViewGroup label = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.bk_note_label, mNotesGroup, false);
        NoteSegmentGroup segmentGroup = (NoteSegmentGroup) label.findViewById(R.id.note_segment_group);
        for (int i = 0; i < remarks.length; i++) {
            RemarkButton remarkButton = new RemarkButton(getContext(), remarks[i]);
            remarkButton.setOnClickListener(this);
            segmentGroup.addView(remarkButton);
            // No divider after the last button, so n remarks give n - 1 dividers.
            if (i < remarks.length - 1) {
                LayoutInflater.from(getContext()).inflate(R.layout.bk_remark_button_devider, segmentGroup, true);
            }
        }
        ImageView removeButton = (ImageView) label.findViewById(R.id.btn_remove);
        mNotesGroup.addView(label);
        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the label from the flow at once, then records every RemarkButton text in
                // it; dividers are skipped by the instanceof check.
                mNotesGroup.removeView(label);
                for (int i = 0; i < label.getChildCount(); i++) {
                    if (label.getChildAt(i) instanceof NoteSegmentGroup) {
                        NoteSegmentGroup noteSegmentGroup = (NoteSegmentGroup) label.getChildAt(i);
                        for (int j = 0; j < noteSegmentGroup.getChildCount(); j++) {
                            if (noteSegmentGroup.getChildAt(j) instanceof RemarkButton) {
                                RemarkButton remarkButton = (RemarkButton) noteSegmentGroup.getChildAt(j);
                                removeRemarkList.add(remarkButton.getText().toString());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds a default label holding a single note: type 1 stores it as the shop note with the shop
     * mark, type 2 as the global note with the global mark; any other type still adds a label with
     * no mark text and still counts toward mDefaultNoteSize.
     */
    public void appendRemarkSet(int type, String note) {
        if (type == 1) {
            mRestaurantNote = note;
        } else if (type == 2) {
            mGlobalNote = note;
        }
        final ViewGroup label = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.bk_note_label, mNotesGroup, false);
        NoteSegmentGroup segmentGroup = (NoteSegmentGroup) label.findViewById(R.id.note_segment_group);
        // The note row is a LinearLayout clicked through this class; onClick reads its R.id.text
        // child to get the value.
        LinearLayout layout = (LinearLayout) (LayoutInflater.from(getContext()).inflate(R.layout.note_button_layout, null, false));
        layout.setOnClickListener(this);
        TextView mark = (TextView) layout.findViewById(R.id.mark);
        if (type == 1) {
            mark.setText(getResources().getString(R.string.note_mark_shop));
        } else if (type == 2) {
            mark.setText(getResources().getString(R.string.note_mark_global));
        }
        TextView textView = (TextView) layout.findViewById(R.id.text);
        textView.setText(note);
        segmentGroup.addView(layout);
        ImageView removeButton = (ImageView) label.findViewById(R.id.btn_remove);
        mNotesGroup.addView(label);
        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mNotesGroup.removeView(label);
                for (int i = 0; i < label.getChildCount(); i++) {
                    if (label.getChildAt(i) instanceof NoteSegmentGroup) {
                        NoteSegmentGroup noteSegmentGroup = (NoteSegmentGroup) label.getChildAt(i);
                        for (int j = 0; j < noteSegmentGroup.getChildCount(); j++) {
                            // Default labels hold a LinearLayout instead of RemarkButtons, so the
                            // removed text is read from its R.id.text view.
                            if (noteSegmentGroup.getChildAt(j) instanceof LinearLayout) {
                                LinearLayout layout = (LinearLayout) noteSegmentGroup.getChildAt(j);
                                TextView textView = (TextView) layout.findViewById(R.id.text);
                                removeRemarkList.add(textView.getText().toString());
                            }
                        }
                    }
                }
            }
        });
        // Counted after the label is added, so the default labels are expected to be the first
        // children of the flow for the index ranges in updateNotesView.
        mDefaultNoteSize++;
    }

    /**
     * Sets the edit or normal look by child-index range: with 2 default, 3 base and 4 own remarks
     * in 11 labels, indices 0-1 and 5-8 get remove icons shown or hidden, 0-4 and 9-10 get notes
     * greyed with color_c and disabled while editing (color_6 and enabled otherwise), and 5-8 only
     * get enabled toggled, keeping their color.
     */
    public void updateNotesView(String... remarks) {
        // Passing no remarks, or a null array, makes the own-remarks range empty.
        int selfLength = remarks != null ? remarks.length : 0;
        WmLogger.info(TAG, "updateNotesView selfLength=" + selfLength + " mBaseNoteSize=" + mBaseNoteSize + " mDefaultNoteSize=" + mDefaultNoteSize);
        //default notes view
        for (int i = 0; i < mDefaultNoteSize; i++) {
            FrameLayout layout = (FrameLayout) mNotesGroup.getChildAt(i);
            if (layout == null) {
                // A missing child means the flow has fewer labels than the counts expect; the
                // index is tracked and the whole update stops, leaving later ranges untouched.
                CheckoutEventUtils.track("updateNotesView", i + "");
                return;
            }
            for (int j = 0; j < layout.getChildCount(); j++) {
                if (layout.getChildAt(j) instanceof ImageView) {
                    ImageView imageView = (ImageView) layout.getChildAt(j);
                    if (isEditing) {
                        imageView.setVisibility(VISIBLE);
                    } else {
                        imageView.setVisibility(GONE);
                    }
                }
            }
        }
        // Own-remark labels start right after the default and base labels.
        for (int i = mBaseNoteSize + mDefaultNoteSize; i < mBaseNoteSize + selfLength + mDefaultNoteSize; i++) {
            FrameLayout layout = (FrameLayout) mNotesGroup.getChildAt(i);
            if (layout == null) {
                CheckoutEventUtils.track("updateNotesView", i + "");
                return;
            }
            for (int j = 0; j < layout.getChildCount(); j++) {
                if (layout.getChildAt(j) instanceof ImageView) {
                    ImageView imageView = (ImageView) layout.getChildAt(j);
                    if (isEditing) {
                        imageView.setVisibility(VISIBLE);
                    } else {
                        imageView.setVisibility(GONE);
                    }
                }
            }
        }
        // Only RemarkButtons are touched here, so the LinearLayout note of a default label keeps
        // its look and stays enabled.
        for (int i = 0; i < mBaseNoteSize + mDefaultNoteSize; i++) {
            FrameLayout layout = (FrameLayout) mNotesGroup.getChildAt(i);
            for (int j = 0; j < layout.getChildCount(); j++) {
                if (layout.getChildAt(j) instanceof NoteSegmentGroup) {
                    NoteSegmentGroup noteSegmentGroup = (NoteSegmentGroup) layout.getChildAt(j);
                    for (int k = 0; k < noteSegmentGroup.getChildCount(); k++) {
                        if (noteSegmentGroup.getChildAt(k) instanceof RemarkButton) {
                            RemarkButton remarkButton = (RemarkButton) noteSegmentGroup.getChildAt(k);
                            if (isEditing) {
                                remarkButton.setTextColor(ResourceHelper.getColor(R.color.color_c));
                                remarkButton.setEnabled(false);
                            } else {
                                remarkButton.setTextColor(ResourceHelper.getColor(R.color.color_6));
                                remarkButton.setEnabled(true);
                            }
                        }
                    }
                }
            }
        }
        // Own remarks stay in their normal color while editing, unlike the ranges before and after
        // them.
        for (int i = 0 + mBaseNoteSize + mDefaultNoteSize; i < mBaseNoteSize + selfLength + mDefaultNoteSize; i++) {
            FrameLayout layout = (FrameLayout) mNotesGroup.getChildAt(i);
            for (int j = 0; j < layout.getChildCount(); j++) {
                if (layout.getChildAt(j) instanceof NoteSegmentGroup) {
                    NoteSegmentGroup noteSegmentGroup = (NoteSegmentGroup) layout.getChildAt(j);
                    for (int k = 0; k < noteSegmentGroup.getChildCount(); k++) {
                        if (noteSegmentGroup.getChildAt(k) instanceof RemarkButton) {
                            RemarkButton remarkButton = (RemarkButton) noteSegmentGroup.getChildAt(k);
                            if (isEditing) {
                                remarkButton.setEnabled(false);
                            } else {
                                remarkButton.setEnabled(true);
                            }
                        }
                    }
                }
            }
        }
        // Everything after the own remarks to the end of the flow, however many labels that is.
        for (int i = mBaseNoteSize + selfLength + mDefaultNoteSize; i < mNotesGroup.getChildCount(); i++) {
            FrameLayout layout = (FrameLayout) mNotesGroup.getChildAt(i);
            for (int j = 0; j < layout.getChildCount(); j++) {
                if (layout.getChildAt(j) instanceof NoteSegmentGroup) {
                    NoteSegmentGroup noteSegmentGroup = (NoteSegmentGroup) layout.getChildAt(j);
                    for (int k = 0; k < noteSegmentGroup.getChildCount(); k++) {
                        if (noteSegmentGroup.getChildAt(k) instanceof RemarkButton) {
                            RemarkButton remarkButton = (RemarkButton) noteSegmentGroup.getChildAt(k);
                            if (isEditing) {
                                remarkButton.setTextColor(ResourceHelper.getColor(R.color.color_c));
                                remarkButton.setEnabled(false);
                            } else {
                                remarkButton.setTextColor(ResourceHelper.getColor(R.color.color_6));
                                remarkButton.setEnabled(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Toggles edit mode: from editing it resets the text and saves; from normal mode it enters
     * editing only when mCanEdit is true.
     */
    private void setManageLabelListener() {
        mManageLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WmLogger.info(TAG, "mManageLabel onClick");
                // The store is read on every tap, so the own-remarks range follows the store as
                // pruned by the last save.
                String[] storedRemarks = mRemarkStore.getRemarks();
                WmLogger.info(TAG, "storedRemarks=" + storedRemarks.toString());
                if (isEditing) {
                    isEditing = false;
                    mManageLabel.setText("编辑");
                    // The flag is cleared before saving, so updateNotesView inside the save
                    // restores the normal look.
                    saveNotesGroup();
                } else {
                    if (!mCanEdit) {
                        WmLogger.info(TAG, "self notes is null, can't edit, return");
                        return;
                    }
                    isEditing = true;
                    mManageLabel.setText(getResources().getString(R.string.finish));
                    // Hides the soft keyboard on entering edit mode, using this view's window
                    // token.
                    SoftKeyboardHelper.getInstance(getContext()).hideKeyboard(NotesGroup.this.getWindowToken());
                    if (mCanEdit) {
                        updateNotesView(storedRemarks);
                    }
                }
            }
        });
    }

    /**
     * Applies the removals: prunes the store, clears the shop or global note and lowers
     * mDefaultNoteSize when its text was removed, redraws, recomputes mCanEdit, shows a "save
     * succeeded" toast and sends a tag-delete request only if a default note went away.
     */
    public void saveNotesGroup() {
        WmLogger.info(TAG, "saveNotesGroup removeRemarkList=" + removeRemarkList.toString());
        // Passes the whole removal list to the store before it is read back, so the redraw below
        // uses the pruned remarks.
        mRemarkStore.updateRemarks(removeRemarkList);
        String[] remarkList = mRemarkStore.getRemarks();
        List<String> deleteTagList = new ArrayList<>();
        if (removeRemarkList.contains(mRestaurantNote)) {
            deleteTagList.add(RESTAURANT_TYPE);
            mRestaurantNote = "";
            mDefaultNoteSize--;
            // Expects setOnDeleteListener to have been called; "1" and "2" match the types used by
            // appendRemarkSet(int, String).
            mOnDeleteListener.onDelete("1");
        }
        if (removeRemarkList.contains(mGlobalNote)) {
            deleteTagList.add(GLOBAL_TYPE);
            mGlobalNote = "";
            mDefaultNoteSize--;
            mOnDeleteListener.onDelete("2");
        }
        // Runs after mDefaultNoteSize is lowered, so the index ranges follow the new label counts.
        updateNotesView(remarkList);
        // Editing stays possible while any default note text is left or the store still holds
        // remarks.
        setCanEdit(!TextUtils.isEmpty(mGlobalNote) || !TextUtils.isEmpty(mRestaurantNote) || mRemarkStore.getRemarks().length != 0);
        NaiveToast.makeText(getContext(), "保存成功", 1500).show();
        if (deleteTagList.size() > 0) {
            // The request runs after the local state and toast are updated, so a failure only
            // shows the server message and does not restore anything.
            ServerClient.getInstance().deleteNoteTag(mShopId, deleteTagList, mChainId, new MtopManager.MtopCallback() {
                @Override
                public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo data) {
                    super.onSuccess(id, mtopResponse, data);
                    WmLogger.info(TAG, "deleteNoteTag mtopCallback onSuccess");
                    // A response with data needs no further handling; an empty one is only logged.
                    if (data != null && data.getData() != null) {
                        return;
                    }
                    WmLogger.info(TAG, "deleteNoteTag baseOutDo = null, return");
                }

                @Override
                public void onFailed(int id, MtopResponse mtopResponse) {
                    super.onFailed(id, mtopResponse);
                    WmLogger.info(TAG, "deleteNoteTag onFailed");
                    // Shows the server's return message from the failed response in a floating
                    // toast.
                    new FloatingToast(getContext()).setMessage(mtopResponse.getRetMsg()).show();
                }

                @Override
                public void networkError(int id, MtopResponse mtopResponse) {
                    super.networkError(id, mtopResponse);
                    WmLogger.info(TAG, "deleteNoteTag networkError");
                    new FloatingToast(getContext()).setMessage(mtopResponse.getRetMsg()).show();
                }
            });
        }
    }

    /**
     * Asks whether to save unsaved labels; the dialog cannot be cancelled by back or an outside
     * touch, so one of the two buttons must be chosen.
     */
    public void showSaveLabelDialog() {
        DesignDialog.builder(getContext())
                .setContent((CharSequence) "还未保存快捷标签，是否保存？")
                .setNegativeText("放弃")
                .setPositiveText("保存")
                .setNegativeListener(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        dialog.dismiss();
                        // Discarding finishes the hosting activity without calling saveNotesGroup.
                        ViewUtils5.getActivity(getContext()).finish();
                    }
                }).setPositiveListener(new DesignDialog.DialogClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                dialog.dismiss();
                // Saves before finishing, so the store is pruned while the activity still exists.
                saveNotesGroup();
                ViewUtils5.getActivity(getContext()).finish();
            }
        }).setCancelable(false)
                .setCanceledOnTouchOutside(false).create().show();
    }

    /**
     * True when not in edit mode, meaning there are no pending label edits.
     */
    public boolean isConfirm() {
        return !isEditing;
    }

    /**
     * Returns the live list itself, so changes by the caller reach the next saveNotesGroup.
     */
    public List<String> getRemoveRemarkList() {
        return removeRemarkList;
    }

    public void setOnNoteClickListener(OnNoteClickListener onNoteClickListener) {
        mOnNoteClickListener = onNoteClickListener;
    }

    /**
     * Shared click handler for RemarkButtons and default-note rows; the RemarkButton check comes
     * first, and any other view sends an empty value.
     */
    @Override
    public void onClick(View view) {
        String value = "";
        if (view instanceof RemarkButton) {
            RemarkButton textView = (RemarkButton) view;
            value = textView.getText().toString();
        } else if (view instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) view;
            TextView textView = (TextView) layout.findViewById(R.id.text);
            value = textView.getText().toString();
        }
        // The note listener is optional; with none set, clicks are ignored.
        if (mOnNoteClickListener != null) {
            mOnNoteClickListener.onClick(value);
        }
    }

    public void setInitParams(String shopId, String chainId) {
        mShopId = shopId;
        mChainId = chainId;
    }

    /**
     * Also reruns updateView, which may hide the manage label or, with an empty flow, the whole
     * group.
     */
    public void setCanEdit(boolean canEdit) {
        WmLogger.info(TAG, "setCanEdit canEdit=" + canEdit);
        mCanEdit = canEdit;
        updateView();
    }

    /**
     * Drops all labels and default-note state and leaves edit mode; mBaseNoteSize and
     * removeRemarkList keep their values.
     */
    public void clear() {
        mNotesGroup.removeAllViews();
        mGlobalNote = "";
        mRestaurantNote = "";
        mDefaultNoteSize = 0;
        isEditing = false;
    }

    /**
     * Must match the number of labels added between the default labels and the own remarks, or
     * updateNotesView styles the wrong labels.
     */
    public void setBaseNoteSize(int mBaseNoteSize) {
        this.mBaseNoteSize = mBaseNoteSize;
    }

    /**
     * saveNotesGroup calls this listener with "1" or "2" when a shop or global default note was
     * removed.
     */
    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        mOnDeleteListener = onDeleteListener;
    }
}
