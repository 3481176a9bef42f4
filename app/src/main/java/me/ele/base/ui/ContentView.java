package me.ele.base.ui;

/** The content of an activity's window under the name some activities create it by; see {@link ActivityInflater}. */
public class ContentView extends ActivityInflater {

    public ContentView(BaseActivity activity) {
        super(activity);
    }

    public ContentView(BaseActivity activity, boolean attachToContent) {
        super(activity, attachToContent);
    }
}
