/*
 * A Serializable config holding a list of Python library entries, mapped from JSON by the keys in
 * the @JSONField annotations. Each entry gives a package name and version, a download URL and two
 * MD5 values.
 */
package com.tmall.android.dai.internal.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Python基础库配置类。
 */
public class PyBasicLibConfig implements Serializable {

    @JSONField(name = "pyLibModels")
    public List<PyLibModel> pyLibModels;

    /**
     * A non-static inner class, so building one directly needs an enclosing PyBasicLibConfig
     * instance.
     */
    public class PyLibModel implements Serializable {
        /**
         * md5
         */
        @JSONField(name = "fmd5")
        public String fmd5;
        /**
         * url
         */
        @JSONField(name = "furl")
        public String furl;
        /**
         * md5
         */
        @JSONField(name = "mmd5")
        public String mmd5;
        /**
         * package name
         */
        @JSONField(name = "packageName")
        public String packageName;
        /**
         * package version
         */
        @JSONField(name = "packageVersion")
        public String packageVersion;
    }

}
