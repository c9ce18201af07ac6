package com.mibenia.paysdk.app;

public interface BaseView {

    /**
     * The presenter made for this view hands itself over here.
     */
    void setPresenter(Object presenter);
}
