/*
 * Registers the inherited prehot bridge under the PrehotAPI key of the web container bridge
 * module.
 */
package me.ele.pha.shell.jsbridge;

import me.ele.pha.jsbridge.AlscPhaPrehotJSBridge;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "EleWebContainer_JsBridge", stringKey = "PrehotAPI")
public class PhaPrehotJSBridge extends AlscPhaPrehotJSBridge {

}
