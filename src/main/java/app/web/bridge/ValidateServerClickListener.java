/*
 * Click listener that, in mode 0, checks a server address typed into the add-favorite dialog and
 * saves it. Any other mode forwards the click to a static helper. Mode 0 rewrites the field text
 * and tests it against two patterns. It appends a suffix when a checked substring is missing, then
 * asks LauncherUtils.addFavorite to store the text and reports the outcome with a toast. The
 * untyped target, activity and dialog fields are cast per mode, so the creator must pass matching
 * objects.
 */
package app.web.bridge;

import android.app.Activity;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.applovin.impl.s1_2;
import com.applovin.impl.sdk.j_2;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import alert.AlertDialog;
import my.ixmefen.launcher.ui.fragment.FavoriteServersFragment;
import my.ixmefen.launcher.utils.LauncherUtils;
import strings.StringDecryptor;

public final class ValidateServerClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    /**
     * In mode 0 this holds the text field, and only in the other mode is it cast to an Activity.
     */
    public final KeyEvent.Callback activity;
    public final Object dialog;

    public ValidateServerClickListener(final Object target,
                                       final KeyEvent.Callback activity,
                                       final Object dialog, int mode) {
        this.mode = mode;
        this.target = target;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode){
            case 0:
                var alertDialog = (AlertDialog) dialog;
                var serversFragment = (FavoriteServersFragment) target;
                var searchField = (TextInputEditText) activity;
                Editable text = searchField.getText();
                Objects.requireNonNull(text);
                // The replacement is written back into the field before any check, so the user
                // sees the rewritten text even if validation then fails.
                searchField.setText(text.toString().replace(StringDecryptor.decrypt(-53299698083956L), StringDecryptor.decrypt(-53308288018548L)));

                Pattern patt = Pattern.compile(StringDecryptor.decrypt(-53312582985844L));
                Pattern portPatt = Pattern.compile(StringDecryptor.decrypt(-53754964617332L));
                Editable currentText = searchField.getText();
                Objects.requireNonNull(currentText);
                Matcher ipMatcher = patt.matcher(currentText.toString());
                Matcher portMatcher = portPatt.matcher(searchField.getText().toString());

                // A match by either pattern is enough, and find accepts a match anywhere in the
                // text, not only the whole string.
                if(ipMatcher.find() || portMatcher.find()) {
                    // The suffix is appended only when the text does not already contain the
                    // checked substring.
                    if(!searchField.getText().toString().contains(StringDecryptor.decrypt(-54150101608564L)))
                    {
                        searchField.setText(searchField.getText().toString() + StringDecryptor.decrypt(-54158691543156L));
                    }

                    try {
                        // On success the dialog closes and the list reloads. On failure, an
                        // exception included, it stays open for correction with the failure toast.
                        if (LauncherUtils.addFavorite(searchField.getText().toString())) {
                            Toast.makeText(serversFragment.getActivity(), StringDecryptor.decrypt(-54184461346932L), Toast.LENGTH_LONG).show();
                            alertDialog.dismiss();
                            serversFragment.reload();

                        } else {
                            Toast.makeText(serversFragment.getActivity(), StringDecryptor.decrypt(-54356260038772L), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // An exception shows the same toast as a false result from addFavorite.
                        Toast.makeText(serversFragment.getActivity(), StringDecryptor.decrypt(-54356260038772L), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Text matching neither pattern is not saved, and the dialog stays open with a
                    // different toast.
                    Toast.makeText(serversFragment.getActivity(), StringDecryptor.decrypt(-54515173828724L), Toast.LENGTH_LONG).show();
                }

                break;
            default:
                // Other modes pass the target, the Activity, the dialog and the clicked view to
                // the static helper.
                s1_2.T((s1_2) target, (Activity) this.activity, (j_2) dialog, v);
                break;
        }
    }
}
