package me.ele.im.base.material;

/**
 * The host's loader for material lists (phrases, extension boxes, tool bars).
 */
public interface EIMMaterialLoader {

    void load(String api, RequestMaterialBody body, EIMMaterialCallBack callback);
}
