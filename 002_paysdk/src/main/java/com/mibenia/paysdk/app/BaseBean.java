/*
 * Carries a response status code, its description and a payload; toString prints all three fields.
 */
package com.mibenia.paysdk.app;

public class BaseBean {

	/**
	 * 返回状态码
	 */
	public String retCode;
	/**
	 * 返回状态描述
	 */
	public String retInfo;
	/**
	 * 返回的数据
	 */
	public Object data;

	@Override
	public String toString() {
		return "BaseBean{" +
				"retCode='" + retCode + '\'' +
				", retInfo='" + retInfo + '\'' +
				", data=" + data +
				'}';
	}
}
