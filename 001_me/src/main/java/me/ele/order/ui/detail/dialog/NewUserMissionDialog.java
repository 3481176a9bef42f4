/*
 * Shows a full-screen dimmed dialog for a new-user mission: its condition, its reward text, a row
 * of red-packet cards and a button that opens a detail link. The constructor inflates the layout
 * and injects the views, so bindMission can be called right after construction. bindMission fills
 * the texts, rebuilds the card row through showHongbaos and createHongbaoView, wires the detail
 * button and then shows the dialog itself. Highlighted cards switch to brown text, a different
 * background and a status icon, while the others use the accent, primary and secondary colors.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.order.R;
import me.ele.order.R2;
import me.ele.order.biz.model.NewUserMission;
import me.ele.router.Router;
import me.ele.router.UrlRouter;

public class NewUserMissionDialog extends Dialog {

    /**
     * These text colors are parsed once when the class loads and are shared by every card that
     * createHongbaoView builds.
     */
    private final static int accentColor;
    private final static int primaryTextColor;
    private final static int secondaryTextColor;
    private final static int brownTextColor;

    static {
        accentColor = ColorUtils.parseColor("#ff5339");
        primaryTextColor = ColorUtils.parseColor("#333333");
        secondaryTextColor = ColorUtils.parseColor("#999999");
        brownTextColor = ColorUtils.parseColor("#594519");
    }

    @BindView(R2.id.text_condition)
    public TextView conditionText;
    @BindView(R2.id.text_reward_desc)
    public TextView rewardText;
    @BindView(R2.id.hongbao_container)
    public LinearLayout hongbaoContainer;
    @BindView(R2.id.button_detail)
    public TextView detailButton;


    public NewUserMissionDialog(@NonNull Context context) {
        // The translucent full-screen theme lets the window background set in onCreate dim the
        // whole screen behind the content.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(R.layout.external_new_user_mission_dialog_layout);
        // Injecting in the constructor rather than in onCreate means the bound fields are already
        // set when the constructor returns, which bindMission relies on.
        ViewInjector.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.black50)));
        }
    }

    public void bindMission(final NewUserMission mission) {
        // A null or invalid mission leaves the views untouched, and the dialog is never shown.
        if (mission == null || !mission.isValid()) {
            return;
        }

        conditionText.setText(mission.getCondition());
        rewardText.setText(mission.getReward());

        showHongbaos(mission.getHongbaos());

        // Each bind replaces the previous listener, so the click always uses the mission from the
        // latest bind. The debouncing listener drops rapid repeat taps.
        detailButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Routes to the mission's detail URL and then closes the dialog.
                UrlRouter.from(getContext(), mission.getDetailUrl()).open();
                DialogUtils.dismiss(NewUserMissionDialog.this);
            }
        });

        DialogUtils.show(this);
    }

    @OnClick(R2.id.close_container)
    public void onClick(View v) {
        DialogUtils.dismiss(NewUserMissionDialog.this);
    }

    private void showHongbaos(List<NewUserMission.HongbaoItem> hongbaos) {
        // A null or empty list returns before removeAllViews, so cards from an earlier bind stay
        // in place.
        if (CollectionUtils2.isEmpty(hongbaos)) {
            return;
        }
        // Clearing the row first keeps repeated binds from stacking duplicate cards.
        hongbaoContainer.removeAllViews();
        for (NewUserMission.HongbaoItem hongbao : hongbaos) {
            hongbaoContainer.addView(createHongbaoView(hongbao));
        }
    }

    private View createHongbaoView(NewUserMission.HongbaoItem hongbao) {
        // Passing the container as parent with attachToRoot false gives the item LinearLayout
        // layout params, while showHongbaos does the actual add.
        View hongbaoView = LayoutInflater.from(getContext()).inflate(R.layout.external_layout_new_user_hongbao_item, hongbaoContainer, false);
        TextView titleText = (TextView) hongbaoView.findViewById(R.id.text_title);
        TextView amountText = (TextView) hongbaoView.findViewById(R.id.text_amount);
        TextView statusText = (TextView) hongbaoView.findViewById(R.id.text_status);
        TextView conditionText = (TextView) hongbaoView.findViewById(R.id.text_condition);

        // The highlighted flag drives every visual choice below: background, the four text colors
        // and the status icon.
        boolean oneMoreHongbao = hongbao.isHighlighted();
        hongbaoView.setBackgroundResource(oneMoreHongbao ? R.drawable.track_anchor_background : R.drawable.round_rect_gray_background);

        titleText.setTextColor(oneMoreHongbao ? brownTextColor : accentColor);
        amountText.setTextColor(oneMoreHongbao ? brownTextColor : accentColor);
        statusText.setTextColor(oneMoreHongbao ? brownTextColor : primaryTextColor);
        conditionText.setTextColor(oneMoreHongbao ? brownTextColor : secondaryTextColor);

        String amountStr = StringUtils2.formatAmount(hongbao.getAmount());
        SpannableString spannableString = new SpannableString(amountStr);

        // Shrink the decimal part of the amount
        if (StringUtils2.isNotEmpty(amountStr) && amountStr.contains(".")) {
            int textSize = 14;
            int start = amountStr.indexOf(".");
            int end = amountStr.length();
            spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        amountText.setText(spannableString);

        // Only highlighted cards get the icon, placed left of the status text with a 4dp gap. The
        // other cards keep the state they were inflated with.
        if (oneMoreHongbao) {
            Drawable winningIcon = ResourceUtils.getDrawable(R.drawable.track_winning_icon);
            statusText.setCompoundDrawablesWithIntrinsicBounds(winningIcon, null, null, null);
            statusText.setCompoundDrawablePadding(DensityUtils.dp2px(4));
        }

        statusText.setText(hongbao.getStatus());
        conditionText.setText(hongbao.getCondition());

        return hongbaoView;
    }
}
