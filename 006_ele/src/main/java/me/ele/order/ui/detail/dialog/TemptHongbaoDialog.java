/*
 * Builds a promotional dialog whose content comes entirely from the query parameters of the
 * hongbao URL: title, description, image_url, link and button_text. The constructor inflates the
 * layout and binds subTitleView and icon to it. bindTemptData() fills those views, builds and
 * shows a cancelable dialog, and keeps the link. The positive button dismisses the dialog and
 * opens that link through the router.
 */
package me.ele.order.ui.detail.dialog;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.UrlRouter;
import me.ele.ColorUtils;
import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.order.R;
import me.ele.order.biz.model.HongbaoInfo;
import me.ele.design.dialog.DialogBuilder;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;

/**
 * <p>
 * 红包诱导dialog
 * <p>
 */
public class TemptHongbaoDialog implements DialogBuilder.DialogButtonListener {
    /**
     * Set by bindTemptData and read in onPositiveClick, so the dialog must be bound before its
     * button is used.
     */
    private String link;
    private View contentView;
    @BindView(R.id.cart_indicator)
    protected TextView subTitleView;
    @BindView(R.id.sms)
    protected ImageView icon;

    public TemptHongbaoDialog(Context context) {
        ViewInjector.inject(this);
        contentView = LayoutInflater.from(context).inflate(R.layout.od_tempt_hongbao_dialog_layout, null);
        // Binds the annotated fields against the inflated contentView, so subTitleView and icon
        // belong to this layout.
        ViewInjector.bind(this, contentView);
    }

    public void bindTemptData(HongbaoInfo hongbaoInfo) {
        Uri uri = Uri.parse(hongbaoInfo.getUrl());
        String title = uri.getQueryParameter("title");
        String subTitle = uri.getQueryParameter("description");
        String iconUrl = uri.getQueryParameter("image_url");
        link = uri.getQueryParameter("link");
        subTitleView.setText(subTitle);
        String button_text = uri.getQueryParameter("button_text");

        ImageLoader.getInstance().load(iconUrl).into(icon);
        // SpannableString rejects a null source, so the URL must carry a title parameter.
        SpannableString spannableString = new SpannableString(title);
        ForegroundColorSpan span = new ForegroundColorSpan(ColorUtils.parseColor("#FF5339"));
        // 20dp is converted to pixels. The one-argument AbsoluteSizeSpan treats its size as
        // pixels.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DisplayUtils.dp2px(20.0F));
        // Both spans cover the whole title, which is drawn entirely in one color and one size.
        spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Uses the inflated view's context, so the dialog follows the context given to the
        // constructor.
        DialogBuilder dialog = DialogBuilder.builder(contentView.getContext())
                .title(spannableString)
                .positiveText(button_text)
                .cancelable(true)
                .customView(contentView)
                .applyDefaults()
                .positiveColor(R.color.od_tempt_dialog_positive_color)
                .onPositive(this)
                .build();
        DialogUtils.show(dialog);
    }


    @Override
    public void onPositiveClick(DialogBuilder builder) {
        // Dismisses before routing so the dialog is gone when the target opens. The link used is
        // the one from the latest bindTemptData call.
        DialogUtils.dismiss(builder);
        UrlRouter.from(contentView.getContext(), link).open();
    }
}
