/*
 * Declares an empty ContentProviderBridge subclass that defines no fields, constructors, or
 * methods.
 */
package android.taobao.atlas.runtime.newcomponent;

import android.taobao.atlas.runtime.newcomponent.provider.ContentProviderBridge;

public class ATLASPROXY_me_ele_safemode_Provider extends ContentProviderBridge {
}
