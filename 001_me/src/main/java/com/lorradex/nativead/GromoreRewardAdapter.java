/*
 * Bridges a reward ad to a RewardAdListener. Requests for policy, ad name and verification, and
 * activity binding, are sent as SparseArray events built with EventBuilder, each with an action
 * code and expected result type, and passed to callback2. When callback2 is null, the BridgeHost
 * behaviour is used instead. Events coming back from the bridge enter through dispatchCommand,
 * which picks a listener callback by opcode and fires it only when viewListener is a
 * RewardAdListener. A completed dispatch returns DefaultValues.of(type).
 */
package com.lorradex.nativead;

import android.app.Activity;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.adapter2.AdLogger;
import com.lorradex.content.AdContent;
import com.lorradex.context.AdContext;
import com.lorradex.error.AdError;
import com.lorradex.event.EventBuilder;
import com.lorradex.meta.VersionInfo;
import com.lorradex.reward.RewardAdListener;
import com.lorradex.util.DefaultValues;

import java.util.HashMap;
import java.util.Map;

@VersionInfo(version = {0, 1, 854, 91})
public class GromoreRewardAdapter extends BridgeHost {

    public GromoreRewardAdapter(AdContext context) {
        super(context);
    }

    // Casts without checking, so each caller in dispatchCommand first tests viewListener with
    // instanceof.
    private RewardAdListener getListener3() {
        return ((RewardAdListener) viewListener);
    }

    @Override
    public Integer getPolicy() {
        return resolveInteger(callback2);
    }

    @Override
    public void bindActivity(Activity activity, Object manager, String placementName) {
        // The base class binds first, and only then is the activity forwarded to the bridge under
        // key 20033; nothing is forwarded when callback2 is null.
        super.bindActivity(activity, manager, placementName);
        if (callback2 != null) {
            SparseArray<Object> shades = EventBuilder.create()
                .action(8113)
                .resultType(Void.class)
                .put(20033, activity)
                .build();
            callback2.apply(shades);

        }
    }

    @Override
    public String getAdName() {
        if (callback2 != null) {
            SparseArray<Object> shades = EventBuilder.create()
                .action(8147)
                .resultType(String.class)
                .build();
            Object adName = callback2.apply(shades);
            // A non-String bridge result, including null, yields null rather than the base name;
            // super.getAdName() is used only when callback2 is null.
            if (adName instanceof String) {
                return adName.toString();
            }
            return null;
        }
        return super.getAdName();
    }

    @Override
    public boolean isVerified() {
        if (callback2 != null) {
            SparseArray<Object> shades = EventBuilder.create()
                .action(8211)
                .resultType(Boolean.class)
                .build();
            Object verified = callback2.apply(shades);
            // Unlike getAdName, a non-Boolean result falls back to super.isVerified(), so both the
            // missing-callback case and the bad-result case give the base answer.
            if (verified instanceof Boolean) {
                return (Boolean) verified;
            }
            return super.isVerified();
        }
        return super.isVerified();
    }

    @Override
    public <T> T dispatchCommand(int opcode, PluginValueSet command, Class<T> type) {
        if (opcode == 8115) {
            if (viewListener instanceof RewardAdListener) {
                getListener3().onAdShow();
            }
        } else if (opcode == 8116) {
            if (viewListener instanceof RewardAdListener) {
                getListener3().onAdClick();
            }
        } else if (opcode == 8117) {
            if (viewListener instanceof RewardAdListener) {
                getListener3().onAdClose();
            }
        } else if (opcode == 8118) {
            if (viewListener instanceof RewardAdListener) {
                getListener3().onVideoComplete();
            }
        } else if (opcode == 8119) {
            if (viewListener instanceof RewardAdListener) {
                getListener3().onVideoError();
            }
        } else if (opcode == 8230) {
            if (viewListener instanceof RewardAdListener) {
                getListener3().onSkippedVideo();
            }
        } else if (opcode == 8231) {
            if (viewListener instanceof RewardAdListener) {
                // command is read without a null check here, so the bridge must send a value set
                // with this opcode.
                boolean mute = command.booleanValue(8017);
                // The volume is read as an int and widened to float, so 3 becomes 3.0f.
                float volume = command.intValue(8018);
                String rewardName = command.stringValue(8019);
                Map<String, Object> dynamicMap = command.objectValue(8020, Map.class);
                // The entries are copied into a new HashMap, so getExtras() returns an empty map
                // rather than null when key 8020 is absent.
                Map<String, Object> extra = new HashMap<>();
                if (dynamicMap != null) extra.putAll(dynamicMap);
                AdContent content = new AdContent() {

                    @Override
                    public boolean isMute() {
                        return mute;
                    }

                    @Override
                    public float getVolume() {
                        return volume;
                    }

                    @Override
                    public String getRewardName() {
                        return rewardName;
                    }

                    @Override
                    public Map<String, Object> getExtras() {
                        return extra;
                    }
                };
                AdLogger.log(content, "GMRewardAd reward verify");
                getListener3().onRewardVerify(content);
            }
        } else if (opcode == 1017) {
            if (viewListener instanceof RewardAdListener) {
                // When command is null, the error reports code 0 with an empty message.
                int e = 0;
                String parser = "";
                if (command != null) {
                    e = command.intValue(8014, 0);
                    parser = command.stringValue(8015);
                }
                getListener3().onError(new AdError(e, parser));
            }
        } else if (opcode == 8111) {
            // Sets the base price whatever the listener type; command must be non-null.
            setBasePrice(command.doubleValue(8016));
        }
        return DefaultValues.of(type);
    }
}
