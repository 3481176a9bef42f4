/*
 * Shows a bottom sheet where the user types an order remark of up to 50 characters or builds one
 * by tapping suggested notes, then hands the text to a RemarkListener. The constructor inflates
 * the layout, looks up the views, runs injection and wires the input, keyboard, note and button
 * listeners. setRemarkInfo fills the hint, the starting text and the suggestion rows, placing
 * remarks from remarkStore ahead of the given ones. Both confirming and dismissing are gated on
 * notesGroup.isConfirm(): when it is false, a toast is shown and the dialog neither submits nor
 * closes.
 */
package me.ele.echeckout.biz.batchorder.biz.notes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.R;
import me.ele.echeckout.biz.batchorder.ui.widget.NotesEditText;
import me.ele.echeckout.biz.batchorder.ui.widget.NotesGroup;
import me.ele.naivetoast.NaiveToast;
import me.ele.pay.ui.widget.KeyboardHelper;

public class EccRemarksDialog extends BottomSheetDialog {

    @Inject
    public RemarkStore remarkStore;

    private RemarkListener remarkListener;
    private KeyboardHelper keyboardHelper;

    public NotesGroup notesGroup;
    public ScrollView scrollView;
    public NotesEditText inputEditText;

    /**
     * The init calls need the view fields assigned first. The listeners they install only use
     * keyboardHelper when an event fires, after construction has finished, so initTouchListener
     * may run before initKeyboardHelper.
     */
    public EccRemarksDialog(Context context) {
        super(context, R.style.Dialog_FullWidth);
        setContentView(R.layout.bo_dialog_remarks);
        View sheet = findViewById(R.id.design_bottom_sheet);
        if (sheet != null) {
            sheet.setBackgroundColor(Color.TRANSPARENT);
            // The peek height of 616dp is converted to pixels for the current density. Making the
            // sheet non-hideable stops it being swiped fully away, so it closes only through
            // dismiss().
            BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
            if (behavior != null) {
                behavior.setPeekHeight(DensityUtils.dp2px(616.0F));
                behavior.setHideable(false);
            }
        }
        notesGroup = findViewById(R.id.ng_notes_group);
        scrollView = findViewById(R.id.sv_scroll_view);
        inputEditText = findViewById(R.id.noet_input_et);
        // applyRemarks reads remarkStore, so this injection must run before setRemarkInfo is
        // called.
        ViewInjector.inject(this);

        initTouchListener();
        initKeyboardHelper();
        initTextLimit();
        initEditorAction();
        initNoteListener();

        findViewById(R.id.tv_remark_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EccRemarksDialog.this.confirm();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any dismiss call still goes through the override below, so the sheet stays open
                // while notesGroup.isConfirm() is false.
                DialogUtils.dismiss(EccRemarksDialog.this);
            }
        });
    }

    private void initTextLimit() {
        final int maxLength = 50;
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher only warns and hides the keyboard; it does not shorten the text. The
                // check runs on every edit while the length stays above 50.
                if (s.length() > maxLength) {
                    NaiveToast.makeText(EccRemarksDialog.this.getContext(), "上限" + maxLength + "字哦", 1500).show();
                    keyboardHelper.hideKeyboard(inputEditText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initNoteListener() {
        notesGroup.setOnNoteClickListener(new NotesGroup.OnNoteClickListener() {
            @Override
            public void onNoteClick(String text) {
                // A tapped note is appended after a full-width comma. For example, typed text "少辣"
                // plus note "不要葱" gives "少辣，不要葱".
                if (!StringUtils2.isEmpty(inputEditText.getText())) {
                    text = inputEditText.getText() + "，" + text;
                }
                // The limit applies to the combined string. If it would pass 50 characters, the
                // field keeps its old text, the toast appears and the keyboard is hidden.
                if (text.length() > 50) {
                    NaiveToast.makeText(EccRemarksDialog.this.getContext(), "上限" + 50 + "字哦", 1500).show();
                    keyboardHelper.hideKeyboard(inputEditText);
                } else {
                    inputEditText.setText(text);
                }
                // The cursor is moved to the end in both branches.
                inputEditText.setSelection(inputEditText.getText().length());
            }
        });
    }

    private void initEditorAction() {
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the IME done action, which then submits through the same
                // gate as the confirm button.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    EccRemarksDialog.this.confirm();
                    return true;
                }

                return false;
            }
        });
    }

    private void initKeyboardHelper() {
        keyboardHelper = KeyboardHelper.create(getContext());
        keyboardHelper.attach(inputEditText);
        keyboardHelper.listen(getWindow(), new KeyboardHelper.OnKeyboardListener() {
            @Override
            public void onShow() {
                // Scrolls so that the bottom of the last child, plus the bottom padding, lines up
                // with the visible bottom. For example, a child bottom of 1200, padding of 20,
                // scrollY of 300 and height of 800 give an offset of 120, so the view scrolls down
                // 120px. A negative offset scrolls up instead.
                View bottomView = scrollView.getChildAt(scrollView.getChildCount() - 1);
                // get rest pixels to bottom
                int offset = bottomView.getBottom() + scrollView.getPaddingBottom() - (scrollView.getScrollY() + scrollView.getHeight());
                // if show full then nothing should be hidden
                scrollView.smoothScrollBy(0, offset);
            }

            @Override
            public void onHide() {

            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTouchListener() {
        notesGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the note views still receive the touch, so a tap both hides
                // the keyboard and selects a note.
                keyboardHelper.hideKeyboard(v);
                return false;
            }
        });
    }

    private void applyRemarks(@Nullable String input, @Nullable String[][] remarks) {
        // Each stored remark becomes a single-item row placed before the given rows, after
        // removing any that already appear in them. For example, store [A,B,C] with remarks
        // [[B,D],[E]] gives [[A],[C],[B,D],[E]].
        String[] storeRemarks = remarkStore.getRemarks();
        if (storeRemarks.length > 0) {
            storeRemarks = filterRemarks(storeRemarks, remarks);
            // put store remarks to head
            int length = storeRemarks.length;
            // If remarks is null, the array holds only the store rows, so the group is shown as
            // long as the store is non-empty.
            String[][] arr = new String[(remarks == null ? 0 : remarks.length) + length][];
            for (int i = 0; i < length; i++) {
                arr[i] = new String[]{storeRemarks[i]};
            }
            if (remarks != null) {
                System.arraycopy(remarks, 0, arr, length, remarks.length);
            }
            remarks = arr;
        }

        // The group is hidden only when there are no given rows and no store entries at all.
        if (remarks != null) {
            notesGroup.setVisibility(View.VISIBLE);
            notesGroup.setRemarkData(remarks);
        } else {
            notesGroup.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(input)) {
            inputEditText.setText(input);
            inputEditText.setSelection(input.length());
        }
    }

    @NonNull
    private static String[] filterRemarks(@NonNull String[] from, @Nullable String[][] net) {
        // Empty store entries are dropped only when the remove list is non-empty. Otherwise the
        // input array is returned as it is.
        if (from.length == 0) return from;

        List<String> remove = flattenRemarks(net);
        if (remove == null || remove.isEmpty()) return from;

        List<String> keep = new ArrayList<>();
        for (String s : from) {
            if (TextUtils.isEmpty(s)) continue;
            // Matching uses exact String equality against every entry of every row. A null row is
            // skipped by flattenRemarks.
            if (!remove.contains(s)) {
                keep.add(s);
            }
        }

        return keep.toArray(new String[keep.size()]);
    }

    @Nullable
    private static List<String> flattenRemarks(@Nullable String[][] remarks) {
        // A null input gives null, which filterRemarks treats the same as an empty list.
        if (remarks == null) return null;

        List<String> flatten = new ArrayList<>();
        for (String[] strings : remarks) {
            if (strings != null) {
                flatten.addAll(Arrays.asList(strings));
            }
        }

        return flatten;
    }

    private void confirm() {
        // The text is submitted only when notesGroup reports confirm. Otherwise only the unsaved
        // toast appears.
        if (notesGroup.isConfirm()) {
            submitRemark();
        } else {
            showUnsavedToast();
        }
    }

    public void saveRemark(String text) {
        // Only non-empty text reaches the store.
        if (StringUtils2.isNotEmpty(text) && !containsRemark(text)) {
            remarkStore.addRemark(text);
        }
    }

    private void submitRemark() {
        // The current field text is passed as it is, even when empty. This method does not close
        // the dialog, and with no listener set nothing happens.
        String remark = inputEditText.getText().toString();
        if (remarkListener != null) {
            remarkListener.onConfirm(remark);
        }
    }

    private boolean containsRemark(String remark) {
        String[][] remarks = null;
        if (remarks != null) {
            for (int i = 0; i < remarks.length; i++) {
                for (int j = 0; j < remarks[i].length; j++) {
                    if (remarks[i][j].equals(remark)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setRemarkInfo(String hint, String input, String[][] remarks) {
        // The hint must be set before applyRemarks, which may replace the field text and move the
        // cursor to its end.
        inputEditText.setHint(hint);
        applyRemarks(input, remarks);
    }

    public void setRemarkListener(RemarkListener listener) {
        this.remarkListener = listener;
    }


    @Override
    public void dismiss() {
        // The null check covers a dismiss call made before the view fields are assigned in the
        // constructor, in which case the sheet closes normally.
        if (notesGroup != null && !notesGroup.isConfirm()) {
            showUnsavedToast();
        } else {
            super.dismiss();
        }
    }

    private void showUnsavedToast() {
        NaiveToast.makeText("还没有保存修改哦", Toast.LENGTH_SHORT).show();
    }

    public interface RemarkListener {
        void onConfirm(String note);
    }

}
