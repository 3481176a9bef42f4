/*
 * Mutable pair of an Android View and an arbitrary data object for one cell. Both can be replaced
 * through the setters after construction, and data stays null when the one-argument constructor is
 * used.
 */
package me.ele.android.agent.core.list;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CellHolder {
    private transient static IpChange $ipChange;

    protected View view;
    protected Object data;

    public CellHolder(View view) {
        this.view = view;
    }

    public CellHolder(View view, Object data) {
        this.view = view;
        this.data = data;
    }

    public void setView(View view){
        if (AndroidInstantRuntime.support($ipChange, "134456")) {
            $ipChange.ipc$dispatch("134456", new Object[]{this, view});
            return;
        }

        this.view = view;
    }
    public void setData(Object data){
        if (AndroidInstantRuntime.support($ipChange, "134446")) {
            $ipChange.ipc$dispatch("134446", new Object[]{this, data});
            return;
        }

        this.data = data;
    }
    public View getView(){
        if (AndroidInstantRuntime.support($ipChange, "134437")) {
            return (View) $ipChange.ipc$dispatch("134437", new Object[]{this});
        }

        return view;
    }
    /**
     * Returned as Object, so callers must cast it back to the type they stored through setData or
     * the constructor.
     */
    public Object getData(){
        if (AndroidInstantRuntime.support($ipChange, "134429")) {
            return (Object) $ipChange.ipc$dispatch("134429", new Object[]{this});
        }

        return data;
    }

}
