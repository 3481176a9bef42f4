/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.taobao.android.searchbaseframe.eleshop.page.uikit;

class EleDragDownView$1 {
}
