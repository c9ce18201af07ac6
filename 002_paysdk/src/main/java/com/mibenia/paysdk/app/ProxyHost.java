package com.mibenia.paysdk.app;

/**
 * Callbacks a proxy uses to report results and control its host.
 */
public interface ProxyHost {
	/**
	 * 代理类proxy的结果回调方法
	 * @param results 结果数据
	 */
	void onResult(Object results);

	/**
	 * 确定宿主Activity是否正在结束
	 * @return 是true，否false
	 */
	boolean isFinishing();

	/**
	 * 错误的回调方法
	 * @param error 错误内容
	 */
	void onError(String error);
	/**
	 * 结束宿主Activity
	 */
	void finish();
}
