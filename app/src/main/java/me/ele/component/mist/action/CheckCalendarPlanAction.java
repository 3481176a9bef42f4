/*
 * Calendar action registered under the check-plan name; all of its behaviour comes from
 * CalendarPlanAction.
 */
package me.ele.component.mist.action;

public class CheckCalendarPlanAction extends CalendarPlanAction {
    public CheckCalendarPlanAction() {
        super(CalendarPlanAction.CHECK_PLAN_ACTION);
    }
}
