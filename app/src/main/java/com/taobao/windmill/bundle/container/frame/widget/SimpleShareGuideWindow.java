/*
 * Shows a short-lived text tip whose right edge lands just right of an anchor's horizontal center,
 * overlapping the anchor's bottom slightly. It uses the given content, or a built-in share prompt
 * when the content is null. showAsDropDown inflates the layout, stores the new PopupWindow and
 * rlContent, measures the content to position it, and posts a 2.5-second auto-close. The close
 * button, outside touches and dismiss() also close it. The context must be an Activity, because it
 * is cast. The blur helpers turn a capture of the activity window into a blurred, rounded
 * background for rlContent.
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
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.phenix.bitmap.BitmapSupplier;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.windmill.bundle.R;
import com.taobao.windmill.bundle.container.utils.CommonUtils;

public class SimpleShareGuideWindow {
    private PopupWindow mPopWindow;
    private Context mContext;
    /**
     * Tip text. Only null selects the built-in prompt; an empty string is shown as it is.
     */
    private String mContent;
    /**
     * Assigned by showAsDropDown; addGaussianBlur reads its size and replaces its background, so
     * it is null before the first show.
     */
    private View rlContent;

    public SimpleShareGuideWindow(Context context, String content)
    {
        mContext=context;
        mContent=content;
    }
    public void showAsDropDown(View anchorView)
    {
        // For a finishing activity nothing is shown and no timer is posted; the cast throws for a
        // context that is not an Activity.
        if(!((Activity) mContext).isFinishing()) {
            View popView = View.inflate(mContext, R.layout.popuwindow_simple_share_tip, null);
            View ivClose = popView.findViewById(R.id.iv_close_shrink_btn);
            rlContent = popView.findViewById(R.id.rl_content);
            TextView tvTip = (TextView) popView.findViewById(R.id.tv_tip);
            if (mContent == null) {
                tvTip.setText("在这里分享频道，领取专属福利");
            } else {
                tvTip.setText(mContent);
            }


            mPopWindow = new PopupWindow(mContext);
            mPopWindow.setContentView(popView);
            mPopWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Outside touches close the tip, working together with the background drawable set
            // above.
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopWindow.dismiss();
                }
            });
            // Measuring is required here because the WRAP_CONTENT width makes getWidth() return a
            // negative constant, so the next line uses the measured width.
            mPopWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int popWidth = mPopWindow.getWidth() > 0 ? mPopWindow.getWidth() : mPopWindow.getContentView().getMeasuredWidth();
            int xoffSet = 0;
            int yoffSet = 0;
            Rect rect = new Rect();
            anchorView.getGlobalVisibleRect(rect);
            // xoffSet is passed as the vertical coordinate; it is lifted by dip2px(8) when shown,
            // so the tip overlaps the anchor's bottom.
            xoffSet = rect.bottom;
            // Subtracting the whole popWidth ends the tip at the anchor's center. For example,
            // rect.left 900, width 100, padding 0 and popWidth 400 give 900+50-400 = 550, before
            // the dip2px(12) shift right.
            yoffSet = rect.left + anchorView.getWidth() / 2 - anchorView.getPaddingLeft() - popWidth;
            mPopWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, yoffSet + CommonUtils.dip2px(mContext, 12), xoffSet - CommonUtils.dip2px(mContext, 8));

            popView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity and isShowing are checked again, so a tip that is already
                    // closed is left alone.
                    if (!((Activity) mContext).isFinishing() && mPopWindow != null && mPopWindow.isShowing()) {
                        mPopWindow.dismiss();
                    }
                }
            }, 2500);
        }
    }
    /**
     * 收起弹层
     */
    public void dismiss() {
        // Does nothing before showAsDropDown has run or after the tip has closed.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    /**
     * Captures the decor view at screen width and popup height plus offsetX, crops an
     * rlContent-sized area at (offSetY, offsetX), then blurs and rounds it. Both offsets must keep
     * the crop inside the capture, or Bitmap.createBitmap throws. It needs showAsDropDown first.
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
            // The height is WRAP_CONTENT (-2), so the measured content height is used.
            int measureHeight = mPopWindow.getHeight() > 0 ? mPopWindow.getHeight() : mPopWindow.getContentView().getMeasuredHeight();
            Bitmap windowBitMap = captureView(((Activity) mContext).getWindow().getDecorView(), width, measureHeight+offsetX);
            windowBitMap=Bitmap.createBitmap(windowBitMap,offSetY,offsetX,rlContent.getMeasuredWidth(),rlContent.getMeasuredHeight());
            if (windowBitMap != null) {
                // Exceptions from blurring or rounding are not caught here.
                Drawable drawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), generatePopupBackground(windowBitMap));
                rlContent.setBackgroundDrawable(drawable);

            }
        }
    }

    /**
     * 毛玻璃效果处理过程
     * @param bitmap 需要处理的位图
     */
    protected Bitmap generatePopupBackground(Bitmap bitmap) {
        // Blurs, then rounds all corners using the pub_popup_corner radius, with a target five
        // times the blurred size; for example, 200×100 becomes 1000×500.
        Bitmap newBitmap;
        int sample = 5;
        // 模糊处理
        newBitmap = new BlurBitmapProcessor(mContext, 12, 5).process("", new BitmapSupplier(), bitmap);
        // 给窗口加圆角
        int dp = (int) mContext.getResources().getDimension(R.dimen.pub_popup_corner);
        newBitmap = new RoundedCornersBitmapProcessor(newBitmap.getWidth() * sample, newBitmap.getHeight() * sample, dp, 0, RoundedCornersBitmapProcessor.CornerType.ALL).process("", new BitmapSupplier(), newBitmap);
        return newBitmap;
    }
    /**
     * Renders view into a new ARGB_4444 bitmap, then draws that bitmap over itself with a
     * pub_action_mask color filter. Returns null for a null view or a size that is not positive.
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
