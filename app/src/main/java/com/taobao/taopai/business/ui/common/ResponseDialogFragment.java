/*
 * Dialog fragment that takes its style and theme from arguments written by its Builder and reports
 * an outcome back to whoever requested it. sendResult copies the builder's extras into the result
 * intent, then delivers it to the target fragment if one was set; otherwise it goes to the hosting
 * activity with the request code kept in the arguments. The activity must implement
 * OnActivityResult, or the cast fails.
 */
package com.taobao.taopai.business.ui.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class ResponseDialogFragment extends DialogFragment {
    protected static final String KEY_DIALOG_STYLE = "dialog-style";
    protected static final String KEY_DIALOG_THEME = "dialog-theme";

    public abstract static class Builder<T extends ResponseDialogFragment> extends FragmentBuilder<T> {
        private int style = STYLE_NORMAL;
        private @StyleRes
        int theme = 0;

        /**
         * Select a normal, main implementation of the Dialog look: STYLE_NORMAL,
         * STYLE_NO_TITLE, STYLE_NO_FRAME, or STYLE_NO_INPUT.
         *
         * @param style  one of STYLE_NORMAL, STYLE_NO_TITLE, STYLE_NO_FRAME,
         *               STYLE_NO_INPUT
         * @param themeResid A custom theme to apply to this fragment's dialog.  If
         *                   0, the default dialog theme for this context is used.
         */
        public Builder<T> setStyle(int style, @StyleRes int themeResid) {
            this.style = style;
            this.theme = themeResid;

            return this;
        }

        @Override
        protected void fillArguments(Bundle args) {
            super.fillArguments(args);

            // Both entries are always written; the defaults are STYLE_NORMAL and theme 0.
            args.putInt(KEY_DIALOG_STYLE, style);
            args.putInt(KEY_DIALOG_THEME, theme);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments(); // avoid NPE
        if (null != arguments) {
            int style = arguments.getInt(KEY_DIALOG_STYLE, STYLE_NORMAL);
            int theme = arguments.getInt(KEY_DIALOG_THEME, 0);
            // The style is applied only together with a nonzero theme, so a style given with theme
            // 0 leaves the fragment at its default STYLE_NORMAL look.
            if (0 != theme) {
                setStyle(style, theme);
            }
        }
    }

    protected void sendResult(int resultCode, Intent intent) {
        // This requires arguments to be set, as the builder's get does. Extras from putExtra are
        // copied into the intent, and one is created when the caller passed null, so the receiver
        // finds them whether or not the dialog supplied data.
        Bundle extras = getArguments().getBundle(FragmentBuilder.KEY_EXTRAS);
        if (null != extras) {
            if (null == intent) {
                intent = new Intent();
            }
            intent.putExtras(extras);
        }

        // A target fragment takes precedence; the activity receives the result only when no target
        // is set.
        if (!sendResultToFragment(resultCode, intent)) {
            sendResultToActivity(resultCode, intent);
        }
    }

    private boolean sendResultToFragment(int resultCode, Intent intent) {
        Fragment targetFragment = getTargetFragment();
        if (null != targetFragment) {
            targetFragment.onActivityResult(getTargetRequestCode(), resultCode, intent);
            return true;
        }

        return false;
    }

    private void sendResultToActivity(int resultCode, Intent intent) {
        // This reads 0 if no request code was stored in the arguments.
        int requestCode = getArguments().getInt(FragmentBuilder.KEY_REQUEST_CODE);

        OnActivityResult receiver = (OnActivityResult) getActivity();
        receiver.onActivityResult(requestCode, resultCode, intent);
    }
}
