/*
 * Subtraction node: the left operand is evaluated first, and a null on either side returns null
 * without calling the helper. Otherwise both values are cast to Number and subtracted.
 */
package com.lorradex.expression;

import java.util.Map;

import org.json.JSONObject;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.compare.Subtract;
import com.lorradex.token.TokenType;

/**
 * 减法表达式节点
 * 
 */
@VersionInfo(version 	= {0,1,244,233})
public class SubtractNode extends BinaryNode{
	
	public SubtractNode() {
		super(TokenType.MINUS);
	}

	@Override
	public Object evaluate(Map<String, JSONObject> variables) {
		Object leftValue = leftOperand.evaluate(variables);
		if(leftValue == null){
			return null;
		}
		Object rightValue = rightOperand.evaluate(variables);
		if(rightValue == null){
			return null;
		}
		return Subtract.apply((Number)leftValue, (Number)rightValue);
	}

}
