/*
 * Hosts a full-screen or bottom-popup page where the user writes an order remark, picks quick
 * labels, manages saved labels and can make the text a store or delivery-order default. The
 * launching intent supplies a RemarkLabel and optional popup extras. onCreate reads these, binds
 * views and listeners, and fills the note group last. Saving, overwrite checks and label-list
 * updates are left to subclasses through abstract hooks. Every exit path funnels through saveOnce,
 * so persistRemark runs once whether the page closes by confirm, back, dialog or destruction. Each
 * method first asks AndroidInstantRuntime whether its key has a replacement and, if so, forwards
 * the call and returns.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark.label;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.design.dialog.AlscActionSheetDialog;
import me.ele.design.dialog.DesignDialog;
import me.ele.echeckout.placeorder.biz.subpage.RemarkType;
import me.ele.echeckout.placeorder.biz.subpage.remark.LabelEntry;
import me.ele.echeckout.placeorder.biz.subpage.remark.ui.NotesGroup;
import me.ele.echeckout.ultronage.ui.NotesEditText;
import me.ele.echeckout.ultronage.utils.ToastLogUtil;
import me.ele.naivetoast.NaiveToast;
import me.ele.pay.ui.widget.KeyboardHelper2;

public abstract class EccBaseLabelActivity extends BaseActionBarActivity {

    /**
     * Replacement handler checked at the top of every method; when the runtime reports support for
     * a method's key, the call goes to it instead of the body below.
     */
    private static transient IpChange $ipChange;
    /**
     * Intent extra key; readLabelParam accepts its value only when it is a RemarkLabel, otherwise
     * labelParam stays null.
     */
    public static final String EXTRA_LABEL_PAGE_PARAM = "SHOW_LABEL_PAGE_PARAM";
    /**
     * Null when the intent is missing or carries no RemarkLabel; bindData then hides the note
     * group and getLimitCount falls back to 50.
     */
    protected RemarkLabel labelParam;
    protected NotesEditText noteEditText;
    private LinearLayout contentLayout;
    private NotesGroup noteGroup;
    private TextView titleView;
    private TextView confirmView;
    private TextView setDefaultView;
    private View statusBarView;
    private KeyboardHelper2 keyboardHelper;
    /**
     * Set by saveOnce before persistRemark runs, so later exit paths such as onDestroy skip a
     * second save.
     */
    private boolean cleanedUp = false;
    /**
     * Read from the "isPopup" extra; switches on the slide-in and slide-out animations and the
     * shorter rounded content panel.
     */
    protected boolean isPopup = false;
    /**
     * Fraction of the real screen height given to the popup panel; only values strictly between 0
     * and 1 are used, anything else gives 0.9.
     */
    protected float heightScale = 1f;

    /**
     * The order matters: popup flags must be read before applyPopupStyle, views found before any
     * listener is attached, and bindData runs last so setting the saved text fires the text
     * watcher that enables the buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31857")) {
            ipChange.ipc$dispatch("31857", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        StatusBarUtils2.setTranslucentStatusBar(getWindow());
        setContentView(R.layout.echeckout_activity_remarks);
        readLabelParam();
        findViews();
        applyPopupStyle();
        setupKeyboardHelper();
        setupTouchListener();
        setupTextLimit();
        setupEditorAction();
        setupNoteListeners();
        setupSetDefault();
        bindData();
    }

    /**
     * Supplies the inflater the base action-bar activity uses to build its content; the flag
     * passed here is given to ActivityInflater as is.
     */
    @NonNull
    @Override
    protected ActivityInflater onCreateContent() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31859")
                ? (ActivityInflater) ipChange.ipc$dispatch("31859", new Object[]{this})
                : new ActivityInflater(this, true);
    }

    /**
     * Popup extras are read only after a non-null intent is confirmed, so a missing intent leaves
     * isPopup false and heightScale at 1.
     */
    protected void readLabelParam() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31829")) {
            ipChange.ipc$dispatch("31829", new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Serializable serializable = intent.getSerializableExtra(EXTRA_LABEL_PAGE_PARAM);
        if (serializable instanceof RemarkLabel) {
            labelParam = (RemarkLabel) serializable;
        }
        readPopupExtras();
    }

    /**
     * For popups the closing transition is replaced with a slide-out to the bottom, matching the
     * slide-in started in readPopupExtras.
     */
    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31816")) {
            ipChange.ipc$dispatch("31816", new Object[]{this});
            return;
        }
        super.finish();
        if (isPopup) {
            overridePendingTransition(0, R.anim.dialog_bottom_out);
        }
    }

    /**
     * Example: with a real screen height of 2400 px and heightScale 0.6 the panel gets 1440 px;
     * with heightScale 1 or 0 it gets 0.9 × 2400 = 2160 px. The status-bar spacer is hidden
     * because the panel no longer reaches the top.
     */
    private void applyPopupStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31832")) {
            ipChange.ipc$dispatch("31832", new Object[]{this});
            return;
        }
        if (isPopup) {
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            DisplayMetrics metrics = new DisplayMetrics();
            // Real metrics include system bars, so the fraction is taken of the whole physical
            // display height.
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int screenHeight = metrics.heightPixels;
            if (heightScale > 0 && heightScale < 1) {
                contentParams.height = (int) (screenHeight * heightScale);
            } else {
                contentParams.height = (int) (screenHeight * 0.9d);
            }
            contentLayout.setLayoutParams(contentParams);
            statusBarView.setVisibility(View.GONE);
            contentLayout.setBackground(getResources().getDrawable(R.drawable.ecc_half_round_bg));
        }
    }

    /**
     * A null extras bundle makes getBoolean throw; the catch keeps isPopup false and the page
     * opens full screen.
     */
    private void readPopupExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31823")) {
            ipChange.ipc$dispatch("31823", new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            try {
                isPopup = bundle.getBoolean("isPopup", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isPopup) {
                try {
                    // The 0.9 default applies only when the key is absent; a bad value is caught
                    // and leaves heightScale at 1, which applyPopupStyle also maps to 0.9.
                    heightScale = bundle.getFloat("heightScale", 0.9f);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs during onCreate, so the opening transition slides the page in from the
                // bottom with no exit animation for the page underneath.
                overridePendingTransition(R.anim.dialog_bottom_in, 0);
            }
        }
    }

    /**
     * Caches every view that the listeners and bindData use; it must run before any setup method
     * because those dereference the fields without null checks.
     */
    private void findViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31846")) {
            ipChange.ipc$dispatch("31846", new Object[]{this});
            return;
        }
        contentLayout = findViewById(R.id.content);
        noteGroup = findViewById(R.id.note_group);
        noteEditText = findViewById(R.id.editable_note);
        titleView = findViewById(R.id.tv_title);
        confirmView = findViewById(R.id.tv_confirm);
        setDefaultView = findViewById(R.id.tv_set_default);
        // Hidden from the start; bindData or onEditFinished shows it only when labelParam enables
        // default remarks.
        setDefaultView.setVisibility(View.GONE);
        statusBarView = findViewById(R.id.status_bar);
        // Back arrow routes through onBackPressed so it gets the same unsaved-label and
        // changed-text checks as the system back key.
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "31902")) {
                        ipChange.ipc$dispatch("31902", new Object[]{this, v});
                        return;
                    }
                    onBackPressed();
                }
            });
        }
        // Same id as the confirmView field, so the click listener lands on the view whose enabled
        // state the text watcher controls.
        View confirmView = findViewById(R.id.tv_confirm);

        if (confirmView != null) {
            confirmView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "31755")) {
                        ipChange.ipc$dispatch("31755", new Object[]{this, v});
                        return;
                    }
                    onConfirm();
                }
            });
        }
    }

    /**
     * Sets the maximum length on the editor and adds a watcher that reacts to text changes.
     */
    private void setupTextLimit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31879")) {
            ipChange.ipc$dispatch("31879", new Object[]{this});
            return;
        }
        if (noteEditText == null) {
            return;
        }
        noteEditText.setMaxLength(getLimitCount());
        noteEditText.addTextChangedListener(new TextWatcher() {
            private static transient IpChange $ipChange;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31969")) {
                    ipChange.ipc$dispatch("31969", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31987")) {
                    ipChange.ipc$dispatch("31987", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
                    return;
                }
                // The limit is re-read on each change rather than cached, so it follows labelParam
                // as read at that moment.
                int limit = getLimitCount();
                // Reaching past the limit shows a toast meaning "limit is N characters" and hides
                // the keyboard.
                if (s.length() > limit) {
                    String toastMessage = "上限" + limit + "字哦";
                    NaiveToast.makeText(getContext(), toastMessage, 1500).cancel();
                    keyboardHelper.hideSoftInputOnView(noteEditText);
                }

                // Both buttons are enabled only while the text is non-empty; the set-default
                // button is updated even while hidden so it is correct when shown.
                setDefaultView.setEnabled(s.length() > 0);
                confirmView.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "31955")) {
                    ipChange1.ipc$dispatch("31955", new Object[]{this, s});
                }
            }
        });

    }


    /**
     * Connects quick-label taps to the editor and label-editing events to the set-default button
     * and the subclass list hook.
     */
    private void setupNoteListeners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31870")) {
            ipChange.ipc$dispatch("31870", new Object[]{this});
            return;
        }
        noteGroup.setOnNoteClickListener(new NotesGroup.OnNoteClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onNoteClick(String label) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "32038")) {
                    ipChange.ipc$dispatch("32038", new Object[]{this, label});
                    return;
                }
                // Appends the tapped label after a full-width comma; for example text "少辣" plus
                // label "不要香菜" becomes "少辣，不要香菜".
                if (!StringUtils2.isEmpty(noteEditText.getText())) {
                    label = noteEditText.getText() + "，" + label;
                }
                int limit = getLimitCount();
                // When the combined text is longer than the limit the editor keeps its old text, a
                // throttled toast is shown and the keyboard closes.
                if (label.length() > limit) {
                    String toastMessage = "上限" + limit + "字哦";
                    ToastLogUtil.showThrottledToast(getContext(), toastMessage);
                    keyboardHelper.hideSoftInputOnView(noteEditText);
                } else {
                    noteEditText.setText(label);
                }
                // Runs on both branches so the caret always ends up after the last character.
                noteEditText.setSelection(noteEditText.getText().length());
            }
        });
        noteGroup.setOnEditListener(new NotesGroup.OnEditListener() {
            private static transient IpChange $ipChange;

            // While labels are being edited the set-default button is hidden so it cannot act on a
            // half-managed state.
            @Override
            public void onEditStarted() {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "31716")) {
                    setDefaultView.setVisibility(View.GONE);
                } else {
                    ipChange.ipc$dispatch("31716", new Object[]{this});
                }
            }

            @Override
            public void onEditFinished() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31709")) {
                    ipChange.ipc$dispatch("31709", new Object[]{this});
                } else {
                    // Restores the button only when the page allows setting defaults; with a null
                    // labelParam it stays hidden.
                    if (labelParam != null && labelParam.isEnableSetDefault()) {
                        setDefaultView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onRemarksRemoved(List<LabelEntry> before) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31713")) {
                    ipChange.ipc$dispatch("31713", new Object[]{this, before});
                } else {
                    // Forwards the label list the group reports on removal to the subclass.
                    updateRemarkList(before);
                }
            }
        });
    }

    /**
     * Makes the keyboard's Done key act like the confirm button and optionally blocks newlines.
     */
    private void setupEditorAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31866")) {
            ipChange.ipc$dispatch("31866", new Object[]{this});
            return;
        }
        noteEditText.setInterceptTouchEvent(true);
        noteEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31795")) {
                    return ((Boolean) ipChange.ipc$dispatch("31795", new Object[]{this, v, actionId, event}))
                            .booleanValue();
                }
                // Done is consumed after onConfirm, so the editor performs no default action such
                // as closing the keyboard.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onConfirm();
                    return true;
                }
                // Returning true for an Enter key event stops the newline; this happens only when
                // labelParam says line breaks are unsupported, otherwise the editor handles Enter
                // itself.
                return event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && labelParam != null
                        && !labelParam.isSupportBreakLine();
            }
        });
    }


    /**
     * Creates the shared keyboard helper that the watcher and listeners use later, and opens the
     * keyboard on the editor so the user can type at once.
     */
    private void setupKeyboardHelper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31877")) {
            ipChange.ipc$dispatch("31877", new Object[]{this});
            return;
        }
        keyboardHelper = KeyboardHelper2.getInstance(getContext());
        keyboardHelper.showSoftInputOnView(noteEditText);
    }

    /**
     * Any touch on the label area closes the keyboard; returning false lets the note group still
     * receive the touch for its own taps and scrolling.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31883")) {
            ipChange.ipc$dispatch("31883", new Object[]{this});
            return;
        }
        noteGroup.setOnTouchListener(new View.OnTouchListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31740")) {
                    return ((Boolean) ipChange.ipc$dispatch("31740", new Object[]{this, v, motionEvent}))
                            .booleanValue();
                }
                keyboardHelper.hideSoftInputOnView(v);
                return false;
            }
        });
    }

    /**
     * Offers two targets for the current text: position 0 is the store default and position 1 the
     * delivery-order default. Empty text does nothing.
     */
    private void setupSetDefault() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31873")) {
            ipChange.ipc$dispatch("31873", new Object[]{this});
            return;
        }
        setDefaultView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31726")) {
                    ipChange.ipc$dispatch("31726", new Object[]{this, v});
                    return;
                }

                String newRemark = noteEditText.getText().toString();
                if (TextUtils.isEmpty(newRemark)) {
                    return;
                }
                AlscActionSheetDialog.create(EccBaseLabelActivity.this)
                        .setTitle("设为默认备注")
                        .setItems(new ArrayList<AlscActionSheetDialog.ActionItem>() {
                            {
                                add(new AlscActionSheetDialog.ActionItem("本店默认备注"));
                                add(new AlscActionSheetDialog.ActionItem("外卖订单默认备注"));
                            }
                        })
                        .setCancelText("")
                        .setOnSelectListener(new AlscActionSheetDialog.OnSelectListener() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onSelect(@NonNull AlscActionSheetDialog dialog, int position, AlscActionSheetDialog.ActionItem item) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "32016")) {
                                    ipChange.ipc$dispatch("32016", new Object[]{this, dialog, Integer.valueOf(position), item});
                                    return;
                                }
                                // The sheet is dismissed before any overwrite dialog so the two
                                // never stack.
                                DialogDisplayer.dismissDialog(dialog);

                                // Applies the chosen default: updates the group, builds a
                                // LabelEntry of the matching RemarkType, toasts that future orders
                                // will use it and passes the entry to onDefaultRemarkSet; any
                                // other position passes null.
                                Runnable runnable = new Runnable() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "31770")) {
                                            ipChange.ipc$dispatch("31770", new Object[]{this});
                                            return;
                                        }
                                        LabelEntry tempDefaultRemark = null;
                                        if (position == 0) {
                                            noteGroup.updateStoreDefaultRemark(newRemark);
                                            tempDefaultRemark = new LabelEntry(newRemark, RemarkType.STORE_DEFAULT);
                                            String toastMsg = "后续此店下单将自动使用该备注";
                                            NaiveToast.makeActivityToast(toastMsg, 1500).cancel();
                                        } else if (position == 1) {
                                            noteGroup.updatePlatformDefaultRemark(newRemark);
                                            tempDefaultRemark = new LabelEntry(newRemark, RemarkType.PLATFORM_DEFAULT);
                                            String toastMsg = "后续外卖下单将自动使用该备注";
                                            NaiveToast.makeActivityToast(toastMsg, 1500).cancel();
                                        }
                                        onDefaultRemarkSet(tempDefaultRemark);
                                    }
                                };
                                // The existing default comes from labelParam as it arrived; when
                                // it is empty, or labelParam is null, the change applies without
                                // asking.
                                String oldRemark = "";
                                String message = "";
                                if (labelParam != null) {
                                    if (position == 0) {
                                        oldRemark = labelParam.getStoreRemark();
                                        message = "是否覆盖原本店默认备注";
                                    } else if (position == 1) {
                                        oldRemark = labelParam.getPlatformRemark();
                                        message = "是否覆盖原外卖订单默认备注";
                                    }
                                }
                                if (TextUtils.isEmpty(oldRemark)) {
                                    runnable.run();
                                } else {
                                    // Not cancelable by back but closable by touching outside or
                                    // the close icon; only the positive "覆盖" (overwrite) button
                                    // runs the update.
                                    DesignDialog.builder(EccBaseLabelActivity.this)
                                            .setShowClose(true)
                                            .setCanceledOnTouchOutside(true)
                                            .setMessage((CharSequence) message)
                                            .setCancelable(false)
                                            .setNegativeText("取消")
                                            .setPositiveText("覆盖")
                                            .setOnPositiveClickListener(new DesignDialog.DialogClickListener() {
                                                private static transient IpChange $ipChange;

                                                @Override
                                                public void onClick(DesignDialog dialog) {
                                                    IpChange ipChange = $ipChange;
                                                    if (AndroidInstantRuntime.support(ipChange, "31912")) {
                                                        ipChange.ipc$dispatch("31912", new Object[]{this, dialog});
                                                        return;
                                                    }
                                                    DialogDisplayer.dismissDialog(dialog);
                                                    runnable.run();
                                                }
                                            })
                                            .show();
                                }
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Larger fixed dip sizes for elder mode; called at the end of bindData so it overrides sizes
     * set from the layout.
     */
    private void applyElderTextSizes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31868")) {
            ipChange.ipc$dispatch("31868", new Object[]{this});
            return;
        }
        if (isElder()) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            noteEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            confirmView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            noteGroup.setLabelEditSize(16);
            noteGroup.setLabelItemTextSize(16);
            noteGroup.setLabelTitleTextSize(16);
        }
    }

    /**
     * False whenever labelParam is null.
     */
    private boolean isElder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31850")
                ? ((Boolean) ipChange.ipc$dispatch("31850", new Object[]{this})).booleanValue()
                : labelParam != null && labelParam.isElder();
    }

    /**
     * Saving is allowed only when the note group reports a confirmed state; otherwise the user is
     * told changes are not saved yet.
     */
    private void onConfirm() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31813")) {
            ipChange.ipc$dispatch("31813", new Object[]{this});
            return;
        }
        if (noteGroup.isConfirm()) {
            saveAndExit();
        } else {
            showNotSavedToast();
        }
    }

    /**
     * The subclass decides through confirmOverwrite whether to ask first; the action saves once
     * and closes the page, so it must be run at most once.
     */
    private void saveAndExit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31810")) {
            ipChange.ipc$dispatch("31810", new Object[]{this});
            return;
        }
        confirmOverwrite(noteEditText.getText().toString(), new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31683")) {
                    ipChange.ipc$dispatch("31683", new Object[]{this});
                    return;
                }
                saveOnce();
                finish();
            }
        });
    }

    /**
     * Fills the editor and note group from labelParam; called last in onCreate, so setting the
     * content triggers the text watcher.
     */
    public void bindData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31826")) {
            ipChange.ipc$dispatch("31826", new Object[]{this});
            return;
        }
        if (labelParam != null) {
            noteEditText.setHint(labelParam.getHint());
            if (!TextUtils.isEmpty(labelParam.getContent())) {
                noteEditText.setText(labelParam.getContent());
                noteEditText
                        .setSelection(
                                TextUtils.isEmpty(labelParam.getContent()) ? 0 : labelParam.getContent().length());
            }
            // Confirm starts disabled for empty content; the watcher changes it as the user types.
            confirmView.setEnabled(!TextUtils.isEmpty(labelParam.getContent()));
            // Stays an empty array when the user remark list is null, so the group always gets a
            // non-null array.
            String[] userLabels = new String[0];
            if (labelParam.getUserRemarks() != null) {
                userLabels = new String[CollectionUtils2.collectionSize(labelParam.getUserRemarks())];
                labelParam.getUserRemarks().toArray(userLabels);
            }
            // Each recommended remark is wrapped in its own single-element row; for example
            // ["A","B"] becomes [["A"],["B"]]. A null list passes null.
            String[][] recommendLabels = null;
            if (labelParam.getRecommendedRemarks() != null) {
                recommendLabels = new String[CollectionUtils2.collectionSize(labelParam.getRecommendedRemarks())][];
                for (int i = 0; i < recommendLabels.length; i++) {
                    recommendLabels[i] = new String[]{labelParam.getRecommendedRemarks().get(i)};
                }
            }
            noteGroup.updateData(labelParam.getStoreRemark(),
                    labelParam.getPlatformRemark(),
                    userLabels,
                    recommendLabels);
            noteGroup.setVisibility(View.VISIBLE);
            if (labelParam.isEnableSetDefault()) {
                setDefaultView.setVisibility(View.VISIBLE);
                setDefaultView.setEnabled(!TextUtils.isEmpty(labelParam.getContent()));
            }
            titleView.setText(labelParam.title);
        } else {
            noteGroup.setVisibility(View.GONE);
        }
        // Also called when labelParam is null; isElder is then false, so nothing changes.
        applyElderTextSizes();
    }

    /**
     * Three outcomes: unconfirmed label edits open the save dialog; text different from the
     * original content opens the discard dialog; otherwise it saves once and leaves normally.
     */
    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31853")) {
            ipChange.ipc$dispatch("31853", new Object[]{this});
            return;
        }
        if (noteGroup != null
                && !noteGroup.isConfirm()) {
            showSaveDialog();
        } else {
            Editable remark = noteEditText.getText();
            // Compares with the content the page was opened with, so text typed and then erased
            // back to the original leaves without a prompt.
            if (remark != null && !remark.toString().equals(labelParam.getContent())) {
                showDiscardDialog();
            } else {
                saveOnce();
                super.onBackPressed();
            }
        }
    }

    /**
     * Asks whether to save unsaved quick labels. The dialog cannot be dismissed by back or outside
     * touch, so the user must pick a button.
     */
    public void showSaveDialog() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "31890")) {
            DesignDialog.builder(getContext())
                    .setMessage((CharSequence) "还未保存快捷标签，是否保存？")
                    .setNegativeText("放弃")
                    .setPositiveText("保存")
                    .setOnNegativeClickListener(new DesignDialog.DialogClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(DesignDialog dialog) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "31748")) {
                                ipChange.ipc$dispatch("31748", new Object[]{this, dialog});
                                return;
                            }
                            // The negative button also calls saveOnce before finishing, so
                            // persistRemark runs in this path too.
                            DialogDisplayer.dismissDialog(dialog);
                            dialog.dismiss();
                            saveOnce();
                            finish();
                        }
                    })
                    .setOnPositiveClickListener(new DesignDialog.DialogClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(DesignDialog dialog) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "31778")) {
                                ipChange.ipc$dispatch("31778", new Object[]{this, dialog});
                                return;
                            }
                            DialogDisplayer.dismissDialog(dialog);
                            // Triggers the group's manage-label action first so the label edits
                            // are applied before the remark is saved and the page closes.
                            noteGroup.performManageLabelClick();
                            saveOnce();
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .build()
                    .show();
        } else {
            ipChange.ipc$dispatch("31890", new Object[]{this});
        }
    }

    /**
     * Asked when the text changed; "确认使用" (use it) goes through saveAndExit and its overwrite
     * check, while "放弃" (discard) saves once and finishes without that check.
     */
    public void showDiscardDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31887")) {
            ipChange.ipc$dispatch("31887", new Object[]{this});
            return;
        }
        DesignDialog.builder(getContext())
                .setMessage((CharSequence) "是否使用已填写的内容？")
                .setNegativeText("放弃")
                .setPositiveText("确认使用")
                .setOnNegativeClickListener(new DesignDialog.DialogClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DesignDialog dialog) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "32006")) {
                            ipChange.ipc$dispatch("32006", new Object[]{this, dialog});
                            return;
                        }
                        DialogDisplayer.dismissDialog(dialog);
                        saveOnce();
                        finish();
                    }
                })
                .setOnPositiveClickListener(new DesignDialog.DialogClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DesignDialog dialog) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "31784")) {
                            ipChange.ipc$dispatch("31784", new Object[]{this, dialog});
                            return;
                        }
                        DialogDisplayer.dismissDialog(dialog);
                        saveAndExit();
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .build()
                .show();
    }

        /**
         * A final save covers pages closed by the system or by finish calls that skipped the save
         * paths; the flag makes it a no-op after an earlier save.
         */
        @Override
        protected void onDestroy() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31861")) {
                ipChange.ipc$dispatch("31861", new Object[]{this});
                return;
            }
            saveOnce();
            super.onDestroy();
        }


    /**
     * Shown by onConfirm when the note group reports unconfirmed edits.
     */
    private void showNotSavedToast() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31895")) {
            ipChange.ipc$dispatch("31895", new Object[]{this});
            return;
        }
        NaiveToast.makeActivityToast("还没有保存修改哦", 0).cancel();
    }

    // Calls persistRemark() at most once per activity instance.
    private void saveOnce() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31852")) {
            ipChange.ipc$dispatch("31852", new Object[]{this});
            return;
        }
        if (cleanedUp) {
            return;
        }
        // The flag is set before the call, so even if persistRemark throws it is never retried
        // from another exit path.
        cleanedUp = true;
        persistRemark();
    }

    /**
     * Limits below 5 are raised to 5; for example limitCount 3 gives 5 and 100 gives 100. Without
     * labelParam the limit is 50.
     */
    int getLimitCount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31820")
                ? ((Integer) ipChange.ipc$dispatch("31820", new Object[]{this})).intValue()
                : labelParam != null ? Math.max(labelParam.limitCount, 5) : 50;
    }

    /**
     * Called only through saveOnce, so an implementation runs once per page.
     */
    protected abstract void persistRemark();
    /**
     * Must run action, now or after its own confirmation, for the page to save and close; not
     * running it keeps the page open.
     */
    protected abstract void confirmOverwrite(String text, @NonNull Runnable action);
    /**
     * Receives the list the note group reports when labels are removed.
     */
    protected abstract void updateRemarkList(List<LabelEntry> labels);

    /**
     * Empty hook for subclasses; it receives null when the sheet position is neither 0 nor 1.
     */
    protected void onDefaultRemarkSet(LabelEntry labelEntry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31863")) {
            ipChange.ipc$dispatch("31863", new Object[]{this, labelEntry});
        }
    }
}
