/*
 * Evaluates a "+" node. The left operand is evaluated first, and a null on either side returns
 * null. Two non-string values are cast to Number for numeric addition. A String on either side
 * makes the result a concatenation, for example 1 + "a" gives "1a".
 */
package com.lorradex.expression;

import java.util.Map;

import org.json.JSONObject;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.token.TokenType;
import com.lorradex.compare.Add;

/**
 * 加法表达式节点
 * 
 */
@VersionInfo(version 	= {0,1,244,280})
public class AddNode extends BinaryNode{
	
	public AddNode() {
		super(TokenType.PLUS);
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
		if(!(leftValue instanceof String || rightValue instanceof String)){
			return Add.apply((Number)leftValue, (Number)rightValue);
		}
		// The per-thread builder is cleared after toString, because otherwise the next
		// concatenation on this thread would begin with the previous result.
		StringBuilder sBuilder = threadBuilder.get();
		sBuilder.append(leftValue);
		sBuilder.append(rightValue);
		String result = sBuilder.toString();
		sBuilder.setLength(0);
		return result; 
	}
	//每个线程复用一个 StringBuilder 做字符串拼接
	public static final ThreadLocal<StringBuilder> threadBuilder = new ThreadLocal<StringBuilder>(){
		@Override
		public StringBuilder initialValue() {
			return createBuilder();
		}
		
		public StringBuilder createBuilder(){
			return new StringBuilder();
		};
	};

}
