/*
 * Declares an empty subclass that adds no members, so all behavior comes from
 * ContentProviderBridge.
 */
package android.taobao.atlas.runtime.newcomponent;

import android.taobao.atlas.runtime.newcomponent.provider.ContentProviderBridge;

public class ATLASPROXY_me_ele_Provider extends ContentProviderBridge {
}
