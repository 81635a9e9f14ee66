/*
 * On any dismissal of the dialog it is attached to, sets RESULT_CANCELED with an empty intent on
 * the object the fragment's e() returns and calls finish() on it, so closing the error dialog
 * always ends as a cancelled share.
 */
package app.facebook;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public class FragmentDismissListener implements DialogInterface.OnDismissListener {

    public final FacebookFragment fragment;

    public FragmentDismissListener(FacebookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intent returnIntent = new Intent();
        fragment.e().setResult(Activity.RESULT_CANCELED, returnIntent);
        fragment.e().finish();

    }
}
