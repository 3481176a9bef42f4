/*
 * Declares a BaseDelegateService subclass with no members of its own; it only inherits behavior.
 */
package android.taobao.atlas.runtime.newcomponent;

import android.taobao.atlas.runtime.newcomponent.service.BaseDelegateService;

public class ATLASPROXY_me_ele_amigo_Service extends BaseDelegateService {
}
