/*
 * Lists event kinds, each carrying the string EventBuilder writes under "event"; Order and Start
 * carry lowercase values, unlike the others.
 */
package me.ele.wp.apfanswers.event2;

public enum  EventType {

    Default("Default"),
    Network("Network"),
    Config("Config"),
    FrontBack("FrontBack"),
    Locate("Locate"),
    Login("Login"),
    LowMemory("LowMemory"),
    HighBalency("HighBalency"),
    LowBattery("LowBattery"),
    Order("order"),
    Start("start"),
    ;
    public String value;
    EventType(String value) {
        this.value = value;
    }

}
