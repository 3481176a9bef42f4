// Stand-in for the UI kit's error page view (com.taobao.uikit.extend.component): the UI kit is not had here.
package com.taobao.uikit.extend.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.uikit.extend.component.error.Error;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * An error page: an icon, a title, a subtitle (the error's message and code when none is set) and
 * two buttons side by side.
 */
public class TBErrorView extends LinearLayout {

    public enum ButtonType { BUTTON_LEFT, BUTTON_RIGHT }

    private final TUrlImageView icon;
    private final TextView title;
    private final TextView subTitle;
    private final Button left;
    private final Button right;
    private Error error;
    private boolean notShowNetworkDiagnosisView;

    public TBErrorView(Context context) {
        this(context, null);
    }

    public TBErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new TUrlImageView(context);
        icon.setVisibility(GONE);
        title = new TextView(context);
        subTitle = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        left = new Button(context);
        right = new Button(context);
        left.setVisibility(GONE);
        right.setVisibility(GONE);
        buttons.addView(left);
        buttons.addView(right);
        addView(icon);
        addView(title);
        addView(subTitle);
        addView(buttons);
    }

    public void setIconUrl(String url) {
        icon.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        icon.setImageUrl(url);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setSubTitle(CharSequence text) {
        subTitle.setText(text);
    }

    public void setError(Error error) {
        this.error = error;
        if (error != null && TextUtils.isEmpty(subTitle.getText())) {
            subTitle.setText(TextUtils.isEmpty(error.errorCode) ? error.errorMsg : error.errorMsg + " (" + error.errorCode + ")");
        }
    }

    /** Whether the link to the network check is left out; this view has no such link to show. */
    public void setNotShowNetworkDiagnosisView(boolean notShow) {
        notShowNetworkDiagnosisView = notShow;
    }

    public void setButton(ButtonType type, CharSequence text, View.OnClickListener listener) {
        Button button = type == ButtonType.BUTTON_RIGHT ? right : left;
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }

    public void setButtonVisibility(ButtonType type, int visibility) {
        (type == ButtonType.BUTTON_RIGHT ? right : left).setVisibility(visibility);
    }
}
