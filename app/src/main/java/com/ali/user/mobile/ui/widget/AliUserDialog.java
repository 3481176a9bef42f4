/*
 * Builds a modal dialog with an optional title, an optional message and up to two buttons, and can
 * enlarge text when the data provider's enableElder flag is on. Callers go through the static
 * Builder factory, chain setters, call build() and then shown(); the Builder copies its values
 * into the dialog's final fields. onCreate inflates the layout and calls initView, which binds
 * those fields to views and then passes the views to scaleTextSize. Every method first asks
 * AndroidInstantRuntime whether its id is supported, and if so hands the call to ipc$dispatch and
 * skips its own body.
 */
package com.ali.user.mobile.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.utils.ScreenUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class AliUserDialog extends Dialog {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * These values are fixed at construction and only read in initView, so changing a Builder
     * after build() does not affect an existing dialog.
     */
    private final String mTitle;
    private final String mMessage;
    private final String mPositiveText;
    private final String mNegativeText;
    private final PositiveClickListener positiveClickListener;
    private final NegativeClickListener negativeClickListener;

    public interface PositiveClickListener {
        void onClick(View view);
    }

    public interface NegativeClickListener {
        void onClick(View view);
    }

    /**
     * Private so instances come only from Builder.build(); any argument may be null, and initView
     * hides the matching view.
     */
    private AliUserDialog(Context context, String title, String message,
        String positiveText,
        String negativeText,
        PositiveClickListener positiveClickListener,
        NegativeClickListener negativeClickListener) {
        super(context, R.style.AliUserDialogTheme);
        mTitle = title;
        mMessage = message;
        mPositiveText = positiveText;
        mNegativeText = negativeText;
        this.positiveClickListener = positiveClickListener;
        this.negativeClickListener = negativeClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "125266")) {
            ipChange.ipc$dispatch("125266", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        // The content view must be set before initView, because its findViewById lookups need this
        // layout.
        this.setContentView(R.layout.aliuser_dialog_layout);
        // Touching outside does not close the dialog, so the user must press a button or use back.
        setCanceledOnTouchOutside(false);
        initView();
    }
    
    @Override
    public void onStart(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"125273")){
            change.ipc$dispatch("125273",new Object[]{this});
            return;
        }
        super.onStart();
        try{
            // Width is 73% of the screen, for example 1080 px * 0.73 = 788.4, which truncates to
            // 788 px; -2 is WRAP_CONTENT for the height. Any failure, such as a null window, is
            // ignored and the theme's size is kept.
            getWindow().setLayout((int)(getContext().getResources().getDisplayMetrics().widthPixels * 0.73), -2);
        }catch (Throwable e){}
    }

    /**
     * This is the only way to get a Builder, because the Builder constructor is private.
     */
    public static Builder Builder(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "125243")) {
            return (Builder)ipChange.ipc$dispatch("125243", new Object[]{context});
        }
        return new Builder(context);
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "125259")) {
            ipChange.ipc$dispatch("125259", new Object[]{this});
            return;
        }
        Button buttonConfirm = (Button)findViewById(R.id.aliuser_dialog_confirm);
        Button buttonCancel = (Button)findViewById(R.id.aliuser_dialog_cancel);
        TextView textViewTitle = (TextView)findViewById(R.id.aliuser_dialog_title);
        TextView textViewMessage = (TextView)findViewById(R.id.aliuser_dialog_message);
        View viewSplit = findViewById(R.id.aliuser_dialog_split);

        // TextUtils.isEmpty treats null and "" the same, so an unset title hides the title view.
        if (!TextUtils.isEmpty(mTitle)) {
            textViewTitle.setText(mTitle);
            textViewTitle.setVisibility(View.VISIBLE);
            try{
                // Fill plus a 0.7 px stroke thickens the glyphs to give a bold look without
                // changing the typeface.
                textViewTitle.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                textViewTitle.getPaint().setStrokeWidth(0.7f);
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }
        } else {
            textViewTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mMessage)) {
            textViewMessage.setText(mMessage);
            textViewMessage.setVisibility(View.VISIBLE);
        } else {
            textViewMessage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mPositiveText)) {
            buttonConfirm.setText(mPositiveText);
            buttonConfirm.setVisibility(View.VISIBLE);
        } else {
            buttonConfirm.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mNegativeText)) {
            buttonCancel.setText(mNegativeText);
            buttonCancel.setVisibility(View.VISIBLE);
        } else {
            buttonCancel.setVisibility(View.GONE);
        }
        // With a null listener no click handler is set, so the button still shows but does
        // nothing. Clicks only forward to the caller's listener, so any dismissing is left to that
        // listener.
        if(positiveClickListener != null ) {
            buttonConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "125199")) {
                        ipChange2.ipc$dispatch("125199", new Object[]{this, view});
                        return;
                    }
                    positiveClickListener.onClick(view);
                }
            });
        }

        if(negativeClickListener != null) {
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "125369")) {
                        ipChange2.ipc$dispatch("125369", new Object[]{this, view});
                        return;
                    }
                    negativeClickListener.onClick(view);
                }
            });
        }
        // The divider is shown only when both buttons have text; with one or no button it would
        // sit beside nothing.
        if (TextUtils.isEmpty(mPositiveText) || TextUtils.isEmpty(mNegativeText)) {
            viewSplit.setVisibility(View.GONE);
        } else {
            viewSplit.setVisibility(View.VISIBLE);
        }

        // Scaling runs after the text is set and reads each view's current size, so every time
        // this runs, sizes already scaled are enlarged again.
        scaleTextSize(buttonConfirm, buttonCancel, textViewTitle, textViewMessage);
    }

    /**
     * Shows the dialog and returns it, so build().shown() can be chained.
     */
    public AliUserDialog shown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "125281")) {
            return (AliUserDialog)ipChange.ipc$dispatch("125281", new Object[]{this});
        }
        this.show();
        return this;
    }
    
    public static class Builder{
        private static transient /* synthetic */ IpChange $ipChange;
        private String mTitle;
        private String mMessage;
        private String mPositiveText;
        private String mNegativeText;
        private PositiveClickListener mPositiveClickListener;
        private NegativeClickListener mOnNegativeClickListener;
        private Context mContext;

        private Builder(Context context) {
            mContext = context;
        }

        /**
         * Each setter overwrites any earlier value and returns this for chaining.
         */
        public Builder setTitle(String title) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "125344")) {
                return (Builder)ipChange.ipc$dispatch("125344", new Object[]{this, title});
            } 
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "125327")) {
                return (Builder)ipChange.ipc$dispatch("125327", new Object[]{this, message});
            }
            mMessage = message;
            return this;
        }

        /**
         * The button label and its listener are set together. Passing null text hides the button
         * even if a listener is given.
         */
        public Builder setOnPositiveClickListener(String positiveText, PositiveClickListener positiveClickListener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "125339")) {
                return (Builder)ipChange.ipc$dispatch("125339", new Object[]{this, positiveText, positiveClickListener});
            }
            mPositiveText = positiveText;
            mPositiveClickListener = positiveClickListener;
            return this;
        }

        public Builder setOnNegativeClickListener(String negativeText, NegativeClickListener negativeClickListener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "125334")) {
                return (Builder)ipChange.ipc$dispatch("125334", new Object[]{this, negativeText, negativeClickListener});
            }
            mNegativeText = negativeText;
            mOnNegativeClickListener = negativeClickListener;
            return this;
        }

        public AliUserDialog build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "125319")) {
                return (AliUserDialog)ipChange.ipc$dispatch("125319", new Object[]{this});
            }
            // Each call creates a new dialog from the Builder's current fields, so one Builder can
            // produce several dialogs.
            return new AliUserDialog(mContext, mTitle, mMessage, mPositiveText, mNegativeText, mPositiveClickListener, mOnNegativeClickListener);
        }
    }

    /**
     * Maps a dip size to a larger step only when elder mode is on; otherwise the size is returned
     * unchanged. The steps are below 12 to 15, 12 to 14 to 18, 15 to 17 to 21, 18 to 20 to 24, and
     * 21 or more to 30. For example, 13 gives 18 and 25 gives 30.
     */
    public static int getScaleSize(int size) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "125246")) {
            return ((Integer)ipChange.ipc$dispatch("125246", new Object[]{size})).intValue();
        }
        if (!DataProviderFactory.getDataProvider().enableElder()) {
            return size;
        }
        if (size < 12)
            return 15;
        if ((size >= 12) && (size < 15))
            return 18;
        if ((size >= 15) && (size < 18))
            return 21;
        if ((size >= 18) && (size < 21))
            return 24;
        return 30;
    }

    /**
     * Does nothing unless elder mode is on. Null entries in the varargs are skipped.
     */
    public static void scaleTextSize(TextView... views) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "125277")) {
            ipChange.ipc$dispatch("125277", new Object[]{views});
            return;
        }
        if (!DataProviderFactory.getDataProvider().enableElder()) {
            return;
        }
        for (TextView view : views) {
            if (view != null) {
                // getTextSize is in pixels, so it is converted to dip before the lookup, because
                // getScaleSize's thresholds are dip values.
                float textSize = view.getTextSize();
                int dipSize = ScreenUtil.pxTodip(DataProviderFactory.getApplicationContext(), textSize);
                int scaleSize = getScaleSize(dipSize);
                // The size is written back only when the step changed it. Unit 1 is
                // TypedValue.COMPLEX_UNIT_DIP, so for example a 14 dip label is set to 18 dip.
                if (scaleSize != dipSize) {
                    view.setTextSize(1, scaleSize);
                }
            }
        }
    }
}
