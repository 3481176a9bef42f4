/*
 * Draws a remotely loaded image that turns about the canvas origin and fades in and out on a
 * 15-second cycle. The caller passes the elapsed time to setTime, then calls draw3 for each frame.
 * draw3 turns that time into a fraction of the period, which drives both the rotation angle and
 * the alpha. Until the remote image has loaded, draw3 draws nothing.
 */
package me.ele.order.ui.detail.weather.render;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ScreenUtils2;

public class RotatingImageRender implements Renderer {

    private static final float angleOffset = 30.0f;
    private static transient IpChange $ipChange;
    private static final long periodMillis = 15000;
    /**
     * Offset of the image from the origin, 156 dp converted to pixels when the class loads.
     */
    private static final int sunSize;
    private static final float sweepRange = 75.0f;
    /**
     * Written only by setTime and read by draw3, so a frame shows whatever time was last set.
     */
    private long elapsedMillis;
    private RemoteDrawable image = new RemoteDrawable("https://images.example/imgextra/i4/O1CN019HaiTg1MJehqtgF7B_!!6000000001414-2-tps-1680-936.png");

    static {
        ReportUtil.addClassCallTime(2021848471);
        ReportUtil.addClassCallTime(576829907);
        sunSize = ScreenUtils2.dp2px(156.0f);
    }

    public RotatingImageRender() {
        this.image.load(new RemoteDrawable.DrawableCallback() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1671164004);
                ReportUtil.addClassCallTime(966736332);
            }

            @Override // me.ele.order.ui.detail.weather.render.RemoteDrawable.DrawableCallback
            public void onLoaded(Drawable drawable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39621")) {
                    ipChange.ipc$dispatch("39621", new Object[]{this, drawable});
                    return;
                }
                // Starts the loaded image fully transparent; draw3 sets its alpha again on every
                // frame it draws.
                drawable.setAlpha(0);
            }
        });
    }

    @Override // me.ele.order.ui.detail.weather.render.Renderer
    public void draw3(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39599")) {
            ipChange.ipc$dispatch("39599", new Object[]{this, canvas});
            return;
        }
        Drawable drawable = this.image.getDrawable();
        if (drawable != null) {
            // Position within the 15000 ms cycle, in [0, 1); for example, 22500 ms gives 7500 /
            // 15000 = 0.5. A negative elapsed time gives a negative remainder, and the check below
            // then draws nothing.
            double fraction = this.elapsedMillis % 15000.0d / 15000.0d;
            if (fraction < 0.0d) {
                return;
            }
            // Keeps the intrinsic size but moves the image sunSize pixels up and to the left, so
            // the origin, which is the rotation pivot, sits sunSize pixels in from its top-left
            // corner.
            drawable.setBounds(-sunSize, -sunSize, drawable.getIntrinsicWidth() - sunSize, drawable.getIntrinsicHeight() - sunSize);
            // Fade in over the first 10% of the period and fade out over the last 10%.
            int alpha = 255;
            if (fraction < 0.1d) {
                alpha = (int) ((fraction / 0.1d) * 255.0d);
            } else if (fraction >= 0.9d) {
                // The divisor is 1 - 0.9 as a double. Fraction 0.95 gives 255 - 127 = 128,
                // mirroring fraction 0.05 in the branch above, which gives 127.
                alpha = 255 - ((int) (((fraction - 0.9d) / 0.09999999999999998d) * 255.0d));
            }
            // The angle grows from 30 degrees at the start of a cycle toward 75 at its end, for
            // example 52.5 at fraction 0.5. It snaps back to 30 when the cycle restarts, while
            // alpha is near zero.
            canvas.rotate((float) (30.0d + (45.0d * fraction)));
            drawable.setAlpha(alpha);
            drawable.draw(canvas);
        }
    }

    @Override // me.ele.order.ui.detail.weather.render.Renderer
    public void setTime(long elapsedMillis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39607")) {
            ipChange.ipc$dispatch("39607", new Object[]{this, Long.valueOf(elapsedMillis)});
            return;
        }
        this.elapsedMillis = elapsedMillis;
    }
}
