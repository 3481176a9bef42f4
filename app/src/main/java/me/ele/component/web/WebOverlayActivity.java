/*
 * Web activity shown as an overlay, with a close button pinned over the window until the page
 * reports it is ready. On each resume it sends the current URL to the container monitor and writes
 * it to the log at error level. Finishing skips the exit animation.
 */
package me.ele.component.web;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.webcontainer.WebContainerMonitor;
import me.ele.log.LogUtil2;

public class WebOverlayActivity extends AppWebActivity {
    private ImageView closeButton;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The button is added to the decor view, so it floats above the web layout as a 30dp
        // square centred at the bottom with a 40dp margin; tapping it finishes the activity.
        closeButton = new ImageView(this);
        closeButton.setImageResource(R.drawable.cp_ic_web_overlay_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtil2.dpToPx(30), ScreenUtil2.dpToPx(30), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = ScreenUtil2.dpToPxRounded(40);
        ((ViewGroup) getWindow().getDecorView()).addView(closeButton, lp);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The URL stays empty if looking up the web view throws, and url + "" turns a null URL
        // into the text "null" in the report.
        String url = "";
        try {
            url = getWebView2().getWebView().getUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        WebContainerMonitor.getInstance().reportAppWeb("Scheme_eleme_web_WebOverlayActivity", url + "");

        LogUtil2.log("appweb_Scheme_eleme_overlay", "WebOverlayActivity", Log.ERROR, "url:" + url);
    }

    @Override
    public void finish() {
        super.finish();
        // 禁用关闭动画
        overridePendingTransition(0, 0);
    }

    @Override
    public void onWebPageReady() {
        // Hiding the button once the page is ready leaves closing to the page itself or the back
        // key.
        closeButton.setVisibility(View.GONE);
    }
}
