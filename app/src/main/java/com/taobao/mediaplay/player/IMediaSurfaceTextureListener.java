/*
 * Callback contract: implementers receive a TextureVideoView and a boolean flag through updated.
 */
package com.taobao.mediaplay.player;

public interface IMediaSurfaceTextureListener {
  public void updated(TextureVideoView textureVideoView, boolean hasframe);
}
