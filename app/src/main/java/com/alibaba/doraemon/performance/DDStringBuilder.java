/*
 * Wraps a StringBuilder behind a chainable API in which every append, insert, delete, replace and
 * reverse forwards to the inner builder and returns the same wrapper. Every method except the
 * constructors first checks the static hook and, if the hook handles that method, returns the
 * hook's result instead. The one behavior added on top is in toString: when the builder has been
 * marked shared through setShared and the app is not in debug mode, reading the text also empties
 * the builder so it can be refilled, while substring, charAt and length leave the content in
 * place.
 */
package com.alibaba.doraemon.performance;

import com.alibaba.doraemon.Doraemon;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DDStringBuilder {
    /**
     * Shared by all instances; each method passes itself and its arguments to this hook when the
     * runtime says the hook handles that method.
     */
    private static transient IpChange $ipChange;

    /**
     * Holds all the text; it is created by each constructor and never replaced, so every method
     * works on the same buffer.
     */
    private StringBuilder mStringBuilder;

    /**
     * Set only through setShared; when true and the app is not in debug mode, toString clears the
     * buffer after reading it.
     */
    private boolean mShared = false;

    static {
        ReportUtil.addClassCallTime(1531108574);
    }

    /**
     * Constructs a DDStringBuilder containing no characters and with the default
     * initial capacity.
     */
    public DDStringBuilder() {
        mStringBuilder = new StringBuilder();
    }

    /**
     * Constructs a DDStringBuilder containing no characters and with the specified
     * initial capacity.
     *
     * @param capacity the initial capacity.
     * @throws NegativeArraySizeException if the {@code capacity} argument is less than
     *                                    {@code 0}.
     */
    public DDStringBuilder(int capacity) {
        mStringBuilder = new StringBuilder(capacity);
    }

    /**
     * Constructs a DDStringBuilder that contains the same characters as the specified
     * {@code CharSequence}. The initial capacity of the builder will be 16 greater than
     * the length of the {@code CharSequence}.
     *
     * @param seq the sequence to copy.
     * @throws NullPointerException if {@code seq == null}.
     */
    public DDStringBuilder(CharSequence seq)
    {
        mStringBuilder = new StringBuilder(seq);
    }

    /**
     * Constructs a new {@code DDStringBuilder} containing the characters in the
     * specified {@code String}. The
     * capacity of the new DDStringBuilder will be the length of the {@code String}
     * argument plus the default capacity (16 chars).
     *
     * @param str the string.
     * @throws NullPointerException if {@code str == null}.
     */
    public DDStringBuilder(String str) {
        mStringBuilder = new StringBuilder(str);
    }

    public DDStringBuilder append(boolean b) {
        IpChange change = $ipChange;
        // The hook receives the instance first and then the arguments, boxed into an Object array,
        // and its return value is cast back to this type.
        if (AndroidInstantRuntime.support(change, "154702")) {
            return (DDStringBuilder) change.ipc$dispatch("154702", new Object[]{this, b});
        }
        // The boolean is written as the text true or false, so length grows by 4 or 5.
        mStringBuilder.append(b);

        return this;
    }

    public DDStringBuilder append(char c) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154706")) {
            return (DDStringBuilder) change.ipc$dispatch("154706", new Object[]{this, c});
        }
        // A single char adds exactly one to length, even when it is half of a surrogate pair.
        mStringBuilder.append(c);

        return this;
    }

    public DDStringBuilder append(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154711")) {
            return (DDStringBuilder) change.ipc$dispatch("154711", new Object[]{this, i});
        }
        mStringBuilder.append(i);

        return this;
    }

    public DDStringBuilder append(long l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154713")) {
            return (DDStringBuilder) change.ipc$dispatch("154713", new Object[]{this, l});
        }
        mStringBuilder.append(l);

        return this;
    }

    public DDStringBuilder append(float f) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154719")) {
            return (DDStringBuilder) change.ipc$dispatch("154719", new Object[]{this, f});
        }
        // Float text follows Float.toString, so 1.0f becomes 1.0 and very large or very small
        // values use E notation.
        mStringBuilder.append(f);

        return this;
    }

    public DDStringBuilder append(double d) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154722")) {
            return (DDStringBuilder) change.ipc$dispatch("154722", new Object[]{this, d});
        }
        // Uses Double.toString, so 0.1 adds three chars and NaN adds the letters NaN.
        mStringBuilder.append(d);

        return this;
    }

    public DDStringBuilder append(Object d) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154728")) {
            return (DDStringBuilder) change.ipc$dispatch("154728", new Object[]{this, d});
        }
        // The object's text comes from String.valueOf, so a null argument appends the four letters
        // null instead of throwing.
        mStringBuilder.append(d);

        return this;
    }

    public DDStringBuilder append(String d) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154730")) {
            return (DDStringBuilder) change.ipc$dispatch("154730", new Object[]{this, d});
        }
        // A null String also appends null, the same as the Object overload.
        mStringBuilder.append(d);

        return this;
    }

    public DDStringBuilder append(StringBuffer sb) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154733")) {
            return (DDStringBuilder) change.ipc$dispatch("154733", new Object[]{this, sb});
        }
        // Copies the buffer's current chars; a null StringBuffer appends null.
        mStringBuilder.append(sb);

        return this;
    }

    public DDStringBuilder append(char[] str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154734")) {
            return (DDStringBuilder) change.ipc$dispatch("154734", new Object[]{this, str});
        }
        // Unlike the String overloads, a null array is not turned into text and the inner builder
        // throws NullPointerException.
        mStringBuilder.append(str);

        return this;
    }

    public DDStringBuilder append(char[] str, int offset, int len) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154738")) {
            return (DDStringBuilder) change.ipc$dispatch("154738", new Object[]{this, str, offset, len});
        }
        // Here offset is the first index and len is a count, so for the chars of hello, offset 1
        // and len 3 append ell.
        mStringBuilder.append(str, offset, len);

        return this;
    }

    public DDStringBuilder append(CharSequence s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154742")) {
            return (DDStringBuilder) change.ipc$dispatch("154742", new Object[]{this, s});
        }
        // A null sequence appends the text null.
        mStringBuilder.append(s);

        return this;
    }

    public DDStringBuilder append(CharSequence s, int start, int end) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154746")) {
            return (DDStringBuilder) change.ipc$dispatch("154746", new Object[]{this, s, start, end});
        }
        // Here end is exclusive rather than a count, so for hello, start 1 and end 3 append only
        // el; a null sequence is treated as the text null.
        mStringBuilder.append(s, start, end);

        return this;
    }

    public DDStringBuilder appendCodePoint(int codePoint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154748")) {
            return (DDStringBuilder) change.ipc$dispatch("154748", new Object[]{this, codePoint});
        }
        // Code points above U+FFFF are stored as a surrogate pair, so length grows by two; an
        // invalid code point throws IllegalArgumentException.
        mStringBuilder.appendCodePoint(codePoint);

        return this;
    }

    public DDStringBuilder delete(int start, int end) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154754")) {
            return (DDStringBuilder) change.ipc$dispatch("154754", new Object[]{this, start, end});
        }
        // An end past the current length is clamped to it, while a start below zero, above length
        // or above end throws; for abcdef, delete(2, 4) leaves abef.
        mStringBuilder.delete(start, end);

        return this;
    }

    public DDStringBuilder deleteCharAt(int location) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154758")) {
            return (DDStringBuilder) change.ipc$dispatch("154758", new Object[]{this, location});
        }
        // Valid locations are 0 to length minus 1; on an empty builder every location throws
        // StringIndexOutOfBoundsException.
        mStringBuilder.deleteCharAt(location);

        return this;
    }

    public DDStringBuilder insert(int location, boolean b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154759")) {
            return (DDStringBuilder) change.ipc$dispatch("154759", new Object[]{this, location, b});
        }
        // Location may range from 0 to length inclusive, and a location equal to length acts as an
        // append; the same bounds apply to every insert below.
        mStringBuilder.insert(location, b);

        return this;
    }

    public DDStringBuilder insert(int location, char ch) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154764")) {
            return (DDStringBuilder) change.ipc$dispatch("154764", new Object[]{this, location, ch});
        }
        mStringBuilder.insert(location, ch);

        return this;
    }

    public DDStringBuilder insert(int location, int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154767")) {
            return (DDStringBuilder) change.ipc$dispatch("154767", new Object[]{this, location, i});
        }
        mStringBuilder.insert(location, i);

        return this;
    }

    public DDStringBuilder insert(int location, long l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154770")) {
            return (DDStringBuilder) change.ipc$dispatch("154770", new Object[]{this, location, l});
        }
        mStringBuilder.insert(location, l);

        return this;
    }

    public DDStringBuilder insert(int location, float f) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154773")) {
            return (DDStringBuilder) change.ipc$dispatch("154773", new Object[]{this, location, f});
        }
        mStringBuilder.insert(location, f);

        return this;
    }

    public DDStringBuilder insert(int location, double d) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154774")) {
            return (DDStringBuilder) change.ipc$dispatch("154774", new Object[]{this, location, d});
        }
        mStringBuilder.insert(location, d);

        return this;
    }

    public DDStringBuilder insert(int location, Object d) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154776")) {
            return (DDStringBuilder) change.ipc$dispatch("154776", new Object[]{this, location, d});
        }
        // A null object inserts the text null, as in append(Object).
        mStringBuilder.insert(location, d);

        return this;
    }

    public DDStringBuilder insert(int location, String d) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154778")) {
            return (DDStringBuilder) change.ipc$dispatch("154778", new Object[]{this, location, d});
        }
        // A null String inserts null too.
        mStringBuilder.insert(location, d);

        return this;
    }

    public DDStringBuilder insert(int location, char[] d) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154779")) {
            return (DDStringBuilder) change.ipc$dispatch("154779", new Object[]{this, location, d});
        }
        // A null array throws rather than inserting text.
        mStringBuilder.insert(location, d);

        return this;
    }

    public DDStringBuilder insert(int location, char[] d, int start, int length) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154780")) {
            return (DDStringBuilder) change.ipc$dispatch("154780", new Object[]{this, location, d, start, length});
        }
        // As with append, start is an offset into d and length a count, so inserting hello with
        // start 1 and length 3 at location 0 puts ell at the front.
        mStringBuilder.insert(location, d, start, length);

        return this;
    }

    public DDStringBuilder insert(int location, CharSequence d) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154782")) {
            return (DDStringBuilder) change.ipc$dispatch("154782", new Object[]{this, location, d});
        }
        mStringBuilder.insert(location, d);

        return this;
    }

    public DDStringBuilder insert(int location, CharSequence d, int s, int e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154784")) {
            return (DDStringBuilder) change.ipc$dispatch("154784", new Object[]{this, location, d, s, e});
        }
        // Here s and e give an exclusive range of d, unlike the offset and count of the char array
        // overload; a null d is read as the text null.
        mStringBuilder.insert(location, d, s, e);

        return this;
    }

    public DDStringBuilder replace(int start, int end, String string) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154789")) {
            return (DDStringBuilder) change.ipc$dispatch("154789", new Object[]{this, start, end, string});
        }
        // An end past length is clamped, so the chars from start to the end of the text are
        // replaced; for abcdef, replace(1, 3, X) gives aXdef.
        mStringBuilder.replace(start, end, string);

        return this;
    }

    public DDStringBuilder reverse() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154792")) {
            return (DDStringBuilder) change.ipc$dispatch("154792", new Object[]{this});
        }
        // Surrogate pairs are kept in their original order so each code point stays valid after
        // reversing.
        mStringBuilder.reverse();

        return this;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154803")) {
            return (String) change.ipc$dispatch("154803", new Object[]{this});
        }
        // In debug mode the shared flag is ignored and the text is always kept, so repeated
        // toString calls return the same content.
        if (Doraemon.MODE_DEBUG != Doraemon.getRunningMode())
        {
            if (!mShared)
            {
                return mStringBuilder.toString();
            }

            // A shared builder hands out its content and is emptied for the next use
            String ret = "";
            // An empty shared builder returns the empty string without touching the buffer.
            if (mStringBuilder.length() > 0)
            {
                // The content is copied out before setLength(0) clears it; for a shared builder
                // holding abc, the first call returns abc and a second call returns an empty
                // string.
                ret = mStringBuilder.substring(0, mStringBuilder.length());
                mStringBuilder.setLength(0);
            }

            return ret;
        }
        else
        {
            return mStringBuilder.toString();
        }
    }

    public int length() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154787")) {
            return ((Integer) change.ipc$dispatch("154787", new Object[]{this})).intValue();
        }

        // Counts chars, not code points, and drops to 0 after toString on a shared builder outside
        // debug mode.
        return mStringBuilder.length();
    }

    public char charAt(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154751")) {
            // The boxed result is cast to Character and unboxed to the char return type.
            return ((Character) change.ipc$dispatch("154751", new Object[]{this, Integer.valueOf(index)}));
        }
        // Index must be 0 to length minus 1, or the inner builder throws.
        return mStringBuilder.charAt(index);
    }

    public void setLength(int newLength) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154795")) {
            change.ipc$dispatch("154795", new Object[]{this, Integer.valueOf(newLength)});
            return;
        }
        // Shrinking cuts off the tail; growing pads with the null char, so setLength(3) on ab
        // gives two letters and one null char; a negative length throws.
        mStringBuilder.setLength(newLength);
    }

    public String substring(int begin) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154799")) {
            return (String) change.ipc$dispatch("154799", new Object[]{this, Integer.valueOf(begin)});
        }
        // Reading a substring never clears the buffer, even when shared.
        return mStringBuilder.substring(begin);
    }

    public String substring(int begin, int end) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154801")) {
            return (String) change.ipc$dispatch("154801", new Object[]{this, Integer.valueOf(begin), Integer.valueOf(end)});
        }
        // end is exclusive, so substring(1, 3) of abcdef is bc.
        return mStringBuilder.substring(begin, end);
    }

    void setShared(boolean isShared) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154798")) {
            change.ipc$dispatch("154798", new Object[]{this, Boolean.valueOf(isShared)});
            return;
        }
        // Only code in this package can set this, since the method has package access; the flag
        // changes only what toString does.
        mShared = isShared;
    }

}
