/*
 * Holds a cell's specification: PinMode content, ScopeType kind, size, start and a wrap flag, plus
 * a HoverCallback owner set separately. The shorter constructors chain to the five-argument one,
 * with start defaulting to 0 and wrap to false.
 */
package me.ele.android.agent.core.g;

import me.ele.android.agent.core.item.PinMode;
import me.ele.android.agent.core.item.ScopeType;

/**
 * 表示cell的规格信息
 */
public class CellSpec {

    //内容类型，发送type
    public PinMode content;

    //cell数量大小控制类型
    public ScopeType kind;

    //cell 数量大小
    public int size;

    //cell开始
    public int start;

    public boolean wrap; // true if the cell has same size as the contents

    private HoverCallback owner;

    /**
     * Leaves every field at its Java default: null content and kind, zero size and start, false
     * wrap.
     */
    public CellSpec(){

    }
    public CellSpec(PinMode content, ScopeType kind, int size) {
        this(0, content, kind, size);
    }

    public CellSpec(int start, PinMode content, ScopeType kind, int size) {
        this(start, content, kind, size, false);
    }

    public CellSpec(PinMode content, ScopeType kind, int size, boolean wrap) {
        this(0, content, kind, size, wrap);
    }

    public CellSpec(int start, PinMode content, ScopeType kind, int size, boolean wrap) {
        this.start = start;
        this.content = content;
        this.kind = kind;
        this.size = size;
        this.wrap = wrap;
    }

    public HoverCallback getOwner() {
        return owner;
    }

    public void setOwner(HoverCallback owner) {
        this.owner = owner;
    }
}
