/*
 * Abstract Drawable that subclasses drive through a play time in seconds, a mask, a text-drawing
 * flag and an optional root Node.
 */
package com.taobao.tixel.api.android.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.taobao.tixel.dom.Node;

public abstract class DocumentDrawable extends Drawable {

    public abstract void setCurrentPlayTime(float sec) ;

    public abstract void setShardMask(int mask) ;

    public abstract void setDrawText(boolean bool) ;

    public abstract void setNode(@Nullable Node root);
}
