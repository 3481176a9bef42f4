// Stand-in for the maker's DinamicX SDK: only the members that the program calls.
package com.taobao.android.dinamicx;

public interface IDXEventHandler {
}
