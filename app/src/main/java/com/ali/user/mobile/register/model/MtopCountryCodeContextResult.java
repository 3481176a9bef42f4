/*
 * Plain data holder with public, unchecked fields for a mobile number, a default country, a
 * session id and grouped country codes; it has no logic.
 */
package com.ali.user.mobile.register.model;

import com.ali.user.mobile.model.CountryCode;
import com.ali.user.mobile.rpc.login.model.GroupedCountryCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class MtopCountryCodeContextResult {
    public String mobile;
	public CountryCode defaultCountry;
    public String sessionId;
	public List<GroupedCountryCode> countrycodes;

    static {
        ReportUtil.addClassCallTime(1696986299);
    }
}
