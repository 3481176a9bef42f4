/*
 * Static helpers that report popup, exposure, click and custom events through UTTrackerUtil. Most
 * of them build a UTTrackerUtil.BaseSpmTrackable whose four getters return spm parts a to d, and
 * every one of those returns "a2ogi" and "bx908715" for the first two parts. trackExpo and
 * trackClick take the last two parts from the caller, while the other helpers fix the third part
 * to "cx157411" and pick a fourth per element. The set helpers and reportBenefitExpo go through
 * setExpoTagForDialog and the click helpers through trackClick; five exposure/click pairs return
 * identical parts, so both events of one element carry the same spm. No instance state is kept,
 * and every method and getter first offers its arguments to the static $ipChange hook.
 */
package me.ele.globalnavibar.ding;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogUtil2;

public class DingTracker2 {
    /**
     * Hook read at the start of every method: when AndroidInstantRuntime.support accepts that
     * method's id string, the arguments are packed into an Object array and handed to
     * ipc$dispatch. The method then returns without running its own body; getters return the
     * dispatched result cast to String. Each anonymous trackable below declares its own field of
     * the same name, so its getters consult that one rather than this class-level field.
     */
    private static transient IpChange $ipChange;
    /**
     * Holds the same text that every trackable in this class returns as its second spm part.
     */
    private static final String spmb = "bx908715";
    /**
     * Holds the same text that every trackable in this class returns as its first spm part.
     */
    private static final String spma = "a2ogi";

    /**
     * Reports a popup appearance for the dialog itself rather than for a view, so no trackable is
     * built. The spm is passed as one joined string instead.
     */
    public static void trackDialogAppear(Dialog dialog, String iconBizType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98353")) {
            change.ipc$dispatch("98353", new Object[]{dialog, iconBizType});
            return;
        }
        // The map carries a single key, so a null iconBizType is stored as a null value, which
        // HashMap permits.
        Map<String, String> iconBizTypeMap = new HashMap<>();
        iconBizTypeMap.put("iconBizType", iconBizType);
        // The spm string is the first two parts joined with a dot: "a2ogi" + "." + "bx908715"
        // gives "a2ogi.bx908715", matching what the getters of every other helper return for parts
        // a and b.
        UTTrackerUtil.popAppear(dialog, "a2ogi.bx908715", iconBizTypeMap);
    }

    /**
     * General exposure helper whose caller supplies the third and fourth spm parts and the
     * attribute map. The map is forwarded as given, not copied, so any later changes the caller
     * makes to it stay visible to whatever UTTrackerUtil keeps.
     */
    public static void trackExpo(View view, final String spmc, final String spmd, final Map<String, String> args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98389")) {
            change.ipc$dispatch("98389", new Object[]{view, spmc, spmd, args});
            return;
        }
        // The trackable captures spmc and spmd as final values, so each getter returns exactly
        // what the caller passed at this call, even if the getters are invoked later.
        UTTrackerUtil.trackExpo(view, "", args, new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98444")) {
                    return (String) change.ipc$dispatch("98444", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98447")) {
                    return (String) change.ipc$dispatch("98447", new Object[]{this});
                }
                return "bx908715";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98451")) {
                    return (String) change.ipc$dispatch("98451", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98454")) {
                    return (String) change.ipc$dispatch("98454", new Object[]{this});
                }
                return spmd;
            }
        });
    }

    /**
     * Click counterpart of trackExpo with the same parameters. Given equal spmc, spmd and args,
     * both build trackables that report identical parts, so one element's exposure and click share
     * an spm.
     */
    public static void trackClick(View view, final String spmc, final String spmd, final Map<String, String> args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98358")) {
            change.ipc$dispatch("98358", new Object[]{view, spmc, spmd, args});
            return;
        }
        // Goes to trackClick rather than trackExpo. Apart from that and the dispatch ids, the
        // trackable is the same as the one in trackExpo.
        UTTrackerUtil.trackClick(view, "", args, new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98430")) {
                    return (String) change.ipc$dispatch("98430", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98433")) {
                    return (String) change.ipc$dispatch("98433", new Object[]{this});
                }
                return "bx908715";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98437")) {
                    return (String) change.ipc$dispatch("98437", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98439")) {
                    return (String) change.ipc$dispatch("98439", new Object[]{this});
                }
                return spmd;
            }
        });
    }

    /**
     * Tags one item of an indexed row for exposure; trackIndexedClick builds the same map and the
     * same spm for the same index.
     */
    public static void setIndexedExpoTag(final View view, final int index, String iconname, String iconBizType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98412")) {
            change.ipc$dispatch("98412", new Object[]{view, Integer.valueOf(index), iconname, iconBizType});
            return;
        }
        // Both keys are always present in the map, even when their values are null.
        Map<String, String> args = new HashMap<>();
        args.put("iconname", iconname);
        args.put("iconBizType", iconBizType);
        // The index is captured as a final int, so the fourth part is fixed to the position given
        // at this call.
        UTTrackerUtil.setExpoTagForDialog(view, "", args, new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98571")) {
                    return (String) change.ipc$dispatch("98571", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98574")) {
                    return (String) change.ipc$dispatch("98574", new Object[]{this});
                }
                return "bx908715";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98576")) {
                    return (String) change.ipc$dispatch("98576", new Object[]{this});
                }
                return "cx157411";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98578")) {
                    return (String) change.ipc$dispatch("98578", new Object[]{this});
                }
                // The zero-based index becomes a one-based suffix: index 0 gives "dx206339_1" and
                // index 2 gives "dx206339_3". The string is rebuilt on each call of getSpmd, and
                // an index of Integer.MAX_VALUE wraps around, giving "dx206339_-2147483648".
                return "dx206339_" + (index + 1);
            }
        });
    }

    /**
     * Click counterpart of setIndexedExpoTag; the parameter is spelled iconName here but fills the
     * same "iconname" key.
     */
    public static void trackIndexedClick(View view, final int index, String iconName, String iconBizType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98370")) {
            change.ipc$dispatch("98370", new Object[]{view, Integer.valueOf(index), iconName, iconBizType});
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("iconname", iconName);
        args.put("iconBizType", iconBizType);
        // The map and all four spm parts match those built by setIndexedExpoTag for the same index
        // and strings, so exposure and click line up per item.
        UTTrackerUtil.trackClick(view, "", args, new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98468")) {
                    return (String) change.ipc$dispatch("98468", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98469")) {
                    return (String) change.ipc$dispatch("98469", new Object[]{this});
                }
                return "bx908715";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98471")) {
                    return (String) change.ipc$dispatch("98471", new Object[]{this});
                }
                return "cx157411";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98473")) {
                    return (String) change.ipc$dispatch("98473", new Object[]{this});
                }
                // Same one-based suffix as the exposure tag: index 1 gives "dx206339_2".
                return "dx206339_" + (index + 1);
            }
        });
    }

    /**
     * Exposure tag with an empty attribute map and the fixed fourth part "dx206347", paired with
     * trackDialogClick.
     */
    public static void setDialogExpoTag(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98414")) {
            change.ipc$dispatch("98414", new Object[]{view});
            return;
        }
        // A new empty map is created on each call, so no map is shared between calls of this
        // class.
        UTTrackerUtil.setExpoTagForDialog(view, "", new HashMap<>(), new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98497")) {
                    return (String) change.ipc$dispatch("98497", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98501")) {
                    return (String) change.ipc$dispatch("98501", new Object[]{this});
                }
                return "bx908715";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98504")) {
                    return (String) change.ipc$dispatch("98504", new Object[]{this});
                }
                return "cx157411";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98507")) {
                    return (String) change.ipc$dispatch("98507", new Object[]{this});
                }
                return "dx206347";
            }
        });
    }

    /**
     * Click counterpart of setDialogExpoTag; it reports the same four parts with an empty map.
     */
    public static void trackDialogClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98377")) {
            change.ipc$dispatch("98377", new Object[]{view});
            return;
        }
        // Sent through trackClick with the same "cx157411" and "dx206347" parts used by the
        // exposure tag above.
        UTTrackerUtil.trackClick(view, "", new HashMap<>(), new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98543")) {
                    return (String) change.ipc$dispatch("98543", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98547")) {
                    return (String) change.ipc$dispatch("98547", new Object[]{this});
                }
                return "bx908715";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98548")) {
                    return (String) change.ipc$dispatch("98548", new Object[]{this});
                }
                return "cx157411";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98550")) {
                    return (String) change.ipc$dispatch("98550", new Object[]{this});
                }
                return "dx206347";
            }
        });
    }

    /**
     * Second variant of the dialog exposure tag; it differs from setDialogExpoTag only in its
     * fourth part, "dx206355", and is paired with trackClickV2.
     */
    public static void setDialogExpoTagV2(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98419")) {
            change.ipc$dispatch("98419", new Object[]{view});
            return;
        }
        // Empty map, as in setDialogExpoTag; only getSpmd returns a different value.
        UTTrackerUtil.setExpoTagForDialog(view, "", new HashMap<>(), new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98458")) {
                    return (String) change.ipc$dispatch("98458", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98461")) {
                    return (String) change.ipc$dispatch("98461", new Object[]{this});
                }
                return "bx908715";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98464")) {
                    return (String) change.ipc$dispatch("98464", new Object[]{this});
                }
                return "cx157411";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98465")) {
                    return (String) change.ipc$dispatch("98465", new Object[]{this});
                }
                return "dx206355";
            }
        });
    }

    /**
     * Click counterpart of setDialogExpoTagV2, reporting "a2ogi", "bx908715", "cx157411" and
     * "dx206355" with an empty map.
     */
    public static void trackClickV2(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98381")) {
            change.ipc$dispatch("98381", new Object[]{view});
            return;
        }
        // The parts match the V2 exposure tag, so both events of that element share one spm.
        UTTrackerUtil.trackClick(view, "", new HashMap<>(), new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98480")) {
                    return (String) change.ipc$dispatch("98480", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98484")) {
                    return (String) change.ipc$dispatch("98484", new Object[]{this});
                }
                return "bx908715";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98487")) {
                    return (String) change.ipc$dispatch("98487", new Object[]{this});
                }
                return "cx157411";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98489")) {
                    return (String) change.ipc$dispatch("98489", new Object[]{this});
                }
                return "dx206355";
            }
        });
    }

    /**
     * Third variant of the dialog exposure tag with fourth part "dx206363", paired with
     * trackClickV3.
     */
    public static void setDialogExpoTagV3(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98394")) {
            change.ipc$dispatch("98394", new Object[]{view});
            return;
        }
        // Same shape as the other dialog exposure tags; getSpmd alone distinguishes it.
        UTTrackerUtil.setExpoTagForDialog(view, "", new HashMap<>(), new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98315")) {
                    return (String) change.ipc$dispatch("98315", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98320")) {
                    return (String) change.ipc$dispatch("98320", new Object[]{this});
                }
                return "bx908715";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98331")) {
                    return (String) change.ipc$dispatch("98331", new Object[]{this});
                }
                return "cx157411";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98337")) {
                    return (String) change.ipc$dispatch("98337", new Object[]{this});
                }
                return "dx206363";
            }
        });
    }

    /**
     * Click counterpart of setDialogExpoTagV3, sharing its fourth part "dx206363".
     */
    public static void trackClickV3(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98361")) {
            change.ipc$dispatch("98361", new Object[]{view});
            return;
        }
        // Empty map and fixed parts, identical to the V3 exposure tag apart from the UTTrackerUtil
        // method used.
        UTTrackerUtil.trackClick(view, "", new HashMap<>(), new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98555")) {
                    return (String) change.ipc$dispatch("98555", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98556")) {
                    return (String) change.ipc$dispatch("98556", new Object[]{this});
                }
                return "bx908715";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98558")) {
                    return (String) change.ipc$dispatch("98558", new Object[]{this});
                }
                return "cx157411";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98559")) {
                    return (String) change.ipc$dispatch("98559", new Object[]{this});
                }
                return "dx206363";
            }
        });
    }

    /**
     * Exposure tag whose only attribute is the business type; the fourth part is "dx214115",
     * shared with trackBizTypeClick.
     */
    public static void setBizTypeExpoTag(View view, String bizType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98406")) {
            change.ipc$dispatch("98406", new Object[]{view, bizType});
            return;
        }
        // The map holds just "iconBizType"; no "iconname" is added, unlike the indexed helpers.
        final Map<String, String> map = new HashMap<>();
        map.put("iconBizType", bizType);
        UTTrackerUtil.setExpoTagForDialog(view, "", map, new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98561")) {
                    return (String) change.ipc$dispatch("98561", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98564")) {
                    return (String) change.ipc$dispatch("98564", new Object[]{this});
                }
                return "bx908715";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98565")) {
                    return (String) change.ipc$dispatch("98565", new Object[]{this});
                }
                return "cx157411";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98568")) {
                    return (String) change.ipc$dispatch("98568", new Object[]{this});
                }
                return "dx214115";
            }
        });
    }

    /**
     * Click counterpart of setBizTypeExpoTag, with the same single-key map and the same four
     * parts.
     */
    public static void trackBizTypeClick(View view, String bizType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98367")) {
            change.ipc$dispatch("98367", new Object[]{view, bizType});
            return;
        }
        // Built the same way as in setBizTypeExpoTag, so equal bizType values give equal
        // attributes on both events.
        final Map<String, String> map = new HashMap<>();
        map.put("iconBizType", bizType);
        UTTrackerUtil.trackClick(view, "", map, new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98526")) {
                    return (String) change.ipc$dispatch("98526", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98528")) {
                    return (String) change.ipc$dispatch("98528", new Object[]{this});
                }
                return "bx908715";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98530")) {
                    return (String) change.ipc$dispatch("98530", new Object[]{this});
                }
                return "cx157411";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "98533")) {
                    return (String) change.ipc$dispatch("98533", new Object[]{this});
                }
                return "dx214115";
            }
        });
    }

    /**
     * Sends a custom event carrying only the duration; no view or trackable is involved.
     */
    public static void reportExpoDuration(long expoDuration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98385")) {
            change.ipc$dispatch("98385", new Object[]{Long.valueOf(expoDuration)});
            return;
        }
        // The long is turned into its decimal text, so 1500 is stored as "1500" and -1 as "-1".
        final Map<String, String> params = new HashMap<>();
        params.put("expoDuration", String.valueOf(expoDuration));
        // The first two arguments are fixed strings, so every call reports under the same id and
        // event name and differs only in the "expoDuration" value.
        UTTrackerUtil.customAdvance("19997", "_gnb_ding_expo_duration", params);
    }

    /**
     * Package-private, so only classes in this package can call it. It tags a benefit view for
     * exposure with its equity type and state, and any Throwable thrown inside is caught and
     * logged instead of reaching the caller.
     */
    static void reportBenefitExpo(View view, String type, final String status) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98398")) {
            change.ipc$dispatch("98398", new Object[]{view, type, status});
            return;
        }
        // Everything from building the map to the UTTrackerUtil call sits inside the try, so a
        // failure at any of these steps ends in the log call below.
        try {
            final Map<String, String> params = new HashMap<>();
            // unknown types are still tagged, just without an equity type
            switch (type) {
                case "coupon":
                    params.put("DingEquityofType", "Ticket");
                    break;
                case "CHD":
                    params.put("DingEquityofType", "Beans");
                    break;
                default:
                    break;
            }
            // The state key is always added and may hold null. So type "cash" with status "used"
            // yields just {"DingEquityofState": "used"}.
            params.put("DingEquityofState", status);
            // Uses the shared "cx157411" third part with its own fourth part "dx237331", which no
            // click helper in this class reports.
            UTTrackerUtil.setExpoTagForDialog(view, "", params, new UTTrackerUtil.BaseSpmTrackable() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpma() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "98512")) {
                        return (String) change.ipc$dispatch("98512", new Object[]{this});
                    }
                    return "a2ogi";
                }

                @Override
                public String getSpmb() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "98515")) {
                        return (String) change.ipc$dispatch("98515", new Object[]{this});
                    }
                    return "bx908715";
                }

                @Override
                public String getSpmc() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "98518")) {
                        return (String) change.ipc$dispatch("98518", new Object[]{this});
                    }
                    return "cx157411";
                }

                @Override
                public String getSpmd() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "98520")) {
                        return (String) change.ipc$dispatch("98520", new Object[]{this});
                    }
                    return "dx237331";
                }
            });
        } catch (Throwable err) {
            // The 5 is the level argument of LogUtil2.log. The message joins a fixed prefix with
            // the full stack trace text from Log.getStackTraceString.
            LogUtil2.log("GNB", "DingDialog", 5, "reportBenefit error：" + Log.getStackTraceString(err));
        }
    }
}
