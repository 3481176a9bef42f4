package com.taobao.android.weex_framework.tool.fps;

/**
 * Receives FPS samples and per-frame heartbeats from MUSFpsTracker.
 */
public interface IMUSFpsListener {

  /**
   * 发送fps采样结果
   * @param fps
   */
  void sendFps(double fps);

  /**
   * 保活心跳
   */
  void heartBeat();
}
