/*
 * Declares a subclass of ContentProviderBridge that overrides nothing and declares no new members.
 */
package android.taobao.atlas.runtime.newcomponent;

import android.taobao.atlas.runtime.newcomponent.provider.ContentProviderBridge;

public class ATLASPROXY_me_ele_remote_Provider extends ContentProviderBridge {
}
