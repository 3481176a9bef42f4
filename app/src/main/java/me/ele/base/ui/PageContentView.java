package me.ele.base.ui;

/** The content of an activity's window under the name some activities create it by; see {@link ActivityInflater}. */
public class PageContentView extends ActivityInflater {

    public PageContentView(BaseActivity activity) {
        super(activity);
    }

    public PageContentView(BaseActivity activity, boolean attachToContent) {
        super(activity, attachToContent);
    }
}
