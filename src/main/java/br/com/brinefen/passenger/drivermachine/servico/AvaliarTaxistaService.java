/*
 * Posts a driver rating to "solicitacao/avaliacaoTaxista" through CoreCommJ with both the progress
 * display and error display turned off. enviar stores the AvaliarTaxistaObj, prepareToSend sends
 * the user id plus the request as JSON, and prepareToReceive parses the reply into the same type.
 */
package br.com.brinefen.passenger.drivermachine.servico;

import android.content.Context;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;
import br.com.brinefen.passenger.drivermachine.obj.json.AvaliarTaxistaObj;
import br.com.brinefen.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.brinefen.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AvaliarTaxistaService extends CoreCommJ {
    private final static String SOLICITACAO = "solicitacao";
    private final static String USER_ID = "user_id";
    private final static String URL = "solicitacao/avaliacaoTaxista";
    private AvaliarTaxistaObj objeto;

    public AvaliarTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        // Both flags are off, so this request gives the user neither a progress display nor an
        // error display of its own.
        setShowProgress(false);
        setShowError(false);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        // The parsed reply takes the place of the request in objeto.
        objeto = new Gson().fromJson(response, AvaliarTaxistaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();

        Map<String, Object> params = new HashMap<>();
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));
        return params;
    }

    public boolean enviar(DefaultObj objeto) {
        // It must be set before super.enviar(), because prepareToSend reads it.
        this.objeto = (AvaliarTaxistaObj) objeto;
        return super.enviar();
    }
}
