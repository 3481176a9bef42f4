/*
 * Modulo node: evaluates the left operand, then the right, returning null as soon as either is
 * null. Otherwise it casts both to Number for the shared remainder helper.
 */
package com.lorradex.expression;

import java.util.Map;

import org.json.JSONObject;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.token.TokenType;
import com.lorradex.compare.Mod;

/**
 * 取模表达式节点
 * 
 */
@VersionInfo(version 	= {0,1,244,29})
public class ModNode extends BinaryNode{
	 
	public  ModNode() {
		super(TokenType.MOD);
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
		return Mod.apply((Number)leftValue, (Number)rightValue);
	}

}
