/*
 * View-side skin model that the preloader filters and whose findSkinImage picks the image URL for
 * a slot. Only the first SkinItemVO is consulted, and only while now lies strictly between its
 * beginDate and endDate. The category string chooses mainSkins or mainStaticSkins, and
 * findImageByPosition matches an entry's position against index + 1. Equality is by value through
 * the nested lists, with curDate left out at item level, so two loads with the same content
 * compare equal.
 */
package me.ele.skin;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SkinVO {
    private static transient IpChange $ipChange;
    /**
     * Starts empty, which is the state of the SkinVO the preloader emits when a prefetch fails.
     */
    public List<SkinItemVO> skinItems = new ArrayList();

    static {
        ReportUtil.addClassCallTime(-1924622813);
    }

    /**
     * Example: with beginDate=100, endDate=200 and now=150, category "mainTemplateSkins" and index
     * 0 return the mainSkins entry whose position is 1. With now=100 or now=200 the result is "".
     */
    public String findSkinImage(String category, int index, long now) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47238")) {
            return (String) ipChange.ipc$dispatch("47238", new Object[]{this, category, Integer.valueOf(index), Long.valueOf(now)});
        }
        if (skinItems == null || skinItems.isEmpty()) {
            return "";
        }
        // Later items are never looked at, even when the first one is outside its date window.
        SkinItemVO skinItem = skinItems.get(0);
        if (skinItem == null) {
            return "";
        }
        // Both bounds are exclusive: now must be greater than beginDate and less than endDate.
        if (skinItem.beginDate >= now || now >= skinItem.endDate) {
            return "";
        }
        // The accepted category strings are the same as the JSON keys of the two image lists on
        // SkinResponse.SkinItemData.
        if ("mainTemplateSkins".equals(category)) {
            return findImageByPosition(index, skinItem.mainSkins);
        }
        if ("staticMainTemplateSkins".equals(category)) {
            return findImageByPosition(index, skinItem.mainStaticSkins);
        }
        // Any other category, including null, returns an empty string.
        return "";
    }

    /**
     * Scans the list in order and returns the first match, so duplicate positions resolve to the
     * earliest entry. A matching entry whose imageUrl is null returns null, not "".
     */
    private static String findImageByPosition(int position, List<SkinImageVO> skinImageVOS) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47246")) {
            return (String) ipChange.ipc$dispatch("47246", new Object[]{Integer.valueOf(position), skinImageVOS});
        } else if (skinImageVOS == null || skinImageVOS.isEmpty()) {
            return "";
        } else {
            for (SkinImageVO imageSkinImageVO : skinImageVOS) {
                // image positions are 1-based
                if (imageSkinImageVO.position == position + 1) {
                    return imageSkinImageVO.imageUrl;
                }
            }
            return "";
        }
    }

    /**
     * The skinItems lists are compared with List.equals, which is order-sensitive and uses
     * SkinItemVO.equals for each element.
     */
    @Override
    public boolean equals(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47234")) {
            return ((Boolean) ipChange.ipc$dispatch("47234", new Object[]{this, o})).booleanValue();
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof SkinVO)) {
            return false;
        }
        SkinVO that = (SkinVO) o;
        return Objects.equals(this.skinItems, that.skinItems);
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47254")) {
            return ((Integer) ipChange.ipc$dispatch("47254", new Object[]{this})).intValue();
        }
        // Hashes the same single field that equals compares, so equal SkinVOs get equal hash
        // codes.
        return Objects.hash(new Object[]{this.skinItems});
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47259")) {
            return (String) ipChange.ipc$dispatch("47259", new Object[]{this});
        }
        return "VO{mSkinItemVOS=" + this.skinItems + "}";
    }

    /**
     * One dated skin entry holding two image lists. The dates are copied unchanged from
     * SkinResponse.SkinItemData.
     */
    public static class SkinItemVO {
        private static transient IpChange $ipChange;
        public long beginDate;
        public long curDate;
        public long endDate;
        public long id;
        public List<SkinImageVO> mainSkins = new ArrayList();
        public List<SkinImageVO> mainStaticSkins = new ArrayList();

        static {
            ReportUtil.addClassCallTime(-270052822);
        }

        /**
         * Two items that differ only in curDate are equal.
         */
        @Override
        public boolean equals(Object o) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47226")) {
                return ((Boolean) ipChange.ipc$dispatch("47226", new Object[]{this, o})).booleanValue();
            } else if (this == o) {
                return true;
            } else {
                if (!(o instanceof SkinItemVO)) {
                    return false;
                }
                SkinItemVO that = (SkinItemVO) o;
                // curDate is not part of equality
                if (this.id == that.id && this.beginDate == that.beginDate && this.endDate == that.endDate && Objects.equals(this.mainSkins, that.mainSkins) && Objects.equals(this.mainStaticSkins, that.mainStaticSkins)) {
                    return true;
                }
                return false;
            }
        }

        @Override
        public int hashCode() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47229")) {
                return ((Integer) ipChange.ipc$dispatch("47229", new Object[]{this})).intValue();
            }
            // Uses the same fields as equals and leaves out curDate as well, so the hash stays
            // consistent with equality.
            return Objects.hash(new Object[]{Long.valueOf(this.id), Long.valueOf(this.beginDate), Long.valueOf(this.endDate), this.mainSkins, this.mainStaticSkins});
        }

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "47231") ? (String) ipChange.ipc$dispatch("47231", new Object[]{this}) : "SkinItemVO{id=" + this.id + ", curDate=" + this.curDate + ", beginDate=" + this.beginDate + ", endDate=" + this.endDate + ", mMainSkins=" + this.mainSkins + ", mMainStaticSkins=" + this.mainStaticSkins + '}';
        }
    }

    /**
     * Uses the same JSON keys as SkinResponse.SkinImageData, so both classes read and write the
     * same object shape.
     */
    public static class SkinImageVO {
        private static transient IpChange $ipChange;
        @JSONField(name = "image")
        public String imageUrl;
        @JSONField(name = "position")
        public int position;

        static {
            ReportUtil.addClassCallTime(14034934);
        }

        @Override
        public boolean equals(Object o) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47269")) {
                return ((Boolean) ipChange.ipc$dispatch("47269", new Object[]{this, o})).booleanValue();
            } else if (this == o) {
                return true;
            } else {
                if (!(o instanceof SkinImageVO)) {
                    return false;
                }
                SkinImageVO that = (SkinImageVO) o;
                // Objects.equals lets two entries with null URLs and the same position compare
                // equal.
                if (this.position == that.position && Objects.equals(this.imageUrl, that.imageUrl)) {
                    return true;
                }
                return false;
            }
        }

        @Override
        public int hashCode() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47272")) {
                return ((Integer) ipChange.ipc$dispatch("47272", new Object[]{this})).intValue();
            }
            // Hashes exactly the two fields that equals compares.
            return Objects.hash(new Object[]{this.imageUrl, Integer.valueOf(this.position)});
        }

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "47274") ? (String) ipChange.ipc$dispatch("47274", new Object[]{this}) : "SkinImageVO{mImage='" + this.imageUrl + '\'' + ", mPosition=" + this.position + '}';
        }
    }
}
