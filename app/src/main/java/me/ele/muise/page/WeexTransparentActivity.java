/*
 * Opens a Weex page with a transparent background by adding wx_opaque=0 to the launch URI before
 * the parent activity starts, then marks commonFragment transparent. It closes without an exit
 * animation and builds a white loading indicator whose style comes from a remote config flag.
 */
package me.ele.muise.page;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ralrolia.android.econfig.EConfig;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.design.loading.AlscLoadingDialogView;
import me.ele.design.loading.AlscLoadingView;
import me.ele.muise.utils.TemplateUtils;

public class WeexTransparentActivity extends WeexPageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // With no data URI the intent is left as is, but the fragment is still made transparent.
        if (uri != null) {
            uri = uri.buildUpon().appendQueryParameter("wx_opaque", "0").build();
            intent.setData(uri);
        }
        // The intent is rewritten before this call, so any read of its data during the parent's
        // onCreate already sees wx_opaque=0.
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that commonFragment is already in place.
        commonFragment.setTransparent(true);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resource ids after finish suppress the exit animation.
        overridePendingTransition(0, 0);
    }

    public View handleExternalLink() {
        FrameLayout layout = new FrameLayout(getActivity());
        // The flag defaults to "true"; only the exact string "true" picks the dialog style, so
        // "TRUE" or "false" use the rounded fallback.
        if (TextUtils.equals(EConfig.instance().getConfig("eleme_weex_page", "weex_page_transparent_new_loading_style", "true"), "true")) {
            AlscLoadingDialogView loadingView = new AlscLoadingDialogView(getActivity());
            loadingView.setTextColor(Color.WHITE);
            loadingView.setLoadingColor(Color.WHITE);
            layout.addView(loadingView);
        } else {
            GradientDrawable drawable = TemplateUtils.createRoundedDrawable(Color.parseColor("#99000000"), ScreenUtil2.dpToPx(8.0F));
            AlscLoadingView loadingView = new AlscLoadingView(getActivity());
            loadingView.setLoadingColor(getResources().getColor(R.color.white));
            loadingView.setBackground(drawable);
            // A 45dp box centered in the frame over a translucent black, 8dp-rounded background.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtil2.dpToPxRounded(45.0F), ScreenUtil2.dpToPx(45.0F));
            params.gravity = Gravity.CENTER;
            layout.addView(loadingView, params);
        }
        return layout;
    }

}
