/*
 * Logical AND node that always yields a Boolean. Java's && short-circuits, so the right operand is
 * evaluated only when the left one is truthy.
 */
package com.lorradex.expression;

import java.util.Map;

import org.json.JSONObject;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.token.TokenType;
import com.lorradex.util.TruthUtils;

/**
 * 逻辑与表达式节点
 * 
 */
@VersionInfo(version 	= {0,1,244,57})
public class AndNode  extends BinaryNode{
	
	public AndNode(){
		super(TokenType.DOUBLE_AMP);
	}

	@Override
	public Object evaluate(Map<String, JSONObject> variables) {
		return TruthUtils.isTruthy(leftOperand.evaluate(variables)) && TruthUtils.isTruthy(rightOperand.evaluate(variables));
	}

	@Override
    public String toString() {
		return toExpression();
	}
}
