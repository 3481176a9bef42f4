/*
 * Measures frame rate with Choreographer. start posts a callback that re-posts itself every frame
 * and counts frames. Once at least one second has passed since the window began, it logs the
 * average fps and starts a new window. stop removes the callback so counting ends.
 */
package me.ele.search.utils;

import android.app.Activity;
import android.view.Choreographer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FpsMonitor {
  private long lastFrameNanos = 0;
  private int frameCount = 0;
  private int frameSkipCount = 0;
  private int frameTick = 0;
  List<Map<Long,Float>> frameRecords = new ArrayList<>(600);
  List<Map<Long,Float>> frameRecordsBuffer = new ArrayList<>(600);

  private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
    @Override
    public void doFrame(long frameTimeNanos) {
      // The first frame only records the window start, and counting begins from the next frame.
      if (lastFrameNanos > 0) {
        frameCount++;

        long diff = frameTimeNanos - lastFrameNanos;

        // 不足一秒，继续累计帧数
        if (diff < (1000_000_000)) {
          Choreographer.getInstance().postFrameCallback(this);
          return;
        }

        // 一秒内平均帧率
        float averageFps = (float) (frameCount * 1000000000.0 / diff);

        DebugLog.log("FPS", String.valueOf(averageFps));
        frameCount = 0;
        lastFrameNanos = frameTimeNanos;
      } else {
        // 记录第 1 次帧率更新时间
        lastFrameNanos = frameTimeNanos;
      }

      Choreographer.getInstance().postFrameCallback(this);
    }
  };

  public void start(Activity activity) {
    Choreographer.getInstance().postFrameCallback(frameCallback);
  }

  public void stop() {
    Choreographer.getInstance().removeFrameCallback(frameCallback);
  }
}
