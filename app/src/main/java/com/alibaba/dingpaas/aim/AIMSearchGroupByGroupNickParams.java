/*
 * Holds the inputs for searching groups by group nickname: a keyword, an offset, a maximum count
 * and a sort direction. Callers either take the defaults or set all four fields at once, and may
 * change the public fields directly. Each getter and toString first lets the $ipChange hook answer
 * for its key.
 */
package com.alibaba.dingpaas.aim;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class AIMSearchGroupByGroupNickParams
{
    /**
     * When support accepts it for a key, the getter or toString returns the hook's result instead
     * of the field.
     */
    private static transient IpChange $ipChange;
    public boolean isAsc;
    public String keyword;
    public int maxNum;
    public int offset;

    /**
     * Leaves keyword null and sets offset 0, maxNum 20 and ascending order.
     */
    public AIMSearchGroupByGroupNickParams() {
        this.offset = 0;
        this.maxNum = 20;
        this.isAsc = true;
    }

    /**
     * Stores the values without checking them, so negative counts or a null keyword pass through
     * unchanged.
     */
    public AIMSearchGroupByGroupNickParams(String keyword, int offset, int maxNum, boolean isAsc) {
        this.keyword = keyword;
        this.offset = offset;
        this.maxNum = maxNum;
        this.isAsc = isAsc;
    }

    public String getKeyword() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247328")) {
            return (String) ipChange.ipc$dispatch("247328", new Object[]{this});
        }
        return this.keyword;
    }

    public int getOffset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247343")) {
            return ((Integer) ipChange.ipc$dispatch("247343", new Object[]{this})).intValue();
        }
        return this.offset;
    }

    public int getMaxNum() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247339")) {
            return ((Integer) ipChange.ipc$dispatch("247339", new Object[]{this})).intValue();
        }
        return this.maxNum;
    }

    /**
     * The hook's result is unboxed, so it must return a non-null Boolean for this key.
     */
    public boolean getIsAsc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247287")) {
            return ((Boolean) ipChange.ipc$dispatch("247287", new Object[]{this})).booleanValue();
        }
        return this.isAsc;
    }

    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247359")) {
            return (String) ipChange.ipc$dispatch("247359", new Object[]{this});
        }
        // With the default values and keyword "a", this gives
        // AIMSearchGroupByGroupNickParams{keyword=a,offset=0,maxNum=20,isAsc=true}. A null keyword
        // prints as "null".
        return "AIMSearchGroupByGroupNickParams{keyword=" + this.keyword + ",offset=" + this.offset + ",maxNum=" + this.maxNum + ",isAsc=" + this.isAsc + "}";
    }
}
