/*
 * A horizontal banner that shows a prompt message beside an action button; tapping the button
 * opens the change-address route and records one of two tracking events depending on the message
 * text. The constructor inflates the layout into this view and then injects the two text fields,
 * so setPromptTexts relies on construction having bound them.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.ResourceUtils;
import me.ele.Router2;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;

public class AddressPromptView extends LinearLayout {

    protected TextView mMessageView;
    protected TextView mActionButton;

    public AddressPromptView(Context context) {
        this(context, null);
    }

    public AddressPromptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressPromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection must follow inflation, because the bound views are looked up among the
        // children this call adds.
        inflate(context, R.layout.address_prompt_view, this);
        ViewInjector.inject(this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.rect_address_prompt_background);

        setPadding(DisplayUtils.dp2px(10.0f), DisplayUtils.dp2px(5.0f), DisplayUtils.dp2px(10.0f), DisplayUtils.dp2px(5.0f));
    }

    public void onClickActionButton() {
        Router2.from(getContext(), "eleme://change_address").open();

        // The tracked event depends on which prompt message is shown
        int eventId;
        // The match is exact on the whole text: only a message equal to the change_address string
        // gives 1540, and any other text, including an empty one, gives 1541.
        if (ResourceUtils.getString(R.string.change_address).equals(mMessageView.getText().toString())) {
            eventId = 1540;
        } else {
            eventId = 1541;
        }
        // The view's context must be an Activity, otherwise this cast throws ClassCastException.
        TrackUtils.trackEvent((Activity) getContext(), eventId);
    }

    public void setPromptTexts(String messageText, String buttonText) {
        mMessageView.setText(messageText);
        mActionButton.setText(buttonText);
    }

}
