/*
 * Declares a package-private contract for two-operand predicates identified by a symbol.
 */
package com.ut.mini.behavior.expression;

abstract class BinaryOperator {
	public abstract boolean apply(Object op1, Object op2);

	public abstract String getOperatorSymbol();
}
