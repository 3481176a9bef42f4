/*
 * Renders one coupon as a horizontal row of fixed size, 280 by 82 dp. The constructor inflates the
 * item layout into the row and binds its views. bind copies amount, name, condition, expiry and
 * tags from a HongbaoItem. The use button opens the coupon's scheme, or a default coupon route
 * when the scheme is empty, then records a tracking event and dismisses the parent dialog. The
 * handler reads hongbao and parentDialog, so bind and setParentDialog should both run before a
 * tap.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.model.HongbaoPanel;
import me.ele.order.widget.NumberSpanBuilder;

/**
 * 首次下单即弹出优惠券 列表组件
 */
public class FirstOrderHongbaoItemView extends LinearLayout {
    private HongbaoPanel.HongbaoItem hongbao;

    @BindView(R.id.pay_timeout)
    protected TextView hongbaoAmount;

    @BindView(R.id.close_order_desc)
    protected TextView hongbaoCondition;

    @BindView(R.id.error_notice_second_text)
    protected TextView hongbaoName;

    @BindView(R.id.getui_notification_bg)
    protected TextView hongbaoExpiredDay;

    @BindView(R.id.getui_root_view)
    protected LinearLayout tagsGroupLayout;

    private Dialog parentDialog;

    public FirstOrderHongbaoItemView(Context context) {
        this(context, null);
    }

    public FirstOrderHongbaoItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FirstOrderHongbaoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.od_bg_dialog_hongbao);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // The layout params are set here, so a parent that calls addView without params still
        // sizes the row at 280dp by 82dp, converted to pixels for the current density.
        setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dp2px(280.0F), DisplayUtils.dp2px(82.0F)));
        // Inflating with this row as root attaches the layout's children directly to the row,
        // which is why binding searches the view itself.
        inflate(context, R.layout.od_dialog_firstorder_hongbao_item, this);
        ViewInjector.bind(this);
    }

    @OnClick(R.id.immediate_use)
    public void onImmediateClicked() {
        String scheme = hongbao.getScheme();
        // Either branch opens a route: the coupon's own scheme when it is non-empty, otherwise the
        // default coupon route.
        if (!StringUtils2.isEmpty(scheme)) {
            UrlRouter.from(getContext(), scheme).open();
        } else {
            UrlRouter.from(getContext(), "example://red_envelopes").open();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("type", 4);
        TrackUtils.trackViewEvent(this, 1192, params);
        // parentDialog is set by FirstOrderHongbaoDialog before bind. If it was never set, the
        // value passed here is null.
        DialogUtils.dismiss(parentDialog);
    }

    public void bind(HongbaoPanel.HongbaoItem hongbaoItem) {
        hongbao = hongbaoItem;
        // The amount goes through NumberSpanBuilder, with both the first character and the decimal
        // part sized at 15sp converted to pixels.
        hongbaoAmount.setText(new NumberSpanBuilder(hongbaoItem.getAmount())
                .setFirstCharSize(DisplayUtils.sp2px(15.0F))
                .setDecimalSize(DisplayUtils.sp2px(15.0F))
                .build());
        hongbaoName.setText(hongbaoItem.getName());
        hongbaoCondition.setText(hongbaoItem.getCondition());
        hongbaoExpiredDay.setText(hongbaoItem.getExpireDesc());
        addTags(hongbaoItem.getTags());
    }

    private void addTags(List<String> tags) {
        // A null tag list leaves any existing tags in place. A non-null list, even an empty one,
        // clears them first, so binding again does not duplicate chips.
        if (tags != null) {
            tagsGroupLayout.removeAllViews();
            for (String tag : tags) {
                TextView textView = new TextView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                lp.rightMargin = DisplayUtils.dp2px(3.0F);

                textView.setBackgroundResource(R.drawable.od_bg_red6_stroke_react);
                textView.setTextSize(10);
                textView.setTextColor(Color.parseColor("#FF6000"));
                textView.setIncludeFontPadding(false);
                textView.setMaxLines(1);
                textView.setText(tag);
                tagsGroupLayout.addView(textView, lp);
            }
        }
    }

    public void setParentDialog(Dialog parentDialog) {
        this.parentDialog = parentDialog;
    }
}
