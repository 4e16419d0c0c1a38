/*
 * Queries the pending-authorization endpoint for a user and client, with progress shown. The
 * outgoing data and the reply use different types. objeto, an AutorizacaoPendenteObj set by
 * enviar, supplies the two parameters, while the reply is parsed into a DetalhesCorridaClienteObj
 * held in obj. Because of that split, the request object is kept unchanged after the response.
 */
package br.com.brinefen.passenger.drivermachine.servico;

import android.content.Context;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;
import br.com.brinefen.passenger.drivermachine.obj.json.AutorizacaoPendenteObj;
import br.com.brinefen.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.brinefen.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.brinefen.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AutorizacaoPendenteService extends CoreCommJ {
    private final static String USER_ID = "user_id";
    private final static String CLIENTE_ID = "cliente_id";
    private final static String URL = "solicitacao/pendenteAutorizacao";
    private AutorizacaoPendenteObj objeto;
    private DetalhesCorridaClienteObj obj;

    public AutorizacaoPendenteService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        // The reply is stored in obj, not objeto, so the request and the parsed ride details both
        // stay available.
        obj = new Gson().fromJson(response, DetalhesCorridaClienteObj.class);
        return obj;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, CLIENTE_ID, objeto.getCliente_id());
        // Only the two ids are sent, and no JSON body is built.
        return params;
    }

    public boolean enviar(DefaultObj objeto) {
        // This is stored first because prepareToSend reads both ids from it. A DefaultObj of
        // another type fails the cast.
        this.objeto = (AutorizacaoPendenteObj) objeto;
        return super.enviar();
    }
}
