/*
 * Builds and shows a share dialog from a HongbaoDialogModel. The constructor inflates the content
 * view and wraps it in a dialog right away, but only when both the model and the context are
 * non-null; otherwise the dialog stays null and show does nothing. The content view copies each
 * non-empty model field onto the layout, keeping the layout's defaults for empty fields. It also
 * wires the send button and the close icon so that both end by dismissing. show and dismiss both
 * go through DialogDisplayer.
 */
package me.ele.marketing.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.marketing.model.HongbaoDialogModel;
import me.ele.router.UriRequest;

public class MarketingShareDialog {
    private static transient IpChange $ipChange;
    private Context context;
    /**
     * Stays null when the constructor got a null model or context; show checks for this, while
     * dismiss passes the field on as it is.
     */
    private Dialog dialog;
    private HongbaoDialogModel model;

    static {
        ReportUtil.addClassCallTime(-1598436475);
    }

    public MarketingShareDialog(Context context, HongbaoDialogModel model) {
        this.context = context;
        this.model = model;
        HongbaoDialogModel hongbaoDialogModel = this.model;
        if (hongbaoDialogModel != null && this.context != null) {
            View view = createContentView();
            this.dialog = new StableAlertDialogBuilder(context).setCustomView(view, false).build();
        }
    }

    /**
     * Needs a non-null model and context, which the constructor checks before calling it; with a
     * null model the first getter call would throw NullPointerException.
     */
    protected View createContentView() {
        IpChange ipChange = $ipChange;
        // If a replacement is registered for this method, the call goes to it instead of running
        // the body below.
        boolean supported = AndroidInstantRuntime.support(ipChange, "24409");
        if (supported) {
            return (View) ipChange.ipc$dispatch("24409", new Object[]{this});
        }
        // Inflated with no parent and without attaching, so the view comes back detached and the
        // dialog builder attaches it.
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_share_hongbao, (ViewGroup) null, false);
        ImageView ivHongbaoBig = (ImageView) view.findViewById(R.id.order_shareHongbaoBig_iv);
        // The image loads only for a non-empty URL; the request is sized to 280 by 190 dp, and the
        // bundled drawable shows until the image arrives.
        if (!TextUtils.isEmpty(this.model.getImageUrl())) {
            ImageLoader2.load(ImageUrlBuilder.create(this.model.getImageUrl()).setSizeDp(280, 190)).placeholder(R.drawable.share_hongbao_big).into(ivHongbaoBig);
        }
        TextView tvHongbaoTitle = (TextView) view.findViewById(R.id.order_shareHongbaoTitle_tv);
        if (!TextUtils.isEmpty(this.model.getTitle())) {
            // The title and description are parsed as HTML, so markup in the model text shows as
            // styled text; the button label below is set as plain text.
            tvHongbaoTitle.setText(Html.fromHtml(this.model.getTitle()));
        }
        TextView tvHongbaoDescription = (TextView) view.findViewById(R.id.order_shareHongbaoDescription_tv);
        if (!TextUtils.isEmpty(this.model.getDescription())) {
            tvHongbaoDescription.setText(Html.fromHtml(this.model.getDescription()));
        }
        Button btnHongbaoSend = (Button) view.findViewById(R.id.order_shareHongbaoSend_btn);
        if (!TextUtils.isEmpty(this.model.getButtonText())) {
            btnHongbaoSend.setText(this.model.getButtonText());
        }
        if (!TextUtils.isEmpty(this.model.getButtonBackgroundColor())) {
            // The color string is converted by ColorUtils2, so that class decides which formats
            // work.
            btnHongbaoSend.setBackgroundColor(ColorUtils2.parseColor(this.model.getButtonBackgroundColor()));
        }
        btnHongbaoSend.setOnClickListener(new View.OnClickListener() {
            /* class me.ele.marketing.ui.MarketingShareDialog.AnonymousClass1 */
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1500840658);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                boolean supported = AndroidInstantRuntime.support(ipChange, "24435");
                if (supported) {
                    ipChange.ipc$dispatch("24435", new Object[]{this, v});
                    return;
                }
                // Navigation and tracking happen only when a scheme link is present, and the
                // model's order id is added as the order_id parameter. With or without a link, the
                // dialog is dismissed afterwards.
                if (!TextUtils.isEmpty(MarketingShareDialog.this.model.getSchemeLink())) {
                    UriRequest.builder(MarketingShareDialog.this.context, MarketingShareDialog.this.model.getSchemeLink()).addParam("order_id", MarketingShareDialog.this.model.getOrderId()).open();
                    // The click is tracked after the link has been opened.
                    AnalyticsTracker.trackEvent(v, 1382);
                }
                MarketingShareDialog.this.dismiss();
            }
        });
        ((ImageView) view.findViewById(R.id.order_shareHongbaoClose_iv)).setOnClickListener(new View.OnClickListener() {
            /* class me.ele.marketing.ui.MarketingShareDialog.AnonymousClass2 */
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1500840659);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                boolean supported = AndroidInstantRuntime.support(ipChange, "24451");
                if (supported) {
                    ipChange.ipc$dispatch("24451", new Object[]{this, v});
                    return;
                }
                // The close icon only dismisses; it neither navigates nor tracks.
                MarketingShareDialog.this.dismiss();
            }
        });
        return view;
    }

    public void show() {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "24418");
        if (supported) {
            ipChange.ipc$dispatch("24418", new Object[]{this});
            return;
        }
        Dialog currentDialog = this.dialog;
        // The isShowing check stops a repeated show call from displaying the same dialog twice. A
        // null dialog means construction was skipped.
        if (currentDialog != null && !currentDialog.isShowing()) {
            DialogDisplayer.showDialog(this.dialog);
        }
    }

    public void dismiss() {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "24401");
        if (supported) {
            ipChange.ipc$dispatch("24401", new Object[]{this});
            return;
        }
        DialogDisplayer.dismissDialog(this.dialog);
    }
}
