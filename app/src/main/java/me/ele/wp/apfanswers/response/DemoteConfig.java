/*
 * Holds a configuration object: an enabled switch, a version number and a nested ConfigDTO that
 * groups lists, string-to-integer maps and four small value classes of int and list settings. The
 * object carries data only; nothing here validates, merges or compares values. Every getter and
 * setter except the resFilter pair first passes its own string key to
 * AndroidInstantRuntime.support with its class's static $ipChange hook. When that returns true,
 * the call is forwarded to ipc$dispatch with the receiver and arguments, and its result is
 * returned. Otherwise the method reads or writes the field directly.
 */
package me.ele.wp.apfanswers.response;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Only this outer type implements Serializable, so Java serialization writes config, configEnabled
 * and configVersion. The static $ipChange hook is never part of the serialized form, because
 * static fields are not serialized.
 */
public class DemoteConfig implements Serializable {

    // Runtime patch hook; when a patch supports a method, the call is dispatched through it.
    private static transient IpChange $ipChange;
    /**
     * Null until setConfig stores a value, so callers must check for null before reading nested
     * settings through getConfig().
     */
    private ConfigDTO config;
    /**
     * Initialised to true, so an instance built with the no-argument constructor counts as enabled
     * until setConfigEnabled(false) is called. For example, new DemoteConfig().getConfigEnabled()
     * returns true when no hook handles the call.
     */
    private boolean configEnabled = true;
    /**
     * Defaults to 0; the class stores whatever int it is given and never orders or compares
     * versions itself.
     */
    private int configVersion;

    /**
     * Named getConfigEnabled rather than isConfigEnabled. When the hook handles the call, its
     * Object result is cast to Boolean and unboxed, so a null result throws NullPointerException
     * and a non-Boolean result throws ClassCastException.
     */
    public boolean getConfigEnabled() {
        IpChange ipChange = DemoteConfig.$ipChange;
        // The key passed to support is different for each method, and a getter and its setter use
        // different keys. A patch can therefore take over reading a field without also taking over
        // writing it, or the other way round.
        if (AndroidInstantRuntime.support(ipChange, "85633")) {
            return ((Boolean) ipChange.ipc$dispatch("85633", new Object[]{this})).booleanValue();
        }
        return this.configEnabled;
    }

    /**
     * When the hook handles this call, the method returns before the assignment, so configEnabled
     * keeps its old value unless the dispatched code changes it.
     */
    public void setConfigEnabled(boolean configEnabled) {
        IpChange ipChange = DemoteConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85649")) {
            // The primitive argument is boxed with Boolean.valueOf because ipc$dispatch takes an
            // Object array. The receiver is always element 0 and the arguments follow in
            // declaration order.
            ipChange.ipc$dispatch("85649", new Object[]{this, Boolean.valueOf(configEnabled)});
            return;
        }
        this.configEnabled = configEnabled;
    }

    /**
     * Without a hook, returns the stored ConfigDTO reference itself, so changes made through the
     * returned object are seen by every later caller of getConfig.
     */
    public ConfigDTO getConfig() {
        IpChange ipChange = DemoteConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85619")) {
            return (ConfigDTO) ipChange.ipc$dispatch("85619", new Object[]{this});
        }
        return this.config;
    }

    /**
     * Stores the given reference as is, null included; nothing is copied or checked, so later
     * changes the caller makes to the same ConfigDTO show through this object.
     */
    public void setConfig(ConfigDTO config) {
        IpChange ipChange = DemoteConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85642")) {
            ipChange.ipc$dispatch("85642", new Object[]{this, config});
            return;
        }
        this.config = config;
    }

    /**
     * A dispatched result is unboxed from Integer, so the hook must return a non-null Integer or
     * this getter throws.
     */
    public int getConfigVersion() {
        IpChange ipChange = DemoteConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85638")) {
            return ((Integer) ipChange.ipc$dispatch("85638", new Object[]{this})).intValue();
        }
        return this.configVersion;
    }

    /**
     * The int is boxed with Integer.valueOf before it is handed to the hook; without a hook it is
     * stored unchanged, negative values included.
     */
    public void setConfigVersion(int configVersion) {
        IpChange ipChange = DemoteConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85654")) {
            ipChange.ipc$dispatch("85654", new Object[]{this, Integer.valueOf(configVersion)});
            return;
        }
        this.configVersion = configVersion;
    }

    /**
     * A static nested class, so it can be created and filled without any DemoteConfig instance and
     * then attached with setConfig. Every field defaults to null until its setter is called.
     */
    public static class ConfigDTO {

        /**
         * ConfigDTO has its own hook, separate from the outer class's, so each class checks only
         * its own static field before dispatching.
         */
        private static transient IpChange $ipChange;
        private CommonDTO common;
        /**
         * Concrete ArrayList types are used for the list fields here, while the nested value
         * classes use the List interface; setters accept only ArrayList instances.
         */
        private ArrayList<String> domain;
        private ArrayList<String> hostFilter;
        private LogTypeDTO logType;
        /**
         * Values are boxed Integers. Calling get on an absent key returns null, and assigning that
         * straight to an int throws NullPointerException, so readers should check for the key
         * first or handle null.
         */
        private HashMap<String, Integer> metric;
        private HashMap<String, Integer> module;
        private NetworkFieldDTO networkField;
        private PriorityDTO priority;
        private ArrayList<String> request;
        private ArrayList<String> response;
        /**
         * The only field whose accessors have no hook check; see getResFilter and setResFilter
         * below.
         */
        private ArrayList<String> resFilter;
        private HashMap<String, Integer> sample;

        /**
         * Returns null when no PriorityDTO has been set; the int settings inside it are reachable
         * only after a null check on this result.
         */
        public PriorityDTO getPriority() {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85707")) {
                return (PriorityDTO) ipChange.ipc$dispatch("85707", new Object[]{this});
            }
            return this.priority;
        }

        public void setPriority(PriorityDTO priority) {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85749")) {
                ipChange.ipc$dispatch("85749", new Object[]{this, priority});
                return;
            }
            this.priority = priority;
        }

        /**
         * Returns the stored LogTypeDTO reference, or null if setLogType was never called.
         */
        public LogTypeDTO getLogType() {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85693")) {
                return (LogTypeDTO) ipChange.ipc$dispatch("85693", new Object[]{this});
            }
            return this.logType;
        }

        public void setLogType(LogTypeDTO logType) {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85732")) {
                ipChange.ipc$dispatch("85732", new Object[]{this, logType});
                return;
            }
            this.logType = logType;
        }

        public HashMap<String, Integer> getModule() {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85700")) {
                // The dispatched Object is cast to the raw HashMap type, which is unchecked: the
                // key and value types are not verified here, so a wrong entry type only fails
                // later, when a value is read as Integer.
                return (HashMap) ipChange.ipc$dispatch("85700", new Object[]{this});
            }
            return this.module;
        }

        /**
         * Same pattern as getModule: returns the live map, so a caller that puts or removes
         * entries changes this ConfigDTO's sample map directly.
         */
        public HashMap<String, Integer> getSample() {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85718")) {
                return (HashMap) ipChange.ipc$dispatch("85718", new Object[]{this});
            }
            return this.sample;
        }

        public void setSample(HashMap<String, Integer> sample) {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85758")) {
                ipChange.ipc$dispatch("85758", new Object[]{this, sample});
                return;
            }
            this.sample = sample;
        }

        /**
         * Replaces the whole map reference; no entries from a previous map are merged in.
         */
        public void setModule(HashMap<String, Integer> module) {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85744")) {
                ipChange.ipc$dispatch("85744", new Object[]{this, module});
                return;
            }
            this.module = module;
        }

        /**
         * Returns the live metric map or null; like the other map getters it gives no read-only
         * view.
         */
        public HashMap<String, Integer> getMetric() {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85695")) {
                return (HashMap) ipChange.ipc$dispatch("85695", new Object[]{this});
            }
            return this.metric;
        }

        public void setMetric(HashMap<String, Integer> metric) {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85738")) {
                ipChange.ipc$dispatch("85738", new Object[]{this, metric});
                return;
            }
            this.metric = metric;
        }

        /**
         * Returns null until setNetworkField is called, so the success and fail lists inside are
         * two null checks away.
         */
        public NetworkFieldDTO getNetworkField() {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85703")) {
                return (NetworkFieldDTO) ipChange.ipc$dispatch("85703", new Object[]{this});
            }
            return this.networkField;
        }

        public void setNetworkField(NetworkFieldDTO networkField) {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85747")) {
                ipChange.ipc$dispatch("85747", new Object[]{this, networkField});
                return;
            }
            this.networkField = networkField;
        }

        /**
         * A dispatched result is cast to the raw ArrayList type without checking element types, as
         * with the map getters.
         */
        public ArrayList<String> getDomain() {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85673")) {
                return (ArrayList) ipChange.ipc$dispatch("85673", new Object[]{this});
            }
            return this.domain;
        }

        /**
         * Stores the list reference; an empty list and null are both kept as given, and callers
         * that treat them differently must check for each.
         */
        public void setDomain(ArrayList<String> domain) {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85724")) {
                ipChange.ipc$dispatch("85724", new Object[]{this, domain});
                return;
            }
            this.domain = domain;
        }

        /**
         * Returns the stored list by reference, so adding to it changes this ConfigDTO's host
         * filter list.
         */
        public ArrayList<String> getHostFilter() {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85685")) {
                return (ArrayList) ipChange.ipc$dispatch("85685", new Object[]{this});
            }
            return this.hostFilter;
        }

        public void setHostFilter(ArrayList<String> hostFilter) {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85727")) {
                ipChange.ipc$dispatch("85727", new Object[]{this, hostFilter});
                return;
            }
            this.hostFilter = hostFilter;
        }

        /**
         * Returns null until setCommon is called; a CommonDTO built with its no-argument
         * constructor carries the non-zero defaults shown in that class.
         */
        public CommonDTO getCommon() {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85665")) {
                return (CommonDTO) ipChange.ipc$dispatch("85665", new Object[]{this});
            }
            return this.common;
        }

        public void setCommon(CommonDTO common) {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85720")) {
                ipChange.ipc$dispatch("85720", new Object[]{this, common});
                return;
            }
            this.common = common;
        }

        /**
         * The request and response lists share one pattern: each is returned by reference, or null
         * if never set.
         */
        public ArrayList<String> getRequest() {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85711")) {
                return (ArrayList) ipChange.ipc$dispatch("85711", new Object[]{this});
            }
            return this.request;
        }

        public void setRequest(ArrayList<String> request) {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85752")) {
                ipChange.ipc$dispatch("85752", new Object[]{this, request});
                return;
            }
            this.request = request;
        }

        public ArrayList<String> getResponse() {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85713")) {
                return (ArrayList) ipChange.ipc$dispatch("85713", new Object[]{this});
            }
            return this.response;
        }

        /**
         * The list is stored without a copy; later changes the caller makes to the same list show
         * through getResponse.
         */
        public void setResponse(ArrayList<String> response) {
            IpChange ipChange = ConfigDTO.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85755")) {
                ipChange.ipc$dispatch("85755", new Object[]{this, response});
                return;
            }
            this.response = response;
        }

        /**
         * Static-resource suffixes that network events are filtered by. Null when the config
         * carries none.
         */
        public ArrayList<String> getResFilter() {
            // No AndroidInstantRuntime check is made here, so unlike the other accessors a patch
            // hook can never take over this read.
            return this.resFilter;
        }

        public void setResFilter(ArrayList<String> resFilter) {
            // Also bypasses the hook and stores the reference directly, null included.
            this.resFilter = resFilter;
        }

        /**
         * Holds int-valued settings and two string lists. Four of the ints start with explicit
         * values, and the rest start at 0.
         */
        public static class CommonDTO {

            /**
             * CommonDTO's own hook, checked by each of its accessors.
             */
            private static transient IpChange $ipChange;
            /**
             * Both lists are null until set; they are typed with the List interface, so any List
             * implementation is accepted.
             */
            private List<String> clkExts;
            private List<String> clkTitles;
            /**
             * These five ints have no initialiser, so a fresh instance returns 0 for each when no
             * hook handles the call.
             */
            private int delQuery;
            private int isNetAppend;
            private int isUploadLogId;
            private int netAppendInterval;
            private int secretNotEncrypt;

            /**
             * Explicit defaults: aggregate, backgroundUpload and uploadCrash start at 1 and
             * enableCheckSDK at 0. For example, on new CommonDTO() with no hook, getAggregate()
             * returns 1 while getDelQuery() returns 0.
             */
            private int aggregate = 1;
            private int backgroundUpload = 1;
            private int enableCheckSDK = 0;
            private int uploadCrash = 1;

            /**
             * Returns 1 on a fresh instance because of the field initialiser, unless
             * setBackgroundUpload has stored another value.
             */
            public int getBackgroundUpload() {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86012")) {
                    return ((Integer) ipChange.ipc$dispatch("86012", new Object[]{this})).intValue();
                }
                return this.backgroundUpload;
            }

            public void setBackgroundUpload(int backgroundUpload) {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86068")) {
                    ipChange.ipc$dispatch("86068", new Object[]{this, Integer.valueOf(backgroundUpload)});
                    return;
                }
                this.backgroundUpload = backgroundUpload;
            }

            /**
             * enableCheckSDK is explicitly set to 0, the same as Java's default for an int field,
             * so a fresh instance returns 0 here.
             */
            public int getEnableCheckSDK() {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86035")) {
                    return ((Integer) ipChange.ipc$dispatch("86035", new Object[]{this})).intValue();
                }
                return this.enableCheckSDK;
            }

            public void setEnableCheckSDK(int enableCheckSDK) {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86110")) {
                    ipChange.ipc$dispatch("86110", new Object[]{this, Integer.valueOf(enableCheckSDK)});
                    return;
                }
                this.enableCheckSDK = enableCheckSDK;
            }

            /**
             * Returns the stored list reference or null; the dispatched result is cast to the raw
             * List type.
             */
            public List<String> getClkExts() {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86020")) {
                    return (List) ipChange.ipc$dispatch("86020", new Object[]{this});
                }
                return this.clkExts;
            }

            public void setClkExts(List<String> clkExts) {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86080")) {
                    ipChange.ipc$dispatch("86080", new Object[]{this, clkExts});
                    return;
                }
                this.clkExts = clkExts;
            }

            public List<String> getClkTitles() {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86028")) {
                    return (List) ipChange.ipc$dispatch("86028", new Object[]{this});
                }
                return this.clkTitles;
            }

            public void setClkTitles(List<String> clkTitles) {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86082")) {
                    ipChange.ipc$dispatch("86082", new Object[]{this, clkTitles});
                    return;
                }
                this.clkTitles = clkTitles;
            }

            /**
             * Stored as an int rather than a boolean; any int value is accepted and returned as
             * is.
             */
            public int getIsNetAppend() {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86038")) {
                    return ((Integer) ipChange.ipc$dispatch("86038", new Object[]{this})).intValue();
                }
                return this.isNetAppend;
            }

            public void setIsNetAppend(int isNetAppend) {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86112")) {
                    ipChange.ipc$dispatch("86112", new Object[]{this, Integer.valueOf(isNetAppend)});
                    return;
                }
                this.isNetAppend = isNetAppend;
            }

            /**
             * No unit or range is enforced here; the setter stores any int, including 0 or a
             * negative number.
             */
            public int getNetAppendInterval() {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86046")) {
                    return ((Integer) ipChange.ipc$dispatch("86046", new Object[]{this})).intValue();
                }
                return this.netAppendInterval;
            }

            public void setNetAppendInterval(int netAppendInterval) {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86119")) {
                    ipChange.ipc$dispatch("86119", new Object[]{this, Integer.valueOf(netAppendInterval)});
                    return;
                }
                this.netAppendInterval = netAppendInterval;
            }

            /**
             * A dispatched result must be a non-null Integer, or unboxing throws.
             */
            public int getIsUploadLogId() {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86043")) {
                    return ((Integer) ipChange.ipc$dispatch("86043", new Object[]{this})).intValue();
                }
                return this.isUploadLogId;
            }

            public void setIsUploadLogId(int isUploadLogId) {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86116")) {
                    ipChange.ipc$dispatch("86116", new Object[]{this, Integer.valueOf(isUploadLogId)});
                    return;
                }
                this.isUploadLogId = isUploadLogId;
            }

            /**
             * Defaults to 0 on a fresh instance; setDelQuery stores any int.
             */
            public int getDelQuery() {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86031")) {
                    return ((Integer) ipChange.ipc$dispatch("86031", new Object[]{this})).intValue();
                }
                return this.delQuery;
            }

            public void setDelQuery(int delQuery) {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86103")) {
                    ipChange.ipc$dispatch("86103", new Object[]{this, Integer.valueOf(delQuery)});
                    return;
                }
                this.delQuery = delQuery;
            }

            /**
             * Returns the stored int, 0 if never set.
             */
            public int getSecretNotEncrypt() {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86051")) {
                    return ((Integer) ipChange.ipc$dispatch("86051", new Object[]{this})).intValue();
                }
                return this.secretNotEncrypt;
            }

            public void setSecretNotEncrypt(int secretNotEncrypt) {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86123")) {
                    ipChange.ipc$dispatch("86123", new Object[]{this, Integer.valueOf(secretNotEncrypt)});
                    return;
                }
                this.secretNotEncrypt = secretNotEncrypt;
            }

            /**
             * Returns 1 on a fresh instance because of the initialiser, unlike the zero-defaulted
             * ints above.
             */
            public int getAggregate() {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85996")) {
                    return ((Integer) ipChange.ipc$dispatch("85996", new Object[]{this})).intValue();
                }
                return this.aggregate;
            }

            public void setAggregate(int aggregate) {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86060")) {
                    ipChange.ipc$dispatch("86060", new Object[]{this, Integer.valueOf(aggregate)});
                    return;
                }
                this.aggregate = aggregate;
            }

            /**
             * Returns 1 on a fresh instance because of the initialiser, unless setUploadCrash has
             * stored another value.
             */
            public int getUploadCrash() {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86056")) {
                    return ((Integer) ipChange.ipc$dispatch("86056", new Object[]{this})).intValue();
                }
                return this.uploadCrash;
            }

            /**
             * When the hook handles the call the field is left as it was; without a hook the given
             * int is stored unchanged.
             */
            public void setUploadCrash(int uploadCrash) {
                IpChange ipChange = CommonDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86125")) {
                    ipChange.ipc$dispatch("86125", new Object[]{this, Integer.valueOf(uploadCrash)});
                    return;
                }
                this.uploadCrash = uploadCrash;
            }
        }

        /**
         * Holds two string lists, success and fail, each null until its setter is called. It is a
         * static nested class with its own hook.
         */
        public static class NetworkFieldDTO {

            private static transient IpChange $ipChange;
            private List<String> fail;
            private List<String> success;

            /**
             * Returns the live list reference, so adding to it changes this object's success list.
             */
            public List<String> getSuccess() {
                IpChange ipChange = NetworkFieldDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85781")) {
                    return (List) ipChange.ipc$dispatch("85781", new Object[]{this});
                }
                return this.success;
            }

            public void setSuccess(List<String> success) {
                IpChange ipChange = NetworkFieldDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85791")) {
                    ipChange.ipc$dispatch("85791", new Object[]{this, success});
                    return;
                }
                this.success = success;
            }

            /**
             * Same pattern as getSuccess, for the fail list.
             */
            public List<String> getFail() {
                IpChange ipChange = NetworkFieldDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85773")) {
                    return (List) ipChange.ipc$dispatch("85773", new Object[]{this});
                }
                return this.fail;
            }

            public void setFail(List<String> fail) {
                IpChange ipChange = NetworkFieldDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85785")) {
                    ipChange.ipc$dispatch("85785", new Object[]{this, fail});
                    return;
                }
                this.fail = fail;
            }
        }

        /**
         * Three int settings, all defaulting to 0, with their own static hook; nothing here
         * relates the three values to one another.
         */
        public static class PriorityDTO {

            private static transient IpChange $ipChange;
            private int error;
            private int info;
            private int warning;

            /**
             * A dispatched result is unboxed from Integer; a null result throws
             * NullPointerException.
             */
            public int getError() {
                IpChange ipChange = PriorityDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85921")) {
                    return ((Integer) ipChange.ipc$dispatch("85921", new Object[]{this})).intValue();
                }
                return this.error;
            }

            public void setError(int error) {
                IpChange ipChange = PriorityDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85944")) {
                    ipChange.ipc$dispatch("85944", new Object[]{this, Integer.valueOf(error)});
                    return;
                }
                this.error = error;
            }

            public int getWarning() {
                IpChange ipChange = PriorityDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85935")) {
                    return ((Integer) ipChange.ipc$dispatch("85935", new Object[]{this})).intValue();
                }
                return this.warning;
            }

            /**
             * Stores any int; no range or ordering against error and info is checked.
             */
            public void setWarning(int warning) {
                IpChange ipChange = PriorityDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85978")) {
                    ipChange.ipc$dispatch("85978", new Object[]{this, Integer.valueOf(warning)});
                    return;
                }
                this.warning = warning;
            }

            public int getInfo() {
                IpChange ipChange = PriorityDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85929")) {
                    return ((Integer) ipChange.ipc$dispatch("85929", new Object[]{this})).intValue();
                }
                return this.info;
            }

            public void setInfo(int info) {
                IpChange ipChange = PriorityDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85966")) {
                    ipChange.ipc$dispatch("85966", new Object[]{this, Integer.valueOf(info)});
                    return;
                }
                this.info = info;
            }
        }

        /**
         * Six int settings, all defaulting to 0 and stored without checks. Each accessor checks
         * this class's own hook first.
         */
        public static class LogTypeDTO {

            private static transient IpChange $ipChange;
            private int business;
            private int count;
            private int network;
            private int page;
            private int timing;
            private int trace;

            /**
             * Returns 0 on a fresh instance, or whatever int setPage last stored.
             */
            public int getPage() {
                IpChange ipChange = LogTypeDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85820")) {
                    return ((Integer) ipChange.ipc$dispatch("85820", new Object[]{this})).intValue();
                }
                return this.page;
            }

            public void setPage(int page) {
                IpChange ipChange = LogTypeDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85883")) {
                    ipChange.ipc$dispatch("85883", new Object[]{this, Integer.valueOf(page)});
                    return;
                }
                this.page = page;
            }

            public int getNetwork() {
                IpChange ipChange = LogTypeDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85816")) {
                    return ((Integer) ipChange.ipc$dispatch("85816", new Object[]{this})).intValue();
                }
                return this.network;
            }

            public void setNetwork(int network) {
                IpChange ipChange = LogTypeDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85867")) {
                    ipChange.ipc$dispatch("85867", new Object[]{this, Integer.valueOf(network)});
                    return;
                }
                this.network = network;
            }

            public int getBusiness() {
                IpChange ipChange = LogTypeDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85808")) {
                    return ((Integer) ipChange.ipc$dispatch("85808", new Object[]{this})).intValue();
                }
                return this.business;
            }

            public void setBusiness(int business) {
                IpChange ipChange = LogTypeDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85852")) {
                    ipChange.ipc$dispatch("85852", new Object[]{this, Integer.valueOf(business)});
                    return;
                }
                this.business = business;
            }

            /**
             * Returns 0 on a fresh instance; count is stored and returned as a plain int, like the
             * other five.
             */
            public int getCount() {
                IpChange ipChange = LogTypeDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85813")) {
                    return ((Integer) ipChange.ipc$dispatch("85813", new Object[]{this})).intValue();
                }
                return this.count;
            }

            public void setCount(int count) {
                IpChange ipChange = LogTypeDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85861")) {
                    ipChange.ipc$dispatch("85861", new Object[]{this, Integer.valueOf(count)});
                    return;
                }
                this.count = count;
            }

            public int getTiming() {
                IpChange ipChange = LogTypeDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85830")) {
                    return ((Integer) ipChange.ipc$dispatch("85830", new Object[]{this})).intValue();
                }
                return this.timing;
            }

            public void setTiming(int timing) {
                IpChange ipChange = LogTypeDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85891")) {
                    ipChange.ipc$dispatch("85891", new Object[]{this, Integer.valueOf(timing)});
                    return;
                }
                this.timing = timing;
            }

            /**
             * The last getter follows the same hook-then-field pattern as every hooked accessor in
             * this class.
             */
            public int getTrace() {
                IpChange ipChange = LogTypeDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85842")) {
                    return ((Integer) ipChange.ipc$dispatch("85842", new Object[]{this})).intValue();
                }
                return this.trace;
            }

            /**
             * If the hook handles the call, this method returns without assigning, so trace keeps
             * its previous value.
             */
            public void setTrace(int trace) {
                IpChange ipChange = LogTypeDTO.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "85899")) {
                    ipChange.ipc$dispatch("85899", new Object[]{this, Integer.valueOf(trace)});
                    return;
                }
                this.trace = trace;
            }
        }
    }
}
