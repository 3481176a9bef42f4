/*
 * Holds an ordered set of scan code types that a scanning mode accepts, with two shared presets: a
 * default mode with seven types and a friend mode with only QR and GEN3. Types are added by enum
 * value or by case-insensitive name, removed by enum value, and tested with containsType. equals
 * checks that all of another mode's types are present here.
 */
package com.taobao.taobao.scancode.gateway.object;

import com.taobao.android.scancode.common.object.ScancodeType;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class ScancodeMode {
    /**
     * MODE_DEFAULT is built by its field initializer before the static block runs, so the block
     * can fill it. Both presets are public, non-final and mutable, so changes made through them
     * are seen by every user.
     */
    public static ScancodeMode MODE_DEFAULT = new ScancodeMode();
    public static ScancodeMode MODE_FRIEND;
    /**
     * LinkedHashSet keeps insertion order and drops duplicates, so adding a type twice has no
     * effect.
     */
    private Set<ScancodeType> set = new LinkedHashSet();

    static {
        MODE_DEFAULT.putTypes(new ScancodeType[]{ScancodeType.PRODUCT, ScancodeType.QR, ScancodeType.ANTI_FAKE, ScancodeType.EXPRESS, ScancodeType.MEDICINE, ScancodeType.TB_4G, ScancodeType.GEN3});
        MODE_FRIEND = new ScancodeMode();
        MODE_FRIEND.putTypes(new ScancodeType[]{ScancodeType.QR, ScancodeType.GEN3});
    }

    public ScancodeMode() {
    }

    public void putTypes(String... typeNames) {
        if(typeNames != null && typeNames.length > 0) {
            String[] names = typeNames;
            int length = typeNames.length;

            for(int i = 0; i < length; ++i) {
                String typeName = names[i];
                ScancodeType type = null;

                try {
                    // Names are upper-cased before valueOf, so "qr" resolves to QR; names that
                    // match no constant are skipped without error.
                    type = ScancodeType.valueOf(typeName.toUpperCase());
                } catch (IllegalArgumentException e) {
                    // unknown type names are skipped
                    continue;
                }

                this.set.add(type);
            }

        }
    }

    public void removeTypes(ScancodeType... scancodeTypes) {
        if(scancodeTypes != null && scancodeTypes.length > 0) {
            LinkedHashSet typesSet = new LinkedHashSet();
            Collections.addAll(typesSet, scancodeTypes);
            this.set.removeAll(typesSet);
        }
    }

    public void putTypes(ScancodeType... scancodeTypes) {
        if(scancodeTypes != null && scancodeTypes.length > 0) {
            Collections.addAll(this.set, scancodeTypes);
        }
    }

    public boolean containsType(ScancodeType scancodeType) {
        return scancodeType == null?false:this.set.contains(scancodeType);
    }

    /**
     * This overloads rather than overrides Object.equals, and it tests containment only: it
     * returns true when every type of the other mode is also in this one. For example,
     * MODE_DEFAULT.equals(MODE_FRIEND) is true but MODE_FRIEND.equals(MODE_DEFAULT) is false, and
     * a null or empty other mode gives false.
     */
    public boolean equals(ScancodeMode otherScancodeMode) {
        Set<ScancodeType> scancodeModes;
        if(otherScancodeMode != null && (scancodeModes = otherScancodeMode.values()).size() != 0) {
            Iterator iterator = scancodeModes.iterator();

            ScancodeType type;
            do {
                if(!iterator.hasNext()) {
                    return true;
                }

                type = (ScancodeType)iterator.next();
            } while(this.containsType(type));

            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns the internal set itself, so callers that change it change this mode.
     */
    public Set<ScancodeType> values() {
        return this.set;
    }
}
