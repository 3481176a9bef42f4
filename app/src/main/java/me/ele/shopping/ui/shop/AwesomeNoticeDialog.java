/*
 * A full-screen dialog with a transparent status bar that lines an indicator graphic up with a
 * screen rectangle given by the caller. Once the layout is injected, a task posted to the image
 * view waits for layout. It then pads the indicator so the image is centred on that rectangle, and
 * sizes a bottom spacer to the navigation bar. The navigation bar size is the difference between
 * the usable display size and the real screen size.
 */
package me.ele.shopping.ui.shop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import me.ele.DialogUtils;
import me.ele.ViewUtils;
import me.ele.warlock.o2olifecircle.utils.WindowUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;

public class AwesomeNoticeDialog extends Dialog {

    @BindView(R.id.indicator)
    View vIndicator;
    @BindView(R.id.awesome_image)
    View vAwesomeImage;
    @BindView(R.id.close)
    View vClose;
    @BindView(R.id.bottom_space)
    View vBottomSpace;

    /**
     * Screen-space rectangle the awesome image is centred over; it is read only inside the posted
     * layout task.
     */
    private Rect imageRect;

    public AwesomeNoticeDialog(Context context, Rect imageRect) {
        super(context, R.style.sp_Dialog_Pindan);
        this.imageRect = imageRect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lets the window draw behind the system bars, so the transparent status bar colour below
        // can show content beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        WindowUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_dialog_awesome_notice);
        ViewInjector.inject(this);
        // Posted so it runs after the first layout pass, when getWidth and getHeight are no longer
        // 0.
        vAwesomeImage.post(new Runnable() {
            @Override
            public void run() {
                Rect r = imageRect;
                // Centres the image on the rect, e.g. rect left 100 and width 40 with an image
                // width of 60 gives 100 - 10 = 90.
                int left = r.left - (vAwesomeImage.getWidth() - r.width()) / 2;
                int top = r.top - (vAwesomeImage.getHeight() - r.height()) / 2;
                vIndicator.setPadding(left, top, 0, 0);
                vBottomSpace.getLayoutParams().height = getNavigationBarSize(getContext()).y;
                // Setting the params again makes the view request a new layout; changing the
                // height field alone does not.
                vBottomSpace.setLayoutParams(vBottomSpace.getLayoutParams());
            }
        });
        ViewUtils.expandTouchArea(vClose, 10);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Done in onStart so the dialog fills the whole screen, behind a 70% dim.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.7f;
        w.setAttributes(lp);

    }

    @OnClick(R.id.close)
    public void onCloseClick() {
        DialogUtils.dismissSafely(this);
    }


    /**
     * A side bar is checked first, e.g. a usable 1920 by 1080 against a real 2040 by 1080 gives
     * (120, 1080). A bottom bar with a usable 1080 by 1920 against a real 1080 by 2040 gives
     * (1080, 120).
     */
    private static Point getNavigationBarSize(Context context) {
        Point appUsableSize = getDisplaySize(context);
        Point realScreenSize = getRealDisplaySize(context);

        // navigation bar on the side
        if (appUsableSize.x < realScreenSize.x) {
            return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
        }

        // navigation bar at the bottom
        if (appUsableSize.y < realScreenSize.y) {
            return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
        }

        // navigation bar is not present
        return new Point();
    }

    private static Point getDisplaySize(Context context) {
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        return p;
    }


    private static Point getRealDisplaySize(Context context) {
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point p = new Point();
        // On API 17 and up the real size is read directly. On 14 to 16 it comes through
        // reflection. Below that, p stays (0, 0), so no navigation bar is detected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            d.getRealSize(p);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            try {
                p.x = (Integer) Display.class.getMethod("getRawWidth").invoke(d);
                p.y = (Integer) Display.class.getMethod("getRawHeight").invoke(d);
            } catch (Exception ignored) {
            }

        return p;
    }

}
