/*
 * Runs HTTP requests and file downloads on a shared pool of daemon threads and hands each outcome
 * back on the main thread through a Handler. postAsync and getAsync both go through request.
 * request calls open, which applies the me.server override and 15-second timeouts, then writes any
 * form body, reads the reply and wraps it in MEResponseJson. An IOException becomes a null reply
 * rather than a thrown exception, so callers see failure only through the response.
 */
package cn.qualemex.common.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;

/**
 * 异步 HTTP 请求：在后台线程发送，应答在主线程回调。
 * POST 正文为 application/x-www-form-urlencoded（UTF-8），Bundle 的每个键一个字段；GET 把参数放进查询串。
 * 系统属性 me.server（如 http://127.0.0.1:40123）设置时，替换每个 URL 的 scheme://host[:port]，保留路径和查询串。
 */
public class MEHttpClient {
	private static final int TIMEOUT = 15000;
	/**
	 * The cached pool adds a thread whenever all existing ones are busy; daemon threads do not
	 * keep the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "MEHttpClient");
			t.setDaemon(true);
			return t;
		}
	});

	public void postAsync(final String url, final Bundle params, final MEDelegate.HttpRequestDelegate delegate) {
		request(url, "POST", null, params, delegate);
	}

	public void getAsync(final String url, final Bundle headers, final Bundle params,
			final MEDelegate.HttpRequestDelegate delegate) {
		String query = encode(params);
		String full = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
		request(full, "GET", headers, null, delegate);
	}

	private void request(final String url, final String method, final Bundle headers, final Bundle params,
			final MEDelegate.HttpRequestDelegate delegate) {
		// Encoded on the caller's thread before the task runs. Null params mean no body, which is
		// how GET goes out, while an empty Bundle still sends an empty form.
		final String body = params == null ? null : encode(params);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String reply = null;
				HttpURLConnection conn = null;
				try {
					conn = open(url);
					conn.setRequestMethod(method);
					if (headers != null) {
						for (String key : headers.keySet()) {
							// Each header value goes through String.valueOf, so a null value is
							// sent as the text null.
							conn.setRequestProperty(key, String.valueOf(headers.get(key)));
						}
					}
					if (body != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream os = conn.getOutputStream();
						os.write(body.getBytes("UTF-8"));
						os.close();
					}
					// Status 400 and above reads the error stream, so error pages still reach the
					// delegate as a body; a null stream gives a null reply.
					InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
					reply = in == null ? null : new String(readAll(in), "UTF-8");
				} catch (IOException e) {
					// Network and I/O errors leave reply null, so bodyString later returns null.
					reply = null;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final MEResponseJson response = new MEResponseJson(reply);
				// The delegate runs on the main looper and may touch views; with a null delegate
				// the reply is dropped.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (delegate != null) {
							delegate.onComplete(response);
						}
					}
				});
			}
		});
	}

	/**
	 * 下载文件到 dir/fileName，结果在主线程回调
	 */
	public static void download(final String dir, final String fileName, final String url,
			final MEDelegate.CommonResult delegate) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				MEResult result;
				HttpURLConnection conn = null;
				try {
					conn = open(url);
					// Any status other than 200 becomes an IOException such as "HTTP 404", which
					// ends as a code -1 result.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					// The whole body is held in memory, then written over any existing file of
					// that name; mkdirs creates any missing parent folders first.
					byte[] data = readAll(conn.getInputStream());
					File folder = new File(dir);
					folder.mkdirs();
					FileOutputStream out = new FileOutputStream(new File(folder, fileName));
					out.write(data);
					out.close();
					result = MEResult.SUCCESS;
				} catch (IOException e) {
					result = new MEResult(-1, "下载失败: " + e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final MEResult ret = result;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (delegate != null) {
							// The one-argument onComplete supplies an empty Bundle as info.
							delegate.onComplete(ret);
						}
					}
				});
			}
		});
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	/** 按系统属性 me.server 替换 scheme://host[:port]，保留路径和查询串 */
	static String serverUrl(String url) {
		String server = System.getProperty("me.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		int hostStart = url.indexOf("://");
		if (hostStart < 0) {
			return url;
		}
		int pathStart = hostStart + 3;
		while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
			pathStart++;
		}
		return server + url.substring(pathStart);
	}

	/** 表单编码；null 值发送为空串 */
	private static String encode(Bundle params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			for (String key : params.keySet()) {
				Object value = params.get(key);
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Keys and values are percent-encoded as UTF-8 with spaces as +, so {name: "a b",
				// x: null} yields name=a+b and x= joined by &.
				sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads until read signals end of stream; the stream is closed here, not by callers.
		for (int n; (n = in.read(buf)) > 0;) {
			bo.write(buf, 0, n);
		}
		in.close();
		return bo.toByteArray();
	}
}
