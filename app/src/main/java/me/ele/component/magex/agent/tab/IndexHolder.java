/*
 * Wraps one int index that is fixed at construction and cannot change.
 */
package me.ele.component.magex.agent.tab;

public class IndexHolder {
    private int index;

    public IndexHolder(int index){
        this.index = index;
    }

    public int getIndex(){
        return index;
    }
}
