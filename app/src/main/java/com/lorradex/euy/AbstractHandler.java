/*
 * Base for handlers typed by parameter P and result R, holding a settable name and a default
 * access level that subclasses can override.
 */
package com.lorradex.euy;

import com.lorradex.zs.VersionInfo;

/**
 * 处理器抽象基类。
 * <p>
 * 定义方法名与默认访问级别（默认 {@link AccessLevel#PROTECTED}）。
 */
@VersionInfo(value = {0, 1, 981, 57})
public abstract class AbstractHandler<P, R> {
    // Null until setName is called.
    public String name;

    /** 默认访问级别为 {@link AccessLevel#PROTECTED}。 */
    public AccessLevel getDefaultAccessLevel() {
        return AccessLevel.PROTECTED;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
