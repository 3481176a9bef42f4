/*
 * Holds one WCDMA cell's seven int readings for fastjson output and Java serialization. Each
 * getter and setter asks AndroidInstantRuntime whether $ipChange supports that accessor's own
 * string key. If it does, the call is forwarded with the receiver and the boxed argument, and the
 * field is left alone; otherwise the private field is read or written directly. The cell id is
 * exposed as getCid and setCid and written to JSON as cid, even though the field is named ci, so
 * the external names match GsmCellInfo.
 */
package me.ele.normandie_lite.sampling.cell;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class WcdmaCellInfo extends BaseCellInfo implements Serializable {
    // Hot-patch hook; when a patch supports a method, calls are dispatched to it.
    private static transient IpChange $ipChange;

    public int getLac() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69373")) {
            return ((Integer) ipChange.ipc$dispatch("69373", new Object[]{this})).intValue();
        }
        return this.lac;
    }

    public void setLac(int lac) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69440")) {
            ipChange.ipc$dispatch("69440", new Object[]{this, Integer.valueOf(lac)});
        } else {
            this.lac = lac;
        }
    }

    /**
     * This returns the field ci, not a field named cid. Renaming ci means updating this getter,
     * setCid and the annotation that keeps the JSON key as cid.
     */
    public int getCid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69352")) {
            return ((Integer) ipChange.ipc$dispatch("69352", new Object[]{this})).intValue();
        }
        return this.ci;
    }

    /**
     * The parameter is named ci but the method is setCid, so callers use the same setter name as
     * on GsmCellInfo.
     */
    public void setCid(int ci) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69416")) {
            ipChange.ipc$dispatch("69416", new Object[]{this, Integer.valueOf(ci)});
        } else {
            this.ci = ci;
        }
    }

    public int getUarfcn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69407")) {
            return ((Integer) ipChange.ipc$dispatch("69407", new Object[]{this})).intValue();
        }
        return this.uarfcn;
    }

    public void setUarfcn(int uarfcn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69496")) {
            ipChange.ipc$dispatch("69496", new Object[]{this, Integer.valueOf(uarfcn)});
        } else {
            this.uarfcn = uarfcn;
        }
    }

    public int getPsc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69379")) {
            return ((Integer) ipChange.ipc$dispatch("69379", new Object[]{this})).intValue();
        }
        return this.psc;
    }

    public void setPsc(int psc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69454")) {
            ipChange.ipc$dispatch("69454", new Object[]{this, Integer.valueOf(psc)});
        } else {
            this.psc = psc;
        }
    }

    /**
     * signalStrength, rscp and ecNo are three independent ints. No accessor derives one from
     * another, so each must be set on its own or it reads 0.
     */
    public int getSignalStrength() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69397")) {
            return ((Integer) ipChange.ipc$dispatch("69397", new Object[]{this})).intValue();
        }
        return this.signalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69482")) {
            ipChange.ipc$dispatch("69482", new Object[]{this, Integer.valueOf(signalStrength)});
        } else {
            this.signalStrength = signalStrength;
        }
    }

    public int getRscp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69391")) {
            return ((Integer) ipChange.ipc$dispatch("69391", new Object[]{this})).intValue();
        }
        return this.rscp;
    }

    public void setRscp(int rscp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69467")) {
            ipChange.ipc$dispatch("69467", new Object[]{this, Integer.valueOf(rscp)});
        } else {
            this.rscp = rscp;
        }
    }

    /**
     * This returns the int stored by setEcNo with no scaling; a patched call must return an
     * Integer for the unboxing cast.
     */
    public int getEcNo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69367")) {
            return ((Integer) ipChange.ipc$dispatch("69367", new Object[]{this})).intValue();
        }
        return this.ecNo;
    }

    public void setEcNo(int ecNo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69425")) {
            ipChange.ipc$dispatch("69425", new Object[]{this, Integer.valueOf(ecNo)});
        } else {
            this.ecNo = ecNo;
        }
    }

    @JSONField(name = "lac")
    private int lac;
    @JSONField(name = "psc")
    private int psc;
    @JSONField(name = "signalStrength")
    private int signalStrength;
    @JSONField(name = "rscp")
    private int rscp;
    @JSONField(name = "ecNo")
    private int ecNo;
    /**
     * The annotation, not the field name, sets the JSON key, so this field is written as cid; the
     * other six keys equal their field names.
     */
    @JSONField(name = "cid")
    private int ci;
    @JSONField(name = "uarfcn")
    private int uarfcn;
}
