/*
 * Carries an A/B test strategy parsed by fastjson: flags for AB and combined testing, their
 * buckets and scenes, and a strategyResult field that has no JSONField annotation. The verify
 * methods check which mode is on and whether the strings it needs are present. equals compares the
 * six annotated fields, and toString writes the object back as JSON.
 */
package me.ele.android.lwalle.model.abtest;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Objects;

public class AbTestStrategy implements Serializable {
    @JSONField(name = "ab")
    public boolean ab;
    @JSONField(name = "abBucket")
    public String abBucket;
    @JSONField(name = "combineBucket")
    public String combineBucket;
    @JSONField(name = "combine")
    public boolean combine;
    @JSONField(name = "mainScene")
    public String mainScene;
    @JSONField(name = "combineScene")
    public String combineScene;

    /**
     * Left out of equals, so two strategies that differ only in this result compare equal.
     */
    public boolean strategyResult;


    /**
     * combine 与 ab 是否只开启其中一个
     * true 只开启其一
     * false 同时开启或同时关闭
     */
    public boolean verifyMode() {
        // Example: combine true and ab false gives true, while both true or both false give false.
        return combine != ab;
    }

    /**
     * 是否有效的组合测试下发
     * true 有效下发
     * false 无效下发
     */
    public boolean verifyCombine() {
        return !TextUtils.isEmpty(combineScene) && !TextUtils.isEmpty(combineBucket);
    }

    /**
     * 是否有效的AB测试下发
     * true 有效下发
     * false 无效下发
     */
    public boolean verifyAb() {
        return !TextUtils.isEmpty(abBucket);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof AbTestStrategy)) {
            return false;
        }

        AbTestStrategy abtestStrategy = (AbTestStrategy) obj;

        // Objects.equals counts two nulls as equal, so strategies with the same unset scenes or
        // buckets still match.
        return Objects.equals(mainScene, abtestStrategy.mainScene) &&
                Objects.equals(combineScene, abtestStrategy.combineScene) &&
                Objects.equals(combineBucket, abtestStrategy.combineBucket) &&
                Objects.equals(abBucket, abtestStrategy.abBucket) &&
                combine == abtestStrategy.combine &&
                ab == abtestStrategy.ab;
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
