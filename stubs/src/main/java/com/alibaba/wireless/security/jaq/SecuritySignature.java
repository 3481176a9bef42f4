/*
 * Stand-in for the security SDK's SecuritySignature. The program's classes that hold one do their work in
 * native methods, so the stand-in only keeps its context.
 */
package com.alibaba.wireless.security.jaq;

import android.content.Context;

public class SecuritySignature {

    private final Context context;

    public SecuritySignature(Context context) {
        this.context = context;
    }
}
