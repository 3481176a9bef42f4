/*
 * Bridges Dart calls on the "flutter_eleme_bridge_plugin" channel to PluginService modules
 * registered by name. The Dart method name, together with this channel, is handed to one shared
 * static Registry to find the module; if none is found the call gets notImplemented. Detaching
 * clears the handler and then destroys all modules in the registry.
 */
package com.lorlaro.flutter.flutterpage;

import androidx.annotation.NonNull;

import com.lorlaro.flutter.flutterpage.module.PluginService;
import com.lorlaro.flutter.flutterpage.registry.Registry;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * flutter page plugin
 */
public class FlutterPagePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

  private static final String FLUTTER_ELEME_BRIDGE_CHANNEL = "flutter_eleme_bridge_plugin";

  private MethodChannel channel;

  /**
   * Same registration as registerModule.
   */
  public static void Module(@NonNull String module, Class<? extends PluginService> moduleImpClz) {
    RegistryHolder.INSTANCE.register(module, moduleImpClz);
  }

  public static boolean containsModule(@NonNull String module) {
    return RegistryHolder.INSTANCE.contains(module);
  }

  public static void registerModule(@NonNull String module, Class<? extends PluginService> moduleImpClz) {
    RegistryHolder.INSTANCE.register(module, moduleImpClz);
  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(
      flutterPluginBinding.getFlutterEngine().getDartExecutor(),
      FLUTTER_ELEME_BRIDGE_CHANNEL);
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    // The Dart method name is the module key.
    PluginService registry = RegistryHolder.INSTANCE.getRegisterModule(call.method, channel);
    if (registry != null) {
      registry.onDartCallNative(call, result);
    } else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
    // Runs after the handler is cleared, so no new call can reach a module being destroyed.
    RegistryHolder.INSTANCE.destroyAllModule();
  }

  /**
   * Holder class: the Registry is created on first use, and JVM class initialisation makes that
   * creation happen once across threads.
   */
  private static class RegistryHolder {
    private final static Registry<PluginService, MethodChannel> INSTANCE = new Registry<>();
  }
}
