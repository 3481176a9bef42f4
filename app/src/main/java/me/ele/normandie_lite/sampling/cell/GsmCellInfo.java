/*
 * Holds one GSM cell's five int readings behind getters and setters, so fastjson can write them
 * under the keys named in @JSONField and Java serialization can store them. Each accessor first
 * asks AndroidInstantRuntime whether the static $ipChange hook supports that accessor's own string
 * key. If it does, the call goes to the patch and the field is not touched. Otherwise the accessor
 * reads or writes the private field directly. No accessor checks or clamps its argument, and a
 * field that was never set reads as 0.
 */
package me.ele.normandie_lite.sampling.cell;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class GsmCellInfo extends BaseCellInfo implements Serializable {
    // Hot-patch hook; when a patch supports a method, calls are dispatched to it.
    private static transient IpChange $ipChange;

    /**
     * The patch's result is cast to Integer and unboxed, so a patched getter must return an
     * Integer. Each accessor has its own key, so patching getLac leaves setLac on the plain path.
     */
    public int getLac() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69374")) {
            return ((Integer) ipChange.ipc$dispatch("69374", new Object[]{this})).intValue();
        }
        return this.lac;
    }

    /**
     * The dispatch array passes the receiver first and the boxed new value second. When the call
     * is dispatched, lac keeps its old value unless the patch writes it.
     */
    public void setLac(int lac) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69437")) {
            ipChange.ipc$dispatch("69437", new Object[]{this, Integer.valueOf(lac)});
        } else {
            this.lac = lac;
        }
    }

    public int getCid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69359")) {
            return ((Integer) ipChange.ipc$dispatch("69359", new Object[]{this})).intValue();
        }
        return this.cid;
    }

    public void setCid(int cid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69426")) {
            ipChange.ipc$dispatch("69426", new Object[]{this, Integer.valueOf(cid)});
        } else {
            this.cid = cid;
        }
    }

    public int getArfcn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69329")) {
            return ((Integer) ipChange.ipc$dispatch("69329", new Object[]{this})).intValue();
        }
        return this.arfcn;
    }

    public void setArfcn(int arfcn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69394")) {
            ipChange.ipc$dispatch("69394", new Object[]{this, Integer.valueOf(arfcn)});
        } else {
            this.arfcn = arfcn;
        }
    }

    public int getBsic() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69348")) {
            return ((Integer) ipChange.ipc$dispatch("69348", new Object[]{this})).intValue();
        }
        return this.bsic;
    }

    public void setBsic(int bsic) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69409")) {
            ipChange.ipc$dispatch("69409", new Object[]{this, Integer.valueOf(bsic)});
        } else {
            this.bsic = bsic;
        }
    }

    public int getTimingAdvance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69386")) {
            return ((Integer) ipChange.ipc$dispatch("69386", new Object[]{this})).intValue();
        }
        return this.timingAdvance;
    }

    public void setTimingAdvance(int timingAdvance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69450")) {
            ipChange.ipc$dispatch("69450", new Object[]{this, Integer.valueOf(timingAdvance)});
        } else {
            this.timingAdvance = timingAdvance;
        }
    }

    /**
     * Each JSON key comes from the annotation's name value, so renaming a Java field here leaves
     * the emitted key as written in the annotation.
     */
    @JSONField(name = "arfcn")
    private int arfcn;
    @JSONField(name = "bsic")
    private int bsic;
    @JSONField(name = "cid")
    private int cid;
    @JSONField(name = "lac")
    private int lac;
    @JSONField(name = "timingAdvance")
    private int timingAdvance;
}
