package me.ele.echeckout.biz.batchorder.data.event;

/**
 * Posted on the event bus when the batch order page's back button is clicked, with the action code
 * of the click.
 */
public class BackClickEvent {

    private final String actionCode;

    public BackClickEvent(String actionCode) {
        this.actionCode = actionCode;
    }
}
