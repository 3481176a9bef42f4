/*
 * Full-window guide overlay that dims the screen except for a rounded cut-out around one target
 * view, shows a guide picture just below that cut-out and passes taps on its button to a listener
 * the host sets. The host calls update with the target view, which records the cut-out rect in
 * window coordinates, picks and places the picture, and logs the exposure. onDraw then paints the
 * dim layer around that rect, so update has to run before the first draw. Taps reach the host only
 * through setOnBtnClickListener.
 */
package me.ele.shopping.ui.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.service.account.AccountService;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopBiz;

public class ShopVIPCouponGuideView extends LinearLayout {

    /**
     * Gap in pixels between the bottom of the cut-out and the top of the guide picture.
     */
    private static final int DISTANCE;

    static {
        DISTANCE = DensityUtils.dp2px(13.0F);
    }

    private OnClickListener listener;

    @Inject
    public ShopBiz mShopBiz;

    @BindView(2131496102)
    public ImageView vPic;

    @BindView(2131497100)
    public View vBtn;

    @Inject
    public AccountService mUserService;

    /**
     * Cut-out bounds in window coordinates; set only by update and read by onDraw.
     */
    private RectF rectF;

    /**
     * Mostly opaque black dim layer. It is also the paint used to draw the finished bitmap, so its
     * alpha is applied a second time there.
     */
    private Paint mBgPaint = new Paint() {
        {
            setColor(0xDE000000);
            setAntiAlias(false);
        }
    };

    /**
     * SRC_OUT keeps the source only where the destination is transparent, so drawing with this
     * paint over the dim layer removes most of the dim inside the shape.
     */
    private Paint mPaint = new Paint() {
        {
            setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            setAntiAlias(false);
        }
    };

    public ShopVIPCouponGuideView(@NonNull Context context) {
        this(context, null);
    }

    public ShopVIPCouponGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopVIPCouponGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_guide_vip_coupon, this);
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
        setOrientation(VERTICAL);
        // LinearLayout skips onDraw by default; without this call the dim layer would never be
        // painted.
        setWillNotDraw(false);

        // The listener is read at click time, so the host can set it before or after construction.
        vBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void update(View v, int id) {
        int[] location = new int[2];
        v.getLocationInWindow(location);

        // The target's window bounds, padded by 2dp on every side. For example, a 100x40px view at
        // (20,300) with 2dp=4px gives a rect from (16,296) to (124,344). The hole lines up with
        // the target only while this view's origin matches the window's.
        rectF = new RectF();
        rectF.left = location[0] - DensityUtils.dp2px(2.0F);
        rectF.top = location[1] - DensityUtils.dp2px(2.0F);
        rectF.right = location[0] + v.getWidth() + DensityUtils.dp2px(2.0F);
        rectF.bottom = location[1] + v.getHeight() + DensityUtils.dp2px(2.0F);

        // An id of 1 picks the first guide image; every other value picks the second.
        vPic.setImageDrawable(id == 1 ? ResourceUtils.getDrawable(R.drawable.sp_bg_guide_vip_coupon_1) : ResourceUtils.getDrawable(R.drawable.sp_bg_guide_vip_coupon_2));
        LayoutParams layoutParams = (LayoutParams) vPic.getLayoutParams();
        // Places the picture DISTANCE below the cut-out. With the example rect and 13dp=26px, the
        // top margin is 344+26=370px.
        layoutParams.topMargin = DISTANCE + (int) rectF.bottom;
        vPic.setLayoutParams(layoutParams);

        TrackUtils.trackViewExposure(v, 106788, "userid", mUserService.getUserId());
        mShopBiz.recordGuideShown();
    }

    // Dims the whole view and cuts a rounded hole around the highlighted view.
    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Working in a separate bitmap keeps the SRC_OUT step off the view's own canvas. The
        // bitmap is built again on every draw and recycled once it has been copied.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bitmap);
        cv.drawRect(0, 0, getWidth(), getHeight(), mBgPaint);
        cv.drawRoundRect(rectF, DensityUtils.dp2px(4.0F), DensityUtils.dp2px(4.0F), mPaint);
        canvas.drawBitmap(bitmap, 0, 0, mBgPaint);
        bitmap.recycle();
    }

    public void setOnBtnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

}
