/*
 * ButterKnife injector that fills seventeen view fields of the rider dialog presenter by id from
 * the source. Each lookup goes through findRequiredView, which fails when the id is absent. Every
 * field except focusHolder then goes through castView, which converts the found view to the
 * field's declared type. reset sets each of the same seventeen fields back to null, so the
 * presenter stops holding the views. The ids and field names often differ, so a renamed layout id
 * has to be changed both in the string message and in the R.id argument.
 */
package me.ele.order.ui.rate.presenters;

import android.view.View;

import me.ele.R;

public class RiderDialogPresenter$$ViewInjector<T extends me.ele.order.ui.rate.presenters.RiderDialogPresenter> implements butterknife.ButterKnife.Injector<T> {
    @Override
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // The text "field 'pagerContent'" names the field in the failure message; the R.id value
        // decides which view is found.
        target.pagerContent = finder.castView((View) finder.findRequiredView(source, R.id.rider_pager_content, "field 'pagerContent'"), R.id.rider_pager_content, "field 'pagerContent'");
        target.riderEvaluationContent = finder.castView((View) finder.findRequiredView(source, R.id.rider_evaluation_content, "field 'riderEvaluationContent'"), R.id.rider_evaluation_content, "field 'riderEvaluationContent'");
        target.deliveryTimeContent = finder.castView((View) finder.findRequiredView(source, R.id.delivery_time_content, "field 'deliveryTimeContent'"), R.id.delivery_time_content, "field 'deliveryTimeContent'");
        target.riderLabelsContent = finder.castView((View) finder.findRequiredView(source, R.id.rider_labels_content, "field 'riderLabelsContent'"), R.id.rider_labels_content, "field 'riderLabelsContent'");
        target.nextContent = finder.castView((View) finder.findRequiredView(source, R.id.next_content, "field 'nextContent'"), R.id.next_content, "field 'nextContent'");
        target.titleContent = finder.castView((View) finder.findRequiredView(source, R.id.title_content, "field 'titleContent'"), R.id.title_content, "field 'titleContent'");
        // The field name is spelled overallEvalution and must match the presenter's field exactly,
        // even though the id is overall_evaluation.
        target.overallEvalution = finder.castView((View) finder.findRequiredView(source, R.id.overall_evaluation, "field 'overallEvalution'"), R.id.overall_evaluation, "field 'overallEvalution'");
        target.riderEvaluation = finder.castView((View) finder.findRequiredView(source, R.id.rider_evaluation, "field 'riderEvaluation'"), R.id.rider_evaluation, "field 'riderEvaluation'");
        target.pointTitle = finder.castView((View) finder.findRequiredView(source, R.id.point_title, "field 'pointTitle'"), R.id.point_title, "field 'pointTitle'");
        target.point = finder.castView((View) finder.findRequiredView(source, R.id.point, "field 'point'"), R.id.point, "field 'point'");
        // The name field is bound to the restaurant_name id.
        target.name = finder.castView((View) finder.findRequiredView(source, R.id.restaurant_name, "field 'name'"), R.id.restaurant_name, "field 'name'");
        target.createdAt = finder.castView((View) finder.findRequiredView(source, R.id.created_at, "field 'createdAt'"), R.id.created_at, "field 'createdAt'");
        target.commentInput = finder.castView((View) finder.findRequiredView(source, R.id.comment_input, "field 'commentInput'"), R.id.comment_input, "field 'commentInput'");
        target.commentInputArea = finder.castView((View) finder.findRequiredView(source, R.id.comment_input_area, "field 'commentInputArea'"), R.id.comment_input_area, "field 'commentInputArea'");
        target.riderLabels = finder.castView((View) finder.findRequiredView(source, R.id.rider_labels, "field 'riderLabels'"), R.id.rider_labels, "field 'riderLabels'");
        // next is bound to go_next, not to the commit id used by the food presenter.
        target.next = finder.castView((View) finder.findRequiredView(source, R.id.go_next, "field 'next'"), R.id.go_next, "field 'next'");
        // No castView call here, because focusHolder is declared as a plain View.
        target.focusHolder = finder.findRequiredView(source, R.id.focus_holder, "field 'focusHolder'");
    }

    @Override
    public void reset(T target) {
        // Every field assigned in inject is cleared here; a field added to inject also needs a
        // line in this method.
        target.pagerContent = null;
        target.riderEvaluationContent = null;
        target.deliveryTimeContent = null;
        target.riderLabelsContent = null;
        target.nextContent = null;
        target.titleContent = null;
        target.overallEvalution = null;
        target.riderEvaluation = null;
        target.pointTitle = null;
        target.point = null;
        target.name = null;
        target.createdAt = null;
        target.commentInput = null;
        target.commentInputArea = null;
        target.riderLabels = null;
        target.next = null;
        target.focusHolder = null;
    }
}
