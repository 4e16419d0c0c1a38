/*
 * Calls each service class directly from a bare Activity against the local server, then checks
 * what reaches the shared callback. Requests are written as short JSON and turned into the
 * service's request type with Gson. The callback stores the action and data and sets a flag;
 * esperar idles the main looper until the flag is set, clears it and turns the reply back into a
 * JSON tree so fields can be read by name. In these tests a failed call leaves its message in
 * acao, and a call that gets no reply leaves the data null.
 */
package br.com.brinefen.passenger.drivermachine;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.Resources;

import br.com.brinefen.passenger.drivermachine.obj.json.*;
import br.com.brinefen.passenger.drivermachine.servico.*;
import br.com.brinefen.passenger.drivermachine.servico.core.BaseCallback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;

/** Each server call as a screen makes it, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ServicosTest {
    private Activity activity;
    private String acao;
    private Serializable resposta;
    private boolean respondeu;
    /**
     * A single slot, not a queue: each test sends one request and waits for it before sending the
     * next, otherwise a second reply would overwrite the first.
     */
    private final BaseCallback callback = new BaseCallback() {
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

    private static <T> T obj(String json, Class<T> classe) {
        // Gson reads the unquoted names and single-quoted strings used in the request texts below.
        return new Gson().fromJson(json, classe);
    }

    /** Waits for the callback; returns the reply as JSON. */
    private JsonObject esperar() throws Exception {
        Servidor.esperar(() -> respondeu);
        assertTrue(respondeu);
        // Clearing the flag makes the next esperar wait for a new reply instead of returning at
        // once.
        respondeu = false;
        return resposta == null ? null : new Gson().toJsonTree(resposta).getAsJsonObject();
    }

    private String novaCorrida(String cliente) throws Exception {
        new AgendarTaxiService(activity, callback).enviar(obj("{user_id:'u', versao:'2', solicitacao:{cliente_id:'" + cliente
                + "', lat_partida:'-25.42', lng_partida:'-49.27', endereco_partida:'Rua XV, 100'}}", AgendarTaxiObj.class));
        JsonObject corrida = esperar().getAsJsonObject("response");
        // A newly scheduled ride comes back with status P; its id is then used by the other calls.
        assertEquals("P", corrida.get("status").getAsString());
        return corrida.get("id").getAsString();
    }

    @Test
    public void agendarEAutorizacaoPendente() throws Exception {
        String id = novaCorrida("10");
        new AutorizacaoPendenteService(activity, callback).enviar(obj("{user_id:'u', cliente_id:'10'}", AutorizacaoPendenteObj.class));
        JsonObject pendente = esperar();
        // The pending authorization arrives as DetalhesCorridaClienteObj, and it is the ride
        // scheduled just before.
        assertTrue(resposta instanceof DetalhesCorridaClienteObj);
        assertEquals(id, pendente.getAsJsonObject("response").get("id").getAsString());
        assertEquals("Rua XV, 100", pendente.getAsJsonObject("response").get("endereco_partida").getAsString());
    }

    @Test
    public void cancelarCorrida() throws Exception {
        String id = novaCorrida("11");
        new CancelarCorridaPassageiroService(activity, callback).enviar(obj("{user_id:'u', cliente_id:'11', id:'" + id + "', motivo_cancelamento_id:'3'}", CancelarCorridaPassageiroObj.class));
        assertTrue(esperar().get("success").getAsBoolean());
        new AutorizacaoPendenteService(activity, callback).enviar(obj("{cliente_id:'11'}", AutorizacaoPendenteObj.class));
        // Once cancelled, the client has no pending ride, and the failure text comes back as the
        // action.
        assertFalse(esperar().get("success").getAsBoolean());
        assertEquals("Nenhuma corrida aguardando autorização", acao);
    }

    @Test
    public void aceitarFinalizacaoEAvaliar() throws Exception {
        String id = novaCorrida("12");
        new AvaliarTaxistaService(activity, callback).enviar(obj("{user_id:'u', solicitacao:{id:'" + id + "', avaliacao:5}}", AvaliarTaxistaObj.class));
        // Rating is refused until the passenger has accepted the ride's finish.
        assertFalse(esperar().get("success").getAsBoolean());
        new AceitarFinalizacaoService(activity, callback).enviar(obj("{user_id:'u', solicitacao:{id:'" + id + "', cliente_id:'12'}}", AceitarFinalizacaoObj.class));
        assertTrue(esperar().get("success").getAsBoolean());
        new AvaliarTaxistaService(activity, callback).enviar(obj("{solicitacao:{id:'" + id + "', avaliacao:7}}", AvaliarTaxistaObj.class));
        assertFalse(esperar().get("success").getAsBoolean());
        assertEquals("A avaliação vai de 1 a 5", acao);
        new AvaliarTaxistaService(activity, callback).enviar(obj("{solicitacao:{id:'" + id + "', avaliacao:4}}", AvaliarTaxistaObj.class));
        assertTrue(esperar().get("success").getAsBoolean());
        // A successful rating carries no action text.
        assertNull(acao);
    }

    @Test
    public void bandeirasETaxista() throws Exception {
        new BandeiraService(activity, callback).enviar(null);
        assertEquals("Visa", esperar().getAsJsonArray("response").get(0).getAsJsonObject().get("nome").getAsString());
        new BuscarCadastroTaxistaService(activity, callback).enviar(obj("{user_id:'u', id:'2'}", BuscarCadastroTaxistaObj.class));
        assertEquals("XYZ9K87", esperar().getAsJsonObject("response").get("placa").getAsString());
        // An unknown driver id fails with a message instead of an empty record.
        new BuscarCadastroTaxistaService(activity, callback).enviar(obj("{id:'99'}", BuscarCadastroTaxistaObj.class));
        assertFalse(esperar().get("success").getAsBoolean());
        assertEquals("Taxista não encontrado", acao);
    }

    @Test
    public void cadastrarCartao() throws Exception {
        String cartao = "{user_id:'u', cliente_id:'5', nome_portador:'Ana Lima', mes_expiracao:'12', ano_expiracao:'2099', codigo_verificacao:'123', numero_cartao:";
        new CadastrarCartaoService(activity, callback).enviar(obj(cartao + "'4111 1111 1111 1111'}", CadastroCartaoObj.class));
        // final_cartao is the last four digits; the spaces in the number are accepted.
        assertEquals("1111", esperar().getAsJsonObject("response").get("final_cartao").getAsString());
        // Changing only the last digit breaks the card number's check digit, so the number is
        // refused.
        new CadastrarCartaoService(activity, callback).enviar(obj(cartao + "'4111 1111 1111 1112'}", CadastroCartaoObj.class));
        assertFalse(esperar().get("success").getAsBoolean());
        assertEquals("Número do cartão inválido", acao);
        // A past expiry year is refused; esperar is still needed to consume the reply before
        // reading acao.
        new CadastrarCartaoService(activity, callback).enviar(obj(cartao.replace("2099", "2020") + "'4111111111111111'}", CadastroCartaoObj.class));
        esperar();
        assertEquals("Cartão vencido ou validade inválida", acao);
    }

    @Test
    public void servidorForaDoAr() throws Exception {
        final Resources res = activity.getResources();
        // Every resource read goes to the real resources except url_servidor, which points the
        // services at an address where no server listens.
        ContextWrapper semServidor = new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.url_servidor ? "http://localhost:9/" : res.getString(id);
                    }
                };
            }
        };
        new BandeiraService(semServidor, callback).enviar(null);
        // A failed connection reaches the callback with null data.
        assertNull(esperar());
        assertNull(acao); // showError off
        new AgendarTaxiService(semServidor, callback).enviar(obj("{solicitacao:{}}", AgendarTaxiObj.class));
        assertNull(esperar());
        // Unlike the card-flag list, scheduling a ride reports the connection failure with the
        // erroConexao text.
        assertEquals(activity.getString(R.string.erroConexao), acao);
    }
}
