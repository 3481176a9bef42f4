/*
 * Reads the app's own signing certificates from PackageManager and turns each into a
 * colon-separated, uppercase hex digest. getSignatureHashes fills a static per-algorithm cache on
 * first use, so later calls for the same algorithm return the stored list. getMd5Signature takes
 * the first entry of the MD5 list.
 */
package com.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.lorradex.annotation.VersionInfo;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

@VersionInfo(value = {0, 1, 135, 39})
public final class SignatureUtils {

	// Keyed by algorithm name only; the package name is not part of the key.
	public static HashMap<String, ArrayList<String>> signatureCache = new HashMap<String, ArrayList<String>>();

	/**
	 * 返回 md5值的签名信息
	 */
	public static String getMd5Signature(Context context) {
		// Returns null when the list is null or empty, for example when signatures could not be
		// read.
		ArrayList<String> hashs = getSignatureHashes(context, "MD5");
		if (hashs != null && !hashs.isEmpty()) {
			return hashs.get(0);
		}
		return null;
	}

	/**
	 * 返回签名信息
	 */
	public static ArrayList<String> getSignatureHashes(Context context,
			String algorithm) {
		if (context == null || algorithm == null) {
			return null;
		}
		String packageName = context.getPackageName();
		if (packageName == null) {
			return null;
		}
		// A cached list is returned even when it is empty, so a failed first lookup is not
		// retried.
		if (signatureCache.get(algorithm) != null) {
			return signatureCache.get(algorithm);
		}
		ArrayList<String> result = new ArrayList<String>();
		try {
			Signature[] signs = getPackageSignatures(context, packageName);
			// If no signatures were returned, the loop throws NullPointerException, which is
			// caught below and leaves an empty list to be cached.
			for (Signature signature : signs) {
				// Algorithms other than MD5, SHA1 and SHA256 produce one "error!" entry per
				// signature.
				String hash = "error!";
				if ("MD5".equals(algorithm)) {
					hash = hashSignature(signature, "MD5");
				} else if ("SHA1".equals(algorithm)) {
					hash = hashSignature(signature, "SHA1");
				} else if ("SHA256".equals(algorithm)) {
					hash = hashSignature(signature, "SHA256");
				}
				result.add(hash);
			}
		} catch (Exception e) {
			Logger2.logDebug(e.toString());
		}
		signatureCache.put(algorithm, result);
		return result;
	}

	private static Signature[] getPackageSignatures(Context context,
			String packageName) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			return packageInfo.signatures;
		} catch (Exception e) {
			Logger2.logDebug(e.toString());
		}
		return null;
	}

	private static String hashSignature(Signature signature, String algorithm) {
		byte[] signatureBytes = signature.toByteArray();
		// Stays "error!" if the digest algorithm cannot be obtained.
		String result = "error!";
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			if (md != null) {
				byte[] digest = md.digest(signatureBytes);
				StringBuilder sb = new StringBuilder();
				for (byte item : digest) {
					// OR-ing 256 forces three hex digits, so substring(1,3) keeps a zero-padded
					// pair; byte 0x0A gives 10a, then 0A.
					sb.append(
							Integer.toHexString(item & 255 | 256).substring(1, 3)
									.toUpperCase());
					sb.append(":");
				}
				String temp = sb.toString();
				// Drops the trailing colon left by the loop.
				result = temp.substring(0, temp.length() - 1);
			}
		} catch (Exception e) {
			Logger2.logDebug(e.toString());
		}
		return result;
	}

}
