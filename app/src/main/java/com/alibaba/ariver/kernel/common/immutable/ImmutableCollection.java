/*
 * A generic class with no fields or methods beyond those of Object.
 */
package com.alibaba.ariver.kernel.common.immutable;

public class ImmutableCollection<T> {
}
