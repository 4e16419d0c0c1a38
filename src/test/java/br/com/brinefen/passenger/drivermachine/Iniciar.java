/*
 * Opens one app screen, chosen with -Dtela, under Robolectric against the local server. It lets
 * the screen settle for about three seconds, prints each visible text, field and button, and
 * prints any alert still showing. It then saves a PNG of the window under target. It is a JUnit
 * test method with no assertions; it fails only if something throws. The qualifiers fix a 400 by
 * 780 dp window, and native graphics mode lets draw render real pixels.
 */
package br.com.brinefen.passenger.drivermachine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.com.brinefen.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.brinefen.passenger.drivermachine.passageiro.ConfirmarCorridaActivity;
import br.com.brinefen.passenger.drivermachine.passageiro.DadosPessoaisActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, with the server replacement: a run, not a test.
 * -Dtela=cadastro (sign-up), dados (personal data of a stored client) or confirmar (ride
 * confirmation, with -Dorigem=lat,lng -DorigemRua=... -Ddestino=lat,lng -DdestinoRua=...).
 * Prints what the screen shows and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class Iniciar {

    @Test
    public void iniciar() throws Exception {
        Servidor.iniciar();
        String tela = System.getProperty("tela", "cadastro");
        // Any value other than confirmar opens DadosPessoaisActivity; cadastro picks sign-up mode,
        // and any other value stores a client for editing.
        Class<? extends Activity> classe = tela.equals("confirmar") ? ConfirmarCorridaActivity.class : DadosPessoaisActivity.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), classe);
        if (tela.equals("confirmar")) {
            // Origin and destination go into EnderecoObj's static instances before the activity is
            // built.
            EnderecoObj.setInstanceOrigem(endereco("origem"));
            EnderecoObj.setInstanceDestino(endereco("destino"));
        } else {
            if (tela.equals("cadastro")) {
                intent.putExtra(Intent.EXTRA_INTENT, "br.com.brinefen.passenger.drivermachine");
            } else {
                // Writes a client into the same preferences ClienteSetupObj uses, so the screen
                // opens in edit mode on these values; each one can be changed with a -D property.
                RuntimeEnvironment.getApplication().getSharedPreferences("ClienteSetupObj", 0).edit()
                        .putString("nome", System.getProperty("nome", "Ana Lima"))
                        .putString("email", System.getProperty("email", "ana@exemplo.com"))
                        .putString("telefone", System.getProperty("telefone", "41999998888"))
                        .putString("cpf", System.getProperty("cpf", "529.982.247-25"))
                        .commit();
            }
        }
        Activity activity = Robolectric.buildActivity(classe, intent).setup().get();
        // 300 rounds of 10 ms real sleep plus 10 ms of looper time. This gives replies from the
        // server thread time to arrive, and moves the clock about 3 s so delayed tasks such as the
        // 1000 ms email check run.
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        View janela = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        imprimir(janela);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Diálogo: " + shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage());
        }
        // Sized from the laid-out decor view, so it matches the configured window.
        Bitmap bitmap = Bitmap.createBitmap(janela.getWidth(), janela.getHeight(), Bitmap.Config.ARGB_8888);
        janela.draw(new Canvas(bitmap));
        File png = new File("target/tela-" + tela + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Imagem: " + png);
    }

    private static EnderecoObj endereco(String nome) {
        // Reads "lat,lng", for example -DorigemRua can go with -Dorigem=-25.4,-49.2; a value with
        // no comma makes latLng[1] throw.
        String[] latLng = System.getProperty(nome, nome.equals("origem") ? "-25.4284,-49.2733" : "-25.4411,-49.2767").split(",");
        EnderecoObj endereco = new EnderecoObj();
        endereco.setLat(Double.valueOf(latLng[0].trim()));
        endereco.setLng(Double.valueOf(latLng[1].trim()));
        endereco.setLogradouro(System.getProperty(nome + "Rua", nome.equals("origem") ? "Rua XV de Novembro, 100" : "Avenida Sete de Setembro, 2775"));
        return endereco;
    }

    private static void imprimir(View view) {
        // isShown is false when the view or any ancestor is hidden, so a hidden group skips its
        // whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView txt = (TextView) view;
            String texto = txt.getText().toString();
            // An empty field shows its hint in parentheses, so "(Email)" means the field is empty.
            if (texto.isEmpty() && txt.getHint() != null) texto = "(" + txt.getHint() + ")";
            // EditText is checked before clickable because a field is also a TextView and may be
            // clickable; empty labels are skipped, but empty fields are always printed.
            if (!texto.isEmpty() || view instanceof EditText) System.out.println((view instanceof EditText ? "[campo] " : view.isClickable() ? "[botão] " : "") + texto);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) imprimir(((ViewGroup) view).getChildAt(i));
        }
    }
}
