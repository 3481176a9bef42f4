/*
 * A do-nothing TextWatcher: each of its three callbacks only hands the call to $ipChange when the
 * runtime supports that id, and otherwise returns without acting. Subclasses can therefore
 * override just the callbacks they need.
 */
package me.ele.address.util;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SimpleTextWatcher2 implements TextWatcher {

    /**
     * Read by every method before anything else; the code here never assigns it.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117281")) {
            // The int arguments are boxed into an Object array in the order the callback receives
            // them, with this first.
            ipChange.ipc$dispatch("117281", new Object[]{this, s, new Integer(start), new Integer(count), new Integer(after)});
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117289")) {
            ipChange.ipc$dispatch("117289", new Object[]{this, s, new Integer(start), new Integer(before), new Integer(count)});
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117276")) {
            ipChange.ipc$dispatch("117276", new Object[]{this, s});
        }
    }
}
