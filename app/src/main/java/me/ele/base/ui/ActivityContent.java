package me.ele.base.ui;

/** The content of an activity's window under the name some activities create it by; see {@link ActivityInflater}. */
public class ActivityContent extends ActivityInflater {

    public ActivityContent(BaseActivity activity) {
        super(activity);
    }

    public ActivityContent(BaseActivity activity, boolean attachToContent) {
        super(activity, attachToContent);
    }
}
