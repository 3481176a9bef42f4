/*
 * An editable text field that keeps the input method's enter action available and notifies an
 * optional listener before key events reach the input method. The listener is stored by the setter
 * and read during pre-IME dispatch, so a new listener applies from the next key event on.
 */
package me.ele.booking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.LiveEditText;
import me.ele.performance.core.AppMethodBeat;

public class NotesEditText extends LiveEditText {
    private static transient IpChange $ipChange;

    static {
        AppMethodBeat.i(31120);
        ReportUtil.addClassCallTime(2041022699);
        AppMethodBeat.o(31120);
    }

    @Override
    public android.view.inputmethod.InputConnection onCreateInputConnection(android.view.inputmethod.EditorInfo outAttrs) {
        // Every method opens and closes with AppMethodBeat calls using one id, and each early
        // return also closes it so the pair stays balanced.
        AppMethodBeat.i(31117);
        IpChange change = $ipChange;
        // If the runtime has a replacement registered under this id, the call is forwarded with
        // the receiver and arguments, and its result is returned instead of running the body.
        if (AndroidInstantRuntime.support(change, "21759")) {
            InputConnection result = (InputConnection) change.ipc$dispatch("21759", new Object[]{this, outAttrs});
            AppMethodBeat.o(31117);
            return result;
        }
        // The flag is cleared after the parent call, so it overrides whatever the parent wrote
        // into outAttrs.
        final android.view.inputmethod.InputConnection connection = super.onCreateInputConnection(outAttrs);
        // 去掉 IME_FLAG_NO_ENTER_ACTION，让输入法显示回车动作
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        AppMethodBeat.o(31117);
        return connection;
    }

    public NotesEditText(Context context) {
        // Passing null attributes means the view is built with no XML attributes.
        this(context, null);
    }

    public NotesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnBackActionListener backActionListener;

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        AppMethodBeat.i(31118);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21748")) {
            boolean result = (Boolean) change.ipc$dispatch("21748", new Object[]{this, event});
            AppMethodBeat.o(31118);
            return result;
        }
        // This fires for every pre-IME key event, whatever the key code or action. It runs before
        // the parent, and cannot mark the event handled, because the parent's result is returned
        // unchanged.
        if (backActionListener != null) {
            backActionListener.onBackAction();
        }
        boolean handled = super.dispatchKeyEventPreIme(event);
        AppMethodBeat.o(31118);
        return handled;
    }

    public void setOnBackActionListener(OnBackActionListener backActionListener) {
        AppMethodBeat.i(31119);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21765")) {
            change.ipc$dispatch("21765", new Object[]{this, backActionListener});
            AppMethodBeat.o(31119);
            return;
        }
        // Passing null turns notification off.
        this.backActionListener = backActionListener;
        AppMethodBeat.o(31119);
    }

    public interface OnBackActionListener {
        void onBackAction();
    }
}
