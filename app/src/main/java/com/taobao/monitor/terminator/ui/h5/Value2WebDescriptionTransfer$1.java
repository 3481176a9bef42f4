/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.taobao.monitor.terminator.ui.h5;

 class Value2WebDescriptionTransfer$1 {
}
