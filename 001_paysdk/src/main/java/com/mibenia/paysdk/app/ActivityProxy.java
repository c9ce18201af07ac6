package com.mibenia.paysdk.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A screen that MibeNiaActivity hosts: it gets the host through setActivity and the host's life
 * cycle through these calls. A proxy draws on the host, never on itself.
 */
public abstract class ActivityProxy extends Activity {

    /**
     * The host MibeNiaActivity.
     */
    protected Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called each time the host resumes.
     */
    public void onPreparePay() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
