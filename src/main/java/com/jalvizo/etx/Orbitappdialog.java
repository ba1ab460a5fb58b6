/*
 * Wraps the two dialogs the screens use: a message box with an OK button and an indeterminate
 * loading spinner.
 */
package com.jalvizo.etx;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

public class Orbitappdialog {

    public static String ke4 = "w2Z";
    private Context context;

    public Orbitappdialog(Context context) {
        this.context = context;
    }

    public void displayCommonDialog(String body) {
        // The OK button has no listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(context).setMessage(body).setPositiveButton("OK", null).show();
    }

    /**
     * The dialog is already showing when it is returned, and the caller must dismiss it on every
     * outcome. All_Charts does this in both onResponse and onFailure.
     */
    public static ProgressDialog showLoading(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        return progressDialog;
    }
}
