/*
 * Builds the POI feedback screen and passes user actions to FeedbackPoiPresenter. The toolbar's
 * start button goes to the presenter's back handling, and the submit button sends the trimmed
 * message. A text watcher updates a character counter and enables submit only when the message
 * contains non-blank text. The presenter fills in the address line through showAddress.
 */
package me.ele.address.app;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import me.ele.R;
import me.ele.address.app.popup.BaseView;
import me.ele.address.util.AddressTextWatcher;
import me.ele.address.widget.AddressToolbar;

public class FeedbackPoiView extends BaseView<FeedbackPoiPresenter> {

    private AddressToolbar toolbar2;
    private View addressLayout;
    private TextView addressText;
    private EditText messageInput;
    private TextView countText;

    public FeedbackPoiView(Activity activity, FeedbackPoiPresenter presenter) {
        super(activity, presenter);
        // The content view must be set before the findViewById lookups below.
        setContentView(R.layout.address_activity_feedback_poi);

        toolbar2 = (AddressToolbar) findViewById(R.id.toolbar);

        addressLayout = findViewById(R.id.layout_address);
        addressText = (TextView) findViewById(R.id.tv_address);
        messageInput = (EditText) findViewById(R.id.edt_message);
        countText = (TextView) findViewById(R.id.tv_count);
        Button submitButton = (Button) findViewById(R.id.btn_submit);
        toolbar2.setStartClickListener(v -> onBackClick(v));

        messageInput.addTextChangedListener(new AddressTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String message = messageInput.getText().toString();
                int length = message.length();
                // The counter shows the raw length, spaces included: "ab " shows "3/25". This code
                // enforces no length limit.
                countText.setText(String.format("%s/25", length));
                // Whitespace-only input keeps submit disabled.
                submitButton.setEnabled(message.trim().length() > 0);
            }
        });
        submitButton.setOnClickListener(v -> onNavigationClick(v));
    }

    private void onBackClick(View v) {
        this.getPresenter().onBackPressed();
    }

    private void onNavigationClick(View v) {
        String message = messageInput.getText().toString().trim();
        // The watcher runs only after the text changes, so this check also covers a click before
        // any typing.
        if (TextUtils.isEmpty(message)) {
            showToast(R.string.address_feedback_poi_hint);
        } else {
            getPresenter().submitFeedback(message);
        }
    }

    public void showAddress(String address) {
        // Null or empty text hides the whole address row.
        addressLayout.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        addressText.setText(address);
    }
}
