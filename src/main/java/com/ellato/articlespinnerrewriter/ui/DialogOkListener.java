/*
 * Click listener that dismisses the dialog it was built with. The context argument is accepted but
 * not stored.
 */
package com.ellato.articlespinnerrewriter.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class DialogOkListener implements View.OnClickListener {
    private final Dialog dialog;

    public DialogOkListener(Context context, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
