/*
 * Builds a blurred, tinted backdrop for the private title bar's container from the screen content
 * behind it. addGaussianBlur finds where the container sits on screen, and captureView copies that
 * region of the activity's decor view into a tinted bitmap. generatePopupBackground then blurs and
 * rounds the copy, and the result becomes the container's background. A non-Activity context is
 * ignored, and any throwable is logged and leaves the background unchanged.
 */
package com.alibaba.triver.kit.alibaba.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.bridge.PriTitleBarBridge;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.phenix.bitmap.BitmapSupplier;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;

public class AlibabaPriTitleBarBridge extends PriTitleBarBridge {
	private final static String TAG = "AlibabaPriTitleBarBridg";

	@Override
	protected void addGaussianBlur(Context context, View containerView) {
		if (context == null || !(context instanceof Activity)) {
			return;
		}
		try {
			// The container's screen coordinates pick which region of the decor view to copy, so
			// the backdrop matches what lies behind it.
			int[] location = new int[2];
			containerView.getLocationOnScreen(location);
			int width = containerView.getWidth();
			final int height = containerView.getHeight();
			final Bitmap bmp = captureView(
				((Activity) context).getWindow().getDecorView(),
				width,
				height,
				location[0],
				location[1]);
			if (bmp != null) {
				containerView.setBackgroundDrawable(
					RoundedBitmapDrawableFactory.create(context.getResources(),
						generatePopupBackground(context, bmp, RoundedCornersBitmapProcessor.CornerType.ALL))
				);
			}
		} catch (Throwable e) {
			RVLogger.e(TAG, "addGaussianBlur: ", e);
		}
	}

	public static Bitmap captureView(View view, int width, int height, int dx, int dy) {
		// A missing view or a zero or negative size yields null, and the caller then leaves the
		// background alone.
		if (view == null || width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap;
		Canvas canvas;
		// At the window origin the decor view is drawn straight into a container-sized bitmap.
		// Otherwise the whole measured decor view is drawn and then cropped; for a 1080x300
		// container at (0, 200), the 1080x300 region starting at y=200 is kept.
		if (dx <= 0 && dy <= 0) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			canvas = new Canvas(bitmap);
			view.draw(canvas);
		} else {
			bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
			view.draw(new Canvas(bitmap));
			bitmap = Bitmap.createBitmap(bitmap, dx, dy, width, height);
			canvas = new Canvas(bitmap);
		}

		// The canvas wraps the bitmap itself, so drawing the bitmap through this paint tints it in
		// place. SRC_IN keeps the existing alpha, and the color filter blends the parsed color
		// over the pixels.
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#99000000"), PorterDuff.Mode.SRC_OVER));

		canvas.drawBitmap(bitmap, 0, 0, paint);
		return bitmap;
	}

	protected Bitmap generatePopupBackground(Context context, Bitmap source, RoundedCornersBitmapProcessor.CornerType cornerType) {
		// The blur uses radius 12 and scale factor 5, and the same factor is used later to size
		// the rounding step.
		final int kBlurRadius = 12;
		final int kScaleFactor = 5;

		BlurBitmapProcessor blurProcessor = new BlurBitmapProcessor(context, kBlurRadius, kScaleFactor);
		Bitmap blurBitmap = blurProcessor.process("", new BitmapSupplier(), source);
		// The rounding processor is sized at the blurred bitmap's width and height times
		// kScaleFactor, so a 200x60 blurred bitmap gives 1000x300. It rounds by 15dp on the
		// corners chosen by cornerType, which is ALL from addGaussianBlur.
		return (new RoundedCornersBitmapProcessor(blurBitmap.getWidth() * kScaleFactor,
			blurBitmap.getHeight() * kScaleFactor,
			CommonUtils.dp2px(15),
			Color.TRANSPARENT, cornerType)).process("", new BitmapSupplier(), blurBitmap);
	}

}
