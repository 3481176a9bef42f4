/*
 * Declares a ContentProviderBridge subclass with no members of its own; it only inherits behavior.
 */
package android.taobao.atlas.runtime.newcomponent;

import android.taobao.atlas.runtime.newcomponent.provider.ContentProviderBridge;

public class ATLASPROXY_me_ele_amigo_Provider extends ContentProviderBridge {
}
