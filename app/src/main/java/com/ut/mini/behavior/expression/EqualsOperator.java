/*
 * Implements the eq comparison: operands match when they are the same reference, or when the left
 * side is a String equal to the right side after both are coerced to strings.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * $eq operator.
 */
public class EqualsOperator extends BinaryOperator {

	private static transient IpChange $ipChange;

	EqualsOperator() {
	}

	/** {@inheritDoc} */
	@Override
	public boolean apply(Object lhs, Object rhs) {
		IpChange change = $ipChange;
		if(AndroidInstantRuntime.support(change,"135993")){
			return (java.lang.Boolean)change.ipc$dispatch("135993",new Object[]{this, lhs, rhs});
		}


		if (lhs == rhs) {
			return true;
		}

		// Nulls become empty strings, so null compared with "" yields true.
		if (lhs == null) {
			lhs = "";
		}
		if (rhs == null) {
			rhs = "";
		}

		if (lhs instanceof String) {
			return ExpressionUtils.coerceToString(lhs).equals(ExpressionUtils.coerceToString(rhs));
		}

		// A non-String left side, such as Integer 5 against "5", matches only when it is the same
		// reference.
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public String getOperatorSymbol() {
		IpChange change = $ipChange;
		if(AndroidInstantRuntime.support(change,"136027")){
			return (String)change.ipc$dispatch("136027",new Object[]{this});
		}
		return "eq";
	}

}
