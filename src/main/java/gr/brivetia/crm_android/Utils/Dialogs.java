package gr.brivetia.crm_android.Utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import gr.brivetia.crm_android.R;

/**
 * Dialogs that several screens show.
 */
public class Dialogs {

    private Context context;

    public Dialogs(Context context) {
        this.context = context;
    }

    /**
     * Tells the user that there is no connection; the button only closes it.
     */
    public void networkFailDialog() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.no_connection_title)
                .setMessage(R.string.no_connection)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
