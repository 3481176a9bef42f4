/*
 * Stand-in for the maker's network client SDK's MtopStatsListener: hears the statistics of each finished request.
 */
package mtopsdk.mtop.common;

import java.util.Map;

public interface MtopStatsListener {

    void onStats(Map<String, Object> stats);
}
