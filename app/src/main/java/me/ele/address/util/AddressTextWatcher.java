/*
 * Gives all three TextWatcher callbacks empty bodies, so a listener can override just the single
 * callback it needs.
 */
package me.ele.address.util;

import android.text.Editable;
import android.text.TextWatcher;

// 空实现，子类按需覆盖
public class AddressTextWatcher implements TextWatcher{
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
