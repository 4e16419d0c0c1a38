package br.com.brinefen.passenger.drivermachine;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import servidor.ServidorTaxi;

/** Test helper: the server replacement on the app's base URL, and waiting for the main thread. */
public class Servidor {

    public static void iniciar() throws Exception {
        ServidorTaxi.iniciar(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.url_servidor)).getPort());
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void esperar(java.util.function.BooleanSupplier condicao) throws InterruptedException {
        for (int i = 0; i < 1000 && !condicao.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
