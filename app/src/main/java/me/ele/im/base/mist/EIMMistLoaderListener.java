package me.ele.im.base.mist;

/**
 * Loads a mist card template for MistTemplateMananger from the api named by url.
 */
public interface EIMMistLoaderListener {

    void load(String url, RequestMistBody body, EIMMistResultCallBack callBack);
}
