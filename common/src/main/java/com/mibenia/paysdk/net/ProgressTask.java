/*
 * A base for AsyncTasks that shows a cancelable LoadingDialog from onPreExecute until
 * onPostExecute. Cancelling the dialog can also cancel the task, and it finishes the owning
 * activity unless that activity is already finishing. Subclasses must call super.onPostExecute so
 * the dialog is dismissed.
 */
package com.mibenia.paysdk.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.mibenia.paysdk.dialog.LoadingDialog;

public abstract class ProgressTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private LoadingDialog dialog;

    /**
     * cancelTask decides whether dismissing the dialog by back or outside touch also cancels the
     * background work.
     */
    public ProgressTask(final Activity activity, final boolean cancelTask, String message) {
        dialog = new LoadingDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelTask) {
                    // true interrupts the worker thread. A cancelled task gets onCancelled instead
                    // of onPostExecute, which is why the dialog is closed here.
                    cancel(true);
                }
                // Closes the dialog only when it exists and is still showing.
                if (!(ProgressTask.this.dialog == null || !ProgressTask.this.dialog.isShowing())) {
                    ProgressTask.this.dialog.cancel();
                }
                if (!activity.isFinishing()) {
                    // The activity is closed when the user backs out, so the caller sees no pay
                    // result intent.
                    activity.finish();
                }
            }
        });
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // Dismisses only a dialog that exists and is showing, so a dialog closed earlier is
        // skipped.
        if (!(dialog == null || !dialog.isShowing())) {
            dialog.dismiss();
        }
    }

    @Override
    protected Result doInBackground(Params... params) {
        // The default does no work and returns null. Subclasses supply the real background step.
        return null;
    }
}
