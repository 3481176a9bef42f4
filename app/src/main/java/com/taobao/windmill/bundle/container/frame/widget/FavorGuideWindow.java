/*
 * Builds and shows a floating tip near an anchor view that invites the user to follow an app,
 * showing its name, its logo and a message. The message comes from the server tip model, from a
 * string resource, or from built-in text with an inline icon. showAsDropDown inflates the layout,
 * fills it, stores a new PopupWindow in mPopWindow and places it using the anchor's on-screen
 * rectangle. The close button, dismiss() and a 6-second timer all close that same window. The blur
 * helpers capture the activity window into a bitmap, blur it, round its corners and use it as the
 * background of rlContent.
 */
package com.taobao.windmill.bundle.container.frame.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.phenix.bitmap.BitmapSupplier;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.R;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.network.request.favor.CheckFavorModel;
import com.taobao.windmill.service.IWMLImageService;

public class FavorGuideWindow {
    private PopupWindow mPopWindow;
    private Context mContext;
    private String mAppLogo;
    private String mAppName;
    /**
     * Chooses the tip text in showAsDropDown: the guide text when false, the task text when true.
     */
    private boolean hasBonus;
    /**
     * Stored so showAsDropDown can attach it to each PopupWindow it creates; a listener set after
     * the window is shown never reaches that window.
     */
    private PopupWindow.OnDismissListener mOnDismissListener;
    /**
     * Assigned by showAsDropDown from the inflated layout; addGaussianBlur reads its measured size
     * and replaces its background, so it stays null until showAsDropDown has run.
     */
    private View rlContent;
    public FavorGuideWindow(Context context, String appName,String appLogo,boolean hasBonus)
    {
        mContext=context;
        mAppName=appName;
        mAppLogo=appLogo;
        this.hasBonus=hasBonus;
    }
    /**
     * mContext must be an Activity, because it is cast for the finishing checks. A null
     * isFavoriteTip or an empty tip field falls back to local text. Each call creates a new
     * PopupWindow and overwrites mPopWindow, so after a second call dismiss() can no longer reach
     * the earlier window.
     */
    public void showAsDropDown(View anchorView, CheckFavorModel.IsFavoriteTip isFavoriteTip)
    {
        View popView = View.inflate(mContext, R.layout.popuwindow_favor_tip, null);
        rlContent=popView.findViewById(R.id.rl_content);
        View ivClose=popView.findViewById(R.id.iv_close_shrink_btn);
        popView.findViewById(R.id.iv_cloud_area);
        ImageView ivLogo=(ImageView)popView.findViewById(R.id.iv_logo);
        TextView tvAppName=(TextView)popView.findViewById(R.id.tv_app_name);
        TextView tvTip=(TextView)popView.findViewById(R.id.tv_tip);
        // Without a bonus the server guideTip wins; otherwise the app name is formatted into the
        // pub_attention_guide_tip string.
        if (!hasBonus) {
            if (isFavoriteTip != null && !TextUtils.isEmpty(isFavoriteTip.guideTip)) {
               tvTip.setText(isFavoriteTip.guideTip);
            }else {
                tvTip.setText(String.format(mContext.getResources().getString(R.string.pub_attention_guide_tip),mAppName));
            }
        } else {
            // With a bonus the server taskTip wins; when it is missing, the built-in two-line text
            // is shown with an icon in place of its placeholder.
            if(isFavoriteTip!=null&&!TextUtils.isEmpty(isFavoriteTip.taskTip)) {
                tvTip.setText(isFavoriteTip.taskTip);
            }else
            {
                String tips="关注频道\n领取IMG专享福利";
                SpannableStringBuilder style=new SpannableStringBuilder(tips);
                Drawable drawable= mContext.getResources().getDrawable(R.drawable.weex_pub_img_yellow_icon);
                // Explicit 60×60 pixel bounds give the icon its size inside the line; a drawable's
                // bounds start empty, and ImageSpan sizes itself from them.
                drawable.setBounds(0, 0, 60, 60);
                //用图标替换占位文字 IMG
                style.setSpan(new ImageSpan(drawable),7,10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTip.setText(style);
            }


        }
        tvAppName.setText(mAppName);
        // The logo URL goes to the IWMLImageService registered with WMLServiceManager, which is
        // given ivLogo to fill.
        WMLServiceManager.getService(IWMLImageService.class).setImageUrl(ivLogo, mAppLogo, null);
        mPopWindow = new PopupWindow(mContext);
        mPopWindow.setContentView(popView);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The window takes neither outside touches nor focus, so the screen underneath keeps its
        // input and the tip stays up until the close button, dismiss() or the timer closes it.
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        ivClose.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });
        // The listener is applied only at show time, so setOnDismissListener must be called before
        // this method for it to fire.
        if(mOnDismissListener!=null) {
            mPopWindow.setOnDismissListener(mOnDismissListener);
        }
        Rect rect = new Rect();
        anchorView.getGlobalVisibleRect(rect);
        int xoffSet=0;
        int yoffSet=0;
        // xoffSet holds the anchor's bottom edge and is passed as the vertical coordinate; yoffSet
        // is passed as the horizontal one.
        xoffSet=rect.bottom;
        // This is the tip's left edge: the anchor's center, minus its left padding, minus
        // dp2px(70). For example, rect.left 900, width 100, padding 10 and dp2px(70) returning 210
        // give 900+50-10-210 = 730.
        yoffSet=rect.left+anchorView.getWidth()/2-anchorView.getPaddingLeft()-CommonUtils.dp2px(70);
        // For a finishing activity nothing is shown and no timer is posted.
        if(mContext!=null&&!((Activity) mContext).isFinishing()) {
            // With LEFT|TOP gravity the offsets act as window coordinates, which matches the
            // global rectangle read above; the tip sits dp2px(3) below the anchor.
            mPopWindow.showAtLocation(anchorView, Gravity.LEFT|Gravity.TOP, yoffSet, xoffSet+CommonUtils.dp2px(3));
            popView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity and isShowing are checked again when the timer runs, so it does
                    // nothing if the tip was already closed.
                    if (!((Activity) mContext).isFinishing()&&mPopWindow != null && mPopWindow.isShowing()) {
                        mPopWindow.dismiss();
                    }
                }
            }, 6000);
        }
    }
    /**
     * 收起弹层
     */
    public void dismiss() {
        // Does nothing before showAsDropDown has run or once the window has closed.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener)
    {
        mOnDismissListener=onDismissListener;
    }

    /**
     * Builds a frosted background for rlContent. It captures the decor view at screen width and a
     * height of popup height plus offsetX, crops an rlContent-sized region at (|offSetY|,
     * offsetX), then blurs and rounds it. It needs showAsDropDown first, and the crop must fit
     * inside the capture or Bitmap.createBitmap throws.
     */
    private void addGaussianBlur(int offsetX, int offSetY) {
        if (mContext != null && mPopWindow != null&&mContext instanceof Activity) {
            // 获取屏幕宽度
            mPopWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager manager = ((Activity) mContext).getWindowManager();
            Display display = manager.getDefaultDisplay();
            display.getMetrics(dm);
            int width = dm.widthPixels;
            // The height was set to WRAP_CONTENT, so getHeight() returns -2 and the measured
            // content height is used.
            int measureHeight = mPopWindow.getHeight() > 0 ? mPopWindow.getHeight() : mPopWindow.getContentView().getMeasuredHeight();
            Bitmap windowBitMap = captureView(((Activity) mContext).getWindow().getDecorView(), width, measureHeight+offsetX);
            windowBitMap=Bitmap.createBitmap(windowBitMap,Math.abs(offSetY),offsetX,rlContent.getMeasuredWidth(),rlContent.getMeasuredHeight());
            if (windowBitMap != null) {
                // A failure while blurring or rounding is printed, and rlContent keeps its current
                // background.
                try {
                    Drawable drawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), generatePopupBackground(windowBitMap));
                    rlContent.setBackgroundDrawable(drawable);
                } catch (Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * 毛玻璃效果处理过程
     * @param bitmap 需要处理的位图
     */
    protected Bitmap generatePopupBackground(Bitmap bitmap) {
        // Blurs the input, then rounds all corners using the wml_popup_corner radius, with a
        // target size five times the blurred size. For example, a 200×100 blur gives a 1000×500
        // target.
        Bitmap newBitmap;
        int sample = 5;
        // 模糊处理
        newBitmap = new BlurBitmapProcessor(mContext, 12, 5).process("", new BitmapSupplier(), bitmap);
        // 给窗口加圆角
        int dp = (int) mContext.getResources().getDimension(R.dimen.wml_popup_corner);
        newBitmap = new RoundedCornersBitmapProcessor(newBitmap.getWidth() * sample, newBitmap.getHeight() * sample, dp, 0, RoundedCornersBitmapProcessor.CornerType.ALL).process("", new BitmapSupplier(), newBitmap);
        return newBitmap;
    }
    /**
     * Renders view into a new ARGB_4444 bitmap of the given size, then draws that bitmap over
     * itself with a paint filtered by the pub_action_mask color. Returns null when view is null or
     * either size is zero or negative.
     */
    public static Bitmap captureView(View view, int width, int height) {
        Bitmap bitmap = null;
        if (view != null && width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            Paint paint = new Paint();
            // 设置相交模式,相交部分取底部图
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // 设置蒙版颜色
            paint.setColorFilter(new PorterDuffColorFilter(view.getContext().getResources().getColor(R.color.pub_action_mask), PorterDuff.Mode.SRC_OVER));
            // 在新的Canvas中绘制底图和蒙版
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
        return bitmap;
    }

}
