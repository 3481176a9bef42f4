/*
 * Three small message types, each built only through its static create method because every
 * constructor is private: one carries a BaseSrpWidget, one carries nothing, and one carries a
 * single boolean. Their fields are public and not final, so receivers can change them.
 */
package com.taobao.android.searchbaseframe.event;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;

public class CommonChildPageEvent {

    public static class ChildPageWidgetCreate {
        public BaseSrpWidget pageWidget;

        private ChildPageWidgetCreate(BaseSrpWidget pageWidget) {
            this.pageWidget = pageWidget;
        }

        public static ChildPageWidgetCreate create(BaseSrpWidget pageWidget) {
            return new ChildPageWidgetCreate(pageWidget);
        }
    }

    public static class BindData {
        /**
         * Has no fields, so a receiver can react only to the type itself.
         */
        private BindData() {
        }

        public static BindData create() {
            return new BindData();
        }
    }

    public static class FocusAccessibility {
        public boolean isFocusAccessible;

        private FocusAccessibility(boolean isFocusAccessible) {
            this.isFocusAccessible = isFocusAccessible;
        }

        public static FocusAccessibility create(boolean isFocusAccessible) {
            return new FocusAccessibility(isFocusAccessible);
        }
    }
}
