/*
 * Shows a red-packet dialog whose title, description, image, button label and target link are all
 * read from query parameters of the packet's URL. The constructor inflates and binds the custom
 * view once, giving the icon and subtitle fields for showHongbao to fill. showHongbao builds and
 * shows the dialog with this object as the positive-button listener. onClick then dismisses it and
 * opens the stored link. The link field is shared between the two methods, so onClick relies on
 * showHongbao having run first on the same instance.
 */
package me.ele.order.ui.detail.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ActivityStack;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialogBuilder;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.order.biz.model.RedPacketInfo;

public class TemptHongbaoDialog implements DesignDialogBuilder.DialogClickListener {

    private String link;
    @BindView(2131494491)
    public ImageView icon;
    @BindView(2131496106)
    public TextView subTitleView;
    private View mView;

    /**
     * The view is inflated without a parent because it is later handed to the dialog builder as
     * its custom view, which hosts it.
     */
    public TemptHongbaoDialog(Context context) {
        ViewInjector.inject(this);
        this.mView = LayoutInflater.from(context).inflate(2131494093, null);
        ViewInjector.bind(this, this.mView);
    }

    /**
     * The id is used only as the order id in the tracking events; the dialog content comes
     * entirely from the packet URL.
     */
    public void showHongbao(final String id, RedPacketInfo packet) {
        // The packet carries its content as query parameters of a URL
        Uri uri = Uri.parse(packet.getUrl());
        String title = uri.getQueryParameter("title");
        String description = uri.getQueryParameter("description");
        String icon = uri.getQueryParameter("image_url");
        // Kept in a field rather than a local because the click handler, which runs later, needs
        // it to route.
        this.link = uri.getQueryParameter("link");
        this.subTitleView.setText(description);
        String text = uri.getQueryParameter("button_text");
        ImageLoader.load(icon).into(this.icon);
        // Both spans run from 0 to the full length, so the whole title is drawn in the fixed
        // colour at 20dp, converted to pixels for the current screen.
        SpannableString ss = new SpannableString(title);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ColorUtils.parseColor("#FF5339"));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtils.dp2px(20.0f));
        ss.setSpan(foregroundColorSpan, 0, ss.length(), 33);
        ss.setSpan(absoluteSizeSpan, 0, ss.length(), 33);
        // Cancelable lets the user close the dialog without pressing the button, in which case no
        // link is opened.
        DesignDialogBuilder dialog = DesignDialogBuilder.builder(this.mView.getContext()).title(ss).positiveText(text).cancelable(true).customView(this.mView).withDefaultStyle().positiveColor(2131100358).onPositive(this).build();
        // The exposure event fires only when the dialog is actually shown, with an spm built from
        // fixed c and d segments plus the order id.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Map<String, String> args = new HashMap<>();
                args.put("spm", UTTrackerUtil.getSpm(new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "handouthb";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                }));
                args.put("order_id", id);
                UTTrackerUtil.trackEvent("Page_OrderDetail_Exposure-handouthb", args);
            }
        });
        DialogUtils.show(dialog);
        // A separate view event is recorded right after the show request, also keyed by order id.
        TrackUtils.trackViewEvent(this.mView, 1739, "order_id", id);
    }

    @Override
    public void onClick(DesignDialogBuilder dialog) {
        // Dismissing before routing keeps the dialog from remaining on top of the opened page.
        DialogUtils.dismiss(dialog);
        UrlRouter.from(this.mView.getContext(), this.link).open();
        // The tracking context is whichever activity is topmost at click time, not the dialog's
        // own context.
        TrackUtils.trackEvent(ActivityStack.getInstance().getTopActivity(), 1382);
        UTTrackerUtil.trackClick("button_click_sharewindow", new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "ButtonClickShareWindow";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }
}
