/*
 * Holds the event names components fire, as lower-case strings grouped by component. In this code
 * only DragEvents.DRAG_CHANGED is fired, by DragLayout through its DragNode.
 */
package me.ele.newretail.muise.view.constants;

public interface ViewEvents {

    interface ScrollTouchEvents {
        String SCROLL = "scroll";

        String TOUCH = "touch";
    }

    interface StickyEvents {
        String STICKY_STATE_CHANGE = "stickystatechange";
    }

    interface TabEvents {
        String TAB_SCROLL_CHANGED = "tabscrollchanged";
    }

    interface RefreshEvents {
        String REFRESH_START = "refreshstart";

        String DRAG_STATE_CHANGED = "dragstatechanged";
    }

    // 轮播
    interface PagerEvents {
        String SCROLL_CHANGE = "scrollchange";

        /**
         * Same string as StateEvents.HEIGHT_CHANGE, so listeners cannot tell the two apart by
         * name.
         */
        String HEIGHT_CHANGE = "heightchange";

        String PAGE_CHANGE = "pagechange";
    }

    interface StateEvents {
        String STATE_CHANGE = "statechange";

        String HEIGHT_CHANGE = "heightchange";
    }

    interface AnimationEvents {

        String ANIMATION_STATE_CHANGE = "animationstatechange";

        String ERROR = "error";

    }

    interface ItemEvents {

        String ITEM_CLICK = "itemclick";

        String ITEM_EXPOSE = "itemexpose";

        String ROOT_CLICK = "rootclick";

        String ROOT_EXPOSE = "rootexpose";
    }

    interface DragEvents {

        /**
         * Carries "dragState" as "start", "dragEnd" or "end", and "offset" as the raised distance
         * in pixels (the negated translationY).
         */
        String DRAG_CHANGED = "dragchanged";
    }

    interface MapEvents {

        String MAP_LOADED = "maploaded";
    }

    interface OverscrollEvents {

        String OVERSCROLL = "overscroll";
    }

    interface TouchEvents {

        String OUTRANGE_TOUCH = "outrangetouch";
    }

}
