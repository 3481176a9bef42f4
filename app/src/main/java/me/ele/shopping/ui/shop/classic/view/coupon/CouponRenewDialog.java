/*
 * Shows a sized banner dialog that offers an automatic-renewal upgrade built from a CouponInfo and
 * an integer popup type, and reports analytics for exposure and for how it was closed. onCreate
 * inflates the layout, binds the view fields, then runs setupLayout, which scales the banner to
 * the screen, fills text by popup type and reports exposure once. show() then widens the window
 * and pads its decor view by the same horizontal padding the banner width is computed from. Each
 * close path reports a status through reportStatus: 0 on cancel, 1 on give up and 2 on renew.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils4;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.widget.SpanTextView;
import me.ele.router.RouteRequest;
import me.ele.shopping.biz.model.CouponInfo;

public class CouponRenewDialog extends Dialog {
    /**
     * Optional replacement handler: when set and supporting a method's key, each guarded method
     * forwards its call to it and returns without running its own body.
     */
    private static transient IpChange $ipChange;
    protected TextView lowPriceText;
    protected View lowPriceLayout;
    protected TextView priceTipText;
    protected TextView renewButton;
    protected View bottomLayout;
    protected SpanTextView bonusNumView;
    protected TextView subTitleText;
    protected TextView titleText;
    protected View rootView;
    /**
     * Used twice: subtracted on both sides of the banner width and applied as left and right decor
     * padding in show(), so the window inset and the banner width agree.
     */
    private final int horizontalPadding = ScreenUtil2.dpToPx(28.0F);
    private final int screenWidth = ScreenUtil2.getScreenWidth();
    /**
     * Width-to-height ratio of the banner; setupLayout divides the width by it to get the height.
     */
    private final float bannerRatio = 1.0564784f;
    private final int initialType = 1;
    /**
     * Selects the content and event codes: 1 shows the bonus count, 2 shows the low-price block,
     * and any other value shows neither and reports event code 0.
     */
    private int popupType;
    /**
     * Must be non-null, because setupLayout, onRenew and both report methods dereference it
     * without a check.
     */
    private CouponInfo popupInfo;

    public CouponRenewDialog(@NonNull Context context, CouponInfo info, int type) {
        super(context, R.style.sp_Dialog_Pindan);

        this.popupInfo = info;
        this.popupType = type;
    }

    /**
     * Looks views up by id on the given dialog, so it must run after setContentView; lookups other
     * than give_up and renew are stored unchecked and later used directly by setupLayout.
     */
    void bindViews(Dialog dialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49820")) {
            change.ipc$dispatch("49820", new Object[]{this, dialog});
            return;
        }

        rootView = dialog.findViewById(R.id.root);
        titleText = (TextView) dialog.findViewById(R.id.title);
        subTitleText = (TextView) dialog.findViewById(R.id.sub_title);
        bonusNumView = (SpanTextView) dialog.findViewById(R.id.bonus_num);
        bottomLayout = dialog.findViewById(R.id.bottom_layout);
        renewButton = (TextView) dialog.findViewById(R.id.renew);
        priceTipText = (TextView) dialog.findViewById(R.id.price_tip);
        lowPriceLayout = dialog.findViewById(R.id.low_price_layout);
        lowPriceText = (TextView) dialog.findViewById(R.id.low_price);

        // The two click handlers only delegate to onGiveUp and onRenew, which subclasses can
        // override.
        View giveUp = dialog.findViewById(R.id.give_up);
        if (giveUp != null) {
            giveUp.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "49853")) {
                        change.ipc$dispatch("49853", new Object[]{this, view});
                        return;
                    }

                    onGiveUp();
                }
            });
        }
        // Looks up the same id as renewButton again; the null check only guards listener
        // registration.
        View renew = dialog.findViewById(R.id.renew);
        if (renew != null) {
            renew.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "49863")) {
                        change.ipc$dispatch("49863", new Object[]{this, view});
                        return;
                    }

                    onRenew();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49822")) {
            change.ipc$dispatch("49822", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_dialog_renew_super_vip);
        // Order matters: the content view must exist before bindViews finds views, and the fields
        // must be bound before setupLayout positions and fills them.
        bindViews(this);

        setupLayout();
        // Runs when the dialog is cancelled rather than closed through its buttons, and reports
        // status 0.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onCancel(DialogInterface dialog) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "49841")) {
                    change.ipc$dispatch("49841", new Object[]{this, dialog});
                    return;
                }

                reportStatus(0);
            }
        });
    }

    private void setupLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49832")) {
            change.ipc$dispatch("49832", new Object[]{this});
            return;
        }

        // Example: on a 1080 px screen with 28 dp equal to 84 px, the width is 1080 - 168 = 912
        // and the height is (int)(912 / 1.0564784) = 863.
        final int bannerWidth = screenWidth - horizontalPadding * 2;
        final int bannerHeight = (int) ((bannerWidth) / bannerRatio);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(bannerWidth, bannerHeight));

        // Vertical positions scale with the banner width; at width 912, sizeRatio is about 2.868,
        // so the title sits at about 111.8 px and the bottom layout at about 685.5 px.
        float sizeRatio = bannerWidth / 318f;
        titleText.setY(sizeRatio * 39);
        subTitleText.setY(sizeRatio * 96);
        bottomLayout.setY(sizeRatio * 239);

        // The button's width and X are only known after layout, so the tip is placed in a global
        // layout callback rather than here.
        renewButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onGlobalLayout() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "49847")) {
                    change.ipc$dispatch("49847", new Object[]{this});
                    return;
                }

                // Removing the listener first makes the tip position run once instead of on every
                // later layout pass.
                me.ele.base.utils.ViewUtils.removeGlobalLayoutListener(renewButton, this);
                // Integer division happens before the multiplication: a 200 px button gives 200 /
                // 3 = 66, times 2 = 132, so the tip starts 132 px right of the button's left edge.
                priceTipText.setX(renewButton.getX() + renewButton.getWidth() / 3 * 2);
            }
        });

        // The param may be null; in that case both branches keep their fixed titles but leave the
        // price and bonus views unfilled.
        CouponInfo.PopupParam param = popupInfo.getPopupParam();
        switch (popupType) {
            case 1:
                bonusNumView.setVisibility(View.VISIBLE);
                bonusNumView.setY(sizeRatio * 121);
                priceTipText.setY(sizeRatio * 226);

                titleText.setText(popupInfo.getRechargeBonusTitle());
                subTitleText.setText("开通自动续费，送奖励金");
                if (param != null) {
                    // The price tip stays hidden unless the renewal amount is a non-empty string.
                    if (StringUtils2.isNotEmpty(param.getAutomaticRenewals())) {
                        priceTipText.setVisibility(View.VISIBLE);
                        priceTipText.setText(ResourceHelper.getFormattedString(R.string.sp_renew_super_vip_price, param.getAutomaticRenewals()));
                    }

                    // Builds the bonus text as the reward amount in large type followed by a small
                    // suffix piece, both in the same color.
                    bonusNumView.reset()
                            .addPiece(SpanTextView.newPiece(param.getRewardPrice()).textColor(0xFFFF5339).textSize(70).textStyle(1))
                            .addPiece(SpanTextView.newPiece("个").textSize(18).textColor(0xFFFF5339))
                            .display();
                }
                break;
            case 2:
                lowPriceLayout.setVisibility(View.VISIBLE);
                lowPriceLayout.setY(sizeRatio * 121);

                titleText.setText("红包领取成功！再送你限时福利");
                subTitleText.setText("现在开通自动续费");
                if (param != null) {
                    lowPriceText.setText(param.getAutomaticRenewals());
                }
                break;
        }

        // Because setupLayout is called from onCreate, exposure is reported each time the dialog
        // is created, after its content is set.
        reportExposure();
    }

    protected void onGiveUp() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49815")) {
            change.ipc$dispatch("49815", new Object[]{this});
            return;
        }

        // The status is reported before dismissal, while the dialog's context is still available
        // for resolving the activity.
        reportStatus(1);
        DialogDisplayer.dismissDialog(this);
    }

    protected void onRenew() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49818")) {
            change.ipc$dispatch("49818", new Object[]{this});
            return;
        }

        // Opens the coupon's popup link through the router, then reports status 2 and dismisses,
        // so navigation starts before the dialog goes away.
        RouteRequest.newBuilder(getContext(), popupInfo.getPopupLink())
                .dispatch();

        reportStatus(2);
        DialogDisplayer.dismissDialog(this);
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49825")) {
            change.ipc$dispatch("49825", new Object[]{this});
            return;
        }

        // Window attributes are adjusted after super.show(), so the width and padding take effect
        // on the window that is now shown.
        super.show();

        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        View rootView = window.getDecorView();
        // The decor padding narrows the full-width window by horizontalPadding on each side,
        // matching the banner width set in setupLayout.
        rootView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        getWindow().setAttributes(params);
    }

    /**
     * Sends one exposure event with type 1; for popup type 1 it also adds the renewal amount as
     * money when the param exists.
     */
    private void reportExposure() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49830")) {
            change.ipc$dispatch("49830", new Object[]{this});
            return;
        }

        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("type", 1);

        // Stays 0 when popupType is neither 1 nor 2, and that value is still sent.
        int eventCode = 0;
        switch (popupType) {
            case 1:
                eventCode = 104119;
                CouponInfo.PopupParam param1 = popupInfo.getPopupParam();
                if (param1 != null) {
                    params.put("money", param1.getAutomaticRenewals());
                }
                break;
            case 2:
                eventCode = 104117;
                break;
        }

        // The event is tied to the activity resolved from the dialog's context.
        AnalyticsTracker.trackEvent(ViewUtils5.getActivity(getContext()), eventCode, params);
    }

    /**
     * Sends the close outcome (0 cancel, 1 give up, 2 renew) with type 1, using the event code of
     * the current popup type.
     */
    private void reportStatus(int status) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49828")) {
            change.ipc$dispatch("49828", new Object[]{this, status});
            return;
        }

        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("status", status);
        params.put("type", 1);

        // The same type mapping as reportExposure, but with the close-event codes; any other type
        // again sends 0.
        int eventCode = 0;
        switch (popupType) {
            case 1:
                eventCode = 104120;
                CouponInfo.PopupParam param1 = popupInfo.getPopupParam();
                if (param1 != null) {
                    params.put("money", param1.getAutomaticRenewals());
                }
                break;
            case 2:
                eventCode = 104118;
                break;
        }

        AnalyticsTracker.trackEvent(ViewUtils5.getActivity(getContext()), eventCode, params);
    }
}
