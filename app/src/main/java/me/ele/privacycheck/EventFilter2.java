/*
 * Default filter that reports itself disabled and never filters any event.
 */
package me.ele.privacycheck;

public class EventFilter2 {

    public boolean isEnabled(){
        return false;
    }

    public boolean shouldFilter(PrivacyEvent event){
        return false;
    }
}
