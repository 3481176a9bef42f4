/*
 * Response model for an address list. Both lists sit inside a nested Result, and the two getters
 * expose them, returning null while result is unset.
 */
package me.ele.star.common.waimaihostutils.model;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.ArrayList;

public class AddressListModel extends DataSetJSONModel<AddressItemModel> {

    public Result result;

    public AddressListModel() {
        super();
        InstantFixClassMap.get(14046, 69486);
    }

    @Override
    public ArrayList<AddressItemModel> getDataSet() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14046, 69487);
        if (fixPatch != null) {
            return (ArrayList) fixPatch._access$dispatch(69487, this);
        }
        // Returns the list itself, not a copy, and null when result is absent, so callers must
        // check for null before iterating.
        return result != null ? result.address_data : null;
    }

    public ArrayList<AddressItemModel> getDefaultAddress() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14046, 69488);
        if (fixPatch != null) {
            return (ArrayList) fixPatch._access$dispatch(69488, this);
        }
        return result != null ? result.default_address : null;
    }

    public class Result {
        public ArrayList<AddressItemModel> address_data;
        public ArrayList<AddressItemModel> default_address;

        /**
         * The private constructor means only AddressListModel's own code, or reflection, can
         * create a Result.
         */
        private Result() {
            InstantFixClassMap.get(14045, 69485);
        }
    }

}
