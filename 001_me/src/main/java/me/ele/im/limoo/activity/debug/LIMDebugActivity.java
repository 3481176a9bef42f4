/*
 * Shows a debug screen that lists the parameters of a conversation Intent, then appends the
 * conversation object once EIMManager returns it. onCreate reads the first Intent from the
 * KEY_DEBUG_INTENT parcelable list extra. It builds text rows from that Intent's conversation id,
 * type, sharding key and custom data bundle, and hands them to a LIMDebugAdapter on a vertical
 * RecyclerView. The asynchronous callback captures the same list and adapter, adds one row, and
 * refreshes. The $ipChange hook can replace onCreate and onDestroy, and ipc$super lets such
 * replacements reach the AppCompatActivity implementations.
 */
package me.ele.im.limoo.activity.debug;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.base.constant.EIMConversationTypeEnum;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.EIMManager;

public class LIMDebugActivity extends AppCompatActivity {
    /**
     * Callers must put a parcelable ArrayList under this key, and its first element must be the
     * Intent to inspect.
     */
    public static final String KEY_DEBUG_INTENT = "KEY_DEBUG_INTENT";
    private static final String TAG = "LIMDebugActivity";
    public static transient volatile IpChange $ipChange;
    private RecyclerView recyclerView;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.eim_activty_debug);
            this.recyclerView = (RecyclerView) findViewById(R.id.lim_recyclerview);
            // Stays empty when the first element is null, and is still passed to getConversation
            // in that case.
            String conversationId = "";
            final List<String> strings = new ArrayList<>(10);
            // Requires the extra to be present and non-empty, because get(0) is called on it
            // directly. Only a null first element is handled below.
            Intent fakeIntent = (Intent) getIntent().getParcelableArrayListExtra("KEY_DEBUG_INTENT").get(0);
            if (fakeIntent != null) {
                conversationId = fakeIntent.getStringExtra("me.ele.im.extra.CONVERSATION_ID");
                strings.add("*******新版本*******");
                strings.add("API Switch， 长按该文字开启所有隐藏功能");
                strings.add("conversationId: " + conversationId);
                // A missing type extra defaults to 2 before EIMConversationTypeEnum.valueOf maps
                // it.
                strings.add("conversationType: " + EIMConversationTypeEnum.valueOf(fakeIntent.getIntExtra("me.ele.im.extra.CONVERSATION_TYPE", 2)));
                strings.add("shardingKey: " + fakeIntent.getStringExtra("me.ele.im.extra.SHARDING_KEY"));
                // Each custom data entry becomes one "key : value" row, placed between a start
                // marker row and an end marker row. A null bundle adds no rows at all.
                Bundle customDataBundle = fakeIntent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
                if (customDataBundle != null) {
                    strings.add("customData---> ");
                    for (String key : customDataBundle.keySet()) {
                        strings.add(key + " : " + customDataBundle.get(key));
                    }
                    strings.add("<---customData");
                }
            }
            final LIMDebugAdapter adapter = new LIMDebugAdapter();
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            this.recyclerView.setAdapter(adapter);
            // The adapter keeps this same list reference, which lets the callback below append to
            // it and call update again.
            adapter.update(strings);
            // The result arrives later through the callback, so the rows shown until then have no
            // conversation line.
            EIMManager.getConversation(conversationId, EIMSdkVer.SDK_2_0, new EIMCallback<Conversation>() {
                public static transient volatile IpChange $ipChange;

                @Override // me.ele.im.uikit.EIMCallback
                public void onResult(Conversation conversation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Adds the conversation's string form after all Intent rows. update() then
                        // calls notifyDataSetChanged so the new row is drawn.
                        strings.add("conversation : " + conversation);
                        adapter.update(strings);
                        return;
                    }
                    ipChange.ipc$dispatch("onResult.(Lme/ele/im/uikit/Conversation;)V", new Object[]{this, conversation});
                }
            });
        } else {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        }
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestroy();
        } else {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        }
    }

    // Lets patched code call the superclass implementations by name.
    public static Object ipc$super(LIMDebugActivity activity, String name, Object... args) throws InstantReloadException {
        // Chooses the target by the hash of the method name. Only onDestroy and onCreate are
        // handled, and any other name throws InstantReloadException with the name and its hash.
        switch (name.hashCode()) {
            case -1504501726:
                activity.super$onDestroy();
                break;
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "me/ele/im/limoo/activity/debug/LIMDebugActivity"));
        }
        // Returns null because both supported superclass methods return void.
        return null;
    }

    /**
     * These private bridges call the AppCompatActivity versions through super, which ipc$super
     * cannot do from its static context.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    static {
        ReportUtil.addClassCallTime(1571320908);
    }
}
