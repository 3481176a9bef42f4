/*
 * Draws a content drawable, then an optional soft inner edge glow, then an optional gradient
 * stroke along a rectangle or rounded rectangle, and can slide both gradients horizontally.
 * onBoundsChange computes the geometry and shaders, and draw draws nothing gradient-based before
 * bounds exist. startAnimation may come before bounds: it sets pendingStart, and onBoundsChange
 * starts the animator once the width is known. A static glow is rendered once into a cached bitmap
 * and reused until the bounds change; an animated glow is redrawn each frame. The animator's
 * listener shifts both shaders through one shared matrix and invalidates.
 */
package com.lorradex.glow;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.lorradex.meta.VersionInfo;

/**
*GlowBorderDrawable, android glow border drawable.
*/
@VersionInfo(value = {0, 1, 1447, 57})
public class GlowBorderDrawable extends Drawable {
	//   ========== 动画相关字段 ==========
    // 是否启用动画
	public final boolean animated;
    // 渐变颜色组
    public final int[] colors;
    // 渐变位置
    public final float[] positions;
    // 动画时长
    public final int duration;
    // 重复次数
    public final int repeatCount;
    // 填充渐变色
    public final int[] fillColors;
    // 填充渐变位置
    public final float[] fillPositions;
    // 动画器
	public ValueAnimator animator;
    // 边框区域的宽度
	public float width;
	// 是否等待启动动画
	public boolean pendingStart;
    // 是否启用了色值
	public final boolean hasGradient;
	//   ========== 填充相关字段 ==========
	 /**
     * 是否要填充
     */
    public final boolean filled;

    /**
     * 高斯渐变的最大宽度
     */
    public final float cornerRadius;

    /**
     * 透明度
     */
    public final float opacity;

    /**
     * 渐变步数
     */
    public final int steps;

    /**
     * 上渐变色
     */
    public LinearGradient topShader;
    /**
     * 下渐变色
     */
    public LinearGradient bottomShader;
    /**
     * 左渐变色
     */
    public LinearGradient leftShader;
    /**
     * 右渐变色
     */
    public LinearGradient rightShader;
    // 需要复用的bitmap
	public Bitmap cachedBitmap;
    /** 是否需要重新绘制 */
	public boolean bitmapDirty = true;
	/**
     * 边缘渐变画笔
     */
    public Paint edgePaint;
    /** 画笔混合模式 PorterDuff.Mode.SRC_IN */
	public PorterDuffXfermode xfermode;
	// Depth in pixels of each edge fade, set in buildGradients to the smaller of cornerRadius and
	// half the shorter side of the bounds.
	public float blurRadius;

	//   ========== 绘制内容字段 ==========
	// 渐变偏移矩阵
	public final Matrix matrix;
	// Eight radius values in the form Path.addRoundRect takes; null gives square corners.
	public final float[] cornerRadii;
	public final float strokeWidth;
	public final Drawable content;
    //   ========== 边框相关字段 ==========
	public LinearGradient horizontalShader;
	// Horizontal gradient of the glow colors; the animator shifts it, and the edge fades mask it.
	public LinearGradient fillShader;
	public final Paint strokePaint;
	
	// Bounds inset by half the stroke width, so a stroke centered on this path stays inside the
	// drawable.
	public final RectF strokeBounds;
	public final Path strokePath;
	
	 /**
     * 内容绘制区域（Gaussian 效果所用）
     */
    public final RectF fillBounds;
    /**
     * 内容区域的裁剪路径
     */
    public final Path clipPath;
    /**
     * 填充画笔
     */
    public Paint fillPaint;
    // The cornerRadius argument caps the glow depth, and the gussian colors and positions become
    // fillColors and fillPositions.
    public GlowBorderDrawable(Drawable content,int[] colors,float[] positions,
    		float strokeWidth,float[] cornerRadii,boolean animate,int duration,int repeatCount,
    final boolean filled, final float cornerRadius, final float opacity, final int steps,
    final int[] gussianColors, final float[] gussianPositions) {
    	this.content = content;
    	this.strokeWidth = strokeWidth;
    	this.cornerRadii = cornerRadii;
    	// 是否启用来色值，色值跟位置成对出现
    	this.hasGradient = colors != null && positions != null;
    	this.colors = colors;
    	this.positions = positions;
    	
    	this.animated = animate;
    	// 时长默认2200ms
    	this.duration = duration <= 0 ? 2200 :duration;
    	// -1；表示无限次播放
    	this.repeatCount = repeatCount;
    	
    	// filled decides whether fillPaint, edgePaint and xfermode exist; buildGradients and
    	// drawGlow run only when filled is true.
    	this.filled = filled;
    	this.cornerRadius = cornerRadius;
    	// 限定在0~1
    	this.opacity = Math.max(0, Math.min(1, opacity));
    	// 步数限制在2~50
    	this.steps = Math.max(2, Math.min(steps, 50));
    	this.fillColors = gussianColors;
    	this.fillPositions = gussianPositions;
    	
    	strokeBounds = new RectF();
    	strokePath = new Path();
    	fillBounds = new RectF();
    	clipPath = new Path();
    	
    	// 初始化绘制工具
    	matrix = new Matrix();
    	// 初始化画笔
    	strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	// 设置画笔样式
    	strokePaint.setStyle(Paint.Style.STROKE);
    	// 设置线条宽度
    	strokePaint.setStrokeWidth(strokeWidth);
    	if(this.filled) {
    		// 填充内容部分的画笔
    		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    		fillPaint.setStyle(Paint.Style.FILL);
    		// 边框渐变色效果
    		edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    		edgePaint.setStyle(Paint.Style.FILL);
    		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    	}
    }
    
    @Override 
    public void onBoundsChange(Rect bounds) {
    	super.onBoundsChange(bounds);
    	// The content always fills the full bounds, under the glow and stroke.
    	content.setBounds(bounds);
    	// 设置边框边界
    	float halfStroke = strokeWidth / 2f;
    	// 向内收缩半个线宽
    	strokeBounds.set(bounds.left + halfStroke, bounds.top + halfStroke, 
    			bounds.right - halfStroke, bounds.bottom - halfStroke);
    	// 绘制边框Path
    	strokePath.reset();
    	if(cornerRadii != null) {
    		strokePath.addRoundRect(strokeBounds, cornerRadii, Path.Direction.CW);
    	} else {
    		strokePath.addRect(strokeBounds, Path.Direction.CW);
    	}
    	// 内容区域
    	fillBounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
    	// 内容部分的Path边界
    	clipPath.reset();
    	if (cornerRadii != null) {
            clipPath.addRoundRect(fillBounds, cornerRadii, Path.Direction.CW);
        } else {
            clipPath.addRect(fillBounds, Path.Direction.CW);
        }
    	
    	// This width is both the repeat period of the gradients and the animation range, so one
    	// animation cycle shifts exactly one gradient period. Example: bounds 0,0,200,100 with
    	// stroke 4 give strokeBounds 2,2,198,98 and width 196.
    	width = strokeBounds.width();
    	// 如果启用了渐变色
    	if(hasGradient) {
    		// 从左到右的渐变
    		horizontalShader = new LinearGradient(0, 0, width, 0, colors, positions, Shader.TileMode.REPEAT);
    		// Clears the shared offset; the next animation frame sets it again.
    		matrix.reset();
    		strokePaint.setShader(horizontalShader);
    	}
    	if(filled) {
    		// 高斯渐变色区域
    		fillShader = new LinearGradient(0, 0, width, 0, fillColors, fillPositions,
    				Shader.TileMode.REPEAT);
    		// Must run after fillBounds is set and fillShader is created, because it reads the
    		// bounds and installs fillShader on fillPaint.
    		buildGradients();
    		// Forces the cached static bitmap to be re-rendered with the new geometry.
    		bitmapDirty = true;
    	}
    	// 之前有调用过startAnimation()
    	if(pendingStart) startAnimator();
    }
    /**
     * 构建gussian渐变
     */
    private void buildGradients() {
    	// 内容绘制区域
    	float left = fillBounds.left;
    	float top = fillBounds.top;
    	float right = fillBounds.right;
    	float bottom = fillBounds.bottom;
    	// 高斯渐变半径
    	// 内容绘制区域的一半
    	float contentHalf = Math.min(fillBounds.width(), fillBounds.height()) / 2f;
    	// 最大宽度跟内容绘制区域一半取其中较小的值
    	this.blurRadius = Math.min(cornerRadius, contentHalf);
    	// steps colors run from opaque at the edge to transparent at blurRadius.
    	int[] gussianColors = new int[steps];
    	float[] gussianPosistions = new float[steps];
    	// 0.0000f~1.0000f
    	for(int i = 0;i < gussianPosistions.length;i ++) {
    		// Positions are evenly spaced; with 5 steps they are 0, 0.25, 0.5, 0.75 and 1.
    		gussianPosistions[i] = (float)i/(float)(steps - 1);
    		if(i == gussianPosistions.length - 1) {
    			// 最后一个颜色点完全透明
    			gussianColors[i] = 0x00FFFFFF;
    		} else {
    			// Alpha follows 255·exp(-4t²): t=0 gives 255, t=0.5 gives 93 and t=0.75 gives 26.
    			// The last stop is forced to 0 instead of the formula's 4, so the fade ends fully
    			// clear.
    			int alpha = (int)(255 * Math.exp( - 4.0 * gussianPosistions[i] * gussianPosistions[i]));
    			// Alpha goes in the top byte over white; only the alpha matters, because SRC_IN
    			// later takes its color from fillPaint.
    			gussianColors[i] = alpha << 24 | 0x00FFFFFF;
    		}
    	}
    	// 创建四个边的渐变着色器
    	// 上：从顶部开始渐变到下面
    	topShader = new LinearGradient(0, top, 0, top + blurRadius, gussianColors, gussianPosistions, Shader.TileMode.CLAMP);
    	// 下：从底部开始渐变到上面
    	bottomShader = new LinearGradient(0, bottom, 0, bottom - blurRadius, gussianColors, gussianPosistions, Shader.TileMode.CLAMP);
    	// 左：从左边开始渐变到右边
    	leftShader = new LinearGradient(left, 0, left + blurRadius, 0, gussianColors, gussianPosistions, Shader.TileMode.CLAMP);
    	// 右：从右边开始渐变到左边
    	rightShader = new LinearGradient(right, 0, right - blurRadius, 0, gussianColors, gussianPosistions, Shader.TileMode.CLAMP);
    	// 设置填充着色器
    	fillPaint.setShader(fillShader);
    }
    // The order is content, then glow, then stroke, so the stroke stays on top of the glow.
    @Override
    public void draw(Canvas canvas) {
    	// 先绘制基础内容
    	content.draw(canvas);
    	// 绘制高斯模糊填充
    	if (filled && fillShader != null) {
            drawGlow(canvas);
        }
    	// 再绘制流光边框
    	if(hasGradient && horizontalShader != null) {
    		canvas.drawPath(strokePath, strokePaint);
    	}
    }
    /**
     * 绘制高斯渐变填充：静态时缓存到bitmap，动画时直接绘制。
     * @param canvas
     */
    private void drawGlow(Canvas canvas) {
    	// 边界
    	float left = fillBounds.left;
    	float top = fillBounds.top;
    	float right = fillBounds.right;
    	float bottom = fillBounds.bottom;
    	float blur = blurRadius;
    	// Sizes are truncated to whole pixels for the bitmap; fractional edges are dropped.
    	int width = (int) (right - left);
    	int height = (int) (bottom - top);
    	// 区域为空时不绘制
    	if (width <= 0 || height <= 0) return;
    	// 静态优化
    	if(!animated) {
    		// 静态，加脏标记，按需重绘
    		// 不要每次都重绘bitmap，只在渐变色改变或者size变化时重绘
    		// 1、bitmapDirty,标记数据发生改变(画笔刷新)
    		// 2、cachedBitmap == null,第一次创建
    		// 3、宽/高比原来的bitmap大，重建画布
    		if (bitmapDirty || cachedBitmap == null
    				|| cachedBitmap.getWidth() < width
    				|| cachedBitmap.getHeight() < height) {
    			// Condition checks: bitmapDirty is set only by onBoundsChange, so a static bitmap
    			// is rebuilt on any bounds change, on first use, or when the area outgrows it.
    			if(cachedBitmap != null) {
    				// 先释放上一个bitmap
    				cachedBitmap.recycle();
    			}
    			// The bitmap matches the content area, and the translate below maps bounds
    			// coordinates onto it.
    			cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    			// 用Canvas包装bitmap以便在其上绘制
    			Canvas cached = new Canvas(cachedBitmap);
    			// 对齐坐标（内容在左上角，不会绘制到其他的区域）
    			cached.translate(-left, -top);
    			// The save before the clip and the saveLayer after it are unwound by the two
    			// restores, layer first and then clip.
    			cached.save();
    			// 裁剪为内容区域（含圆角）
    			cached.clipPath(clipPath);
    			// 开启离屏渲染模式 - 辅助实现alpha/xfermode相关的特殊绘制效果
    			cached.saveLayer(left, top, right, bottom, null);
    			// 1、绘制四个方向的渐变
    			// 2、设置透明渐变
    			// 3、绘制填充
    			drawEdges(cached, left, top, right, bottom, blur);
                // Example: opacity 0.9 gives alpha 229.
                fillPaint.setAlpha((int) (255 * opacity));
                // SRC_IN：仅在边缘渐变处显示填充
                fillPaint.setXfermode(xfermode);
                // With SRC_IN, the fill is kept only where the edge strips left alpha, scaled by
                // that alpha. The center beyond blurRadius stays clear, and corners where two
                // strips overlap come out stronger.
                cached.drawRect(left, top, right, bottom, fillPaint);
                fillPaint.setXfermode(null);
                // The first restore composites the layer into the bitmap; the second removes the
                // clip.
                cached.restore();
                cached.restore();
                // The flag is cleared only after a full render, so the bitmap is reused until the
                // next bounds change.
                bitmapDirty = false;
    		}
    		// 使用canvas绘制
    		canvas.drawBitmap(cachedBitmap, left, top, null);
    		return;
    	}
    	// 1、开启高斯内容区域，并指定内容绘制区域
        // 2、创建离屏缓冲层 - 相当于新建了一个缓冲区，后续绘制将在这个缓冲层进行
        // 3、层叠上下左右渐变的填充（彼此之间具备叠加效果）
        // 4、设置SRC_IN混合模式，填充内容（最终仅仅只显示交汇部分）
        // 5、关闭离屏缓冲层 把离屏缓冲层的内容与画布进行叠加, 并释放离屏缓冲层
        // 6、关闭内容区域
    	// clip路径(被裁剪的内容区域) - 作用于后续所有绘制操作
    	canvas.save();
    	// The animated path repeats the cached path's steps on the real canvas every frame,
    	// because fillShader moves each frame.
    	canvas.clipPath(clipPath);
    	canvas.saveLayer(left, top, right, bottom, null);
    	// 上下左右，从内容部分到透明
    	drawEdges(canvas, left, top, right, bottom, blur);
    	// 内容绘制区域透明度0.0f~1.0f => 0~255
        fillPaint.setAlpha((int) (255 * opacity));
        // PorterDuff.Mode.SRC_IN，取交集部分显示上层图像。
        fillPaint.setXfermode(xfermode);
        // 绘制填充
        canvas.drawRect(left, top, right, bottom, fillPaint);
        // 取消混合模式
        fillPaint.setXfermode(null);
        // 关闭离屏缓冲层
        canvas.restore();
        // 恢复裁剪
        canvas.restore();
    }
    
    private void drawEdges(Canvas canvas, float left, float top, float right, float bottom, float blur) {
    	// 上：从顶部开始渐变到下面
    	edgePaint.setShader(topShader);
    	// Each strip spans the full opposite dimension and is blur deep, so the top and side
    	// strips overlap at the corners.
    	canvas.drawRect(left, top, right, top + blur, edgePaint);
    	// 下：从底部开始渐变到上面
    	edgePaint.setShader(bottomShader);
    	canvas.drawRect(left, bottom - blur, right, bottom, edgePaint);
    	// 左：从左边开始渐变到右边
    	edgePaint.setShader(leftShader);
    	canvas.drawRect(left, top, left + blur, bottom, edgePaint);
    	// 右：从右边开始渐变到左边
    	edgePaint.setShader(rightShader);
    	canvas.drawRect(right - blur, top, right, bottom, edgePaint);
    }
    
    // Has effect only when animated. Before bounds exist, it just records pendingStart; once a
    // width and at least one shader exist, it starts the animator at once.
    public void startAnimation() {
    	// 动画模式下才需要启用动画
    	if (!animated) return;
    	// 标记需要开启动画
    	pendingStart = true;
    	// 必须等待onBoundsChange()中配置完成之后才能启动
    	// v/h渐变是独立的，所以h渐变为null，是不能表示不需要v渐变的绘制，所以要隔离它
    	if(width > 0 && (horizontalShader != null || fillShader != null)){
    		// 首次配置，启动动画
    		startAnimator();
    	} 
    }
    /**
     * 从左向右平移渐变
     */
    private void startAnimator() {
    	// Cancels any running animator first so only one listener drives the matrix; this also
    	// clears pendingStart.
    	stopAnimation();
    	pendingStart = false;
    	// The offset runs 0..width, one gradient period; with width 196, the gradients shift 0 to
    	// 196 px over duration.
    	animator = ValueAnimator.ofFloat(0, width);
    	// 初始化动画时长
    	animator.setDuration(duration);
    	// 无速率变化的匀速动画
    	animator.setInterpolator(new LinearInterpolator());
    	// -1 repeats forever; N above 0 sets N-1 repeats, so 3 gives three plays in total; 0 and
    	// other negative values clamp to zero repeats, a single play.
    	if(repeatCount == -1) {
    		// 设置无限次重复
    		animator.setRepeatCount(ValueAnimator.INFINITE);
    	} else {
    		// 设置确定次数重复
    		animator.setRepeatCount(Math.max(0, repeatCount - 1));
    	}
    	// 动画完成，重新从开头播
    	animator.setRepeatMode(ValueAnimator.RESTART);
    	// 动画监听
    	animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// 偏移量
				float offset = (float)animation.getAnimatedValue();
				// One matrix is shared by both shaders, so the stroke and glow move in step.
				matrix.setTranslate(offset, 0);
				if(horizontalShader != null) {
					// 边框渐变偏移
					horizontalShader.setLocalMatrix(matrix);
				}
				if(fillShader != null) {
					// 填充渐变偏移
					fillShader.setLocalMatrix(matrix);
				}
				// 重新绘制
				invalidateSelf();
			}
		});
    	animator.start();
    }
    // Cancelling leaves the shaders at their last offset; clearing pendingStart keeps a later
    // onBoundsChange from restarting the animation.
    public void stopAnimation() {
    	pendingStart = false;
    	if ((animator != null)) {
    		animator.cancel();
    		animator = null;
    	}
    }
    public boolean isAnimated() {
    	return animated;
    }
    

	@Override
	public void setAlpha(int alpha) {
		// Applies to the content and stroke only; the glow keeps its own opacity setting.
		content.setAlpha(alpha);
		strokePaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		content.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Translucent because the glow and fades draw partial alpha.
		return PixelFormat.TRANSLUCENT;
	}
}
