/*
 * Carries a single ad slot id and is created only through SlotBuilder. The caller sets the
 * builder's public slotId, build() passes the builder to the private constructor, and the
 * constructor copies the id out through extractSlotId.
 */
package com.lorradex.config7;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

/**
 * 广告位配置，通过 SlotBuilder 创建。
 **/
@VersionInfo(value = {0, 1, 28, 72})
public class AdSlot2 {
    private static transient IpChange $ipChange;

    public String slotId;

    // The constructor is private, so SlotBuilder.build is the only way to get an instance. The id
    // is read once, so later changes to the builder do not reach slots already built.
    private AdSlot2(SlotBuilder builder) {
        this.slotId = SlotBuilder.extractSlotId(builder);
    }

    /**
     * 获取广告位id.
     *
     * @return 此广告位的广告位Id.
     */
    public @Nullable
    String getSlotId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215897")) {
            return ((String)ipChange.ipc$dispatch("215897", new Object[]{this}));
        } else {
            return this.slotId;
        }
    }

    @VersionInfo(value = {0, 1, 28, 167})
    public static class SlotBuilder {
        private static transient IpChange $ipChange;

        /**
         * 广告位id
         *
         */
        public String slotId;

        // Unlike the other methods it has no $ipChange check, and it dereferences builder
        // directly, so a null builder throws NullPointerException.
        public static String extractSlotId(SlotBuilder builder) {

            return builder.slotId;
        }

        /**
         * 构造一个广告位。
         *
         * @return 基于此构建器设置的属性创建的新 AdSlot。
         */
        public AdSlot2 build() {

            IpChange ipChange = $ipChange;

            if(AndroidInstantRuntime.support(ipChange, "215818")){

                return ((AdSlot2) ipChange.ipc$dispatch("215818", new Object[]{this}));
            } else {

                return new AdSlot2(this);
            }
        }
    }


}
