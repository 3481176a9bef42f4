/*
 * Placeholder producer tagged "blank" that carries only a length and dispatches itself to the
 * producer visitor.
 */
package com.taobao.taopai.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = MLTBlankElement.TYPE)
public class MLTBlankElement extends MLTProducer {
    public static final String TYPE = "blank";
    public float length;

    @Override
    public void accept(MLTProducerVisitor visitor) {
        visitor.visit(this);
    }
}
