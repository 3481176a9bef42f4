package me.ele.component.web.api.extension;

import me.ele.R;

/**
 * 扩展点: 子类覆写 onHybridExtension() 写逻辑
 */
public abstract class HybridExtension {

    //Tag 的 ID
    public static final int hybridExtensionTagId = R.id.tag_hybrid_extension;

    /**
     * Tag key as a string, declared alongside the integer resource ID above.
     */
    public static final String hybridExtensionTag = "TAG_STR_HYBRID_EXTENSION";


    /**
     * default implementation does nothing; subclasses override it
     */
    public void onHybridExtension(String extension) {
    }
}
