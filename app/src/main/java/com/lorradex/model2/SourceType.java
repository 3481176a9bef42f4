package com.lorradex.model2;

/**
 * 资源类型
 */
public enum SourceType {
    TYPE_UNKNOWN
}
