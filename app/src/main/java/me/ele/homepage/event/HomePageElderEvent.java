package me.ele.homepage.event;

/**
 * Posted on the EventBus when the elder version is switched on or off.
 */
public class HomePageElderEvent {

    public final boolean elder;

    public HomePageElderEvent(boolean elder) {
        this.elder = elder;
    }
}
