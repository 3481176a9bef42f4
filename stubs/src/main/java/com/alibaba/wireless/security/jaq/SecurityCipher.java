/*
 * Stand-in for the security SDK's SecurityCipher. The program's classes that hold one do their work in
 * native methods, so the stand-in only keeps its context.
 */
package com.alibaba.wireless.security.jaq;

import android.content.Context;

public class SecurityCipher {

    private final Context context;

    public SecurityCipher(Context context) {
        this.context = context;
    }
}
