/*
 * Renders one hongbao entry as a fixed-size horizontal card inside a dialog. The constructor sizes
 * the card, inflates it and binds its child views. render fills the views from a HongbaoItem and
 * rebuilds the tag chips. The immediate-use button opens the item's URL or a fallback route,
 * records a tracking event and dismisses the owning dialog. render must run before any click,
 * because the click handler reads the item that render stores, and setParentDialog supplies the
 * dialog to dismiss.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DialogUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.order.R;
import me.ele.order.biz.model.hongbao.HongbaoItem;
import me.ele.order.widget.AmountSpanBuilder;
import me.ele.router.UrlRouter;

public class FirstOrderHongbaoItemView extends LinearLayout {

    public TextView hongbaoAmount;
    public TextView hongbaoCondition;
    public TextView hongbaoName;
    public TextView hongbaoExpiredDay;
    public LinearLayout tagsGroupLayout;

    /**
     * Item from the latest render call; onImmediateClicked reads its URL to choose the route.
     */
    private HongbaoItem itemInfo;

    /**
     * Dialog closed after an immediate-use click; it stays unset until setParentDialog is called.
     */
    private Dialog parentDialog;

    public FirstOrderHongbaoItemView(Context context) {
        this(context, null);
    }

    public FirstOrderHongbaoItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FirstOrderHongbaoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.od_hongbao_dialog_small_bg);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // The card is fixed at 280 by 82 dp, converted to pixels for the current screen density.
        setLayoutParams(new LayoutParams(DensityUtils.dp2px(280.0f), DensityUtils.dp2px(82.0f)));

        // Inflating with this view as root attaches the layout's children to the card, so the
        // lookups that follow can find them.
        inflate(context, R.layout.od_first_order_hongbao_list_item, this);
        initButterKnife_FirstOrderHongbaoItemView(this);
    }

    // Binds the child views and the click handler of the immediate-use button.
    public void initButterKnife_FirstOrderHongbaoItemView(View view) {
        // Only the button lookup is null-checked; if the layout has no button, no click handler is
        // attached.
        hongbaoAmount = (TextView) view.findViewById(2131296636);
        hongbaoCondition = (TextView) view.findViewById(2131297284);
        hongbaoName = (TextView) view.findViewById(2131299164);
        hongbaoExpiredDay = (TextView) view.findViewById(2131297782);
        tagsGroupLayout = (LinearLayout) view.findViewById(2131300605);
        View immediateView = view.findViewById(2131298376);
        if (immediateView != null) {
            immediateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImmediateClicked();
                }
            });
        }
    }

    public void onImmediateClicked() {
        // When StringUtils2 reports the item's URL as empty, the fixed red_envelopes route opens
        // instead.
        String url = itemInfo.getUrl();
        if (!StringUtils2.isEmpty(url)) {
            UrlRouter.from(getContext(), url).open();
        } else {
            UrlRouter.from(getContext(), "eleme://red_envelopes").open();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("type", 4);

        // Event 1192 is sent with type 4, and the dialog is closed only after routing and tracking
        // have run.
        TrackUtils.trackEvent(this, 1192, params);
        DialogUtil.dismiss(parentDialog);
    }

    public void render(HongbaoItem item) {
        // Stored so that a later immediate-use click can read this item's URL.
        itemInfo = item;

        // The amount and its currency symbol share the same 15 sp size, converted to pixels.
        hongbaoAmount.setText(
                new AmountSpanBuilder(item.getAmount())
                        .amountSize(DensityUtils.sp2px(15.0f))
                        .symbolSize(DensityUtils.sp2px(15.0f))
                        .build());
        hongbaoName.setText(item.getName());
        hongbaoCondition.setText(item.getCondition());
        hongbaoExpiredDay.setText(item.getExpiredDay());

        renderTags(item.getTags());
    }

    /**
     * render special style tags.
     */
    private void renderTags(List<String> tags) {
        // A null list returns before removeAllViews, so chips from an earlier render stay; an
        // empty list clears them and adds none.
        if (tags == null) {
            return;
        }

        // Clearing first stops repeated renders from stacking duplicate chips.
        tagsGroupLayout.removeAllViews();
        for (String tag : tags) {
            TextView tagView = new TextView(getContext());
            LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            // Each chip gets a 3 dp right margin to space it from the next and shows its tag on a
            // single line in 10 sp orange text.
            params.rightMargin = DensityUtils.dp2px(3.0f);

            tagView.setBackgroundResource(R.drawable.od_red_envelope_item_tag_bg);
            tagView.setTextSize(10);
            tagView.setTextColor(Color.parseColor("#FF6000"));
            tagView.setIncludeFontPadding(false);
            tagView.setMaxLines(1);
            tagView.setText(tag);

            tagsGroupLayout.addView(tagView, params);
        }
    }

    public void setParentDialog(Dialog parentDialog) {
        this.parentDialog = parentDialog;
    }
}
