package cn.qualemex.common.net;

/**
 * HTTP 应答；请求失败（网络不通等）时 bodyString 为 null
 */
public class MEResponseJson {
	private final String body;

	MEResponseJson(String body) {
		this.body = body;
	}

	public String bodyString() {
		return body;
	}
}
