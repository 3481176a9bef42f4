/*
 * Bridges a reward video ad to a PageEventListener. Policy, activity binding, ad name and
 * verification go through callback2 with the same EventBuilder events used by the other adapters,
 * falling back to BridgeHost when callback2 is null. dispatchCommand answers opcode 8143 with the
 * effective price. Other opcodes update price or click state or forward playback, reward and error
 * events to the listener, and return null.
 */
package com.lorradex.nativead;

import android.app.Activity;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.content.AdContent;
import com.lorradex.context.AdContext;
import com.lorradex.error.AdError;
import com.lorradex.event.EventBuilder;
import com.lorradex.meta.VersionInfo;
import com.lorradex.page.PageEventListener;

import java.util.Map;

@VersionInfo(version = {0, 1, 854, 21})
public class RewardVideoAdapter extends BridgeHost {

    public RewardVideoAdapter(AdContext context) {
        super(context);
    }

    // viewListener must be null or a PageEventListener, because each dispatch branch calls this
    // cast before checking for null.
    private PageEventListener getListener2() {
        return ((PageEventListener) viewListener);
    }

    @Override
    public Integer getPolicy() {
        return resolveInteger(callback2);
    }

    @Override
    public void bindActivity(Activity activity, Object manager, String placementName) {
        super.bindActivity(activity, manager, placementName);
        if (callback2 != null) {
            // The activity is forwarded under key 20033 only after super.bindActivity has run.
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
            if (adName instanceof String) {
                return (String) adName;
            }
            // A non-String result gives null; the base name is used only when callback2 is
            // missing.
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
            if (verified instanceof Boolean) {
                return (Boolean) verified;
            }
            // A non-Boolean result falls back to the base answer, the same as having no callback2.
            return super.isVerified();
        }
        return super.isVerified();
    }

    @Override
    public <T> T dispatchCommand(int opcode, PluginValueSet command, Class<T> type) {
        if (opcode == 8143) {
            // The price is boxed as Double and then cast without checking to T, so callers must
            // ask for Double.class or a supertype.
            return (T) ((Double) getEffectivePrice());
        } else {
            if (opcode == 8111) {
                if (command != null) {
                    // A new base price from key 8016 is accepted only while isEnabled() or
                    // isRejected() is true; otherwise the command is ignored.
                    if (isEnabled() || isRejected()) {
                        setBasePrice(command.doubleValue(8016));
                    }
                }
            } else if (opcode == 8129) {
                if (command != null) {
                    // If key 8033 is absent, clicked is set from the default argument, false.
                    setClicked(command.booleanValue(8033, false));
                }
            } else if (opcode == 1008) {
                if (getListener2() != null) {
                    getListener2().onAdShow();
                }
            } else if (opcode == 1017) {
                if (getListener2() != null) {
                    // A null command produces an error with code 0 and an empty message.
                    int e = 0;
                    String parser = "";
                    if (command != null) {
                        e = command.intValue(8014, 0);
                        parser = command.stringValue(8015);
                    }
                    getListener2().onError(new AdError(e, parser));
                }
            } else if (opcode == 1009) {
                if (getListener2() != null) {
                    getListener2().onAdClick();
                }
            } else if (opcode == 1014) {
                if (getListener2() != null) {
                    getListener2().onAdClose();
                }
            } else if (opcode == 1026) {
                if (getListener2() != null) {
                    getListener2().onVideoComplete();
                }
            } else if (opcode == 1021) {
                if (getListener2() != null) {
                    getListener2().onVideoError();
                }
            } else if (opcode == 1037) {
                if (getListener2() != null) {
                    getListener2().onSkippedVideo();
                }
            } else if (opcode == 1018) {
                if (getListener2() != null) {
                    // command is used without a null check here, so a reward event must carry its
                    // value set.
                    boolean mute = command.booleanValue(8017);
                    // The int volume widens to float, for example 7 becomes 7.0f.
                    float volume = command.intValue(8018);
                    String rewardName = command.stringValue(8019);
                    getListener2().onRewardVerify(new AdContent() {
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
                            // Reward content from this adapter carries no extras map, unlike the
                            // reward adapter that copies key 8020.
                            return null;
                        }
                    });
                }
            }
        }
        return null;
    }
}
