/*
 * Static holders for launcher bridge objects, each written by its own setter and read elsewhere
 * through the public fields. Every setter first reads the shared $ipChange hook and asks
 * AndroidInstantRuntime.support with a fixed key whether to hand the call to ipc$dispatch. If
 * support says yes, the setter forwards its argument and returns without storing anything itself.
 * Otherwise it assigns the argument to one static field. The class never reads any holder, so what
 * a stored value does depends entirely on the code that reads these fields later.
 */
package me.ele.altriax.launcher.biz.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackA2;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAa;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAb;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAc;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAd;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAe;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAf;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAg;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAh;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAi;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAj;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAk;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAl;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAm;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAn;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAo;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAp;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAq;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAr;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAs;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAt;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAu;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAv;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAw;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAx;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAy;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAz;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackB2;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBa;
import me.ele.altriax.launcher.biz.bridge.entries.DeviceInfoBridge;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBc;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBd;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBe;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBf;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBg;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBh;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBi;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBj;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBk;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBl;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBm;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBn;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBo;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBp;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBq;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBr;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBs;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBt;
import me.ele.altriax.launcher.biz.bridge.entries.CartSubBridge;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBv;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBw;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBx;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBy;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackBz;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackC;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackCa;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackCb;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackCc;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackCd;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackCe;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackCf;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackCg;
import me.ele.altriax.launcher.biz.bridge.entries.KernelBridge;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackCi;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackCj;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackCk;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackD;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackE;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackF;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackG;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackH;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackI;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackJ;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackK;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackL;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackM2;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackN;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackO;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackP;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackQ;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackR;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackS;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackT;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackU;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackV;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackW;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackX;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackY;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackZ;

/**
 * Static holders for the bridge implementations registered with the launcher.
 * Each setter may be redirected by an installed instant-run patch.
 */
public class BaseLaunchConfig {
    /**
     * Every setter in this class reads this hook and none writes it. While support answers false
     * for a setter's key, that setter falls through to its plain assignment.
     */
    private static transient IpChange $ipChange;
    /**
     * Each holder starts null, the default for static reference fields, until something assigns
     * it. Because the fields are public, code can also assign them directly, which skips the
     * redirect check that the setters perform.
     */
    public static BridgeCallbackAb bridgeCallbackAb;
    public static BridgeCallbackAc bridgeCallbackAc;
    public static BridgeCallbackAd bridgeCallbackAd;
    public static BridgeCallbackAe bridgeCallbackAe;
    public static BridgeCallbackAf bridgeCallbackAf;
    public static BridgeCallbackAg bridgeCallbackAg;
    public static BridgeCallbackAi bridgeCallbackAi;
    public static BridgeCallbackAh bridgeCallbackAh;
    public static BridgeCallbackAj bridgeCallbackAj;
    public static BridgeCallbackAp bridgeCallbackAp;
    public static BridgeCallbackAn bridgeCallbackAn;
    public static BridgeCallbackAo bridgeCallbackAo;
    public static BridgeCallbackAk bridgeCallbackAk;
    public static BridgeCallbackAl bridgeCallbackAl;
    public static BridgeCallbackAm bridgeCallbackAm;
    public static BridgeCallbackAq bridgeCallbackAq;
    public static BridgeCallbackAr bridgeCallbackAr;
    public static BridgeCallbackAs bridgeCallbackAs;
    public static BridgeCallbackAt bridgeCallbackAt;
    public static BridgeCallbackAu bridgeCallbackAu;
    public static BridgeCallbackAw bridgeCallbackAw;
    public static BridgeCallbackAv bridgeCallbackAv;
    public static BridgeCallbackAx bridgeCallbackAx;
    public static BridgeCallbackAy bridgeCallbackAy;
    public static BridgeCallbackAz bridgeCallbackAz;
    public static BridgeCallbackBa bridgeCallbackBa;
    public static BridgeCallbackF bridgeCallbackF;
    public static BridgeCallbackCb bridgeCallbackCb;
    public static BridgeCallbackCc bridgeCallbackCc;
    public static BridgeCallbackCd bridgeCallbackCd;
    public static BridgeCallbackCg bridgeCallbackCg;
    /**
     * kernelBridge, deviceInfoBridge and cartSubBridge follow a different naming pattern from the
     * callback holders, but their setters use the same check-then-store shape.
     */
    public static KernelBridge kernelBridge;
    public static BridgeCallbackCi bridgeCallbackCi;
    public static BridgeCallbackCj bridgeCallbackCj;
    public static BridgeCallbackCe bridgeCallbackCe;
    public static BridgeCallbackCf bridgeCallbackCf;
    public static BridgeCallbackCk bridgeCallbackCk;
    /**
     * The declaration order of these fields does not match the order of their setters. Nothing in
     * the class depends on either order, because each setter writes exactly one field and reads
     * none.
     */
    public static BridgeCallbackA2 bridgeCallbackA2;
    public static DeviceInfoBridge deviceInfoBridge;
    public static BridgeCallbackBc bridgeCallbackBc;
    public static BridgeCallbackBd bridgeCallbackBd;
    public static BridgeCallbackBe bridgeCallbackBe;
    public static BridgeCallbackBf bridgeCallbackBf;
    public static BridgeCallbackBg bridgeCallbackBg;
    public static BridgeCallbackBh bridgeCallbackBh;
    public static BridgeCallbackBi bridgeCallbackBi;
    public static BridgeCallbackBj bridgeCallbackBj;
    public static BridgeCallbackBr bridgeCallbackBr;
    public static BridgeCallbackBs bridgeCallbackBs;
    public static BridgeCallbackBt bridgeCallbackBt;
    public static BridgeCallbackBq bridgeCallbackBq;
    public static BridgeCallbackBl bridgeCallbackBl;
    public static BridgeCallbackBk bridgeCallbackBk;
    public static BridgeCallbackBm bridgeCallbackBm;
    public static BridgeCallbackBo bridgeCallbackBo;
    public static BridgeCallbackBp bridgeCallbackBp;
    public static BridgeCallbackBn bridgeCallbackBn;
    public static CartSubBridge cartSubBridge;
    public static BridgeCallbackBv bridgeCallbackBv;
    public static BridgeCallbackBw bridgeCallbackBw;
    public static BridgeCallbackBx bridgeCallbackBx;
    public static BridgeCallbackBy bridgeCallbackBy;
    public static BridgeCallbackBz bridgeCallbackBz;
    public static BridgeCallbackCa bridgeCallbackCa;
    public static BridgeCallbackG bridgeCallbackG;
    public static BridgeCallbackH bridgeCallbackH;
    public static BridgeCallbackI bridgeCallbackI;
    public static BridgeCallbackB2 bridgeCallbackB2;
    public static BridgeCallbackC bridgeCallbackC;
    public static BridgeCallbackD bridgeCallbackD;
    public static BridgeCallbackJ bridgeCallbackJ;
    public static BridgeCallbackK bridgeCallbackK;
    public static BridgeCallbackL bridgeCallbackL;
    public static BridgeCallbackE bridgeCallbackE;
    public static BridgeCallbackM2 bridgeCallbackM2;
    public static BridgeCallbackN bridgeCallbackN;
    public static BridgeCallbackO bridgeCallbackO;
    public static BridgeCallbackP bridgeCallbackP;
    public static BridgeCallbackQ bridgeCallbackQ;
    public static BridgeCallbackR bridgeCallbackR;
    public static BridgeCallbackS bridgeCallbackS;
    public static BridgeCallbackT bridgeCallbackT;
    public static BridgeCallbackU bridgeCallbackU;
    public static BridgeCallbackV bridgeCallbackV;
    public static BridgeCallbackW bridgeCallbackW;
    public static BridgeCallbackX bridgeCallbackX;
    public static BridgeCallbackY bridgeCallbackY;
    public static BridgeCallbackZ bridgeCallbackZ;
    /**
     * The last holder declared; like the others it stays null until setBridgeCallbackAa runs or
     * some code assigns it directly.
     */
    public static BridgeCallbackAa bridgeCallbackAa;

    /**
     * Stores the G callback for code that later reads bridgeCallbackG. A second call simply
     * replaces the earlier instance, because nothing checks whether the field is already set.
     */
    public static void setBridgeCallbackG(@NonNull BridgeCallbackG bridgeCallbackG) {
        // Reading $ipChange once into a local keeps the support check and the dispatch on the same
        // reference, even if the static field is reassigned between the two steps.
        IpChange change = $ipChange;
        // The key literal is passed unchanged to both support and ipc$dispatch. Editing one
        // occurrence without the other would make the check and the redirect refer to different
        // entries.
        if (AndroidInstantRuntime.support(change, "154663")) {
            // The single argument travels as a one-element Object array. The value ipc$dispatch
            // returns is discarded, because this setter returns void.
            change.ipc$dispatch("154663", new Object[]{bridgeCallbackG});
            // Returning here means this method leaves the field below untouched. Whether anything
            // gets stored is then up to the dispatched code.
            return;
        }
        // The class-qualified name is required here because the parameter shadows the static
        // field. A bare bridgeCallbackG = bridgeCallbackG would only assign the parameter to
        // itself.
        BaseLaunchConfig.bridgeCallbackG = bridgeCallbackG;
    }

    /**
     * The parameter is spelled exactly like its type. In the assignment below, Java resolves that
     * simple name to the variable, so the argument itself is what gets stored.
     */
    public static void setDeviceInfoBridge(@NonNull DeviceInfoBridge DeviceInfoBridge) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154984")) {
            change.ipc$dispatch("154984", new Object[]{DeviceInfoBridge});
            return;
        }
        BaseLaunchConfig.deviceInfoBridge = DeviceInfoBridge;
    }

    public static void setCartSubBridge(@NonNull CartSubBridge cartSubBridge) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155131")) {
            change.ipc$dispatch("155131", new Object[]{cartSubBridge});
            return;
        }
        BaseLaunchConfig.cartSubBridge = cartSubBridge;
    }

    /**
     * One of two setters that write bridgeCallbackBw. This one and setBridgeCallbackBwAlt differ
     * only in their dispatch key, so whichever runs last decides the stored value.
     */
    public static void setBridgeCallbackBw(@NonNull BridgeCallbackBw bridgeCallbackBw) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155138")) {
            change.ipc$dispatch("155138", new Object[]{bridgeCallbackBw});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBw = bridgeCallbackBw;
    }

    /**
     * Passing the same instance twice does no harm, because the second call just stores the
     * identical reference again.
     */
    public static void setBridgeCallbackAy(@NonNull BridgeCallbackAy bridgeCallbackAy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154954")) {
            change.ipc$dispatch("154954", new Object[]{bridgeCallbackAy});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAy = bridgeCallbackAy;
    }

    /**
     * Nothing is returned or validated, so a caller cannot tell whether the redirect path or the
     * direct store handled this call.
     */
    public static void setBridgeCallbackBe(@NonNull BridgeCallbackBe bridgeCallbackBe) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155016")) {
            change.ipc$dispatch("155016", new Object[]{bridgeCallbackBe});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBe = bridgeCallbackBe;
    }

    /**
     * When the redirect path is taken, bridgeCallbackC keeps whatever it held before unless the
     * dispatched code assigns it.
     */
    public static void setBridgeCallbackC(@NonNull BridgeCallbackC bridgeCallbackC) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154673")) {
            change.ipc$dispatch("154673", new Object[]{bridgeCallbackC});
            return;
        }
        BaseLaunchConfig.bridgeCallbackC = bridgeCallbackC;
    }

    /**
     * Code that reads bridgeCallbackS before this setter runs sees null, the default for static
     * references. Registration must therefore come before any reader that needs the value.
     */
    public static void setBridgeCallbackS(@NonNull BridgeCallbackS bridgeCallbackS) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154731")) {
            change.ipc$dispatch("154731", new Object[]{bridgeCallbackS});
            return;
        }
        BaseLaunchConfig.bridgeCallbackS = bridgeCallbackS;
    }

    /**
     * Same shape as every other setter: a redirect check on its own key, otherwise a single static
     * store.
     */
    public static void setBridgeCallbackV(@NonNull BridgeCallbackV bridgeCallbackV) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154760")) {
            change.ipc$dispatch("154760", new Object[]{bridgeCallbackV});
            return;
        }
        BaseLaunchConfig.bridgeCallbackV = bridgeCallbackV;
    }

    /**
     * Replacing the held instance neither notifies nor releases the previous one. The old
     * reference is simply dropped from this holder.
     */
    public static void setBridgeCallbackCi(@NonNull BridgeCallbackCi bridgeCallbackCi) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155198")) {
            change.ipc$dispatch("155198", new Object[]{bridgeCallbackCi});
            return;
        }
        BaseLaunchConfig.bridgeCallbackCi = bridgeCallbackCi;
    }

    public static void setBridgeCallbackAi(@NonNull BridgeCallbackAi bridgeCallbackAi) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154863")) {
            change.ipc$dispatch("154863", new Object[]{bridgeCallbackAi});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAi = bridgeCallbackAi;
    }

    /**
     * This class never reads bridgeCallbackAw itself, so the effect of this store shows only in
     * code that reads the public field later.
     */
    public static void setBridgeCallbackAw(@NonNull BridgeCallbackAw bridgeCallbackAw) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154917")) {
            change.ipc$dispatch("154917", new Object[]{bridgeCallbackAw});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAw = bridgeCallbackAw;
    }

    /**
     * Calls to different setters can come in any order. Each one touches only its own holder, so
     * one registration cannot overwrite another.
     */
    public static void setBridgeCallbackBh(@NonNull BridgeCallbackBh bridgeCallbackBh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155046")) {
            change.ipc$dispatch("155046", new Object[]{bridgeCallbackBh});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBh = bridgeCallbackBh;
    }

    /**
     * The argument is forwarded inside an array whose length is always one, matching the setter's
     * single parameter.
     */
    public static void setBridgeCallbackCc(@NonNull BridgeCallbackCc bridgeCallbackCc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155181")) {
            change.ipc$dispatch("155181", new Object[]{bridgeCallbackCc});
            return;
        }
        BaseLaunchConfig.bridgeCallbackCc = bridgeCallbackCc;
    }

    /**
     * kernelBridge is assigned directly unless the redirect check succeeds for this setter's key,
     * in which case the method returns first.
     */
    public static void setKernelBridge(@NonNull KernelBridge kernelBridge) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155194")) {
            change.ipc$dispatch("155194", new Object[]{kernelBridge});
            return;
        }
        BaseLaunchConfig.kernelBridge = kernelBridge;
    }

    /**
     * If this runs twice with different instances, bridgeCallbackD ends up holding the one from
     * the later call.
     */
    public static void setBridgeCallbackD(@NonNull BridgeCallbackD bridgeCallbackD) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154677")) {
            change.ipc$dispatch("154677", new Object[]{bridgeCallbackD});
            return;
        }
        BaseLaunchConfig.bridgeCallbackD = bridgeCallbackD;
    }

    /**
     * The local change may be null, and the null is passed into support as it stands. The direct
     * store runs whenever support returns false.
     */
    public static void setBridgeCallbackZ(@NonNull BridgeCallbackZ bridgeCallbackZ) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154780")) {
            change.ipc$dispatch("154780", new Object[]{bridgeCallbackZ});
            return;
        }
        BaseLaunchConfig.bridgeCallbackZ = bridgeCallbackZ;
    }

    /**
     * Stores bridgeCallbackX only on the fallthrough path. The early return after ipc$dispatch
     * skips this store entirely.
     */
    public static void setBridgeCallbackX(@NonNull BridgeCallbackX bridgeCallbackX) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154765")) {
            change.ipc$dispatch("154765", new Object[]{bridgeCallbackX});
            return;
        }
        BaseLaunchConfig.bridgeCallbackX = bridgeCallbackX;
    }

    public static void setBridgeCallbackK(@NonNull BridgeCallbackK bridgeCallbackK) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154685")) {
            change.ipc$dispatch("154685", new Object[]{bridgeCallbackK});
            return;
        }
        BaseLaunchConfig.bridgeCallbackK = bridgeCallbackK;
    }

    /**
     * Assigning a new instance here does not touch bridgeCallbackBz or any other holder, even
     * though their setters sit next to each other.
     */
    public static void setBridgeCallbackBy(@NonNull BridgeCallbackBy bridgeCallbackBy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155153")) {
            change.ipc$dispatch("155153", new Object[]{bridgeCallbackBy});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBy = bridgeCallbackBy;
    }

    /**
     * The redirect key and the stored field belong to this setter alone. Nothing is shared with
     * setBridgeCallbackBy apart from the $ipChange hook.
     */
    public static void setBridgeCallbackBz(@NonNull BridgeCallbackBz bridgeCallbackBz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155159")) {
            change.ipc$dispatch("155159", new Object[]{bridgeCallbackBz});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBz = bridgeCallbackBz;
    }

    /**
     * A registration made by writing bridgeCallbackBo directly bypasses this check. Only calls
     * that go through this method can be redirected.
     */
    public static void setBridgeCallbackBo(@NonNull BridgeCallbackBo bridgeCallbackBo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155090")) {
            change.ipc$dispatch("155090", new Object[]{bridgeCallbackBo});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBo = bridgeCallbackBo;
    }

    /**
     * Returns nothing and throws nothing of its own. Its only visible effect is either the
     * dispatch or the assignment to bridgeCallbackBa.
     */
    public static void setBridgeCallbackBa(@NonNull BridgeCallbackBa bridgeCallbackBa) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154979")) {
            change.ipc$dispatch("154979", new Object[]{bridgeCallbackBa});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBa = bridgeCallbackBa;
    }

    /**
     * The stored reference is the caller's object itself, not a copy, so later changes inside that
     * object are visible through bridgeCallbackCa.
     */
    public static void setBridgeCallbackCa(@NonNull BridgeCallbackCa bridgeCallbackCa) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155171")) {
            change.ipc$dispatch("155171", new Object[]{bridgeCallbackCa});
            return;
        }
        BaseLaunchConfig.bridgeCallbackCa = bridgeCallbackCa;
    }

    /**
     * The early return keeps the redirect and the direct store mutually exclusive: one call never
     * does both.
     */
    public static void setBridgeCallbackAc(@NonNull BridgeCallbackAc bridgeCallbackAc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154816")) {
            change.ipc$dispatch("154816", new Object[]{bridgeCallbackAc});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAc = bridgeCallbackAc;
    }

    /**
     * On the direct path the value is stored with no checks, so an argument of any state becomes
     * the current bridgeCallbackAe.
     */
    public static void setBridgeCallbackAe(@NonNull BridgeCallbackAe bridgeCallbackAe) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154832")) {
            change.ipc$dispatch("154832", new Object[]{bridgeCallbackAe});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAe = bridgeCallbackAe;
    }

    /**
     * Readers that fetched bridgeCallbackY before a later call keep the older reference in their
     * own variables. Only fresh reads see the replacement.
     */
    public static void setBridgeCallbackY(@NonNull BridgeCallbackY bridgeCallbackY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154772")) {
            change.ipc$dispatch("154772", new Object[]{bridgeCallbackY});
            return;
        }
        BaseLaunchConfig.bridgeCallbackY = bridgeCallbackY;
    }

    /**
     * The key literal is paired with this setter alone. Copying the method for a new holder needs
     * a new key in both places.
     */
    public static void setBridgeCallbackCd(@NonNull BridgeCallbackCd bridgeCallbackCd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155183")) {
            change.ipc$dispatch("155183", new Object[]{bridgeCallbackCd});
            return;
        }
        BaseLaunchConfig.bridgeCallbackCd = bridgeCallbackCd;
    }

    /**
     * Writes the field declared last in the list above. Declaration position has no effect on when
     * the field is set.
     */
    public static void setBridgeCallbackAa(@NonNull BridgeCallbackAa bridgeCallbackAa) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154793")) {
            change.ipc$dispatch("154793", new Object[]{bridgeCallbackAa});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAa = bridgeCallbackAa;
    }

    /**
     * The two-step sequence of support followed by ipc$dispatch must stay in this order.
     * Dispatching without the check would hand a call to a hook that did not claim it.
     */
    public static void setBridgeCallbackBq(@NonNull BridgeCallbackBq bridgeCallbackBq) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155127")) {
            change.ipc$dispatch("155127", new Object[]{bridgeCallbackBq});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBq = bridgeCallbackBq;
    }

    /**
     * Nothing here guards against a null hook beyond what support does with the local value. The
     * direct assignment needs no hook at all.
     */
    public static void setBridgeCallbackL(@NonNull BridgeCallbackL bridgeCallbackL) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154694")) {
            change.ipc$dispatch("154694", new Object[]{bridgeCallbackL});
            return;
        }
        BaseLaunchConfig.bridgeCallbackL = bridgeCallbackL;
    }

    /**
     * As with every setter here, the parameter name equals the field name, which is why the
     * class-qualified target is used.
     */
    public static void setBridgeCallbackJ(@NonNull BridgeCallbackJ bridgeCallbackJ) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154681")) {
            change.ipc$dispatch("154681", new Object[]{bridgeCallbackJ});
            return;
        }
        BaseLaunchConfig.bridgeCallbackJ = bridgeCallbackJ;
    }

    /**
     * Calling this with a fresh instance swaps bridgeCallbackP in one reference store. No other
     * state in the class changes.
     */
    public static void setBridgeCallbackP(@NonNull BridgeCallbackP bridgeCallbackP) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154718")) {
            change.ipc$dispatch("154718", new Object[]{bridgeCallbackP});
            return;
        }
        BaseLaunchConfig.bridgeCallbackP = bridgeCallbackP;
    }

    /**
     * The parameter and field use the odd name bridgeCallbackM2 unchanged; the method follows the
     * same check-then-store rule as the others.
     */
    public static void setBridgeCallbackM2(@NonNull BridgeCallbackM2 bridgeCallbackM2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154705")) {
            change.ipc$dispatch("154705", new Object[]{bridgeCallbackM2});
            return;
        }
        BaseLaunchConfig.bridgeCallbackM2 = bridgeCallbackM2;
    }

    /**
     * If support returns true, the argument is still passed along unchanged in the array, so the
     * dispatched code receives the same object.
     */
    public static void setBridgeCallbackCj(@NonNull BridgeCallbackCj bridgeCallbackCj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155203")) {
            change.ipc$dispatch("155203", new Object[]{bridgeCallbackCj});
            return;
        }
        BaseLaunchConfig.bridgeCallbackCj = bridgeCallbackCj;
    }

    public static void setBridgeCallbackCk(@NonNull BridgeCallbackCk bridgeCallbackCk) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155232")) {
            change.ipc$dispatch("155232", new Object[]{bridgeCallbackCk});
            return;
        }
        BaseLaunchConfig.bridgeCallbackCk = bridgeCallbackCk;
    }

    /**
     * bridgeCallbackE stays null until this runs, so any reader needs this registration to happen
     * earlier.
     */
    public static void setBridgeCallbackE(@NonNull BridgeCallbackE bridgeCallbackE) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154700")) {
            change.ipc$dispatch("154700", new Object[]{bridgeCallbackE});
            return;
        }
        BaseLaunchConfig.bridgeCallbackE = bridgeCallbackE;
    }

    /**
     * This setter only ever stores its own argument. It never restores or computes a default for
     * bridgeCallbackAx.
     */
    public static void setBridgeCallbackAx(@NonNull BridgeCallbackAx bridgeCallbackAx) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154920")) {
            change.ipc$dispatch("154920", new Object[]{bridgeCallbackAx});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAx = bridgeCallbackAx;
    }

    /**
     * The first statement takes a snapshot of the hook, and the rest of the method uses only that
     * snapshot.
     */
    public static void setBridgeCallbackF(@NonNull BridgeCallbackF bridgeCallbackF) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154661")) {
            change.ipc$dispatch("154661", new Object[]{bridgeCallbackF});
            return;
        }
        BaseLaunchConfig.bridgeCallbackF = bridgeCallbackF;
    }

    /**
     * A repeated call with a different argument overwrites bridgeCallbackAj silently. There is no
     * guard against registering twice.
     */
    public static void setBridgeCallbackAj(@NonNull BridgeCallbackAj bridgeCallbackAj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154870")) {
            change.ipc$dispatch("154870", new Object[]{bridgeCallbackAj});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAj = bridgeCallbackAj;
    }

    /**
     * Dispatch and storage are alternatives: after ipc$dispatch the method returns, so
     * bridgeCallbackBr is left unchanged by this call.
     */
    public static void setBridgeCallbackBr(@NonNull BridgeCallbackBr bridgeCallbackBr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155111")) {
            change.ipc$dispatch("155111", new Object[]{bridgeCallbackBr});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBr = bridgeCallbackBr;
    }

    /**
     * Writes the same field as setBridgeCallbackBw, but under its own dispatch key. Mixing calls
     * to the two setters leaves bridgeCallbackBw holding the argument from the most recent one
     * that reached its store.
     */
    public static void setBridgeCallbackBwAlt(@NonNull BridgeCallbackBw bridgeCallbackBw) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155230")) {
            change.ipc$dispatch("155230", new Object[]{bridgeCallbackBw});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBw = bridgeCallbackBw;
    }

    /**
     * Ends with the field holding exactly the argument given, with no wrapping and no conversion.
     */
    public static void setBridgeCallbackCf(@NonNull BridgeCallbackCf bridgeCallbackCf) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155209")) {
            change.ipc$dispatch("155209", new Object[]{bridgeCallbackCf});
            return;
        }
        BaseLaunchConfig.bridgeCallbackCf = bridgeCallbackCf;
    }

    /**
     * Only this method's key can divert its call. Redirecting another setter has no effect on
     * bridgeCallbackAp.
     */
    public static void setBridgeCallbackAp(@NonNull BridgeCallbackAp bridgeCallbackAp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154899")) {
            change.ipc$dispatch("154899", new Object[]{bridgeCallbackAp});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAp = bridgeCallbackAp;
    }

    /**
     * Storing here is a plain write of a static reference, done in a single step with no
     * intermediate state.
     */
    public static void setBridgeCallbackAg(@NonNull BridgeCallbackAg bridgeCallbackAg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154849")) {
            change.ipc$dispatch("154849", new Object[]{bridgeCallbackAg});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAg = bridgeCallbackAg;
    }

    /**
     * The array built for ipc$dispatch is created only on the redirect path, so the direct path
     * allocates nothing.
     */
    public static void setBridgeCallbackAo(@NonNull BridgeCallbackAo bridgeCallbackAo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154890")) {
            change.ipc$dispatch("154890", new Object[]{bridgeCallbackAo});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAo = bridgeCallbackAo;
    }

    /**
     * Code can read bridgeCallbackAb through the public field at any time. This setter is the
     * class's only method that writes it.
     */
    public static void setBridgeCallbackAb(@NonNull BridgeCallbackAb bridgeCallbackAb) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154803")) {
            change.ipc$dispatch("154803", new Object[]{bridgeCallbackAb});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAb = bridgeCallbackAb;
    }

    /**
     * Follows the shared pattern: snapshot the hook, ask support with this key, then either
     * forward the argument or store it.
     */
    public static void setBridgeCallbackBs(@NonNull BridgeCallbackBs bridgeCallbackBs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155117")) {
            change.ipc$dispatch("155117", new Object[]{bridgeCallbackBs});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBs = bridgeCallbackBs;
    }

    /**
     * Writes bridgeCallbackAv, the field declared just after bridgeCallbackAw. Their setters are
     * independent and their keys differ.
     */
    public static void setBridgeCallbackAv(@NonNull BridgeCallbackAv bridgeCallbackAv) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155227")) {
            change.ipc$dispatch("155227", new Object[]{bridgeCallbackAv});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAv = bridgeCallbackAv;
    }

    public static void setBridgeCallbackCb(@NonNull BridgeCallbackCb bridgeCallbackCb) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155168")) {
            change.ipc$dispatch("155168", new Object[]{bridgeCallbackCb});
            return;
        }
        BaseLaunchConfig.bridgeCallbackCb = bridgeCallbackCb;
    }

    /**
     * The method touches no field besides $ipChange, which it reads, and bridgeCallbackBl, which
     * it writes.
     */
    public static void setBridgeCallbackBl(@NonNull BridgeCallbackBl bridgeCallbackBl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155083")) {
            change.ipc$dispatch("155083", new Object[]{bridgeCallbackBl});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBl = bridgeCallbackBl;
    }

    /**
     * A later call always wins, because each call overwrites bridgeCallbackBj without comparing it
     * to the current value.
     */
    public static void setBridgeCallbackBj(@NonNull BridgeCallbackBj bridgeCallbackBj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155065")) {
            change.ipc$dispatch("155065", new Object[]{bridgeCallbackBj});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBj = bridgeCallbackBj;
    }

    public static void setBridgeCallbackI(@Nullable BridgeCallbackI bridgeCallbackI) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154670")) {
            change.ipc$dispatch("154670", new Object[]{bridgeCallbackI});
            return;
        }
        BaseLaunchConfig.bridgeCallbackI = bridgeCallbackI;
    }

    public static void setBridgeCallbackAq(@Nullable BridgeCallbackAq bridgeCallbackAq) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154913")) {
            change.ipc$dispatch("154913", new Object[]{bridgeCallbackAq});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAq = bridgeCallbackAq;
    }

    public static void setBridgeCallbackAt(@Nullable BridgeCallbackAt bridgeCallbackAt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154910")) {
            change.ipc$dispatch("154910", new Object[]{bridgeCallbackAt});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAt = bridgeCallbackAt;
    }

    /**
     * Nullable setter: storing null here puts bridgeCallbackU back to its default, the same state
     * it has before the first call.
     */
    public static void setBridgeCallbackU(@Nullable BridgeCallbackU bridgeCallbackU) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154753")) {
            change.ipc$dispatch("154753", new Object[]{bridgeCallbackU});
            return;
        }
        BaseLaunchConfig.bridgeCallbackU = bridgeCallbackU;
    }

    /**
     * Nullable like setBridgeCallbackI. Passing null removes the current bridgeCallbackBx for
     * every later reader.
     */
    public static void setBridgeCallbackBx(@Nullable BridgeCallbackBx bridgeCallbackBx) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155143")) {
            change.ipc$dispatch("155143", new Object[]{bridgeCallbackBx});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBx = bridgeCallbackBx;
    }

    /**
     * Returns to the caller without storing if support accepts this key, so bridgeCallbackAs can
     * stay null even after a call.
     */
    public static void setBridgeCallbackAs(@NonNull BridgeCallbackAs bridgeCallbackAs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154906")) {
            change.ipc$dispatch("154906", new Object[]{bridgeCallbackAs});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAs = bridgeCallbackAs;
    }

    /**
     * Wraps its argument for dispatch only when support returns true. Otherwise it stores the
     * argument directly.
     */
    public static void setBridgeCallbackAr(@NonNull BridgeCallbackAr bridgeCallbackAr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154902")) {
            change.ipc$dispatch("154902", new Object[]{bridgeCallbackAr});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAr = bridgeCallbackAr;
    }

    /**
     * The holder is named with a digit, bridgeCallbackA2, and is set exactly like the lettered
     * ones.
     */
    public static void setBridgeCallbackA2(@NonNull BridgeCallbackA2 bridgeCallbackA2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154660")) {
            change.ipc$dispatch("154660", new Object[]{bridgeCallbackA2});
            return;
        }
        BaseLaunchConfig.bridgeCallbackA2 = bridgeCallbackA2;
    }

    /**
     * No ordering ties this holder to bridgeCallbackAi, even though the two fields are declared
     * next to each other.
     */
    public static void setBridgeCallbackAh(@NonNull BridgeCallbackAh bridgeCallbackAh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154857")) {
            change.ipc$dispatch("154857", new Object[]{bridgeCallbackAh});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAh = bridgeCallbackAh;
    }

    /**
     * Each successful direct call leaves bridgeCallbackAk referring to the most recent argument.
     */
    public static void setBridgeCallbackAk(@NonNull BridgeCallbackAk bridgeCallbackAk) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155218")) {
            change.ipc$dispatch("155218", new Object[]{bridgeCallbackAk});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAk = bridgeCallbackAk;
    }

    /**
     * Replaces bridgeCallbackBv. This does not affect bridgeCallbackBw, which its own two setters
     * manage.
     */
    public static void setBridgeCallbackBv(@NonNull BridgeCallbackBv bridgeCallbackBv) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155148")) {
            change.ipc$dispatch("155148", new Object[]{bridgeCallbackBv});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBv = bridgeCallbackBv;
    }

    public static void setBridgeCallbackT(@NonNull BridgeCallbackT bridgeCallbackT) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154734")) {
            change.ipc$dispatch("154734", new Object[]{bridgeCallbackT});
            return;
        }
        BaseLaunchConfig.bridgeCallbackT = bridgeCallbackT;
    }

    /**
     * Uses the same two-literal key pattern. The check and the forwarding call must name the same
     * key.
     */
    public static void setBridgeCallbackCg(@NonNull BridgeCallbackCg bridgeCallbackCg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155189")) {
            change.ipc$dispatch("155189", new Object[]{bridgeCallbackCg});
            return;
        }
        BaseLaunchConfig.bridgeCallbackCg = bridgeCallbackCg;
    }

    public static void setBridgeCallbackO(@NonNull BridgeCallbackO bridgeCallbackO) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154713")) {
            change.ipc$dispatch("154713", new Object[]{bridgeCallbackO});
            return;
        }
        BaseLaunchConfig.bridgeCallbackO = bridgeCallbackO;
    }

    /**
     * Forwarded calls carry the argument in array slot zero, the only slot the array has.
     */
    public static void setBridgeCallbackW(@NonNull BridgeCallbackW bridgeCallbackW) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155217")) {
            change.ipc$dispatch("155217", new Object[]{bridgeCallbackW});
            return;
        }
        BaseLaunchConfig.bridgeCallbackW = bridgeCallbackW;
    }

    /**
     * Setting bridgeCallbackAl does not depend on any other holder having been set first.
     */
    public static void setBridgeCallbackAl(@NonNull BridgeCallbackAl bridgeCallbackAl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155220")) {
            change.ipc$dispatch("155220", new Object[]{bridgeCallbackAl});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAl = bridgeCallbackAl;
    }

    /**
     * The direct store is the last statement, so nothing runs after the field changes.
     */
    public static void setBridgeCallbackBp(@NonNull BridgeCallbackBp bridgeCallbackBp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155097")) {
            change.ipc$dispatch("155097", new Object[]{bridgeCallbackBp});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBp = bridgeCallbackBp;
    }

    /**
     * When redirected, the method does no work of its own beyond building the argument array.
     */
    public static void setBridgeCallbackAm(@NonNull BridgeCallbackAm bridgeCallbackAm) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154875")) {
            change.ipc$dispatch("154875", new Object[]{bridgeCallbackAm});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAm = bridgeCallbackAm;
    }

    /**
     * Repeated registration is allowed, and the field keeps only the newest instance.
     */
    public static void setBridgeCallbackBf(@NonNull BridgeCallbackBf bridgeCallbackBf) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155036")) {
            change.ipc$dispatch("155036", new Object[]{bridgeCallbackBf});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBf = bridgeCallbackBf;
    }

    /**
     * Only the redirect check can stop the store. There is no other early exit.
     */
    public static void setBridgeCallbackBk(@NonNull BridgeCallbackBk bridgeCallbackBk) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155072")) {
            change.ipc$dispatch("155072", new Object[]{bridgeCallbackBk});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBk = bridgeCallbackBk;
    }

    /**
     * The stored object is shared with every reader of bridgeCallbackAf, because the field holds a
     * reference and no copy is made.
     */
    public static void setBridgeCallbackAf(@NonNull BridgeCallbackAf bridgeCallbackAf) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154839")) {
            change.ipc$dispatch("154839", new Object[]{bridgeCallbackAf});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAf = bridgeCallbackAf;
    }

    /**
     * Another key-specific redirect. Its result, like every dispatch result in this class, is
     * unused.
     */
    public static void setBridgeCallbackAu(@NonNull BridgeCallbackAu bridgeCallbackAu) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155225")) {
            change.ipc$dispatch("155225", new Object[]{bridgeCallbackAu});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAu = bridgeCallbackAu;
    }

    /**
     * A caller that needs bridgeCallbackAd set must invoke this before the readers run. The class
     * itself does not enforce that order.
     */
    public static void setBridgeCallbackAd(@NonNull BridgeCallbackAd bridgeCallbackAd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154820")) {
            change.ipc$dispatch("154820", new Object[]{bridgeCallbackAd});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAd = bridgeCallbackAd;
    }

    /**
     * Leaves every other holder unchanged. Its whole effect is confined to bridgeCallbackR.
     */
    public static void setBridgeCallbackR(@NonNull BridgeCallbackR bridgeCallbackR) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154727")) {
            change.ipc$dispatch("154727", new Object[]{bridgeCallbackR});
            return;
        }
        BaseLaunchConfig.bridgeCallbackR = bridgeCallbackR;
    }

    public static void setBridgeCallbackH(@NonNull BridgeCallbackH bridgeCallbackH) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154668")) {
            change.ipc$dispatch("154668", new Object[]{bridgeCallbackH});
            return;
        }
        BaseLaunchConfig.bridgeCallbackH = bridgeCallbackH;
    }

    /**
     * bridgeCallbackBn is declared after bridgeCallbackBp but can be set before or after it with
     * the same outcome.
     */
    public static void setBridgeCallbackBn(@NonNull BridgeCallbackBn bridgeCallbackBn) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155101")) {
            change.ipc$dispatch("155101", new Object[]{bridgeCallbackBn});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBn = bridgeCallbackBn;
    }

    /**
     * The snapshot of the hook is used for both steps; a concurrent change to $ipChange cannot
     * split the check from the dispatch.
     */
    public static void setBridgeCallbackQ(@NonNull BridgeCallbackQ bridgeCallbackQ) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154722")) {
            change.ipc$dispatch("154722", new Object[]{bridgeCallbackQ});
            return;
        }
        BaseLaunchConfig.bridgeCallbackQ = bridgeCallbackQ;
    }

    /**
     * Overwrites without returning the previous instance, so a caller that wants the old value
     * must read bridgeCallbackBt first.
     */
    public static void setBridgeCallbackBt(@NonNull BridgeCallbackBt bridgeCallbackBt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155122")) {
            change.ipc$dispatch("155122", new Object[]{bridgeCallbackBt});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBt = bridgeCallbackBt;
    }

    /**
     * The method's only branch is the redirect check; the fallthrough path always stores the
     * argument.
     */
    public static void setBridgeCallbackN(@NonNull BridgeCallbackN bridgeCallbackN) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154709")) {
            change.ipc$dispatch("154709", new Object[]{bridgeCallbackN});
            return;
        }
        BaseLaunchConfig.bridgeCallbackN = bridgeCallbackN;
    }

    /**
     * Stores the argument as given, so bridgeCallbackAz is exactly what the caller passed.
     */
    public static void setBridgeCallbackAz(@NonNull BridgeCallbackAz bridgeCallbackAz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154967")) {
            change.ipc$dispatch("154967", new Object[]{bridgeCallbackAz});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAz = bridgeCallbackAz;
    }

    /**
     * No default instance is installed if this is never called, so bridgeCallbackBi stays null.
     */
    public static void setBridgeCallbackBi(@NonNull BridgeCallbackBi bridgeCallbackBi) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155055")) {
            change.ipc$dispatch("155055", new Object[]{bridgeCallbackBi});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBi = bridgeCallbackBi;
    }

    /**
     * The dispatch key belongs to this setter; reusing it for another setter would route both
     * through the same redirect entry.
     */
    public static void setBridgeCallbackCe(@NonNull BridgeCallbackCe bridgeCallbackCe) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155206")) {
            change.ipc$dispatch("155206", new Object[]{bridgeCallbackCe});
            return;
        }
        BaseLaunchConfig.bridgeCallbackCe = bridgeCallbackCe;
    }

    /**
     * Holder with a digit in its name, bridgeCallbackB2, set like the others by check-then-store.
     */
    public static void setBridgeCallbackB2(@NonNull BridgeCallbackB2 bridgeCallbackB2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155212")) {
            change.ipc$dispatch("155212", new Object[]{bridgeCallbackB2});
            return;
        }
        BaseLaunchConfig.bridgeCallbackB2 = bridgeCallbackB2;
    }

    /**
     * Replacing bridgeCallbackBd in a later call discards the earlier registration from this
     * holder.
     */
    public static void setBridgeCallbackBd(@NonNull BridgeCallbackBd bridgeCallbackBd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155013")) {
            change.ipc$dispatch("155013", new Object[]{bridgeCallbackBd});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBd = bridgeCallbackBd;
    }

    /**
     * A redirected call never reaches the assignment, so bridgeCallbackAn keeps its prior value on
     * that path.
     */
    public static void setBridgeCallbackAn(@NonNull BridgeCallbackAn bridgeCallbackAn) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154882")) {
            change.ipc$dispatch("154882", new Object[]{bridgeCallbackAn});
            return;
        }
        BaseLaunchConfig.bridgeCallbackAn = bridgeCallbackAn;
    }

    /**
     * Single-argument setter; the one-element array mirrors that parameter count.
     */
    public static void setBridgeCallbackBg(@NonNull BridgeCallbackBg bridgeCallbackBg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155042")) {
            change.ipc$dispatch("155042", new Object[]{bridgeCallbackBg});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBg = bridgeCallbackBg;
    }

    /**
     * Changes only bridgeCallbackBm; even a null argument affects no other field.
     */
    public static void setBridgeCallbackBm(@NonNull BridgeCallbackBm bridgeCallbackBm) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155086")) {
            change.ipc$dispatch("155086", new Object[]{bridgeCallbackBm});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBm = bridgeCallbackBm;
    }

    /**
     * The last setter in the class, identical in structure: hook snapshot, key check, optional
     * forward, otherwise a store.
     */
    public static void setBridgeCallbackBc(@NonNull BridgeCallbackBc bridgeCallbackBc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155004")) {
            change.ipc$dispatch("155004", new Object[]{bridgeCallbackBc});
            return;
        }
        BaseLaunchConfig.bridgeCallbackBc = bridgeCallbackBc;
    }

    static {
        // This static block runs once when the class is initialized, before any setter body runs,
        // and passes a fixed id to ReportUtil.addClassCallTime. The holders still default to null
        // afterwards.
        ReportUtil.addClassCallTime(-2028240488);
    }
}
