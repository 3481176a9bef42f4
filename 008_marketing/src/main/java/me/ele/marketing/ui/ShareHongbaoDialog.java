/*
 * Builds a share-hongbao dialog from the dialog_share_hongbao layout and a HongbaoDialogModel. The
 * image, title, description, button text and button colour are each overridden only when the
 * model's value is non-empty. The action button opens the model's scheme link with the order id
 * and then dismisses, and the close icon only dismisses. If the constructor gets a null context or
 * model, no dialog is built and show does nothing.
 */
package me.ele.marketing.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import me.ele.ClickTracker;
import me.ele.ColorUtils;
import me.ele.DialogUtils;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.image.ImageLoader;
import me.ele.base.ui.DialogBuilder;
import me.ele.marketing.R;
import me.ele.marketing.model.HongbaoDialogModel;

/**
 * Dialog built from a HongbaoDialogModel. Fields left empty keep the layout's defaults.
 */
public class ShareHongbaoDialog {

    private Context context;
    /**
     * Stays null when the constructor received a null context or model. show checks this before
     * displaying.
     */
    private Dialog dialog;
    private HongbaoDialogModel hongbao;

    public ShareHongbaoDialog(Context context, HongbaoDialogModel hongbao) {
        this.context = context;
        this.hongbao = hongbao;
        if (this.hongbao != null && this.context != null) {
            // createView reads hongbao without null checks, so it must only run after the null
            // test above.
            View dialogView = createView();
            dialog = new DialogBuilder(context).setView(dialogView, false).create();
        }
    }

    protected View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_hongbao, null, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.order_shareHongbaoBig_iv);
        if (!TextUtils.isEmpty(hongbao.getImageUrl())) {
            // Loaded at a requested size of 280 by 190 with a placeholder. With an empty URL the
            // layout's own image stays.
            ImageLoader.getInstance().size(280, 190).load(hongbao.getImageUrl()).placeholder(R.drawable.share_hongbao_big).into(imageView);
        }

        TextView titleTextView = (TextView) view.findViewById(R.id.order_shareHongbaoTitle_tv);
        if (!TextUtils.isEmpty(hongbao.getTitle())) {
            // The title and description are parsed as HTML markup. The button text is set as plain
            // text.
            titleTextView.setText(Html.fromHtml(hongbao.getTitle()));
        }

        TextView descriptionTextView = (TextView) view.findViewById(R.id.order_shareHongbaoDescription_tv);
        if (!TextUtils.isEmpty(hongbao.getDescription())) {
            descriptionTextView.setText(Html.fromHtml(hongbao.getDescription()));
        }

        Button button = (Button) view.findViewById(R.id.order_shareHongbaoSend_btn);
        if (!TextUtils.isEmpty(hongbao.getButtonText())) {
            button.setText(hongbao.getButtonText());
        }

        if (!TextUtils.isEmpty(hongbao.getButtonBackgroundColor())) {
            button.setBackgroundColor(ColorUtils.parse(hongbao.getButtonBackgroundColor()));
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty scheme link the click skips both navigation and view event 1382,
                // and only dismisses.
                if (!TextUtils.isEmpty(hongbao.getSchemeLink())) {
                    UrlRouter.with(context, hongbao.getSchemeLink())
                            .param("order_id", hongbao.getOrderId())
                            .open();
                    TrackUtils.trackView(v, 1382);
                }

                // The dialog is dismissed whether or not a link was opened.
                dismiss();

                try {
                    // Any exception from click recording is caught and printed, so the click
                    // handler itself does not fail after the dismiss.
                    ClickTracker.record(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ImageView closeImageView = (ImageView) view.findViewById(R.id.order_shareHongbaoClose_iv);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                try {
                    // The same guarded recording as the action button, so a tracking error cannot
                    // escape the close click.
                    ClickTracker.record(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    public void show() {
        // This skips the call when the dialog is absent or already showing, so calling show
        // repeatedly does not display it twice.
        if (dialog != null && !dialog.isShowing()) {
            DialogUtils.show(dialog);
        }
    }

    public void dismiss() {
        DialogUtils.dismiss(dialog);
    }
}
