/*
 * Declares an empty ContentProviderBridge subclass; every method and field is inherited unchanged.
 */
package android.taobao.atlas.runtime.newcomponent;

import android.taobao.atlas.runtime.newcomponent.provider.ContentProviderBridge;

public class ATLASPROXY_me_ele_im_Provider extends ContentProviderBridge {
}
