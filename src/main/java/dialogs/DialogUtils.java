/*
 * Shows a numeric PIN prompt for the session user and runs the unlock action only after
 * ParentalCodeManager reports a matching PIN. showUnlockDialog passes its texts and callbacks on
 * to showPinDialog. A wrong PIN leaves the dialog open, clears the field and shows an error.
 * Cancel, the back key or a touch outside the dialog runs onCancel.
 */
package dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.albevo.wave_primecastt.R;

import app.epg.GroupUnlockAction;
import app.epg.ParentalPinCallback;
import core.ParentalCodeManager;
import core.SessionManager;

/** The parental PIN dialog, for locked groups and locked sections. */
public final class DialogUtils {
    /**
     * Forwards to showPinDialog, which takes the GroupUnlockAction and ParentalPinCallback
     * arguments as the Runnable unlock and cancel actions.
     */
    public static void showUnlockDialog(Activity activity, long startMillis, String title, String message, String buttonLabel, GroupUnlockAction onUnlock, ParentalPinCallback onCancel, DialogInterface.OnDismissListener onDismiss) {
        showPinDialog(activity, title, message, buttonLabel, onUnlock, onCancel, onDismiss);
    }

    /** Checks the session user's PIN: a match closes and runs onUnlock, else the error shows. */
    public static void showPinDialog(Activity activity, String title, String message, String buttonLabel, Runnable onUnlock, Runnable onCancel, DialogInterface.OnDismissListener onDismiss) {
        EditText input = new EditText(activity);
        // The number class with the password variation gives a digit keypad and hides the digits
        // as they are typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setId(android.R.id.edit);
        input.setHint(R.string.parental_pin_hint);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setView(input)
                .setPositiveButton(buttonLabel, null)
                .setNegativeButton(R.string.parental_pin_cancel, (d, which) -> d.cancel())
                .setOnCancelListener(d -> {
                    // onCancel may be null, as runWithSectionAccess passes it; a cancel then only
                    // closes the dialog.
                    if (onCancel != null) onCancel.run();
                })
                .setOnDismissListener(onDismiss)
                .create();
        dialog.show();
        // Set after show() so that a wrong PIN does not close the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            long userId = SessionManager.getInstance(activity).getUserId();
            // The check answers through a callback, and only result.success is read here.
            ParentalCodeManager.getInstance(activity).checkPin(userId, input.getText().toString(), result -> {
                if (result.success) {
                    // The dialog closes before the unlock action runs.
                    dialog.dismiss();
                    onUnlock.run();
                } else {
                    // The wrong entry is cleared and the dialog stays open for another try.
                    input.setText("");
                    input.setError(activity.getString(R.string.parental_pin_wrong));
                }
            });
        });
    }
}
