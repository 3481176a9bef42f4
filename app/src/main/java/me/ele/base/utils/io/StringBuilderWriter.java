/*
 * A Writer that collects everything written into a StringBuilder, so text from code that expects a
 * Writer can be taken out with toString; IoUtils.toString uses it to gather decoded file contents.
 * Writes go straight to the builder with no buffering, so flush and close do no work of their own
 * and the writer stays usable after close.
 */
package me.ele.base.utils.io;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.io.Writer;

public class StringBuilderWriter extends Writer implements Serializable {
    private static transient IpChange $ipChange;

    private static final long serialVersionUID = -146927496096066153L;
    /**
     * Final, but it may be a builder the caller also holds, so its contents can change from
     * outside this writer.
     */
    private final StringBuilder builder;

    public StringBuilderWriter() {
        builder = new StringBuilder();
    }

    /**
     * capacity only sets the builder's initial size; it does not limit how much can be written.
     */
    public StringBuilderWriter(int capacity) {
        builder = new StringBuilder(capacity);
    }

    /**
     * A non-null builder is shared, not copied, so writes also show up in the caller's builder;
     * null gets a fresh one.
     */
    public StringBuilderWriter(StringBuilder builder) {
        this.builder = builder != null ? builder : new StringBuilder();
    }

    @Override
    public Writer append(char value) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "97962");
        if (bool) {
            return (Writer) ipChange.ipc$dispatch("97962", new Object[]{this, value});
        }
        builder.append(value);
        return this;
    }

    @Override
    public Writer append(CharSequence value) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "97984");
        if (bool) {
            return (Writer) ipChange.ipc$dispatch("97984", new Object[]{this, value});
        }
        // A null value is appended as the text null, following StringBuilder.append.
        builder.append(value);
        return this;
    }

    @Override
    public Writer append(CharSequence value, int start, int end) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "97993");
        if (bool) {
            return (Writer) ipChange.ipc$dispatch("97993", new Object[]{this, value, start, end});
        }
        // start is inclusive and end exclusive indices into value; a null value is treated as the
        // text null.
        builder.append(value, start, end);
        return this;
    }

    @Override
    public void write(String value) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "98027");
        if (bool) {
            ipChange.ipc$dispatch("98027", new Object[]{this, value});
            return;
        }
        // Unlike append, a null String is ignored here.
        if (value != null) {
            builder.append(value);
        }
    }

    @Override
    public void write(char[] value, int offset, int length) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "98035");
        if (bool) {
            ipChange.ipc$dispatch("98035", new Object[]{this, value, offset, length});
            return;
        }
        if (value != null) {
            // Appends length chars starting at offset; a null array is ignored.
            builder.append(value, offset, length);
        }
    }

    public StringBuilder getBuilder() {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "98009");
        if (bool) {
            return (StringBuilder) ipChange.ipc$dispatch("98009", new Object[]{this});
        }
        // Returns the live builder, so later writes and edits through it affect toString.
        return builder;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "98017");
        if (bool) {
            return (String) ipChange.ipc$dispatch("98017", new Object[]{this});
        }
        // Builds a new String from the current contents each time it is called.
        return builder.toString();
    }

    @Override
    public void flush() {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "98004");
        if (bool) {
            // Writes already sit in the builder, so there is nothing to flush.
            ipChange.ipc$dispatch("98004", new Object[]{this});
        }
    }

    @Override
    public void close() {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "98000");
        if (bool) {
            // Nothing is released, so writes after close still succeed.
            ipChange.ipc$dispatch("98000", new Object[]{this});
        }
    }

}
