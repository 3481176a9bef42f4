/*
 * Publishes three dynamic launcher shortcuts whenever the receiver gets any broadcast, and ignores
 * what the incoming intent holds. createShortcuts does all the work and does nothing below API
 * level 25, where ShortcutManager first appeared. Two shortcuts open custom-scheme URIs with
 * ACTION_VIEW, and the third opens HomeActivity directly.
 */
package me.ele.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import me.ele.application.ui.home.HomeActivity;
import me.ele.base.http.WebPage;
import me.ele.ResourceUtils2;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        createShortcuts(context);
    }

    private void createShortcuts(Context context) {
        // ShortcutManager only exists from API 25, so older devices get no shortcuts and no error.
        if (Build.VERSION.SDK_INT >= 25) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            // appendQueryParameter encodes the page address, so its own ? and & stay inside the
            // single url parameter instead of splitting the outer URI.
            Uri uri = Uri.parse("eleme://web").buildUpon()
                    .appendQueryParameter("url", WebPage.WHO_TO_TAKE_FOOD.getUrl()).build();
            ShortcutInfo takeInfo = new ShortcutInfo.Builder(context, "take_waimai")
                    .setShortLabel(ResourceUtils2.getString(R.string.take_waimai))
                    .setLongLabel(ResourceUtils2.getString(R.string.take_waimai_more))
                    .setIcon(Icon.createWithResource(context, R.drawable.shortcut_delivery))
                    .setIntent(new Intent(Intent.ACTION_VIEW, uri))
                    .setRank(0).build();
            ShortcutInfo envelopeInfo = new ShortcutInfo.Builder(context, "red_envelopes")
                    .setShortLabel(ResourceUtils2.getString(R.string.red_envelopes))
                    .setLongLabel(ResourceUtils2.getString(R.string.red_envelopes_more))
                    .setIcon(Icon.createWithResource(context, R.drawable.shortcut_red_envelopes))
                    .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("eleme://red_envelopes")))
                    .setRank(1).build();
            ShortcutInfo orderInfo = new ShortcutInfo.Builder(context, "order")
                    .setShortLabel(ResourceUtils2.getString(R.string.order_list_title))
                    .setLongLabel(ResourceUtils2.getString(R.string.order_more))
                    .setIcon(Icon.createWithResource(context, R.drawable.shortcut_order))
                    .setIntent(new Intent(context, HomeActivity.class).setAction("order")
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    .setRank(2).build();
            List<ShortcutInfo> shortcutInfos = new ArrayList<>();
            shortcutInfos.add(orderInfo);
            shortcutInfos.add(envelopeInfo);
            shortcutInfos.add(takeInfo);
            // setDynamicShortcuts replaces the whole dynamic set, and the fixed IDs mean repeated
            // broadcasts update the same three entries. Launchers order shortcuts by rank
            // (take_waimai 0, red_envelopes 1, order 2), not by the order of this list.
            shortcutManager.setDynamicShortcuts(shortcutInfos);
        }
    }
}
