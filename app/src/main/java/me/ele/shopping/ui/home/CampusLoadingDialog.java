/*
 * Shows a modal dialog with a message and an optional looping, white-tinted Lottie loading
 * animation. Callers set both through setLoadingState before the dialog is first shown, because
 * onCreate reads those fields once when it builds the view.
 */
package me.ele.shopping.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import me.ele.R;
import me.ele.shopping.ui.home.toolbar.HomeLottieView;

public class CampusLoadingDialog extends Dialog {

    private TextView messageView;

    private HomeLottieView lottieView;

    /**
     * Both fields are read only in onCreate; false and null leave the animation untouched and keep
     * the layout's own text.
     */
    private boolean animated = false;
    private String message = null;

    public CampusLoadingDialog(@NonNull Context context) {
        super(context, R.style.sp_Dialog_Transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_dialog_home_campus_loading);
        messageView = (TextView) findViewById(R.id.tv_msg);
        lottieView = (HomeLottieView) findViewById(R.id.view_lottie);
        if (animated) {
            lottieView.setVisibility(View.VISIBLE);
            lottieView.setAnimation("alsc_shopping/home_simple_loading_lottie.json");
            // The "**" key path matches every layer, so the whole animation is drawn in white.
            lottieView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback(new SimpleColorFilter(Color.WHITE)));
            lottieView.loop(true);
            lottieView.playAnimation();
        }
        if (message != null) {
            messageView.setText(message);
        }
        // Taps outside the dialog are ignored rather than closing it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Only stores the values; a call after the dialog has been created does not change what is
     * shown.
     */
    public void setLoadingState(boolean animated, String message) {
        this.animated = animated;
        this.message = message;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
