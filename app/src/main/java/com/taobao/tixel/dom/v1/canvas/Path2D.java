/*
 * Declares a path whose properties are looked up by PropertyId and may be null.
 */
package com.taobao.tixel.dom.v1.canvas;

import androidx.annotation.Nullable;

import com.taobao.tixel.dom.PropertyId;

public interface Path2D
{
    @Nullable
    <T> T getObjectProperty(@PropertyId int name);
}
