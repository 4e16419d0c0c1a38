/*
 * Cancels a passenger's ride at "solicitacao/cancelamento", with progress shown. enviar stores the
 * CancelarCorridaPassageiroObj, and prepareToSend sends four flat values: user, client, request id
 * and cancellation reason id. The reply is parsed with Gson into the same type and replaces the
 * stored object.
 */
package br.com.brinefen.passenger.drivermachine.servico;

import android.content.Context;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;
import br.com.brinefen.passenger.drivermachine.obj.json.CancelarCorridaPassageiroObj;
import br.com.brinefen.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.brinefen.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CancelarCorridaPassageiroService extends CoreCommJ {
    private final static String USER_ID = "user_id";
    private final static String CLIENTE_ID = "cliente_id";
    /**
     * The ride request's id goes under the plain key "id".
     */
    private final static String SOLICITACAO_ID = "id";
    private final static String MOTIVO_CANCELAMENTO_ID = "motivo_cancelamento_id";
    private final static String URL = "solicitacao/cancelamento";
    private CancelarCorridaPassageiroObj objeto;

    public CancelarCorridaPassageiroService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        // The parsed reply overwrites the request held in objeto.
        objeto = new Gson().fromJson(response, CancelarCorridaPassageiroObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, CLIENTE_ID, objeto.getCliente_id());
        addParam(params, SOLICITACAO_ID, objeto.getId());
        // The reason is sent as an id and not as free text.
        addParam(params, MOTIVO_CANCELAMENTO_ID, objeto.getMotivo_cancelamento_id());
        return params;
    }

    public boolean enviar(DefaultObj objeto) {
        // Stored before super.enviar(), since prepareToSend reads all four values from it. Passing
        // another DefaultObj type throws at this cast.
        this.objeto = (CancelarCorridaPassageiroObj) objeto;
        return super.enviar();
    }

}
