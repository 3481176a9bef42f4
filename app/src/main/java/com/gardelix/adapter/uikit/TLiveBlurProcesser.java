/*
 * Carries the context, blur radius and sampling for a blur step in image loading. It does no
 * blurring itself and only returns the values set at construction.
 */
package com.gardelix.adapter.uikit;

import android.content.Context;

import com.taobao.taolive.sdk.adapter.imageload.ITLiveBitmapProcesser;

/**
 * 模糊图片处理器
 */
public class TLiveBlurProcesser implements ITLiveBitmapProcesser {

	private Context mContext;
	private int mRadius;
	private int mSampling;

	/**
	 * Values are stored as given with no range checks, so callers must pass a usable radius and
	 * sampling.
	 */
	public TLiveBlurProcesser(Context context,int radius, int sampling) {
		this.mContext= context;
		this.mRadius = radius;
		this.mSampling = sampling;
	}

	public Context getContext(){
		return mContext;
	}

	public int getRadius(){
		return mRadius;
	}

	public int getSampling(){
		return mSampling;
	}
}
