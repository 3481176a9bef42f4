/*
 * Defines a callback that applies one named attribute value to a target of type T, plus a shared
 * parser that ignores every attribute.
 */
package com.lorrezo.android.mist.flex.node;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * created for fill {@code <T>} type from attribute with template definition
 */
public interface AttributeParser<T> {

    void parse(String attrName, Object attrValue, T target);

    /**
     * Shared instance declared with the raw type, so it fits wherever any AttributeParser is
     * expected; its parse leaves the node unchanged.
     */
    AttributeParser SKIPPED_ATTRIBUTE_PARSER = new SkippedAttributeParser();

    class SkippedAttributeParser implements AttributeParser<DisplayNode> {
        private static transient IpChange $ipChange;

        @Override
        public void parse(String attrName, Object attrValue, DisplayNode target) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "79649")) {
                change.ipc$dispatch("79649", new Object[]{this, attrName, attrValue, target});
            }
        }
    }
}
