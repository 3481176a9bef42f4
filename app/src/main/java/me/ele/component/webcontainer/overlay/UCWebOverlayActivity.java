/*
 * Extends the UC web activity with a floating close control laid over the page. After the base
 * activity finishes its post-create setup, an image button is built in code and attached straight
 * to the window's decor view, so it sits above whatever content the base class set up. Tapping it
 * calls finish, which closes the screen without an exit animation, and hideCloseButton takes the
 * control away when asked.
 */
package me.ele.component.webcontainer.overlay;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.webcontainer.view.AppUCWebActivity;

public class UCWebOverlayActivity extends AppUCWebActivity {
    private static transient IpChange $ipChange;
    private ImageView closeButton;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // If a dispatcher is installed and supports this method id, the whole call is forwarded to
        // it and the body below is skipped; every method in these files starts with this check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66075")) {
            ipChange.ipc$dispatch("66075", new Object[]{this, savedInstanceState});
            return;
        }
        // The base setup runs first so the decor view and web content exist before the button is
        // layered on top of them.
        super.onPostCreate(savedInstanceState);

        closeButton = new ImageView(this);
        closeButton.setImageResource(R.drawable.cp_ic_web_overlay_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // A 30dp square, with CENTER|BOTTOM gravity centering it horizontally on the bottom edge;
        // the margin below lifts it 40dp off that edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ScreenUtil2.dpToPx(30.0F),
                ScreenUtil2.dpToPx(30.0F),
                Gravity.CENTER | Gravity.BOTTOM);
        params.bottomMargin = ScreenUtil2.dpToPxRounded(40.0F);

        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        decorView.addView(closeButton, params);
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66062")) {
            ipChange.ipc$dispatch("66062", new Object[]{this});
            return;
        }
        super.finish();

        // Passing 0 and 0 right after super.finish suppresses the closing transition, so the
        // overlay vanishes at once.
        overridePendingTransition(0, 0);
    }

    @Override
    public void hideCloseButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66072")) {
            ipChange.ipc$dispatch("66072", new Object[]{this});
            return;
        }
        // GONE rather than INVISIBLE, so the button also stops taking touches and layout space.
        closeButton.setVisibility(View.GONE);
    }
}
