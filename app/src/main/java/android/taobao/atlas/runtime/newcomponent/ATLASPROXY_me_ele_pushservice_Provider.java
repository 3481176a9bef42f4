/*
 * Declares a distinct class name whose body is empty, reusing ContentProviderBridge as is.
 */
package android.taobao.atlas.runtime.newcomponent;

import android.taobao.atlas.runtime.newcomponent.provider.ContentProviderBridge;

public class ATLASPROXY_me_ele_pushservice_Provider extends ContentProviderBridge {
}
