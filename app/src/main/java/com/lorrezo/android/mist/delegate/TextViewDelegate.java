/*
 * Forwards TextView calls to the wrapped target. When isInstanceOfView holds, it casts the target
 * directly. Otherwise it looks up the method on getTextClass by name and exact parameter types and
 * calls it reflectively, passing null as the result type for setters and CharSequence for getText.
 * No thread check is done here, so each call runs on the caller's thread.
 */
package com.lorrezo.android.mist.delegate;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class TextViewDelegate extends ViewDelegate {

    public TextViewDelegate(Object textView) {
        super(textView);
    }

    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (isInstanceOfView()) {
            ((TextView) mTarget).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        } else {
            // The lookup matches by signature, so all four Drawable parameter types must be listed
            // in order.
            invokeMethod(getMethod(getTextClass(), "setCompoundDrawablesWithIntrinsicBounds", Drawable.class, Drawable.class, Drawable.class, Drawable.class), null, left, top, right, bottom);
        }
    }

    public void setSingleLine(boolean singleLine) {
        if (isInstanceOfView()) {
            ((TextView) mTarget).setSingleLine(singleLine);
        } else {
            // boolean.class is used rather than Boolean.class so the lookup matches the primitive
            // parameter.
            invokeMethod(getMethod(getTextClass(), "setSingleLine", boolean.class), null, singleLine);
        }
    }

    public void setMaxLines(int maxLines) {
        if (isInstanceOfView()) {
            ((TextView) mTarget).setMaxLines(maxLines);
        } else {
            invokeMethod(getMethod(getTextClass(), "setMaxLines", int.class), null, maxLines);
        }
    }

    public CharSequence getText() {
        if (isInstanceOfView()) {
            return ((TextView) mTarget).getText();
        } else {
            // The reflective result is returned as a CharSequence, the second argument given to
            // invokeMethod.
            return invokeMethod(getMethod(getTextClass(), "getText"), CharSequence.class);
        }
    }

    public void setText(CharSequence text) {
        if (isInstanceOfView()) {
            ((TextView) mTarget).setText(text);
        } else {
            invokeMethod(getMethod(getTextClass(), "setText", CharSequence.class), null, text);
        }
    }

    public void setTextColor(int textColor) {
        if (isInstanceOfView()) {
            ((TextView) mTarget).setTextColor(textColor);
        } else {
            // Only the parameter class given to the lookup tells the two setTextColor overloads
            // apart: int.class here and ColorStateList.class below.
            invokeMethod(getMethod(getTextClass(), "setTextColor", int.class), null, textColor);
        }
    }

    public void setTextColor(ColorStateList colors) {
        if (isInstanceOfView()) {
            ((TextView) mTarget).setTextColor(colors);
        } else {
            invokeMethod(getMethod(getTextClass(), "setTextColor", ColorStateList.class), null, colors);
        }
    }
}
