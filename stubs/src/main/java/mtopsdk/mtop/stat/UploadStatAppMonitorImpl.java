/*
 * Stand-in for the maker's network client SDK's UploadStatAppMonitorImpl: the statistics uploader; with no monitoring service here it keeps nothing.
 */
package mtopsdk.mtop.stat;

import java.util.Map;
import java.util.Set;

public class UploadStatAppMonitorImpl implements IUploadStats {

    @Override
    public void onRegister(String module, String monitorPoint, Set<String> dimensions, Set<String> measures, boolean isInternal) {
    }

    @Override
    public void onCommit(String module, String monitorPoint, Map<String, String> dimensionValues, Map<String, Double> measureValues) {
    }
}
