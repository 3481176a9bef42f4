package me.ele.base.ui;

/** The content of an activity's window under the name some activities create it by; see {@link ActivityInflater}. */
public class PageContent extends ActivityInflater {

    public PageContent(BaseActivity activity) {
        super(activity);
    }

    public PageContent(BaseActivity activity, boolean attachToContent) {
        super(activity, attachToContent);
    }
}
