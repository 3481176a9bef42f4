/*
 * Shows an AppCompat alert dialog built from settings that the nested Builder writes into the
 * fragment's argument Bundle, and onCreateDialog reads them back, so the settings survive when the
 * fragment is recreated. The Builder's fillArguments first chains to the parent builders, which
 * add the style, theme and extras entries, then adds only the keys that were actually set. A click
 * on any button is forwarded through sendResult as the result code, reaching either the target
 * fragment or the hosting activity.
 */
package com.taobao.taopai.business.ui.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.taopai.logging.Log;

import me.ele.R;

/**
 * 简易警告对话框。
 */
public class AlertDialogFragment extends ResponseDialogFragment implements DialogInterface.OnClickListener {
    private final static String TAG = "AlertDialog";

    /**
     * These argument keys are shared by Builder.fillArguments and onCreateDialog; a text entry may
     * hold either a String or an Integer resource id, so the reader checks the value's type rather
     * than relying on the key.
     */
    static final String KEY_TITLE = "title";
    static final String KEY_MESSAGE = "message";
    static final String KEY_POSITIVE = "positive";
    static final String KEY_NEUTRAL = "neutral";
    static final String KEY_NEGATIVE = "negative";
    static final String KEY_REQUEST_WINDOW_FEATURE = "request-window-feature";
    static final String KEY_CANCELED_ON_TOUCH_OUTSIDE = "canceled-on-touch-outside";

    public static class Builder extends FragmentBuilder<AlertDialogFragment> {
        /**
         * Resource ids use 0 to mean not set, so a zero id is never written to the arguments.
         */
        private int titleRes;
        private String messageString;
        private int messageRes;
        private int positiveRes;
        private int neutralRes;
        private int negativeRes;
        private String positiveString;
        private String neutralString;
        private String negativeString;
        /**
         * These two fields are boxed so that null means never set; only non-null values reach the
         * arguments, and otherwise the dialog keeps its own default.
         */
        private Integer requestWindowFeature;
        private Boolean canceledOnTouchOutside;

        public Builder setTitleRes(@StringRes int resid) {
            this.titleRes = resid;
            return this;
        }

        public Builder setMessageString(String message) {
            this.messageString = message;
            return this;
        }

        public Builder setMessage(@StringRes int resid) {
            this.messageRes = resid;
            return this;
        }

        public Builder setPositiveButton(@StringRes int resid) {
            this.positiveRes = resid;
            return this;
        }

        public Builder setNeutralButton(@StringRes int resid) {
            this.neutralRes = resid;
            return this;
        }

        public Builder setNegativeButton(@StringRes int resid) {
            this.negativeRes = resid;
            return this;
        }

        public Builder requestWindowFeature(int featureId) {
            this.requestWindowFeature = featureId;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        @Override
        protected AlertDialogFragment newFragment() {
            return new AlertDialogFragment();
        }

        @Override
        protected void fillArguments(Bundle args) {
            super.fillArguments(args);

            if (0 != titleRes) {
                args.putInt(KEY_TITLE, titleRes);
            }

            // A literal string wins over a resource id for the same entry: if both message setters
            // were called, only the string is stored under KEY_MESSAGE.
            if (null != messageString) {
                args.putString(KEY_MESSAGE, messageString);
            } else if (0 != messageRes) {
                args.putInt(KEY_MESSAGE, messageRes);
            }

            if (null != positiveString) {
                args.putString(KEY_POSITIVE, positiveString);
            } else if (0 != positiveRes) {
                args.putInt(KEY_POSITIVE, positiveRes);
            }

            if (null != neutralString) {
                args.putString(KEY_NEUTRAL, neutralString);
            } else if (0 != neutralRes) {
                args.putInt(KEY_NEUTRAL, neutralRes);
            }

            if (null != negativeString) {
                args.putString(KEY_NEGATIVE, negativeString);
            } else if (0 != negativeRes) {
                args.putInt(KEY_NEGATIVE, negativeRes);
            }

            if (null != requestWindowFeature) {
                args.putInt(KEY_REQUEST_WINDOW_FEATURE, requestWindowFeature);
            }

            if (null != canceledOnTouchOutside) {
                args.putBoolean(KEY_CANCELED_ON_TOUCH_OUTSIDE, canceledOnTouchOutside);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();

        // The alert builder always uses this light AppCompat alert theme, whatever style and theme
        // the parent builder stored for the fragment.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                R.style.Theme_AppCompat_Light_Dialog_Alert);

        // each entry may be a literal string or a string resource id

        {
            // A missing key gives null, which matches neither branch, so the title is simply left
            // unset; the same holds for each block below.
            Object object = arguments.get(KEY_TITLE);
            if (object instanceof String) {
                builder.setTitle((String) object);
            } else if (object instanceof Integer) {
                builder.setTitle((int) object);
            }
        }

        {
            Object object = arguments.get(KEY_MESSAGE);
            if (object instanceof String) {
                builder.setMessage((String) object);
            } else if (object instanceof Integer) {
                builder.setMessage((int) object);
            }
        }

        {
            Object object = arguments.get(KEY_POSITIVE);
            if (object instanceof String) {
                // This fragment is the listener for every button, so all clicks funnel into
                // onClick, which receives the button constant.
                builder.setPositiveButton((String) object, this);
            } else if (object instanceof Integer) {
                builder.setPositiveButton((int) object, this);
            }
        }

        {
            Object object = arguments.get(KEY_NEUTRAL);
            if (object instanceof String) {
                builder.setNeutralButton((String) object, this);
            } else if (object instanceof Integer) {
                builder.setNeutralButton((int) object, this);
            }
        }

        {
            Object object = arguments.get(KEY_NEGATIVE);
            if (object instanceof String) {
                builder.setNegativeButton((String) object, this);
            } else if (object instanceof Integer) {
                builder.setNegativeButton((int) object, this);
            }
        }

        // requestWindowFeature and setCanceledOnTouchOutside are Dialog methods, so they are
        // called on the created dialog before it is returned to be shown.
        AlertDialog dialog = builder.create();

        {
            Object object = arguments.get(KEY_REQUEST_WINDOW_FEATURE);
            if (object instanceof Integer) {
                dialog.requestWindowFeature((Integer) object);
            }
        }

        {
            Object object = arguments.get(KEY_CANCELED_ON_TOUCH_OUTSIDE);
            if (object instanceof Boolean) {
                dialog.setCanceledOnTouchOutside((Boolean) object);
            }
        }

        return dialog;
    }

    /**
     * Adding the fragment with commitAllowingStateLoss lets it be shown even after the host has
     * saved its state; in that case the dialog may not be restored if the host is recreated.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 直接将按钮事件转化为 activity result 吧。
     */
    @Override
    public void onClick(DialogInterface dialog, int button) {
        // Clicks that arrive while the fragment is not resumed are logged and dropped, so no
        // result is sent for them.
        if (!isResumed()) {
            Log.w(TAG, "fragment is not resumed, dropping the dialog event");
            return;
        }

        // The button constant becomes the result code, with no intent of its own. The positive
        // button is DialogInterface.BUTTON_POSITIVE, -1, which equals Activity.RESULT_OK; negative
        // is -2 and neutral is -3. sendResult then adds any builder extras.
        sendResult(button, null);
    }
}
