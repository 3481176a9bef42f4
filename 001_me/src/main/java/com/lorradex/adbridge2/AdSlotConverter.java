/*
 * Converts an AdSlot into a SparseArray keyed by integers and rebuilds an AdSlot from such an
 * array. toSparseArray copies each field into a ValueSetBuilder, and toAdSlot reads the same keys
 * from a ValueSet into an AdSlot.Builder. The two private helpers map TTAdLoadType to and from an
 * integer code. MediationSlotHolder gets the mediation slot back out of the stored object through
 * a Function. Every method first checks the shared $ipChange hook and hands the call to it when
 * the runtime supports that method's id.
 */
package com.lorradex.adbridge2;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adbridge.DataSource;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.xr.MediationSlotWrapper;
import com.lorradex.zs.VersionInfo;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;

import java.util.function.Function;
import java.util.function.Supplier;

@VersionInfo(versions = {0, 1, 303, 57})
public class AdSlotConverter {
    // Shared by all methods of this class: when AndroidInstantRuntime.support accepts it for a
    // method's id string, the method returns the result of ipc$dispatch and skips its own body.
    private static transient IpChange $ipChange;

    // Each field goes under its own key, and toAdSlot must read the same numbers; for example, the
    // ad count is written under 2600012 and read back from 2600012.
    public static final SparseArray<Object> toSparseArray(AdSlot adSlot) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219514")) {
            return (SparseArray) change.ipc$dispatch("219514", new Object[]{adSlot});
        }
        // A null slot gives an empty array rather than null, so callers can read from the result
        // without a null check.
        if (adSlot == null) {
            return new SparseArray<>();
        }
        ValueSetBuilder valueBuilder = ValueSetBuilder.create();
        valueBuilder.putString(260001, adSlot.getAdId());
        valueBuilder.putString(260002, adSlot.getCreativeId());
        valueBuilder.putString(260003, adSlot.getExt());
        valueBuilder.putString(260004, adSlot.getCodeId());
        valueBuilder.putBoolean(260005, adSlot.isAutoPlay());
        valueBuilder.putInt(260006, adSlot.getImgAcceptedWidth());
        valueBuilder.putInt(260007, adSlot.getImgAcceptedHeight());
        valueBuilder.putFloat(260008, adSlot.getExpressViewAcceptedWidth());
        valueBuilder.putFloat(260009, adSlot.getExpressViewAcceptedHeight());
        valueBuilder.putBoolean(260010, adSlot.isSupportDeepLink());
        valueBuilder.putBoolean(260011, adSlot.isSupportRenderConrol());
        valueBuilder.putInt(2600012, adSlot.getAdCount());
        valueBuilder.putString(260013, adSlot.getMediaExtra());
        valueBuilder.putString(260014, adSlot.getUserID());
        valueBuilder.putInt(260015, adSlot.getOrientation());
        valueBuilder.putInt(260016, adSlot.getNativeAdType());
        valueBuilder.putObject(260017, adSlot.getExternalABVid());
        valueBuilder.putInt(260018, adSlot.getAdloadSeq());
        valueBuilder.putString(260019, adSlot.getPrimeRit());
        valueBuilder.putInt(260020, adSlot.getAdType());
        valueBuilder.putString(260021, adSlot.getBidAdm());
        valueBuilder.putString(260022, adSlot.getUserData());
        // The load type is stored as an Integer code, or as null when the type is null or not one
        // of the three handled constants.
        valueBuilder.putObject(260023, toLoadTypeCode(adSlot.getAdLoadType()));
        // Reward name, reward amount and icon style are stored as Suppliers rather than values.
        // Each get() calls the captured adSlot again, so it returns the slot's value at read time,
        // not at conversion time.
        valueBuilder.putObject(260024, new Supplier<String>() {
            private static transient IpChange $ipChange;

            @Override
            public String get() {
                return getRewardName();
            }

            public String getRewardName() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "219567")) {
                    return (String) change1.ipc$dispatch("219567", new Object[]{this});
                }
                return adSlot.getRewardName();
            }
        });
        valueBuilder.putObject(260025, new Supplier<Integer>() {
            private static transient IpChange $ipChange;

            @Override
            public Integer get() {
                return getRewardAmount();
            }

            public Integer getRewardAmount() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "219550")) {
                    return (Integer) change1.ipc$dispatch("219550", new Object[]{this});
                }
                return adSlot.getRewardAmount();
            }
        });
        valueBuilder.putObject(260026, new Supplier<Boolean>() {
            private static transient IpChange $ipChange;

            @Override
            public Boolean get() {
                return isSupportIconStyle();
            }

            public Boolean isSupportIconStyle() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "219595")) {
                    return (Boolean) change1.ipc$dispatch("219595", new Object[]{this});
                }
                return adSlot.isSupportIconStyle();
            }
        });
        // The mediation key is written only when the slot has a mediation slot; otherwise the key
        // is left out of the array.
        if (adSlot.getMediationAdSlot() != null) {
            valueBuilder.putObject(8260028, new MediationSlotWrapper(adSlot.getMediationAdSlot()));
        }
        return valueBuilder.build().sparseArray();
    }

    // Reads the keys written by toSparseArray. The image size pair 260006/260007 and the express
    // view pair 260008/260009 each go into a single builder call.
    public static AdSlot toAdSlot(SparseArray<Object> array) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219517")) {
            return (AdSlot) change.ipc$dispatch("219517", new Object[]{array});
        }
        AdSlot.Builder builder = new AdSlot.Builder();
        ValueSet set = ValueSetBuilder.wrap(array).build();
        // If wrapping gives no ValueSet, none of the setters run and a default AdSlot is built.
        if (set != null) {
            MediationSlotHolder holder = new MediationSlotHolder(DataSource.asFunction(set.objectValue(8260028, Object.class)));
            builder.setAdId(set.stringValue(260001))
                    .setCreativeId(set.stringValue(260002))
                    .setExt(set.stringValue(260003))
                    .setCodeId(set.stringValue(260004))
                    .setIsAutoPlay(set.booleanValue(260005))
                    .setImageAcceptedSize(set.intValue(260006), set.intValue(260007))
                    .setExpressViewAcceptedSize(set.floatValue(260008), set.floatValue(260009))
                    .setSupportDeepLink(set.booleanValue(260010))
                    .setAdCount(set.intValue(2600012))
                    .setMediaExtra(set.stringValue(260013))
                    .setUserID(set.stringValue(260014))
                    .setExternalABVid(set.objectValue(260017, int[].class))
                    .setAdloadSeq(set.intValue(260018))
                    .setPrimeRit(set.stringValue(260019))
                    .setAdType(set.intValue(260020))
                    .withBid(set.stringValue(260021))
                    .setUserData(set.stringValue(260022))
                    .setAdLoadType(toLoadType(set.intValue(260023)))
                    .setMediationAdSlot(holder.getMediationAdSlot())
                    .setOrientation(set.intValue(260015))
                    .setRewardName(set.objectValue(260024, String.class))
                    .setRewardAmount(set.intValue(260025))
            ;
            // Render control has no setter that takes a flag, so it is switched on only when the
            // stored boolean is true and otherwise keeps the builder's default.
            if (set.booleanValue(260011)) {
                builder.supportRenderControl();
            }
        }
        return builder.build();
    }

    // Maps a load type to its code: UNKNOWN gives -1, LOAD gives 3, PRELOAD gives 1, and null or
    // any other constant gives null.
    private static Integer toLoadTypeCode(TTAdLoadType type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219520")) {
            return (Integer) change.ipc$dispatch("219520", new Object[]{type});
        }
        if (type == null) {
            return null;
        }
        if (type == TTAdLoadType.UNKNOWN) {
            return -1;
        }
        if (type == TTAdLoadType.LOAD) {
            return 3;
        }
        if (type == TTAdLoadType.PRELOAD) {
            return 1;
        }
        return null;
    }

    // Reverses toLoadTypeCode: 3 gives LOAD, 1 gives PRELOAD, and any other int, including -1,
    // gives UNKNOWN. So LOAD goes to 3 and back to LOAD.
    private static TTAdLoadType toLoadType(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219525")) {
            return (TTAdLoadType) change.ipc$dispatch("219525", new Object[]{i});
        }
        return i == 3 ? TTAdLoadType.LOAD : i == 1 ? TTAdLoadType.PRELOAD : TTAdLoadType.UNKNOWN;
    }

    // Holds the Function made from the stored mediation object and asks it for the
    // IMediationAdSlot only when getMediationAdSlot is called.
    @VersionInfo(versions = {0, 1, 303, 31})
    public static class MediationSlotHolder {
        private static transient IpChange $ipChange;

        public Function<SparseArray<Object>, Object> function;

        public MediationSlotHolder(Function<SparseArray<Object>, Object> function) {
            this.function = function;
        }

        // Each call builds a fresh one-entry array mapping -99999987 to 8260031 and passes it to
        // the function. The result is returned only if it is an IMediationAdSlot; any other
        // result, including null, gives null.
        public IMediationAdSlot getMediationAdSlot() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "219534")) {
                return (IMediationAdSlot) change.ipc$dispatch("219534", new Object[]{this});
            }
            SparseArray<Object> array = new SparseArray<>();
            array.put(-99999987, 8260031);
            Object o1 = function.apply(array);
            return o1 instanceof IMediationAdSlot ? (IMediationAdSlot) o1 : null;
        }

    }
}
