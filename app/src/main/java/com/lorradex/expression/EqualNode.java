/*
 * Equality node. Both operands are always evaluated. Two nulls are equal and exactly one null is
 * unequal. Two Numbers use the numeric comparison, and all other values use the left value's
 * equals.
 */
package com.lorradex.expression;

import java.util.Map;

import org.json.JSONObject;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.token.TokenType;
import com.lorradex.compare.NumberEquals;

/**
 * 等于表达式节点
 * 
 */
@VersionInfo(version 	= {0,1,244,72})
public class EqualNode extends BinaryNode{
	
	public EqualNode() {
		super(TokenType.EQ);
	}

	@Override
	public Object evaluate(Map<String, JSONObject> variables) {
		Object leftValue = leftOperand.evaluate(variables);
		Object rightValue = rightOperand.evaluate(variables);
		if (leftValue == null && rightValue == null) {
			return true;
		}
		if (leftValue == null && rightValue != null) {
			return false;
		}
		if (leftValue != null && rightValue == null) {
			return false;
		}
		if (leftValue instanceof Number && rightValue instanceof Number) {
			return NumberEquals.isEqual((Number) leftValue, (Number) rightValue);
		}
		// The left value is non-null here, so the String "1" and the Integer 1 are unequal.
		return leftValue.equals(rightValue);
	}

}
