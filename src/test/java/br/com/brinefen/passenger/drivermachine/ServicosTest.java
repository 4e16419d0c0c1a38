package br.com.brinefen.passenger.drivermachine;

import static org.junit.Assert.*;

import android.app.Activity;

import br.com.brinefen.passenger.drivermachine.obj.json.BandeiraObj;
import br.com.brinefen.passenger.drivermachine.servico.BandeiraService;
import br.com.brinefen.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;

@RunWith(RobolectricTestRunner.class)
public class ServicosTest {
    private Activity activity;
    private String acao;
    private Serializable resposta;
    private boolean respondeu;
    private final ICallback callback = new ICallback() {
        @Override
        public void callback(String action, Serializable data) {
            acao = action;
            resposta = data;
            respondeu = true;
        }
    };

    @Before
    public void iniciar() throws Exception {
        Servidor.iniciar();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void bandeiras() throws Exception {
        new BandeiraService(activity, callback).enviar(null);
        Servidor.esperar(() -> respondeu);
        assertTrue(((BandeiraObj) resposta).isSuccess());
        assertTrue(new Gson().toJson(resposta).contains("Visa"));
    }
}
