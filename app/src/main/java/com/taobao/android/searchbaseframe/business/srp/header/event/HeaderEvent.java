/*
 * A marker event with no state; ExpandAll.create returns a new instance on every call.
 */
package com.taobao.android.searchbaseframe.business.srp.header.event;

public class HeaderEvent {
    public static class ExpandAll{
        public static ExpandAll create(){
            return new ExpandAll();
        }
    }
}
