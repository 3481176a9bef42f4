/*
 * Declares an empty subclass that adds no members, so all behavior comes from BaseDelegateService.
 */
package android.taobao.atlas.runtime.newcomponent;

import android.taobao.atlas.runtime.newcomponent.service.BaseDelegateService;

public class ATLASPROXY_me_ele_Service extends BaseDelegateService {
}
