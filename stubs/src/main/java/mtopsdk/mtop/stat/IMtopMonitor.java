/*
 * Stand-in for the maker's network client SDK's IMtopMonitor: hears of each request's monitoring data.
 */
package mtopsdk.mtop.stat;

import java.util.HashMap;

public interface IMtopMonitor {

    void onCommit(String type, HashMap<String, String> data);
}
