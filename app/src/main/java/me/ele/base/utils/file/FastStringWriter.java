/*
 * Collects written characters in a StringBuilder so that code which writes to a Writer can produce
 * a String. Every write and append goes to the same builder, and toString or getBuilder read it
 * back. close and flush leave the buffer untouched, so the writer can still be used after closing.
 * Each method first checks $ipChange, and when the runtime reports support for that method's key,
 * it forwards the call with the receiver and arguments instead of running its own body.
 */
package me.ele.base.utils.file;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.io.Writer;

public class FastStringWriter extends Writer implements Serializable {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = -146927496096066153L;
    /**
     * This is the only storage for output. A builder passed to the constructor is shared with the
     * caller, who sees every later write.
     */
    private final StringBuilder builder;

    static {
        ReportUtil.addClassCallTime(-1046495650);
        ReportUtil.addClassCallTime(1028243835);
    }

    public FastStringWriter() {
        this.builder = new StringBuilder();
    }

    public FastStringWriter(int capacity) {
        this.builder = new StringBuilder(capacity);
    }

    /**
     * A null builder falls back to a fresh empty one, so builder is never null.
     */
    public FastStringWriter(StringBuilder builder2) {
        this.builder = builder2 != null ? builder2 : new StringBuilder();
    }

    public Writer append(char value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57627")) {
            return (Writer) ipChange.ipc$dispatch("57627", new Object[]{this, Character.valueOf(value)});
        }
        this.builder.append(value);
        return this;
    }

    public Writer append(CharSequence value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57654")) {
            return (Writer) ipChange.ipc$dispatch("57654", new Object[]{this, value});
        }
        this.builder.append(value);
        return this;
    }

    /**
     * Appends the characters of value from start up to but not including end; for example,
     * append("abcdef", 1, 4) adds "bcd". It returns this writer so calls can be chained.
     */
    public Writer append(CharSequence value, int start, int end) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57665")) {
            return (Writer) ipChange.ipc$dispatch("57665", new Object[]{this, value, Integer.valueOf(start), Integer.valueOf(end)});
        }
        this.builder.append(value, start, end);
        return this;
    }

    /**
     * Does nothing apart from the dispatch check, so the buffer stays readable and writable after
     * close.
     */
    public void close() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57682")) {
            ipChange.ipc$dispatch("57682", new Object[]{this});
        }
    }

    public void flush() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57687")) {
            ipChange.ipc$dispatch("57687", new Object[]{this});
        }
    }

    /**
     * Returns the live builder, not a copy, so edits made through it change what toString returns.
     */
    public StringBuilder getBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57694")) {
            return (StringBuilder) ipChange.ipc$dispatch("57694", new Object[]{this});
        }
        return this.builder;
    }

    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57706")) {
            return (String) ipChange.ipc$dispatch("57706", new Object[]{this});
        }
        return this.builder.toString();
    }

    /**
     * A null string is ignored rather than appended as the text "null", which
     * StringBuilder.append(String) would produce.
     */
    public void write(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57717")) {
            ipChange.ipc$dispatch("57717", new Object[]{this, value});
        } else if (value != null) {
            this.builder.append(value);
        }
    }

    /**
     * Appends length chars of value starting at offset. A null array is skipped, but an offset or
     * length outside the array still raises StringBuilder's IndexOutOfBoundsException.
     */
    public void write(char[] value, int offset, int length) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57727")) {
            ipChange.ipc$dispatch("57727", new Object[]{this, value, Integer.valueOf(offset), Integer.valueOf(length)});
        } else if (value != null) {
            this.builder.append(value, offset, length);
        }
    }
}
