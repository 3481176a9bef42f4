/*
 * Overlays a Lottie layer and a particle layer in one container and keeps their loading and
 * playback in step with view, window, page and activity lifecycle signals. render turns two URLs
 * into load tokens, downloads each as JSON through ResourceLoader, and hands the results to the
 * particle system or to Lottie's asynchronous composition parser. Every state change, download
 * callback and composition callback is routed to the main thread through onMain. After the
 * lifecycle state changes, updateLifecycle calls syncPlayback and then reports active or inactive
 * to the track provider. Stale callbacks are dropped by checking disposed, the token against
 * state.isCurrent, and the identity of compositionJob.
 */
package me.ele.taobao.flash.sale.elemap.weather;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.airbnb.lottie.RenderMode;

import java.lang.ref.WeakReference;
import java.util.Map;

import me.ele.taobao.flash.sale.elemap.loader.ResourceLoader;
import me.ele.taobao.flash.sale.elemap.bridge.MapListener;
import me.ele.taobao.flash.sale.elemap.bridge.NullMapListener;
import me.ele.taobao.flash.sale.elemap.weather.particle.ParticleSystem;
import me.ele.taobao.flash.sale.elemap.weather.particle.ParticleEmitter;

import org.json.JSONObject;

/* 气象动画容器，把 Lottie 底图和自定义颗粒特效叠在同一个 FrameLayout 里。所有状态更新都切到主线程执行，并保持两层的播放状态与生命周期一致。 */
public class WeatherAnimation extends FrameLayout {

  /**
   * Shared lifecycle and resource state; every decision about playing, current tokens and tracking
   * values is read from here.
   */
  private final ParticleResourceManager state = new ParticleResourceManager();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  LottieAnimationView mLottieAnimationView;
  ParticleSystem mParticleSystem;
  /**
   * Volatile because onDestroy sets it on the calling thread before posting cleanup, so tasks
   * already queued from other threads see it and return early.
   */
  private volatile boolean disposed;
  private ResourceLoader mLottieLoader;
  private ResourceLoader mParticleLoader;
  /**
   * The single pending Lottie parse; a parse result is applied only while this still points at the
   * same job.
   */
  private CompositionJob compositionJob;
  /**
   * Never null: setTrackProvider and onDestroy substitute a NullMapListener, so tracking calls
   * need no null checks.
   */
  private MapListener mTrackProvider = new NullMapListener();

  public WeatherAnimation(Context context) {
    super(context);
    initView(context);
  }

  private void initView(Context context) {
    setClickable(false);
    setFocusable(false);
    setClipChildren(true);

    //add lottie
    mLottieAnimationView = new LottieAnimationView(context);
    // Both layers fill the container; the particle view is added second, so it draws above the
    // Lottie view.
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    addView(mLottieAnimationView, lp);
    mLottieAnimationView.setAdjustViewBounds(false);
    mLottieAnimationView.setRenderMode(RenderMode.HARDWARE);
    mLottieAnimationView.setScaleType(ImageView.ScaleType.FIT_XY);
    mLottieAnimationView.setClickable(false);
    mLottieAnimationView.setFocusable(false);
    // Each layer stays GONE until it has content; compositionLoaded shows the Lottie view and
    // clearLottieDrawable hides it again.
    mLottieAnimationView.setVisibility(GONE);

    //add particle
    mParticleSystem = new ParticleSystem(context);
    lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    addView(mParticleSystem, lp);
    mParticleSystem.setClickable(false);
    mParticleSystem.setFocusable(false);
    mParticleSystem.setVisibility(View.GONE);
  }

  public void setTrackProvider(MapListener trackProvider) {
    mTrackProvider = trackProvider == null ? new NullMapListener() : trackProvider;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Reads the window visibility and shown state at attach time, because visibility callbacks
    // that fired before attachment may not match the current state.
    updateLifecycle(
        () -> {
          state.attach();
          state.setWindowVisible(getWindowVisibility() == View.VISIBLE);
          state.setShown(isShown());
        });
  }

  @Override
  protected void onDetachedFromWindow() {
    updateLifecycle(state::detach);
    super.onDetachedFromWindow();
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    // Skips callbacks that arrive before construction has assigned the fields and child views (for
    // example during the superclass constructor), or after onDestroy.
    if (state != null && mLottieAnimationView != null && !disposed) {
      updateLifecycle(() -> state.setWindowVisible(visibility == View.VISIBLE));
    }
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    if (state != null && mLottieAnimationView != null && !disposed) {
      updateLifecycle(() -> state.setShown(isShown()));
    }
  }

  /**
   * The empty mutation leaves the state unchanged but still runs syncPlayback and sends one active
   * or inactive tracking report.
   */
  public void onCreated() {
    updateLifecycle(
        () -> {
        });
  }

  public void pauseAnimation() {
    updateLifecycle(state::pause);
  }

  public void resumeAnimation() {
    updateLifecycle(state::resume);
  }

  public void setPagePaused(boolean paused) {
    updateLifecycle(() -> state.setPagePaused(paused));
  }

  public void setActivityPaused(boolean paused) {
    updateLifecycle(() -> state.setActivityPaused(paused));
  }

  public void setActivityStopped(boolean stopped) {
    updateLifecycle(() -> state.setActivityStopped(stopped));
  }

  /**
   * Funnels all lifecycle changes through one path: the state is mutated, both layers are synced,
   * and then exactly one of trackActive or trackInactive is reported with the values for both
   * layers.
   */
  private void updateLifecycle(Runnable mutation) {
    onMain(
        () -> {
          if (disposed) {
            return;
          }
          mutation.run();
          syncPlayback();
          if (state.isActive()) {
            mTrackProvider.trackActive(state.trackingValue(false), state.trackingValue(true));
          } else {
            mTrackProvider.trackInactive(state.trackingValue(false), state.trackingValue(true));
          }
        });
  }

  /**
   * Ignores data for which parseUrls returns null, so a payload that cannot be parsed leaves the
   * current effects untouched.
   */
  public void updateData(Map data) {
    ParticleResourceManager.ResourceUrls urls = ParticleResourceManager.parseUrls(data);
    if (urls != null) {
      render(urls.animationUrl, urls.particleUrl);
    }
  }

  //具体的特效数据，lottie地址和回调连接，都在这里
  public void render(String lottieUrl, String particleUrl) {
    onMain(
        () -> {
          // The manager decides whether the updated resources alter the resolved state.
          if (disposed || !state.updateResources(lottieUrl, particleUrl)) {
            return;
          }
          // An empty URL clears that layer; otherwise a token is requested. For example,
          // render("", url) clears the Lottie layer, starts the particle download, and leaves the
          // container VISIBLE.
          if (lottieUrl.isEmpty()) {
            clearAnimationLayer();
          } else {
            startResource(state.beginLoad(false));
          }
          if (particleUrl.isEmpty()) {
            clearParticleLayer();
          } else {
            startResource(state.beginLoad(true));
          }
          // The container is hidden only when both URLs are empty.
          setVisibility(lottieUrl.isEmpty() && particleUrl.isEmpty() ? View.GONE : View.VISIBLE);
          syncPlayback();
        });
  }

  /**
   * A null token means there is nothing to load, so the method returns without cancelling the
   * existing loader.
   */
  private void startResource(ParticleResourceManager.LoadToken load) {
    if (load == null) {
      return;
    }
    // A token whose animation flag is true is routed to the particle loader. Each branch cancels
    // the previous loader for the same layer, and the Lottie branch also detaches any pending
    // composition parse.
    if (load.animation) {
      if (mParticleLoader != null) {
        mParticleLoader.cancel();
      }
      mParticleLoader = null;
    } else {
      if (mLottieLoader != null) {
        mLottieLoader.cancel();
      }
      mLottieLoader = null;
      cancelComposition();
    }
    // A failure while creating the loader or starting it is reported through resourceFailed with
    // the same token, just like an asynchronous error.
    try {
      ResourceLoader resourceLoader =
          new ResourceLoader(
              getContext().getApplicationContext(), load.url, ResourceLoader.DownloadFormat.JSON);
      if (load.animation) {
        mParticleLoader = resourceLoader;
      } else {
        mLottieLoader = resourceLoader;
      }
      resourceLoader.load(new LoaderCallback(this, load, resourceLoader));
    } catch (Exception error) {
      resourceFailed(load, error);
    }
  }

  private void resourceLoaded(
      ParticleResourceManager.LoadToken load,
      ResourceLoader loader,
      String data,
      ResourceLoader.DownloadFormat format) {
    // Drops results for tokens that are no longer current, such as a download that finished after
    // a newer render call.
    if (disposed || !state.isCurrent(load)) {
      return;
    }
    // Clears the field only if it still refers to this loader, so a newer loader started later is
    // not lost.
    clearLoader(load.animation, loader);
    // A result that is not JSON or is empty counts as a failure of this token.
    if (format != ResourceLoader.DownloadFormat.JSON
        || data == null
        || data.isEmpty()) {
      resourceFailed(load, new IllegalArgumentException("Empty weather resource"));
      return;
    }
    try {
      if (load.animation) {
        JSONObject root = new JSONObject(data);
        ParticleEmitter emitter = new ParticleEmitter(getContext(), root.getJSONObject("particleSystem"));
        // Checks again after building the emitter, so a token that is no longer current is not
        // rendered or marked loaded.
        if (!state.isCurrent(load)) {
          return;
        }
        mParticleSystem.render(emitter);
        state.markLoaded(load);
        syncPlayback();
      } else {
        // A null cache key means the parse result is not cached by key; parsing finishes
        // asynchronously and is delivered through the job's listeners.
        LottieTask<LottieComposition> task = LottieCompositionFactory.fromJsonString(data, null);
        CompositionJob job = new CompositionJob(this, load, task);
        compositionJob = job;
        // Lottie can call a listener at once when the task has already finished. On the main
        // thread this runs compositionLoaded inline, which clears compositionJob, so the identity
        // check that follows detects this and removes the job's listeners.
        task.addListener(job.compositionListener);
        if (compositionJob != job || !state.isCurrent(load)) {
          job.cancel();
          return;
        }
        // The same check is repeated after the failure listener is added, because that listener
        // can also fire at once.
        task.addFailureListener(job.failureListener);
        if (compositionJob != job || !state.isCurrent(load)) {
          job.cancel();
        }
      }
    } catch (Exception error) {
      resourceFailed(load, error);
    }
  }

  private void compositionLoaded(CompositionJob job, LottieComposition composition) {
    if (disposed || compositionJob != job || !state.isCurrent(job.resource)) {
      return;
    }
    // Detaches the job's listeners now that its single result has arrived.
    cancelComposition();
    if (composition == null) {
      resourceFailed(job.resource, new IllegalArgumentException("Invalid composition"));
      return;
    }
    // The previous composition and progress are saved so the view can be reverted if the state
    // rejects the new token or setup throws.
    LottieComposition old = mLottieAnimationView.getComposition();
    float progress = mLottieAnimationView.getProgress();
    try {
      mLottieAnimationView.setComposition(composition);
      mLottieAnimationView.loop(true);
      mLottieAnimationView.setProgress(0f);
      mLottieAnimationView.setVisibility(View.VISIBLE);
      // Plays or pauses at once so the new composition starts in the same state as the current
      // lifecycle.
      if (state.isActive()) {
        mLottieAnimationView.playAnimation();
      } else {
        mLottieAnimationView.pauseAnimation();
      }
      // If markLoaded returns false, the state does not accept this result, so the earlier
      // composition is put back.
      if (!state.markLoaded(job.resource)) {
        restoreComposition(old, progress);
      }
    } catch (Exception error) {
      resourceFailed(job.resource, error);
      restoreComposition(old, progress);
    }
  }

  /**
   * Reverts to the saved composition and progress. With no earlier composition, it empties and
   * hides the Lottie view instead.
   */
  private void restoreComposition(LottieComposition old, float progress) {
    try {
      if (old == null) {
        clearLottieDrawable();
        return;
      }
      mLottieAnimationView.setComposition(old);
      mLottieAnimationView.loop(true);
      mLottieAnimationView.setProgress(progress);
      mLottieAnimationView.setVisibility(View.VISIBLE);
      syncPlayback();
    } catch (Exception error) {
      Log.w("elemap", "Composition restore failed", error);
    }
  }

  /**
   * Only the current token can be marked failed; stale failures are ignored without logging or
   * tracking.
   */
  private void resourceFailed(ParticleResourceManager.LoadToken load, Throwable error) {
    if (disposed || !state.isCurrent(load)) {
      return;
    }
    state.markFailed(load);
    // Detaches the pending parse only when it belongs to this failing token, so the parse of a
    // newer token keeps running.
    if (!load.animation
        && compositionJob != null
        && compositionJob.resource == load) {
      cancelComposition();
    }
    if (load.animation) {
      mParticleLoader = null;
    } else {
      mLottieLoader = null;
    }
    Log.w("elemap", load.animation ? "Particle resource failed" : "Lottie resource failed", error);
    mTrackProvider.trackError((load.animation ? "load_partice_failure_" : "load_lottie_failure_") + load.url);
  }

  /**
   * The animation flag selects the particle loader field, as in startResource.
   */
  private void clearLoader(boolean animation, ResourceLoader loader) {
    if (animation) {
      if (mParticleLoader == loader) {
        mParticleLoader = null;
      }
      return;
    }
    if (mLottieLoader == loader) {
      mLottieLoader = null;
    }
  }

  /**
   * Clears the field before cancelling, so compositionJob is already null while the job's
   * listeners are being removed.
   */
  private void cancelComposition() {
    CompositionJob job = compositionJob;
    compositionJob = null;
    if (job != null) {
      job.cancel();
    }
  }

  private void clearAnimationLayer() {
    if (mLottieLoader != null) {
      mLottieLoader.cancel();
    }
    mLottieLoader = null;
    cancelComposition();
    clearLottieDrawable();
  }

  /**
   * Stops playback, drops the composition from the drawable, removes the drawable and hides the
   * view, so a stale frame is not left on screen.
   */
  private void clearLottieDrawable() {
    mLottieAnimationView.cancelAnimation();
    Drawable drawable = mLottieAnimationView.getDrawable();
    if (drawable instanceof LottieDrawable) {
      ((LottieDrawable) drawable).clearComposition();
    }
    mLottieAnimationView.setImageDrawable(null);
    mLottieAnimationView.setVisibility(GONE);
  }

  private void clearParticleLayer() {
    if (mParticleLoader != null) {
      mParticleLoader.cancel();
    }
    mParticleLoader = null;
    mParticleSystem.stopAnimation();
  }

  /**
   * Lottie resumes only when it has a composition. resumeAnimation continues from the current
   * progress instead of restarting.
   */
  private void syncPlayback() {
    if (state.shouldPlay(false) && mLottieAnimationView.getComposition() != null) {
      mLottieAnimationView.resumeAnimation();
    } else {
      mLottieAnimationView.pauseAnimation();
    }

    if (state.shouldPlay(true)) {
      mParticleSystem.resumeAnimation();
    } else {
      mParticleSystem.pauseAnimation();
    }
  }

  /**
   * The early return makes repeated calls do nothing. Setting disposed before posting cleanup
   * means that later updates, loads and composition results are ignored from this point on.
   */
  public void onDestroy() {
    if (disposed) {
      return;
    }
    disposed = true;
    onMain(
        () -> {
          state.dispose();
          // Removes every task still queued on this handler, including lifecycle updates and load
          // results posted from other threads.
          mainHandler.removeCallbacksAndMessages(null);
          clearAnimationLayer();
          clearParticleLayer();
          mParticleSystem.onDestroy();
          //remove composition loaded listener
          mLottieAnimationView.removeAllLottieOnCompositionLoadedListener();
          //remove view
          setVisibility(View.GONE);
          // Swaps in a NullMapListener before the final report, so any later tracking call goes
          // nowhere; an exception thrown by the provider is only logged.
          MapListener trackProvider = mTrackProvider;
          mTrackProvider = new NullMapListener();
          try {
            trackProvider.trackInactive(state.trackingValue(false), state.trackingValue(true));
          } catch (Exception error) {
            Log.w("elemap", "Weather tracking cleanup failed", error);
          }
        });
  }

  /**
   * On the main thread the task runs synchronously, so callers there see its effects right away;
   * from other threads it is posted and runs later in posting order.
   */
  private void onMain(Runnable task) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      task.run();
    } else {
      mainHandler.post(task);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return false;
  }

  /**
   * Returning false from dispatch means neither this container nor its children take any touch, so
   * events pass to the views beneath.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    return false;
  }

  /**
   * A static class holding only a weak reference, so a pending download does not keep the view
   * alive; if the view has been collected, the result is dropped.
   */
  public static final class LoaderCallback implements ResourceLoader.DownloadListener2 {

    private final WeakReference<WeatherAnimation> animationRef;
    private final ParticleResourceManager.LoadToken resource;
    private final ResourceLoader loader;

    LoaderCallback(
        WeatherAnimation animation,
        ParticleResourceManager.LoadToken resource,
        ResourceLoader loader) {
      this.animationRef = new WeakReference<>(animation);
      this.resource = resource;
      this.loader = loader;
    }

    /**
     * Hops to the main thread before touching the view; resourceLoaded then checks whether the
     * token is still current.
     */
    @Override
    public void onLoaded(String data, ResourceLoader.DownloadFormat format) {
      WeatherAnimation animation = animationRef.get();
      if (animation != null) {
        animation.onMain(() -> dispatchLoaded(animation, data, format));
      }
    }

    private void dispatchLoaded(
        WeatherAnimation animation, String data, ResourceLoader.DownloadFormat format) {
      animation.resourceLoaded(resource, loader, data, format);
    }

    @Override
    public void onError(Exception error) {
      WeatherAnimation animation = animationRef.get();
      if (animation != null) {
        animation.onMain(() -> dispatchError(animation, error));
      }
    }

    private void dispatchError(WeatherAnimation animation, Exception error) {
      animation.resourceFailed(resource, error);
    }

    /**
     * Cancellation needs no handling, because whoever cancels a loader has already replaced or
     * cleared the loader field.
     */
    @Override
    public void onCancel() {
    }
  }

  /**
   * Ties one Lottie parse task to its token. The two listener instances are kept so that cancel
   * can remove exactly those from the task.
   */
  public static final class CompositionJob {

    final ParticleResourceManager.LoadToken resource;
    final LottieTask<LottieComposition> task;
    final LottieListener<LottieComposition> compositionListener;
    final LottieListener<Throwable> failureListener;

    CompositionJob(
        WeatherAnimation animation,
        ParticleResourceManager.LoadToken resource,
        LottieTask<LottieComposition> task) {
      WeakReference<WeatherAnimation> reference = new WeakReference<>(animation);
      this.resource = resource;
      this.task = task;
      // The lambdas capture only the weak reference, so the task's listener lists never keep the
      // view alive.
      this.compositionListener = composition -> onComposition(reference, composition);
      this.failureListener = error -> onFailure(reference, resource, error);
    }

    private void onComposition(
        WeakReference<WeatherAnimation> reference, LottieComposition composition) {
      WeatherAnimation animation = reference.get();
      if (animation != null) {
        animation.onMain(() -> dispatchComposition(animation, composition));
      }
    }

    private void dispatchComposition(
        WeatherAnimation animation, LottieComposition composition) {
      animation.compositionLoaded(this, composition);
    }

    private static void onFailure(
        WeakReference<WeatherAnimation> reference,
        ParticleResourceManager.LoadToken resource,
        Throwable error) {
      WeatherAnimation animation = reference.get();
      if (animation != null) {
        animation.onMain(() -> dispatchFailure(animation, resource, error));
      }
    }

    private static void dispatchFailure(
        WeatherAnimation animation,
        ParticleResourceManager.LoadToken resource,
        Throwable error) {
      animation.resourceFailed(resource, error);
    }

    /**
     * Removes only this job's listeners; the parse itself keeps running, but its result is no
     * longer delivered.
     */
    void cancel() {
      task.removeListener(compositionListener);
      task.removeFailureListener(failureListener);
    }
  }
}
