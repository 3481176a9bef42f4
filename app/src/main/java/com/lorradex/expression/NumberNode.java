/*
 * Literal number node that is parsed once from its source text, after which evaluate returns the
 * stored Number.
 */
package com.lorradex.expression;

import java.util.Map;

import org.json.JSONObject;

import com.lorradex.ast.Token;
import com.lorradex.token.TokenKind;
import com.lorradex.token.NodeKind;
import com.lorradex.annotation.VersionInfo;

/**
 * 数字节点
 * 
 */
@VersionInfo(version 	= {0,1,244,108})
public class NumberNode implements Token {

	public Number value;

	public NumberNode(String value) {
		// Text without a dot becomes an Integer, or a Long when it is beyond int range, for
		// example "3000000000". Text with a dot becomes a Float, or a Double when the float would
		// be infinite, for example "3.5e40".
		if (value.indexOf('.') < 0) {
			try {
				this.value = Integer.valueOf(value);
				return;
			} catch (NumberFormatException e) {
				this.value = Long.valueOf(value);
			}
		} else {
			this.value = Float.valueOf(value);
			if (Float.isInfinite(this.value.floatValue())) {
				this.value = Double.valueOf(value);
			}
		}
	}

	@Override
	public Object evaluate(Map<String, JSONObject> variables) {
		return value;
	}

	@Override
	public TokenKind getKind() {
		return NodeKind.NUMBER;
	}

	@Override
	public String toExpression() {
		return value.toString();
	}

	@Override
	public String toString(){
		return toExpression();
	}
}
