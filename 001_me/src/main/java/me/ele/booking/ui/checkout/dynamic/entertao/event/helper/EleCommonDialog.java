/*
 * Shows a modal dialog built from an EleCommonDialogModel. showEleCommonDialog first fires the
 * optional exposure track. It then feeds the model's title, content, bottom tip and up to two
 * buttons into a DialogBuilder and shows the result. Content text goes through buildContentView,
 * which wraps it in a centred TextView. Because autoDismiss is off, each button listener dismisses
 * the dialog itself. It then passes the activity, the model and the clicked button's model to
 * ControllerHelper.handleButtonClick.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event.helper;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.controler.ControllerHelper;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.EleCommonDialogModel;
import me.ele.booking.ui.checkout.dynamic.ut.UserTrackMap;
import me.ele.design.dialog.DialogBuilder;
import me.ele.performance.core.AppMethodBeat;

public class EleCommonDialog {

    /**
     * Runtime hook: when AndroidInstantRuntime reports support for a method's key on this field,
     * that method forwards its arguments to ipc$dispatch and returns without running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        // Runs once when the class loads, reporting it to ReportUtil inside a matched
        // AppMethodBeat i/o pair.
        AppMethodBeat.i(29011);
        ReportUtil.addClassCallTime(-1137456146);
        AppMethodBeat.o(29011);
    }

    public static void showEleCommonDialog(final Activity activity, final EleCommonDialogModel eleCommonDialogModel, UserTrackMap userTrackMap) {
        AppMethodBeat.i(29009);

        IpChange ipChange = $ipChange;
        // Even the forwarded path calls AppMethodBeat.o before returning, so every i(29009) is
        // paired with an o(29009).
        if (AndroidInstantRuntime.support(ipChange, "20646")) {
            ipChange.ipc$dispatch("20646", new Object[]{activity, eleCommonDialogModel, userTrackMap});
            AppMethodBeat.o(29009);
            return;
        }

        // Exposure is tracked before the model's null check, so a null model still records the
        // exposure but shows nothing.
        if (userTrackMap != null && userTrackMap.getPageCheckExposureDialog() != null) {
            userTrackMap.getPageCheckExposureDialog().triggerTrack();
        }

        if (eleCommonDialogModel == null) {
            AppMethodBeat.o(29009);
            return;
        }
        // Back press and outside touch cannot close the dialog, and buttons don't close it on
        // their own, so the listeners below are what dismiss it. The title is passed through
        // without an emptiness check.
        DialogBuilder.Builder builder = DialogBuilder.builder(activity).title((CharSequence) eleCommonDialogModel.getTitle()).defaultTheme().cancelable(false).canceledOnTouchOutside(false).autoDismiss(false);
        // Without content no custom view is added, and the dialog shows only title, tip and
        // buttons.
        if (StringUtils2.isNotEmpty(eleCommonDialogModel.getContent())) {
            builder.customView(buildContentView(activity, eleCommonDialogModel.getContent()));
        }
        if (StringUtils2.isNotEmpty(eleCommonDialogModel.getBottomTip())) {
            builder.bottomTip(eleCommonDialogModel.getBottomTip());
        }
        // A button appears only when its model is non-null, and its label comes from getBtnText.
        if (eleCommonDialogModel.getNegativeBtn() != null) {
            builder.negativeText(eleCommonDialogModel.getNegativeBtn().getBtnText());
            builder.onNegative(new DialogBuilder.ButtonClickListener() {

                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    AppMethodBeat.i(29006);
                    ReportUtil.addClassCallTime(2121305339);
                    ReportUtil.addClassCallTime(1836416697);
                    AppMethodBeat.o(29006);
                }

                @Override
                public void onClick(DialogBuilder dialog) {
                    AppMethodBeat.i(29005);

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "20593")) {
                        ipChange.ipc$dispatch("20593", new Object[]{this, dialog});
                        AppMethodBeat.o(29005);
                        return;
                    }

                    // Dismissing first removes the dialog before the controller runs the button's
                    // action. The negative button model is read again from the captured model at
                    // click time.
                    dialog.dismiss();
                    ControllerHelper.handleButtonClick(activity, eleCommonDialogModel, eleCommonDialogModel.getNegativeBtn());
                    AppMethodBeat.o(29005);
                }
            });
        }
        if (eleCommonDialogModel.getPositiveBtn() != null) {
            builder.positiveText(eleCommonDialogModel.getPositiveBtn().getBtnText());
            builder.onPositive(new DialogBuilder.ButtonClickListener() {

                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    AppMethodBeat.i(29008);
                    ReportUtil.addClassCallTime(2121305340);
                    ReportUtil.addClassCallTime(1836416697);
                    AppMethodBeat.o(29008);
                }

                @Override
                public void onClick(DialogBuilder dialog) {
                    AppMethodBeat.i(29007);

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "20613")) {
                        ipChange.ipc$dispatch("20613", new Object[]{this, dialog});
                        AppMethodBeat.o(29007);
                        return;
                    }

                    // Same order as the negative button: dismiss, then hand the positive button
                    // model to the controller.
                    dialog.dismiss();
                    ControllerHelper.handleButtonClick(activity, eleCommonDialogModel, eleCommonDialogModel.getPositiveBtn());
                    AppMethodBeat.o(29007);
                }
            });
        }
        builder.build().show();
        AppMethodBeat.o(29009);
    }

    /**
     * Builds the content view for non-empty text: full width, wrap-content height, with 6dp top
     * and 7dp bottom margins converted to pixels by DisplayUtils.
     */
    private static TextView buildContentView(Context context, String text) {
        AppMethodBeat.i(29010);

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20633")) {
            TextView textView = (TextView) ipChange.ipc$dispatch("20633", new Object[]{context, text});
            AppMethodBeat.o(29010);
            return textView;
        }

        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);

        ViewGroup.MarginLayoutParams marginLayoutParams =
                new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.MATCH_PARENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMargins(0, DisplayUtils.dp2px(6.0F), 0, DisplayUtils.dp2px(7.0F));
        textView.setLayoutParams(marginLayoutParams);

        SpannableString spannableString = new SpannableString(text);
        // Both spans run from 0 to length, so they cover the whole text. For a 12-character text
        // that is 0..12. SPAN_EXCLUSIVE_EXCLUSIVE stops them growing over text inserted at either
        // edge. The size span takes absolute pixels, hence the sp2px conversion of 15sp.
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(15.0F)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour is resolved once here from R.color.color_666 and fixed in the span.
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_666)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);

        AppMethodBeat.o(29010);
        return textView;
    }
}
