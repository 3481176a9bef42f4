/*
 * Shows a startup dialog listing the hongbao of one HongbaoPanel. The constructor inflates and
 * binds the layout, adds one item view per hongbao and then injects services. The caller must then
 * call loadHeaderImage, the only path that reaches showDialog. A loaded header image switches
 * colours, title and subtitle to the panel's own values; without one, defaults are kept. Each item
 * either shows its use button at once or first shows a confirm control that claims the hongbao
 * through MarketingBizService and then fades the button in.
 */
package me.ele.marketing.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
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

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityRouter2;
import me.ele.CallbackEventA;
import me.ele.CallbackEventD;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.ViewUtils2;
import me.ele.base.GsonProvider;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageInfo2;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.IconView;
import me.ele.component.widget.RoundButton;
import me.ele.marketing.R;
import me.ele.marketing.biz.biz.MarketingBizService;
import me.ele.marketing.biz.callback.ActivityCallback;
import me.ele.marketing.biz.model.HongbaoPanel;
import me.ele.marketing.route.DialogFlowRouter;
import me.ele.marketing.widget.ArcShadowDrawable;
import me.ele.marketing.widget.NotchedGradientDrawable;
import me.ele.naivetoast.NaiveToast;

public class StartUpHongbaoDialog {

    /**
     * Fade-in time in ms for the use button after a successful claim; items that need no claim
     * fade with 0.
     */
    private static final int ANIMATION_DURATION = 500;
    /**
     * Filled by ViewInjector.inject at the end of the constructor, so it is not set while
     * createContentView runs; only item click handlers read it.
     */
    @Inject
    MarketingBizService hongbaoService;
    /**
     * Told through onDialogClosed when the close view is clicked.
     */
    @Inject
    ActivityRouter2 dialogController;
    @BindView(R.id.style_popup_view)
    protected View hongbaoBackground;
    @BindView(R.id.cart_tip_view)
    protected ImageView hongbaoHeader;
    @BindView(R.id.cart_tip_icon_view)
    protected TextView hongbaoTitle;
    @BindView(R.id.food_popup_view)
    protected TextView hongbaoSubtitle;
    @BindView(R.id.sms)
    protected ScrollView scrollView;
    @BindView(R.id.fee)
    protected LinearLayout hongbaoContainer;
    @BindView(R.id.delivery_fee_view)
    protected ImageView hongbaoBottomMask;
    private HongbaoPanel popupData;
    private String imageUrl;
    private Activity activity;
    /**
     * Taken from the panel in the constructor and set to null by dismiss; getTotalAmount tolerates
     * that null.
     */
    private List<HongbaoPanel.Hongbao> hongbaos;
    private Dialog dialog;

    public StartUpHongbaoDialog(Activity activity, HongbaoPanel data, String header) {
        this.activity = activity;
        this.popupData = data;
        this.imageUrl = header;
        // data must be non-null, and hongbaos must be set before createContentView, which iterates
        // them.
        hongbaos = data.getHongbaos();
        // The view is built before the Dialog exists and before injection; createContentView needs
        // only hongbaos and the bound views.
        View view = createContentView();
        dialog = new Dialog(activity, R.style.PopupDialogStyle);
        dialog.setContentView(view);
        ViewInjector.inject(this);
    }

    protected View createContentView() {
        // Inflated without a parent. bind fills the view fields before any of them is used below.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_startup_hongbao, null, false);
        ViewInjector.bind(this, view);
        int totalAmount = getTotalAmount();
        SpannableString title = new SpannableString(ResourceUtils.getString(R.string.mk_startup_hongbao_title, totalAmount));
        // The span assumes the amount starts at index 3 of the formatted title. For a total of 15
        // it covers indices 3 to 5, so "15" is drawn at 22 dip.
        title.setSpan(new AbsoluteSizeSpan(22, true), 3, String.valueOf(totalAmount).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hongbaoTitle.setText(title);
        for (int i = 0; i < hongbaos.size(); i++) {
            // The margin flag is true for all but the last item. With three items, the first two
            // get an 8 dp bottom margin; a single item gets none.
            View hongbaoItem = createHongbaoItem(hongbaoContainer, hongbaos.get(i), hongbaos.size() > 1 && i != hongbaos.size() - 1);
            hongbaoContainer.addView(hongbaoItem);
        }
        // The header image may grow to the full screen height.
        hongbaoHeader.setMaxHeight(DisplayUtils.getScreenHeight());
        return view;
    }

    /**
     * Reached through the close view's click listener. It dismisses, then reports the close for
     * this activity to the router.
     */
    @OnClick(R.id.dialog_startup_hongbao_close)
    public void onCloseClick() {
        dismiss();
        dialogController.onDialogClosed(activity);
    }

    /**
     * Opens the panel link, records a tracking event and dismisses. Unlike onCloseClick, it does
     * not call onDialogClosed.
     */
    @OnClick(R.id.hongbao_header)
    public void onClickHeader() {
        DialogFlowRouter.webRouteBuilder(activity, popupData.getLink()).start();
        TrackUtils.trackEvent(activity, 101397);
        dismiss();
    }

    /**
     * Both outcomes of the fetch, and a null URL, end in bindHeader followed by showDialog. The
     * dialog therefore appears only after the header is settled.
     */
    public void loadHeaderImage() {
        if (imageUrl != null) {
            ImageLoader.getInstance().load(imageUrl).listener(new ImageLoadListener() {
                @Override
                public void onSuccess(String url, View view, Drawable drawable) {
                    bindHeader(drawable);
                    showDialog();
                }

                @Override
                public void onFailure(String s, View view, ImageInfo2 imageInfo2) {
                    bindHeader(null);
                    showDialog();
                }
            }).fetch();
        } else {
            bindHeader(null);
            showDialog();
        }
    }

    /**
     * Sums amounts as a double and truncates the result: amounts 3.5 and 5.8 give 9.3, returned as
     * 9. Returns 0 for a null or empty list.
     */
    public int getTotalAmount() {
        double totalAmount = 0;
        if (hongbaos != null) {
            for (HongbaoPanel.Hongbao hongbao : hongbaos) {
                totalAmount += hongbao.getAmount();
            }
        }
        return (int) totalAmount;
    }

    /**
     * With an image, the background colour, mask colours, header, title and subtitle come from
     * popupData. With null, the fixed colour, the default mask colours and a bundled header
     * drawable are used, and the amount title set in createContentView stays.
     */
    private void bindHeader(Drawable image) {
        // Default background colour, replaced only when an image was loaded.
        int backgroundColor = 0xFFFF2A39;
        int[] maskColors = popupData.getDefaultHongbaoMaskColors();

        if (image != null) {
            backgroundColor = popupData.getBackgroundColor();
            maskColors = popupData.getHongbaoMaskColors();
            hongbaoHeader.setImageDrawable(image);
            String title = popupData.getTitle();
            if (StringUtils2.isNotBlank(title)) {
                // Replaces the spanned total-amount title set in createContentView.
                hongbaoTitle.setText(title);
            } else {
                // INVISIBLE rather than GONE, so the title keeps its space in the layout.
                hongbaoTitle.setVisibility(View.INVISIBLE);
            }

            String subtitle = popupData.getSubTitle();
            if (StringUtils2.isNotBlank(subtitle)) {
                hongbaoSubtitle.setText(subtitle);
            } else {
                hongbaoSubtitle.setVisibility(View.INVISIBLE);
            }
        } else {
            hongbaoHeader.setImageResource(R.drawable.mk_startup_hb_default_header);
        }

        Drawable bg = ResourceUtils.getDrawable(R.drawable.shape_hongbao_color_with_bottom_corner);
        // SRC_ATOP tints only the drawable's opaque pixels, so the shape's outline and corners are
        // kept.
        bg.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
        ViewUtils2.setBackground(hongbaoBackground, bg);

        // With more than three items, the scroll view is capped at 261 dp and 30 dp of padding is
        // added below the last item. The bottom mask then gets an ArcShadowDrawable built from the
        // chosen mask colours. With three or fewer items, the layout's own sizes are kept.
        if (hongbaos.size() > 3) {
            ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
            layoutParams.height = DisplayUtils.dip2px(261.0F);
            scrollView.setLayoutParams(layoutParams);
            hongbaoContainer.setPadding(0, 0, 0, DisplayUtils.dip2px(30.0F));

            ViewUtils2.setBackground(hongbaoBottomMask, new ArcShadowDrawable(maskColors,
                    new float[]{0, 0, 0, 0, DisplayUtils.dip2px(6.0F), DisplayUtils.dip2px(6.0F), DisplayUtils.dip2px(6.0F), DisplayUtils.dip2px(6.0F)},
                    DisplayUtils.dip2px(10.0F), DisplayUtils.dip2px(4.0F)));
            hongbaoBottomMask.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void showDialog() {
        // The guard stops a second call from tracking or showing again while the dialog is already
        // visible.
        if (dialog != null && !dialog.isShowing()) {
            Map<String, Object> params = new HashMap<>(2);
            // The panel's restaurants are sent as one JSON string in the tracking parameters.
            params.put("restaurants", GsonProvider.getGson().toJson(popupData.getRestaurants()));
            TrackUtils.trackEvent(activity, 695, params);
            DialogUtils.show(dialog);
        }
    }

    /**
     * Dismisses through DialogUtils and drops the hongbao list; the Dialog object itself is kept.
     */
    public void dismiss() {
        DialogUtils.dismiss(dialog);
        hongbaos = null;
    }

    private View createHongbaoItem(ViewGroup parent, final HongbaoPanel.Hongbao hongbao, boolean margin) {
        StartUpHongbaoViewHolder holder = new StartUpHongbaoViewHolder(parent);
        // The holder inflates its view against the LinearLayout container, so its layout params
        // are LinearLayout params and this cast holds.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemView.getLayoutParams();
        if (margin) {
            params.bottomMargin = DisplayUtils.dp2px(8.0F);
        }
        holder.bindHongbao(hongbao);
        return holder.itemView;
    }

    /**
     * One list item bound to one Hongbao. Its click and claim callbacks capture this holder's
     * views, so updates land on the right item.
     */
    class StartUpHongbaoViewHolder extends BaseViewHolder {

        @BindView(R.id.hongbao_money)
        protected TextView money;
        @BindView(R.id.hongbao_rule)
        protected TextView rule;
        @BindView(R.id.hongbao_time)
        protected TextView time;
        @BindView(R.id.hongbao_tags)
        protected IconView tags;
        @BindView(R.id.name)
        protected TextView name;
        @BindView(R.id.use_hongbao)
        protected RoundButton useBtn;
        @BindView(R.id.get)
        protected CouponConfirmView confirm;
        @BindView(R.id.hongbao_vg)
        protected LinearLayout useVG;

        public StartUpHongbaoViewHolder(ViewGroup parent) {
            // Inflated with the parent but not attached, so the view gets the parent's layout
            // params type; createHongbaoItem relies on this.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_startup_hongbao_item, parent, false));
        }

        public void bindHongbao(final HongbaoPanel.Hongbao hongbao) {
            // The item background is a NotchedGradientDrawable in the hongbao's parsed background
            // colour.
            ViewUtils2.setBackground(itemView, new NotchedGradientDrawable(ColorUtils.parseColor(hongbao.getBackgroundColor())));

            SpannableString moneyText = new SpannableString(hongbao.getMoney());
            int index = moneyText.toString().indexOf(".");
            // Enlarges the characters after the first, up to the decimal point, to 28 dip. For
            // "¥12.5" the dot is at 3, so characters 1 to 3 ("12") are enlarged; without a dot the
            // span runs to the end. The first character is set to normal style.
            moneyText.setSpan(new AbsoluteSizeSpan(28, true), 1, index == -1 ? moneyText.length() : index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            moneyText.setSpan(new StyleSpan(Typeface.NORMAL), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            money.setText(moneyText);
            money.setTextColor(ColorUtils.parseColor(hongbao.getAmountColor()));

            rule.setText(hongbao.getConditionDesc());
            rule.setTextColor(ColorUtils.parseColor(hongbao.getConditionDescColor()));

            name.setText(hongbao.getName());
            name.setTextColor(ColorUtils.parseColor(hongbao.getNameColor()));

            // The icon is requested at 15 dp square and set left of the name with 4 dp padding
            // only on success; on failure the name shows no icon.
            if (StringUtils2.isNotBlank(hongbao.getIconUrl())) {
                ImageLoader.getInstance().load(hongbao.getIconUrl()).resize(DisplayUtils.dp2px(15.0F), DisplayUtils.dp2px(15.0F)).listener(new ImageLoadListener() {
                    @Override
                    public void onSuccess(String s, View view, Drawable drawable) {
                        super.onSuccess(s, view, drawable);
                        name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        name.setCompoundDrawablePadding(DisplayUtils.dp2px(4.0F));
                    }
                }).fetch();
            }

            // With category icons, the tags view shows them with 2 dp corners. Without them, tags
            // is removed, the name's row is centred vertically and the name's margins are zeroed.
            if (!CollectionUtils.isEmpty(hongbao.getCategoryIcons())) {
                tags.setVisibility(View.VISIBLE);
                tags.setRadius(DisplayUtils.dp2px(2.0F));
                tags.setIcons(hongbao.getCategoryIcons());
            } else {
                tags.setVisibility(View.GONE);
                ((LinearLayout) name.getParent()).setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) name.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                name.setLayoutParams(layoutParams);
            }

            // A hongbao still to be generated shows the confirm control. The use group's alpha is
            // set to 0, so it keeps its space but stays unseen until bindUseButton fades it in.
            if (hongbao.isToBeGenerated()) {
                confirm.setVisibility(View.VISIBLE);
                useVG.setAlpha(0); // 隐藏
                confirm.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        TrackUtils.trackEvent(confirm, 102507);
                        // Claims this one hongbao by sending a single-element list holding its
                        // contract serial number, together with its promotion type.
                        hongbaoService.submitList(hongbao.getHongbaoPromotionType(), Collections.singletonList(hongbao.getContractSn()), new ActivityCallback<HongbaoPanel>() {
                            @Override
                            protected void onStart() {
                                // Called when the request starts, putting the confirm control into
                                // its confirming state.
                                confirm.confirm();
                            }

                            @Override
                            protected void onFailure(CallbackEventA result) {
                                super.onFailure(result);
                                NaiveToast.makeText("领取失败，请重试", 2000).show();
                            }

                            @Override
                            protected void onSuccess(final HongbaoPanel panel) {
                                // On success the confirm control plays its show animation. When
                                // that ends, the use button is bound from the first hongbao of the
                                // returned panel with a 500 ms fade. An empty returned list leaves
                                // the use group hidden.
                                confirm.show(true, new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        List<HongbaoPanel.Hongbao> data = panel.getHongbaos();
                                        if (CollectionUtils.isNotEmpty(data)) {
                                            // This shadows the outer hongbao, so button text,
                                            // scheme and time come from the server's returned
                                            // copy.
                                            HongbaoPanel.Hongbao hongbao = data.get(0);
                                            bindUseButton(hongbao, ANIMATION_DURATION);
                                        }
                                    }
                                });
                            }

                            @Override
                            protected void onNetworkError(CallbackEventD result) {
                                super.onNetworkError(result);
                                NaiveToast.makeText("网络错误，请稍后重试", 2000).show();
                            }

                            @Override
                            protected void onCallbackComplete() {
                                // Called with false and no listener once the request completes.
                                confirm.show(false, null);
                            }
                        });
                    }
                });
            } else {
                confirm.setVisibility(View.GONE);
                // Already-generated hongbao bind at once with duration 0, so the use group appears
                // without a visible fade.
                bindUseButton(hongbao, 0);
            }
        }

        /**
         * Shows the time text when present and styles the use button from the hongbao. It sets the
         * button's click tracking and navigation, then makes the use group visible and animates
         * its alpha to 1 over animatorDuration.
         */
        private void bindUseButton(final HongbaoPanel.Hongbao hongbao, long animatorDuration) {
            // 时间
            if (StringUtils2.isNotBlank(hongbao.getTimeDesc())) {
                time.setVisibility(View.VISIBLE);
                time.setText(hongbao.getTimeDesc());
                time.setTextColor(hongbao.getTimeDescColor());
            } else {
                time.setVisibility(View.GONE);
            }

            // 使用按钮
            useBtn.setText(hongbao.getSchemeButtonText());
            useBtn.setBackgroundColor(ColorUtils.parseColor(hongbao.getSchemeButtonBgColor()));
            useBtn.setTextColor(ColorUtils.parseColor(hongbao.getSchemeButtonTextColor()));
            useBtn.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    String rankId = hongbao.getRankId();
                    Map<String, Object> params = new HashMap<>(8);
                    String scheme = hongbao.getScheme();
                    params.put("url", scheme);
                    params.put("type", hongbao.isSuperVIPCouponType() ? 1 : 0);
                    params.put("activity_id", hongbao.getActivityId());
                    params.put("rank_id", rankId);
                    TrackUtils.trackEvent(v, 100405, params);

                    if (!"eleme://home".equals(scheme) && StringUtils2.isNotBlank(scheme)) {
                        DialogFlowRouter.webRouteBuilder(activity, scheme).withParam("rank_id", rankId).start();
                        dismiss();
                    }
                }
            });

            // Visibility is set before the alpha animation; the confirm path had left the group
            // visible at alpha 0.
            useVG.setVisibility(View.VISIBLE);
            useVG.animate().alpha(1).setDuration(animatorDuration).start();
        }
    }
}
