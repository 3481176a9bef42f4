/*
 * Builds the after-sale dialog's action buttons as a row or a column of centered TextViews.
 * bindButtons sets the orientation from the button style and decides which buttons get the filled
 * or the outlined look. It then hands each button to addButton, which sizes the view by the
 * current orientation and wires its click. A click runs the button's own action (a phone event or
 * a route), then notifies the listener set through setOnButtonClickListener, then records tracking
 * keyed by the stored order id and the source type.
 */
package me.ele.order.ui.detail.dialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.base.EventBus2;
import me.ele.order.R;
import me.ele.order.biz.model.ActionPanel;
import me.ele.order.event.CallPhoneEvent;

public class AfterSaleDialogButtonContainer extends LinearLayout {

    /**
     * Fixed button height, converted from 44dp to pixels once when the class loads.
     */
    private static final int BUTTON_HEIGHT = DisplayUtils.dp2px(44.0f);

    /**
     * Style codes passed to addButton: primary gets white text on the blue rounded background, and
     * secondary gets black text on the transparent one.
     */
    private static final int STYLE_PRIMARY = 0;
    private static final int STYLE_SECONDARY = 1;

    /**
     * Read only at click time, so it may be set before or after bindButtons.
     */
    private OnButtonClickListener buttonClickListener;

    /**
     * Order id used by every button's click tracking; bindButtons stores it and each click reads
     * it.
     */
    private String orderId;

    public AfterSaleDialogButtonContainer(Context context) {
        this(context, null);
    }

    public AfterSaleDialogButtonContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null or empty list returns before orientation or orderId are touched. Child views already
     * present are kept, so each call adds to them. sourceType selects the tracking event id used
     * on click.
     */
    void bindButtons(final String orderId, final List<ActionPanel.ActionButton> buttons, ActionPanel.ButtonStyle buttonStyle, final int sourceType) {
        if (CollectionUtils.isEmpty(buttons)) {
            return;
        }

        this.orderId = orderId;

        // Orientation must be set before any addButton call, because addButton chooses its layout
        // params from getOrientation(). Any style other than VERTICAL gives a horizontal row.
        switch (buttonStyle) {
            case VERTICAL:
                setOrientation(VERTICAL);
                break;

            default:
                setOrientation(HORIZONTAL);
                break;
        }

        // A single button is always primary; in a horizontal pair the second one is primary
        if (buttons.size() == 1) {
            addButton(buttons.get(0), STYLE_PRIMARY, sourceType);
        } else {
            // In a column every button is secondary. In a row only the first two entries are used,
            // and any further ones get no view.
            if (buttonStyle == ActionPanel.ButtonStyle.VERTICAL) {
                for (ActionPanel.ActionButton button : buttons) {
                    addButton(button, STYLE_SECONDARY, sourceType);
                }
            } else {
                addButton(buttons.get(0), STYLE_SECONDARY, sourceType);
                addButton(buttons.get(1), STYLE_PRIMARY, sourceType);
            }
        }
    }

    /**
     * A null button or one with an empty name adds no view; in a row the remaining button then
     * takes the whole width through its weight.
     */
    private void addButton(final ActionPanel.ActionButton button, int style, final int sourceType) {
        if (button == null || StringUtils2.isEmpty(button.getName())) {
            return;
        }

        TextView buttonView = new TextView(getContext());
        buttonView.setTextSize(16.0f);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setText(button.getName());

        if (style == STYLE_PRIMARY) {
            buttonView.setTextColor(ResourceUtils.getColor(R.color.white));
            buttonView.setBackgroundResource(R.drawable.od_2dp_round_blue_rect);
        } else {
            buttonView.setTextColor(ResourceUtils.getColor(R.color.black));
            buttonView.setBackgroundResource(R.drawable.od_2dp_round_transparent_rect);
        }

        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PHONE posts a CallPhoneEvent for another component to handle, and SCHEMA opens
                // the button content through the router. Other types run no action but still
                // notify the listener and track below.
                switch (button.getButtonType()) {
                    case PHONE:
                        EventBus2.getInstance().post(new CallPhoneEvent(true));
                        break;
                    case SCHEMA:
                        UrlRouter3.open(getContext(), button.getContent());
                        break;
                    default:
                        break;
                }

                if (buttonClickListener != null) {
                    buttonClickListener.onButtonClick(view);
                }

                // orderId here is the container field as it is at click time. Source type 0
                // records event 101856, 1 records 101855, and any other value records nothing.
                if (StringUtils2.isNotEmpty(orderId)) {
                    Map<String, Object> pros = new HashMap<>();
                    pros.put("order_id", orderId);
                    pros.put("title", button.getName());

                    switch (sourceType) {
                        case 0:
                            TrackUtils.trackClick(view, 101856, pros);
                            break;

                        case 1:
                            TrackUtils.trackClick(view, 101855, pros);
                            break;

                        default:
                            break;
                    }
                }

                // Failures of the click tracker are caught and printed, so they cannot break the
                // click.
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LayoutParams params;
        // In a column each button spans the full width. In a row, width 0 with weight 1 splits the
        // space evenly, so two buttons get half each.
        if (getOrientation() == VERTICAL) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, BUTTON_HEIGHT);
        } else {
            params = new LayoutParams(0, BUTTON_HEIGHT);
            params.weight = 1;
        }

        addView(buttonView, params);
    }

    void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    /**
     * Called after a button's own action has run, with the clicked view.
     */
    interface OnButtonClickListener {

        void onButtonClick(View button);

    }

}
