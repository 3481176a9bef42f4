package me.ele.base.ui;

/** An activity with the program's toolbar as its action bar, under the name some screens extend; see {@link BaseActionBarActivity}. */
public abstract class BaseActivity2 extends BaseActionBarActivity {
}
