/*
 * Wraps an optional SurfaceView or TextureView together with a render mode; setView rejects any
 * other view, and getCanvasType reports which of the two is held as one of the CANVAS_TYPE
 * constants.
 */
package com.taobao.android.rtqandroid.model;

import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public class RTQCanvas {

	/**
	 * 没有Canvas
	 */
	public static final int CANVAS_TYPE_NONE = 0;

	/**
	 * SurfaceView
	 */
	public static final int CANVAS_TYPE_SURFACE_VIEW = 1;

	/**
	 * TextureView
	 */
	public static final int CANVAS_TYPE_TEXTURE_VIEW = 2;

	/**
	 * Each mode carries a fixed int in value: FILL 0, FIT 1, CENTER_CROP 2.
	 */
	public enum RenderMode {
		FILL(0),
		FIT(1),
		CENTER_CROP(2);

		public final int value;

		private RenderMode(int value) {
			this.value = value;
		}
	}

	public RenderMode renderMode = RenderMode.CENTER_CROP;

	@Nullable
	public View view;

	public RTQCanvas() {
	}

	public RTQCanvas(@Nullable View view) {
		setView(view);
	}

	public RTQCanvas(@Nullable View view, RenderMode renderMode) {
		setView(view);
		this.renderMode = renderMode;
	}

	public void setView(@Nullable View view) {
		// Null passes and clears the canvas; a plain ImageView, for example, throws
		// IllegalArgumentException naming its class, and view keeps its old value.
		if (view != null && !(view instanceof SurfaceView) && !(view instanceof TextureView)) {
			throw new IllegalArgumentException("RTQCanvas 仅支持 SurfaceView 或 TextureView，不接受：" + view.getClass().getName());
		}
		this.view = view;
	}

	public int getCanvasType() {
		if (view instanceof SurfaceView) {
			return CANVAS_TYPE_SURFACE_VIEW;
		} else if (view instanceof TextureView) {
			return CANVAS_TYPE_TEXTURE_VIEW;
		}
		// Reached when view is null, as after the no-argument constructor or setView(null).
		return CANVAS_TYPE_NONE;
	}
}
