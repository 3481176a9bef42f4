/*
 * One page of material data: paging counters plus the model list of MaterialDataItemInfo, whose
 * entries PasterData turns into PasterItemBean. Each item keeps its fields private behind getter
 * and setter pairs. Every accessor first offers its call to the static $ipChange hook with its own
 * key and reads or writes the field only when the hook does not take it.
 */
package com.taobao.taopai.business.request.material.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class MaterialDataResultModel implements Serializable {
    public int                                  currentPage;
    public int                                  totalCount;
    public int                                  totalPage;
    /**
     * May be null or empty; when PasterData is built from a null list it gets an empty items list.
     */
    public ArrayList<MaterialDataItemInfo> model;

    static {
        ReportUtil.addClassCallTime(266950357);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * PasterData reads tid, name, logoUrl, resourceUrl and materialType from each entry;
     * modifiedTime and creatorName are stored but not read there.
     */
    public static class MaterialDataItemInfo implements Serializable {
        /**
         * Shared by all accessors of every item; when it declines a key, plain field access runs.
         */
        private static transient IpChange $ipChange;

        private int    tid;
        private String name;
        private long modifiedTime;
        private String logoUrl;
        private String resourceUrl;
        private int   materialType;
        private String creatorName;

        static {
            ReportUtil.addClassCallTime(1793080705);
            ReportUtil.addClassCallTime(1028243835);
        }

        /**
         * On the hook path the result is unboxed from Integer, so a null reply fails with
         * NullPointerException. Otherwise the int is returned, and PasterData writes it out as a
         * decimal string.
         */
        public int getTid() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "175059")) {
                return (Integer) change.ipc$dispatch("175059", new Object[]{this});
            }
            return tid;
        }

        /**
         * Boxes tid into the argument array for the hook; otherwise stores it with no range check.
         */
        public void setTid(int tid) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "175066")) {
                change.ipc$dispatch("175066", new Object[]{this, tid});
                return;
            }
            this.tid = tid;
        }

        /**
         * PasterData copies this into PasterItemBean.name unchanged, so a null name stays null.
         */
        public String getName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "175057")) {
                return (String) change.ipc$dispatch("175057", new Object[]{this});
            }
            return name;
        }

        public void setName(String name) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "175064")) {
                change.ipc$dispatch("175064", new Object[]{this, name});
                return;
            }
            this.name = name;
        }

        /**
         * The hook path unboxes a Long, so a null reply there fails with NullPointerException.
         */
        public long getModifiedTime() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "175056")) {
                return (Long) change.ipc$dispatch("175056", new Object[]{this});
            }
            return modifiedTime;
        }

        public void setModifiedTime(long modifiedTime) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "175063")) {
                change.ipc$dispatch("175063", new Object[]{this, modifiedTime});
                return;
            }
            this.modifiedTime = modifiedTime;
        }

        /**
         * PasterData copies this value into PasterItemBean.coverUrl.
         */
        public String getLogoUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "175054")) {
                return (String) change.ipc$dispatch("175054", new Object[]{this});
            }
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "175061")) {
                change.ipc$dispatch("175061", new Object[]{this, logoUrl});
                return;
            }
            this.logoUrl = logoUrl;
        }

        /**
         * PasterData copies this value into PasterItemBean.zipUrl; the AR template path sets no
         * zipUrl.
         */
        public String getResourceUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "175058")) {
                return (String) change.ipc$dispatch("175058", new Object[]{this});
            }
            return resourceUrl;
        }

        public void setResourceUrl(String resourceUrl) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "175065")) {
                change.ipc$dispatch("175065", new Object[]{this, resourceUrl});
                return;
            }
            this.resourceUrl = resourceUrl;
        }

        /**
         * Kept as an int here, while PasterItemBean stores materialType as a string, so 3 becomes
         * "3" in the conversion.
         */
        public int getMaterialType() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "175055")) {
                return (Integer) change.ipc$dispatch("175055", new Object[]{this});
            }
            return materialType;
        }

        public void setMaterialType(int materialType) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "175062")) {
                change.ipc$dispatch("175062", new Object[]{this, materialType});
                return;
            }
            this.materialType = materialType;
        }

        /**
         * The converted PasterItemBean does not carry this value.
         */
        public String getCreatorName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "175053")) {
                return (String) change.ipc$dispatch("175053", new Object[]{this});
            }
            return creatorName;
        }

        public void setCreatorName(String creatorName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "175060")) {
                change.ipc$dispatch("175060", new Object[]{this, creatorName});
                return;
            }
            this.creatorName = creatorName;
        }
    }
}
