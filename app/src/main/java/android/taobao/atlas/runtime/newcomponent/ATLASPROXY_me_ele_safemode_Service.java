/*
 * Declares an empty BaseDelegateService subclass that defines no fields, constructors, or methods.
 */
package android.taobao.atlas.runtime.newcomponent;

import android.taobao.atlas.runtime.newcomponent.service.BaseDelegateService;

public class ATLASPROXY_me_ele_safemode_Service extends BaseDelegateService {
}
