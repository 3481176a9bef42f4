/*
 * Recycles GraphicsLayerProps objects: acquire takes one from a shared lock-free queue or
 * allocates a new one, then resets it; release keeps it only while fewer than MAX are pooled.
 */
package io.unicorn.native_painting.dl;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Bounded thread-safe pool for GraphicsLayerProps. */
public final class PropsPool {
  private static final int MAX = 16;
  private static final ConcurrentLinkedQueue<GraphicsLayerProps> POOL =
      new ConcurrentLinkedQueue<>();
  private PropsPool() {}

  public static GraphicsLayerProps acquire() {
    GraphicsLayerProps p = POOL.poll();
    if (p == null) p = new GraphicsLayerProps();
    p.reset();
    return p;
  }

  public static void release(GraphicsLayerProps p) {
    if (POOL.size() < MAX) POOL.offer(p);
  }
}
