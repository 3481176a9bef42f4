/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.taobao.monitor.terminator;

class WhitePageMonitorLauncher$1 {

}
