package com.tmall.android.dai.internal.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

/**
 * DAI's configuration as the config service delivers it in JSON: the global switches, the device
 * and OS blacklists, the user-track settings and the models with their triggers and resources.
 */
public class Config {
    public String version;
    /** Sampling threshold 0-10000 of the global switch; 0 turns DAI off. */
    public int enabled;
    public String dll;
    public String[] registrableTables;
    public String dbfs;
    public List<String> notSupportedDevices;
    public List<String> notSupportOsVersions;
    public int[] utEventIds;
    public int[] utDbBlacklist;
    public UploadStrategy uploadStrategy;
    public String scenesConfig;
    public int modelReloadEnable;
    public String enabledDataCollector;
    public List<Model> models;

    /** How collected data is uploaded. */
    public static class UploadStrategy {
        public int batchSize;
        public long interval;
        public String allowNetwork;
    }

    /** A model; its JSON uses the short keys of a model description ("n", "furl", "mmd5" ...). */
    public static class Model {
        @JSONField(name = "n")
        public String name;
        /** Sampling threshold 0-10000 of this model. */
        @JSONField(name = "ena")
        public int enabled;
        @JSONField(name = "furl")
        public String fileUrl;
        @JSONField(name = "mmd5")
        public String modelFileMd5;
        @JSONField(name = "cln")
        public String classmame;
        public String uploadPriority;
        @JSONField(name = "ea1")
        public String extendArg1;
        public int priority;
        public boolean async;
        public boolean oldRes;
        public long timeout;
        public String cid;
        /** Lowest device level the model runs on ("high", "medium", "low"); none means any. */
        public String deviceLevel;
        public String inputMock;
        public String outputMock;
        public List<String> deps;
        @JSONField(name = "t")
        public List<ModelTrigger> triggers;
        @JSONField(name = "r")
        public ModelResource resource;
        public List<ModelResource> res;
        public List<ModelResource> optionalResource;
    }

    public static class ModelTrigger {
        public String type;
        public Map<String, Object> data;
        public ModelTriggerMatchRuleForUT dataExtend;
    }

    /** A user-track event rule: the event id and the page and arguments an event must match. */
    public static class ModelTriggerMatchRuleForUT {
        public int eventId;
        public String pageName;
        public String arg1;
        public String arg2;
        public String arg3;
        public int batch;
        public String ownerId;
    }

    /** The Python base library: where to fetch it, the archive's MD5 and the MD5 of its unpacked files. */
    public static class PythonLib {
        public String packageName;
        public String fileUrl;
        public String fileMd5;
        public String md5;
    }

    public static class ModelResource {
        public String fileUrl;
        public String fileMd5;
        public Map<String, String> files;
        public Map<String, String> versions;
    }
}
