/*
 * Collects timestamped event lines in one static, shared buffer and hands out the whole text once.
 * append2 adds a line, drain returns the text and drops the buffer, and clear drops it unread;
 * after either, appends are ignored while buffer stays null.
 */
package com.app.trace;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

/**
 * 记录带时间戳的事件日志。
 */
@VersionInfo(value = {0, 1, 1181, 21})
public class TraceLog {
    private static transient IpChange $ipChange;
    public static StringBuffer buffer = new StringBuffer();
    public static void append2(String event,String name){
        // The body is bypassed when the dispatcher supports this id, as in every method here.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215497")) {
            change.ipc$dispatch("215497", new Object[]{event, name});
            return;
        }
        StringBuffer current = buffer;
        // A null name drops the event, while a null event is written as the text null.
        if(current!=null && name!=null){
            try{
                //缓冲区超过上限后不再追加
                if(current.length()>200*1024){
                    return;
                }

                long now = System.currentTimeMillis();
                // Line format is epoch millis;event;name followed by a newline.
                buffer.append(now).append(';')
                    .append(event)
                    .append(';')
                    .append(name)
                    .append('\n');
            }catch(Exception ex){/*nop*/}
        }
    }

    public static String drain(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215493")) {
            return (String) change.ipc$dispatch("215493", new Object[0]);
        }
        StringBuffer current = buffer;
        // Returns an empty string when the buffer was already drained or cleared.
        String s = current!=null ? current.toString() : "";
        buffer = null;
        return s;
    }

    public static void clear(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215502")) {
            change.ipc$dispatch("215502", new Object[0]);
            return;
        }
        buffer = null;
    }
}
