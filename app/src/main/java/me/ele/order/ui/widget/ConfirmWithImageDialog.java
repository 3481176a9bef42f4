package me.ele.order.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.base.image.EleImageView;

public class ConfirmWithImageDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private ImageView imageView;
    private Button cancelButton;
    private Button confirmButton;
    private FrameLayout numLayout;
    private TextView redpackCountView;
    private EleImageView merchantImage;
    private TextView merchantNameView;

    private ConfirmListener listener;


    public ConfirmWithImageDialog(@NonNull Context context) {
        super(context, R.style.od_dialog_style);
        setContentView(R.layout.od_confirm_with_image_dialog);
        // Back closes the dialog but a touch outside does not. Neither path calls
        // listener.onCancel; only the cancel button does.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // These lookups must follow setContentView, since the views come from that layout.
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        imageView = (ImageView) findViewById(R.id.image_view);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        numLayout = (FrameLayout) findViewById(R.id.fl_num);
        redpackCountView = (TextView) findViewById(R.id.redpack_count);
        merchantImage = (EleImageView) findViewById(R.id.merchant_img);
        merchantNameView = (TextView) findViewById(R.id.merchant_name);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. The dialog is dismissed either way, after the callback
                // returns.
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    /**
     * A resId of 0 is ignored, so the current image stays.
     */
    public void setImageResId(int resId) {
        if (this.imageView != null && resId != 0) {
            this.imageView.setImageResource(resId);
        }
    }

    public void setImageDrawable(Drawable drawable) {
        if (this.imageView != null && drawable != null) {
            this.imageView.setImageDrawable(drawable);
        }
    }

    public void setTitleText(CharSequence title) {
        // Null is ignored here and in the other text setters, so the layout's own text stays.
        if (this.titleView != null && title != null) {
            this.titleView.setText(title);
        }
    }

    public void setContent(CharSequence content) {
        if (this.contentView != null && content != null) {
            this.contentView.setText(content);
        }
    }

    public void setConfirmText(String confirmText) {
        if (this.confirmButton != null && confirmText != null) {
            this.confirmButton.setText(confirmText);
        }
    }

    public void setCancelText(String cancelText) {
        if (this.cancelButton != null && cancelText != null) {
            this.cancelButton.setText(cancelText);
        }
    }

    @Override
    public void show() {
        // Adds nothing to Dialog.show().
        super.show();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Exactly one method fires per button click, before the dialog is dismissed.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
