/*
 * Declares an empty BaseDelegateService subclass; every method and field is inherited unchanged.
 */
package android.taobao.atlas.runtime.newcomponent;

import android.taobao.atlas.runtime.newcomponent.service.BaseDelegateService;

public class ATLASPROXY_me_ele_im_Service extends BaseDelegateService {
}
