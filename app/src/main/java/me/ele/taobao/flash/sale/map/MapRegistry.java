/*
 * Holds one process-wide MapController in a volatile static field, so map-owning code can register
 * it and MapModule can look it up; each setController replaces the previous one.
 */
package me.ele.taobao.flash.sale.map;

public class MapRegistry {

    public interface MapController {
        String getCenterJson();

        void moveTo(double lat, double lng, boolean animated);
    }

    private static volatile MapController controller;

    public static void setController(MapController c) {
        controller = c;
    }

    public static void clearController() {
        controller = null;
    }

    public static MapController getController() {
        return controller;
    }
}
