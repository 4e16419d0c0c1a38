package br.com.brinefen.passenger.drivermachine.util;

import android.widget.EditText;

/**
 * Helpers for the screens' views.
 */
public class ManagerUtil {

    /**
     * A disabled field shows its text but can't be focused or edited.
     */
    public static void setEditTextEnabled(EditText editText, boolean enabled) {
        editText.setEnabled(enabled);
        editText.setFocusable(enabled);
    }
}
