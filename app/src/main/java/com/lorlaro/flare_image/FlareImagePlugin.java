/*
 * Flutter plugin on the "flare_image" channel that hands image requests to a loader the host app
 * registers. A "getImageUrl" call passes url, width, height and quality to that loader, and the
 * loader's onComplete bytes become the Dart result. Without a loader the call completes with null,
 * and any other method name gets notImplemented.
 */
package com.lorlaro.flare_image;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/** FlareImagePlugin */
public class FlareImagePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  private MethodChannel channel;
  /**
   * Static, so one loader serves every plugin instance, including those made by registerWith; the
   * last registration replaces earlier ones.
   */
  private static ImageLoaderRegistry imageLoaderRegistry;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    channel =
        new MethodChannel(
            flutterPluginBinding.getFlutterEngine().getDartExecutor(),
            "flare_image");
    channel.setMethodCallHandler(this);
  }

  public static void registerWith(PluginRegistry.Registrar registrar) {
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "flare_image");
    // Older registrar path: builds its own channel and instance, leaving that instance's channel
    // field unset.
    channel.setMethodCallHandler(new FlareImagePlugin());
  }

  public static void registerLoaderRegistry(ImageLoaderRegistry loaderRegistry) {
    imageLoaderRegistry = loaderRegistry;
  }

  public interface ImageLoaderRegistry {
    void load(String url, int width, int height, int quality, ImageLoaderRegistryCall call);
  }

  public interface ImageLoaderRegistryCall {
    void onComplete(byte[] result);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (call.method.equals("getImageUrl")) {
      String url = (String) call.argument("url");
      // Unboxing casts throw NullPointerException if Dart omits width, height or quality.
      int width = (int) call.argument("width");
      int height = (int) call.argument("height");
      int quality = (int) call.argument("quality");
      if (imageLoaderRegistry == null) {
        result.success(null);
      } else {
        // The Dart call stays pending until the loader calls onComplete, which should happen once
        // per request.
        imageLoaderRegistry.load(url, width, height, quality, new ImageLoaderRegistryCall() {
          @Override
          public void onComplete(byte[] r) {
            result.success(r);
          }
        });
      }
    } else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    // Stops Dart calls reaching this instance; the static loader stays registered.
    channel.setMethodCallHandler(null);
  }
}
