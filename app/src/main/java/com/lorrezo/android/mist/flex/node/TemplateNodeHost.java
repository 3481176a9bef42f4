package com.lorrezo.android.mist.flex.node;

import com.lorrezo.android.mist.flex.template.TemplateObject;

/**
 * Interface implemented by objects that provide template node.
 */
public interface TemplateNodeHost {
    TemplateObject getTemplateNode();
    
    TemplateObject getPostComputeTemplateNodeProps();
    
    /**
     * Reports whether the template node defines the given key.
     */
    boolean checkKeyInTemplateNode(String key);
}
