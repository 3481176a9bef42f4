package me.ele.altriax.launcher.biz.strategy;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.ele.altriax.launcher.biz.strategy.context.LaunchContext;
import me.ele.altriax.launcher.biz.strategy.launchinfo.LaunchInfoFinder;
import me.ele.altriax.launcher.biz.strategy.launchinfo.LaunchRecord;

/**
 * Chooses the launch strategy (a dag name) from the link the program is launched with. Strategies
 * are registered with their dag names; init reads the pending launch intent, and the first
 * registered strategy that accepts its link decides. The outcome is kept in the static fields that
 * the launch code reads.
 */
public class LaunchStrategy {

    private static final List<SchemeStrategy> STRATEGIES = new ArrayList<>();
    private static final List<String> DAG_NAMES = new ArrayList<>();

    /** The strategy used when the launch has no link, or no strategy accepts it. */
    public static final String DEFAULT_STRATEGY = "dag_altriax_cold";

    private static String strategy = DEFAULT_STRATEGY;
    @Nullable
    private static LaunchContext launchContext;

    /** A registered strategy accepted the launch link. */
    public static boolean enabled;
    public static boolean disabled = true;
    public static boolean degraded;
    public static boolean prepared;

    /** The launch link, under the names its readers use. */
    public static String externalLink;
    public static String externalLinkUrl;
    public static String extLinkUrl;
    public static String extUrl;
    public static String launchUrl;
    public static String linkUrl;
    public static String url;
    public static String realUrl;
    public static String realUrlHost;
    public static String redirectUrlHost;
    /** The intent action of the launch. */
    public static String launchType;

    /** The program was launched by a link. */
    public static boolean isExternalLaunch;
    public static boolean isExternalLink;
    public static boolean externalLinkEnabled;
    public static boolean extLinkEnabled;
    public static boolean linkTypeFlag;

    /** Set by the scheme strategies and link matchers. */
    public static boolean homeTab;
    public static boolean homeTabMatched;
    public static boolean webScheme;
    public static boolean webLinkMatched;
    public static boolean weexScheme;

    /** Which kind of link chose the strategy. */
    public static boolean isLinkHome;
    public static boolean externalLinkHome;
    public static boolean isLinkH5;
    public static boolean externalLinkH5;
    public static boolean isLinkToWeex;
    public static boolean linkToWeex;

    /** Launch switches; off unless a launch setting turns them on. */
    public static boolean strategyE;
    public static boolean strategyF;
    public static boolean deferSchemaWake;
    public static boolean deferSchemaWakeAlt;
    public static boolean noDelay;
    public static boolean skipUmid;
    public static boolean muiseInitEnabled;
    public static boolean interceptFinishEnabled;
    public static boolean renderFinishOnEnter;
    public static boolean enableWindvaneSchemeUpgrade;

    public static synchronized void register(@NonNull SchemeStrategy schemeStrategy, @NonNull String dagName) {
        STRATEGIES.add(schemeStrategy);
        DAG_NAMES.add(dagName);
    }

    /** Reads the pending launch intent and chooses the strategy for its link. */
    public static synchronized void init() {
        LaunchRecord record = LaunchInfoFinder.findLaunchRecord();
        init(record == null ? null : record.intent);
    }

    static synchronized void init(@Nullable Intent intent) {
        String link = intent == null ? null : intent.getDataString();
        launchType = intent == null ? null : intent.getAction();
        boolean external = !TextUtils.isEmpty(link);
        isExternalLaunch = isExternalLink = externalLinkEnabled = extLinkEnabled = linkTypeFlag = external;
        externalLink = externalLinkUrl = extLinkUrl = extUrl = launchUrl = linkUrl = url = realUrl = link;
        String host = external ? Uri.parse(link).getHost() : null;
        realUrlHost = redirectUrlHost = host;

        strategy = DEFAULT_STRATEGY;
        enabled = false;
        if (external) {
            for (int i = 0; i < STRATEGIES.size(); i++) {
                if (STRATEGIES.get(i).accept(link)) {
                    strategy = DAG_NAMES.get(i);
                    enabled = true;
                    break;
                }
            }
        }
        disabled = !enabled;
        isLinkHome = externalLinkHome = enabled && (homeTab || homeTabMatched);
        isLinkH5 = externalLinkH5 = enabled && (webScheme || webLinkMatched);
        isLinkToWeex = linkToWeex = enabled && weexScheme;
        launchContext = new LaunchContext(intent, link, strategy);
    }

    /** Marks the chosen strategy as set up for this launch. */
    public static void prepare() {
        prepared = true;
    }

    @NonNull
    public static String getStrategy() {
        return strategy;
    }

    @NonNull
    public static String currentStrategy() {
        return strategy;
    }

    @NonNull
    public static String currentStrategyName() {
        return strategy;
    }

    @NonNull
    public static String getDagName() {
        return strategy;
    }

    /** The launch scene: the chosen dag name. */
    @NonNull
    public static String getScene() {
        return strategy;
    }

    @Nullable
    public static LaunchContext getLaunchContext() {
        return launchContext;
    }

    @Nullable
    public static LaunchContext currentLaunchContext() {
        return launchContext;
    }
}
