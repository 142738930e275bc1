/*
 * Single-result callback whose Bundle may carry extra data beside the code.
 */
package cn.qualemex.common.interfaces;

import android.os.Bundle;

import cn.qualemex.common.model.MEResult;

/**
 * 通用回调（初始化、邀请码等）
 */
public interface MECommonCallback {
	void onResult(MEResult result, Bundle bundle);
}
