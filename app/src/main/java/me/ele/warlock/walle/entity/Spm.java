/*
 * Parses dot-separated strings into a serializable value with up to four parts, a to d, and
 * compares them using a wildcard rule. The static parse splits the string and fills missing
 * trailing parts with null. The static equals parses both strings and passes the results to the
 * instance equals. Each method first asks AndroidInstantRuntime.support whether the shared static
 * $ipChange handles it, and if so returns what $ipChange dispatches instead of running its own
 * body.
 */
package me.ele.warlock.walle.entity;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Objects;

public class Spm implements Serializable {
    /**
     * Shared by every method; when support reports a handler for a method's key, that method's
     * result comes from ipc$dispatch with the receiver and arguments packed in an Object array.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(828843004);
        ReportUtil.addClassCallTime(1028243835);
    }

    public static Spm parse(String spmString) {
        if(AndroidInstantRuntime.support($ipChange,"107179")){
            return (Spm) $ipChange.ipc$dispatch("107179",new Object[]{spmString});
        }else{
            // A null or empty input gives null, not an empty Spm.
            if (TextUtils.isEmpty(spmString)) return null;

            String[] splits = spmString.split("\\.");
            // A string made only of dots, such as "...", splits to an empty array because split
            // drops trailing empty strings, so it also returns null.
            if (splits.length <= 0) return null;

            Spm spm = new Spm();
            spm.setA(splits[0]);

            // For "x.y", a is "x", b is "y", and c and d stay null; for "x..z", b becomes "" and
            // not null, because only trailing empty parts are dropped.
            spm.setB(splits.length >= 2 ? splits[1] : null);
            spm.setC(splits.length >= 3 ? splits[2] : null);
            spm.setD(splits.length >= 4 ? splits[3] : null);

            return spm;
        }

    }

    public static boolean equals(String spm1, String spm2) {
        if(AndroidInstantRuntime.support($ipChange,"107138")){
            return (boolean) $ipChange.ipc$dispatch("107138",new Object[]{spm1, spm2});
        }else{
            // If both strings fail to parse, Objects.equals(null, null) gives true; if only one
            // fails, the result is false; otherwise the first Spm's equals decides.
            return Objects.equals(parse(spm1), parse(spm2));
        }
    }

    private String a;
    private String b;
    private String c;
    private String d;

    public String getA() {
        if(AndroidInstantRuntime.support($ipChange,"107157")){
            return (String) $ipChange.ipc$dispatch("107157",new Object[]{this});
        }else{
            return a;
        }
    }

    public void setA(String a) {
        if(AndroidInstantRuntime.support($ipChange,"107188")){
            $ipChange.ipc$dispatch("107188",new Object[]{this,a});
        }else{
            this.a = a;
        }
    }

    public String getB() {
        if(AndroidInstantRuntime.support($ipChange,"107160")){
            return (String) $ipChange.ipc$dispatch("107160",new Object[]{this});
        }else{
            return b;
        }

    }

    public void setB(String b) {
        if(AndroidInstantRuntime.support($ipChange,"107197")){
            $ipChange.ipc$dispatch("107197",new Object[]{this,b});
        }else{
            this.b = b;
        }

    }

    public String getC() {
        if(AndroidInstantRuntime.support($ipChange,"107167")){
            return (String) $ipChange.ipc$dispatch("107167",new Object[]{this});
        }else{
            return c;
        }

    }

    public void setC(String c) {
        if(AndroidInstantRuntime.support($ipChange,"107200")){
            $ipChange.ipc$dispatch("107200",new Object[]{this,c});
        }else{
            this.c = c;
        }

    }

    public String getD() {
        if(AndroidInstantRuntime.support($ipChange,"107171")){
            return (String) $ipChange.ipc$dispatch("107171",new Object[]{this});
        }else{
            return d;
        }

    }

    public void setD(String d) {
        if(AndroidInstantRuntime.support($ipChange,"107207")){
            $ipChange.ipc$dispatch("107207",new Object[]{this,d});
        }else{
            this.d = d;
        }

    }

    @Override
    public boolean equals(Object obj) {
        if(AndroidInstantRuntime.support($ipChange,"107146")){
            return (boolean) $ipChange.ipc$dispatch("107146",new Object[]{this,obj});
        }else{
            // A null obj fails instanceof, so it returns false.
            if (!(obj instanceof Spm)) return false;

            Spm node = (Spm) obj;

            // "%" on either side matches any value in that position
            return (Objects.equals(node.a, a) || "%".equals(node.a) || "%".equals(a))
                    && (Objects.equals(node.b, b) || "%".equals(node.b) || "%".equals(b))
                    && (Objects.equals(node.c, c) || "%".equals(node.c) || "%".equals(c))
                    && (Objects.equals(node.d, d) || "%".equals(node.d) || "%".equals(d));
        }

    }
}
