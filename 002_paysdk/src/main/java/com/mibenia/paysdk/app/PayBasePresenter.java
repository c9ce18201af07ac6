package com.mibenia.paysdk.app;

/**
 * Life cycle of a presenter: start() when its screen resumes, stop() when it is left.
 */
public interface PayBasePresenter {

	void start();

	void stop();
}
