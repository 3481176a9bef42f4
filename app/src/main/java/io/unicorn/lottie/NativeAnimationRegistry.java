package io.unicorn.lottie;

import android.util.Log;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import me.ele.base.log.LogUtil2;

/**
 * Reclaims the native handle of a {@link LottieAnimation} that was let go
 * without {@link LottieAnimation#dispose()}.
 *
 * <p>Design: one {@link PhantomReference} per Java animation ({@link
 * Registration} below), drained by a single daemon reaper thread. Registrations
 * are held in {@link #LIVE} until released.
 *
 * <p>{@link LottieAnimation#dispose()} may also free the handle on the
 * caller's thread. Dispose and the reaper compete through an atomic
 * swap-to-zero: only the winner of that swap runs the native delete.
 */
final class NativeAnimationRegistry {
  private static final String LOG_TAG = "LottieNativeRegistry";
  private static final String TRIGGER_DISPOSE = "dispose";
  private static final String TRIGGER_GC = "gc";

  /** Native delete hook; the default delegates to
   * {@link LottieAnimation}'s {@code nDeleteProxy}. */
  interface Releaser {
    void release(long handle);
  }

  private static final Releaser DEFAULT_RELEASER = new Releaser() {
    @Override
    public void release(long handle) {
      LottieAnimation.nDeleteProxy(handle);
    }
  };

  /**
   * Shared by every registration, and the only queue the reaper drains.
   */
  private static final ReferenceQueue<Object> QUEUE = new ReferenceQueue<>();

  /** Strong set — keeps every registration reachable until it is released,
   * so its phantom reference can be enqueued. */
  private static final Set<Registration> LIVE =
      Collections.synchronizedSet(new HashSet<Registration>());

  static {
    // Started once, when the class is first initialized.
    Thread reaper = new Thread(new Runnable() {
      @Override
      public void run() {
        reapLoop();
      }
    }, "LottieNativeReaper");
    // Daemon, so this thread never keeps the process alive on its own.
    reaper.setDaemon(true);
    reaper.start();
  }

  private NativeAnimationRegistry() {}

  /** Register {@code referent} (the live Java animation). The returned
   * registration releases the handle once the Java owner is collected. */
  static Registration register(Object referent, long nativeHandle) {
    return register(referent, nativeHandle, DEFAULT_RELEASER);
  }

  static Registration register(Object referent, long nativeHandle, Releaser releaser) {
    Registration reg = new Registration(referent, nativeHandle, releaser);
    LIVE.add(reg);
    return reg;
  }

  /** Daemon loop: park on the queue, release each dead animation's handle. */
  private static void reapLoop() {
    for (;;) {
      try {
        // Blocks until a registration is enqueued. The cast holds because only Registration
        // objects are created with QUEUE.
        Registration reg = (Registration) QUEUE.remove();
        reg.releaseFromReaper();
      } catch (InterruptedException ignored) {
        // retry the loop
      } catch (Throwable t) {
        // keep the reaper alive even if one release throws
        android.util.Log.e(LOG_TAG, "reap failed", t);
      }
    }
  }

  /** One per registered animation: a PhantomReference that owns the native
   * handle. */
  static final class Registration extends PhantomReference<Object> {
    private final AtomicLong handle;
    private final Releaser releaser;

    Registration(Object referent, long nativeHandle, Releaser releaser) {
      // Must target QUEUE, or reapLoop() never receives this registration.
      super(referent, QUEUE);
      this.handle = new AtomicLong(nativeHandle);
      this.releaser = releaser;
    }

    /** Release the handle on {@link LottieAnimation#dispose()}. */
    boolean releaseNow() {
      return release(TRIGGER_DISPOSE);
    }

    /** Release the handle after the Java animation was collected. */
    boolean releaseFromReaper() {
      return release(TRIGGER_GC);
    }

    private boolean release(String trigger) {
      // The first caller, dispose or reaper, takes the handle and every later call sees 0. A
      // handle registered as 0 is therefore never released.
      long h = handle.getAndSet(0);
      if (h == 0) {
        return false; // already released
      }
      try {
        // If the releaser throws, the handle is already zeroed, so the release is not attempted
        // again.
        releaser.release(h);
        LogUtil2.info(LOG_TAG, "[lottie-native] released handle=" + h + " via=" + trigger);
      } finally {
        // drop the referent pointer + LIVE membership so the registration is collectable
        clear();
        // Leaving LIVE makes the registration collectable. If it is still enqueued afterwards,
        // release() finds 0 and returns false.
        LIVE.remove(this);
      }
      return true;
    }
  }
}
