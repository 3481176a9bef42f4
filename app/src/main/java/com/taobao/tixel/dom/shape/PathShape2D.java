/*
 * Declares a Shape2D whose outline comes from an optional Path2D.
 */
package com.taobao.tixel.dom.shape;

import androidx.annotation.Nullable;

import com.taobao.tixel.dom.v1.canvas.Path2D;
import com.taobao.tixel.dom.v1.canvas.Shape2D;

public interface PathShape2D
    extends Shape2D
{
    @Nullable
    Path2D getPath();
}
