/*
 * Stand-in for the maker's network client SDK's StatObject: the root of statistics objects committed to the monitor.
 */
package anet.channel.statist;

import java.io.Serializable;

public class StatObject implements Serializable {

    public boolean beforeCommit() {
        return true;
    }
}
