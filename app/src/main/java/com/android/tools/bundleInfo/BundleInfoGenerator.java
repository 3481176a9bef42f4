/*
 * Builds, from constants written into the code, a catalogue of eleven feature bundles. Each bundle
 * is a BundleListing.BundleInfo stored in a LinkedHashMap under its package name.
 * generateBundleInfo creates a fresh listing on every call. For each entry it fills nine
 * collection fields, then the package name, version string, feature name, dynamic flag and
 * priority, and finally inserts the entry, so iteration order matches the order of the blocks
 * below. Entries refer to each other only through the dependencies list, which names other entries
 * by feature name rather than by map key. Four public static fields sit beside the method as
 * shared, reassignable settings.
 */
package com.android.tools.bundleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Has only static members, so callers use it without creating an instance.
 */
public class BundleInfoGenerator {
    /**
     * No result is cached: every call allocates a new listing and new entries, so a caller may
     * change the returned maps and lists without affecting what later calls return. The work grows
     * with the number of entries and component names written out below.
     */
    public static BundleListing generateBundleInfo() {
        BundleListing bundleListing = new BundleListing();
        {
            // LinkedHashMap keeps insertion order, so anything that walks bundles sees the entries
            // in the order of the blocks below. Putting a key that is already present replaces the
            // value but keeps the key's first position, so a duplicated block would silently
            // overwrite the earlier entry instead of adding a second one.
            bundleListing.bundles = new LinkedHashMap<String, BundleListing.BundleInfo>();
            {
                {
                    // Template entry; built but never added to the listing.
                    new BundleListing.BundleInfo();
                    // These nine containers match, in type and order, the nine collection fields
                    // that each real entry assigns below, but no reference to any of them is kept.
                    new HashMap<String, Boolean>();
                    new HashMap<String, Boolean>();
                    new HashMap<String, Boolean>();
                    new HashMap<String, Boolean>();
                    new ArrayList<String>();
                    new ArrayList<String>();
                    new ArrayList<String>();
                    new HashMap<String, String>();
                    new ArrayList<String>();
                }
                {
                    // Every block below repeats one pattern. It allocates an entry, gives each
                    // collection field a non-null container before anything is added, sets the
                    // scalar fields, then puts the entry under a key equal to its pkgName. Nothing
                    // here checks that the key and pkgName agree, so keep them identical when
                    // editing.
                    BundleListing.BundleInfo bundleInfo = new BundleListing.BundleInfo();
                    {
                        // All nine containers are assigned even when they stay empty, so readers
                        // of any entry in this listing never meet a null collection field.
                        bundleInfo.activities = new HashMap<String, Boolean>();
                        bundleInfo.services = new HashMap<String, Boolean>();
                        bundleInfo.receivers = new HashMap<String, Boolean>();
                        bundleInfo.contentProviders = new HashMap<String, Boolean>();
                        bundleInfo.dependencies = new ArrayList<String>();
                        bundleInfo.fragments = new ArrayList<String>();
                        bundleInfo.views = new ArrayList<String>();
                        bundleInfo.implServices = new HashMap<String, String>();
                        bundleInfo.classes = new ArrayList<String>();
                        // Here, as in every block, this string is the same literal later passed to
                        // put as the map key.
                        bundleInfo.pkgName = "com.taobao.android.behavix";
                        // Stored verbatim. This method never parses or compares the version
                        // string, so its format is up to whoever reads it.
                        bundleInfo.version = "2.0.27.156-sg-ndk27_a2cmeajuo0z3awx1tt6mlrhw0";
                        // All eleven entries set dynamicFeature to true and priority to 0, so
                        // within this listing no entry is ranked above another by priority.
                        bundleInfo.dynamicFeature = true;
                        bundleInfo.featureName = "behavix_sdk";
                        bundleInfo.priority = 0;
                    }
                    // This is the first put, so this entry comes first when the listing is
                    // iterated.
                    bundleListing.bundles.put("com.taobao.android.behavix", bundleInfo);
                }
                {
                    BundleListing.BundleInfo bundleInfo = new BundleListing.BundleInfo();
                    {
                        bundleInfo.activities = new HashMap<String, Boolean>();
                        bundleInfo.services = new HashMap<String, Boolean>();
                        bundleInfo.receivers = new HashMap<String, Boolean>();
                        bundleInfo.contentProviders = new HashMap<String, Boolean>();
                        bundleInfo.dependencies = new ArrayList<String>();
                        bundleInfo.fragments = new ArrayList<String>();
                        bundleInfo.views = new ArrayList<String>();
                        bundleInfo.implServices = new HashMap<String, String>();
                        {
                            // implServices pairs one class name as the key with another class name
                            // as the value. A HashMap holds one value per key, so a second put
                            // with the same key would replace the first pairing.
                            bundleInfo.implServices.put("com.selnelor.checksdkservice.CheckBaseService", "com.selnelor.checksdk.CheckBaseServiceImpl");
                        }
                        bundleInfo.classes = new ArrayList<String>();
                        bundleInfo.pkgName = "com.selnelor.checksdk";
                        bundleInfo.version = "1.1.8_7hizaaem6qbg4ky7tw93ef16f";
                        bundleInfo.dynamicFeature = true;
                        bundleInfo.featureName = "checkSDK";
                        bundleInfo.priority = 0;
                    }
                    // This entry fills only implServices; its activity, service, receiver and
                    // provider maps stay empty.
                    bundleListing.bundles.put("com.selnelor.checksdk", bundleInfo);
                }
                {
                    BundleListing.BundleInfo bundleInfo = new BundleListing.BundleInfo();
                    {
                        // Component maps are filled only after they are assigned. Calling put on
                        // the field before this assignment would throw NullPointerException,
                        // because a fresh BundleInfo's fields are not shown to be initialised.
                        bundleInfo.activities = new HashMap<String, Boolean>();
                        {
                            // Every component put anywhere in this method maps to false. Names are
                            // keys, so listing the same class twice would collapse into one entry.
                            bundleInfo.activities.put("me.ele.live.TaoLiveVideoActivity", false);
                            // Component names need not start with the entry's pkgName. This entry
                            // lists classes from several package roots, and so do others below.
                            bundleInfo.activities.put("com.alibaba.security.rp.activity.RPTakePhotoActivity", false);
                            bundleInfo.activities.put("com.alibaba.security.biometrics.face.auth.FaceLivenessActivity", false);
                            bundleInfo.activities.put("com.taobao.android.preview.DXTemplatePreviewActivity", false);
                        }
                        bundleInfo.services = new HashMap<String, Boolean>();
                        {
                            // Services are recorded the same way as activities: class name as the
                            // key, false as the value.
                            bundleInfo.services.put("me.ele.live.base.init.mkt.AccsReceiverService", false);
                            bundleInfo.services.put("com.taobao.tao.powermsg.outter.PowerMsg4WXService", false);
                        }
                        bundleInfo.receivers = new HashMap<String, Boolean>();
                        {
                            // Receivers use the same name-to-false form. This is the only entry
                            // with a non-empty receivers map.
                            bundleInfo.receivers.put("com.taobao.tao.powermsg.PowerMsgReceiver", false);
                        }
                        bundleInfo.contentProviders = new HashMap<String, Boolean>();
                        bundleInfo.dependencies = new ArrayList<String>();
                        bundleInfo.fragments = new ArrayList<String>();
                        bundleInfo.views = new ArrayList<String>();
                        bundleInfo.implServices = new HashMap<String, String>();
                        bundleInfo.classes = new ArrayList<String>();
                        // Key and pkgName again match. The featureName below is a separate short
                        // identifier that other entries use to refer to this one.
                        bundleInfo.pkgName = "me.ele.android";
                        bundleInfo.version = "11.15.3_4zk61r1ashyob9zjwjt048q82";
                        bundleInfo.dynamicFeature = true;
                        bundleInfo.featureName = "elive";
                        bundleInfo.priority = 0;
                    }
                    bundleListing.bundles.put("me.ele.android", bundleInfo);
                }
                {
                    BundleListing.BundleInfo bundleInfo = new BundleListing.BundleInfo();
                    {
                        bundleInfo.activities = new HashMap<String, Boolean>();
                        bundleInfo.services = new HashMap<String, Boolean>();
                        bundleInfo.receivers = new HashMap<String, Boolean>();
                        bundleInfo.contentProviders = new HashMap<String, Boolean>();
                        bundleInfo.dependencies = new ArrayList<String>();
                        bundleInfo.fragments = new ArrayList<String>();
                        bundleInfo.views = new ArrayList<String>();
                        bundleInfo.implServices = new HashMap<String, String>();
                        bundleInfo.classes = new ArrayList<String>();
                        bundleInfo.pkgName = "me.ele.opencv";
                        // This entry carries only identity fields. Every collection stays empty,
                        // so it contributes no components, services or dependencies.
                        bundleInfo.version = "1.0.15_44z3zaxpzeddufjb13msp9cwa";
                        bundleInfo.dynamicFeature = true;
                        bundleInfo.featureName = "opencv";
                        bundleInfo.priority = 0;
                    }
                    bundleListing.bundles.put("me.ele.opencv", bundleInfo);
                }
                {
                    BundleListing.BundleInfo bundleInfo = new BundleListing.BundleInfo();
                    {
                        bundleInfo.activities = new HashMap<String, Boolean>();
                        bundleInfo.services = new HashMap<String, Boolean>();
                        bundleInfo.receivers = new HashMap<String, Boolean>();
                        bundleInfo.contentProviders = new HashMap<String, Boolean>();
                        bundleInfo.dependencies = new ArrayList<String>();
                        bundleInfo.fragments = new ArrayList<String>();
                        bundleInfo.views = new ArrayList<String>();
                        bundleInfo.implServices = new HashMap<String, String>();
                        {
                            // Three distinct keys give three pairings. HashMap iteration does not
                            // follow the order of these puts.
                            bundleInfo.implServices.put("me.ele.performance.TraceCanaryService", "me.ele.performance.impl.TraceCanaryImpl");
                            bundleInfo.implServices.put("me.ele.performance.TraceLauncherService", "me.ele.performance.impl.EleTraceLauncherImpl");
                            bundleInfo.implServices.put("me.ele.performance.TraceMonitorService", "me.ele.performance.impl.ELETraceMonitorImpl");
                        }
                        bundleInfo.classes = new ArrayList<String>();
                        bundleInfo.pkgName = "me.ele.tracecanary";
                        bundleInfo.version = "2.0.0.7_d61pue41uu1695n6c1284bo8";
                        bundleInfo.dynamicFeature = true;
                        bundleInfo.featureName = "trace_plugin";
                        bundleInfo.priority = 0;
                    }
                    // The key equals the pkgName set a few lines above, as the pattern requires.
                    bundleListing.bundles.put("me.ele.tracecanary", bundleInfo);
                }
                {
                    BundleListing.BundleInfo bundleInfo = new BundleListing.BundleInfo();
                    {
                        bundleInfo.activities = new HashMap<String, Boolean>();
                        {
                            // The activity keys here mix classes under the entry's own package
                            // with one from an unrelated package root.
                            bundleInfo.activities.put("me.ele.warlock.e3darcamera.aractivity.ArCore3DActivity", false);
                            bundleInfo.activities.put("me.ele.warlock.e3darcamera.aractivity.ArCoreVideoActivity", false);
                            bundleInfo.activities.put("com.google.ar.core.InstallActivity", false);
                        }
                        bundleInfo.services = new HashMap<String, Boolean>();
                        bundleInfo.receivers = new HashMap<String, Boolean>();
                        bundleInfo.contentProviders = new HashMap<String, Boolean>();
                        bundleInfo.dependencies = new ArrayList<String>();
                        bundleInfo.fragments = new ArrayList<String>();
                        bundleInfo.views = new ArrayList<String>();
                        bundleInfo.implServices = new HashMap<String, String>();
                        {
                            // A single interface-to-implementation pair. It is the only non-empty
                            // implServices among the entries that also declare activities.
                            bundleInfo.implServices.put("me.ele.warlock.e3darutil.pluginapi.IE3DARPlugin", "me.ele.warlock.e3darcamera.pluginimpl.E3DARPluginImpl");
                        }
                        bundleInfo.classes = new ArrayList<String>();
                        bundleInfo.pkgName = "me.ele.warlock.e3darcamera";
                        bundleInfo.version = "11.9.0.9-ndk27_d3wap3u0adf2oj35rkaarg5sw";
                        bundleInfo.dynamicFeature = true;
                        bundleInfo.featureName = "e3darcamera";
                        bundleInfo.priority = 0;
                    }
                    // Inserted sixth, after the four entries with empty or service-only contents
                    // and the component-bearing entry before it.
                    bundleListing.bundles.put("me.ele.warlock.e3darcamera", bundleInfo);
                }
                {
                    BundleListing.BundleInfo bundleInfo = new BundleListing.BundleInfo();
                    {
                        bundleInfo.activities = new HashMap<String, Boolean>();
                        {
                            // A single activity with the false value used throughout.
                            bundleInfo.activities.put("me.ele.ebatchorder.entrypoint.BatchOrderActivity", false);
                        }
                        bundleInfo.services = new HashMap<String, Boolean>();
                        bundleInfo.receivers = new HashMap<String, Boolean>();
                        bundleInfo.contentProviders = new HashMap<String, Boolean>();
                        bundleInfo.dependencies = new ArrayList<String>();
                        bundleInfo.fragments = new ArrayList<String>();
                        bundleInfo.views = new ArrayList<String>();
                        bundleInfo.implServices = new HashMap<String, String>();
                        bundleInfo.classes = new ArrayList<String>();
                        bundleInfo.pkgName = "me.ele.ebatchorder";
                        // Like every version string here, it is stored as an opaque literal and is
                        // not checked against any other entry.
                        bundleInfo.version = "12.0.0_b2yl7noy0kg1fv6jhlxz3i9yw";
                        bundleInfo.dynamicFeature = true;
                        bundleInfo.featureName = "ebatchorder";
                        bundleInfo.priority = 0;
                    }
                    bundleListing.bundles.put("me.ele.ebatchorder", bundleInfo);
                }
                {
                    BundleListing.BundleInfo bundleInfo = new BundleListing.BundleInfo();
                    {
                        bundleInfo.activities = new HashMap<String, Boolean>();
                        bundleInfo.services = new HashMap<String, Boolean>();
                        {
                            // This entry declares one service and nothing else. Its featureName is
                            // one of the two names the last entry lists as dependencies.
                            bundleInfo.services.put("com.taobao.taopai.workspace.app.ServiceHostService", false);
                        }
                        bundleInfo.receivers = new HashMap<String, Boolean>();
                        bundleInfo.contentProviders = new HashMap<String, Boolean>();
                        bundleInfo.dependencies = new ArrayList<String>();
                        bundleInfo.fragments = new ArrayList<String>();
                        bundleInfo.views = new ArrayList<String>();
                        bundleInfo.implServices = new HashMap<String, String>();
                        bundleInfo.classes = new ArrayList<String>();
                        // The package ending in sdk is paired with the feature name ending in lab.
                        // The next entry, whose package is the shorter prefix, carries the feature
                        // name ending in sdk. Match dependencies by featureName, not by reading
                        // the package name.
                        bundleInfo.pkgName = "com.taobao.taopai.sdk";
                        bundleInfo.version = "6.16.5.1-qn_80d9oeld2ezabup9of1ofs00p";
                        bundleInfo.dynamicFeature = true;
                        bundleInfo.featureName = "taopai_lab";
                        bundleInfo.priority = 0;
                    }
                    bundleListing.bundles.put("com.taobao.taopai.sdk", bundleInfo);
                }
                {
                    BundleListing.BundleInfo bundleInfo = new BundleListing.BundleInfo();
                    {
                        bundleInfo.activities = new HashMap<String, Boolean>();
                        bundleInfo.services = new HashMap<String, Boolean>();
                        bundleInfo.receivers = new HashMap<String, Boolean>();
                        bundleInfo.contentProviders = new HashMap<String, Boolean>();
                        bundleInfo.dependencies = new ArrayList<String>();
                        bundleInfo.fragments = new ArrayList<String>();
                        bundleInfo.views = new ArrayList<String>();
                        bundleInfo.implServices = new HashMap<String, String>();
                        bundleInfo.classes = new ArrayList<String>();
                        // This feature name is the first dependency listed by the last entry.
                        bundleInfo.pkgName = "com.taobao.taopai";
                        bundleInfo.version = "6.16.4.16-eleme2-ndk27_bkzubzbb3mduo7c99sjtd078v";
                        bundleInfo.dynamicFeature = true;
                        bundleInfo.featureName = "taopai_sdk";
                        bundleInfo.priority = 0;
                    }
                    // Both features the last entry depends on are now in the map, ahead of the
                    // entry that names them.
                    bundleListing.bundles.put("com.taobao.taopai", bundleInfo);
                }
                {
                    BundleListing.BundleInfo bundleInfo = new BundleListing.BundleInfo();
                    {
                        bundleInfo.activities = new HashMap<String, Boolean>();
                        {
                            // Two activities. Each entry's activities map is a separate HashMap
                            // instance, so changing one entry never affects another.
                            bundleInfo.activities.put("me.ele.ecamera.activity.EcameraActivity", false);
                            bundleInfo.activities.put("me.ele.ecamera.activity.CropActivity", false);
                        }
                        bundleInfo.services = new HashMap<String, Boolean>();
                        bundleInfo.receivers = new HashMap<String, Boolean>();
                        bundleInfo.contentProviders = new HashMap<String, Boolean>();
                        bundleInfo.dependencies = new ArrayList<String>();
                        bundleInfo.fragments = new ArrayList<String>();
                        bundleInfo.views = new ArrayList<String>();
                        bundleInfo.implServices = new HashMap<String, String>();
                        bundleInfo.classes = new ArrayList<String>();
                        bundleInfo.pkgName = "me.ele.ecamera";
                        bundleInfo.version = "1.3.8_epji52jetedhicpskxh8rearp";
                        bundleInfo.dynamicFeature = true;
                        bundleInfo.featureName = "ecamera";
                        bundleInfo.priority = 0;
                    }
                    // The tenth entry. The next one is the only entry whose dependencies list is
                    // non-empty.
                    bundleListing.bundles.put("me.ele.ecamera", bundleInfo);
                }
                {
                    BundleListing.BundleInfo bundleInfo = new BundleListing.BundleInfo();
                    {
                        bundleInfo.activities = new HashMap<String, Boolean>();
                        {
                            // This entry declares thirty-nine activities. HashMap ignores the
                            // order of these puts, so they may be reordered freely, but each name
                            // must stay unique or later puts overwrite earlier ones.
                            bundleInfo.activities.put("com.taobao.taopai.business.image.elealbum.activity.EleCommentMediaDefaultActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.image.elealbum.activity.EleCommentPageActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.image.elealbum.activity.EleMediaGalleryActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.workflow.WorkflowLauncherActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.LivePreviewActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.social.activity.SocialLivePreviewActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.TPEditVideoActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.record.videopicker.VideoPickerActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.record.videopicker.ClipLocalVideoActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.TPMergeVideoActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.TestOutputActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.ShareVideoCoverActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.share.imgpicker.ImageSelectorActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.view.crop.MainCropActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.ShareVideoTagsActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.module.upload.UploadManagerActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.record.fragment.SocialRecordVideoActivity_Module", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.SocialVideoPreviewActivityRefactor", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.GifSelectActivityRefactor", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.degrade.record.DegradeRecordVideoActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.degrade.edit.DegradeImageEditActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.degrade.edit.DegradeVideoEditActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.TPQNAActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.qianniu.ShareBindGoodsActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.image.edit.ImageMultipleEditActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.image.edit.ImageMultipleEditActivityRefactor", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.image.util.permission.PermissionActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.image.album.ImageGalleryActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.image.preview.ImagePreviewActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.template.activity.TemplateMakeActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.template.activity.TemplateEditActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.template.activity.VideoSelectActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.publish.activity.PostVideoActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.publish.activity.ShootStoreAgreeActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.publish.activity.LabelSelectActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.publish.activity.TopicSelectActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.business.publish.activity.CouponSelectActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.TempleteVideoActivity", false);
                            bundleInfo.activities.put("com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.RecordStepPreviewActivity", false);
                        }
                        bundleInfo.services = new HashMap<String, Boolean>();
                        {
                            // Four services, each a separate key with the value false.
                            bundleInfo.services.put("com.taobao.taopai.windvane.TPJsBridgeService", false);
                            bundleInfo.services.put("com.taobao.taopai.business.draft.DraftService", false);
                            bundleInfo.services.put("com.taobao.taopai.business.module.upload.UploadService", false);
                            bundleInfo.services.put("com.taobao.taopai.business.draft.DraftUniService", false);
                        }
                        bundleInfo.receivers = new HashMap<String, Boolean>();
                        bundleInfo.contentProviders = new HashMap<String, Boolean>();
                        // The dependencies list is created empty and filled in the nested block.
                        // Like every other collection field, it is assigned before the first add.
                        bundleInfo.dependencies = new ArrayList<String>();
                        {
                            // Dependencies refer to other entries by featureName. Here they match
                            // the ninth and eighth entries, added in reverse of their insertion
                            // order. ArrayList keeps the order of these adds and does not reject
                            // duplicates.
                            bundleInfo.dependencies.add("taopai_sdk");
                            bundleInfo.dependencies.add("taopai_lab");
                        }
                        bundleInfo.fragments = new ArrayList<String>();
                        bundleInfo.views = new ArrayList<String>();
                        bundleInfo.implServices = new HashMap<String, String>();
                        bundleInfo.classes = new ArrayList<String>();
                        bundleInfo.pkgName = "com.taobao.taopai.business";
                        bundleInfo.version = "1.0.8.44_9n5wjjlejceoit37qfzvu67k6";
                        bundleInfo.dynamicFeature = true;
                        bundleInfo.featureName = "lshoot";
                        bundleInfo.priority = 0;
                    }
                    // The last put. Because LinkedHashMap keeps insertion order, a walk over
                    // bundles meets both features named in this entry's dependencies before it
                    // meets this entry.
                    bundleListing.bundles.put("com.taobao.taopai.business", bundleInfo);
                }
            }
        }
        // The returned listing holds exactly the eleven entries put above. The template built
        // earlier is not among them.
        return bundleListing;
    }

    /**
     * Public, static and not final, so any code may reassign it at run time, and every caller in
     * the process shares the value. As a boxed Boolean it can be set to null, and unboxing a null
     * Boolean throws NullPointerException.
     */
    public static Boolean appBundleEnabled = false;
    /**
     * Starts as true, unlike the other two flags. The same reassignment and null-unboxing rules
     * apply.
     */
    public static Boolean flexaEnabled = true;
    /**
     * A shared, reassignable String. It is neither volatile nor guarded by a lock, so a write made
     * on one thread is not guaranteed to be visible to another.
     */
    public static String lastestAppVersion = "";
    /**
     * Starts as false, and like the other static fields it is not read by generateBundleInfo.
     */
    public static Boolean disabledAutoInstallFeatures = false;
}
