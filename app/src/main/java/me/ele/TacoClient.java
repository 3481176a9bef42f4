package me.ele;

/**
 * The app-side entry of the Taco push SDK: receivers report notification clicks here, and the
 * registered listener gets them.
 */
public final class TacoClient {

    /**
     * Receives what the push receivers report.
     */
    public interface Listener {
        void onNotificationClicked(String notificationId);
    }

    private static final TacoClient INSTANCE = new TacoClient();

    private volatile Listener listener;

    private TacoClient() {
    }

    public static TacoClient getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void onNotificationClicked(String notificationId) {
        Listener current = listener;
        if (current != null) {
            current.onNotificationClicked(notificationId);
        }
    }
}
