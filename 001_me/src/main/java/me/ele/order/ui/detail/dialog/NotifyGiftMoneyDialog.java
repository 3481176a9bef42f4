/*
 * Shows a full-screen dimmed dialog that announces a gift-money amount, with an optional
 * share-a-red-packet card that swings when the dialog is created. bindContent fills the title and
 * tips, plus a description whose highlight is colored and whose amount is enlarged, then binds the
 * packet card and shows the dialog. bindSharePacket stores a share link taken from the packet URL.
 * Tapping the packet sends tracking events, dismisses the dialog and opens that link, and does
 * nothing while the link is empty. Appearance and disappearance are reported from the window
 * attach and detach callbacks, and getPageName and getSpmb identify the page.
 */
package me.ele.order.ui.detail.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import java.util.Collections;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.PageTrackable;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlRouter;
import me.ele.order.R;
import me.ele.order.R2;
import me.ele.order.biz.model.AnnualRewardModel;
import me.ele.order.biz.model.GiftMoneyInfo;
import me.ele.order.biz.model.PacketText;
import me.ele.order.biz.model.RedPacketInfo;
import me.ele.order.utils.FactorInterpolator;

public class NotifyGiftMoneyDialog extends Dialog implements PageTrackable {

    @BindView(R2.id.packet_root)
    public FrameLayout sharePacketRoot;
    @BindView(R2.id.share_title)
    public TextView title;
    @BindView(R2.id.share_description)
    public TextView description;
    @BindView(R2.id.tips)
    public TextView tips;
    @BindView(R2.id.red_packet_desc)
    public TextView redPacketDesc;
    @BindView(R2.id.coastline)
    public ImageView hinge;
    /**
     * Set only by bindSharePacket from the link query parameter. It stays null when no packet text
     * is bound, and sendRed_Packet then does nothing.
     */
    private String shareLink;

    public NotifyGiftMoneyDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(R.layout.external_layout_nofity_of_last_anniversaries_dialog);
        ViewInjector.inject(this);
    }

    /**
     * giftMoneyInfo is dereferenced directly. The amount is turned into a string so that
     * bindDescription can look it up as text inside the description.
     */
    public void bindContent(GiftMoneyInfo giftMoneyInfo, RedPacketInfo redPacketInfo) {
        title.setText(giftMoneyInfo.getTitle());
        tips.setText(giftMoneyInfo.getTips());
        bindDescription(giftMoneyInfo.getDescription(), String.valueOf(giftMoneyInfo.getAmount()));
        bindSharePacket(redPacketInfo);
        DialogUtils.show(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        UTTrackerUtil.dialogAppear(this);
        // Every attach also sends a unique-visitor event, whose spm is built from the fixed c and
        // d parts returned below.
        UTTrackerUtil.trackEvent("sharewindow_chaohui_uv", Collections.singletonMap("spm",
                UTTrackerUtil.getSpm(new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "ShareWindowVIPuv";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                })));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UTTrackerUtil.dialogDisappear(this);
    }

    public void bindSharePacket(RedPacketInfo redPacketInfo) {
        // Without packet text, the card and hinge keep their current visibility and shareLink
        // stays unset.
        if (redPacketInfo == null || redPacketInfo.getPacketText() == null) {
            return;
        }
        PacketText redPacket = redPacketInfo.getPacketText();
        try {
            // The share target is the link query parameter of the packet URL, not the URL itself.
            shareLink = Uri.parse(redPacketInfo.getUrl()).getQueryParameter("link");
            SpannableStringBuilder builder = new SpannableStringBuilder("送你拼手气红包\n");
            // boldEnd is the heading's length including the newline, which is 8 chars. The whole
            // heading is set to 16dp bold.
            int boldEnd = builder.length();
            builder.setSpan(new AbsoluteSizeSpan(16, true), 0, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String content = redPacket.getContent();
            String highlightText = redPacket.getHighlight();
            // Offsets into content are shifted by boldEnd because content is appended after the
            // heading. When highlightText is absent, indexOf gives -1 and the start falls below
            // boldEnd, so the check below skips the highlight. For example, a highlight at index 3
            // of content spans from 11 to 11 plus its length.
            int dynamicColorStart = content.indexOf(highlightText) + boldEnd;

            builder.append(content);
            if (dynamicColorStart >= boldEnd) {
                ForegroundColorSpan highlightSpan = new ForegroundColorSpan(ColorUtils.parseColor("#ffeca0"));
                builder.setSpan(highlightSpan, dynamicColorStart, dynamicColorStart + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), dynamicColorStart, dynamicColorStart + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The card and hinge become visible only after the text is fully built, so a failure
            // above leaves their visibility unchanged.
            hinge.setVisibility(View.VISIBLE);
            sharePacketRoot.setVisibility(View.VISIBLE);
            redPacketDesc.setText(builder);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void bindDescription(AnnualRewardModel.DescriptionText des, String amount) {
        if (des == null) {
            return;
        }
        String descriptionStr = des.getText();
        String linkText = des.getHighlight();

        SpannableStringBuilder descriptionSpan = new SpannableStringBuilder(descriptionStr);
        int linkStart = descriptionStr.indexOf(linkText);
        // When the highlight is absent from the text, no color span is added.
        if (linkStart >= 0) {
            descriptionSpan.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#ff5339")), linkStart, linkStart + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The amount is matched as plain text, so the first occurrence gets the 38dp bold style,
        // even if it sits inside another number.
        int amountStart = descriptionStr.indexOf(amount);
        if (amountStart >= 0) {
            descriptionSpan.setSpan(new AbsoluteSizeSpan(38, true), amountStart, amountStart + amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            descriptionSpan.setSpan(new StyleSpan(Typeface.BOLD), amountStart, amountStart + amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        description.setText(descriptionSpan);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.black50)));
        }
        // The swing is started from onCreate, so it runs whether or not bindSharePacket made the
        // card visible.
        startSwingAnimation();
    }

    private void startSwingAnimation() {
        // On API 16 and above, the animation is skipped when the view's current camera distance is
        // not more than 1e-5 above 45f × 28.444445f.
        if (Build.VERSION.SDK_INT >= 16) {
            if (sharePacketRoot.getCameraDistance() - 45.f * 28.444445f < 1e-5) {
                return;
            }
        }

        // For example, at density 3 the distance is 3840px. On a 1080px-wide screen, dp2px(38) is
        // 114, so realWidth is 852 and the pivot sits at x 426 on the top edge.
        float distance = 1280 * ResourceUtils.getResources().getDisplayMetrics().density;
        float realWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(38) * 2;
        sharePacketRoot.setPivotX(realWidth / 2);
        sharePacketRoot.setPivotY(0);

        sharePacketRoot.setCameraDistance(distance);
        // The card tilts 15 degrees about its top edge and back over one second, eased by
        // FactorInterpolator with a factor of 0.4.
        ObjectAnimator animator = ObjectAnimator.ofFloat(sharePacketRoot, "RotationX", 0.0f, 15.0f, 0.0f);
        animator.setDuration(1000);
        animator.setInterpolator(new FactorInterpolator(0.4f));
        animator.start();
    }

    @OnClick({R2.id.close_dialog})
    public void closeDialog() {
        DialogUtils.dismiss(this);
    }

    @OnClick(R2.id.packet)
    public void sendRed_Packet(View v) {
        // With no share link bound, the tap is ignored and the dialog stays open.
        if (StringUtils2.isEmpty(shareLink)) {
            return;
        }

        UTTrackerUtil.trackClick("clickshare", new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "ShareWindowVIPClick";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        // The dialog closes before the link opens. The same tap is also recorded through
        // TrackUtils under 106395.
        DialogUtils.dismiss(this);

        UrlRouter.open(getContext(), shareLink);
        TrackUtils.trackClick(v, 106395);
    }

    @Override
    public String getPageName() {
        return "share_window_chaohui";
    }

    @Override
    public String getSpmb() {
        return "12461051";
    }
}
