/*
 * Sends a request to the "accept finalization" endpoint through CoreCommJ, with progress shown.
 * enviar stores the AceitarFinalizacaoObj, prepareToSend turns it into the user id plus the
 * request serialized as JSON, and prepareToReceive parses the reply into the same type. That reply
 * then replaces the stored object.
 */
package br.com.brinefen.passenger.drivermachine.servico;

import android.content.Context;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;
import br.com.brinefen.passenger.drivermachine.obj.json.AceitarFinalizacaoObj;
import br.com.brinefen.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.brinefen.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AceitarFinalizacaoService extends CoreCommJ {
    private final static String SOLICITACAO = "solicitacao";
    private final static String USER_ID = "user_id";
    private final static String URL = "solicitacao/aceitarFinalizacao";
    private AceitarFinalizacaoObj objeto;

    public AceitarFinalizacaoService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        // The reply overwrites the request object held in objeto.
        objeto = new Gson().fromJson(response, AceitarFinalizacaoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();

        Map<String, Object> params = new HashMap<>();
        addParam(params, USER_ID, objeto.getUser_id());
        // The nested solicitacao object travels as one JSON string under a single key, not as
        // separate fields.
        addParam(params, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));
        return params;
    }

    public boolean enviar(DefaultObj objeto) {
        // The cast throws ClassCastException for any other DefaultObj subtype. objeto is set
        // before super.enviar(), because prepareToSend reads it.
        this.objeto = (AceitarFinalizacaoObj) objeto;
        return super.enviar();
    }

}
