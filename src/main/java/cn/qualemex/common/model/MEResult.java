/*
 * Pairs an integer result code with a message. Success is decided by the code alone, and shared
 * constants cover success and common payment and login failures.
 */
package cn.qualemex.common.model;

/**
 * 结果码与信息；1000 表示成功
 */
public class MEResult {
	private static final int CODE_SUCCESS = 1000;

	/**
	 * isOK compares only the code, so any MEResult built with 1000 counts as success whatever its
	 * message, as MEUserManagerImpl relies on.
	 */
	public static final MEResult SUCCESS = new MEResult(CODE_SUCCESS, "success");
	public static final MEResult CHARGE_FAILED = new MEResult(-2001, "charge failed");
	public static final MEResult CHARGE_CANCEL = new MEResult(-2002, "charge cancelled");
	public static final MEResult LOGIN_FAILED = new MEResult(-2003, "login failed");
	public static final MEResult LOGIN_CANCEL = new MEResult(-2004, "login cancelled");

	private final int code;
	private final String msg;

	public MEResult(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isOK() {
		return code == CODE_SUCCESS;
	}

	@Override
	public String toString() {
		return "MEResult{code=" + code + ", msg=" + msg + "}";
	}
}
