/*
 * Holds a fixed name, version, download URL and MD5 for one Mist template. The fields are
 * package-visible, so code in this package may reassign them.
 */
package me.ele.o2oads.mist;

/**
 * Mist模版类
 */
public class MistTemplate {

    private static final String DEFAULT_NAME = "ele_brand_shop_mixed"; // 没有模版名称时，默认值

    /**
     * The name argument is not read, so every call returns an instance with the same default field
     * values.
     */
    public static MistTemplate create(String name) {
        return new MistTemplate();
    }

    String name = "ele_brand_shop_mixed";// mist模版名称
    String version = "3";// Mist模版版本
    String url = "https://cdn.example/transformer/templates/jzdk9eluele_brand_shop_mixed.mist"; // Mist模版下载路径
    String md5 = "21655d4d5d59a8cb1e1e0e7b0639d39d"; // Mist模版MD5

    public String getName() {
        return name;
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
