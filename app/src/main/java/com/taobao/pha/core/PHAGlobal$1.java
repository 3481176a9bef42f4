/*
 * Empty package-private class with only a no-argument constructor.
 */
package com.taobao.pha.core;

    class PHAGlobal$1 {
        PHAGlobal$1() {
        }
    }
