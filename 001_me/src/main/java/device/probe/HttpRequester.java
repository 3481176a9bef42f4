/*
 * Sends blocking HTTP GET, POST and download requests through HttpURLConnection and returns a
 * two-element array holding the response code as text and, when kept in memory, the body. The
 * three public methods all call doRequest, differing only in whether a body is written and whether
 * the response goes to a file. An SSLSocketFactory is built lazily under a class-wide lock, kept
 * in an instance field and reused for later HTTPS connections. Below API 20 it is wrapped in
 * TlsSocketFactory. A timing session is started before sending and reported once a response code
 * arrives or an exception is caught.
 */
package device.probe;

import android.os.Build;

import com.volcengine.mobsecBiz.matrix.NativeBridge;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class HttpRequester extends NetworkTaskBase {
	
	/**
	 * Null until the first HTTPS request on this instance; written only inside the synchronized
	 * block in doRequest.
	 */
	private SSLSocketFactory sslSocketFactory;
	
	// Returns the response code as a string and, when no file path is given, the response body.
	private Object[] doRequest(String url, byte[] postData, String headerArg, String extraHeader, String saveFilePath, boolean isPost) {
		
		// One session per call; it is started only after all headers are set, so the timing covers
		// sending and waiting for the response.
		EventReporter.TimingSession timingSession = new EventReporter.TimingSession();
		
		// Stays -1 when the request fails before a status line is read, so callers then get "-1"
		// in the result.
		int responseCode = -1;
		byte[] responseData = null;
		OutputStream outputStream = null;
		BufferedInputStream inputStream = null;
		HttpURLConnection httpURLConnection = null;
		try {
			URL postUrl = new URL(url);
			httpURLConnection = (HttpURLConnection) postUrl.openConnection();
			
			if (httpURLConnection instanceof HttpsURLConnection) {
				try {
					// Reading the field first skips the lock once the factory exists; the second
					// check inside the lock keeps two threads from each building a context.
					SSLSocketFactory sslSocketFactory = this.sslSocketFactory;
					if (sslSocketFactory == null) {
						synchronized (HttpRequester.class) {
							if (this.sslSocketFactory == null) {
								String tlsVersion = (String) (Build.VERSION.SDK_INT >= 20 ? NativeBridge.call(16777217, 0, 0L, "", new byte[]{}) : NativeBridge.call(16777217, 0, 0L, "", new byte[]{}));
								SSLContext sslContext = SSLContext.getInstance(tlsVersion);
								// Null arguments make the context use the platform's default key
								// managers, trust managers and random source.
								sslContext.init(null, null, null);
								sslSocketFactory = sslContext.getSocketFactory();
								this.sslSocketFactory = sslSocketFactory;
							}
						}
					}
					// Re-read because the local is still null when another thread filled the field
					// while this one waited for the lock.
					sslSocketFactory = this.sslSocketFactory;
					if (sslSocketFactory != null) {
						// Below API 20 the factory is wrapped so that its sockets get a fixed protocol list
						((HttpsURLConnection) httpURLConnection).setSSLSocketFactory(Build.VERSION.SDK_INT < 20 ? new TlsSocketFactory(this.sslSocketFactory) : sslSocketFactory);
					}
				} catch (Exception ignore) {
				}
			}
			
			// 10 s to connect and 5 s per read; a timeout throws into the catch below and keeps
			// whatever responseCode was read so far.
			httpURLConnection.setConnectTimeout(10 * 1000);
			httpURLConnection.setReadTimeout(5 * 1000);
			httpURLConnection.setRequestProperty((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), (String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}));
			httpURLConnection.setRequestProperty((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), (String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}));
			httpURLConnection.setRequestProperty((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), (String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}));
			httpURLConnection.setRequestProperty((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), (String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}));
			// The optional header is set only for non-blank input, and headerArg is substituted
			// into a format string rather than sent as is.
			if (headerArg != null && headerArg.trim().length() > 0) {
				httpURLConnection.setRequestProperty((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), String.format((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), headerArg));
			}
			if (extraHeader != null && extraHeader.trim().length() > 0) {
				httpURLConnection.setRequestProperty((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), extraHeader);
			}
			timingSession.start(url);
			
			// The whole postData array is written at once; a null array makes write throw, which
			// lands in the catch and yields "-1".
			if (isPost) {
				httpURLConnection.setRequestMethod((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}));
				httpURLConnection.setDoOutput(true);
				outputStream = new DataOutputStream(httpURLConnection.getOutputStream());
				outputStream.write(postData);
				outputStream.flush();
			}
		
			// For GET this call is what actually sends the request.
			responseCode = httpURLConnection.getResponseCode();
			timingSession.reportStart(httpURLConnection.getHeaderField((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{})), responseCode);
			// Only 200 has its body read; any other code, such as 204 or 404, returns the code
			// with a null body.
			if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
				
                OutputStream result = null;
                // With a save path the body goes to the file and result[1] stays null.
                if (saveFilePath != null) {
					result = new FileOutputStream(saveFilePath);
                } else {
                	result = new ByteArrayOutputStream();
                }
                
                byte[] bytes = new byte[256];
				int len = 0;
				// Copies in 256-byte chunks until read returns -1 at end of stream.
				while ((len = inputStream.read(bytes)) > 0) {
					result.write(bytes, 0, len);
				}
				result.flush();
				
                if (result instanceof ByteArrayOutputStream) {
                	responseData = ((ByteArrayOutputStream) result).toByteArray();
				}
                result.close();
			}
		} catch (Exception e) {
			NativeBridge.call(16777217, 0, 0L, "", new byte[]{});
			// Reports the failure with whatever response code was reached, for example 200 if
			// copying the body failed midway.
			timingSession.reportEnd(httpURLConnection != null ? httpURLConnection.getHeaderField((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{})) : null, responseCode);
			// Cleared so a partly read body is never returned.
			responseData = null;
		} finally {
			// Runs on success and failure alike, so streams are closed and the connection released
			// either way.
			NetworkTaskBase.closeQuietly(inputStream);
			NetworkTaskBase.closeQuietly(outputStream);
			if (httpURLConnection != null) {
				try {
					httpURLConnection.disconnect();
				} catch (Exception e) {
					NativeBridge.call(16777217, 0, 0L, "", new byte[]{});
				}
			}
		}

		// result[0] is text such as "200" or "-1"; result[1] is the body bytes or null.
		Object[] result = new Object[2];
		result[0] = String.valueOf(responseCode);
		result[1] = responseData;
		return result;
	}

	@Override
	public final Object[] get(String url, String headerArg, String extraHeaders) {
		// Plain GET with no body written; the response body is returned in memory.
		return doRequest(url, null, headerArg, extraHeaders, null, false);
	}

	@Override
	public final Object[] post(String url, byte[] postData, String headerArg, String extraHeaders) {
		NativeBridge.call(16777217, 0, 0L, "", new byte[]{});
		// Same path as get but with the method set and postData written before the response code
		// is read.
		return doRequest(url, postData, headerArg, extraHeaders, null, true);
	}

	@Override
	public final Object[] download(String url, String saveFilePath, String extraHeaders) {
		// headerArg is null so the formatted header is skipped; the body is streamed to
		// saveFilePath.
		return doRequest(url, null, null, extraHeaders, saveFilePath, false);
	}
}
