/*
 * render returns null instead of a View for any Context and TextData, and T is never used.
 */
package com.alibaba.ariver.zebra.layout;

import android.content.Context;
import android.view.View;
import com.alibaba.ariver.zebra.data.TextData;

public class ZebraLayout<T> {

    public View render(Context context, TextData dataContext) { return null; }
}
