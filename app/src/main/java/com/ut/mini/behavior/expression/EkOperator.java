/*
 * Implements the ek test, which ignores the right operand and is true exactly when the left
 * operand is non-null.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * $ek 表达式 If-null else ,左边取准。
 */
public class EkOperator extends BinaryOperator {

	private static transient IpChange $ipChange;

	EkOperator() {
	}

	/** {@inheritDoc} */
	@Override
	public boolean apply(Object lhs, Object rhs) {
		IpChange change = $ipChange;
		// When the runtime reports a replacement for method id 136018, the call and its Boolean
		// result are forwarded to it instead of running the body below.
		if(AndroidInstantRuntime.support(change,"136018")){
			return (java.lang.Boolean)change.ipc$dispatch("136018",new Object[]{this, lhs, rhs});
		}
		return lhs == null ? false : true;
	}

	/** {@inheritDoc} */
	@Override
	public String getOperatorSymbol() {
		IpChange change = $ipChange;
		if(AndroidInstantRuntime.support(change,"136039")){
			return (String)change.ipc$dispatch("136039",new Object[]{this});
		}
		return "ek";
	}

}
