/*
 * Keeps one GL framebuffer object per width, height and texture target, creates each one lazily,
 * and attaches a 2D texture as color attachment 0 on demand. reset detaches the texture from every
 * cached framebuffer, while close deletes them all and empties the cache. Every call needs a
 * current GL context.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import androidx.collection.LongSparseArray;

import java.io.Closeable;

public class FramebufferCache implements Closeable {

	private final LongSparseArray<Framebuffer> cache = new LongSparseArray<>();
	
	/**
	 * A hit returns the same framebuffer for any texture of that size and target, so only the
	 * attachment changes between uses.
	 */
	private Framebuffer getFramebuffer(int width, int height, int target) {
		final long configuration = getConfiguration(width, height, target);
		Framebuffer framebuffer = cache.get(configuration);
		if (null != framebuffer) {
			return framebuffer;
		}
		final int[] id = new int[1];

		GLES20.glGenFramebuffers(1, id, 0);
		
		framebuffer = new Framebuffer(id[0]);
		framebuffer.width = width;
		framebuffer.height = height;
		
		cache.put(configuration, framebuffer);
		
		return framebuffer;
	}
	
	public void setRenderOutput(int width, int height, int textureTarget, int textureId) {
		// no-op
	}

	public int setColorBufferTexture2D(int width, int height, int textureId) {
		final Framebuffer framebuffer = getFramebuffer(width, height, GLES20.GL_TEXTURE_2D);
		
		// The framebuffer stays bound after return, so later draws land in the given texture.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer.id);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
		
		return framebuffer.id;
	}
	
	public void reset() {
		final int count = cache.size();
		for (int i = 0; i < count; ++i) {
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, cache.valueAt(i).id);
			GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
		}
	}
	
	@Override
	public void close() {
		final int count = cache.size();
		final int[] ids = new int[count];
		for (int i = 0; i < count; ++i) {
			ids[i] = cache.valueAt(i).id;
		}
		// With an empty cache the count is 0 and nothing is deleted.
		GLES20.glDeleteFramebuffers(count, ids, 0);
		cache.clear();
	}

	/**
	 * Width fills bits 0 to 15, height bits 16 to 31, and target bits 32 and up, so keys stay
	 * distinct only while width and height are below 65536.
	 */
	static long getConfiguration(int width, int height, int target) {
		return ((long) width << 0) + ((long) height << 16) + ((long) target << 32);
	}

}
