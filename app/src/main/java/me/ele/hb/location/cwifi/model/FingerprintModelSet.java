/*
 * Holds a user ID and a list of FingerprintModel entries, and moves them across three formats. For
 * Android Parcel, CREATOR, the Parcel constructor and writeToParcel must read and write the same
 * fields in the same order. For fastjson objects, parseJSONObject and parseJson nest each entry's
 * own JSON under the key fingerprintModelList. It also supports Java serialization through
 * Serializable. Every method first checks the static $ipChange hook; when AndroidInstantRuntime
 * supports that method's key, the method hands the call and its arguments to ipc$dispatch and
 * returns that result instead of running its own body.
 */
package me.ele.hb.location.cwifi.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.hb.location.model.IJson;

@Keep
public class FingerprintModelSet implements Parcelable, Serializable, IJson {
    /**
     * Hook read at the start of each method below; when it is set and supports a method's key
     * string, the method's own body is skipped in favor of ipc$dispatch.
     */
    private static transient IpChange $ipChange;

    /**
     * Factory Android uses to rebuild instances from a Parcel; createFromParcel delegates to the
     * protected Parcel constructor, and newArray returns a null-filled array of the requested
     * size. It has its own $ipChange hook, separate from the outer class's.
     */
    public static final Creator<FingerprintModelSet> CREATOR = new Creator<FingerprintModelSet>() {
        private static transient IpChange $ipChange;

        @Override
        public FingerprintModelSet createFromParcel(Parcel source) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "84403")) {
                return (FingerprintModelSet) change.ipc$dispatch("84403", new Object[]{this, source});
            }
            return new FingerprintModelSet(source);
        }

        @Override
        public FingerprintModelSet[] newArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "84407")) {
                return (FingerprintModelSet[]) change.ipc$dispatch("84407", new Object[]{this, size});
            }
            return new FingerprintModelSet[size];
        }
    };

    /**
     * 用户id
     */
    @JSONField(name = "userID")
    @SerializedName("userID")
    String userID = "";


    /**
     * Null until a constructor, the setter or parseJson sets it; parseJSONObject omits the key
     * when this is null or empty, and parseJson then rebuilds it as an empty ArrayList rather than
     * null.
     */
    @JSONField(name = "fingerprintModelList")
    @SerializedName("fingerprintModelList")
    List<FingerprintModel> fingerprintModelList;

    public FingerprintModelSet() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, userID then the typed list;
     * changing one side without the other would misread the parcel.
     */
    protected FingerprintModelSet(Parcel in) {
        this.userID = in.readString();
        this.fingerprintModelList = in.createTypedArrayList(FingerprintModel.CREATOR);
    }

    /**
     * userID is replaced by the argument, so passing null overrides the empty-string default; the
     * list reference is stored as given.
     */
    public FingerprintModelSet(String userID, List<FingerprintModel> mAddFingerprintModelList) {
        this.userID = userID;
        this.fingerprintModelList = mAddFingerprintModelList;
    }

    /**
     * userID keeps its empty-string default here.
     */
    public FingerprintModelSet(List<FingerprintModel> mDeleteFingerprintModelList) {
        this.fingerprintModelList = mDeleteFingerprintModelList;
    }

    @SuppressWarnings("unchecked")
    public List<FingerprintModel> getFingerprintModelList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84468")) {
            return (List<FingerprintModel>) change.ipc$dispatch("84468", new Object[]{this});
        }
        return fingerprintModelList;
    }

    public void setFingerprintModelList(List<FingerprintModel> fingerprintModelList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84745")) {
            change.ipc$dispatch("84745", new Object[]{this, fingerprintModelList});
            return;
        }
        this.fingerprintModelList = fingerprintModelList;
    }

    public String getUserID() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84482")) {
            return (String) change.ipc$dispatch("84482", new Object[]{this});
        }
        return userID;
    }

    public void setUserID(String userID) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84754")) {
            change.ipc$dispatch("84754", new Object[]{this, userID});
            return;
        }
        this.userID = userID;
    }

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84441")) {
            return (Integer) change.ipc$dispatch("84441", new Object[]{this});
        }
        return 0;
    }

    /**
     * Writes userID, then the list; writeTypedList records a null list differently from an empty
     * one, and createTypedArrayList in the Parcel constructor restores that distinction.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84761")) {
            change.ipc$dispatch("84761", new Object[]{this, dest, flags});
            return;
        }
        dest.writeString(this.userID);
        dest.writeTypedList(this.fingerprintModelList);
    }

    /**
     * Builds a fresh fastjson object. userID is always put, while fingerprintModelList appears
     * only when the list has at least one element. Null elements are skipped, so a list [a, null,
     * b] yields a two-element array.
     */
    @Override
    public JSONObject parseJSONObject() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84497")) {
            return (JSONObject) change.ipc$dispatch("84497", new Object[]{this});
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userID", userID);
        if (fingerprintModelList != null && !fingerprintModelList.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (FingerprintModel fingerprintModel : fingerprintModelList) {
                if (fingerprintModel == null) {
                    continue;
                }
                jsonArray.add(fingerprintModel.parseJSONObject());
            }
            jsonObject.put("fingerprintModelList", jsonArray);
        }
        return jsonObject;
    }

    /**
     * Fills this instance in place and returns it, so calls can be chained; a null argument leaves
     * the current state untouched.
     */
    @Override
    public IJson parseJson(JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84507")) {
            return (IJson) change.ipc$dispatch("84507", new Object[]{this, jsonObject});
        }
        if (jsonObject == null) {
            return this;
        }

        try {
            this.userID = jsonObject.getString("userID");
            // The list is reset before reading, so earlier contents are dropped; when the key is
            // absent or its array is empty, the result is an empty list, not null.
            this.fingerprintModelList = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("fingerprintModelList");
            if (jsonArray != null && !jsonArray.isEmpty()) {
                // Each element gets a new FingerprintModel filled by its own parseJson; if an
                // element fails to convert, the catch below ends the loop, and the entries added
                // so far stay in the list.
                for (int i = 0; i < jsonArray.size(); i++) {
                    FingerprintModel fingerprintModel = new FingerprintModel();
                    fingerprintModel.parseJson(jsonArray.getJSONObject(i));
                    fingerprintModelList.add(fingerprintModel);
                }
            }
        } catch (Throwable t) {
            // malformed input leaves the partially parsed state in place
        }
        return this;
    }
}
