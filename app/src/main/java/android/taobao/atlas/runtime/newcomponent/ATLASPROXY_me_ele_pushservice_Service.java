/*
 * Declares a distinct class name whose body is empty, reusing BaseDelegateService as is.
 */
package android.taobao.atlas.runtime.newcomponent;

import android.taobao.atlas.runtime.newcomponent.service.BaseDelegateService;

public class ATLASPROXY_me_ele_pushservice_Service extends BaseDelegateService {
}
