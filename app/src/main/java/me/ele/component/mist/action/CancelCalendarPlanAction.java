/*
 * Calendar action registered under the cancel-plan name; all of its behaviour is inherited from
 * CalendarPlanAction.
 */
package me.ele.component.mist.action;

public class CancelCalendarPlanAction extends CalendarPlanAction {

    public CancelCalendarPlanAction() {
        super(CalendarPlanAction.CANCEL_PLAN_ACTION);
    }
}
