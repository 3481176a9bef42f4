/*
 * Holds skin configuration as plain value objects: a list of skin items, each with a date window
 * and two lists of positioned image entries. getSkinImage takes the first item and requires the
 * given time to lie strictly inside that item's window. It then picks a list by tag and returns
 * the image whose position equals the requested index plus one. An empty string comes back
 * whenever something is missing. Equality, hashing and toString are all value-based over the
 * fields.
 */
package me.ele.skin;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 皮肤配置
 */
public class SkinConfigVO {
    private static transient IpChange $ipChange;
    /**
     * getSkinImage reads only the first element. The list starts out empty, and getSkinImage also
     * copes with it being set to null.
     */
    public List<SkinItemVO> skinItems = new ArrayList();

    /**
     * One image entry. JSONField maps the JSON keys image and position onto these fields.
     */
    public static class SkinImageVO {
        private static transient IpChange $ipChange;
        @JSONField(name = "image")
        public String image;
        /**
         * findImageByPosition compares this against the requested zero-based index plus one, so an
         * entry with position 1 answers index 0.
         */
        @JSONField(name = "position")
        public int position;

        /**
         * Value equality on both position and image. Objects.equals treats two null images as
         * equal.
         */
        @Override
        public boolean equals(Object obj) {
            IpChange ipChange = $ipChange;
            boolean z = true;
            if (AndroidInstantRuntime.support(ipChange, "52831")) {
                return ((Boolean) ipChange.ipc$dispatch("52831", new Object[]{this, obj})).booleanValue();
            } else if (this == obj) {
                return true;
            } else {
                if (!(obj instanceof SkinImageVO)) {
                    return false;
                }
                SkinImageVO sivo = (SkinImageVO) obj;
                if (this.position != sivo.position || !Objects.equals(this.image, sivo.image)) {
                    z = false;
                }
                return z;
            }
        }

        /**
         * Hashes the same two fields that equals compares, which keeps hashing consistent with
         * equality.
         */
        @Override
        public int hashCode() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "52837") ? ((Integer) ipChange.ipc$dispatch("52837", new Object[]{this})).intValue() : Objects.hash(new Object[]{this.image, Integer.valueOf(this.position)});
        }

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "52851") ? (String) ipChange.ipc$dispatch("52851", new Object[]{this}) : "SkinImageVO{mImage='" + this.image + "', mPosition=" + this.position + '}';
        }
    }

    /**
     * One skin period: a window from beginDate to endDate, with both ends excluded by
     * getSkinImage, plus two image lists chosen by tag.
     */
    public static class SkinItemVO {
        private static transient IpChange $ipChange;
        public long beginDate;
        /**
         * curDate is printed by toString but left out of equals and hashCode, so two items that
         * differ only in curDate are equal.
         */
        public long curDate;
        public long endDate;
        public long id;
        public List<SkinImageVO> mainSkins = new ArrayList();
        public List<SkinImageVO> mainStaticSkins = new ArrayList();

        /**
         * The list fields are compared through List equality, so both element order and element
         * values count.
         */
        @Override
        public boolean equals(Object obj) {
            IpChange ipChange = $ipChange;
            boolean z = true;
            if (AndroidInstantRuntime.support(ipChange, "52877")) {
                return ((Boolean) ipChange.ipc$dispatch("52877", new Object[]{this, obj})).booleanValue();
            } else if (this == obj) {
                return true;
            } else {
                if (!(obj instanceof SkinItemVO)) {
                    return false;
                }
                SkinItemVO civo = (SkinItemVO) obj;
                if (this.id != civo.id || this.beginDate != civo.beginDate || this.endDate != civo.endDate || !Objects.equals(this.mainSkins, civo.mainSkins) || !Objects.equals(this.mainStaticSkins, civo.mainStaticSkins)) {
                    z = false;
                }
                return z;
            }
        }

        @Override
        public int hashCode() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "52884") ? ((Integer) ipChange.ipc$dispatch("52884", new Object[]{this})).intValue() : Objects.hash(new Object[]{Long.valueOf(this.id), Long.valueOf(this.beginDate), Long.valueOf(this.endDate), this.mainSkins, this.mainStaticSkins});
        }

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "52891") ? (String) ipChange.ipc$dispatch("52891", new Object[]{this}) : "SkinItemVO{id=" + this.id + ", curDate=" + this.curDate + ", beginDate=" + this.beginDate + ", endDate=" + this.endDate + ", mMainSkins=" + this.mainSkins + ", mMainStaticSkins=" + this.mainStaticSkins + '}';
        }
    }

    /**
     * Example: if the first item spans beginDate 100 to endDate 200, then time 150 with tag
     * mainTemplateSkins and position 0 returns the mainSkins image at position 1. Time 100 or time
     * 200 returns an empty string. An unknown tag, an empty or null list, or a null first item
     * also returns an empty string.
     */
    public String getSkinImage(String tag, int position, long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52915")) {
            return (String) ipChange.ipc$dispatch("52915", new Object[]{this, tag, Integer.valueOf(position), Long.valueOf(time)});
        } else if (this.skinItems == null || this.skinItems.isEmpty()) {
            return "";
        } else {
            // Only the first item is used, and only strictly inside its date range
            SkinItemVO itemVO = this.skinItems.get(0);
            if (itemVO == null) {
                return "";
            }
            if (itemVO.beginDate >= time || time >= itemVO.endDate) {
                return "";
            }
            if ("mainTemplateSkins".equals(tag)) {
                return findImageByPosition(position, itemVO.mainSkins);
            }
            // The tag staticMainTemplateSkins reads mainStaticSkins. Tags must match exactly;
            // anything else gives an empty string.
            return "staticMainTemplateSkins".equals(tag) ? findImageByPosition(position, itemVO.mainStaticSkins) : "";
        }
    }

    /**
     * Scans in list order and returns the first entry whose position matches, so a later entry
     * with the same position is never reached. The returned image may itself be null if that entry
     * has none.
     */
    private static String findImageByPosition(int position, List<SkinImageVO> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52922")) {
            return (String) ipChange.ipc$dispatch("52922", new Object[]{Integer.valueOf(position), list});
        } else if (list == null || list.isEmpty()) {
            return "";
        } else {
            // Configured positions are 1-based
            for (SkinImageVO imageVO : list) {
                if (imageVO.position == position + 1) {
                    return imageVO.image;
                }
            }
            return "";
        }
    }

    /**
     * Equality rests only on skinItems, compared with Objects.equals, so two configs with null
     * lists are equal.
     */
    @Override
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52907")) {
            return ((Boolean) ipChange.ipc$dispatch("52907", new Object[]{this, obj})).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            if (!(obj instanceof SkinConfigVO)) {
                return false;
            }
            return Objects.equals(this.skinItems, ((SkinConfigVO) obj).skinItems);
        }
    }

    /**
     * Hashes only skinItems, matching equals.
     */
    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "52930") ? ((Integer) ipChange.ipc$dispatch("52930", new Object[]{this})).intValue() : Objects.hash(new Object[]{this.skinItems});
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "52936") ? (String) ipChange.ipc$dispatch("52936", new Object[]{this}) : "VO{mSkinItemVOS=" + this.skinItems + '}';
    }
}
