/*
 * Builds and shows a dialog for an ActionCard. The constructor inflates a custom view from the
 * card and wraps it in a dialog from StableAlertDialogBuilder, while show and dismiss go through
 * DialogDisplayer. The view copies image, title, description and button styling from the card,
 * keeping the layout defaults for any empty field. The send button opens the card's scheme link
 * with its order id and records a view event before closing; the close icon only closes.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.EventTracker2;
import me.ele.marketing.model.ActionCard;
import me.ele.router.RouteRequest;

public class ShareHongbaoDialog {
    private static transient IpChange $ipChange;

    private Context context;
    private Dialog dialog;
    /**
     * This card fills the view; the send button reads its link and order id again when it is
     * tapped.
     */
    private ActionCard hongbao;

    public ShareHongbaoDialog(Context context, ActionCard hongbao) {
        this.context = context;
        this.hongbao = hongbao;
        // With a null card or context no dialog is built, so show does nothing and dismiss passes
        // a null dialog to DialogDisplayer.
        if (this.hongbao != null && this.context != null) {
            View v = createView();
            dialog = new StableAlertDialogBuilder(context)
                .setCustomView(v, false)
                .build();
        }
    }

    protected View createView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42619")) {
            return (View) change.ipc$dispatch("42619", new Object[]{this});
        }
        // Inflated without a parent; the dialog builder attaches it as the custom view.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_share_hongbao, null, false);

        ImageView shareHongbao = (ImageView) v.findViewById(R.id.order_shareHongbaoBig_iv);
        if (!TextUtils.isEmpty(hongbao.getImageUrl())) {
            // The image is requested at 280 by 190 dp, with the placeholder drawable shown while
            // it loads; with no URL the layout's own image stays.
            EleImageLoader.load(ImageUrlBuilder.of(hongbao.getImageUrl()).setSizeDp(280, 190)).placeholder(R.drawable.share_hongbao_big).into(shareHongbao);
        }

        TextView hongbaoTitle = (TextView) v.findViewById(R.id.order_shareHongbaoTitle_tv);
        if (!TextUtils.isEmpty(hongbao.getTitle())) {
            // Title and description are parsed as HTML, so markup in the card text is rendered
            // rather than shown literally.
            hongbaoTitle.setText(Html.fromHtml(hongbao.getTitle()));
        }

        TextView hongbaoDescription = (TextView) v.findViewById(R.id.order_shareHongbaoDescription_tv);
        if (!TextUtils.isEmpty(hongbao.getDescription())) {
            hongbaoDescription.setText(Html.fromHtml(hongbao.getDescription()));
        }

        Button sendBtn = (Button) v.findViewById(R.id.order_shareHongbaoSend_btn);
        if (!TextUtils.isEmpty(hongbao.getButtonText())) {
            sendBtn.setText(hongbao.getButtonText());
        }
        // The color string is parsed only when present; otherwise the layout's button background
        // is kept.
        if (!TextUtils.isEmpty(hongbao.getButtonBackgroundColor())) {
            sendBtn.setBackgroundColor(ColorUtils2.parseColor(hongbao.getButtonBackgroundColor()));
        }
        sendBtn.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42641")) {
                    change.ipc$dispatch("42641", new Object[]{this, v});
                    return;
                }
                // With no scheme link the button skips routing and tracking and just closes the
                // dialog.
                if (!TextUtils.isEmpty(hongbao.getSchemeLink())) {
                    RouteRequest.newBuilder(context, hongbao.getSchemeLink()).addParam("order_id", hongbao.getOrderId()).go();

                    // The event is recorded only when a route was attempted.
                    EventTracker2.trackViewEvent(v, 1382);
                }

                // This runs in both branches, so the dialog closes after every tap on the button.
                dismiss();
            }
        });

        ImageView close = (ImageView) v.findViewById(R.id.order_shareHongbaoClose_iv);
        close.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42602")) {
                    change.ipc$dispatch("42602", new Object[]{this, v});
                    return;
                }
                // Closes without routing or tracking.
                dismiss();
            }
        });

        return v;
    }

    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42626")) {
            change.ipc$dispatch("42626", new Object[]{this});
            return;
        }
        // Skips a dialog that is already visible, so repeated show calls do not display it twice.
        if (dialog != null && !dialog.isShowing()) {
            DialogDisplayer.showDialog(dialog);
        }
    }

    public void dismiss() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42614")) {
            change.ipc$dispatch("42614", new Object[]{this});
            return;
        }
        // Shared by both button listeners and by outside callers.
        DialogDisplayer.dismissDialog(dialog);
    }
}
