package me.ele.base.ui;

/** Shows and hides a page's loading state through its host. */
public class LoadingHelper {
    private final Host host;

    public LoadingHelper(Host host) {
        this.host = host;
    }

    public void show() {
        host.showLoading(true);
    }

    public void hide() {
        host.hideLoading();
    }

    /** A page that can show a loading state over its content. */
    public interface Host {
        void showLoading(boolean cancelable);

        void hideLoading();
    }
}
