/*
 * Holds the stroke settings for cropping an image to a circle, set once and then only read back.
 */
package com.gardelix.adapter.uikit;

import com.taobao.taolive.sdk.adapter.imageload.ITLiveBitmapProcesser;

/**图片裁剪成圆形处理类
 */

public class TLiveCropCircleProcessor implements ITLiveBitmapProcesser {

	private float mStrokeRatio;
	private int mStrokeColor;

	/**
	 * The width argument is stored unchanged as the stroke ratio, with no conversion or bounds
	 * check.
	 */
	public TLiveCropCircleProcessor(float width, int color) {
		this.mStrokeRatio = width;
		this.mStrokeColor = color;
	}

	public float getStrokeRatio(){
		return mStrokeRatio;
	}

	public int getStrokeColor(){
		return mStrokeColor;
	}

}
