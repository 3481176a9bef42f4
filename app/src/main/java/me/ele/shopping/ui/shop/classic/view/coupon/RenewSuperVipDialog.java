/*
 * Shows a popup offering super membership auto-renewal, sized from the screen width and laid out
 * in one of two variants chosen by popupType. onCreate inflates the layout and binds the views,
 * then applyLayout sizes the root, places the children by a scale factor, fills the text from the
 * ExchangeCoupon and logs a shown event. The renew button opens the coupon's popup link. Renew,
 * give-up and cancel each log a click event with their own status. show() then widens the window
 * and pads it so the root's computed width fits inside.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewHelper;
import me.ele.base.utils.ViewUtils3;
import me.ele.component.widget.SpanTextView;
import me.ele.router.UriRequest;
import me.ele.shopping.biz.model.ExchangeCoupon;

public class RenewSuperVipDialog extends Dialog {
    private static transient IpChange $ipChange;
    protected View bottomLayout;
    protected SpanTextView bonusNumView;
    /**
     * Width-to-height ratio of the root view; applyLayout divides the computed width by it to get
     * the height.
     */
    private final float aspectRatio = 1.0564784f;
    private final int dialogStyle = 1;
    /**
     * Side margin in pixels, used both by applyLayout (subtracted twice from the screen width) and
     * by show() (decor view padding), so the root fits the padded window exactly.
     */
    private final int horizontalPadding = ScreenUtils2.dp2px(28.0f);
    protected View lowPriceLayout;
    protected TextView lowPriceView;
    /**
     * Read once when the dialog is constructed, so a later rotation or resize is not reflected in
     * the layout.
     */
    private final int screenWidth = ScreenUtils2.getScreenWidth();
    /**
     * Must be non-null: applyLayout and onRenewClick dereference it without a check.
     */
    private ExchangeCoupon popupInfo;
    /**
     * 1 selects the reward-bonus variant and 2 the low-price variant; any other value makes
     * neither visible here and reports event id 0.
     */
    private int popupType;
    protected TextView priceTipView;
    protected TextView renewView;
    protected View rootView;
    protected TextView subTitleView;
    protected TextView titleView;

    static {
        ReportUtil.addClassCallTime(1778203486);
    }

    void bindViews(Dialog dialog) {
        IpChange ipChange = $ipChange;
        // When the instant runtime reports support for this method id, the call is handed to
        // ipChange and the local body is skipped; every other method here except the constructor
        // opens with the same guard.
        if (AndroidInstantRuntime.support(ipChange, "7439")) {
            ipChange.ipc$dispatch("7439", new Object[]{this, dialog});
            return;
        }
        // Runs after setContentView, so these lookups find the inflated layout; only the two
        // buttons are null-checked, and applyLayout assumes the other views exist.
        this.rootView = dialog.findViewById(R.id.root);
        this.titleView = (TextView) dialog.findViewById(R.id.title);
        this.subTitleView = (TextView) dialog.findViewById(R.id.sub_title);
        this.bonusNumView = (SpanTextView) dialog.findViewById(R.id.bonus_num);
        this.bottomLayout = dialog.findViewById(R.id.bottom_layout);
        this.renewView = (TextView) dialog.findViewById(R.id.renew);
        this.priceTipView = (TextView) dialog.findViewById(R.id.price_tip);
        this.lowPriceLayout = dialog.findViewById(R.id.low_price_layout);
        this.lowPriceView = (TextView) dialog.findViewById(R.id.low_price);
        View giveUpButton = dialog.findViewById(R.id.give_up);
        if (giveUpButton != null) {
            giveUpButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-543432597);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "7493")) {
                        RenewSuperVipDialog.this.onGiveUpClick();
                    } else {
                        ipChange.ipc$dispatch("7493", new Object[]{this, view});
                    }
                }
            });
        }
        // Same id as renewView, so the clickable button is also the view measured for the price
        // tip position.
        View renewButton = dialog.findViewById(R.id.renew);
        if (renewButton != null) {
            renewButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-543432596);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "7355")) {
                        RenewSuperVipDialog.this.onRenewClick();
                    } else {
                        ipChange.ipc$dispatch("7355", new Object[]{this, view});
                    }
                }
            });
        }
    }

    public RenewSuperVipDialog(@NonNull Context context, ExchangeCoupon exchangeCoupon, int popupType) {
        super(context, R.style.sp_Dialog_Pindan);
        this.popupInfo = exchangeCoupon;
        this.popupType = popupType;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7448")) {
            ipChange.ipc$dispatch("7448", new Object[]{this, bundle});
            return;
        }
        // Order matters: the content must be set before bindViews looks views up, and bindViews
        // must fill the fields before applyLayout uses them.
        super.onCreate(bundle);
        setContentView(R.layout.sp_dialog_renew_super_vip);
        bindViews(this);
        applyLayout();
        // Android calls this on cancel, such as a back press, and reports status 0 there; the
        // give-up and renew paths report 1 and 2 themselves.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-543432595);
                ReportUtil.addClassCallTime(150600502);
            }

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "7390")) {
                    ipChange.ipc$dispatch("7390", new Object[]{this, dialogInterface});
                    return;
                }
                RenewSuperVipDialog.this.reportClick(0);
            }
        });
    }

    private void applyLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7469")) {
            ipChange.ipc$dispatch("7469", new Object[]{this});
            return;
        }
        // Example: a 1080 px screen with an 84 px margin gives width 912 and height (int)(912 /
        // 1.0564784) = 863.
        int width = this.screenWidth - (this.horizontalPadding * 2);
        this.rootView.setLayoutParams(new FrameLayout.LayoutParams(width, (int) (((float) width) / this.aspectRatio)));
        // Offsets below are laid out against a 318-wide design
        float scale = ((float) width) / 318.0f;
        // Design offsets are multiplied by scale so the children keep their places at any width;
        // with width 912 the scale is about 2.868, putting the title near 111.8 px.
        this.titleView.setY(scale * 39.0f);
        this.subTitleView.setY(scale * 96.0f);
        this.bottomLayout.setY(scale * 239.0f);
        // renewView has no width before layout, so the tip is placed in the first global layout
        // callback, and the listener removes itself so this runs only once.
        this.renewView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-543432594);
                ReportUtil.addClassCallTime(300785761);
            }

            @Override
            public void onGlobalLayout() {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "7400")) {
                    ViewUtils3.removeOnGlobalLayoutListener(RenewSuperVipDialog.this.renewView, this);
                    // Integer division runs before the multiply: a 301 px button gives 100 * 2 =
                    // 200, so the tip starts about two thirds of the way across it.
                    RenewSuperVipDialog.this.priceTipView.setX(RenewSuperVipDialog.this.renewView.getX() + ((float) ((RenewSuperVipDialog.this.renewView.getWidth() / 3) * 2)));
                    return;
                }
                ipChange.ipc$dispatch("7400", new Object[]{this});
            }
        });
        // popupParam may be null; each branch then skips the values it supplies but still sets its
        // title and subtitle.
        ExchangeCoupon.PopupParam popupParam = this.popupInfo.getPopupParam();
        int popupType = this.popupType;
        if (popupType != 1) {
            if (popupType == 2) {
                // Low-price variant: shows the low-price block at the same scaled offset the bonus
                // block uses, with fixed titles and the auto-renewal amount.
                this.lowPriceLayout.setVisibility(0);
                this.lowPriceLayout.setY(scale * 121.0f);
                this.titleView.setText("红包领取成功！再送你限时福利");
                this.subTitleView.setText("现在开通自动续费");
                if (popupParam != null) {
                    this.lowPriceView.setText(popupParam.getAutomaticRenewals());
                }
            }
        } else {
            // Bonus variant: shows the bonus count and moves the price tip to its scaled offset;
            // the title comes from the coupon itself.
            this.bonusNumView.setVisibility(0);
            this.bonusNumView.setY(scale * 121.0f);
            this.priceTipView.setY(scale * 226.0f);
            this.titleView.setText(this.popupInfo.getRechargeBonusTitle());
            this.subTitleView.setText("开通自动续费，送奖励金");
            if (popupParam != null) {
                // The price tip is made visible only when an auto-renewal amount is present, and
                // it is formatted into the string resource.
                if (StringUtils2.isNotEmpty(popupParam.getAutomaticRenewals())) {
                    this.priceTipView.setVisibility(0);
                    this.priceTipView.setText(ResourceUtil.getString(R.string.sp_renew_super_vip_price, popupParam.getAutomaticRenewals()));
                }
                // Rebuilds the bonus text from two pieces in the same colour: the reward price at
                // size 70, then a size-18 suffix; display() renders them.
                this.bonusNumView.reset().addPiece(SpanTextView.newPiece(popupParam.getRewardPrice()).setTextColor(-44231).setTextSize(70).setStyle(1)).addPiece(SpanTextView.newPiece("个").setTextSize(18).setTextColor(-44231)).display();
            }
        }
        // Logged from onCreate, so a dialog instance reports shown once, on its first creation,
        // not on every show().
        reportShown();
    }

    protected void onGiveUpClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7429")) {
            ipChange.ipc$dispatch("7429", new Object[]{this});
            return;
        }
        // Give-up reports status 1 and then dismisses through DialogDisplayer.
        reportClick(1);
        DialogDisplayer.dismissDialog(this);
    }

    protected void onRenewClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7436")) {
            ipChange.ipc$dispatch("7436", new Object[]{this});
            return;
        }
        // Opens the coupon's popup link through the router first, then reports status 2 and
        // dismisses.
        UriRequest.builder(getContext(), this.popupInfo.getPopupLink()).open();
        reportClick(2);
        DialogDisplayer.dismissDialog(this);
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7454")) {
            ipChange.ipc$dispatch("7454", new Object[]{this});
            return;
        }
        // Runs after super.show(), which triggers onCreate on first display, so these window
        // settings apply to the window once its content exists.
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the window spans the screen, and the
        // padding brings the content back to the width applyLayout gave the root.
        attributes.width = -1;
        attributes.height = -2;
        getWindow().getDecorView().setPadding(this.horizontalPadding, 0, this.horizontalPadding, 0);
        getWindow().setAttributes(attributes);
    }

    private void reportShown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7465")) {
            ipChange.ipc$dispatch("7465", new Object[]{this});
            return;
        }
        // type is always 1; money is added only for popupType 1 with a non-null popupParam, and
        // the event id stays 0 for any popupType other than 1 or 2.
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("type", 1);
        int eventId = 0;
        int popupType = this.popupType;
        if (popupType == 1) {
            ExchangeCoupon.PopupParam popupParam = this.popupInfo.getPopupParam();
            if (popupParam != null) {
                arrayMap.put("money", popupParam.getAutomaticRenewals());
            }
            eventId = 104119;
        } else if (popupType == 2) {
            eventId = 104117;
        }
        AnalyticsTracker.trackEvent(ViewHelper.getActivity(getContext()), eventId, arrayMap);
    }

    /**
     * status is 0 for cancel, 1 for give up and 2 for renew. Otherwise it builds the same fields
     * as reportShown, but with its own event id for each popupType.
     */
    private void reportClick(int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7459")) {
            ipChange.ipc$dispatch("7459", new Object[]{this, Integer.valueOf(status)});
            return;
        }
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("status", Integer.valueOf(status));
        arrayMap.put("type", 1);
        int popupType = this.popupType;
        int eventId = 0;
        if (popupType == 1) {
            ExchangeCoupon.PopupParam popupParam = this.popupInfo.getPopupParam();
            if (popupParam != null) {
                arrayMap.put("money", popupParam.getAutomaticRenewals());
            }
            eventId = 104120;
        } else if (popupType == 2) {
            eventId = 104118;
        }
        AnalyticsTracker.trackEvent(ViewHelper.getActivity(getContext()), eventId, arrayMap);
    }
}
