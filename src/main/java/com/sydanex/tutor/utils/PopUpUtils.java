/*
 * Static helpers that show a short toast, a one-button alert, and a yes/no alert that opens the
 * app's market page. The dialogs need a context that can show windows, such as an activity.
 */
package com.sydanex.tutor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.sydanex.tutor.R;

public class PopUpUtils {

    public static void ShowToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void ShowAlertBox(Context context, String title, String message) {
        // A null listener on OK makes the button only dismiss the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Yes opens the app's store page; No closes the dialog.
     */
    public static void ShowAlertBoxUpdate(final Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.yes_caps, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The market: scheme with the running package name opens the store
                        // listing. startActivity throws if no app handles that scheme.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.no_caps, null)
                .show();
    }
}
