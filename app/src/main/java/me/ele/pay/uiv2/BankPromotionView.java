/*
 * A white row with 15dp side padding that shows one bank campaign (icon, name and promotion
 * message) next to a checkbox, built from a layout inflated in the constructor. The owner calls
 * render once with the payment option and campaign the row belongs to. It then calls refresh
 * whenever the chosen campaign changes, which ticks the box only when the same campaign object is
 * passed. A tap on the row flips the checkbox and reports the option to the listener, together
 * with either this campaign or null.
 */
package me.ele.pay.uiv2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.pay.PayManager2;
import me.ele.pay.image.ImageLoader2;
import me.ele.pay.model.CampaignInfo;
import me.ele.pay.model.PaymentOption;
import me.ele.pay.ui.util.DimenUtils;
import me.ele.pay.ui.util.MoneyFormatter;

public class BankPromotionView extends LinearLayout implements View.OnClickListener {

    private TextView name;
    private TextView promotionText;
    private ImageView icon;
    private CheckBox selectCheckbox;
    private OnSelectPayMethodListener onSelectPayMethodListener;
    /**
     * Compared by reference in refresh, so an equal but distinct CampaignInfo instance leaves the
     * box unchecked.
     */
    private CampaignInfo bankPromotionInfo;
    private PaymentOption paymentType;

    public BankPromotionView(Context context) {
        this(context, null);
    }

    public BankPromotionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BankPromotionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.payv2_pay_promotion_view_layout, this);
        icon = (ImageView) findViewById(R.id.promotion_bank_icon);
        name = (TextView) findViewById(R.id.promotion_bank_name);
        promotionText = (TextView) findViewById(R.id.promotion_bank_activity_text);
        selectCheckbox = (CheckBox) findViewById(R.id.bank_promotion_checkbox);
        setOnClickListener(this);

        // Only left and right padding are set to 15dp; top and bottom keep whatever the layout or
        // style gave.
        int padding = DimenUtils.dpToPx(context, 15.0F);
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        setBackgroundColor(Color.WHITE);
    }

    void setOnSelectPayMethodListener(OnSelectPayMethodListener onSelectPayMethodListener) {
        this.onSelectPayMethodListener = onSelectPayMethodListener;
    }

    void refresh(CampaignInfo campaignInfo) {
        if (bankPromotionInfo == campaignInfo) {
            selectCheckbox.setChecked(true);
        }else{
            selectCheckbox.setChecked(false);
        }
    }

    void render(PaymentOption paymentType, CampaignInfo bankPromotionInfo) {
        this.paymentType = paymentType;
        this.bankPromotionInfo = bankPromotionInfo;

        //icon
        PayManager2.getListener().loadWithCallback(bankPromotionInfo.getIcon(), null,
                new ImageLoader2.ImageCallback() {
                    @Override
                    public void onSuccess(String imageUrl, Drawable drawable) {
                        // On failure nothing is set, so the icon keeps whatever drawable it had
                        // before.
                        icon.setImageDrawable(drawable);
                    }

                    @Override
                    public void onFailure(String imageUrl, String message, String detail) {
                    }
                });

        //name
        String bankName = MoneyFormatter.ellipsize(bankPromotionInfo.getCampaignName(), 14);
        // The name is first passed through ellipsize with a limit of 14, then split after its
        // seventh character onto a second line; e.g. a 10-character name becomes 7 characters, a
        // line break, then the last 3.
        if (bankName.length() > 7) {
            bankName = bankName.substring(0, 7) + "\n" + bankName.substring(7);
        }
        name.setText(bankName);

        //promotion
        String promotionDesc = bankPromotionInfo.getPromotionMsg();
        // A null or empty message hides the text view with GONE so it takes no space; otherwise it
        // is shown after ellipsize with a limit of 9.
        if (!TextUtils.isEmpty(promotionDesc)) {
            promotionText.setVisibility(View.VISIBLE);
            promotionText.setText(MoneyFormatter.ellipsize(promotionDesc, 9));
        } else {
            promotionText.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // The listener gets this campaign when the flag read here was false, and null otherwise,
        // so a second tap hands back no campaign.
        boolean isChecked = selectCheckbox.isSelected();
        selectCheckbox.setChecked(!isChecked);
        if (!isChecked) {
            onSelectPayMethodListener.onSelectPayMethod(paymentType, bankPromotionInfo);
        } else {
            onSelectPayMethodListener.onSelectPayMethod(paymentType, null);
        }
    }

}
