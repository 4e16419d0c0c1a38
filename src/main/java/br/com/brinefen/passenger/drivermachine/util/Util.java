/*
 * Static helpers the screens share. There are checks for empty text, email, CPF and phone numbers,
 * and settings read from resources (international prefix, moto-taxi, executive taxi). There are
 * also number and currency formatting, keyboard show and hide, and message dialogs. Every
 * showMessage, showMessageAviso and showAbortMessage variant ends in dialogo, which shows an OK
 * dialog and runs the optional callback when it is dismissed.
 */
package br.com.brinefen.passenger.drivermachine.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import br.com.brinefen.passenger.drivermachine.R;
import br.com.brinefen.passenger.drivermachine.servico.core.ICallback;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Checks, formatters, settings and dialogs shared by the screens.
 */
public class Util {

    /**
     * Whitespace-only text counts as empty, so "   " is empty just like null.
     */
    public static boolean ehVazio(String valor) {
        return valor == null || valor.trim().length() == 0;
    }

    public static String getSafeString(String valor) {
        return valor == null ? "" : valor;
    }

    /**
     * The empty check runs first, so null never reaches the matcher.
     */
    public static boolean ehEmailValido(String email) {
        return !ehVazio(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * cpf holds the 11 digits; both check digits must match and the digits can't all be equal.
     */
    public static boolean validarCpf(Context ctx, String cpf) {
        // Only exactly 11 bare digits pass, so a punctuated "123.456.789-09" is rejected. Runs of
        // one repeated digit such as "11111111111" are refused up front, before the checksum loop.
        if (cpf == null || !cpf.matches("\\d{11}") || cpf.matches("(\\d)\\1{10}")) {
            return false;
        }
        // With tamanho 9, the first nine digits get weights 10 down to 2 and are checked against
        // the tenth digit. With tamanho 10, the first ten digits get weights 11 down to 2 and are
        // checked against the eleventh.
        for (int tamanho = 9; tamanho <= 10; tamanho++) {
            int soma = 0;
            for (int i = 0; i < tamanho; i++) {
                soma += (cpf.charAt(i) - '0') * (tamanho + 1 - i);
            }
            // soma*10 % 11 gives the check value, and % 10 turns a result of 10 into 0. For
            // example, soma 295 gives 2950 % 11 = 2, while soma 1 gives 10, which becomes 0.
            int digito = soma * 10 % 11 % 10;
            if (digito != cpf.charAt(tamanho) - '0') {
                return false;
            }
        }
        return true;
    }

    /**
     * A phone is 10 to 13 digits (area code and number, with the country code in international
     * mode), written with or without spaces, brackets, dashes and a leading +.
     */
    public static boolean validarTelefone(String telefone) {
        // The first regex allows only digits, spaces, brackets, dashes and one leading +. The
        // second counts the digits alone: "+55 (41) 99999-0000" has 13 digits and passes, while an
        // 8-digit number fails.
        return telefone != null && telefone.matches("\\+?[0-9 ()-]+") && telefone.replaceAll("[^0-9]", "").matches("\\d{10,13}");
    }

    /**
     * International mode: the codigo_internacional setting holds the dialling prefix.
     */
    public static boolean isInternacional(Context ctx) {
        // An empty codigo_internacional string means domestic mode.
        return !ehVazio(getInternacional(ctx));
    }

    public static String getInternacional(Context ctx) {
        return ctx.getString(R.string.codigo_internacional);
    }

    public static boolean isMotoTaxi(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.moto_taxi);
    }

    public static boolean isTaxiExecutivo(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.taxi_executivo);
    }

    /**
     * "R$ 23.45"; a negative value as "-R$ 5.00". Without the symbol when semSigla is set.
     */
    public static String getCurrencyValue(String valor, String sigla, boolean semSigla) {
        // Non-numeric text throws NumberFormatException and null throws NullPointerException;
        // neither is caught here.
        double numero = Double.parseDouble(valor);
        // The sign is formatted apart from the number so the minus comes before the symbol: "-5"
        // gives "-R$ 5.00", not "R$ -5.00".
        String texto = getNumberFormattedValue(Math.abs(numero), 2, false);
        return (numero < 0 ? "-" : "") + (semSigla ? "" : sigla + " ") + texto;
    }

    /**
     * The value with that many decimals, rounded half up, or up when arredondarParaCima is set.
     */
    public static String getNumberFormattedValue(double valor, int casasDecimais, boolean arredondarParaCima) {
        // The no-argument DecimalFormat follows the device's default locale, so separators and
        // grouping depend on it; in a US locale, 1234.5 with 2 decimals gives "1,234.50".
        DecimalFormat formato = new DecimalFormat();
        formato.setMinimumFractionDigits(casasDecimais);
        formato.setMaximumFractionDigits(casasDecimais);
        // With 2 decimals, CEILING turns 2.301 into 2.31 while HALF_UP gives 2.30. CEILING moves
        // negative values toward zero.
        formato.setRoundingMode(arredondarParaCima ? RoundingMode.CEILING : RoundingMode.HALF_UP);
        return formato.format(valor);
    }

    /**
     * Title and message are string resource ids, resolved through the activity.
     */
    public static void showMessage(Activity activity, int titulo, int icone, int mensagem, ICallback callback) {
        dialogo(activity, activity.getString(titulo), icone, activity.getString(mensagem), callback);
    }

    public static void showMessage(Activity activity, String titulo, int icone, String mensagem) {
        dialogo(activity, titulo, icone, mensagem, null);
    }

    public static void showMessageAviso(Activity activity, String mensagem, ICallback callback) {
        dialogo(activity, activity.getString(R.string.aviso), android.R.drawable.ic_dialog_info, mensagem, callback);
    }

    public static void showMessageAviso(Activity activity, int mensagem, ICallback callback) {
        showMessageAviso(activity, activity.getString(mensagem), callback);
    }

    public static void showMessageAviso(Activity activity, String mensagem) {
        showMessageAviso(activity, mensagem, null);
    }

    public static void showMessageAviso(Activity activity, int mensagem) {
        showMessageAviso(activity, activity.getString(mensagem), null);
    }

    /**
     * Shows the error, then closes the screen.
     */
    public static void showAbortMessage(final Activity activity, String mensagem) {
        // finish() runs from the dismiss listener, so the screen closes only once the dialog goes
        // away, whether by OK, back or a touch outside.
        dialogo(activity, activity.getString(R.string.aviso), android.R.drawable.ic_dialog_alert, mensagem, new ICallback() {
            @Override
            public void callback(String action, Serializable data) {
                activity.finish();
            }
        });
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs the token of a window the view is attached to.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * A dialog with an OK button; callback, when given, runs once the dialog is gone.
     */
    private static void dialogo(Activity activity, String titulo, int icone, String mensagem, final ICallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(titulo)
                .setIcon(icone)
                .setMessage(mensagem)
                .setPositiveButton(R.string.ok, null)
                .create();
        if (callback != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Both arguments are null, so a callback can't tell OK apart from any other
                    // way of closing the dialog.
                    callback.callback(null, null);
                }
            });
        }
        dialog.show();
    }
}
