/*
 * Activity container for a pop, tied to PopManager by the unique id from its launch intent: it
 * registers itself on create, removes that id on destroy and finishes when asked to close.
 */
package me.ele.pops2.container;

import android.os.Bundle;

import me.ele.base.ui.BaseActivity;
import me.ele.pops2.PopManager;

public class Pops2Activity extends BaseActivity implements PopContainer {

    private String uniqueId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate, so PopManager already knows this pop while
        // the base activity is being set up.
        uniqueId = getIntent().getStringExtra(UNIQUE_ID_KEY);
        PopManager.getInstance().registerPopListener(uniqueId, this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PopManager.getInstance().removePop(getUniqueId());
    }

    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public void popShow() {

    }

    @Override
    public void popClose() {
        finish();
    }
}
