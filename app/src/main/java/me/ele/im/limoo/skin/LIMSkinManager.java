/*
 * Holds one message-list background color for the whole process. Holder creates the single
 * instance on the first getInstance call, and the color stays 0 until it is set.
 */
package me.ele.im.limoo.skin;

public class LIMSkinManager {

    private int messageListBgColor = 0;

    public static LIMSkinManager getInstance() {
        return Holder.INSTANCE;
    }

    public int getMessageListBgColor() {
        return messageListBgColor;
    }

    public void setMessageListBgColor(int messageListBgColor) {
        this.messageListBgColor = messageListBgColor;
    }

    public static class Holder {
        private static final LIMSkinManager INSTANCE = new LIMSkinManager();
    }
}
