/*
 * Looks up the required text and container views of a NetDoctorActivity and casts them into its
 * textView and scrollView fields.
 */
package me.ele.app.ui;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$Injector;

import me.ele.R;

public class NetDoctorActivity$$ViewInjector<T extends NetDoctorActivity> implements ButterKnife$Injector<T> {
    @Override
    public void inject(ButterKnife$Finder finder, T target, Object source) {
        target.textView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text, "field 'textView'"), R.id.text, "field 'textView'");
        target.scrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'scrollView'"), R.id.container, "field 'scrollView'");
    }

    /**
     * Nulls both fields so the activity no longer holds these views after reset.
     */
    @Override
    public void reset(T target) {
        target.textView = null;
        target.scrollView = null;
    }
}
