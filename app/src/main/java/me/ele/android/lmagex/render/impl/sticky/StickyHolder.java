/*
 * Mutable per-card record of sticky state: flags for whether the card can stick, is shown, pulls
 * back or spans full width, its positions and offsets, and two RecyclerView holders tied to it.
 * The first group of accessors runs the IpChange dispatch check, while the group from getPosition
 * onward reads and writes fields directly. Many of the later names are second names for the same
 * fields, so a write through one name shows through the other. The seven-argument constructor
 * fixes type, payload and four flags; every other field starts at its Java default until a setter
 * changes it.
 */
package me.ele.android.lmagex.render.impl.sticky;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class StickyHolder {
    /**
     * When AndroidInstantRuntime.support reports a key, the accessor returns or runs
     * ipChange.ipc$dispatch instead of touching the field; the accessors from getPosition on skip
     * this check.
     */
    private static transient IpChange $ipChange;
    private boolean attached;
    private int bottom;
    private int height;
    /**
     * Shared with isPullBack and setPullback.
     */
    private boolean interactive;
    /**
     * Also read as getBaseTranslateY; 0 when built with the three-argument constructor.
     */
    private int location;
    private int offset;
    /**
     * Set only by the constructor; getPayload and getData both return it.
     */
    private Object payload;
    /**
     * Shared with getListViewHolder and setListViewHolder.
     */
    private RecyclerView.ViewHolder placeholderViewHolder;
    /**
     * Also returned by isFullWidth; only the constructor sets it.
     */
    private boolean recycled;
    private boolean scrolled;
    /**
     * Shared with isStickable and setNeedSticky, and one half of isStickyHeader.
     */
    private boolean sticky;
    /**
     * Shared with getViewHolder and setViewHolder.
     */
    private RecyclerView.ViewHolder stickyViewHolder;
    private int top;
    /**
     * Also returned by getPosition.
     */
    private int type;
    /**
     * Shared with setAlwaysFixed; isHidden is its negation and isStickyHeader needs it true.
     */
    private boolean visible;
    private int index;
    private boolean fixed = false;
    /**
     * Also returned by getPullBackOffset and compared against maxOffset in isInPullBackRange.
     */
    private int translateY;
    private boolean pinned;
    /**
     * Written only by setLaidOut and read only by isMeasured.
     */
    private boolean laidOut;
    /**
     * Has no getter and is read only by isInPullBackRange, so it stays 0 until setMaxOffset is
     * called.
     */
    private int maxOffset;
    /**
     * Written by setStickyTop and read back through getListTop.
     */
    private int stickyTop;

    /**
     * Delegates with location 0 and visible, interactive and recycled all false, so the holder
     * starts hidden and is no sticky header until visible is set.
     */
    public StickyHolder(int i, Object obj, boolean z) {
        this(i, obj, z, 0, false, false, false);
    }

    public boolean isVisible() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "74949") ? ((Boolean) ipChange.ipc$dispatch("74949", new Object[]{this})).booleanValue() : this.visible;
    }

    public void setVisible(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74975")) {
            ipChange.ipc$dispatch("74975", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.visible = z;
    }

    public boolean isInteractive() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "74972") ? ((Boolean) ipChange.ipc$dispatch("74972", new Object[]{this})).booleanValue() : this.interactive;
    }

    public void setInteractive(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75009")) {
            ipChange.ipc$dispatch("75009", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.interactive = z;
    }

    public boolean isSticky() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "74966") ? ((Boolean) ipChange.ipc$dispatch("74966", new Object[]{this})).booleanValue() : this.sticky;
    }

    public void setSticky(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75005")) {
            ipChange.ipc$dispatch("75005", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.sticky = z;
    }

    public int getLocation() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "74940") ? ((Integer) ipChange.ipc$dispatch("74940", new Object[]{this})).intValue() : this.location;
    }

    public void setLocation(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75013")) {
            ipChange.ipc$dispatch("75013", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.location = i;
    }

    public int getIndex() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "74919") ? ((Integer) ipChange.ipc$dispatch("74919", new Object[]{this})).intValue() : this.index;
    }

    public void setIndex(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74986")) {
            ipChange.ipc$dispatch("74986", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.index = i;
    }

    public int getType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "74931") ? ((Integer) ipChange.ipc$dispatch("74931", new Object[]{this})).intValue() : this.type;
    }

    public void setType(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75007")) {
            ipChange.ipc$dispatch("75007", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.type = i;
    }

    public void setFixed(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75000")) {
            ipChange.ipc$dispatch("75000", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.fixed = z;
    }

    public boolean isFixed() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "74960") ? ((Boolean) ipChange.ipc$dispatch("74960", new Object[]{this})).booleanValue() : this.fixed;
    }

    public void setOffset(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75018")) {
            ipChange.ipc$dispatch("75018", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.offset = i;
    }

    public int getOffset() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "74943") ? ((Integer) ipChange.ipc$dispatch("74943", new Object[]{this})).intValue() : this.offset;
    }

    public void setStickyViewHolder(RecyclerView.ViewHolder viewHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75020")) {
            ipChange.ipc$dispatch("75020", new Object[]{this, viewHolder});
            return;
        }
        this.stickyViewHolder = viewHolder;
    }

    public RecyclerView.ViewHolder getStickyViewHolder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "74945") ? (RecyclerView.ViewHolder) ipChange.ipc$dispatch("74945", new Object[]{this}) : this.stickyViewHolder;
    }

    public RecyclerView.ViewHolder getPlaceholderViewHolder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "74929") ? (RecyclerView.ViewHolder) ipChange.ipc$dispatch("74929", new Object[]{this}) : this.placeholderViewHolder;
    }

    public void setPlaceholderViewHolder(RecyclerView.ViewHolder viewHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74998")) {
            ipChange.ipc$dispatch("74998", new Object[]{this, viewHolder});
            return;
        }
        this.placeholderViewHolder = viewHolder;
    }

    public void setAttached(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74995")) {
            ipChange.ipc$dispatch("74995", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.attached = z;
    }

    public boolean isAttached() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "74958") ? ((Boolean) ipChange.ipc$dispatch("74958", new Object[]{this})).booleanValue() : this.attached;
    }

    public void setTop(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74980")) {
            ipChange.ipc$dispatch("74980", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.top = i;
    }

    public int getTop() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "74908") ? ((Integer) ipChange.ipc$dispatch("74908", new Object[]{this})).intValue() : this.top;
    }

    public Object getPayload() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "74914") ? ipChange.ipc$dispatch("74914", new Object[]{this}) : this.payload;
    }

    public void setBottom(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74997")) {
            ipChange.ipc$dispatch("74997", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.bottom = i;
    }

    public int getBottom() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "74923") ? ((Integer) ipChange.ipc$dispatch("74923", new Object[]{this})).intValue() : this.bottom;
    }

    public void setHeight(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75011")) {
            ipChange.ipc$dispatch("75011", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.height = i;
    }

    public int getHeight() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "74937") ? ((Integer) ipChange.ipc$dispatch("74937", new Object[]{this})).intValue() : this.height;
    }

    public void setScrolled(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74990")) {
            ipChange.ipc$dispatch("74990", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.scrolled = z;
    }

    public boolean isScrolled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "74955") ? ((Boolean) ipChange.ipc$dispatch("74955", new Object[]{this})).booleanValue() : this.scrolled;
    }

    public boolean isRecycled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "74952") ? ((Boolean) ipChange.ipc$dispatch("74952", new Object[]{this})).booleanValue() : this.recycled;
    }

    /**
     * Arguments map by position: i to type, obj to payload, z to sticky, i2 to location, z2 to
     * visible, z3 to interactive and z4 to recycled; all other fields keep their defaults, fixed
     * included.
     */
    public StickyHolder(int i, Object obj, boolean z, int i2, boolean z2, boolean z3, boolean z4) {
        this.type = i;
        this.sticky = z;
        this.location = i2;
        this.visible = z2;
        this.interactive = z3;
        this.payload = obj;
        this.recycled = z4;
    }

    /** The adapter position: CardModel.getStickyHolder passes the card's index as the type. */
    public int getPosition() {
        return this.type;
    }

    /** The card this holder belongs to. */
    public Object getData() {
        return this.payload;
    }

    /**
     * Reads the same field as isSticky, without the dispatch check.
     */
    public boolean isStickable() {
        return this.sticky;
    }

    /**
     * Writes the same field as setSticky, without the dispatch check.
     */
    public void setNeedSticky(boolean z) {
        this.sticky = z;
    }

    /** CardModel passes isPullback as the interactive flag. */
    public boolean isPullBack() {
        return this.interactive;
    }

    /**
     * Writes the same field as setInteractive.
     */
    public void setPullback(boolean z) {
        this.interactive = z;
    }

    /** CardModel passes isAlwaysFixed as the visible flag. */
    public void setAlwaysFixed(boolean z) {
        // After setAlwaysFixed(true) on a stickable holder, isStickyHeader turns true and isHidden
        // false.
        this.visible = z;
    }

    /** A stickable card whose view is shown in the sticky layout now. */
    public boolean isStickyHeader() {
        // For example, sticky true with visible false, as the three-argument constructor leaves
        // it, gives false.
        return this.sticky && this.visible;
    }

    public boolean isHidden() {
        return !this.visible;
    }

    /** CardModel passes isHorizontalFullScreen as the recycled flag. */
    public boolean isFullWidth() {
        return this.recycled;
    }

    /** CardModel passes the sticky offset option as the location. */
    public int getBaseTranslateY() {
        return this.location;
    }

    public int getTranslateY() {
        return this.translateY;
    }

    public void setTranslateY(int i) {
        this.translateY = i;
    }

    /**
     * Only setPinned changes it, and no other method here reads it.
     */
    public boolean isPinned() {
        return this.pinned;
    }

    public void setPinned(boolean z) {
        this.pinned = z;
    }

    /** The holder bound for the sticky layout. */
    public RecyclerView.ViewHolder getViewHolder() {
        return this.stickyViewHolder;
    }

    public void setViewHolder(RecyclerView.ViewHolder viewHolder) {
        this.stickyViewHolder = viewHolder;
    }

    /** The list's own holder at this position, while it is laid out. */
    public RecyclerView.ViewHolder getListViewHolder() {
        return this.placeholderViewHolder;
    }

    public void setListViewHolder(RecyclerView.ViewHolder viewHolder) {
        this.placeholderViewHolder = viewHolder;
    }

    public boolean isMeasured() {
        return this.laidOut;
    }

    public void setLaidOut(boolean z) {
        this.laidOut = z;
    }

    public void setMaxOffset(int i) {
        this.maxOffset = i;
    }

    /** Top of the list item when it was last scanned. */
    public void setStickyTop(int i) {
        this.stickyTop = i;
    }

    public int getListTop() {
        return this.stickyTop;
    }

    public int getPullBackOffset() {
        // Same value as getTranslateY.
        return this.translateY;
    }

    /** A pulled-back holder is in range while it is partly covered by the pinned stack. */
    public boolean isInPullBackRange() {
        // With maxOffset 100 and height 40, translateY 61 to 99 is in range, while 60 and 100 are
        // out; with height 0 no value qualifies.
        return this.translateY < this.maxOffset && this.translateY > this.maxOffset - this.height;
    }

}
