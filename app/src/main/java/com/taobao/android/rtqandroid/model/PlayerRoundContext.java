/*
 * Immutable holder for one business round id, built through the nested Builder: setBizRoundId
 * records the id and build copies it into a new context, so a builder never given an id yields a
 * context whose bizRoundId is null.
 */
package com.taobao.android.rtqandroid.model;

import androidx.annotation.Keep;

@Keep
public final class PlayerRoundContext {
    public final String bizRoundId;

    private PlayerRoundContext(Builder builder) {
        this.bizRoundId = builder.bizRoundId;
    }

    @Override
    public String toString() {
        return "PlayerRoundContext{" +
                "bizRoundId='" + bizRoundId + '\'' +
                '}';
    }

    @Keep
    public static final class Builder {
        private String bizRoundId;

        public Builder setBizRoundId(String bizRoundId) {
            this.bizRoundId = bizRoundId;
            return this;
        }

        public PlayerRoundContext build() {
            return new PlayerRoundContext(this);
        }
    }
}
