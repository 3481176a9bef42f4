/*
 * Collects dialog text, buttons, image, key listener and cancelability in public fields through
 * chained setters. create then inflates a fixed layout and shows or hides each part depending on
 * whether its field is set. Setters called after create do not affect that dialog. Each button
 * click calls its listener and then dismisses the dialog. show wraps create and shows the result.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import me.ele.star.homepage.R;

public class ImageDialogBuilder {
    public Context mContext;
    /**
     * Empty strings are the defaults, so any part whose setter is never called stays hidden in
     * create.
     */
    public String mPositiveButtonText = "";
    public DialogInterface.OnClickListener mPositiveButtonListener;
    public DialogInterface.OnClickListener mNegativeButtonListener;
    public String mMessage = "";
    public String mContent = "";
    public boolean mCancelable = true;
    public Drawable mImgDrawable;
    public String mNegativeButtonText = "";
    /**
     * Set only by setRadius; it swaps both button backgrounds in create.
     */
    public boolean isChangeRadius;
    public DialogInterface.OnKeyListener mOnKeyListener;

    public ImageDialogBuilder(Context context) {
        mContext = context;
    }

    public ImageDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        // The string resource is resolved at once with mContext, not when the dialog is built.
        mPositiveButtonText = mContext.getString(resId);
        mPositiveButtonListener = listener;
        return this;
    }

    public ImageDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        mPositiveButtonText = text;
        mPositiveButtonListener = listener;
        return this;
    }

    public ImageDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        mNegativeButtonText = text;
        mNegativeButtonListener = listener;
        return this;
    }

    public ImageDialogBuilder setRadius() {
        isChangeRadius = true;
        return this;
    }

    public ImageDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        mOnKeyListener = listener;
        return this;
    }

    public ImageDialogBuilder setImgDrawable(Drawable d) {
        mImgDrawable = d;
        return this;
    }

    public ImageDialogBuilder setMessage(int resId) {
        mMessage = mContext.getString(resId);
        return this;
    }

    public ImageDialogBuilder setMessage(String msg) {
        mMessage = msg;
        return this;
    }

    public ImageDialogBuilder setContent(int resId) {
        mContent = mContext.getString(resId);
        return this;
    }

    public ImageDialogBuilder setContent(String content) {
        mContent = content;
        return this;
    }

    public ImageDialogBuilder setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public Dialog create() {

        final Dialog dialog = new Dialog(mContext, R.style.ImageDialog);
        dialog.setContentView(R.layout.starcommon_global_image_dialog);
        // Window size is set after setContentView so the dialog spans the screen width and wraps
        // its height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                     ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView messageView = (TextView) dialog.findViewById(R.id.image_dialog_text);
        TextView contentView = (TextView) dialog.findViewById(R.id.image_dialog_content_text);

        // A null or empty message hides the message view.
        if (mMessage != null && !"".equals(mMessage)) {
            messageView.setText(mMessage);
        } else {
            messageView.setVisibility(View.GONE);
        }

        if (mContent != null && !"".equals(mContent)) {
            // When content text is present, the message is aligned left and centered vertically
            // above it.
            messageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            contentView.setText(mContent);
        } else {
            contentView.setVisibility(View.GONE);
        }

        Button okBtn = (Button) dialog.findViewById(R.id.image_dialog_ok);
        if (mPositiveButtonText != null && !mPositiveButtonText.equals("")) {
            okBtn.setText(mPositiveButtonText);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPositiveButtonListener != null) {
                        // Both buttons pass 0 as the which argument, so a listener shared by both
                        // cannot tell them apart by it. The dialog is dismissed whether or not a
                        // listener is set.
                        mPositiveButtonListener.onClick(dialog, 0);
                    }
                    dialog.dismiss();
                }
            });
        } else {
            okBtn.setVisibility(View.GONE);
        }

        Button closeBtn = (Button) dialog.findViewById(R.id.image_dialog_cancel);
        View split = dialog.findViewById(R.id.button_divider);
        if (mNegativeButtonText != null && !mNegativeButtonText.equals("")) {
            // The cancel button and the divider are set visible only together, so the divider
            // appears only between two buttons.
            closeBtn.setVisibility(View.VISIBLE);
            split.setVisibility(View.VISIBLE);
            closeBtn.setText(mNegativeButtonText);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNegativeButtonListener != null) {
                        mNegativeButtonListener.onClick(dialog, 0);
                    }
                    dialog.dismiss();
                }
            });
        } else {
            closeBtn.setVisibility(View.GONE);
            split.setVisibility(View.GONE);
        }

        // Both backgrounds are replaced even when a button is hidden.
        if (isChangeRadius) {
            okBtn.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.drawable.starcommon_image_dialog_ok_bg));
            closeBtn.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.drawable.starcommon_image_dialog_cancel_bg));
        }

        ImageView imageView = (ImageView) dialog.findViewById(R.id.image_dialog_img);
        if (mImgDrawable == null) {
            // INVISIBLE rather than GONE keeps the image's space in the layout.
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setImageDrawable(mImgDrawable);
        }

        if (mOnKeyListener != null) {
            dialog.setOnKeyListener(mOnKeyListener);
        }

        // mCancelable defaults to true, so back-press dismissal works unless setCancelable(false)
        // was called.
        dialog.setCancelable(mCancelable);

        return dialog;
    }

    /**
     * Each call builds and shows a new Dialog instance.
     */
    public Dialog show() {
        Dialog dialog = create();
        dialog.show();
        return dialog;
    }
}
