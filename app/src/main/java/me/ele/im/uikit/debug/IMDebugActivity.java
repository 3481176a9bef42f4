/*
 * Shows a debug screen that lists the fields of a conversation launch intent. onCreate reads the
 * first intent from the KEY_DEBUG_INTENT extra and turns its conversation id, type, sharding key
 * and custom data into text rows. It hands that list to an IMDebugAdapter on a vertical
 * RecyclerView. It then asks LIMManager for the conversation by that id, and the callback appends
 * one more row to the same list and refreshes the adapter. Each lifecycle method first defers to a
 * set $ipChange, and ipc$super lets that handler reach the superclass versions.
 */
package me.ele.im.uikit.debug;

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
import me.ele.im.limoo.LIMManager;
import me.ele.im.uikit.R;

public class IMDebugActivity extends AppCompatActivity {
    /**
     * When non-null, the methods below forward their call and arguments to this handler and skip
     * their own body.
     */
    public static transient volatile IpChange $ipChange;
    public static final String KEY_DEBUG_INTENT = "KEY_DEBUG_INTENT";
    private static final String TAG = "IMDebugActivity";
    private RecyclerView recyclerView;

    static {
        ReportUtil.addClassCallTime(2035992178);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d9c272d2", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.uikit_activity_imdebug);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The callback below captures this row list, so it stays shared with the adapter after
        // onCreate returns.
        final ArrayList arrayList = new ArrayList(10);
        // Requires a non-empty parcelable list under KEY_DEBUG_INTENT; only its first element is
        // read.
        Intent intent = (Intent) getIntent().getParcelableArrayListExtra(KEY_DEBUG_INTENT).get(0);
        // Stays empty when that element is null, and is then still passed to the conversation
        // lookup below.
        String str = "";
        if (intent != null) {
            str = intent.getStringExtra("me.ele.im.extra.CONVERSATION_ID");
            arrayList.add("*******旧版本*******");
            arrayList.add("API Switch， 长按该文字开启所有隐藏功能");
            arrayList.add("conversationId: " + str);
            // A missing type extra falls back to 2 before conversion to the enum.
            arrayList.add("conversationType: " + EIMConversationTypeEnum.valueOf(intent.getIntExtra("me.ele.im.extra.CONVERSATION_TYPE", 2)));
            arrayList.add("shardingKey: " + intent.getStringExtra("me.ele.im.extra.SHARDING_KEY"));
            Bundle bundleExtra = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
            // Custom data is listed between an opening and a closing marker row, one row per key
            // in between.
            if (bundleExtra != null) {
                arrayList.add("customData---> ");
                for (String key : bundleExtra.keySet()) {
                    arrayList.add(key + " : " + bundleExtra.get(key));
                }
                arrayList.add("<---customData");
            }
        }
        final IMDebugAdapter adapter = new IMDebugAdapter();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(adapter);
        // The intent rows show at once, before the conversation lookup answers.
        adapter.update(arrayList);
        LIMManager.getConversation(str, EIMSdkVer.SDK_1_0, new EIMCallback<Conversation>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onResult(Conversation conversation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("d645497f", new Object[]{this, conversation});
                    return;
                }
                // Each answer from the lookup adds one row, then the whole list is pushed to the
                // adapter again.
                arrayList.add("conversation : " + conversation);
                adapter.update(arrayList);
            }
        });
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a6532022", new Object[]{this});
        } else {
            super.onDestroy();
        }
    }

    // Routes patched super calls by the hash code of the method signature
    public static Object ipc$super(IMDebugActivity activity, String name, Object... args) throws InstantReloadException {
        // Matches the requested name by its hash. One value calls super.onDestroy, another calls
        // super.onCreate with the first argument cast to Bundle, and any other name throws
        // InstantReloadException.
        int hashCode = name.hashCode();
        if (hashCode != -1504501726) {
            if (hashCode != -641568046) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "me/ele/im/uikit/debug/IMDebugActivity"));
            }
            activity.super$onCreate((Bundle) args[0]);
            return null;
        }
        activity.super$onDestroy();
        return null;
    }

    /**
     * These private bridges expose the superclass methods to ipc$super, which as a static method
     * cannot call super itself.
     */
    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void super$onDestroy() {
        super.onDestroy();
    }
}
