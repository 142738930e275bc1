/*
 * Callback types for async work: CommonResult for business results and HttpRequestDelegate for raw
 * replies, which MEHttpClient delivers on the main thread.
 */
package cn.qualemex.common.model;

import android.os.Bundle;

import cn.qualemex.common.net.MEResponseJson;

/**
 * 异步请求的回调
 */
public class MEDelegate {

	/**
	 * 业务结果回调；只有结果时 info 为空 Bundle
	 */
	public static abstract class CommonResult {
		public void onComplete(MEResult result) {
			// Passes a fresh empty Bundle, so two-argument implementations never get null info on
			// this path.
			onComplete(result, new Bundle());
		}

		public abstract void onComplete(MEResult result, Bundle info);
	}

	/**
	 * HTTP 应答回调（主线程）
	 */
	public interface HttpRequestDelegate {
		void onComplete(MEResponseJson response);
	}
}
