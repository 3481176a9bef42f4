// Stand-in for the maker's DinamicX SDK: only the members that the program calls.
package com.taobao.android.dinamicx.expression;

public class DXMethodNode {
    public static class DXBoolean {
        public boolean value;
    }
}
