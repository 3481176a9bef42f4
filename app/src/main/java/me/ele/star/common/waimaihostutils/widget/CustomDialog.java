/*
 * Builds a dialog from a Bundle of options. The constructor puts a fixed layout into a plain
 * Dialog, looks up its title, content, info text and button views, then calls init, which fills
 * them from the Bundle keys that getDefaultParams lists. Order matters inside init: a custom
 * content layout is tried first, and when one is added it hides the info text and infoTextInit
 * returns early. Callers then attach click listeners and call show or dismiss; the wrapped Dialog
 * is available through getmDialog.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.star.homepage.R;

public class CustomDialog {

    /**
     * Body layout for every instance; the id fields below must name views inside it, because the
     * constructor casts each lookup to a fixed view type.
     */
    public static final int layoutId = R.layout.starcommon_wmui_dialog_custom;

    public static final int titleId = R.id.wmui_dialog_title;
    public static final int contentId = R.id.wmui_dialog_content;
    public static final int infoTextId = R.id.wmui_dialog_info_text;
    public static final int leftId = R.id.wmui_dialog_button_left;
    public static final int rightId = R.id.wmui_dialog_button_right;
    public static final int splitId = R.id.wmui_dialog_button_split;
    public static final int buttonContainerId = R.id.wmui_dialog_button_container;

    public static final int redColorId = R.color.starcommon_wmui_wmred;
    /**
     * Bundle key read in the constructor; a missing key counts as cancelable.
     */
    public static final String CANCELABLE = "cancelable";

    /**
     * Returns a new Bundle holding each key that init reads, set so the title, info text and both
     * buttons are hidden and the dialog stays cancelable; callers overwrite the keys they need.
     * infoText_char_sequence is left out, and getCharSequence returns null for a missing key, so
     * it counts as empty.
     */
    public static Bundle getDefaultParams() {
        // When InstantFixClassMap supplies a change object, the call is forwarded to it and the
        // body is skipped.
        IncrementalChange incrementalChange = InstantFixClassMap.get(14163, 70518);
        if (incrementalChange != null) {
            return (Bundle) incrementalChange._access$dispatch(70518, new Object[0]);
        }
        Bundle defaultParam = new Bundle();
        defaultParam.putString("title", null);
        defaultParam.putInt("contentLayout", 0);
        defaultParam.putString("infoText", null);
        defaultParam.putInt("infoTextSize", 0);
        defaultParam.putString("leftText", null);
        defaultParam.putString("rightText", null);
        defaultParam.putBoolean("leftRed", false);
        defaultParam.putBoolean("rightRed", false);
        defaultParam.putBoolean("leftBlue", false);
        defaultParam.putBoolean("rightBlue", false);

        defaultParam.putBoolean("cancelable", true);
        return defaultParam;
    }

    public SeekBar mProgressBar;
    public Context mContext;
    public Dialog mDialog;
    /**
     * Options read by the init steps. It must not be null, because the constructor calls
     * getBoolean on it directly.
     */
    public Bundle mParams;

    public TextView mVdialogTitle;
    public LinearLayout mVdialogContent;
    public TextView mVdialogInfoText;
    /**
     * Inflated custom body, or null when contentLayout is 0; getContentView returns it.
     */
    public View mVcontentView = null;
    public TextView mVdialogButtonLeft;
    public TextView mVdialogButtonRight;
    public View mVdialogButtonSplit;
    public LinearLayout mVdialogButtonContainer;

    /**
     * context is used to build the Dialog before init's null check runs, so a null context fails
     * here and not in init.
     */
    public CustomDialog(Context context, Bundle params) {
        InstantFixClassMap.get(14163, 70519);
        this.mContext = context;
        this.mParams = params;

        this.mDialog = new Dialog(this.mContext);
        // The window background becomes the transparent color resource, so the layout's own
        // background is all that shows.
        this.mDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(this.mContext.getResources().getColor(R.color.starcommon_wmui_transparent)));
        // requestWindowFeature has to come before setContentView, because Android throws when a
        // feature is requested after content has been added.
        this.mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mDialog.setContentView(layoutId);
        this.mDialog.setCancelable(params.getBoolean(CANCELABLE, true));

        // The lookups run after setContentView, because findViewById searches only the content
        // that is already set.
        this.mVdialogTitle = (TextView) this.mDialog.findViewById(titleId);
        this.mVdialogContent = (LinearLayout) this.mDialog.findViewById(contentId);
        this.mVdialogInfoText = (TextView) this.mDialog.findViewById(infoTextId);
        this.mVdialogButtonLeft = (TextView) this.mDialog.findViewById(leftId);
        this.mVdialogButtonRight = (TextView) this.mDialog.findViewById(rightId);
        this.mVdialogButtonSplit = this.mDialog.findViewById(splitId);
        this.mVdialogButtonContainer = (LinearLayout) this.mDialog.findViewById(buttonContainerId);

        setWindowAnimations(R.style.wmui_dialog_animation);

        // init runs last, after every view field has been assigned.
        init();
    }

    /**
     * A null or empty title hides the title view; otherwise it is shown with that text.
     */
    private void titleInit() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14163, 70520);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70520, this);
            return;
        }
        String title = this.mParams.getString("title");
        if (TextUtils.isEmpty(title)) {
            this.mVdialogTitle.setVisibility(View.GONE);
        } else {
            this.mVdialogTitle.setVisibility(View.VISIBLE);
            this.mVdialogTitle.setText(title);
        }
    }

    /**
     * Reads a layout resource id from contentLayout; 0, which is also what getInt returns for a
     * missing key, means none. Returns true after inflating it into the content container and
     * hiding the info text, which tells infoTextInit to skip.
     */
    private boolean contentLayoutInit() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14163, 70521);
        if (incrementalChange != null) {
            return ((Boolean) incrementalChange._access$dispatch(70521, new Object[] { this })).booleanValue();
        }
        int contentId = this.mParams.getInt("contentLayout");
        if (contentId == 0) {
            return false;
        }
        // With no parent, the root's layout attributes are not applied; addView then gives it the
        // container's default params.
        this.mVcontentView = View.inflate(this.mContext, contentId, null);
        this.mVdialogInfoText.setVisibility(View.GONE);
        this.mVdialogContent.addView(this.mVcontentView);

        return true;
    }

    /**
     * A plain String under infoText wins. Otherwise infoText_char_sequence is used, so styled text
     * can be passed; if both are empty, the whole content container is hidden. For example,
     * infoText null and a Spannable under infoText_char_sequence shows the Spannable.
     */
    private void infoTextInit(boolean hasContentLayout) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14163, 70522);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70522, this, new Boolean(hasContentLayout));
            return;
        }
        if (hasContentLayout) {
            return;
        }
        String infoText = this.mParams.getString("infoText");
        if (TextUtils.isEmpty(infoText)) {
            CharSequence sequenceInfoText = this.mParams.getCharSequence("infoText_char_sequence");
            if (TextUtils.isEmpty(sequenceInfoText)) {
                this.mVdialogContent.setVisibility(View.GONE);
            } else {
                this.mVdialogContent.setVisibility(View.VISIBLE);
                this.mVdialogInfoText.setText(sequenceInfoText);
                int infoTextSize = this.mParams.getInt("infoTextSize");
                if (infoTextSize != 0) {
                    // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so infoTextSize 14 means 14sp; 0 keeps
                    // the size from the layout.
                    this.mVdialogInfoText.setTextSize(2, infoTextSize);
                }
            }
        } else {
            this.mVdialogContent.setVisibility(View.VISIBLE);
            this.mVdialogInfoText.setText(infoText);
            int infoTextSize = this.mParams.getInt("infoTextSize");
            if (infoTextSize != 0) {
                this.mVdialogInfoText.setTextSize(2, infoTextSize);
            }
        }
    }

    /**
     * Each button whose text is non-empty gets that text. Red wins when both color flags are set,
     * and with neither flag the layout's color stays.
     */
    private void buttonsInit() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14163, 70523);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70523, this);
            return;
        }
        String leftText = this.mParams.getString("leftText");
        String rightText = this.mParams.getString("rightText");

        boolean isLeftEmpty = TextUtils.isEmpty(leftText);
        boolean isRightEmpty = TextUtils.isEmpty(rightText);

        if (!isLeftEmpty) {
            this.mVdialogButtonLeft.setText(leftText);
            if (this.mParams.getBoolean("leftRed")) {
                this.mVdialogButtonLeft.setTextColor(this.mContext.getResources().getColor(redColorId));
            } else { if (this.mParams.getBoolean("leftBlue")) {
                this.mVdialogButtonLeft.setTextColor(Color.parseColor("#007AFF"));
            } }
        }
        if (!isRightEmpty) {
            this.mVdialogButtonRight.setText(rightText);
            if (this.mParams.getBoolean("rightRed")) {
                this.mVdialogButtonRight.setTextColor(this.mContext.getResources().getColor(redColorId));
            } else { if (this.mParams.getBoolean("rightBlue")) {
                this.mVdialogButtonRight.setTextColor(Color.parseColor("#007AFF"));
            } }
        }

        // The four checks below reduce to this: both texts present shows both buttons and the
        // divider; one present hides the other button and the divider; none hides the whole button
        // row. For example, leftText OK with rightText null leaves only the left button.
        if ((isLeftEmpty) || (isRightEmpty)) {
            this.mVdialogButtonSplit.setVisibility(8);
        }

        if ((isLeftEmpty) && (isRightEmpty)) {
            this.mVdialogButtonContainer.setVisibility(8);
        }
        if ((!isLeftEmpty) && (isRightEmpty)) {
            this.mVdialogButtonRight.setVisibility(8);
        }
        if ((isLeftEmpty) && (!isRightEmpty)) {
            this.mVdialogButtonLeft.setVisibility(8);
        }
    }

    /**
     * Binds only the left button, passing null for the right.
     */
    public void attach(View.OnClickListener onClickListener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14163, 70524);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70524, this, onClickListener);
        } else {
            attach(onClickListener, null);
        }
    }

    /**
     * A null listener leaves that button's current listener in place and does not clear it.
     * Listeners are set as given, so a click does not close the dialog unless the listener calls
     * dismiss.
     */
    public void attach(View.OnClickListener leftOnClickListener, View.OnClickListener rightOnClickListener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14163, 70525);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70525, this, leftOnClickListener, rightOnClickListener);
            return;
        }
        if (leftOnClickListener != null) {
            this.mVdialogButtonLeft.setOnClickListener(leftOnClickListener);
        }
        if (rightOnClickListener != null) {
            this.mVdialogButtonRight.setOnClickListener(rightOnClickListener);
        }
    }

    public View getContentView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14163, 70526);
        return incrementalChange != null ? (View) incrementalChange._access$dispatch(70526, new Object[] { this })
                : this.mVcontentView;
    }

    public void show() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14163, 70527);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70527, this);
        } else {
            this.mDialog.show();
        }
    }

    /**
     * An IllegalArgumentException from Dialog.dismiss is caught and printed, so it never reaches
     * the caller.
     */
    public void dismiss() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14163, 70528);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70528, this);
        } else {
            if (this.mDialog != null) {
                try {
                    this.mDialog.dismiss();
                } catch (IllegalArgumentException ie) {
                    ie.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns early on a null context. The result of contentLayoutInit is passed straight into
     * infoTextInit, so a custom layout suppresses the info text.
     */
    private void init() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14163, 70529);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70529, this);
            return;
        }
        if (this.mContext == null) {
            return;
        }
        titleInit();
        infoTextInit(contentLayoutInit());
        buttonsInit();
    }

    /**
     * The constructor applies wmui_dialog_animation through this method; a later call replaces it.
     */
    public void setWindowAnimations(int resId) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14163, 70530);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70530, this, new Integer(resId));
        } else {
            this.mDialog.getWindow().setWindowAnimations(resId);
        }
    }

    public TextView getmVdialogInfoText() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14163, 70531);
        return incrementalChange != null ? (TextView) incrementalChange._access$dispatch(70531, new Object[] { this })
                : this.mVdialogInfoText;
    }

    /**
     * Called after construction, this overrides what the Bundle gave at build time; setCancelabe
     * below does the same for the cancelable flag.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14163, 70532);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70532, this, new Boolean(canceledOnTouchOutside));
        } else if (this.mDialog != null) {
            this.mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    public void setCancelabe(boolean cancelabe) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14163, 70533);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70533, this, new Boolean(cancelabe));
        } else if (this.mDialog != null) {
            this.mDialog.setCancelable(cancelabe);
        }
    }

    public Dialog getmDialog() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14163, 70534);
        return incrementalChange != null ? (Dialog) incrementalChange._access$dispatch(70534, new Object[] { this })
                : this.mDialog;
    }

    /**
     * Only swaps the field. init has already run, so the view inside the dialog is not changed;
     * getmVdialogInfoText returns the new view from then on.
     */
    public void setmVdialogInfoText(TextView mVdialogInfoText) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14163, 70535);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70535, this, mVdialogInfoText);
        } else {
            this.mVdialogInfoText = mVdialogInfoText;
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14163, 70536);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70536, this, onDismissListener);
        } else if (this.mDialog != null) {
            this.mDialog.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * Reports false when there is no Dialog instead of throwing.
     */
    public boolean isShowing() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14163, 70537);
        return incrementalChange != null ? ((Boolean) incrementalChange._access$dispatch(70537, new Object[] { this }))
                .booleanValue() : this.mDialog != null ? this.mDialog.isShowing() : false;
    }
}
