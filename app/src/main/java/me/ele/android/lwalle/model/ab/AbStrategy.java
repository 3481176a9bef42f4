/*
 * Describes one experiment setup read from JSON: an "ab" flag and a "combine" flag, each with its
 * own scene and bucket strings. The verify methods let a caller check the flags and the strings
 * those flags need. equals compares only the configured fields, and toString renders the object as
 * JSON.
 */
package me.ele.android.lwalle.model.ab;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Objects;

public class AbStrategy implements Serializable {
    @JSONField(name = "ab")
    public boolean ab;
    @JSONField(name = "combine")
    public boolean combine;
    @JSONField(name = "mainScene")
    public String mainScene;
    @JSONField(name = "combineScene")
    public String combineScene;
    @JSONField(name = "combineBucket")
    public String combineBucket;
    @JSONField(name = "abBucket")
    public String abBucket;
    public boolean strategyResult;

    /**
     * Verify mode.
     *
     * @return combine与ab仅有其一为true时返回true, 否则返回false.
     */
    public boolean verifyMode() {
        // combine=true with ab=false gives true, while both true or both false give false.
        return combine != ab;
    }

    public boolean verifyCombine() {
        // TextUtils.isEmpty treats null and "" alike, so the combine mode needs both strings to be
        // non-empty.
        return !TextUtils.isEmpty(combineScene) && !TextUtils.isEmpty(combineBucket);
    }

    public boolean verifyAb() {
        return !TextUtils.isEmpty(abBucket);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (other == this) { return true; }
        if (!(other instanceof AbStrategy)) { return false; }
        AbStrategy that = (AbStrategy) other;

        // The negated chain is true only when all four strings (null-safe via Objects.equals) and
        // both flags match.
        return !(!Objects.equals(this.mainScene, that.mainScene) ||
                !Objects.equals(this.combineScene, that.combineScene) ||
                !Objects.equals(this.combineBucket, that.combineBucket) ||
                !Objects.equals(this.abBucket, that.abBucket) ||
                this.combine != that.combine ||
                this.ab != that.ab);
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
