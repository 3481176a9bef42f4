/*
 * Empty subclass of ContentProviderBridge that adds no members and inherits all its behavior.
 */
package android.taobao.atlas.runtime.newcomponent;

import android.taobao.atlas.runtime.newcomponent.provider.ContentProviderBridge;

public class ATLASPROXY_me_ele_eleme_load_dex_Provider extends ContentProviderBridge {
}
