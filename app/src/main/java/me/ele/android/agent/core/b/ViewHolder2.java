/*
 * Pairs a view with a tag object of any type; setters can replace both.
 */
package me.ele.android.agent.core.b;

import android.view.View;

public class ViewHolder2 {

    protected View view;
    protected Object tag;

    public ViewHolder2(View view, Object holder) {
        this.view = view;
        this.tag = holder;
    }

    /**
     * The tag stays null until setTag is called.
     */
    public ViewHolder2(View view) {
        this.view = view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setTag(Object holder) {
        this.tag = holder;
    }

    public View getView() {
        return view;
    }

    public Object getTag() {
        return tag;
    }
}
