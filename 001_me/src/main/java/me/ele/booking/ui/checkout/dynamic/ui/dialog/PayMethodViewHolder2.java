/*
 * Builds one row of a pay-method selection list from a PayMethod. The constructor inflates the row
 * layout, binds its views and then fills in the icon, name, description and selection mark from
 * the model in a single pass. The enabled and active flags are checked in several places: they
 * pick the icon variant, set the name colour and decide whether the row reacts to taps. A tap
 * passes the model unchanged to the SelectPayMethodCallback. Since updateView runs only from the
 * constructor, later changes to the PayMethod do not show in the row.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.ele.base.DependencyInjector;
import me.ele.base.UserServiceProvider;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.base.utils.StringUtils;
import me.ele.booking.R;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.model.PayMethod;
import me.ele.booking.ui.checkout.dynamic.RightDescription;
import me.ele.pay.model.PayChannel;
import me.ele.pay.ui.view.FoldPopupViewManager;
import me.ele.service.account.AccountService;

public class PayMethodViewHolder2 implements View.OnClickListener {

    protected AccountService userService = UserServiceProvider.getUserService();
    protected OrderCache orderCache = OrderCache.getInstance();
    protected TextView payMethodName;

    protected TextView payDescription;
    protected ViewGroup payDescriptionContainer;
    protected ImageView payDescriptionImage;
    protected View dividerItem;
    protected ImageView statusView;
    protected ImageView payMethodImage;
    private View rootView;
    private PayMethod directPayMethod;
    private String cartId;
    private String shopId;
    private int businessType;
    private SelectPayMethodCallback payMethodCallback;

    /**
     * Order matters here: the views must be bound before updateView touches them, or the update
     * methods would hit null fields. The layout is inflated with attachToRoot false, so the caller
     * has to add rootView() to a parent itself.
     */
    public PayMethodViewHolder2(PayMethod directPayMethod, String shopId, String cartId, int businessType, ViewGroup parent, @NonNull SelectPayMethodCallback payMethodCallback) {
        this.directPayMethod = directPayMethod;
        this.cartId = cartId;
        this.shopId = shopId;
        this.businessType = businessType;
        this.payMethodCallback = payMethodCallback;
        this.rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.td_pay_method_item, parent, false);
        initButterKnife_PayMethodViewHolder2(this.rootView);
        DependencyInjector.inject(this);
        updateView();
    }

    public View rootView() {
        return this.rootView;
    }


    /**
     * Rows that are not both enabled and active get no click listener and are marked disabled, so
     * only fully selectable rows can report a selection.
     */
    private void updateView() {
        updateIcon();
        updateName();
        updateDescription();
        updateSelectIcon();
        if (directPayMethod.isEnable() && directPayMethod.isActive()){
            rootView.setOnClickListener(PayMethodViewHolder2.this);
        }else {
            rootView.setEnabled(false);
        }
    }

    /**
     * A remote icon URL takes priority. Without one, a bundled drawable is used, and its normal
     * variant is chosen only when the method is both active and enabled.
     */
    private void updateIcon() {
        String icon = directPayMethod.getIcon();
        if (StringUtils.isNotEmpty(icon)) {
            ImageLoader.load(icon).into(payMethodImage);
        } else {
            if (directPayMethod.isActive() && directPayMethod.isEnable()){
                payMethodImage.setBackgroundResource(getPayMethodIcon(directPayMethod, true));
            }else {
                payMethodImage.setBackgroundResource(getPayMethodIcon(directPayMethod, false));
            }

        }
    }

    /**
     * Resolves a drawable id by checking the isAliDirectPay, isOnlinePay and isChibeiPay flags in
     * that order. Otherwise it matches payCode against PayChannel constant names, so a payCode
     * equal to a constant's name returns that constant's icon. It returns 0 when nothing matches,
     * and setBackgroundResource(0) then leaves the image with no background.
     */
    private int getPayMethodIcon(PayMethod directPayMethod, boolean enable) {
        PayChannel[] payChanels = PayChannel.values();
        if (directPayMethod.isAliDirectPay()) {
            return enable ? PayChannel.ALI_PAY.getIcon() : PayChannel.ALI_PAY.getIconDisabled();
        } else if (directPayMethod.isOnlinePay()) {
            return enable ? R.drawable.icon_pay_method_online : R.drawable.icon_pay_method_online_disabled;
        } else if (directPayMethod.isChibeiPay()) {
            return enable ? R.drawable.icon_pay_method_chibei : R.drawable.icon_pay_method_chibei_disabled;
        } else {
            //根据payCode设置icon
            String payCode = directPayMethod.getPayCode();
            for (PayChannel payChanel : payChanels) {
                // The match is exact and case-sensitive, and a null payCode never matches.
                if (payChanel.name().equals(payCode)) {
                    return enable ? payChanel.getIcon() : payChanel.getIconDisabled();
                }
            }
            return 0;
        }
    }

    private void updateName() {
        payMethodName.setText(directPayMethod.getName());
        // This is the same selectable test as in updateView. Other rows get a fixed colour parsed
        // from a hex string.
        if (directPayMethod.isEnable() && directPayMethod.isActive()) {
            payMethodName.setTextColor(Color.BLACK);
        } else {
            payMethodName.setTextColor(ColorUtils.parseColor("#b3b3b3"));
        }
    }

    /**
     * Builds the description text from three sources in priority order: the right-description
     * list, then the plain description list, then promotion tags. Only the first non-empty source
     * is used, and an empty result hides the whole container.
     */
    private void updateDescription() {
        SpannableStringBuilder spBuilder = new SpannableStringBuilder();
        RightDescription rightDescription = directPayMethod.getRightDescription();
        if (rightDescription != null && rightDescription.getDescriptionList() != null && !rightDescription.getDescriptionList().isEmpty()) {

            for (PayMethod.DescriptionItem descriptionItem : rightDescription.getDescriptionList()) {
                // Each item gets its own colour span covering only its appended text. For example,
                // items "A" then "BC" give spans over [0,1) and [1,3).
                int subFrom = spBuilder.length();
                spBuilder.append(descriptionItem.getText());
                spBuilder.setSpan(new ForegroundColorSpan(ColorUtils.parseColor(descriptionItem.getColor())), subFrom, spBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The right-description image is handled only inside this branch, so an image that
            // comes with an empty text list is never shown.
            if (StringUtils.isNotEmpty(rightDescription.getImage())) {
                ImageLoader.load(ImageRequest.of(rightDescription.getImage()).resize(27, 11)).into(payDescriptionImage);
                payDescriptionImage.setVisibility(View.VISIBLE);
            } else {
                payDescriptionImage.setVisibility(View.GONE);
            }
        } else {
            // Hidden here because the fallback sources carry no image.
            payDescriptionImage.setVisibility(View.GONE);

            List<PayMethod.DescriptionItem> promotionList = directPayMethod.getPromotionText();
            List<PayMethod.DescriptionItem> textDescriptionList = directPayMethod.getDescriptionList();

            // Plain descriptions win over promotion tags even when both are present.
            if (CollectionUtils.isNotEmpty(textDescriptionList)) {
                for (PayMethod.DescriptionItem descriptionItem : textDescriptionList) {
                    int subFrom = spBuilder.length();
                    spBuilder.append(descriptionItem.getText());
                    spBuilder.setSpan(new ForegroundColorSpan(ColorUtils.parseColor(descriptionItem.getColor())), subFrom, spBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (CollectionUtils.isNotEmpty(promotionList)) {
                // The dp sizes are converted once, before the loop, and shared by every promotion
                // span.
                float radius = DisplayUtils2.dpToPx(3);
                float horizontalPadding = DisplayUtils2.dpToPx(1);
                float topPadding = DisplayUtils2.dpToPx(1);
                float bottomPadding = DisplayUtils2.dpToPx(1);
                for (PayMethod.DescriptionItem promotionItem : promotionList) {
                    int subFrom = spBuilder.length();
                    int color = ColorUtils.parseColor(promotionItem.getColor());
                    spBuilder.append(promotionItem.getText());
                    // Instead of a plain foreground colour, each promotion item gets a
                    // FoldPopupViewManager span. It is built with the item's parsed colour passed
                    // twice, plus the radius and paddings above.
                    spBuilder.setSpan(new FoldPopupViewManager(Gravity.NO_GRAVITY, color, color, radius, horizontalPadding, horizontalPadding, topPadding, bottomPadding), subFrom, spBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        if (spBuilder.length() == 0) {
            payDescriptionContainer.setVisibility(View.GONE);
        } else {
            payDescription.setText(spBuilder);
            payDescriptionContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The status mark depends only on isSelected and isActive, not on isEnable. Selected and
     * active shows the check, selected but inactive shows the disabled check, active but
     * unselected shows the empty circle, and neither hides the mark.
     */
    private void updateSelectIcon() {
        if(directPayMethod.isSelected() || directPayMethod.isActive()){
            statusView.setVisibility(View.VISIBLE);
            if(directPayMethod.isSelected()){
                if(directPayMethod.isActive()){
                    //选中，显示对勾
                    statusView.setBackgroundResource(R.drawable.td_selected);
                }else{
                    //选中，禁用，显示灰色对勾
                    statusView.setBackgroundResource(R.drawable.td_selected_disabled);
                }
            }else{
                //未选中，可点击，显示圆形
                statusView.setBackgroundResource(R.drawable.td_select);
            }
        }
        else{
            statusView.setVisibility(View.GONE);
        }
    }

    /**
     * Fires only for rows that got the listener in updateView. The callback's onDismiss is not
     * called here.
     */
    @Override public void onClick(View v) {
            payMethodCallback.onSelectPayMethod(directPayMethod);
    }

    /**
     * Binds the row's views by id from the inflated layout. It must run before any update method.
     */
    void initButterKnife_PayMethodViewHolder2(View view) {
        payMethodName = (TextView) view.findViewById(R.id.name);
        payDescription = view.findViewById(R.id.desc);
        payDescriptionContainer = view.findViewById(R.id.desc_container);
        payDescriptionImage = view.findViewById(R.id.desc_icon);
        statusView = view.findViewById(R.id.status);
        payMethodImage = view.findViewById(R.id.img);
        dividerItem = view.findViewById(R.id.divide);
    }

    /**
     * Hides the separator, and this class offers no way to show it again.
     */
    public void hideDivider(){
        dividerItem.setVisibility(View.GONE);
    }


    public interface SelectPayMethodCallback {
        void onSelectPayMethod(PayMethod payMethod);

        void onDismiss();
    }
}
