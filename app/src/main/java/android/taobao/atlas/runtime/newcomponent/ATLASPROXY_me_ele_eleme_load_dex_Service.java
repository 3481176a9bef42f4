/*
 * Empty subclass of BaseDelegateService that adds no members and inherits all its behavior.
 */
package android.taobao.atlas.runtime.newcomponent;

import android.taobao.atlas.runtime.newcomponent.service.BaseDelegateService;

public class ATLASPROXY_me_ele_eleme_load_dex_Service extends BaseDelegateService {

}
