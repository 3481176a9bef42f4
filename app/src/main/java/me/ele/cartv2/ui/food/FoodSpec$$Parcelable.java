/*
 * Wraps a FoodSpec so it can travel in an Android Parcel, writing and reading it through
 * Parceler's IdentityCollection. writeToParcel and CREATOR each start a fresh collection and call
 * the static write and read. Those two must agree on one layout: an int identity key, then name,
 * then value. Repeated references within one collection are written as a key only and read back as
 * the same instance.
 */
package me.ele.cartv2.ui.food;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FoodSpec$$Parcelable implements Parcelable, ParcelWrapper<FoodSpec> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-21129251);
        ReportUtil.addClassCallTime(1630535278);
        ReportUtil.addClassCallTime(1525120988);
    }

    /**
     * createFromParcel rebuilds the wrapper through read with a new IdentityCollection; newArray
     * allocates an array of the requested size.
     */
    public static final Parcelable.Creator<FoodSpec$$Parcelable> CREATOR = new Parcelable.Creator<FoodSpec$$Parcelable>() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1169627434);
            ReportUtil.addClassCallTime(-1712646186);
        }

        public FoodSpec$$Parcelable createFromParcel(Parcel parcel) {
            return createInstance(parcel);
        }

        public FoodSpec$$Parcelable[] newArray(int i) {
            return createArray(i);
        }

        public FoodSpec$$Parcelable createInstance(Parcel parcel) {
            IpChange ipChange = $ipChange;
            return (FoodSpec$$Parcelable) (AndroidInstantRuntime.support(ipChange, "7619") ? ipChange.ipc$dispatch("7619", new Object[]{this, parcel}) : new FoodSpec$$Parcelable(FoodSpec$$Parcelable.read(parcel, new IdentityCollection())));
        }

        public FoodSpec$$Parcelable[] createArray(int i) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7623") ? (FoodSpec$$Parcelable[]) ipChange.ipc$dispatch("7623", new Object[]{this, Integer.valueOf(i)}) : new FoodSpec$$Parcelable[i];
        }
    };
    private FoodSpec foodSpec$$0;

    public FoodSpec$$Parcelable(FoodSpec foodSpec) {
        this.foodSpec$$0 = foodSpec;
    }

    /**
     * Returns 0: no special contents are flagged for this parcelable.
     */
    public int describeContents() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "8054") ? ((Integer) ipChange.ipc$dispatch("8054", new Object[]{this})).intValue() : 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8091")) {
            ipChange.ipc$dispatch("8091", new Object[]{this, parcel, Integer.valueOf(i)});
            return;
        }
        write(this.foodSpec$$0, parcel, i, new IdentityCollection());
    }

    /**
     * An instance already in the collection is written as its key alone. Otherwise the key
     * returned by put is written, followed by name and value. For example, writing the same
     * FoodSpec twice in one collection produces the full record once and only the key the second
     * time.
     */
    public static void write(FoodSpec foodSpec, Parcel parcel, int i, IdentityCollection identityCollection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8082")) {
            ipChange.ipc$dispatch("8082", new Object[]{foodSpec, parcel, Integer.valueOf(i), identityCollection});
            return;
        }
        int key = identityCollection.getKey(foodSpec);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        parcel.writeInt(identityCollection.put(foodSpec));
        parcel.writeString(foodSpec.getName());
        parcel.writeString(foodSpec.getValue());
    }

    public FoodSpec getParcel() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "8070") ? (FoodSpec) ipChange.ipc$dispatch("8070", new Object[]{this}) : this.foodSpec$$0;
    }

    /**
     * Mirrors write: a known, non-reserved key returns the cached instance. A reserved key means
     * that object is still being built, so a reference loop stops deserialization with
     * ParcelerRuntimeException.
     */
    public static FoodSpec read(Parcel parcel, IdentityCollection identityCollection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8074")) {
            return (FoodSpec) ipChange.ipc$dispatch("8074", new Object[]{parcel, identityCollection});
        }
        int readInt = parcel.readInt();
        if (identityCollection.containsKey(readInt)) {
            if (!identityCollection.isReserved(readInt)) {
                return (FoodSpec) identityCollection.get(readInt);
            }
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        // A slot is reserved before the strings are read, and the finished object is stored under
        // both the reserved key and the key read from the parcel. The two readString calls run
        // left to right, so name is read before value, matching write.
        int reserve = identityCollection.reserve();
        FoodSpec foodSpec = new FoodSpec(parcel.readString(), parcel.readString());
        identityCollection.put(reserve, foodSpec);
        identityCollection.put(readInt, foodSpec);
        return foodSpec;
    }
}
