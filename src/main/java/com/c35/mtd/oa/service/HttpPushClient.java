/*
 * Sends one form-encoded POST and returns the body of a 200 response as a single string, or null
 * otherwise. PushClient and PushListenerRunnable create one per request and call execute on the
 * listener thread, while abort may come from another thread. Both methods lock the instance around
 * the shared request field, so abort sees the request that execute created.
 */
package com.c35.mtd.oa.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP推送客户端
 * 
 */
public class HttpPushClient {
	private static final String LOG_TAG = "push"
			+ HttpPushClient.class.getSimpleName();
	private final String url;
	private final List params;
	private final int timeoutMs;
	/**
	 * Null until execute begins, so an abort before that does nothing.
	 */
	private HttpPost request;

	public HttpPushClient(String url, List params, int timeout) {
		this.request = null;
		this.url = url;
		this.params = params;
		this.timeoutMs = timeout;
	}

	public final String execute() {
		String result = null;
		HttpResponse resp;
		DefaultHttpClient httpClient = null;
		// 发送请求
		try {
			synchronized (this) {
				this.request = new HttpPost(this.url);
			}
			UrlEncodedFormEntity local = new UrlEncodedFormEntity(this.params,
					"UTF-8");
			this.request.setEntity(local);
			httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			// Connecting is capped at 5 seconds, while the read timeout comes from the caller, for
			// example 270000 ms for the long poll.
			HttpConnectionParams.setConnectionTimeout(httpParams, 5 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, this.timeoutMs);
			resp = httpClient.execute(this.request);
		} catch (Exception ex) {
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
			return result;
		}
		// 请求成功,返回数据
		if (resp.getStatusLine().getStatusCode() == 200) {
			StringBuilder builder = new StringBuilder();
			BufferedReader br = null;
			try {
				InputStream respInputStream = resp.getEntity().getContent();
				br = new BufferedReader(
						new InputStreamReader(respInputStream));
				String line;
				// Lines are joined without line breaks, and any line containing the end-tag marker
				// is dropped.
				while ((line = br.readLine()) != null) {
					if (!line.trim().contains("{ENDTAG:STREAMING_ENDTAG}"))
						builder.append(line);
				}
				result = builder.toString();
			} catch (IOException e) {
			} finally {
				if (br != null)
					try {
						br.close();
					} catch (IOException e) {
					}
			}
		}
		// 返回结果或错误
		httpClient.getConnectionManager().shutdown();
		// A non-200 status or a read error leaves result null.
		return result;
	}

	/**
	 * 中断取消HttpRequest请求
	 */
	public final void abort() {
		synchronized (this) {
			if (this.request != null)
				this.request.abort();
		}
	}
}
