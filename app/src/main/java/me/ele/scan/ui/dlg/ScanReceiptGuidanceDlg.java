/*
 * Builds a bottom-sheet guidance dialog entirely in code: an illustration scaled to the screen
 * width, a confirm button, and a close button overlaid at the top-end of a FrameLayout. onCreate
 * must set the content first, because makeSheetTransparent and setupPeekHeight look up the
 * design_bottom_sheet container that BottomSheetDialog places around that content. The peek height
 * is set to the computed content height so the whole sheet shows at once, and onStart then
 * stretches the window to full screen. Exposure and click events go through UTTrackerUtil
 * alongside each interactive view.
 */
package me.ele.scan.ui.dlg;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.lang.reflect.Field;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.scan.util.device.WindowUtils;
import me.ele.scan.util.log.Logger2;
import me.ele.scan.util.spm.Spms;

public class ScanReceiptGuidanceDlg extends BottomSheetDialog {
    private static final String TAG = "ScanReceiptGuidanceDlg";

    public ScanReceiptGuidanceDlg(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Context ctx = getContext();

        setContentView(createContentView(ctx));
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Both calls depend on setContentView having run. If the sheet view or its behavior cannot
        // be found, they log and return without changing anything.
        makeSheetTransparent();
        setupPeekHeight();

        UTTrackerUtil.trackExpo(null, Spms.parse(""));

    }

    private View createContentView(Context ctx) {
        final int margin = ScreenUtil2.dpToPxRounded(16);

        final FrameLayout contentLayout = new FrameLayout(ctx);
        // The root gets an explicit height from getContentHeight, the same value setupPeekHeight
        // later applies as the peek height, so the sheet and its content agree.
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, getContentHeight()));
        contentLayout.setBackgroundResource(R.drawable.bkg_scan_receipt_guidance_dlg);

        final LinearLayout layout = new LinearLayout(ctx);
        layout.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        final ImageView img = new ImageView(ctx);
        img.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, getImageHeight()));
        // The bundled mipmap is set directly and is also the loader's placeholder, so the view
        // shows it before the loader's request completes.
        img.setImageResource(R.mipmap.scan_receipt_guidance);
        EleImageLoader.load("")
                .placeholder(R.mipmap.scan_receipt_guidance).into(img);

        final TextView confirm = new TextView(ctx);
        final LinearLayout.LayoutParams confirmLayoutParam = new LinearLayout.LayoutParams(MATCH_PARENT, ScreenUtil2.dpToPxRounded(40));
        confirmLayoutParam.setMarginStart(margin);
        confirmLayoutParam.setMarginEnd(margin);
        confirm.setLayoutParams(confirmLayoutParam);
        confirm.setBackgroundResource(R.drawable.bkg_ok_btn);
        confirm.setGravity(Gravity.CENTER);
        confirm.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        confirm.setTextColor(0xffffffff);
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        confirm.setText("");
        confirm.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                UTTrackerUtil.trackClick(null, Spms.parse(""));
                ScanReceiptGuidanceDlg.this.dismiss();
            }
        });
        UTTrackerUtil.trackExpo(null, Spms.parse(""));

        // Added after the LinearLayout so it draws on top of the image at the top-end corner. The
        // 16dp padding on every side enlarges its touch area.
        final ImageView closeBtn = new ImageView(ctx);
        FrameLayout.LayoutParams closeLayoutParam = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        closeLayoutParam.gravity = Gravity.END | Gravity.TOP;
        closeBtn.setLayoutParams(closeLayoutParam);
        closeBtn.setPadding(margin, margin, margin, margin);
        closeBtn.setImageResource(R.mipmap.ic_close);
        closeBtn.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                UTTrackerUtil.trackClick(null, Spms.parse(""));
                ScanReceiptGuidanceDlg.this.dismiss();
            }
        });
        UTTrackerUtil.trackExpo(null, Spms.parse(""));

        layout.addView(img);
        layout.addView(confirm);
        contentLayout.addView(layout);
        contentLayout.addView(closeBtn);

        return contentLayout;
    }

    private int getContentHeight() {
        // 83dp is added to the image height for the fixed part below the image, which includes the
        // 40dp confirm button.
        return getImageHeight() + ScreenUtil2.dpToPxRounded(83);
    }

    private int getImageHeight() {
        // Scales a design that is 311.5 tall at 375 wide to the real screen width, and the float
        // casts keep the division from truncating. Example: if the screen is 1080px wide and
        // dpToPxRounded gives 1125 for 375 and 935 for 311.5, the height is round(1080 / 1125 *
        // 935) = round(897.6) = 898px.
        return Math.round((float) ScreenUtil2.getScreenWidth() / (float) ScreenUtil2.dpToPxRounded(375) * (float) ScreenUtil2.dpToPxRounded(311.5f));
    }

    private void makeSheetTransparent() {
        final View view = getBottomSheetView();
        if (view == null) {
            logDebug("setTransparentDesignBottomSheetView", "---[setDesignBottomSheetView]---view-is-null---");
            return;
        }
        // The sheet container is cleared to fully transparent so only the root's
        // bkg_scan_receipt_guidance_dlg background is visible.
        view.setBackgroundColor(0x0);
    }

    private void adjustWindow() {
        final Window window = getWindow();
        if (window != null) {
            // Called from onStart, so the full-screen size is applied after the dialog's own
            // start-up. overridePendingTransition(0, 0) turns off the owner activity's pending
            // transition animation.
            window.setLayout(MATCH_PARENT, MATCH_PARENT);
            WindowUtils.setTranslucentStatus(window);
        }
        if (getOwnerActivity() != null) {
            getOwnerActivity().overridePendingTransition(0, 0);
        }
    }

    private void setupPeekHeight() {
        final BottomSheetBehavior<?> behavior = findBehavior();
        if (behavior == null) {
            logDebug("setBehaviorPeekHeight", "---[setBehaviorPeekHeight]---behavior-is-null---");
            return;
        }
        final int contentH = getContentHeight();
        final int peekH = behavior.getPeekHeight();
        logInfo("setBehaviorPeekHeight", "---[setBehaviorPeekHeight]---contentH---" + contentH);
        logInfo("setBehaviorPeekHeight", "---[setBehaviorPeekHeight]---peekH------" + peekH);
        // A non-positive height is never applied. A height equal to the current peek is only
        // logged and is still set.
        if (contentH <= 0) {
            logDebug("setBehaviorPeekHeight", "---[setBehaviorPeekHeight]---contentH-<=-0---");
            return;
        }
        if (contentH == peekH) {
            logDebug("setBehaviorPeekHeight", "---[setBehaviorPeekHeight]---contentH-equals-peekH---");
        }
        behavior.setPeekHeight(contentH);
    }

    @Override
    protected void onStart() {
        super.onStart();

        adjustWindow();
    }

    private BottomSheetBehavior<?> findBehavior() {
        // Reads BottomSheetDialog's private mBehavior field by reflection first. If that yields
        // nothing, BottomSheetBehavior.from is tried on the sheet view; it throws when the view
        // carries no behavior, so any Throwable becomes null.
        final BottomSheetBehavior<?> prop = getFieldValue(this, BottomSheetDialog.class, "mBehavior", BottomSheetBehavior.class);
        if (prop != null) {
            return prop;
        }
        final View view = getBottomSheetView();
        if (view == null) {
            logDebug("getBehavior", "---[getBehavior]---view-is-null");
            return null;
        }
        try {
            return BottomSheetBehavior.from(view);
        } catch (Throwable throwable) {
            logDebug("getBehavior", "---[getBehavior]---" + throwable);
            return null;
        }
    }

    @Nullable
    private View getBottomSheetView() {
        return findViewById(R.id.design_bottom_sheet);
    }

    @Nullable
    @SuppressWarnings("SameParameterValue")
    private static <T> T getFieldValue(@NonNull Object object,
                                       Class<?> declaringClass,
                                       @NonNull String prop,
                                       Class<T> propType) {
        if (TextUtils.isEmpty(prop)) {
            throw new IllegalArgumentException("ScanReceiptGuidanceDlg---[getProperty]---prop-is-empty---");
        }
        if (!declaringClass.isInstance(object)) {
            throw new IllegalArgumentException("ScanReceiptGuidanceDlg---[getProperty]---`" + object + "`-is-not-`" + declaringClass + "`---");
        }
        try {
            // getDeclaredField looks only in declaringClass, not in its superclasses. The previous
            // accessible flag is restored after the read. A null value, a value that is not a
            // propType, or any reflective error gives null, while the two argument checks above
            // throw because they sit outside the try.
            final Field field = declaringClass.getDeclaredField(prop);
            final boolean accessible = field.isAccessible();
            field.setAccessible(true);
            final Object value = field.get(object);
            field.setAccessible(accessible);
            if (propType.isInstance(value)) {
                return propType.cast(value);
            }
            return null;
        } catch (Throwable throwable) {
            logDebug("getProperty", "---[getProperty]---error---" + throwable);
            return null;
        }
    }

    /**
     * logInfo writes at verbose level with an empty tag, whereas logDebug writes at warn level
     * under TAG.
     */
    private static void logInfo(@NonNull String method, @NonNull String detail) {
        Logger2.verbose("", method, detail);
    }

    private static void logDebug(@NonNull String method, @NonNull String detail) {
        Logger2.warn(TAG, method, detail);
    }

}
