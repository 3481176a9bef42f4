/*
 * Collects performance readings for a page in one mutable holder. It keeps counters for stalls,
 * network timeouts and errors, image timeouts and two white counts. It keeps '#'-joined lists of
 * network durations, image durations and network error types, plus a page load duration, a memory
 * value and two CpuStat readings. Callers either overwrite a value with its setter or grow it with
 * the inc and add methods, which treat null as nothing recorded yet. Every method first asks
 * AndroidInstantRuntime whether the shared static $ipChange supports its key; if so, the call is
 * forwarded to ipc$dispatch and the field code is skipped.
 */
package me.ele.performance.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.performance.cpu.CpuStat;

/**
 * No constructor is declared, so a new instance starts with every field null except
 * pageLoadDuration.
 */
public class PerformModel {
    /**
     * Static and transient, so one value is shared by all instances and left out of Java
     * serialization. Nothing in this class assigns it; each method copies it into a local before
     * the support check.
     */
    transient private static /* synthetic */ IpChange $ipChange;
    /**
     * Counter fields stay null until their first set or increment, so a reader can tell a value
     * that was never counted from a count of zero.
     */
    private Integer catonCount;
    private Integer networkTimeOutCount;
    private Integer networkErrorCount;
    /**
     * Holds error types in call order, separated by '#'; for example, adding "a" and then "b"
     * leaves "a#b".
     */
    private String networkErrorType;
    /**
     * Durations are kept as text rather than numbers so that repeated addNetworkDuration calls can
     * append; addNetworkDuration(120) then addNetworkDuration(85) leaves "120#85".
     */
    private String networkDuration;
    private String imageDuration;
    private Integer imageTimeOutCount;
    private Integer whiteNativeCount;
    private Integer whiteH5Count;
    /**
     * Starts at -1 rather than null, so getPageLoadDuration returns -1 until a value is set, and a
     * null test will not detect the unset state. setPageLoadDuration(null) can still make it null.
     */
    private Integer pageLoadDuration = -1;
    private Integer memory;
    /**
     * Both CpuStat fields are stored and returned by reference exactly as passed; this class never
     * reads their contents.
     */
    private CpuStat pageStartCpuRate;
    private CpuStat appCycleCpuRate;

    public Integer getCatonCount() {
        IpChange ipChange = $ipChange;
        // When support returns true for this key, the forwarded call gets an array holding only
        // this, and its result is cast to Integer and returned in place of the field. The same
        // guard, with a different key in each method, opens every method below.
        if (AndroidInstantRuntime.support(ipChange, "109985")) {
            return (Integer) ipChange.ipc$dispatch("109985", new Object[]{this});
        }
        return catonCount;
    }

    public void setCatonCount(Integer catonCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110194")) {
            // In setters the new value travels as the second array element of the forwarded call,
            // and the field here is left untouched.
            ipChange.ipc$dispatch("110194", new Object[]{this, catonCount});
            return;
        }
        this.catonCount = catonCount;
    }

    public Integer getNetworkTimeOutCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110057")) {
            return (Integer) ipChange.ipc$dispatch("110057", new Object[]{this});
        }
        return networkTimeOutCount;
    }

    public void setNetworkTimeOutCount(Integer networkTimeOutCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110242")) {
            ipChange.ipc$dispatch("110242", new Object[]{this, networkTimeOutCount});
            return;
        }
        this.networkTimeOutCount = networkTimeOutCount;
    }

    public Integer getNetworkErrorCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110037")) {
            return (Integer) ipChange.ipc$dispatch("110037", new Object[]{this});
        }
        return networkErrorCount;
    }

    public void setNetworkErrorCount(Integer networkErrorCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110227")) {
            ipChange.ipc$dispatch("110227", new Object[]{this, networkErrorCount});
            return;
        }
        this.networkErrorCount = networkErrorCount;
    }

    public String getNetworkErrorType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110052")) {
            return (String) ipChange.ipc$dispatch("110052", new Object[]{this});
        }
        return networkErrorType;
    }

    public void setNetworkErrorType(String networkErrorType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110235")) {
            ipChange.ipc$dispatch("110235", new Object[]{this, networkErrorType});
            return;
        }
        this.networkErrorType = networkErrorType;
    }

    public String getNetworkDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110026")) {
            return (String) ipChange.ipc$dispatch("110026", new Object[]{this});
        }
        return networkDuration;
    }

    public void setNetworkDuration(String networkDuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110221")) {
            ipChange.ipc$dispatch("110221", new Object[]{this, networkDuration});
            return;
        }
        this.networkDuration = networkDuration;
    }

    public String getImageDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109993")) {
            return (String) ipChange.ipc$dispatch("109993", new Object[]{this});
        }
        return imageDuration;
    }

    public void setImageDuration(String imageDuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110203")) {
            ipChange.ipc$dispatch("110203", new Object[]{this, imageDuration});
            return;
        }
        this.imageDuration = imageDuration;
    }

    public Integer getImageTimeOutCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109998")) {
            return (Integer) ipChange.ipc$dispatch("109998", new Object[]{this});
        }
        return imageTimeOutCount;
    }

    public void setImageTimeOutCount(Integer imageTimeOutCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110208")) {
            ipChange.ipc$dispatch("110208", new Object[]{this, imageTimeOutCount});
            return;
        }
        this.imageTimeOutCount = imageTimeOutCount;
    }

    public Integer getWhiteNativeCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110104")) {
            return (Integer) ipChange.ipc$dispatch("110104", new Object[]{this});
        }
        return whiteNativeCount;
    }

    public void setWhiteNativeCount(Integer whiteNativeCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110262")) {
            ipChange.ipc$dispatch("110262", new Object[]{this, whiteNativeCount});
            return;
        }
        this.whiteNativeCount = whiteNativeCount;
    }

    public Integer getWhiteH5Count() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110096")) {
            return (Integer) ipChange.ipc$dispatch("110096", new Object[]{this});
        }
        return whiteH5Count;
    }

    public void setWhiteH5Count(Integer whiteH5Count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110260")) {
            ipChange.ipc$dispatch("110260", new Object[]{this, whiteH5Count});
            return;
        }
        this.whiteH5Count = whiteH5Count;
    }

    public Integer getPageLoadDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110064")) {
            return (Integer) ipChange.ipc$dispatch("110064", new Object[]{this});
        }
        return pageLoadDuration;
    }

    public void setPageLoadDuration(Integer pageLoadDuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110249")) {
            ipChange.ipc$dispatch("110249", new Object[]{this, pageLoadDuration});
            return;
        }
        this.pageLoadDuration = pageLoadDuration;
    }

    public void incWhiteH5Count() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110159")) {
            ipChange.ipc$dispatch("110159", new Object[]{this});
            return;
        }
        // Null means no count yet, so the first call stores 1 directly; adding to null would unbox
        // it and throw NullPointerException.
        if (null == whiteH5Count) {
            this.whiteH5Count = 1;
        } else {
            // Unboxes, adds one and reboxes. No bound is checked, so at Integer.MAX_VALUE the sum
            // wraps to Integer.MIN_VALUE.
            this.whiteH5Count += 1;
        }
    }

    public void incCatonCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110112")) {
            ipChange.ipc$dispatch("110112", new Object[]{this});
            return;
        }
        // Same null-then-1 rule as the other increments; calling setCatonCount(null) resets the
        // counter, so the next call starts again at 1.
        if (null == catonCount) {
            this.catonCount = 1;
        } else {
            this.catonCount += 1;
        }
    }

    public void incNetworkTimeOutCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110150")) {
            ipChange.ipc$dispatch("110150", new Object[]{this});
            return;
        }
        // A value set earlier through setNetworkTimeOutCount is the base here; after
        // setNetworkTimeOutCount(4), one call gives 5.
        if (null == networkTimeOutCount) {
            this.networkTimeOutCount = 1;
        } else {
            this.networkTimeOutCount += 1;
        }
    }

    public void incNetworkErrorCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110144")) {
            ipChange.ipc$dispatch("110144", new Object[]{this});
            return;
        }
        // Shares the null-then-1 rule; it does not touch networkErrorType, so callers that want
        // both must call addNetworkErrorType separately.
        if (null == networkErrorCount) {
            this.networkErrorCount = 1;
        } else {
            this.networkErrorCount += 1;
        }
    }

    public void addNetworkErrorType(String errorType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109959")) {
            ipChange.ipc$dispatch("109959", new Object[]{this, errorType});
            return;
        }
        // When the field is null the first type is stored as given. If errorType is itself null
        // the field stays null, while on later calls string concatenation appends the text "null".
        if (null == networkErrorType) {
            this.networkErrorType = errorType;
        } else {
            // Each further type goes after a '#' with no duplicate check, so the same type can
            // appear many times.
            this.networkErrorType += "#" + errorType;
        }
    }

    public void addNetworkDuration(int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109939")) {
            ipChange.ipc$dispatch("109939", new Object[]{this, duration});
            return;
        }
        // The first duration becomes the string alone, with no leading separator.
        if (null == networkDuration) {
            this.networkDuration = String.valueOf(duration);
        } else {
            // The int turns into decimal text through concatenation, and negative values keep
            // their sign, so adding -1 after 120 gives "120#-1".
            this.networkDuration += "#" + duration;
        }
    }

    public void incImageTimeOut() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110122")) {
            ipChange.ipc$dispatch("110122", new Object[]{this});
            return;
        }
        // Counts the same way as the other increments, and setImageTimeOutCount can reset or seed
        // the count.
        if (null == imageTimeOutCount) {
            this.imageTimeOutCount = 1;
        } else {
            this.imageTimeOutCount += 1;
        }
    }

    public void addImageDuration(int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109923")) {
            ipChange.ipc$dispatch("109923", new Object[]{this, duration});
            return;
        }
        // Mirrors addNetworkDuration: a first duration of 300 gives "300", and a second call with
        // 45 gives "300#45". setImageDuration(null) clears the list so the next add starts fresh.
        if (null == imageDuration) {
            this.imageDuration = String.valueOf(duration);
        } else {
            this.imageDuration += "#" + duration;
        }
    }

    /**
     * Returns null until setMemory is called; memory has no accumulate path, so each set replaces
     * the previous value.
     */
    public Integer getMemory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110009")) {
            return (Integer) ipChange.ipc$dispatch("110009", new Object[]{this});
        }
        return memory;
    }

    public void setMemory(Integer memory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110214")) {
            ipChange.ipc$dispatch("110214", new Object[]{this, memory});
            return;
        }
        this.memory = memory;
    }

    public CpuStat getPageStartCpuRate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110077")) {
            return (CpuStat) ipChange.ipc$dispatch("110077", new Object[]{this});
        }
        return pageStartCpuRate;
    }

    /**
     * Replaces any earlier reading without combining the two, and passing null clears it.
     */
    public void setPageStartCpuRate(CpuStat pageStartCpuRate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110251")) {
            ipChange.ipc$dispatch("110251", new Object[]{this, pageStartCpuRate});
            return;
        }
        this.pageStartCpuRate = pageStartCpuRate;
    }

    public CpuStat getAppCycleCpuRate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109969")) {
            return (CpuStat) ipChange.ipc$dispatch("109969", new Object[]{this});
        }
        return appCycleCpuRate;
    }

    /**
     * Works like setPageStartCpuRate on the separate appCycleCpuRate field; the two readings never
     * affect each other.
     */
    public void setAppCycleCpuRate(CpuStat appCycleCpuRate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110180")) {
            ipChange.ipc$dispatch("110180", new Object[]{this, appCycleCpuRate});
            return;
        }
        this.appCycleCpuRate = appCycleCpuRate;
    }
}
