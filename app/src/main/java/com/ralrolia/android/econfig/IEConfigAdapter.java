/*
 * A Parcelable adapter with no fields, whose four string getters each return null in this class. A
 * real value can therefore come only from an overriding subclass. writeToParcel writes nothing and
 * the Parcel constructor reads nothing, so a parcel round trip through CREATOR yields a fresh
 * adapter with no state. Each method first checks its $ipChange hook and returns the dispatched
 * result when one is registered.
 */
package com.ralrolia.android.econfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IEConfigAdapter implements Parcelable {

    private static transient IpChange $ipChange;

    /**
     * Android's Parcelable contract requires this public static CREATOR field in order to rebuild
     * instances from a Parcel.
     */
    public static final Creator<IEConfigAdapter> CREATOR = new Creator<IEConfigAdapter>() {

        private static transient IpChange $ipChange;

        @Override
        public IEConfigAdapter createFromParcel(Parcel source) {

            if(AndroidInstantRuntime.support($ipChange,"88843")){

                return (IEConfigAdapter)$ipChange.ipc$dispatch("88843",new Object[]{this,source});
            }


            // Delegates to the protected Parcel constructor, which consumes nothing from source.
            return new IEConfigAdapter(source);
        }

        @Override
        public IEConfigAdapter[] newArray(int size) {

            if(AndroidInstantRuntime.support($ipChange,"88858")){

                return (IEConfigAdapter[])$ipChange.ipc$dispatch("88858",new Object[]{this,size});
            }

            // Returns an array of the requested length with every element null.
            return new IEConfigAdapter[size];
        }
    };

    public IEConfigAdapter() {
    }

    public String cityId() {

        if(AndroidInstantRuntime.support($ipChange,"88764")){
            return (String)$ipChange.ipc$dispatch("88764",new Object[]{this});
        }


        return null;
    }

    @Override
    public int describeContents() {

        if(AndroidInstantRuntime.support($ipChange,"88768")){
            return (Integer)$ipChange.ipc$dispatch("88768",new Object[]{this});
        }


        // Zero declares that the parceled form holds no file descriptors.
        return 0;
    }

    public String havanaId() {

        if(AndroidInstantRuntime.support($ipChange,"88781")){
            return (String)$ipChange.ipc$dispatch("88781",new Object[]{this});
        }


        return null;
    }

    /**
     * Must mirror writeToParcel field for field. Any field added to the parcel has to be written
     * and read in the same order here.
     */
    protected IEConfigAdapter(Parcel in) {
    }

    public String ttid() {

        if(AndroidInstantRuntime.support($ipChange,"88790")){
            return (String)$ipChange.ipc$dispatch("88790",new Object[]{this});
        }


        return null;
    }

    public String userId() {

        if(AndroidInstantRuntime.support($ipChange,"88799")){

            return (String)$ipChange.ipc$dispatch("88799",new Object[]{this});
        }


        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        if(AndroidInstantRuntime.support($ipChange,"88808")){
            Object[] temp=new Object[]{this,dest,flags};
            $ipChange.ipc$dispatch("88808",temp);
            return;
        }

    }
}
