/*
 * Shows a full-screen translucent dialog for an order, listing item rows and an optional
 * share-a-red-packet section over a remote background image. The constructor inflates and binds
 * the views. After that, bindData fills the rows and the red-packet text, stores the share link,
 * and starts the background load. The dialog only appears from that load's success callback. Once
 * attached, it tilts the red-packet card and sends tracking events that include the gift money
 * kept by bindData. The send button routes to the stored link.
 */
package me.ele.order.ui.detail.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.PageTrackable;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UrlRouter;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.order.R;
import me.ele.order.biz.api.EnergyResponse;
import me.ele.order.biz.model.GiftMoneyInfo;
import me.ele.order.biz.model.OrderDetailInfo;
import me.ele.order.biz.model.PacketText;
import me.ele.order.biz.model.RedPacketInfo;
import me.ele.order.utils.FactorInterpolator;

public class DoubleElevenEnergyDialog extends Dialog implements PageTrackable {

    /**
     * The expanded size and margin apply when more than one row is shown, and the collapsed ones
     * when there is a single row; all four are converted from dp to pixels once, at class load.
     */
    private static final int EXPANDED_HEIGHT = DensityUtils.dp2px(225.0f);

    private static final int COLLAPSED_HEIGHT = DensityUtils.dp2px(160.0f);

    private static final int EXPANDED_TOP_MARGIN = DensityUtils.dp2px(15.5f);

    private static final int COLLAPSED_TOP_MARGIN = DensityUtils.dp2px(20f);

    /**
     * This holds the "link" query parameter of the red-packet URL, set in showHongbao; while it is
     * null or empty, sendHongbao does nothing.
     */
    private String link;

    /**
     * Gift money saved by bindData so that onAttachedToWindow can add its amount to the tracking
     * events; it may be null, and the events are then sent without a money entry.
     */
    private GiftMoneyInfo energyInfo;

    @BindView(R.id.dialogContainer)
    public FrameLayout dialogContainer;

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.itemContainer)
    public LinearLayout itemContainer;

    @BindView(R.id.hongbaoContainer)
    public FrameLayout hongbaoContainer;

    @BindView(R.id.hongbaoDesc)
    public TextView hongbaoDesc;

    @BindView(R.id.sendHongbao)
    public TextView sendHongbao;

    @BindView(R.id.hinge)
    public ImageView hinge;

    @BindView(R.id.background)
    public ImageView background;

    /**
     * The content view must be set before injection, or the bound views would not exist yet; the
     * dialog is not shown here.
     */
    public DoubleElevenEnergyDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        setContentView(R.layout.od_dialog_double_eleven_energy);

        ViewInjector.inject(this);
    }

    /**
     * energyData and its order detail must be non-null, because populateItems dereferences the
     * order detail without a check.
     */
    public void bindData(EnergyResponse.Result energyData) {
        final OrderDetailInfo orderDetailInfo = energyData.getOrderDetailInfo();
        RedPacketInfo redPacketInfo = energyData.getRedPacketInfo();
        GiftMoneyInfo giftMoneyInfo = energyData.getGiftMoneyInfo();
        populateItems(orderDetailInfo, giftMoneyInfo);
        showHongbao(redPacketInfo);

        // The dialog is shown only when the image arrives with a non-null bitmap; on failure or a
        // null drawable it stays hidden, although its rows are already filled.
        ImageLoader.load(ImageRequest.from(orderDetailInfo.getBackgroundUrl()))
                .callback(new ImageLoadCallback() {
                    @Override
                    public void onSuccess(@Nullable BitmapDrawable bitmapDrawable) {
                        if (bitmapDrawable == null) {
                            return;
                        }
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        if (bitmap != null) {
                            background.setImageBitmap(bitmap);
                            DialogUtils.show(DoubleElevenEnergyDialog.this);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                })
                .fetch();

        energyInfo = giftMoneyInfo;
    }

    /**
     * Rows are added in a fixed order: a reward row only for a positive amount, then exactly one
     * detail or shop row. For example, an amount of 5.0 on a non-shop order gives two rows, so the
     * dialog uses a 225dp height and a 15.5dp top margin; an amount of 0 gives one row, 160dp and
     * 20dp.
     */
    private void populateItems(OrderDetailInfo orderDetailInfo, GiftMoneyInfo giftMoneyInfo) {
        List<ItemHolder> list = new ArrayList<>();

        if (giftMoneyInfo != null && giftMoneyInfo.getAmount() > 0.0f) {
            list.add(RewardItem.create(itemContainer, giftMoneyInfo.getAmount()));
        }
        if (!orderDetailInfo.isShop()) {
            list.add(DetailItem.create(itemContainer, orderDetailInfo));
        } else {
            list.add(ShopItem.create(itemContainer, orderDetailInfo));
        }

        // These casts assume the parents are a RelativeLayout and a LinearLayout in the layout
        // file; any other parent would throw ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialogContainer.getLayoutParams();
        params.height = list.size() > 1 ? EXPANDED_HEIGHT : COLLAPSED_HEIGHT;
        dialogContainer.setLayoutParams(params);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemContainer.getLayoutParams();
        lp.topMargin = list.size() > 1 ? EXPANDED_TOP_MARGIN : COLLAPSED_TOP_MARGIN;
        itemContainer.setLayoutParams(lp);

        // Clearing the container first keeps rows from piling up if bindData runs more than once.
        itemContainer.removeAllViews();
        for (ItemHolder itemHolder : list) {
            itemContainer.addView(itemHolder.itemView);
        }

        title.setText(orderDetailInfo.getTitle());
    }

    /**
     * The hinge and red-packet section are made visible only when both the red packet and its text
     * exist. Any exception, such as a null URL, text or highlight, is logged and leaves the
     * section as the layout set it. link is assigned before the text is built, so it keeps its
     * value even if a later step throws.
     */
    private void showHongbao(RedPacketInfo redPacketInfo) {
        if (redPacketInfo != null && redPacketInfo.getPacketText() != null) {
            PacketText packetText = redPacketInfo.getPacketText();
            try {
                Uri uri = Uri.parse(redPacketInfo.getUrl());
                link = uri.getQueryParameter("link");

                String prefix = "送你拼手气红包\n";
                SpannableStringBuilder desc = new SpannableStringBuilder(prefix);
                int length = desc.length();
                // The prefix gets a 16dip size (the true argument means dip units) and bold, and
                // neither span extends onto text appended after it.
                desc.setSpan(new AbsoluteSizeSpan(16, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                desc.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                String text = packetText.getText();
                String highlight = packetText.getHighlight();
                // Position of the highlighted part inside the full text, shifted past the prefix
                int startIndex = text.indexOf(highlight) + length;
                desc.append(text);
                // indexOf gives -1 when the highlight is absent, so startIndex becomes length - 1
                // and no span is set. For example, with the 8-character prefix and the highlight
                // found at index 4 of text, the span covers characters 12 to 12 + highlight
                // length.
                if (startIndex >= length) {
                    desc.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#ffeca0")),
                            startIndex, startIndex + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    desc.setSpan(new StyleSpan(Typeface.BOLD),
                            startIndex, startIndex + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                hinge.setVisibility(View.VISIBLE);
                hongbaoContainer.setVisibility(View.VISIBLE);
                hongbaoDesc.setText(desc);

            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent window background lets only the layout's own drawing show over the screen
        // behind.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.ele_transparent)));
        }
    }

    /**
     * Runs on each attach: the card animation starts first, then the click-independent appear
     * event goes out, with money as a number in one map and as a string in the other.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        startHongbaoAnimation();

        Map<String, Object> params = new HashMap<>();
        Map<String, String> ubtParams = new HashMap<>();
        if (energyInfo != null) {
            params.put("money", energyInfo.getAmount());
            ubtParams.put("money", String.valueOf(energyInfo.getAmount()));
        }
        TrackUtils.trackEventWithParams(ActivityUtils2.getActivity(getContext()), 106350, params);
        UTTrackerUtil.dialogAppear(this);
        UTTrackerUtil.updatePageProperties(this, ubtParams);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UTTrackerUtil.dialogDisappear(this);
    }

    /**
     * From API 16 on, the animation is skipped whenever the camera distance is at most 1280 (plus
     * 1e-5); below API 16 it always runs.
     */
    private void startHongbaoAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && hongbaoContainer.getCameraDistance() - 1280 < 1e-5) {
            return;
        }

        Resources resources = ResourceUtils.getResources();
        float density = resources.getDisplayMetrics().density;

        // This is the card width as the screen width minus 38dp on each side, with the pivot at
        // the middle of the top edge so the card tips around that edge. For example, on a 1080px
        // screen at density 3, 38dp is 114px, the width is 852 and pivotX is 426.
        float hongbaoWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(38.0f) * 2;
        float pivotX = hongbaoWidth / 2.0f;
        hongbaoContainer.setPivotX(pivotX);
        hongbaoContainer.setPivotY(0);
        // The camera distance is scaled by density so that the 3D perspective of the tilt looks
        // similar across screen densities.
        hongbaoContainer.setCameraDistance(1280 * density);

        // The card rotates about the X axis from 0 to 15 degrees and back to 0 over 1000ms, with
        // the shown interpolator at factor 0.4.
        ObjectAnimator animator = ObjectAnimator.ofFloat(hongbaoContainer, "RotationX", 0, 15, 0);
        animator.setDuration(1000);
        animator.setInterpolator(new FactorInterpolator(0.4f));
        animator.start();
    }

    @OnClick(R.id.close)
    public void closeDialog() {
        DialogUtils.dismiss(this);
    }

    /**
     * The dialog is dismissed before routing to the link, and the two click events are tracked
     * afterwards; with an empty link nothing happens at all.
     */
    @OnClick(R.id.sendHongbao)
    public void sendHongbao() {
        if (StringUtils2.isEmpty(link)) {
            return;
        }
        DialogUtils.dismiss(this);
        UrlRouter.open(getContext(), link);
        TrackUtils.trackEvent(ActivityUtils2.getActivity(getContext()), 106349);
        UTTrackerUtil.trackClick("Button_ClickFaHongBao");
    }

    @Override
    public String getPageName() {
        return "Page_OrderDetailDouble11";
    }

    @Override
    public String getSpmb() {
        return "12030685";
    }

    /**
     * Wraps one inflated row view. The private constructor means that only the nested subclasses
     * create holders, through their static create factories.
     */
    public static class ItemHolder {
        public View itemView;

        private ItemHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static class DetailItem extends ItemHolder {

        private DetailItem(View itemView) {
            super(itemView);
        }

        /**
         * The row is inflated with attachToRoot false so that populateItems can decide the order
         * and add it itself; the image is requested at size 40.
         */
        public static DetailItem create(ViewGroup parent, OrderDetailInfo orderDetailInfo) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_dialog_double_eleven_item_detail, parent, false);
            TextView title = (TextView) itemView.findViewById(R.id.title);
            TextView subtitle = (TextView) itemView.findViewById(R.id.subtitle);
            title.setText(orderDetailInfo.getItemTitle());
            subtitle.setText(orderDetailInfo.getItemSubtitle());

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imgView);
            ImageLoader.load(ImageRequest.from(orderDetailInfo.getImageUrl())
                    .withSize(40)).into(imageView);

            return new DetailItem(itemView);
        }
    }

    public static class ShopItem extends ItemHolder {

        private ShopItem(View itemView) {
            super(itemView);
        }

        /**
         * Same inflate-then-fill pattern as DetailItem, but the shop row shows the image and shop
         * label, with no title or subtitle.
         */
        public static ShopItem create(ViewGroup parent, OrderDetailInfo orderDetailInfo) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_dialog_double_eleven_item_shop, parent, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imgView);
            ImageLoader.load(ImageRequest.from(orderDetailInfo.getImageUrl())
                    .withSize(40)).into(imageView);

            TextView label = (TextView) itemView.findViewById(R.id.label);
            label.setText(orderDetailInfo.getShopLabel());

            return new ShopItem(itemView);
        }
    }

    public static class RewardItem extends ItemHolder {

        private RewardItem(View itemView) {
            super(itemView);
        }

        /**
         * The amount goes through StringUtils2.formatNumber and then into the reward label with
         * String.format under Locale.CHINA.
         */
        public static RewardItem create(ViewGroup parent, float amount) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_dialog_double_eleven_item_reward, parent, false);
            TextView reward = (TextView) itemView.findViewById(R.id.reward);
            reward.setText(String.format(Locale.CHINA, "%s个奖励金", StringUtils2.formatNumber(amount)));

            return new RewardItem(itemView);
        }
    }
}
