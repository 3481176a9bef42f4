/*
 * A DialogFragment that tells the user no payment password is set yet and offers a close button
 * and a go button. showDialog adds it to an activity under a numbered tag. In onCreateView it
 * removes the title and the action bar, inflates the layout and wires the buttons, and in onStart
 * it sizes the window to the bottom 56% of the screen. Each way of closing records a DismissCause,
 * and a caller reads it back through getDismissCause from the listener passed to
 * setDismissListener, which fires on both dismiss and cancel.
 */
package me.ele.epay.impl.ui.dialog;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.component.errorview.EleErrorView;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.wm.utils.WmLogger;

public final class SetPasswordGuideDlg extends DialogFragment {

    /**
     * When this hook is set and AndroidInstantRuntime.support accepts a method's key, that method
     * forwards its arguments to ipc$dispatch and skips its own body. Every method in the class
     * opens with this guard.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "SetPasswordGuideDlg";

    private static final boolean DEBUG = true;

    /**
     * This is a single logger shared by all instances. logInfo writes to it at info level and
     * logError at warn level.
     */
    private static final LoggerFactory2.Logger2 logger = EPayLogger.createModule(TAG, DEBUG);

    /**
     * This static counter is shared across instances and never reset, so each showDialog call gets
     * a distinct tag suffix: 0, 1, 2 and so on.
     */
    private static int showCount = 0;

    @Nullable
    private ImageView closeView;

    @Nullable
    private EleErrorView errorView;

    @Nullable
    private Button goButton;

    @Nullable
    private View rootView;

    public static SetPasswordGuideDlg newInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32912")) {
            return (SetPasswordGuideDlg) change.ipc$dispatch("32912", new Object[0]);
        }
        logSection("---[newInstance]-----------------------------------------------------------------------");
        final SetPasswordGuideDlg dlg = new SetPasswordGuideDlg();
        // Empty arguments are attached, so the fragment is created with a non-null arguments
        // bundle.
        dlg.setArguments(new Bundle());
        return dlg;
    }

    /**
     * Returns the fragment tag used for the show, or null when the activity is finishing or
     * destroyed, in which case nothing is shown.
     */
    public String showDialog(@NonNull final Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32976")) {
            return (String) change.ipc$dispatch("32976", new Object[]{this, activity});
        }
        logSection("---[show]------------------------------------------------------------------------------");
        logInfo("---[show]---activity---" + activity);

        // This check runs before showCount is incremented, so a rejected call does not use up a
        // tag number.
        if (activity.isFinishing() || activity.isDestroyed()) {
            logError("---[show]--activity-is-not-available---");
            return null;
        }

        // For example, the third accepted call yields "SetPasswordGuideDlg.2".
        String tag = TAG + "." + (showCount++);

        // An exception from show is printed and logged through WmLogger instead of being thrown to
        // the caller, and the tag is still returned.
        try {
            this.show(activity.getFragmentManager(), tag);
        } catch (Exception e) {
            e.printStackTrace();
            WmLogger.log(TAG, "e=" + e.toString());
        }

        return tag;
    }

    /**
     * The cause is stored before super.dismiss, so onDismiss and the listener it calls already see
     * the new value when getDismissCause is read.
     */
    public void dismissWithCause(@NonNull final DismissCause cause) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32800")) {
            change.ipc$dispatch("32800", new Object[]{this, cause});
            return;
        }
        logSection("---[dismiss]---------------------------------------------------------------------------");
        logInfo("---[dismiss]---cause---" + cause);

        this.dismissCause = cause;
        super.dismiss();
    }

    /**
     * The listener set here is called from both onDismiss and onCancel, and null removes it.
     */
    public void setDismissListener(@Nullable final DialogInterface.OnDismissListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32972")) {
            change.ipc$dispatch("32972", new Object[]{this, listener});
            return;
        }
        this.dismissListener = listener;
    }

    @Nullable
    private DialogInterface.OnDismissListener dismissListener;

    @NonNull
    public DismissCause getDismissCause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32813")) {
            return (DismissCause) change.ipc$dispatch("32813", new Object[]{this});
        }
        return dismissCause;
    }

    /**
     * This defaults to USER_CANCEL, and only dismissWithCause changes it. A back-key press or
     * outside tap therefore leaves USER_CANCEL in place.
     */
    @NonNull
    private DismissCause dismissCause = DismissCause.USER_CANCEL;

    @Override
    public void onDismiss(final DialogInterface di) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32949")) {
            change.ipc$dispatch("32949", new Object[]{this, di});
            return;
        }
        // The framework's dismiss handling runs first, then the log, then the caller's listener.
        super.onDismiss(di);
        logSection("---[onDismiss]-------------------------------------------------------------------------");
        logInfo("---[onDismiss]---cause---" + dismissCause);

        if (dismissListener != null) {
            dismissListener.onDismiss(di);
        }
    }

    @Override
    public void onCancel(final DialogInterface di) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32916")) {
            change.ipc$dispatch("32916", new Object[]{this, di});
            return;
        }
        super.onCancel(di);
        logSection("---[onCancel]--------------------------------------------------------------------------");
        logInfo("---[onCancel]---cause---" + dismissCause);

        // A cancel is passed to the listener's onDismiss, just as a dismiss is. The cause read at
        // that point is whatever dismissCause holds, by default USER_CANCEL.
        if (dismissListener != null) {
            dismissListener.onDismiss(di);
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32929")) {
            change.ipc$dispatch("32929", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        logSection("---[onCreate]--------------------------------------------------------------------------");
        // This applies a titleless style with the platform dialog theme to the dialog that the
        // fragment builds.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32956")) {
            change.ipc$dispatch("32956", new Object[]{this});
            return;
        }
        super.onStart();
        logSection("---[onStart]---------------------------------------------------------------------------");
        // Window sizing is done here, after super.onStart, because the dialog and its window exist
        // by then. Attributes set earlier could be reset when the window is laid out.
        applyWindowLayout();
    }

    /**
     * Builds the content view. The title and action bar are removed first, and then the views are
     * inflated, bound and initialised, in that order, since initViews uses the fields bindViews
     * fills.
     */
    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup group, @Nullable final Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32940")) {
            return (View) change.ipc$dispatch("32940", new Object[]{this, inflater, group, bundle});
        }
        logSection("---[onCreateView]----------------------------------------------------------------------");

        // This runs before the view is returned, because a window feature has to be requested
        // before content is added to the window. If the fragment has no dialog yet, the call only
        // logs and returns.
        requestNoTitle();
        hideActionBar();

        // rootView must be set here before bindViews, because bindViews looks up every child
        // through it.
        rootView = createView(inflater, group);
        bindViews();
        initViews();

        return rootView;
    }

    private void requestNoTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32961")) {
            change.ipc$dispatch("32961", new Object[]{this});
            return;
        }
        logSection("---[requestNoTitle]--------------------------------------------------------------------");

        final Window window = getDialogWindow();

        if (window == null) {
            logError("---[requestNoTitle]---window-is-null---");
            return;
        }

        // This requests a title-less window for the dialog, so no title bar takes space above the
        // inflated layout.
        window.requestFeature(Window.FEATURE_NO_TITLE);
    }

    private void hideActionBar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32857")) {
            change.ipc$dispatch("32857", new Object[]{this});
            return;
        }
        logSection("---[hideActionBar]---------------------------------------------------------------------");

        final Dialog dlg = getDialog();

        if (dlg == null) {
            logError("---[hideActionBar]---dlg-is-null---");
            return;
        }

        // The action bar may be absent; in that case the method only logs.
        final ActionBar actionBar = dlg.getActionBar();

        if (actionBar == null) {
            logError("---[hideActionBar]---actionBar-is-null---");
            return;
        }

        actionBar.hide();
    }

    private void applyWindowLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32965")) {
            change.ipc$dispatch("32965", new Object[]{this});
            return;
        }
        logSection("---[setLayoutParams]-------------------------------------------------------------------");

        final Window window = getDialogWindow();

        if (window == null) {
            logError("---[setLayoutParams]---window-is-null---");
            return;
        }

        // If there is no activity or window manager, the layout is left as the theme sets it, and
        // only a warning is logged.
        final Display display = getDisplay();

        if (display == null) {
            logError("---[setLayoutParams]---display-is-null---");
            return;
        }

        final Point size = new Point();
        display.getSize(size);

        // The height is a rounded 56% of the display height. For example, a display height of 2000
        // px gives Math.round(1120.0) = 1120 px.
        final int height = Math.round(size.y * 0.56f);

        // A colour of 0 is fully transparent, so only the inflated layout's own background is
        // visible inside the window.
        window.setBackgroundDrawable(new ColorDrawable(0));

        final WindowManager.LayoutParams attrs = window.getAttributes();
        // With this dim amount, gravity BOTTOM and MATCH_PARENT width, the dialog spans the full
        // width, sits at the bottom edge and dims the content behind it.
        attrs.dimAmount = 0.618f;
        attrs.gravity = Gravity.BOTTOM;
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = height;
        window.setAttributes(attrs);
    }

    private static View createView(final LayoutInflater inflater, @Nullable final ViewGroup group) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32791")) {
            return (View) change.ipc$dispatch("32791", new Object[]{inflater, group});
        }
        logSection("---[createView]------------------------------------------------------------------------");

        // The layout is inflated without attaching it to the group, because the fragment attaches
        // the returned view itself.
        return inflater.inflate(R.layout.dlg_set_password_guide, group, false);
    }

    private void bindViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32827")) {
            change.ipc$dispatch("32827", new Object[]{this});
            return;
        }
        logSection("---[getViews]--------------------------------------------------------------------------");

        closeView = (ImageView) rootView.findViewById(R.id.close);
        errorView = (EleErrorView) rootView.findViewById(R.id.error);
        goButton = (Button) rootView.findViewById(R.id.go);
    }

    private void initViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32885")) {
            change.ipc$dispatch("32885", new Object[]{this});
            return;
        }
        logSection("---[initViews]-------------------------------------------------------------------------");

        // The order follows the layout: close button, then error view, then go button. Each init
        // method reads a field that bindViews has set.
        initCloseButton();
        initErrorView();
        initGoButton();
    }

    private void initCloseButton() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32866")) {
            change.ipc$dispatch("32866", new Object[]{this});
            return;
        }
        logSection("---[initClose]-------------------------------------------------------------------------");

        // A tap on close dismisses the dialog with the CLOSE_BUTTON cause.
        closeView.setOnClickListener(view -> onCloseClick(view));
    }

    private void onCloseClick(final View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32892")) {
            change.ipc$dispatch("32892", new Object[]{this, view});
            return;
        }
        dismissWithCause(DismissCause.CLOSE_BUTTON);
    }

    private void initErrorView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32872")) {
            change.ipc$dispatch("32872", new Object[]{this});
            return;
        }
        logSection("---[initError]-------------------------------------------------------------------------");

        // The error view is reused as a static message. Its positive button is disabled, a fixed
        // prompt is set as the title, and the subtitle is cleared.
        errorView.setErrorType(0);
        errorView.setPositiveButtonEnable(false);
        errorView.setErrorTitle("还没有设置支付密码，快去设置吧");
        errorView.setErrorSubtitle("");
    }

    private void initGoButton() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32879")) {
            change.ipc$dispatch("32879", new Object[]{this});
            return;
        }
        logSection("---[initGo]----------------------------------------------------------------------------");

        goButton.setOnClickListener(view -> onGoClick(view));
    }

    private void onGoClick(final View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32899")) {
            change.ipc$dispatch("32899", new Object[]{this, view});
            return;
        }
        // A tap on go records GO_PASSWORD_PAGE and dismisses. Any follow-up is left to the dismiss
        // listener, which can read the cause.
        dismissWithCause(DismissCause.GO_PASSWORD_PAGE);
    }

    @Nullable
    private Window getDialogWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32841")) {
            return (Window) change.ipc$dispatch("32841", new Object[]{this});
        }
        // Returns null before the fragment has created its dialog. Callers check for this case and
        // log it.
        final Dialog dlg = getDialog();

        if (dlg == null) {
            return null;
        }

        return dlg.getWindow();
    }

    @Nullable
    private Display getDisplay() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32823")) {
            return (Display) change.ipc$dispatch("32823", new Object[]{this});
        }
        logSection("---[getDisplay]------------------------------------------------------------------------");

        // Returns null when the fragment is not attached to an activity.
        final Activity activity = getActivity();

        if (activity == null) {
            logError("---[getDisplay]---activity-is-null---");
            return null;
        }

        final WindowManager wm = activity.getWindowManager();

        if (wm == null) {
            logError("---[getDisplay]---wm-is-null---");
            return null;
        }

        return wm.getDefaultDisplay();
    }

    private static void logSection(@NonNull final String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32807")) {
            change.ipc$dispatch("32807", new Object[]{message});
            return;
        }
        // A blank info line is written before the message, so each lifecycle section stands apart
        // in the log.
        logInfo("");
        logInfo(message);
    }

    private static void logInfo(@NonNull final String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32902")) {
            change.ipc$dispatch("32902", new Object[]{message});
            return;
        }
        logger.info(message);
    }

    private static void logError(@NonNull final String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32908")) {
            change.ipc$dispatch("32908", new Object[]{message});
            return;
        }
        logger.warn(message);
    }

    /**
     * Records why the dialog closed. Each constant carries a stable string value, which matches
     * its name, and a human-readable description.
     */
    public enum DismissCause {

        USER_CANCEL("USER_CANCEL", "用户取消"), CLOSE_BUTTON("CLOSE_BUTTON", "关闭按钮"), GO_PASSWORD_PAGE("GO_PASSWORD_PAGE", "密码键入");

        @NonNull
        public final String value;

        @NonNull
        public final String description;

        DismissCause(@NonNull String value, @NonNull String description) {
            this.value = value;
            this.description = description;
        }

        /**
         * For example, CLOSE_BUTTON prints as "{value: CLOSE_BUTTON, description: 关闭按钮}".
         */
        @Override
        public String toString() {
            return "{value: " + value + ", description: " + description + "}";
        }

        /**
         * Looks up a cause by its value string. For example, "GO_PASSWORD_PAGE" returns
         * GO_PASSWORD_PAGE, while null or an unknown string falls through the loop and returns
         * null.
         */
        @Nullable
        public static DismissCause from(@Nullable final String value) {
            for (final DismissCause cause : values()) {
                // Calling equals on the constant's non-null value makes a null argument simply not
                // match, instead of throwing.
                if (cause.value.equals(value)) {
                    return cause;
                }
            }
            return null;
        }
    }
}
