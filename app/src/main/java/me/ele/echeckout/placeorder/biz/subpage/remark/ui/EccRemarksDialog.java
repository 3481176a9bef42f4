/*
 * Bottom-sheet dialog for editing an order note, made of a free-text field with a 50-character
 * limit, a group of tappable remark tags that append to that text, and a confirm path that hands
 * the text to an OnConfirmNotesListener. The constructor inflates the layout, binds the views and
 * installs the listeners. Callers then call update() to supply the hint, the current note and the
 * picker remarks, and it loads saved remarks from RemarkManager into NotesGroup. Confirming, by
 * the button or the keyboard Done action, and dismiss() are both gated on NotesGroup.isConfirm().
 * When that reports false, a reminder toast is shown instead and the dialog stays open.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.echeckout.placeorder.biz.subpage.remark.LabelEntry;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkDraft;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkManager;
import me.ele.echeckout.ultronage.ui.NotesEditText;
import me.ele.echeckout.ultronage.utils.ToastLogUtil;
import me.ele.naivetoast.NaiveToast;
import me.ele.pay.ui.widget.KeyboardHelper2;
import me.ele.wm.utils.WmLogger;

@Keep
public class EccRemarksDialog extends BottomSheetDialog {

    private String TAG = EccRemarksDialog.class.getSimpleName();
    NotesGroup mNotesGroup;
    NotesEditText mEditableNote;
    ScrollView mScrollView;
    RemarkManager mRemarkStore;
    private TextView tvTitle;
    private TextView tvConfirm;
    private KeyboardHelper2 softInputManager;
    private OnConfirmNotesListener listener;
    /**
     * Switches the title, input, confirm button and NotesGroup labels to larger text sizes; it is
     * read only inside updateView, so it must be set before update() is called.
     */
    boolean mIsElder = false;
    /**
     * Draft passed in at construction; only its storeRemark is read, as the shopid value in click
     * tracking.
     */
    private RemarkDraft mShowRemarkParam;

    public void setIsElder(boolean elder) {
        mIsElder = elder;
    }

    public EccRemarksDialog(Context context, RemarkDraft remarkDraft) {
        super(context, R.style.EpayBottomSheetEdit);
        // Store of saved remarks: updateView reads from it, while AddRemarks and tag removal write
        // to it.
        mRemarkStore = BaseApplication.getInstance(RemarkManager.class);
        setContentView(R.layout.ecc_dialog_checkout_notes);
        View view = findViewById(R.id.design_bottom_sheet);
        this.mShowRemarkParam = remarkDraft;
        if (view != null) {
            // A transparent background on the sheet container leaves only the inflated layout's
            // own background visible.
            view.setBackgroundColor(0);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
            if (behavior != null) {
                // A peek height equal to the screen height makes the sheet open fully expanded,
                // and disabling hide stops a downward drag from hiding it.
                behavior.setPeekHeight(ScreenUtil2.getScreenHeight());
                behavior.setHideable(false);
            }
        }
        mNotesGroup = findViewById(R.id.note_group);
        mScrollView = findViewById(R.id.scroll_layout);
        mEditableNote = findViewById(R.id.editable_note);
        tvTitle = findViewById(R.id.tv_checkout_notes_title);
        tvConfirm = findViewById(R.id.btn_confirm);
        // Listeners are installed only after every view is found, because each one dereferences
        // these fields. The keyboard helper is created in setSoftInputManagerListener before the
        // text watcher that uses it, and the touch listener reads it only when a touch happens.
        setTouchListener();
        setSoftInputManagerListener();
        setTextChangedListener();
        setEditorActionListener();
        setNoteClickListener();
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSubmit();
            }
        });
        findViewById(R.id.dismiss_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDisplayer.dismissDialog(EccRemarksDialog.this);
            }
        });
    }

    private void setTextChangedListener() {
        mEditableNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Notes are limited to 50 characters
                if (s.length() > 50) {
                    // Past 50 characters the limit toast is built and the keyboard is hidden; the
                    // text itself is not trimmed here.
                    NaiveToast.makeText(getContext(), "上限50字哦", 1500).cancel();
                    softInputManager.hideSoftInputOnView(mEditableNote);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setNoteClickListener() {
        mNotesGroup.setOnNoteClickListener(new NotesGroup.OnNoteClickListener() {

            @Override
            public void onNoteClick(String remark) {
                WmLogger.log(TAG, "onClick remark=" + remark);
                // A tag is appended to existing text with a full-width comma, so "less ice" plus
                // the tag "no straw" becomes "less ice，no straw"; with an empty field the tag is
                // used alone.
                if (!StringUtils2.isEmpty(mEditableNote.getText())) {
                    remark = mEditableNote.getText() + "，" + remark;
                }
                // The 50-character check applies to the combined string, so a tag that would
                // overflow is dropped and the field keeps its old text; the cursor moves to the
                // end in both cases.
                if (remark.length() > 50) {
                    ToastLogUtil.showThrottledToast(getContext(), "上限50字哦");
                    softInputManager.hideSoftInputOnView(mEditableNote);
                } else {
                    mEditableNote.setText(remark);
                }
                mEditableNote.setSelection(mEditableNote.getText().length());
                // Each tag tap is tracked with the draft's storeRemark under the shopid key.
                final HashMap<String, String> map = new HashMap<>(4);
                map.put("shopid", mShowRemarkParam.storeRemark);
                UTTrackerUtil.trackClick("", map, new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return "cx158395";
                    }

                    @Override
                    public String getSpmd() {
                        return "dx208091";
                    }
                });
            }
        });

        mNotesGroup.setOnEditListener(new NotesGroup.OnEditListener() {
            @Override
            public void onRemarksRemoved(List<LabelEntry> removed) {
                // Removed entries are reduced to their label strings before they are handed to the
                // store's updateRemarks.
                List<String> list = new ArrayList<>();
                for (LabelEntry labelEntry : removed) {
                    list.add(labelEntry.label);
                }
                mRemarkStore.updateRemarks(list);
            }

            @Override
            public void onEditStarted() {
            }

            @Override
            public void onEditFinished() {
            }
        });
    }

    private void setEditorActionListener() {
        mEditableNote.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done IME action is consumed, and it goes through the same confirm gate
                // as the button; other actions return false, so default editor handling continues.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    confirmSubmit();
                    return true;
                }
                return false;
            }
        });
    }

    private void setSoftInputManagerListener() {
        softInputManager = KeyboardHelper2.getInstance(getContext());
        // The keyboard is requested on the note field as soon as the dialog is built.
        softInputManager.showSoftInputOnView(mEditableNote);
        softInputManager.attach(getWindow(), new KeyboardHelper2.KeyboardVisibilityListener() {
            @Override
            public void onShow() {
                // Scroll to the bottom of the content when the keyboard appears
                View child = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
                // The delta is how far the last child's bottom, plus bottom padding, lies below
                // the visible window. For example, bottom 1200 plus padding 20, minus scrollY 300
                // and height 800, gives 120 px down; a negative result scrolls up.
                int bottom = child.getBottom() + mScrollView.getPaddingBottom();
                int deltaScrollY = bottom - (mScrollView.getScrollY() + mScrollView.getHeight());
                mScrollView.smoothScrollBy(0, deltaScrollY);
            }

            @Override
            public void onHide() {

            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener() {
        mNotesGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the tag group hides the keyboard, and returning false leaves the
                // group's normal touch handling to run.
                softInputManager.hideSoftInputOnView(v);
                return false;
            }
        });
    }

    private void updateView(@Nullable String curNotes, @Nullable String[][] pickerRemarks) {
        WmLogger.log(TAG, "updateView");
        String[] remarks;
        // Without a RemarkManager an empty array is used, so NotesGroup still receives data to lay
        // out.
        if (mRemarkStore == null) {
            remarks = new String[0];
        } else {
            remarks = mRemarkStore.getRemarks();
        }
        if (mRemarkStore != null) {
            WmLogger.log(TAG, "getRemarks=" + Arrays.toString(mRemarkStore.getRemarks()));
        }
        WmLogger.log(TAG, "userRemarks=" + Arrays.toString(remarks));
        setElderSize();
        if (mNotesGroup != null) {
            if (mIsElder) {
                mNotesGroup.setLabelEditSize(16);
                mNotesGroup.setLabelItemTextSize(16);
                mNotesGroup.setLabelTitleTextSize(16);
            }
            mNotesGroup.setRemarkData(remarks, pickerRemarks);
        }

        // The current note overwrites the field only when it is non-empty, so null or empty input
        // leaves the existing text in place; the cursor then goes to the end.
        if (StringUtils2.isNotEmpty(curNotes)) {
            mEditableNote.setText(curNotes);
            mEditableNote.setSelection(curNotes.length());
        }
    }

    private void setElderSize() {
        if (mIsElder) {
            tvTitle.setTextSize(22);
            mEditableNote.setTextSize(18);
            tvConfirm.setTextSize(18);
        }
    }

    private void confirmSubmit() {
        // NotesGroup decides whether the confirm goes ahead; when it reports false, only the
        // reminder toast is shown.
        if (mNotesGroup.isConfirm()) {
            confirm();
        } else {
            toastConfirm();
        }
    }

    public void AddRemarks(String note) {
        // Empty notes, and notes that isContainRemark reports, are not stored.
        if (StringUtils2.isNotEmpty(note)) {
            if (isContainRemark(note)) {
                return;
            }
            mRemarkStore.addRemark(note);
        }
    }

    private void confirm() {
        String notes = mEditableNote.getText().toString();
        // Click tracking fires only for non-empty text, but the listener below is still called
        // with an empty string.
        if (!TextUtils.isEmpty(notes)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("shopid", mShowRemarkParam.storeRemark);
            UTTrackerUtil.trackClick("", map, new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmc() {
                    return "cx158395";
                }

                @Override
                public String getSpmd() {
                    return "dx208083";
                }
            });
        }

        if (listener != null) {
            listener.onConfirmNotes(notes);
        }
    }

    private boolean isContainRemark(String note) {
        String[][] pickerRemarks = null;
        if (pickerRemarks != null) {
            for (int i = 0; i < pickerRemarks.length; i++) {
                for (int j = 0; j < pickerRemarks[i].length; j++) {
                    if (pickerRemarks[i][j].equals(note)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Public refresh entry point: it sets the hint first, then reloads the saved remarks and the
     * current note.
     */
    public void update(String hint, String curNotes, String[][] pickerRemarks) {
        mEditableNote.setHint(hint);
        updateView(curNotes, pickerRemarks);
    }

    public void setListener(OnConfirmNotesListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // Dismissal is blocked while NotesGroup reports false for isConfirm(): the reminder toast
        // shows and the sheet stays open. A null group allows normal dismissal.
        if (mNotesGroup != null && !mNotesGroup.isConfirm()) {
            toastConfirm();
        } else {
            super.dismiss();
        }
    }

    private void toastConfirm() {
        NaiveToast.makeActivityToast("还没有保存修改哦", Toast.LENGTH_SHORT).cancel();
    }

    /**
     * Receives the field's text, which may be empty, each time confirm() runs.
     */
    public interface OnConfirmNotesListener {
        void onConfirmNotes(String notes);
    }
}
