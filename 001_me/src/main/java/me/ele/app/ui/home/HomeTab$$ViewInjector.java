/*
 * Wires HomeTab's four bottom tab containers to click listeners and collects the four tab labels
 * into homeTabTexts in tab 1 to 4 order. HomeTab relies on that order when it pairs labels with
 * tab info by index. reset only clears the label list; the click listeners stay on the views.
 */
package me.ele.app.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ele.R;

public class HomeTab$$ViewInjector<T extends HomeTab> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.home_bottom_tab_1, "method 'onTabClick'");
        // Each listener holds both the injector and the target. There is one listener class per
        // tab id, and all four are declared against onTabClick.
        view.setOnClickListener(new FirstTabClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.home_bottom_tab_2, "method 'onTabClick'");
        view.setOnClickListener(new SecondTabClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.home_bottom_tab_3, "method 'onTabClick'");
        view.setOnClickListener(new ThirdTabClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.home_bottom_tab_4, "method 'onTabClick'");
        view.setOnClickListener(new FourthTabClickListener(this, target));
        target.homeTabTexts = ButterKnife.Finder.listOf((TextView) finder.findRequiredView(source, R.id.home_bottom_tab_1_text, "field 'homeTabTexts'"), (TextView) finder.findRequiredView(source, R.id.home_bottom_tab_2_text, "field 'homeTabTexts'"), (TextView) finder.findRequiredView(source, R.id.home_bottom_tab_3_text, "field 'homeTabTexts'"), (TextView) finder.findRequiredView(source, R.id.home_bottom_tab_4_text, "field 'homeTabTexts'"));
    }

    @Override
    public void reset(T target) {
        target.homeTabTexts = null;
    }
}
