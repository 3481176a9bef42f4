/*
 * Base for variables with a nullable name fixed at construction; the package-private constructor
 * limits subclasses to this package.
 */
package com.taobao.tixel.dom.variable;

import androidx.annotation.Nullable;

public abstract class Variable
{
    protected final String name;

    Variable(@Nullable String name)
    {
        this.name = name;
    }

    public final String getName()
    {
        return name;
    }

    /**
     * Returns var only when it is non-null and has a name, and otherwise returns null.
     */
    @SuppressWarnings({"unchecked", "unused", "RedundantCast"})
    public static <T extends Variable> T getNamed(T var)
    {
        final Variable v = var;
        if (null == v || v.getName() == null) {
            return null;
        }
        return var;
    }
}
