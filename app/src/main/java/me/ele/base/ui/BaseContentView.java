package me.ele.base.ui;

/** The content of an activity's window under the name some activities create it by; see {@link ActivityInflater}. */
public class BaseContentView extends ActivityInflater {

    public BaseContentView(BaseActivity activity) {
        super(activity);
    }

    public BaseContentView(BaseActivity activity, boolean attachToContent) {
        super(activity, attachToContent);
    }
}
