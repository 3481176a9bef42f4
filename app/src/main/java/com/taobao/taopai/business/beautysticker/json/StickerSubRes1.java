/*
 * One sticker layer. Type and action are stored as Sticker1 codes, and the per-mode enable flags
 * are packed into one bit mask. It also holds per-mode offsets, data and index strings, and blend
 * settings. The File and sprite sheet arrays are transient and left out of JSON.
 */
package com.taobao.taopai.business.beautysticker.json;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.taopai.stage.content.Sticker1;

import java.io.File;
import java.io.Serializable;

public class StickerSubRes1 implements Serializable {
    /**
     * One bit of aspectModeMask per mode, at bits 1 to 3, with bit 0 unused. For example, enabling
     * 1v1 and 16v9 gives 2 | 8 = 10.
     */
    private static final int MASK_1v1 = 1 << 1;
    private static final int MASK_3v4 = 1 << 2;
    private static final int MASK_16v9 = 1 << 3;

    /**
     * Shared empty arrays used as defaults, so list fields start empty instead of null.
     */
    static final StickerSubRes1[] ARRAY = new StickerSubRes1[0];

    static final String[] STRING_ARRAY = new String[0];

    static final File[] FILE_ARRAY = new File[0];

    static final int[] INT_ARRAY = new int[0];

    @JSONField(serialize = false)
    public int typeI;
    public int actionI = -1;

    /**
     * Not serialized directly; the getters named "gif", "s34" and "s169" expose its bits.
     */
    @JSONField(serialize = false)
    public int aspectModeMask;

    public int tier;

    @JSONField(name = "i")
    public String[] indexList = STRING_ARRAY;

    @Nullable
    @JSONField(name = "offset")
    public float[] offset;

    @JSONField(name = "gif_offset")
    public float[] mode1v1Offset;

    @JSONField(name = "s34_offset")
    public float[] mode3v4Offset;

    @JSONField(name = "s169_offset")
    public float[] mode16v9Offset;

    @JSONField(serialize = false)
    public transient File[] spriteSheetPathList = FILE_ARRAY;

    @Nullable
    @JSONField(serialize = false)
    public transient SpriteSheet1[] spriteSheetList = SpriteSheet1.ARRAY;

    @JSONField(name = "d")
    public String[] dataList = STRING_ARRAY;

    @JSONField(serialize = false)
    public transient File[] imagePathList = FILE_ARRAY;

    @JSONField(name = "scale")
    public float scale = 1.0f;


    @JSONField(name = "layerCompositeMode")
    public int blendMode = 0;

    @JSONField(name = "layerOpaqueness")
    public float opacity = 100.0f;

    @JSONField(name = "type")
    public void setType(String typeName) {
        // Only the code from Sticker1.getTypeByName is stored. getType maps it back to a name, or
        // to null by default.
        typeI = Sticker1.getTypeByName(typeName);
    }

    @Nullable
    public String getType() {
        return Sticker1.getTypeName(typeI, null);
    }

    private boolean hasModeBit(int mask) {
        // Each mask is a single positive bit, so a non-zero AND means the bit is set.
        return (aspectModeMask & mask) > 0;
    }

    private void setModeBit(int mask, boolean has) {
        if (has) {
            aspectModeMask |= mask;
        } else {
            // Clearing ANDs with the complement, so the other mode bits stay unchanged.
            aspectModeMask &= ~mask;
        }
    }

    @JSONField(name = "gif")
    public boolean is1_1Enable() {
        return hasModeBit(MASK_1v1);
    }

    public void set1_1Enable(boolean enable) {
        setModeBit(MASK_1v1, enable);
    }

    @JSONField(name = "s34")
    public boolean is3_4Enable() {
        return hasModeBit(MASK_3v4);
    }

    public void set3_4Enable(boolean enable) {
        setModeBit(MASK_3v4, enable);
    }

    @JSONField(name = "s169")
    public boolean is16_9Enable() {
        return hasModeBit(MASK_16v9);
    }

    public void set9_16Enable(boolean enable) {
        setModeBit(MASK_16v9, enable);
    }

    @JSONField(name = "action")
    public String getAction() {
        return Sticker1.getActionName(actionI);
    }

    @JSONField(name = "action")
    public void setAction(String actionName) {
        actionI = Sticker1.getActionValue(actionName);
    }
}
