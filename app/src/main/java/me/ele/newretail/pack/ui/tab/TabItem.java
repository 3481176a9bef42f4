/*
 * Links a tab key with a SHOW or HIDE visibility and a position index, which stays 0 with the
 * two-argument constructor until setIndex changes it.
 */
package me.ele.newretail.pack.ui.tab;

public class TabItem {
    String key;
    Visibility owner;
    int index;

    public TabItem(String key, Visibility owner) {
        this.key = key;
        this.owner = owner;
    }

    public TabItem(String key, Visibility owner, int index) {
        this.key = key;
        this.owner = owner;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getKey() {
        return key;
    }

    public Visibility getOwner() {
        return owner;
    }

    public enum Visibility {
        SHOW("visible"),
        HIDE("hidden"),
        ;

        /**
         * Text form of each constant: visible for SHOW, hidden for HIDE.
         */
        public String state;

        Visibility(String state) {
            this.state = state;
        }
    }
}
