package com.mibenia.paysdk.app;

public interface BasePresenter {

    /**
     * Called each time the presenter's screen resumes.
     */
    void start();
}
