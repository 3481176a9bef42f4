/*
 * Plain holder for one push message. The two-argument constructor leaves type at 0, tag empty and
 * payload null.
 */
package me.ele.component.push;

public class PushMessage {
    public String title;
    public String content;
    public int type = 0;
    public String tag = "";
    public Object payload;

    public PushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public PushMessage(String title, String content, int type, String tag, Object payload) {
        this.title = title;
        this.content = content;
        this.type = type;
        this.tag = tag;
        this.payload = payload;
    }
}
