/*
 * A yellow horizontal banner that shows a message and one action button. setPrompt fills both
 * texts, and the button opens the change-address route. The click also logs one of two event ids,
 * chosen by comparing the message on screen with a string resource.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;

public class AddressPromptView extends LinearLayout {
    @BindView(R.id.text_input_password_toggle)
    protected TextView mMessageView;
    @BindView(R.id.getui_notification_download_L)
    protected TextView mActionButton;

    public AddressPromptView(Context context) {
        this(context, null);
    }

    public AddressPromptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressPromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view, and the fields are injected before orientation,
        // gravity and padding are applied.
        inflate(context, R.layout.sp_shop_detail_address_prompt, this);
        ViewInjector.inject(this);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.sp_light_yellow_rect);
        setPadding(DisplayUtils.dp2px(10.0F), DisplayUtils.dp2px(5.0F), DisplayUtils.dp2px(10.0F), DisplayUtils
                .dp2px(5.0F));
    }

    @OnClick(R.id.action_button)
    public void onClickActionButton() {
        UrlRouter.route(getContext(), "eleme://change_address").open();
        // Chooses 1540 when the text now in the message view equals the sp_modify_shipping_address
        // string, and 1541 otherwise; the cast below requires the view's context to be an
        // Activity.
        int id =  ResourceUtils.getString(R.string.sp_modify_shipping_address).equals(mMessageView.getText()
                .toString()) ? 1540 : 1541;
        TrackUtils.trackEvent((Activity) getContext(), id);
    }

    public void setPrompt(String message, String actionText) {
        mMessageView.setText(message);
        mActionButton.setText(actionText);
    }
}
