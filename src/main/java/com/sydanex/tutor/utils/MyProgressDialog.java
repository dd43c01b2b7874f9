/*
 * ProgressDialog subclass that adds only a constructor, so it behaves exactly like its parent.
 */
package com.sydanex.tutor.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * MainActivity's loading dialog.
 */
public class MyProgressDialog extends ProgressDialog {

    public MyProgressDialog(Context context) {
        super(context);
    }
}
