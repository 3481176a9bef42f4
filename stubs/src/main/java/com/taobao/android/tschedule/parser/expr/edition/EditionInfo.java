// Stand-in for the prefetch scheduler SDK's edition data (com.taobao.android.tschedule.parser.expr.edition.EditionInfo).
package com.taobao.android.tschedule.parser.expr.edition;

/** The app's regional edition as "@edition." expressions read it. */
public class EditionInfo {
    public final String edition;
    public final String editionVersion;
    public final String language;
    public final String currency;
    public final String timeZone;
    public final String province;
    public final String city;
    public final String district;
    public final String cityId;
    public final String siteId;
    public final String countryCode;
    public final String actualLanguage;

    public EditionInfo(String edition, String editionVersion, String language, String currency, String timeZone,
            String province, String city, String district, String cityId, String siteId, String countryCode,
            String actualLanguage) {
        this.edition = edition;
        this.editionVersion = editionVersion;
        this.language = language;
        this.currency = currency;
        this.timeZone = timeZone;
        this.province = province;
        this.city = city;
        this.district = district;
        this.cityId = cityId;
        this.siteId = siteId;
        this.countryCode = countryCode;
        this.actualLanguage = actualLanguage;
    }
}
