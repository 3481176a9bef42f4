/*
 * Keeps process-wide debug settings behind one lazily created instance: a time-travel offset in
 * seconds, persistent mock data, and the state of a constraint mock run. The offset lives in a
 * field that syncTimeTravelSec reloads from PoplayerInfoSharePreference. Mock data, mock params
 * and checked indexIDs are read and written straight through to that store.
 * isConstraintMockingDone ties them together by comparing the indexIDs recorded as checked for
 * page (domain 2) and view (domain 3) with the configs that the page and view trigger services
 * currently observe.
 */
package com.alibaba.poplayer.info;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.trigger.page.PageConfigMgr;
import com.alibaba.poplayer.trigger.page.PageTriggerService;
import com.alibaba.poplayer.trigger.view.ViewConfigMgr;
import com.alibaba.poplayer.trigger.view.ViewTriggerService;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Set;

/**
 * Global Info For 'Global Single Instance' or 'Every Use time Instance'
 */
public class PopGlobalInfoManager {
    private static transient IpChange $ipChange;
    /**
     * In-memory copy read by getTimeTravelSec; it is 0 until syncTimeTravelSec or setTimeTravelSec
     * sets it.
     */
    private long mTimeTravelSec = 0;

    public static PopGlobalInfoManager instance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154018")) {
            return (PopGlobalInfoManager) change.ipc$dispatch("154018", new Object[] {});
        }
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static PopGlobalInfoManager instance = new PopGlobalInfoManager();
    }

    public void syncTimeTravelSec() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154036")) {
            change.ipc$dispatch("154036", new Object[] {this});
            return;
        }
        mTimeTravelSec = PoplayerInfoSharePreference.getTimeTravelSec();
    }

    public long getTimeTravelSec() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154014")) {
            return (Long) change.ipc$dispatch("154014", new Object[] {this});
        }
        return mTimeTravelSec;
    }

    public void setTimeTravelSec(long sec, boolean needPersistent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154033")) {
            change.ipc$dispatch("154033", new Object[] {this, sec, needPersistent});
            return;
        }
        // The field always takes the new value, but the store keeps it only when needPersistent is
        // true; otherwise 0 is stored, so a later syncTimeTravelSec restores 0 rather than sec.
        this.mTimeTravelSec = sec;
        if (needPersistent) {
            PoplayerInfoSharePreference.putTimeTravelSec(sec);
        } else {
            PoplayerInfoSharePreference.putTimeTravelSec(0);
        }
    }

    public boolean isPersistentMocking() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154029")) {
            return (Boolean) change.ipc$dispatch("154029", new Object[] {this});
        }
        // Mocking counts as on whenever the stored mock data string is neither null nor empty.
        return !TextUtils.isEmpty(PoplayerInfoSharePreference.getMockData());
    }

    public void setPersistentMockData(final String data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154032")) {
            change.ipc$dispatch("154032", new Object[] {this, data});
            return;
        }
        PoplayerInfoSharePreference.putMockData(data);
    }

    public String getPersistentMockData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154012")) {
            return (String) change.ipc$dispatch("154012", new Object[] {this});
        }
        return PoplayerInfoSharePreference.getMockData();
    }

    /**
     * 当前是否处于mock指定indexID状态
     */
    public boolean isConstraintMocking() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154020")) {
            return (Boolean) change.ipc$dispatch("154020", new Object[] {this});
        }
        try {
            // The mock params are read as a JSON object; a missing key, a null parse result or a
            // parse error yields false, and the error is logged.
            JSONObject paramObj = JSON.parseObject(PoplayerInfoSharePreference.getMockParamData());
            if (paramObj != null && paramObj.containsKey("isConstraintMock")) {
                return paramObj.getBoolean("isConstraintMock");
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("PopGlobalInfoManager.isConstraintMocking.error.", e);
        }
        return false;
    }

    /**
     * Whether the mock params ask for the check to be forced.
     */
    public boolean isConstraintMockingForceCheck() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154026")) {
            return (Boolean) change.ipc$dispatch("154026", new Object[] {this});
        }
        try {
            // Reads the "isForceCheck" flag from the same JSON as isConstraintMocking, with the
            // same false fallback.
            JSONObject paramObj = JSON.parseObject(PoplayerInfoSharePreference.getMockParamData());
            if (paramObj != null && paramObj.containsKey("isForceCheck")) {
                return paramObj.getBoolean("isForceCheck");
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("PopGlobalInfoManager.isConstraintMockingForceCheck.error.", e);
        }
        return false;
    }

    public void setMockParamData(final String json) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154030")) {
            change.ipc$dispatch("154030", new Object[] {this, json});
            return;
        }
        PoplayerInfoSharePreference.putMockParamData(json);
    }

    public String getMockParamData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154008")) {
            return (String) change.ipc$dispatch("154008", new Object[] {this});
        }
        return PoplayerInfoSharePreference.getMockParamData();
    }

    /**
     * 当前测试是否执行完毕
     * page和view上当前配置的indexID均已被check
     */
    public boolean isConstraintMockingDone() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154023")) {
            return (Boolean) change.ipc$dispatch("154023", new Object[] {this});
        }
        // Without an active constraint mock there is nothing to wait for, so the run counts as
        // done.
        if (!isConstraintMocking()) {
            return true;
        }

        Set<String> pageMockCheckedSet = PopGlobalInfoManager.instance().getMockCheckedIndexIDs(2);
        Set<String> viewMockCheckedSet = PopGlobalInfoManager.instance().getMockCheckedIndexIDs(3);
        // These casts require the trigger services' config managers to be the page and view
        // manager types.
        Set<String> pageConfigSet = ((PageConfigMgr) PageTriggerService.instance().mConfigMgr).getObserverCurrentConfigSet();
        Set<String> viewConfigSet = ((ViewConfigMgr) ViewTriggerService.instance().mConfigMgr).getObserverCurrentConfigSet();

        // A domain is done when it has no observed configs, or when its checked set is non-empty
        // and exactly equal to them. Example: configs {a,b} with checked {a} is not done, with
        // {a,b} it is done, and with {a,b,c} it is not, since equality is required.
        boolean isPageConstraintMockingDone = (pageConfigSet == null || pageConfigSet.isEmpty()) || (pageMockCheckedSet != null && !pageMockCheckedSet.isEmpty() && pageMockCheckedSet.equals(pageConfigSet));
        boolean isViewConstraintMockingDone = (viewConfigSet == null || viewConfigSet.isEmpty()) || (viewMockCheckedSet != null && !viewMockCheckedSet.isEmpty() && viewMockCheckedSet.equals(viewConfigSet));

        return isPageConstraintMockingDone && isViewConstraintMockingDone;
    }

    public Set<String> getMockCheckedIndexIDs(final int domain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154004")) {
            return (Set<String>) change.ipc$dispatch("154004", new Object[] {this, domain});
        }
        // Domain 2 is page and 3 is view, matching the calls in isConstraintMockingDone.
        return PoplayerInfoSharePreference.getMockCheckedIndexIDs(domain);
    }

    public void addMockCheckedIndexID(final int domain, final String indexID) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153994")) {
            change.ipc$dispatch("153994", new Object[] {this, domain, indexID});
            return;
        }
        // Records one indexID as checked for a domain; isConstraintMockingDone compares these sets
        // against the observed configs.
        PoplayerInfoSharePreference.addMockCheckedIndexID(domain, indexID);
    }

    public void clearMockCheckInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154000")) {
            change.ipc$dispatch("154000", new Object[] {this});
            return;
        }
        // Clears both the checked indexIDs and the stored mock params that isConstraintMocking and
        // isConstraintMockingForceCheck read.
        PoplayerInfoSharePreference.clearMockCheckIndexIDs();
        PoplayerInfoSharePreference.putMockParamData("");
    }
}
