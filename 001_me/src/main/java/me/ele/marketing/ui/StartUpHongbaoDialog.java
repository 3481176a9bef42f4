/*
 * Builds and shows a startup dialog listing red-packet (hongbao) coupons from a HongbaoModel. The
 * constructor inflates the list at once, with a title showing the summed amount. loadImageAndShow
 * then fetches the optional header image, styles the header, background and bottom mask from it,
 * and shows the dialog once. Each row is filled by the inner view holder. A row still to be
 * generated shows a confirm view that calls PromotionService. The row's use button is bound only
 * after that call succeeds, and that button can route to the coupon's scheme and dismiss the
 * dialog.
 */
package me.ele.marketing.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.NetworkError;
import me.ele.ServerError;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.IconView;
import me.ele.component.widget.RoundButton;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.order.listener.ViewClickListener;
import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.BackgroundUtils;
import me.ele.ActivityRouter2;
import me.ele.base.ViewInjector;
import me.ele.base.GsonProvider;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoadError;
import me.ele.marketing.biz.biz.PromotionService;
import me.ele.marketing.biz.callback.PromotionCallback;
import me.ele.marketing.biz.model.HongbaoModel;
import me.ele.marketing.biz.model.HongbaoModel.HongbaoItem;
import me.ele.Router2;
import me.ele.marketing.widget.MaskDrawable;
import me.ele.marketing.widget.BackgroundDrawable;
import me.ele.naivetoast.NaiveToast;

public class StartUpHongbaoDialog {

    /**
     * Fade-in length in milliseconds for a use button revealed after a successful claim.
     */
    private static final int ANIMATION_DURATION = 500;

    @Inject
    PromotionService promotionService;
    @Inject
    ActivityRouter2 dialogCloser;

    protected LinearLayout hongbaoContainer;
    protected ImageView hongbaoHeader;
    protected TextView hongbaoSubtitle;
    protected TextView hongbaoTitle;
    protected View hongbaoBackground;
    protected ScrollView scrollView;
    protected ImageView hongbaoBottomMask;

    /**
     * Set to null by dismiss, after which getTotalAmount returns 0.
     */
    private List<HongbaoItem> hongbaos;
    private HongbaoModel model;
    private String imageUrl;
    private Dialog dialog;
    private Activity activity;

    /**
     * Order matters: hongbaos must be set before createView, which iterates it. The injected
     * services are needed only by the later click and claim handlers.
     */
    public StartUpHongbaoDialog(Activity activity, HongbaoModel hongbaoModel, String imageUrl) {
        this.activity = activity;
        this.model = hongbaoModel;
        this.imageUrl = imageUrl;
        this.hongbaos = model.getHongbaos();
        View view = createView();
        dialog = new Dialog(activity, 2131558671);
        dialog.setContentView(view);
        ViewInjector.inject(this);
    }

    protected View createView() {
        View view = LayoutInflater.from(activity).inflate(2130968862, null, false);
        ViewInjector.bindView(this, view);

        // Summed before the list is built so that the title can show it.
        int totalMoney = getTotalAmount();

        SpannableString spannableString = new SpannableString(ResourceUtils.getString(2131362310, totalMoney));
        // The 22dip span starts at index 3 and covers as many characters as the number has digits.
        // For a total of 15 that is indices 3 to 5. It enlarges the number only if the formatted
        // resource text puts the number at offset 3.
        spannableString.setSpan(new AbsoluteSizeSpan(22, true), 3, String.valueOf(totalMoney).length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        hongbaoTitle.setText(spannableString);

        for (int i = 0; i < hongbaos.size(); i++) {
            // Every row except the last gets a divider when there is more than one row. For three
            // rows the flags are true, true, false, and a single row gets none.
            boolean hasDivider = hongbaos.size() > 1 && i != (hongbaos.size() - 1);

            View hongbaoView = createHongbaoView(hongbaoContainer, hongbaos.get(i), hasDivider);
            hongbaoContainer.addView(hongbaoView);
        }

        // Caps the header image height at the screen width.
        hongbaoHeader.setMaxHeight(DisplayUtils.getScreenWidth());

        return view;
    }

    public void onCloseClick() {
        dismiss();
        dialogCloser.onDialogClosed((Context) activity);
    }

    public void onClickHeader() {
        Router2.build(activity, model.getLink()).start();
        TrackUtils.trackEvent(activity, 101397);
        dismiss();
    }

    /**
     * The dialog is shown whether the image loads, fails or is absent. A missing or failed image
     * falls back to the default styling in applyHeader.
     */
    public void loadImageAndShow() {
        if (imageUrl != null) {
            ImageLoader.getInstance().loadUrl(imageUrl).listener(new ImageLoadListener() {
                @Override
                public void onSuccess(String imageUrl, View view, Drawable drawable) {
                    applyHeader(drawable);
                    showDialog();
                }

                @Override
                public void onFailure(String imageUrl, View view, ImageLoadError reason) {
                    applyHeader(null);
                    showDialog();
                }
            }).fetch();
        } else {
            applyHeader(null);
            showDialog();
        }
    }

    /**
     * Amounts are summed as doubles and then truncated, so 3.5 + 4.8 = 8.3 becomes 8.
     */
    public int getTotalAmount() {
        double sum = 0;
        if (hongbaos != null) {
            for (HongbaoItem hongbao : hongbaos) {
                sum += hongbao.getAmount();
            }
        }
        return (int) sum;
    }

    private void applyHeader(Drawable headerDrawable) {
        // Fallback color and default mask colors, used when there is no header image.
        int backgroundColor = -54727;
        int[] maskColors = model.getDefaultHongbaoMaskColors();

        // Only with a loaded header image does the model's own styling apply. Its title then
        // replaces the summed-amount title set in createView, and a blank title hides the field.
        if (headerDrawable != null) {
            backgroundColor = model.getBackgroundColor();
            maskColors = model.getHongbaoMaskColors();
            hongbaoHeader.setImageDrawable(headerDrawable);

            String title = model.getTitle();
            if (StringUtils.isNotBlank(title)) {
                hongbaoTitle.setText(title);
            } else {
                hongbaoTitle.setVisibility(View.INVISIBLE);
            }

            String subTitle = model.getSubTitle();
            if (StringUtils.isNotBlank(subTitle)) {
                hongbaoSubtitle.setText(subTitle);
            } else {
                hongbaoSubtitle.setVisibility(View.INVISIBLE);
            }

        } else {
            // Without an image, the title and subtitle keep the text from createView and the
            // layout's defaults.
            hongbaoHeader.setImageResource(2130838113);
        }

        Drawable drawableBackground = ResourceUtils.getDrawable(2130838761);
        // SRC_ATOP tints the shared background drawable's opaque pixels with the chosen color.
        drawableBackground.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);

        BackgroundUtils.setBackground(hongbaoBackground, drawableBackground);

        // Rows beyond three are scrolled inside a fixed 261dp area. The 30dp bottom padding and
        // the mask below keep the last row from ending under the fade.
        if (hongbaos.size() > 3) {
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            params.height = DisplayUtils.dip2px(261);
            scrollView.setLayoutParams(params);
            hongbaoContainer.setPadding(0, 0, 0, DisplayUtils.dip2px(30));

            MaskDrawable maskDrawable = new MaskDrawable(
                    maskColors,
                    new float[]{0, 0, 0, 0, DisplayUtils.dip2px(6), DisplayUtils.dip2px(6), DisplayUtils.dip2px(6), DisplayUtils.dip2px(6)},
                    DisplayUtils.dip2px(10),
                    DisplayUtils.dip2px(4)
            );
            BackgroundUtils.setBackground(hongbaoBottomMask, maskDrawable);
            // The mask is drawn with a software layer rather than a hardware one.
            hongbaoBottomMask.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void showDialog() {
        // The check keeps the dialog from being shown or tracked twice if it is already on screen.
        if (dialog != null && !dialog.isShowing()) {
            Map<String, Object> params = new HashMap<>(2);
            // The restaurants list is sent as a JSON string with the show event.
            params.put("restaurants", GsonProvider.getGson().toJson(model.getRestaurants()));
            TrackUtils.trackEventWithParams(activity, 695, params);

            DialogUtils.show(dialog);
        }
    }

    public void dismiss() {
        DialogUtils.dismiss(dialog);
        // Drops the list after closing, so a later getTotalAmount returns 0.
        hongbaos = null;
    }

    private View createHongbaoView(ViewGroup parent, final HongbaoItem hongbao, boolean hasDivider) {
        final StartUpHongbaoViewHolder holder = new StartUpHongbaoViewHolder(parent);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.itemView.getLayoutParams();
        if (hasDivider) {
            // Only rows flagged in createView get the 8dp bottom margin. The layout params are
            // changed in place before the view is added to the container.
            lp.bottomMargin = DisplayUtils.dp2px(8);
        }
        holder.bind(hongbao);
        return holder.itemView;
    }

    /**
     * Inner class so that its click handlers can reach the outer activity, promotionService and
     * dismiss.
     */
    class StartUpHongbaoViewHolder extends BaseViewHolder {

        protected TextView money;
        protected TextView rule;
        protected TextView time;
        protected IconView tags;
        protected TextView name;
        protected RoundButton useBtn;
        protected CouponConfirmView confirm;
        protected LinearLayout useVG;

        public StartUpHongbaoViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(2130968864, parent, false));
        }

        public void bind(final HongbaoItem item) {
            BackgroundUtils.setBackground(itemView, (new BackgroundDrawable(ColorUtils.parseColor(item.getBackgroundColor()))));

            SpannableString spannableString = new SpannableString(item.getMoney());
            // The character at index 0 stays at normal weight. The rest, up to the first dot or
            // the end, is enlarged to 28dip, so for a 5-character string with the dot at index 3
            // only indices 1 and 2 grow.
            int dotIndex = spannableString.toString().indexOf(".");
            spannableString.setSpan(
                    new AbsoluteSizeSpan(28, true),
                    1,
                    dotIndex == -1 ? spannableString.length() : dotIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            money.setText(spannableString);
            money.setTextColor(ColorUtils.parseColor(item.getAmountColor()));

            rule.setText(item.getConditionDesc());
            rule.setTextColor(ColorUtils.parseColor(item.getConditionDescColor()));

            name.setText(item.getName());
            name.setTextColor(ColorUtils.parseColor(item.getNameColor()));

            // The icon is fetched at 15dp square and set as the name's left drawable only when the
            // load succeeds.
            if (StringUtils.isNotBlank(item.getIconUrl())) {
                ImageLoader.getInstance()
                        .loadUrl(item.getIconUrl())
                        .resize(DisplayUtils.dp2px(15), DisplayUtils.dp2px(15))
                        .listener(new ImageLoadListener() {
                            @Override
                            public void onSuccess(String imageUrl, View view, Drawable drawable) {
                                super.onSuccess(imageUrl, view, drawable);

                                name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                name.setCompoundDrawablePadding(DisplayUtils.dp2px(4));
                            }
                        })
                        .fetch();
            }

            // With no category icons, the tag view is removed and the name is centered with zero
            // margins.
            if (CollectionUtils.isEmpty(item.getCategoryIcons())) {
                tags.setVisibility(View.GONE);
                ((LinearLayout) name.getParent()).setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) name.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
                name.setLayoutParams(lp);

            } else {
                tags.setVisibility(View.VISIBLE);
                tags.setRadius(DisplayUtils.dp2px(2));
                tags.setIcons(item.getCategoryIcons());
            }

            // An item still to be generated keeps its use area transparent until a claim succeeds.
            // Otherwise the use button is bound at once with no fade.
            if (item.isToBeGenerated()) {
                confirm.setVisibility(View.VISIBLE);
                useVG.setAlpha(0);

                confirm.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        TrackUtils.trackViewClick(confirm, 102507);

                        // Claims only this item's contract number, through the item's own
                        // promotion type.
                        promotionService.generateHongbaos(
                                item.getHongbaoPromotionType(),
                                Collections.singletonList(item.getContractSn()),
                                new PromotionCallback<HongbaoModel>() {
                                    @Override
                                    protected void onStart() {
                                        confirm.showLoading();
                                    }

                                    @Override
                                    protected void onSuccess(final HongbaoModel result) {
                                        // The use button is bound only after the confirm view's
                                        // success animation ends.
                                        confirm.finishLoading(true, new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                // The first item of the response replaces the
                                                // original in the use button binding and fades in
                                                // over ANIMATION_DURATION.
                                                List<HongbaoItem> hongbaos = result.getHongbaos();
                                                if (CollectionUtils.isNotEmpty(hongbaos)) {
                                                    HongbaoItem updatedHongbao = hongbaos.get(0);
                                                    bindUseButton(updatedHongbao, ANIMATION_DURATION);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    protected void onFailure(ServerError error) {
                                        super.onFailure(error);
                                        NaiveToast.makeText("领取失败，请重试", 2000).show();
                                    }

                                    @Override
                                    protected void onNetworkError(NetworkError error) {
                                        super.onNetworkError(error);
                                        NaiveToast.makeText("网络错误，请稍后重试", 2000).show();
                                    }

                                    @Override
                                    protected void onFinish() {
                                        // Always stops the loading state as unsuccessful in
                                        // onFinish, whatever the result.
                                        confirm.finishLoading(false, null);
                                    }
                                }
                        );
                    }
                });
            } else {
                confirm.setVisibility(View.GONE);
                bindUseButton(item, 0);
            }
        }

        /**
         * startDelay is used as the fade duration: 0 makes the use area appear at once, and 500
         * fades it in.
         */
        private void bindUseButton(final HongbaoItem item, long startDelay) {
            if (StringUtils.isNotBlank(item.getTimeDesc())) {
                time.setVisibility(View.VISIBLE);
                time.setText(item.getTimeDesc());
                // The time color is used as an already resolved color int, not parsed like the
                // other colors.
                time.setTextColor(item.getTimeDescColor());
            } else {
                time.setVisibility(View.GONE);
            }

            useBtn.setText(item.getSchemeButtonText());
            useBtn.setBackgroundColor(ColorUtils.parseColor(item.getSchemeButtonBgColor()));
            useBtn.setTextColor(ColorUtils.parseColor(item.getSchemeButtonTextColor()));

            useBtn.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    String rankId = item.getRankId();
                    Map<String, Object> map = new HashMap<>(8);
                    String scheme = item.getScheme();
                    map.put("url", scheme);
                    map.put("type", item.isSuperVIPCouponType() ? 1 : 0);
                    map.put("activity_id", item.getActivityId());
                    map.put("rank_id", rankId);
                    TrackUtils.trackViewClickWithParams(view, 100405, map);

                    if (!"eleme://home".equals(scheme) && StringUtils.isNotBlank(scheme)) {
                        Router2.build(activity, scheme).withParam("rank_id", rankId).start();
                        StartUpHongbaoDialog.this.dismiss();
                    }
                }
            });

            useVG.setVisibility(View.VISIBLE);
            useVG.animate()
                    .alpha(1)
                    .setDuration(startDelay)
                    .start();
        }
    }
}
