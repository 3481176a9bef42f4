package me.ele.im.base.mist;

/**
 * Told when a mist template has finished loading.
 */
public interface IMistLoadListener {

    void loadEnd(String templateId, String templateVersion);
}
