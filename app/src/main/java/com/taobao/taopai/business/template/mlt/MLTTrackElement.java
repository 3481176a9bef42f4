/*
 * Producer node wrapping one inner producer; fastjson maps it under the type name "tractor", and
 * accept dispatches to the visitor's track overload.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = "tractor")
@Keep
public class MLTTrackElement extends MLTProducer {

	public static final String TYPE = "track";

	public MLTProducer producer;

	@Override
	public void accept(MLTProducerVisitor visitor) {
		visitor.visit(this);
	}
}
