/*
 * Fastjson-mapped response body whose data field is exposed through the BaseOutDo getData
 * override; it nests scenes, then their experiment buckets, each with tracking maps and strategy
 * fields.
 */
package me.ele.jvsabtest.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public class ABTestResultDTO extends BaseOutDo {

    @JSONField(name = "data")
    public ABTestData data;

    @Override
    public Object getData() {
        return this.data;
    }

    /**
     * Non-static inner class, so every instance belongs to an outer instance; the same holds for
     * the two levels nested below.
     */
    public class ABTestData {

        // 场景
        @JSONField(name = "abScenes")
        public List<AbScenes> abScenes;

        // 版本号
        @JSONField(name = "ossVersion")
        public String ossVersion;

        @JSONField(name = "expireUrl")
        public String expireUrl;

        /**
         * One scene with its bucket list; version is an int here, unlike the String version in
         * Experiment, so a missing key leaves 0.
         */
        public class AbScenes {

            // 实验分桶
            @JSONField(name = "abExperiments")
            public List<AbExperiments> abExperiments;

            // 场景服务
            @JSONField(name = "sceneCode")
            public String sceneCode;

            // mbox场景
            @JSONField(name = "spmCode")
            public String spmCode;

            // 版本号
            @JSONField(name = "version")
            public int version;

            /**
             * Per-bucket entry; bucketValue is a String here while Experiment holds it as a Long,
             * and the int fields type and scopeType stay 0 when their keys are missing.
             */
            public class AbExperiments {

                // 实验代号
                @JSONField(name = "experimentCode")
                public String experimentCode;

                // 实验描述
                @JSONField(name = "bucketName")
                public String bucketName;

                // 编号
                @JSONField(name = "bucketValue")
                public String bucketValue;

                /**
                 * Tracking data in two shapes: a list of string maps here and a single flat map in
                 * trackDataV2; either stays null when its key is absent.
                 */
                @JSONField(name = "trackData")
                public List<Map<String, String>> trackData;

                @JSONField(name = "trackDataV2")
                public Map<String, String> trackDataV2;

                // 运行策略
                @JSONField(name = "type")
                public int type;

                // 策略目标Url
                @JSONField(name = "entranceUrl")
                public String entranceUrl;

                // spmCode列表
                @JSONField(name = "spms")
                public List<String> spms;

                // 运行策略的时机
                @JSONField(name = "scopeType")
                public int scopeType;
            }
        }
    }
}
