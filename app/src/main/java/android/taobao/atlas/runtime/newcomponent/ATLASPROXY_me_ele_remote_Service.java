/*
 * Declares a subclass of BaseDelegateService that overrides nothing and declares no new members.
 */
package android.taobao.atlas.runtime.newcomponent;

import android.taobao.atlas.runtime.newcomponent.service.BaseDelegateService;

public class ATLASPROXY_me_ele_remote_Service extends BaseDelegateService {
}
