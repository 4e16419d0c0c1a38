/*
 * Posts a new ride request to "solicitacao20/nova" through CoreCommJ, with progress shown. enviar
 * stores the AgendarTaxiObj, prepareToSend builds three parameters from it and prepareToReceive
 * parses the JSON reply with Gson. The parsed reply goes into the same objeto field.
 */
package br.com.brinefen.passenger.drivermachine.servico;

import android.content.Context;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;
import br.com.brinefen.passenger.drivermachine.obj.json.AgendarTaxiObj;
import br.com.brinefen.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.brinefen.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AgendarTaxiService extends CoreCommJ {
    private final static String SOLICITACAO = "solicitacao";
    private final static String USER_ID = "user_id";
    private final static String VERSAO = "versao";
    private final static String URL_SOLICITAR_TAXI = "solicitacao20/nova";
    private AgendarTaxiObj objeto;

    public AgendarTaxiService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_SOLICITAR_TAXI, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        // The reply replaces the request in objeto, so after the response objeto holds the
        // server's data and not what was sent.
        objeto = new Gson().fromJson(response, AgendarTaxiObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();

        Map<String, Object> params = new HashMap<>();
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, VERSAO, objeto.getVersao());
        // The user id and version go as plain values, while the request object is serialized to a
        // single JSON string.
        addParam(params, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));
        return params;
    }

    public boolean enviar(DefaultObj objeto) {
        // The field must be set here before super.enviar(), since prepareToSend dereferences it.
        // Passing any other DefaultObj type fails at this cast.
        this.objeto = (AgendarTaxiObj) objeto;
        return super.enviar();
    }

}
