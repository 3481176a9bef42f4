/*
 * Describes a mist template by name, version, download URL and md5, all package-visible fields
 * with fixed defaults. create returns a new instance holding those defaults, and the getters
 * expose the fields unchanged.
 */
package me.ele.o2oads.mist;

public class AdTemplate {
    private static final String defaultTemplateName = "ele_brand_shop_mixed";
    String templateName = defaultTemplateName;
    String version = "3";
    String url = "https://cdn.example/templates/brand_shop_mixed.mist";
    String md5 = "21655d4d5d59a8cb1e1e0e7b0639d39d";

    public static AdTemplate create(String templateName) {
        return new AdTemplate();
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
