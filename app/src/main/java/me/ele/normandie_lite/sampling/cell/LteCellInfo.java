/*
 * Carries one LTE cell's seven int readings, so fastjson can emit them under the keys named in
 * @JSONField and Java serialization can store them. Every getter and setter uses the same hook
 * test. When AndroidInstantRuntime reports that $ipChange supports the accessor's string key, the
 * patch handles the call; otherwise the private field is read or assigned directly. The accessors
 * hold no logic beyond this, so values are stored exactly as passed, and anything never set reads
 * as 0.
 */
package me.ele.normandie_lite.sampling.cell;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class LteCellInfo extends BaseCellInfo implements Serializable {
    // Hot-patch hook; when a patch supports a method, calls are dispatched to it.
    private static transient IpChange $ipChange;

    /**
     * GsmCellInfo and WcdmaCellInfo expose lac instead of tac, so code that reads an area code
     * must know which subclass it holds. The field is a plain int that reads 0 when unset.
     */
    public int getTac() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69400")) {
            return ((Integer) ipChange.ipc$dispatch("69400", new Object[]{this})).intValue();
        }
        return this.tac;
    }

    public void setTac(int tac) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69490")) {
            ipChange.ipc$dispatch("69490", new Object[]{this, Integer.valueOf(tac)});
        } else {
            this.tac = tac;
        }
    }

    public int getCi() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69313")) {
            return ((Integer) ipChange.ipc$dispatch("69313", new Object[]{this})).intValue();
        }
        return this.ci;
    }

    public void setCi(int ci) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69427")) {
            ipChange.ipc$dispatch("69427", new Object[]{this, Integer.valueOf(ci)});
        } else {
            this.ci = ci;
        }
    }

    public int getEarfcn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69320")) {
            return ((Integer) ipChange.ipc$dispatch("69320", new Object[]{this})).intValue();
        }
        return this.earfcn;
    }

    public void setEarfcn(int earfcn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69439")) {
            ipChange.ipc$dispatch("69439", new Object[]{this, Integer.valueOf(earfcn)});
        } else {
            this.earfcn = earfcn;
        }
    }

    public int getPci() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69336")) {
            return ((Integer) ipChange.ipc$dispatch("69336", new Object[]{this})).intValue();
        }
        return this.pci;
    }

    public void setPci(int pci) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69460")) {
            ipChange.ipc$dispatch("69460", new Object[]{this, Integer.valueOf(pci)});
        } else {
            this.pci = pci;
        }
    }

    /**
     * rsrp and rsrq are stored as ints without change, so whatever value a caller passes for an
     * unavailable reading is kept and serialized as is.
     */
    public int getRsrp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69362")) {
            return ((Integer) ipChange.ipc$dispatch("69362", new Object[]{this})).intValue();
        }
        return this.rsrp;
    }

    public void setRsrp(int rsrp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69473")) {
            ipChange.ipc$dispatch("69473", new Object[]{this, Integer.valueOf(rsrp)});
        } else {
            this.rsrp = rsrp;
        }
    }

    public int getRsrq() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69387")) {
            return ((Integer) ipChange.ipc$dispatch("69387", new Object[]{this})).intValue();
        }
        return this.rsrq;
    }

    public void setRsrq(int rsrq) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69481")) {
            ipChange.ipc$dispatch("69481", new Object[]{this, Integer.valueOf(rsrq)});
        } else {
            this.rsrq = rsrq;
        }
    }

    /**
     * This has the same property name and JSON key as GsmCellInfo.getTimingAdvance, but the two
     * classes use separate hook keys, so a patch for one does not affect the other.
     */
    public int getTimingAdvance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69414")) {
            return ((Integer) ipChange.ipc$dispatch("69414", new Object[]{this})).intValue();
        }
        return this.timingAdvance;
    }

    /**
     * When the hook handles this key, the patch receives {this, boxed value}, and the field is
     * assigned only if the patch does so itself.
     */
    public void setTimingAdvance(int timingAdvance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69499")) {
            ipChange.ipc$dispatch("69499", new Object[]{this, Integer.valueOf(timingAdvance)});
        } else {
            this.timingAdvance = timingAdvance;
        }
    }

    /**
     * The declaration order of these fields has no effect on the accessors; each key comes from
     * its annotation's name value.
     */
    @JSONField(name = "earfcn")
    private int earfcn;
    @JSONField(name = "tac")
    private int tac;
    @JSONField(name = "pci")
    private int pci;
    @JSONField(name = "ci")
    private int ci;
    @JSONField(name = "rsrp")
    private int rsrp;
    @JSONField(name = "rsrq")
    private int rsrq;
    @JSONField(name = "timingAdvance")
    private int timingAdvance;
}
