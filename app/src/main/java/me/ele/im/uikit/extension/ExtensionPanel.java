/*
 * Builds the chat screen's extension panel, a horizontal row of entries for camera, album,
 * location and coupon, and moves it in and out of a host FrameLayout. init styles the row,
 * inflates its entries and wires each click to launch a screen through the ActivityResultDelegate
 * and report to the tracker. Clicks do nothing until setDelegate has supplied a delegate. Coupon
 * and location entries are hidden when EIMAPI disables them, and in debug mode a long press on the
 * photo entry opens a debug screen carrying the config intent. attachToParent and detachFromParent
 * move the same instance, so it can be shown again without being rebuilt.
 */
package me.ele.im.uikit.extension;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.BizUtils;
import me.ele.im.location.SelectLocateActivity;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.EIMTrackerCallback;
import me.ele.im.uikit.R;
import me.ele.im.uikit.camera.LCameraActivity;
import me.ele.im.uikit.coupon.CouponHelper;
import me.ele.im.uikit.debug.IMDebugActivity;
import me.ele.im.uikit.drawable.BorderDrawable;
import me.ele.im.uikit.internal.ActivityResultDelegate;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.service.config.EIMAPI;

public class ExtensionPanel extends LinearLayout {

    /**
     * Launches each picker so its result returns to the host; null until setDelegate, and every
     * click handler checks it before doing anything.
     */
    private ActivityResultDelegate delegate;
    /**
     * Looked up by init from the context's system services under a custom service name, then used
     * by each click handler to report the action with a numeric code.
     */
    private EIMTrackerCallback tracker;

    public ExtensionPanel(Context context) {
        this(context, null);
    }

    public ExtensionPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Should run once before the panel is shown: View.inflate attaches im_extension_panel's
     * children to this view, so a second call would add a second set of entries.
     */
    @SuppressLint("WrongConstant")
    public void init(Context context, final Intent config) {
        ViewCompat.setBackground(this, new BorderDrawable(Utils.dp2pxFloat(context, 0.5F),
                Color.parseColor("#eeeeee"), Color.parseColor("#fafafa")));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        int padding = Utils.dp2px(context, 20F);
        setPadding(padding, 0, padding, 0);
        // With the total weight fixed at 4, weighted children keep their share of the width even
        // when a sibling is GONE, instead of stretching to fill its space.
        setWeightSum(4F);
        View.inflate(context, R.layout.im_extension_panel, this);
        tracker = (EIMTrackerCallback) context.getSystemService("me.ele.im.service.TRACKER");
        View couponView = findViewById(R.id.coupon);
        View locateView = findViewById(R.id.locate);
        // Photo entry opens LCameraActivity for a result under request code 102.
        findViewById(R.id.photo).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (delegate != null) {
                    Intent intent = new Intent(v.getContext(), LCameraActivity.class);
                    delegate.startActivityForResult(intent, 102);
                    tracker.onTracker(v.getContext(), 2, null);
                }
            }
        });
        findViewById(R.id.album).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (delegate != null) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    Context context = v.getContext();
                    // resolveActivity returns null when no installed app handles an image
                    // ACTION_PICK, so a toast is shown instead of letting the launch fail with
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(context.getPackageManager()) == null) {
                        Toast.makeText(context, "未找到可用的图库应用", Toast.LENGTH_SHORT).show();
                    } else {
                        // Album result comes back under request code 103.
                        delegate.startActivityForResult(intent, 103);
                        tracker.onTracker(v.getContext(), 1, null);
                    }
                }
            }
        });
        // Location entry launches SelectLocateActivity under request code 104, then reports the
        // click both to the tracker and to EIMUTManager with the current IM user id.
        locateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    Intent intent = new Intent(v.getContext(), SelectLocateActivity.class);
                    delegate.startActivityForResult(intent, 104);
                    tracker.onTracker(v.getContext(), 13, null);
                    //扩展面板：地址入口
                    EIMUTManager.getInstance().trackClickEvent(v, "Page_elemeIM", "button-click_ditu",
                            String.format("%s.%s.%s", "13908179", "c1594110772474", "d1594110772474"),
                            new HashMap<String, String>() {
                                {
                                    put("id", BizUtils.getImPaaSUserId());
                                }
                            });
                }
            }
        });
        couponView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    // The coupon flow is started from the view's context rather than through the
                    // delegate, but the delegate check still gates it.
                    CouponHelper.requestStartCoupon(v.getContext());
                    tracker.onTracker(v.getContext(), 14, null);
                    // 扩展面板：红包入口
                    EIMUTManager.getInstance().trackClickEvent(v, "Page_elemeIM", "HongBao-button-click",
                            String.format("%s.%s.%s", "13908179", "c1594116520496", "d1594116520496"),
                            new HashMap<String, String>() {
                                {
                                    put("id", BizUtils.getImPaaSUserId());
                                }
                            });
                }
            }
        });

        // The config intent is wrapped in a one-element list under KEY_DEBUG_INTENT; returning
        // true consumes the long press so no click follows it.
        if (EIMManager.isDebug) {
            findViewById(R.id.photo).setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent(getContext(), IMDebugActivity.class);
                    intent.putParcelableArrayListExtra("KEY_DEBUG_INTENT", new ArrayList<Parcelable>() {
                        {
                            add(config);
                        }
                    });
                    getContext().startActivity(intent);
                    return true;
                }
            });
        }
        if (!EIMAPI.enableCoupon()) {
            couponView.setVisibility(GONE);
        }
        if (!EIMAPI.enableLocation()) {
            locateView.setVisibility(GONE);
        }
    }

    /**
     * Removes the panel from any current parent first, because Android throws
     * IllegalStateException when adding a view that already has one; the panel is then added full
     * width and 125dp tall.
     */
    public void attachToParent(FrameLayout parent) {
        int dp2px = Utils.dp2px(getContext(), 125F);
        ViewGroup parentExisting = (ViewGroup) getParent();
        try {
            if (parentExisting != null) {
                parentExisting.removeView(this);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp2px);
            parent.addView(this, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the panel has no parent.
     */
    public void detachFromParent() {
        ViewGroup parentExisting = (ViewGroup) getParent();
        if (parentExisting != null) {
            parentExisting.removeView(this);
        }
    }

    public void setDelegate(ActivityResultDelegate delegate) {
        this.delegate = delegate;
    }
}
