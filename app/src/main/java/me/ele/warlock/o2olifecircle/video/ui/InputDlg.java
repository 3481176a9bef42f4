/*
 * A bottom-anchored comment input dialog that owns one InputView and closes itself when the user
 * sends, taps the backdrop or hides the soft keyboard. Callers build it through newInstance, which
 * packs the subject id, parent id and hint into the fragment arguments; onCreate reads them back
 * and onCreateView pushes them into the InputView. onCreateView builds the keyboard monitor and
 * inflates the content view, and onStart and onStop attach and detach the keyboard listener on
 * that view. Dismiss and cancel events are forwarded to optional external listeners. Every method
 * first offers its call to the IpChange dispatcher and skips its own body when the dispatcher
 * accepts it.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.warlock.o2olifecircle.utils.UiThreadUtils;
import me.ele.warlock.o2olifecircle.utils.keyboard.KeyboardListener;
import me.ele.warlock.o2olifecircle.utils.keyboard.KeyboardMonitor;

/**
 * Declared final, so it is only configured through newInstance and the setters, not by
 * subclassing.
 */
public final class InputDlg extends DialogFragment {

    private static final boolean LOG = true;
    private static final String TAG;
    private static final String ARG_SUBJECT_ID;
    private static final String ARG_PARENT_ID;
    private static final String ARG_HINT;
    private static final String ARG_FROM;

    /**
     * When AndroidInstantRuntime.support accepts a method's id for this object, the call goes to
     * ipc$dispatch instead and the method's own body is skipped; the same guard starts every
     * method below.
     */
    private static transient IpChange $ipChange;

    static {
        // The argument keys are built from the simple class name, so they read like
        // "InputDlg.subjectId" and cannot clash with other keys in the same Bundle.
        ReportUtil.addClassCallTime(-896376159);
        TAG = InputDlg.class.getSimpleName();
        ARG_SUBJECT_ID = TAG + ".subjectId";
        ARG_PARENT_ID = TAG + ".parentId";
        ARG_HINT = TAG + ".hint";
        ARG_FROM = TAG + ".from";
    }

    /**
     * Root of the inflated layout; it is the view the keyboard listener is registered on and the
     * tap target that dismisses the dialog.
     */
    private View content;
    /**
     * Created in initCreate during onCreateView, so it is set before onStart registers the
     * listener.
     */
    private KeyboardMonitor keyboardMonitor;
    private KeyboardListener keyboardListener;
    /**
     * Found in getViews; initViews, initListeners and initData all dereference it afterwards.
     */
    private InputView input;
    private String subjectId;
    private String parentId;
    private String hint;
    /**
     * Must be set through setSendListener before onCreateView runs, because getViews copies it
     * into the InputView only once.
     */
    private VideoEleCardCommentView.onSendContentListener listener;

    /**
     * Stores every value in the arguments Bundle rather than in fields so that a fragment
     * recreated by the system still finds them; parentId may be null. The int from is stored under
     * ARG_FROM alongside the strings.
     */
    public static InputDlg newInstance(@NonNull String subjectId,
                                       @Nullable String parentId, @NonNull String hint, int from) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39701")) {
            return (InputDlg) ipChange.ipc$dispatch("39701",
                    new Object[]{subjectId, parentId, hint, Integer.valueOf(from)});
        }
        InputDlg inputDlg = new InputDlg();
        Bundle args = new Bundle();
        args.putString(ARG_SUBJECT_ID, subjectId);
        args.putString(ARG_PARENT_ID, parentId);
        args.putString(ARG_HINT, hint);
        args.putInt(ARG_FROM, from);
        inputDlg.setArguments(args);
        return inputDlg;
    }

    /**
     * Optional external hooks, left null unless a caller sets them; onDismiss and onCancel check
     * for null before calling them.
     */
    private DialogInterface.OnDismissListener onDismissListener;
    private DialogInterface.OnCancelListener onCancelListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39816")) {
            ipChange.ipc$dispatch("39816", new Object[]{this, onDismissListener});
            return;
        }
        this.onDismissListener = onDismissListener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39808")) {
            ipChange.ipc$dispatch("39808", new Object[]{this, onCancelListener});
            return;
        }
        this.onCancelListener = onCancelListener;
    }

    @Override
    public void onAttach(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39723")) {
            ipChange.ipc$dispatch("39723", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        logV("---onAttach------------------------------------------------------------------------");
    }

    @Override
    public void onDetach() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39771")) {
            ipChange.ipc$dispatch("39771", new Object[]{this});
            return;
        }
        super.onDetach();
        logV("---onDetach------------------------------------------------------------------------");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39739")) {
            ipChange.ipc$dispatch("39739", new Object[]{this, savedInstanceState});
            return;
        }
        logV("---onCreate------------------------------------------------------------------------");
        logI("---onCreate---savedInstanceState---" + savedInstanceState);
        super.onCreate(savedInstanceState);
        // Reads the values stored by newInstance; on every path the shown parseArguments returns
        // true, so the no-title style is applied.
        if (!parseArguments()) {
            dismiss();
        } else {
            // Style 1 is DialogFragment.STYLE_NO_TITLE, combined with the bottom popup theme.
            setStyle(1, R.style.bottom_popup_dialog);
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39763")) {
            ipChange.ipc$dispatch("39763", new Object[]{this});
            return;
        }
        super.onDestroy();
        logV("---onDestroy-----------------------------------------------------------------------");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39748")) {
            return (View) ipChange.ipc$dispatch("39748",
                    new Object[]{this, inflater, container, savedInstanceState});
        }
        logV("---onCreateView--------------------------------------------------------------------");
        logI("---onCreateView---inflater-------------" + inflater);
        logI("---onCreateView---container------------" + container);
        logI("---onCreateView---savedInstanceState---" + savedInstanceState);
        // The order matters: the keyboard monitor and window setup come first, the content must be
        // inflated before getViews looks up the InputView, and initListeners and initData need
        // that InputView.
        initCreate();
        initWindow();
        createView(inflater, container);
        getViews();
        initViews();
        initListeners();
        initData();
        return content;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39712")) {
            ipChange.ipc$dispatch("39712", new Object[]{this, savedInstanceState});
            return;
        }
        logV("---onActivityCreated---------------------------------------------------------------");
        logI("---onActivityCreated---savedInstanceState---" + savedInstanceState);
        super.onActivityCreated(savedInstanceState);
        // A tap anywhere on the content root, outside a child that consumes the click, closes the
        // dialog.
        content.setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1870938862);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39299")) {
                    ipChange.ipc$dispatch("39299", new Object[]{this, v});
                    return;
                }
                try {
                    // Dismisses without requiring saved state, and any Throwable thrown here is
                    // swallowed so the click never propagates an exception.
                    dismissAllowingStateLoss();
                } catch (Throwable e) {
                }
            }
        });
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39783")) {
            ipChange.ipc$dispatch("39783", new Object[]{this});
            return;
        }
        super.onStart();
        logV("---onStart-------------------------------------------------------------------------");
        // Registration happens here and removal in onStop, so the listener is active only while
        // the fragment is started.
        registerKeyboardListener();
        Dialog dialog = getDialog();
        // This runs after initWindow set outside touches to cancel, so the false value here is the
        // one that holds; closing by tap goes through the content click handler instead.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // A ColorDrawable of color 0 is fully transparent, and dimAmount 0 stops the platform
            // from dimming the screen behind the dialog.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.0f;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Has an effect only if called before the view is created, since getViews reads the field
     * once.
     */
    public void setSendListener(VideoEleCardCommentView.onSendContentListener listener2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39819")) {
            ipChange.ipc$dispatch("39819", new Object[]{this, listener2});
            return;
        }
        this.listener = listener2;
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39788")) {
            ipChange.ipc$dispatch("39788", new Object[]{this});
            return;
        }
        super.onStop();
        logV("---onStop-------------------------------------------------------------------------");
        // Pairs with the registration in onStart, using the same content view and listener.
        deregisterKeyboardListener();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39774")) {
            ipChange.ipc$dispatch("39774", new Object[]{this, dialog});
            return;
        }
        super.onDismiss(dialog);
        logV("---onDismiss-----------------------------------------------------------------------");
        // The base class handles the fragment's own dismissal first; the external listener is then
        // told with the same DialogInterface.
        DialogInterface.OnDismissListener onDismissListener2 = this.onDismissListener;
        if (onDismissListener2 != null) {
            onDismissListener2.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39733")) {
            ipChange.ipc$dispatch("39733", new Object[]{this, dialog});
            return;
        }
        super.onCancel(dialog);
        logV("---onCancel------------------------------------------------------------------------");
        // Cancel is forwarded in the same way, after the base class has handled it.
        DialogInterface.OnCancelListener onCancelListener2 = this.onCancelListener;
        if (onCancelListener2 != null) {
            onCancelListener2.onCancel(dialog);
        }
    }

    private void initCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39642")) {
            ipChange.ipc$dispatch("39642", new Object[]{this});
            return;
        }
        logI("---initCreate----------------------------------------------------------------------");
        // The monitor is given the context, its default threshold for that context and true; the
        // listener below reacts to keyboard show and hide events.
        this.keyboardMonitor =
                new KeyboardMonitor(getContext(), KeyboardMonitor.defaultThreshold(getContext()),
                        true);
        this.keyboardListener = new KeyboardListener() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1870938863);
                ReportUtil.addClassCallTime(1459952298);
            }

            @Override
            public void onShow(int height) {
                // Showing the keyboard only logs; the height argument is not included in the
                // message.
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "39854")) {
                    ipChange2.ipc$dispatch("39854", new Object[]{this, Integer.valueOf(height)});
                    return;
                }
                InputDlg.logV("---initCreate---KeyboardListener---onShow----------------------------------");
                InputDlg.logI("---initCreate---KeyboardListener---onShow---height---");
            }

            @Override
            public void onHide() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "39847")) {
                    ipChange2.ipc$dispatch("39847", new Object[]{this});
                    return;
                }
                InputDlg.logV("---initCreate---KeyboardListener---onHide----------------------------------");
                // Hiding the keyboard closes the whole dialog, so the input never stays on screen
                // without the keyboard.
                InputDlg.this.dismiss();
            }
        };
    }

    private void initWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39671")) {
            ipChange.ipc$dispatch("39671", new Object[]{this});
            return;
        }
        logI("---initWindow----------------------------------------------------------------------");
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // Feature 1 is Window.FEATURE_NO_TITLE; it is requested here, inside onCreateView, before
        // the dialog's content is set.
        dialog.requestWindowFeature(1);
        // onStart later sets this back to false.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // 21 is SOFT_INPUT_ADJUST_RESIZE (16) combined with SOFT_INPUT_STATE_ALWAYS_VISIBLE (5):
        // the window resizes above the keyboard and the keyboard opens with the dialog.
        window.setSoftInputMode(21);
    }

    private boolean parseArguments() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39793")) {
            return ((Boolean) ipChange.ipc$dispatch("39793", new Object[]{this})).booleanValue();
        }
        logI("---parseArguments------------------------------------------------------------------");
        // Relies on the Bundle set by newInstance; if getArguments() returned null, the next line
        // would throw.
        Bundle arguments = getArguments();
        this.subjectId = arguments.getString(ARG_SUBJECT_ID);
        // An empty or missing subject id is only logged; it is still stored and later passed to
        // the InputView.
        if (TextUtils.isEmpty(this.subjectId)) {
            logE("---parseArguments---subjectId---is-empty---");
        }
        this.parentId = arguments.getString(ARG_PARENT_ID);
        this.hint = arguments.getString(ARG_HINT);
        // Returns true even when the subject id is empty.
        return true;
    }

    private void createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39615")) {
            ipChange.ipc$dispatch("39615", new Object[]{this, inflater, container});
            return;
        }
        logI("---createView----------------------------------------------------------------------");
        // attachToRoot is false because the dialog, not the container, becomes the parent of the
        // returned view.
        this.content = inflater.inflate(R.layout.life_dlg_input, container, false);
    }

    private void registerKeyboardListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39802")) {
            ipChange.ipc$dispatch("39802", new Object[]{this});
            return;
        }
        logI("---registerKeyboardListener--------------------------------------------------------");
        // Needs both keyboardMonitor and content, which onCreateView sets before onStart calls
        // this.
        this.keyboardMonitor.addKeyboardListener(this.content, this.keyboardListener);
    }

    private void deregisterKeyboardListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39628")) {
            ipChange.ipc$dispatch("39628", new Object[]{this});
            return;
        }
        logI("---deregisterKeyboardListener------------------------------------------------------");
        // Uses the same content and listener that were registered, so the monitor can match and
        // remove them.
        this.keyboardMonitor.removeKeyboardListener(this.content, this.keyboardListener);
    }

    void getViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39635")) {
            ipChange.ipc$dispatch("39635", new Object[]{this});
            return;
        }
        logI("---getViews------------------------------------------------------------------------");
        this.input = (InputView) this.content.findViewById(R.id.input);
        // Passes whatever listener is set at this moment, which may be null if setSendListener was
        // not called earlier.
        this.input.setSendListener(this.listener);
    }

    void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39668")) {
            ipChange.ipc$dispatch("39668", new Object[]{this});
            return;
        }
        logI("---initViews-----------------------------------------------------------------------");
        // Focus on the input, together with the always-visible soft input mode, brings up the
        // keyboard as soon as the dialog shows.
        this.input.requestFocus();
    }

    void initListeners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39658")) {
            ipChange.ipc$dispatch("39658", new Object[]{this});
            return;
        }
        logI("---initListeners-------------------------------------------------------------------");
        this.input.setOnSendCallback(new InputView.OnSendCallback() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1870938864);
                ReportUtil.addClassCallTime(1970222381);
            }

            @Override
            public void on(String type, Bundle args) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39326")) {
                    ipChange.ipc$dispatch("39326", new Object[]{this, type, args});
                    return;
                }
                // After each send callback, whatever its type and args, a Runnable that dismisses
                // this dialog is handed to UiThreadUtils.run.
                UiThreadUtils.run(new Runnable() {

                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1619047555);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "39836")) {
                            ipChange.ipc$dispatch("39836", new Object[]{this});
                        } else {
                            InputDlg.this.dismiss();
                        }
                    }
                });
            }
        });
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39648")) {
            ipChange.ipc$dispatch("39648", new Object[]{this});
            return;
        }
        logI("---initData------------------------------------------------------------------------");
        // Copies the values read in parseArguments into the InputView; parentId and hint may be
        // null here.
        this.input.setSubjectId(this.subjectId);
        this.input.setParentId(this.parentId);
        this.input.setHint(this.hint);
    }

    /**
     * The message is passed only to the dispatch branch; apart from that, logE, logI and logV
     * produce no output.
     */
    private static void logE(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39679")) {
            ipChange.ipc$dispatch("39679", new Object[]{msg});
        }
    }

    private static void logI(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39686")) {
            ipChange.ipc$dispatch("39686", new Object[]{msg});
        }
    }

    private static void logV(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39694")) {
            ipChange.ipc$dispatch("39694", new Object[]{msg});
        }
    }
}
