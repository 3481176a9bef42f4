/*
 * Connects the "mist_flutter" Flutter method channel with MistBridge. On attach, the plugin stores
 * itself in a static weak reference, opens the channel, and starts MistBridge with a refresher
 * that forwards item refreshes to Dart on the main thread. On detach, it drops pending posts,
 * releases the bridge and clears both references. The static preInit either calls "preInit" on a
 * live channel or sets a flag that Dart later reads through "checkPreInit".
 */
package com.ralrolia.mist.mist_flutter;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.alibaba.android.mist.mist_flutter_core.MistBridge;
import com.alibaba.android.mist.mist_flutter_core.ext.IMistItemRefresher;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;

/** MistflutterPlugin */
public class MistflutterPlugin implements FlutterPlugin, MethodCallHandler {
  /**
   * The static reference is weak so that preInit can reach the current plugin without keeping it
   * alive.
   */
  private static WeakReference<MistflutterPlugin> instance;
  private MethodChannel channel;
  private static String TAG = "MistflutterPlugin";
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Set only when preInit runs while no live plugin exists. Nothing here resets it.
   */
  private static boolean enablePreInit = false;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    LogUtil2.verbose(TAG, "onAttachedToEngine");
    instance = new WeakReference<>(this);

    channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "mist_flutter");
    channel.setMethodCallHandler(this);

    MistBridge.init(flutterPluginBinding.getApplicationContext(), new IMistItemRefresher() {
      @Override
      public void refreshMistItem(final long token, final long mistItemId) {
        // refreshMistItem may be called on any thread. The channel call is always made from the
        // main looper.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // The field is read when the runnable runs, so a refresh that runs after detach finds
            // null and sends nothing.
            MethodChannel channel = MistflutterPlugin.this.channel;
            if (channel != null) {
              Map<String,Object> args = new HashMap<>();
              args.put("token", token);
              args.put("mistItemId", mistItemId);
              channel.invokeMethod("refreshMistItem", args);
            }
          }
        });
      }
    });

  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    LogUtil2.verbose(TAG, "onDetachedFromEngine");
    // Pending refresh runnables are removed before the bridge is released and the channel cleared.
    handler.removeCallbacksAndMessages(null);
    MistBridge.release();
    channel = null;
    instance = null;
  }

  void runOnUiThread(Runnable runnable) {
    // Code already on the main thread runs at once. Any other thread queues the runnable on the
    // main looper.
    if (Thread.currentThread().getId() == handler.getLooper().getThread().getId()) {
      runnable.run();
    } else {
      handler.post(runnable);
    }
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    switch (call.method) {
      case "platformInit":
        MistBridge.load();
        result.success(null);
        break;
      case "checkPreInit":
        Map<String,Object> map = new HashMap<>();
        // Tells Dart whether preInit was requested before any plugin instance was reachable.
        map.put("enablePreInit", enablePreInit);
        result.success(map);
        break;

      default:
        result.notImplemented();
        break;
    }
  }

  /**
   * 预加载mist_flutter
   */
  public static void preInit() {
    // The instance is null before the first attach and after detach, and the weak reference can
    // also be emptied once the plugin is collected.
    MistflutterPlugin mistflutterPlugin = instance != null ? instance.get() : null;
    if (mistflutterPlugin == null) {
      LogUtil2.verbose(TAG, "preInit mistflutterPlugin is null");
      enablePreInit = true;
    } else {
      LogUtil2.verbose(TAG, "preInit mistflutterPlugin.channel=" + mistflutterPlugin.channel);
      MethodChannel channel = mistflutterPlugin.channel;
      if (channel != null) {
        try {
          // Errors from the channel call are only logged, so preInit never throws to its caller.
          channel.invokeMethod("preInit", null);
        } catch (Exception err) {
          LogUtil2.verbose(TAG, "preInit error, e=" + err);
        }
      }
    }
  }
}
