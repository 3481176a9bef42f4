/*
 * Stores one NR cell's identity and signal readings for fastjson output and Java serialization.
 * Most fields are ints, but nci is a long and csiRsrp is a float. Each accessor first checks
 * whether the static $ipChange hook supports its own string key; if so, it forwards the receiver
 * and any argument to ipc$dispatch, and otherwise it reads or writes the private field. The
 * dispatched result is cast to a boxed type chosen per accessor, so a patch must return Long for
 * getNci, Float for getCsiRsrp and Integer for the rest. Nothing is validated, and an unset field
 * reads as 0 or 0.0f.
 */
package me.ele.normandie_lite.sampling.cell;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class NrCellInfo extends BaseCellInfo implements Serializable {
    // Hot-patch hook; when a patch supports a method, calls are dispatched to it.
    private static transient IpChange $ipChange;

    public int getTac() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69423")) {
            return ((Integer) ipChange.ipc$dispatch("69423", new Object[]{this})).intValue();
        }
        return this.tac;
    }

    public void setTac(int tac) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69533")) {
            ipChange.ipc$dispatch("69533", new Object[]{this, Integer.valueOf(tac)});
        } else {
            this.tac = tac;
        }
    }

    /**
     * nci is the only long among these cell classes, while LteCellInfo.getCi returns an int. The
     * result here is unboxed from Long, so an Integer returned by a patch would fail the cast with
     * a ClassCastException.
     */
    public long getNci() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69360")) {
            return ((Long) ipChange.ipc$dispatch("69360", new Object[]{this})).longValue();
        }
        return this.nci;
    }

    /**
     * Long.valueOf boxes the argument, so the patch sees the full 64-bit value; the plain path
     * assigns it with no range check.
     */
    public void setNci(long nci) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69484")) {
            ipChange.ipc$dispatch("69484", new Object[]{this, Long.valueOf(nci)});
        } else {
            this.nci = nci;
        }
    }

    public int getNrarfcn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69377")) {
            return ((Integer) ipChange.ipc$dispatch("69377", new Object[]{this})).intValue();
        }
        return this.nrarfcn;
    }

    public void setNrarfcn(int nrarfcn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69497")) {
            ipChange.ipc$dispatch("69497", new Object[]{this, Integer.valueOf(nrarfcn)});
        } else {
            this.nrarfcn = nrarfcn;
        }
    }

    public int getPci() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69384")) {
            return ((Integer) ipChange.ipc$dispatch("69384", new Object[]{this})).intValue();
        }
        return this.pci;
    }

    public void setPci(int pci) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69503")) {
            ipChange.ipc$dispatch("69503", new Object[]{this, Integer.valueOf(pci)});
        } else {
            this.pci = pci;
        }
    }

    /**
     * csiRsrp is a float, while csiRsrq, csiSinr and the three ss values are ints, so a caller
     * copying signal values between these fields must convert. On the patched path, a Float is
     * unboxed.
     */
    public float getCsiRsrp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69323")) {
            return ((Float) ipChange.ipc$dispatch("69323", new Object[]{this})).floatValue();
        }
        return this.csiRsrp;
    }

    /**
     * The plain path stores the float exactly as given, including NaN or infinity, because nothing
     * checks the value.
     */
    public void setCsiRsrp(float csiRsrp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69436")) {
            ipChange.ipc$dispatch("69436", new Object[]{this, Float.valueOf(csiRsrp)});
        } else {
            this.csiRsrp = csiRsrp;
        }
    }

    public int getCsiRsrq() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69337")) {
            return ((Integer) ipChange.ipc$dispatch("69337", new Object[]{this})).intValue();
        }
        return this.csiRsrq;
    }

    public void setCsiRsrq(int csiRsrq) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69447")) {
            ipChange.ipc$dispatch("69447", new Object[]{this, Integer.valueOf(csiRsrq)});
        } else {
            this.csiRsrq = csiRsrq;
        }
    }

    public int getCsiSinr() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69355")) {
            return ((Integer) ipChange.ipc$dispatch("69355", new Object[]{this})).intValue();
        }
        return this.csiSinr;
    }

    public void setCsiSinr(int csiSinr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69466")) {
            ipChange.ipc$dispatch("69466", new Object[]{this, Integer.valueOf(csiSinr)});
        } else {
            this.csiSinr = csiSinr;
        }
    }

    /**
     * The ss readings are a separate set from the csi readings. Each getter returns only its own
     * field, so none falls back to the other when one is unset and still 0.
     */
    public int getSsRsrp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69398")) {
            return ((Integer) ipChange.ipc$dispatch("69398", new Object[]{this})).intValue();
        }
        return this.ssRsrp;
    }

    public void setSsRsrp(int ssRsrp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69512")) {
            ipChange.ipc$dispatch("69512", new Object[]{this, Integer.valueOf(ssRsrp)});
        } else {
            this.ssRsrp = ssRsrp;
        }
    }

    public int getSsRsrq() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69408")) {
            return ((Integer) ipChange.ipc$dispatch("69408", new Object[]{this})).intValue();
        }
        return this.ssRsrq;
    }

    public void setSsRsrq(int ssRsrq) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69521")) {
            ipChange.ipc$dispatch("69521", new Object[]{this, Integer.valueOf(ssRsrq)});
        } else {
            this.ssRsrq = ssRsrq;
        }
    }

    /**
     * As with every getter here, a dispatched call returns whatever the patch yields and never
     * reads the ssSinr field.
     */
    public int getSsSinr() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69417")) {
            return ((Integer) ipChange.ipc$dispatch("69417", new Object[]{this})).intValue();
        }
        return this.ssSinr;
    }

    public void setSsSinr(int ssSinr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69527")) {
            ipChange.ipc$dispatch("69527", new Object[]{this, Integer.valueOf(ssSinr)});
        } else {
            this.ssSinr = ssSinr;
        }
    }

    /**
     * The JSON keys equal the field names. nci keeps its key even though its type is long, so a
     * JSON reader must accept values beyond int range.
     */
    @JSONField(name = "nrarfcn")
    private int nrarfcn;
    @JSONField(name = "tac")
    private int tac;
    @JSONField(name = "pci")
    private int pci;
    @JSONField(name = "nci")
    private long nci;
    @JSONField(name = "csiRsrp")
    private float csiRsrp;
    @JSONField(name = "csiRsrq")
    private int csiRsrq;
    @JSONField(name = "csiSinr")
    private int csiSinr;
    @JSONField(name = "ssRsrp")
    private int ssRsrp;
    @JSONField(name = "ssRsrq")
    private int ssRsrq;
    @JSONField(name = "ssSinr")
    private int ssSinr;
}
