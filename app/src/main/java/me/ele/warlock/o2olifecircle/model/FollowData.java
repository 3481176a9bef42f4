/*
 * Response payload for a follow list: the outer object holds a business flag, result code and
 * trace id beside a nested Result, which carries paging markers, fan and attention counts in int
 * and display-string form, a master flag, a description and two lists of FollowInfo. Every
 * accessor first asks AndroidInstantRuntime whether the static $ipChange handler supports its key;
 * if so, the call and its arguments go to ipc$dispatch and the field is left alone, otherwise the
 * field is read or written directly. Primitive arguments are boxed for dispatch and primitive
 * results unboxed from the returned wrapper.
 */
package me.ele.warlock.o2olifecircle.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FollowData implements IMTOPDataObject {
    private static transient IpChange $ipChange;
    /**
     * Starts null; getResult returns whatever reference is stored, so callers must check it before
     * reading any of the nested counts or lists.
     */
    private Result result;
    /**
     * Separate from Result.businessSuccess: each flag has its own setter and nothing here copies
     * one into the other, so the two can disagree.
     */
    private boolean businessSuccess;
    private String resultCode;
    private String traceId;

    static {
        ReportUtil.addClassCallTime(84657372);
        ReportUtil.addClassCallTime(-350052935);
    }

    /**
     * If the handler accepts this key, dispatch stands in for the assignment and the field keeps
     * its previous value.
     */
    public void setResult(Result result) {
        if (AndroidInstantRuntime.support($ipChange, "40747")) {
            $ipChange.ipc$dispatch("40747", new Object[]{this, result});
            return;
        }
        this.result = result;
    }

    public void setBusinessSuccess(boolean businessSuccess) {
        if (AndroidInstantRuntime.support($ipChange, "40731")) {
            // The boolean is boxed with Boolean.valueOf because dispatch takes a single Object
            // array, receiver first and then the arguments in order.
            $ipChange.ipc$dispatch("40731", new Object[]{this, Boolean.valueOf(businessSuccess)});
            return;
        }
        this.businessSuccess = businessSuccess;
    }

    public void setResultCode(String resultCode) {
        if (AndroidInstantRuntime.support($ipChange, "40759")) {
            $ipChange.ipc$dispatch("40759", new Object[]{this, resultCode});
            return;
        }
        this.resultCode = resultCode;
    }

    public void setTraceId(String traceId) {
        if (AndroidInstantRuntime.support($ipChange, "40763")) {
            $ipChange.ipc$dispatch("40763", new Object[]{this, traceId});
            return;
        }
        this.traceId = traceId;
    }

    /**
     * Returns the stored Result itself, not a copy, so edits made through the returned object
     * change this FollowData's data.
     */
    public Result getResult() {
        if (AndroidInstantRuntime.support($ipChange, "40719")) {
            return (Result) $ipChange.ipc$dispatch("40719", new Object[]{this});
        }
        return result;
    }

    /**
     * Static nested class, so it can be built without an outer FollowData; its accessors consult
     * its own static $ipChange, separately from the outer class's handler.
     */
    public static class Result {
        private static transient IpChange $ipChange;
        /**
         * The two paging markers are kept as opaque strings; nothing in this class parses,
         * compares or orders them.
         */
        private String beginId;
        private String beginTimeStamp;
        private boolean businessSuccess;
        /**
         * Each count is held twice, as an int and as a display String; no code here derives one
         * from the other, so setting fansCount to 12 leaves fansCountString at whatever it held
         * before.
         */
        private int fansCount;
        private String fansCountString;
        private int attentionCount;
        private String attentionCountString;
        private boolean masterStatus;
        private String resultDesc;
        /**
         * Starts null; the getter hands out the list itself, so adding or removing entries through
         * it changes this Result.
         */
        private ArrayList<FollowInfo> followerList; // 我的关注
        private ArrayList<FollowInfo> recommendAttentionList; // 推荐的号主

        static {
            ReportUtil.addClassCallTime(-159034107);
        }

        public int getAttentionCount() {
            if (AndroidInstantRuntime.support($ipChange, "40516")) {
                // The dispatched Object is cast to Integer and unboxed; a null from the handler
                // would throw NullPointerException on unboxing.
                return ((Integer) $ipChange.ipc$dispatch("40516", new Object[]{this})).intValue();
            }
            return attentionCount;
        }

        public String getAttentionCountString() {
            if (AndroidInstantRuntime.support($ipChange, "40525")) {
                return (String) $ipChange.ipc$dispatch("40525", new Object[]{this});
            }
            return attentionCountString;
        }

        public String getBeginId() {
            if (AndroidInstantRuntime.support($ipChange, "40536")) {
                return (String) $ipChange.ipc$dispatch("40536", new Object[]{this});
            }
            return beginId;
        }

        public String getBeginTimeStamp() {
            if (AndroidInstantRuntime.support($ipChange, "40548")) {
                return (String) $ipChange.ipc$dispatch("40548", new Object[]{this});
            }
            return beginTimeStamp;
        }

        public boolean isBusinessSuccess() {
            if (AndroidInstantRuntime.support($ipChange, "40601")) {
                return ((Boolean) $ipChange.ipc$dispatch("40601", new Object[]{this}))
                    .booleanValue();
            }
            return businessSuccess;
        }

        public int getFansCount() {
            if (AndroidInstantRuntime.support($ipChange, "40561")) {
                return ((Integer) $ipChange.ipc$dispatch("40561", new Object[]{this})).intValue();
            }
            return fansCount;
        }

        public String getFansCountString() {
            if (AndroidInstantRuntime.support($ipChange, "40568")) {
                return (String) $ipChange.ipc$dispatch("40568", new Object[]{this});
            }
            return fansCountString;
        }

        public ArrayList<FollowInfo> getFollowerList() {
            if (AndroidInstantRuntime.support($ipChange, "40580")) {
                // The raw ArrayList cast is unchecked, so an element of the wrong type from the
                // handler fails only when it is read as a FollowInfo.
                return (ArrayList) $ipChange.ipc$dispatch("40580", new Object[]{this});
            }
            return followerList;
        }

        public boolean isMasterStatus() {
            if (AndroidInstantRuntime.support($ipChange, "40614")) {
                return ((Boolean) $ipChange.ipc$dispatch("40614", new Object[]{this}))
                    .booleanValue();
            }
            return masterStatus;
        }

        public ArrayList<FollowInfo> getRecommendAttentionList() {
            if (AndroidInstantRuntime.support($ipChange, "40590")) {
                return (ArrayList) $ipChange.ipc$dispatch("40590", new Object[]{this});
            }
            return recommendAttentionList;
        }

        /**
         * Stores any int, negatives included, with no range check.
         */
        public void setAttentionCount(int attentionCount) {
            if (AndroidInstantRuntime.support($ipChange, "40626")) {
                $ipChange.ipc$dispatch("40626", new Object[]{this, Integer.valueOf(attentionCount)});
                return;
            }
            this.attentionCount = attentionCount;
        }

        public void setAttentionCountString(String attentionCountString) {
            if (AndroidInstantRuntime.support($ipChange, "40635")) {
                $ipChange.ipc$dispatch("40635", new Object[]{this, attentionCountString});
                return;
            }
            this.attentionCountString = attentionCountString;
        }

        public void setBeginId(String beginId) {
            if (AndroidInstantRuntime.support($ipChange, "40652")) {
                $ipChange.ipc$dispatch("40652", new Object[]{this, beginId});
                return;
            }
            this.beginId = beginId;
        }

        public void setBeginTimeStamp(String beginTimeStamp) {
            if (AndroidInstantRuntime.support($ipChange, "40662")) {
                $ipChange.ipc$dispatch("40662", new Object[]{this, beginTimeStamp});
                return;
            }
            this.beginTimeStamp = beginTimeStamp;
        }

        public void setBusinessSuccess(boolean businessSuccess) {
            if (AndroidInstantRuntime.support($ipChange, "40667")) {
                $ipChange.ipc$dispatch("40667", new Object[]{this, Boolean.valueOf(businessSuccess)});
                return;
            }
            this.businessSuccess = businessSuccess;
        }

        public void setFansCount(int fansCount) {
            if (AndroidInstantRuntime.support($ipChange, "40672")) {
                $ipChange.ipc$dispatch("40672", new Object[]{this, Integer.valueOf(fansCount)});
                return;
            }
            this.fansCount = fansCount;
        }

        public void setFansCountString(String fansCountString) {
            if (AndroidInstantRuntime.support($ipChange, "40680")) {
                $ipChange.ipc$dispatch("40680", new Object[]{this, fansCountString});
                return;
            }
            this.fansCountString = fansCountString;
        }

        /**
         * Keeps the caller's list by reference, so later changes the caller makes to that list
         * show up through getFollowerList.
         */
        public void setFollowerList(ArrayList<FollowInfo> followerList) {
            if (AndroidInstantRuntime.support($ipChange, "40687")) {
                $ipChange.ipc$dispatch("40687", new Object[]{this, followerList});
                return;
            }
            this.followerList = followerList;
        }

        public void setMasterStatus(boolean masterStatus) {
            if (AndroidInstantRuntime.support($ipChange, "40693")) {
                $ipChange.ipc$dispatch("40693", new Object[]{this, Boolean.valueOf(masterStatus)});
                return;
            }
            this.masterStatus = masterStatus;
        }

        public void setRecommendAttentionList(ArrayList<FollowInfo> recommendAttentionList) {
            if (AndroidInstantRuntime.support($ipChange, "40697")) {
                $ipChange.ipc$dispatch("40697", new Object[]{this, recommendAttentionList});
                return;
            }
            this.recommendAttentionList = recommendAttentionList;
        }

        public void setResultDesc(String resultDesc) {
            if (AndroidInstantRuntime.support($ipChange, "40703")) {
                $ipChange.ipc$dispatch("40703", new Object[]{this, resultDesc});
                return;
            }
            this.resultDesc = resultDesc;
        }
    }
}
