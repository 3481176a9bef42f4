/*
 * Carries the settings interface across a boundary where each call is a SparseArray given to a
 * generic Function, with return values passed back as the Function's result. A proxy built around
 * a local ISettings serves apply by reading the code in slot 0, calling the matching method, and
 * returning its result boxed. A proxy built around a Function implements each settings method by
 * sending its code and arguments and then converting the reply. Codes 1 to 8 in the sending
 * methods must match the cases in apply. DataSource arguments are wrapped in DataSourceWrapper on
 * both sides.
 */
package com.lorradex.ipc;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;

import java.util.function.Function;

@ATSKeep
@VersionInfo(value = {0,1,2119,57})
public class SettingsProxy implements ISettings, Function{

    private static transient IpChange $ipChange;
    // Local settings object that apply calls. Only the first constructor sets it.
    public volatile ISettings settings;


    public SettingsProxy(ISettings settings){
        this.settings = settings;
    }

    public SettingsProxy(Function function){
        this.function = function;
    }

    // Channel that the settings methods send through and read replies from. Only the second
    // constructor sets it.
    public volatile Function function;

    @Override
    public boolean equals(Object o) {
        if(AndroidInstantRuntime.support($ipChange,"228528")) {
            return (boolean) $ipChange.ipc$dispatch("228528", new Object[] {this, o});
        }

        if(o ==null){
            return false;
        }

        // Compares and hashes through the wrapped Function first, then the wrapped settings, in
        // the same order as hashCode below.
        if(this.function!=null){
            return o.equals(this.function);
        }

        if(this.settings!=null){
            return o.equals(this.settings);
        }

        return super.equals(o);
    }

    @Override
    public int hashCode(){
        if(AndroidInstantRuntime.support($ipChange,"228535")) {
            return (int) $ipChange.ipc$dispatch("228535", new Object[] {this});
        }

        if(this.function!=null){
            return this.function.hashCode();
        }

        if(this.settings!=null){
            return this.settings.hashCode();
        }

        return super.hashCode();
    }

    // Slot 0 of the array holds the method code, the following slots hold its arguments.
    @Override
    public Object apply(Object object){
        if(AndroidInstantRuntime.support($ipChange,"228520")) {
            return $ipChange.ipc$dispatch("228520", new Object[] {this, object});
        }
        SparseArray arguments = (SparseArray) object;
        // Cases 2 to 5, 7 and 8 return the settings result, with the boolean and long results
        // boxed. Cases 1 and 6 and unknown codes return null.
        switch ((int) arguments.get(0)) {
            case 1:
                java.lang.String p1_setString = (java.lang.String)arguments.get(1);
                // The String in slot 1 is passed on as it came, including null.
                settings.setString(p1_setString);
                return null;

            case 2:
                return settings.getUrl();

            case 3:
                return settings.getTitle();

            case 4:
                return settings.getName();

            case 5:
                return settings.getValue();

            case 6:
                settings.clear();
                return null;

            case 7:
                java.util.function.Function p1_setEnabled = (java.util.function.Function)arguments.get(1);
                if(p1_setEnabled!=null){
                    // The incoming Function is wrapped so settings receives a DataSource. A null
                    // source stays null.
                    p1_setEnabled = new DataSourceWrapper(p1_setEnabled);
                }
                boolean rv1 = settings.setEnabled((DataSource)p1_setEnabled);
                return rv1;

            case 8:
                java.util.function.Function p1_getLong = (java.util.function.Function)arguments.get(1);
                if(p1_getLong!=null){
                    p1_getLong = new DataSourceWrapper(p1_getLong);
                }
                long rv2 = settings.getLong((DataSource)p1_getLong);
                return rv2;

            default:
                break;
        }
        return null;
    }


    @Override
    public void setString(java.lang.String value){
        if(AndroidInstantRuntime.support($ipChange,"228570")) {
            $ipChange.ipc$dispatch("228570", new Object[] {this, value});
            return;
        }
        SparseArray object = new SparseArray<>();
        object.put(0, 1);
        object.put(1,value);
        this.function.apply(object);

    }

    @Override
    public boolean setEnabled(DataSource source){
        if(AndroidInstantRuntime.support($ipChange,"228577")) {
            return (boolean) $ipChange.ipc$dispatch("228577", new Object[] {this, source});
        }
        SparseArray object = new SparseArray<>();
        object.put(0, 7);
        if(source!=null){
            source = new DataSourceWrapper(source);
        }
        object.put(1,source);
        // A null reply, as an unknown code would give, is read as false. Any other reply must be a
        // Boolean, as case 7 returns.
        Object rt =this.function.apply(object);
        if(rt==null){
            return false;
        }
        return (boolean)rt;

    }

    @Override
    public java.lang.String getUrl() {
        if(AndroidInstantRuntime.support($ipChange,"228553")) {
            return (java.lang.String) $ipChange.ipc$dispatch("228553", new Object[] {this});
        }
        SparseArray object = new SparseArray<>();
        object.put(0,2);
        // The reply is cast to String without a check, so case 2 on the other side must return a
        // String or null.
        return (java.lang.String)this.function.apply(object);
    }

    @Override
    public java.lang.String getTitle() {
        if(AndroidInstantRuntime.support($ipChange,"228566")) {
            return (java.lang.String) $ipChange.ipc$dispatch("228566", new Object[] {this});
        }
        SparseArray object = new SparseArray<>();
        object.put(0, 3);
        return (java.lang.String)this.function.apply(object);
    }

    @Override
    public java.lang.String getName() {
        if(AndroidInstantRuntime.support($ipChange,"228547")) {
            return (java.lang.String) $ipChange.ipc$dispatch("228547", new Object[] {this});
        }
        SparseArray object = new SparseArray<>();
        object.put(0, 4);
        return (java.lang.String)this.function.apply(object);
    }

    @Override
    public java.lang.String getValue() {
        if(AndroidInstantRuntime.support($ipChange,"228574")) {
            return (java.lang.String) $ipChange.ipc$dispatch("228574", new Object[] {this});
        }
        SparseArray object = new SparseArray<>();
        object.put(0,5);
        return (java.lang.String)this.function.apply(object);
    }

    @Override
    public void clear() {
        if(AndroidInstantRuntime.support($ipChange,"228563")) {
            $ipChange.ipc$dispatch("228563", new Object[] {this});
            return;
        }
        SparseArray object = new SparseArray<>();
        object.put(0,6);
        // Only the code is sent, and the null reply from case 6 is ignored.
        this.function.apply(object);
    }

    @Override
    public long getLong(DataSource source) {
        if(AndroidInstantRuntime.support($ipChange,"228557")) {
            return (long) $ipChange.ipc$dispatch("228557", new Object[] {this, source});
        }
        SparseArray object = new SparseArray<>();
        object.put(0,8);
        if(source!=null){
            source = new DataSourceWrapper(source);
        }
        object.put(1,source);
        // A null reply becomes 0L. For example, a receiver whose getLong returns 42 sends back a
        // boxed Long 42, which is unboxed here.
        Object rt =this.function.apply(object);
        if(rt==null){
            return 0L;
        }
        return (long)rt;
    }

}
