/*
 * Producer node grouping several track producers with transitions between them. Its ID lookup
 * tests this node, then each multitrack entry in order. Transitions are not searched.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName=MLTTractorElement.TYPE)
public class MLTTractorElement extends MLTProducer
{
	public static final String TYPE = "tractor";

	/**
	 * Both arrays default to empty rather than null, so callers can iterate them without a null
	 * check.
	 */
	@NonNull
	public MLTProducer[] multitrack = MLTProducer.EMPTY_ARRAY;
	@NonNull
	public MLTTransition[] transition = MLTTransition.EMPTY_ARRAY;

	@Override
	public void accept(MLTProducerVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public MLTProducer getElementByID(String id){
		return super.getElementByID(id, multitrack);
	}
}
