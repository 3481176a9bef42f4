/*
 * Parses a component file name (or the last path segment of a URL) into product, version, build,
 * arch and channel fields, and derives an install directory from them under the context's install
 * root. Every constructor runs init, which resets the fields with clear, splits the name on '-',
 * tries the five-part '_' form ending in ".pars" if that fails, and calls resolveInstallDir unless
 * the parse rejected the name. The parsed fields then feed the build and channel keys, the version
 * strings and equals, while copyFrom merges another instance into this one. Each method first asks
 * AndroidInstantRuntime whether the IpChange handler supports its id and, if so, returns the
 * handler's result instead of running its own body.
 */
package com.uc.webview.internal.setup.component;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.base.EnvInfo;

import java.io.File;
import java.net.URL;

public class ComponentInfo {
    private static transient IpChange $ipChange;
    String extraTag;
    /**
     * Set only by create and copyFrom; when non-null it takes part in equals and is appended by
     * toString.
     */
    File sourceFile;
    public String version;
    String fileName;
    String channel;
    public String build;
    String product;
    /**
     * clear does not reset this, so it stays null unless the ".pars" form sets it or copyFrom
     * copies a non-empty value; getChannelKey prefers it over channel.
     */
    private String buildAlias;
    String arch;
    /**
     * init stores this after clear, so it may be null; getBuildKey prefers it over build when it
     * is non-empty.
     */
    private String rseq;
    Object owner;
    /**
     * Stays null until resolveInstallDir runs with a non-null context.
     */
    File installDir;

    /**
     * Requires a spec with a non-empty path, checked only by the assert, which runs only when
     * assertions are enabled. The name comes from spec.name when set, else from the path's last
     * element, and the spec's rseq is passed to init. For example, path "/d/core-1.2.3-456" with
     * no name gives fileName "core-1.2.3-456".
     */
    static ComponentInfo create(ComponentContext componentContext, ComponentFiles.FileSpec file) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "235805")) {
			return (ComponentInfo) change.ipc$dispatch("235805", new Object[]{componentContext,
					file});
		}

		assert file != null && !TextUtils.isEmpty(file.path);
        File sourceFile = new File(file.path);
		String fileName = !TextUtils.isEmpty(file.name) ? file.name : sourceFile.getName();
        ComponentInfo info = new ComponentInfo(componentContext, fileName, file.rseq);
        info.sourceFile = sourceFile;
        return info;
    }

    ComponentInfo(ComponentContext componentContext, String name) {
        this(componentContext, name, null);
    }

	private ComponentInfo(ComponentContext componentContext, String name, String rseq) {
		init(componentContext, name, rseq);
    }

    /**
     * No context is passed, so installDir stays null; name must not be null because init calls
     * name.contains on it.
     */
    ComponentInfo(String name) {
        init(null, name, null);
    }

	final String getBuildKey() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "235811")) {
			return (String) change.ipc$dispatch("235811", new Object[]{this});
		}

		// Example: build "456" with rseq "789" gives "789"; with rseq null or empty the result is
		// "456".
		return TextUtils.isEmpty(this.rseq) ? this.build : this.rseq;
    }

	final String getChannelKey() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "235834")) {
			return (String) change.ipc$dispatch("235834", new Object[]{this});
		}

		return TextUtils.isEmpty(this.buildAlias) ? this.channel : this.buildAlias;
    }

    private void clear() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "235857")) {
			change.ipc$dispatch("235857", new Object[]{this});
			return;
		}

        // Parsed fields become "" rather than null, so equals can call product.equals and the
        // others without null checks.
        product = version = build = arch = channel = extraTag = rseq = "";
    }

    @SuppressWarnings("EqualsReplaceableByObjectsCall")
    @Override
    public boolean equals(Object o) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "235862")) {
			return (Boolean) change.ipc$dispatch("235862", new Object[]{this, o});
		}

        if (this == o) {
			return true;
		}
        if (!(o instanceof ComponentInfo)) {
			return false;
		}

        // The test is one-sided: product, version and build must match exactly, but an empty arch,
        // channel or channel key, or a null sourceFile, on the argument matches anything here. So
        // a.equals(b) can be true while b.equals(a) is false, for example when only b has an empty
        // arch.
        ComponentInfo c = (ComponentInfo) o;
        return product.equals(c.product)
                && version.equals(c.version)
                && build.equals(c.build)
                && (TextUtils.isEmpty(c.arch) || c.arch.equals(arch))
                && (TextUtils.isEmpty(c.channel) || c.channel.equals(channel))
                && (TextUtils.isEmpty(c.getChannelKey()) || c.getChannelKey().equals(getChannelKey()))
                && (c.sourceFile == null || c.sourceFile.equals(sourceFile));
    }

	/**
	 * fileName, version and build are always overwritten; arch, channel, buildAlias, rseq and
	 * sourceFile change only when the source has a value. product, extraTag and installDir are
	 * left alone, so installDir still reflects the old version and build.
	 */
	final void copyFrom(ComponentInfo c) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "235816")) {
			change.ipc$dispatch("235816", new Object[]{this, c});
			return;
		}

        this.fileName = c.fileName;
        this.version = c.version;
        this.build = c.build;
        if (!TextUtils.isEmpty(c.arch)) {
			this.arch = c.arch;
		}
        if (!TextUtils.isEmpty(c.channel)) {
			this.channel = c.channel;
		}
        if (!TextUtils.isEmpty(c.buildAlias)) {
			this.buildAlias = c.buildAlias;
		}
        if (!TextUtils.isEmpty(c.rseq)) {
			this.rseq = c.rseq;
		}
        if (c.sourceFile != null) {
			this.sourceFile = c.sourceFile;
		}
    }

    public final String getFullVersion() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "235844")) {
			return (String) change.ipc$dispatch("235844", new Object[]{this});
		}

        return version + "." + getBuildKey();
    }

    public final String getVersionName() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "235851")) {
			return (String) change.ipc$dispatch("235851", new Object[]{this});
		}

        return version + "." + build;
    }

    @Override
    public String toString() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "235870")) {
			return (String) change.ipc$dispatch("235870", new Object[]{this});
		}

        if (LogConfig.DEBUG) {
            return String.format("%s[%s.%s%s-%s.%s%s%s]",
                    product, version, build, TextUtils.isEmpty(rseq) ? "" : "(" + rseq + ")",
                    arch, channel, TextUtils.isEmpty(buildAlias) || buildAlias.equals(channel) ? "" : ("," + buildAlias),
                    sourceFile == null ? "" : "," + sourceFile + (sourceFile.isFile() ? ("(" + sourceFile.length() + ")") : ""));
        } else {
            // The short form shows the rseq only when it differs from build, and adds an arrow
            // when a source file is attached.
            String s = fileName;
            if (!TextUtils.isEmpty(rseq) && !rseq.equals(build)) {
				s += "(rseq: " + rseq + ")";
			}
            if (sourceFile != null) {
				s += "↓";
			}
            return s;
        }
    }

	private void init(ComponentContext componentContext, String name, String rseq) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "235820")) {
			change.ipc$dispatch("235820", new Object[]{this, componentContext, name, rseq});
			return;
		}

        // clear runs first, so every field already holds "" if the URL parse below fails and init
        // returns early.
        clear();
        this.rseq = rseq;
        // Any name containing "//" is treated as a URL and reduced to the last element of its
        // path. If parsing throws, init returns with fileName unset and no install dir.
        if (name.contains("//")) {
            try {
                name = new URL(name).getPath();
                name = new File(name).getName();
            } catch (Throwable ignored) {
                return;
            }
        }

        this.fileName = name;

        boolean ok = !TextUtils.isEmpty(this.fileName);
        // This do-while(false) runs once, so a successful '-' parse can break out before the '_'
        // form is tried.
        if (ok) do {
            String[] parts = this.fileName.split("-");
            // Three parts are product-version-build, e.g. "core-1.2.3-456". With five parts,
            // parts[3] picks the layout: if it is eight characters with no dot, it is kept as
            // extraTag and parts[1] and parts[2] become version and build. Otherwise the order is
            // product-arch-channel-version-build, e.g. "core-arm64-rel-1.2.3-456".
            if (parts.length >= 3) {
                this.product = parts[0];
                if (parts.length == 3) {
                    this.version = parts[1];
                    this.build = parts[2];
                } else if (parts.length == 5) {
                    this.extraTag = parts[3];
                    if (this.extraTag.length() == 8 && !this.extraTag.contains(".")) {
                        this.version = parts[1];
                        this.build = parts[2];
                    } else {
                        this.arch = parts[1];
                        this.channel = parts[2];
                        this.version = parts[3];
                        this.build = parts[4];
                        this.extraTag = "";
                    }
                } else {
                    // Four or six or more parts reject the name unless the '_' form below matches.
                    // With fewer than three parts, ok keeps its earlier value.
                    ok = false;
                }
                if (ok) break;
            }

			parts = this.fileName.split("_");
            if (parts.length == 5 && this.fileName.endsWith(".pars")) {
                // Legacy ".pars" names: five '_'-separated parts, the version prefixed with "V"
                this.product = parts[0];
                this.version = parts[1];
                if (this.version.startsWith("V")) {
					this.version = this.version.substring(1);
				}
                this.build = parts[3];

                this.channel = parts[4];
                // parts[4] ends with ".pars" because the whole name does, so a value starting with
                // "Build" is at least ten characters long. The substring strips both the prefix
                // and the suffix: "Build789.pars" becomes "789", which is kept as both channel and
                // buildAlias.
                if (this.channel.startsWith("Build")) {
                    this.channel = this.channel.substring(5, this.channel.length() - 5);
                    this.buildAlias = this.channel;
                    if (product.equals(ComponentNode.nameOf(109))
                            || product.equals(ComponentNode.nameOf(108))) {
						// For products whose names match nodes 109 and 108, the channel becomes
						// the build, and the stripped value survives only as buildAlias.
						this.channel = this.build;
					}
                }
                this.arch = this.extraTag = "";
                ok = true;
            }
        } while (false);

        // This is also reached when the name has fewer than three '-' parts and does not match the
        // '_' form; version is then empty, and the folder falls back to the hashed name.
        if (ok) {
			resolveInstallDir(componentContext);
		}
    }

	private void resolveInstallDir(ComponentContext componentContext) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "235830")) {
			change.ipc$dispatch("235830", new Object[]{this, componentContext});
			return;
		}

        if (componentContext == null) {
			return;
		}

        // Example: version "1.2.3" and build "456" on a 64-bit runtime give
        // installRoot/arm64/1.2.3.456. With no version the folder is "c" plus the file name's
        // hashCode, or "unknown" when there is no file name.
        String folder = TextUtils.isEmpty(version)
                ? (TextUtils.isEmpty(fileName) ? "unknown" : "c" + fileName.hashCode())
                : version + "." + build;
        String path = (EnvInfo.is64Bit() ? "arm64" : "arm32") + "/" + folder;
        installDir = new File(componentContext.installRoot, path);
    }

}
