/*
 * Declares no methods, so it serves only as a type to implement or test for.
 */
package com.alibaba.triver.kit.api.point;

public interface TemplateSnapshotPoint {
}
