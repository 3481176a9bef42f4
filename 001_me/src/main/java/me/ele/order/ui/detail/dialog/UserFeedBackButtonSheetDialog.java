/*
 * Shows an order questionnaire in a bottom sheet, where the user picks one of two answers and the
 * sheet then slides from the question panel to a finish panel. The constructor inflates the
 * layout, injects the feedback repository, parks the finish panel one screen width to the right
 * and keeps the sheet expanded. bindQuestionnaire stores the order id and questionnaire type,
 * which buildTrackParams reads for every tracking event, and fills in the texts and choice
 * buttons. A choice click swaps the panels with animations, logs the click and submits the answer
 * through the repository, while exposure is tracked when the window attaches.
 */
package me.ele.order.ui.detail.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.AppInjector;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.DimenUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.navigation.UrlRouter;
import me.ele.order.biz.FeedbackRepository;
import me.ele.order.biz.api.feedback;
import me.ele.order.biz.model.Questionnaire;

public final class UserFeedBackButtonSheetDialog extends BottomSheetDialog {

    /**
     * Both timings are in milliseconds and are shared by the outgoing and incoming panel
     * animations, so the two slides start and end together.
     */
    private static final int START_DELAY = 100;
    private static final int ANIMATION_DURATION = 500;

    private View submitView;
    private View finishView;
    /**
     * Both stay null until bindQuestionnaire runs, so tracking events fired earlier carry null
     * values.
     */
    private String orderId;
    private String questionnaireType;
    private TextView titleView;

    /**
     * Filled by AppInjector.inject in the constructor; choice clicks call into it, so injection
     * must finish before the buttons are usable.
     */
    @Inject
    FeedbackRepository feedbackRepository;

    public UserFeedBackButtonSheetDialog(@NonNull Context context) {
        super(context);

        // The content view must be set before the findViewById calls below, or they would find
        // nothing.
        setContentView(R.layout.od_view_dialog_user_feed_back);
        AppInjector.inject(this);

        titleView = (TextView) findViewById(R.id.title);
        submitView = findViewById(R.id.submit_view);
        finishView = findViewById(R.id.finish_view);
        // Starting the finish panel one screen width to the right hides it, so the later
        // translationX(0) animation slides it into view.
        finishView.setTranslationX(DimenUtils.getScreenWidth());

        ImageView closeView = (ImageView) findViewById(R.id.close);
        closeView.setOnClickListener(new SingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                DialogUtils.dismiss(UserFeedBackButtonSheetDialog.this);
                UTTrackerUtil.trackClick(v, "button-popup.questionnaire_close",
                        buildTrackParams(), new UTTrackerUtil.SpmProvider() {

                            @Override
                            public String getSpmc() {
                                return "popup";
                            }

                            @Override
                            public String getSpmd() {
                                return "questionnaire_close";
                            }
                        });
            }
        });

        // Keep the sheet expanded when the user starts dragging it
        BottomSheetBehavior behavior = BottomSheetBehavior.from(getWindow().getDecorView().findViewById(R.id.design_bottom_sheet));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Any drag attempt is forced back to expanded, so the sheet cannot be dragged down
                // to collapse or hide; it closes only through the close button or an outside
                // touch.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh map is built on each attach, so the added spm key never leaks into other events.
        Map<String, String> trackParams = buildTrackParams();
        trackParams.put("spm", UTTrackerUtil.getSpm(new UTTrackerUtil.SpmProvider() {

            @Override
            public String getSpmc() {
                return "popup";
            }

            @Override
            public String getSpmd() {
                return "questionnaire";
            }
        }));

        UTTrackerUtil.trackEvent("Page_OrderDetail_Exposure-popup.questionnaire", trackParams);
    }

    /**
     * Shows the questionnaire for the order.
     */
    public void show(String orderId, Questionnaire questionnaire) {
        // Binding runs before showing, so the views already hold the questionnaire text when the
        // sheet appears.
        bindQuestionnaire(orderId, questionnaire);
        show();
    }

    public void bindQuestionnaire(final String orderId, final Questionnaire questionnaire) {
        this.orderId = orderId;
        // For a null questionnaire the order id is still stored and the type is cleared, but the
        // early return leaves the texts and buttons at their layout defaults and skips
        // DialogUtils.show.
        questionnaireType = questionnaire == null ? null : questionnaire.getType();
        if (questionnaire == null) {
            return;
        }

        titleView.setText(questionnaire.getTitle());
        TextView questionView = (TextView) findViewById(R.id.question);
        questionView.setText(questionnaire.getQuestion());

        List<Questionnaire.QuestionnaireChoice> choices = questionnaire.getChoices();
        // With fewer than two choices, neither button gets a label or a click listener. Only the
        // first two choices are used, so with three choices the first goes to positive_btn, the
        // second to negative_btn, and the third is ignored.
        if (CollectionUtils.isNotEmpty(choices) && choices.size() >= 2) {
            View positiveButton = findViewById(R.id.positive_btn);
            View negativeButton = findViewById(R.id.negative_btn);
            bindChoiceButton(positiveButton, choices.get(0), questionnaire);
            bindChoiceButton(negativeButton, choices.get(1), questionnaire);
        }

        // Binding also displays the dialog, so calling bindQuestionnaire alone is enough to show a
        // questionnaire that is not null.
        DialogUtils.show(this);
    }

    private void bindChoiceButton(View view, final Questionnaire.QuestionnaireChoice choice, final Questionnaire questionnaire) {
        // The tip info is read once at bind time and captured by the click listener, so both
        // choice buttons share it.
        final Questionnaire.TipInfo tipInfo = questionnaire.getTipInfo();
        view.setOnClickListener(new SingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                // These views are looked up inside finishView and shadow the dialog-level
                // titleView field, which belongs to the question panel.
                TextView titleView = (TextView) finishView.findViewById(R.id.title);
                final TextView tipsView = (TextView) finishView.findViewById(R.id.tips);

                titleView.setText(questionnaire.getFinishTitle());
                if (tipInfo != null) {
                    // The tips line appears only when its text is not blank. Tapping it opens the
                    // tip URL and then dismisses the sheet.
                    if (StringUtils.isNotBlank(tipInfo.getText())) {
                        tipsView.setVisibility(View.VISIBLE);
                        tipsView.setText(tipInfo.getText());
                        tipsView.setOnClickListener(new SingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                UrlRouter.from(getContext(), tipInfo.getUrl()).open();
                                DialogUtils.dismiss(UserFeedBackButtonSheetDialog.this);

                                UTTrackerUtil.trackClick(v, "button-popup.questionnaire_questionnaire_evaluate",
                                        buildTrackParams(), new UTTrackerUtil.SpmProvider() {

                                            @Override
                                            public String getSpmc() {
                                                return "popup";
                                            }

                                            @Override
                                            public String getSpmd() {
                                                return "questionnaire_evaluate";
                                            }
                                        });
                            }
                        });
                    } else {
                        tipsView.setVisibility(View.GONE);
                    }
                } else {
                    tipsView.setVisibility(View.GONE);
                }

                // The question panel slides left by a full screen width, for example to -1080 on a
                // 1080-pixel-wide screen. It is set to GONE at the end so it no longer takes space
                // or touches.
                submitView.animate().translationX(-DimenUtils.getScreenWidth()).setDuration(ANIMATION_DURATION).setStartDelay(START_DELAY)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                submitView.setVisibility(View.GONE);
                            }
                        }).start();

                // Posting defers the resize until after the current frame. The finish panel copies
                // the question panel's height while that panel is still laid out, so the sheet
                // does not change size when the panels swap.
                submitView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = finishView.getLayoutParams();
                        layoutParams.height = submitView.getHeight();
                        finishView.setLayoutParams(layoutParams);
                        finishView.animate().translationX(0).setDuration(ANIMATION_DURATION).setStartDelay(START_DELAY).start();
                    }
                });

                UTTrackerUtil.trackClick(v, choice.isPositive() ? "button-popup.questionnaire_N" : "button-popup.questionnaire_Y",
                        buildTrackParams(), new UTTrackerUtil.SpmProvider() {

                            @Override
                            public String getSpmc() {
                                return "popup";
                            }

                            @Override
                            public String getSpmd() {
                                return choice.isPositive() ? "questionnaire_N" : "questionnaire_Y";
                            }
                        });

                // The choice value is sent as a string, together with the order id and type from
                // the most recent bind.
                feedbackRepository.submitFeedback(orderId, new feedback.FeedbackRequest(questionnaireType, String.valueOf(choice.getValue())));
            }
        });
        // The label comes from the choice text, and the icon is picked by isPositive.
        TextView buttonView = (TextView) view.findViewById(R.id.text);
        ImageView iconView = (ImageView) view.findViewById(R.id.icon);
        buttonView.setText(choice.getText());
        iconView.setImageResource(choice.isPositive() ? R.drawable.od_icon_user_feed_back_positive_button : R.drawable.od_icon_user_feed_back_negative_button);
    }

    /**
     * Each call returns a new mutable map, so callers such as onAttachedToWindow can add keys
     * safely. Values are null until bindQuestionnaire runs, which HashMap accepts.
     */
    private Map<String, String> buildTrackParams() {
        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("order_id", orderId);
        trackParams.put("questionnaire_type", questionnaireType);
        return trackParams;
    }
}
