package me.ele.order.ui.im;

/**
 * What the chat needs to send pictures: the file service host, its token and the user id.
 * Empty strings stand for none.
 */
public class ImInfo {
    private final String host;
    private final String token;
    private final String userId;

    public ImInfo(String host, String token, String userId) {
        this.host = host;
        this.token = token;
        this.userId = userId;
    }

    public String getHost() {
        return host;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
