/*
 * Stand-in for the maker's network client SDK's IUploadStats: takes the statistics the client uploads.
 */
package mtopsdk.mtop.stat;

import java.util.Map;
import java.util.Set;

public interface IUploadStats {

    void onRegister(String module, String monitorPoint, Set<String> dimensions, Set<String> measures, boolean isInternal);

    void onCommit(String module, String monitorPoint, Map<String, String> dimensionValues, Map<String, Double> measureValues);
}
