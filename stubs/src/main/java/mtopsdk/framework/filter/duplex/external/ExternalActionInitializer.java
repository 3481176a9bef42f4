/*
 * Stand-in for the maker's network client SDK's ExternalActionInitializer: the registry of the actions
 * run before each request and after each response, in the order added.
 */
package mtopsdk.framework.filter.duplex.external;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExternalActionInitializer {

    private static final List<IBeforeAction> BEFORE = new CopyOnWriteArrayList<>();
    private static final List<IAfterAction> AFTER = new CopyOnWriteArrayList<>();

    private ExternalActionInitializer() {
    }

    public static void addBeforeAction(IBeforeAction action) {
        if (action != null) {
            BEFORE.add(action);
        }
    }

    public static void addAfterAction(IAfterAction action) {
        if (action != null) {
            AFTER.add(action);
        }
    }

    public static List<IBeforeAction> getBeforeActions() {
        return BEFORE;
    }

    public static List<IAfterAction> getAfterActions() {
        return AFTER;
    }
}
