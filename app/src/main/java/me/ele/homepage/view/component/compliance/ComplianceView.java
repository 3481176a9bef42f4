/*
 * Shows a tappable compliance image pinned to the bottom-end corner of a host FrameLayout, sized
 * from the loaded image and lifted above a floating view when one is laid out. The constructor
 * starts the image load, bindViews records the host and float view and attaches this view if it
 * has no parent, and performRequestLayout later reapplies size and bottom margin on the UI
 * handler. iWidth and iHeight are shared between the load callback and both layout paths, so
 * whichever runs last uses the latest image size. A tap opens the compliance URL read from config
 * at that moment.
 */
package me.ele.homepage.view.component.compliance;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.account.AccountFacade;

public class ComplianceView extends AppCompatImageView {

    private static transient IpChange $ipChange;

    public static final String TAG = "ComplianceView";
    /**
     * Host container set by bindViews; when bindViews receives null nothing is attached.
     */
    private FrameLayout group;
    /**
     * Optional view this one is stacked above; it only counts when hasFloatView holds.
     */
    private View floatView;
    /**
     * -2 is WRAP_CONTENT, used for both sizes until the image load succeeds and replaces them with
     * scaled pixel sizes.
     */
    private int iWidth = -2;
    private int iHeight = -2;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
            // When the runtime reports a replacement for this id, the call is handed to it with
            // the same arguments and the body below is skipped; the methods in this file open with
            // the same check.
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48211")) {
                ipChange.ipc$dispatch("48211", new Object[]{this, v});
                return;
            }
            // Read on each tap rather than cached, so a config change applies to later taps; an
            // empty or null URL makes the tap do nothing.
            String url = HomeConfigManager.getInstance().getComplianceUrl();
            if (!TextUtils.isEmpty(url)) {
                SchemeDispatcher.dispatchUrl(getContext(), url);
            }
        }
    };
    /**
     * May be null; calculateBottomMargin then treats the user as not new.
     */
    private final AccountFacade mUserService = HomePageUtils.getCachedInstance(AccountFacade.class);

    public ComplianceView(Context context) {
        this(context, null);
    }

    public ComplianceView(Context context, @Nullable AttributeSet attrs) {
        this(context, null, 0);
    }

    public ComplianceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs from the constructor, so the image request starts as soon as the view is built,
        // before it has any parent.
        initialize();
    }

    public void bindViews(View targetView, View targetFloatView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48182")) {
            ipChange.ipc$dispatch("48182", new Object[]{this, targetView, targetFloatView});
            return;
        }
        // The cast requires targetView to be a FrameLayout or null, because bindToTarget builds
        // FrameLayout params for it; both fields are stored before the null check, so a null
        // target also clears the previous host.
        this.group = (FrameLayout) targetView;
        this.floatView = targetFloatView;
        if (targetView == null) {
            return;
        }
        bindToTarget();
    }

    private void bindToTarget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48174")) {
            ipChange.ipc$dispatch("48174", new Object[]{this});
        } else if (getParent() == null && group != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(iWidth, iHeight);
            lp.gravity = Gravity.BOTTOM | Gravity.END;
            lp.bottomMargin = calculateBottomMargin();
            group.addView(this, lp);
        }
    }

    public void performRequestLayout(int delay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48200")) {
            ipChange.ipc$dispatch("48200", new Object[]{this, Integer.valueOf(delay)});
        } else {
            // Runs on the UI handler after delay ms; by then the float view may have been laid
            // out, so the margin is computed again rather than reused.
            MainHandler2.UiHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "48139")) {
                        ipChange.ipc$dispatch("48139", new Object[]{this});
                        return;
                    }
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    // The params are FrameLayout params only after bindToTarget has attached the
                    // view; before that the run does nothing and bindToTarget applies the stored
                    // size when it adds the view.
                    if (lp instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
                        flp.width = iWidth;
                        flp.height = iHeight;
                        flp.bottomMargin = calculateBottomMargin();
                        requestLayout();
                    }
                }
            }, delay);
        }
    }

    private boolean hasFloatView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48190")) {
            return ((Boolean) ipChange.ipc$dispatch("48190", new Object[]{this})).booleanValue();
        }
        // INVISIBLE still counts; a height of 0 means the float view has not been laid out yet,
        // and the fixed fallback margins are used instead.
        return floatView != null && floatView.getVisibility() != View.GONE && floatView.getHeight() > 0;
    }

    private int calculateBottomMargin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48185")) {
            return ((Integer) ipChange.ipc$dispatch("48185", new Object[]{this})).intValue();
        }
        if (hasFloatView()) {
            // Example: group height 2000px, float view top 1700px and 8dp rounding to 24px give
            // 324px, so this view's bottom sits 24px above the float view's top as read from
            // getTop.
            return group.getHeight() - floatView.getTop() + ScreenUtil2.dpToPxRounded(8.0F);
        }
        // Without a float view the margin is a fixed 134dp for a new user and 185.5dp otherwise,
        // including when the account service is missing.
        return mUserService != null && mUserService.isNewUser() ? ScreenUtil2.dpToPx(134.0F) : ScreenUtil2.dpToPx(185.5f);
    }

    private void initialize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48195")) {
            ipChange.ipc$dispatch("48195", new Object[]{this});
            return;
        }
        setOnClickListener(mClickListener);
        // FIT_XY stretches the drawable to fill the iWidth by iHeight box computed on load.
        setScaleType(ImageView.ScaleType.FIT_XY);
        EleImageLoader.load(HomeConfigManager.getInstance().getComplianceImage())
                .listener(new ImageLoadListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "48154")) {
                            ipChange.ipc$dispatch("48154", new Object[]{this, bitmapDrawable});
                            return;
                        }
                        int intrinsicWidth = bitmapDrawable.getIntrinsicWidth();
                        int intrinsicHeight = bitmapDrawable.getIntrinsicHeight();
                        // scale from a 750px-wide layout to the screen width, keeping the aspect ratio
                        ComplianceView.this.iWidth = (ScreenUtil2.getScreenWidth() * intrinsicWidth) / 750;
                        // Example: on a 1080px screen a 150x60 image gives iWidth 1080*150/750 =
                        // 216 and iHeight 216*60/150 = 86, integer division dropping the .4.
                        ComplianceView.this.iHeight = (iWidth * intrinsicHeight) / intrinsicWidth;
                        setImageDrawable(bitmapDrawable);
                        // Delay 0 still posts to the UI handler, so the new size is applied on a
                        // later pass; if the view is not attached yet the post does nothing and
                        // bindToTarget uses the new size.
                        performRequestLayout(0);
                    }
                })
                .start();
    }
}
