/*
 * Holds the settings for a blessing-message subpage: two heading texts, recommended and chosen
 * remark lists, a length limit, a line-break flag and an anonymous flag. Values arrive through
 * either constructor or the setters and are read back through the getters. Every accessor, and
 * toRemarkLabel, first asks AndroidInstantRuntime whether its string key is supported on the
 * shared $ipChange hook. If so, the call is handed to ipc$dispatch with the instance and
 * arguments, and the method body is skipped. toRemarkLabel turns these settings into a
 * RemarkLabel.
 */
package me.ele.echeckout.placeorder.biz.subpage.blessing;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.echeckout.placeorder.biz.subpage.remark.label.RemarkLabel;

/**
 * description:祝福语配置
 */

public class BlessingInfo {
    /**
     * Static, so one hook governs every BlessingInfo; each method copies it into a local before
     * testing and dispatching, so both steps see the same value.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    String primaryText;//一级标题
    String secondaryText;//二级标题
    List<String> recommendedRemarks;//推荐祝福语
    List<String> userRemarks;//已选祝福语

    /**
     * Defaults seen after the no-argument constructor: a limit of 50, line breaks allowed, not
     * anonymous; the full constructor replaces all three.
     */
    int limitCount = 50;
    boolean supportBreakLine = true;
    boolean anonymous = false;

    static {
        ReportUtil.addClassCallTime(699816618);
    }

    public BlessingInfo() {
    }

    /**
     * Stores both lists by reference, so later changes the caller makes to them show through the
     * getters and in any later toRemarkLabel call.
     */
    public BlessingInfo(String primaryText, String secondaryText, List<String> recommendedRemarks, List<String> userRemarks, int limitCount, boolean supportBreakLine, boolean anonymous) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.recommendedRemarks = recommendedRemarks;
        this.userRemarks = userRemarks;
        this.limitCount = limitCount;
        this.supportBreakLine = supportBreakLine;
        this.anonymous = anonymous;
    }

    public String getPrimaryText() {
        IpChange ipChange = $ipChange;
        // When support returns true, the dispatched result is returned in place of the field; this
        // guard repeats in every accessor below with its own key.
        if (AndroidInstantRuntime.support(ipChange, "23661")) {
            return (String) ipChange.ipc$dispatch("23661", new Object[]{this});
        }

        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23699")) {
            ipChange.ipc$dispatch("23699", new Object[]{this, primaryText});
            return;
        }

        this.primaryText = primaryText;
    }

    public String getSecondaryText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23665")) {
            return (String) ipChange.ipc$dispatch("23665", new Object[]{this});
        }

        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23715")) {
            ipChange.ipc$dispatch("23715", new Object[]{this, secondaryText});
            return;
        }

        this.secondaryText = secondaryText;
    }

    public List<String> getRecommendedRemarks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23681")) {
            return (List<String>) ipChange.ipc$dispatch("23681", new Object[]{this});
        }

        // Returns the stored list itself, so a caller that adds to it changes this object.
        return recommendedRemarks;
    }

    public void setRecommendedRemarks(List<String> recommendedRemarks) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23728")) {
            ipChange.ipc$dispatch("23728", new Object[]{this, recommendedRemarks});
            return;
        }

        this.recommendedRemarks = recommendedRemarks;
    }

    public List<String> getUserRemarks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23684")) {
            return (List<String>) ipChange.ipc$dispatch("23684", new Object[]{this});
        }

        return userRemarks;
    }

    public void setUserRemarks(List<String> userRemarks) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23743")) {
            ipChange.ipc$dispatch("23743", new Object[]{this, userRemarks});
            return;
        }

        this.userRemarks = userRemarks;
    }

    public int getLimitCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23671")) {
            // The dispatched Object is cast to Integer and unboxed, so the hook must return a
            // non-null Integer here; the boolean getters rely on Boolean the same way.
            return (Integer) ipChange.ipc$dispatch("23671", new Object[]{this});
        }

        return limitCount;
    }

    public void setLimitCount(int limitCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23719")) {
            ipChange.ipc$dispatch("23719", new Object[]{this, limitCount});
            return;
        }

        this.limitCount = limitCount;
    }

    public boolean getSupportBreakLine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23696")) {
            return (Boolean) ipChange.ipc$dispatch("23696", new Object[]{this});
        }

        return supportBreakLine;
    }

    public void setSupportBreakLine(boolean supportBreakLine) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23733")) {
            ipChange.ipc$dispatch("23733", new Object[]{this, supportBreakLine});
            return;
        }

        this.supportBreakLine = supportBreakLine;
    }

    public boolean getAnonymous() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23690")) {
            return (Boolean) ipChange.ipc$dispatch("23690", new Object[]{this});
        }

        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23708")) {
            ipChange.ipc$dispatch("23708", new Object[]{this, anonymous});
            return;
        }

        this.anonymous = anonymous;
    }

    public RemarkLabel toRemarkLabel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23750")) {
            return (RemarkLabel) ipChange.ipc$dispatch("23750", new Object[]{this});
        }

        // Builds the label with two fresh empty lists and empty strings for the two remaining text
        // arguments, so the label is never handed this object's list instances.
        RemarkLabel remarkLabel = new RemarkLabel(primaryText, secondaryText, new ArrayList<String>(), new ArrayList<String>(), "", "", anonymous);
        // A null list is skipped; with userRemarks ["A","B"] and recommendedRemarks null, the
        // label gets two user remarks and no recommended ones.
        if (userRemarks != null) {
            remarkLabel.getUserRemarks().addAll(userRemarks);
        }
        if (recommendedRemarks != null) {
            remarkLabel.getRecommendedRemarks().addAll(recommendedRemarks);
        }

        // The title is always this fixed string, whatever primaryText holds; limitCount and
        // supportBreakLine are set here because the constructor call above does not take them,
        // while anonymous was passed there.
        remarkLabel.setTitle("祝福语");
        remarkLabel.setLimitCount(limitCount);
        remarkLabel.setSupportBreakLine(supportBreakLine);

        return remarkLabel;
    }

}
