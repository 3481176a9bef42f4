/*
 * A marker interface with a type parameter and no methods to implement.
 */
package com.alibaba.ariver.kernel.common.immutable;

public interface Immutable<T> {
}
