/*
 * Looks up a driver's record at "taxista/pesquisa" by user id and driver id, with progress shown.
 * It uses its own progress text in place of the default one. enviar stores the
 * BuscarCadastroTaxistaObj, prepareToSend reads the two ids from it, and prepareToReceive parses
 * the reply into the same type.
 */
package br.com.brinefen.passenger.drivermachine.servico;

import android.content.Context;

import br.com.brinefen.passenger.drivermachine.R;
import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;
import br.com.brinefen.passenger.drivermachine.obj.json.BuscarCadastroTaxistaObj;
import br.com.brinefen.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.brinefen.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BuscarCadastroTaxistaService extends CoreCommJ {
    private final static String TAXISTA_ID = "id";
    private final static String USER_ID = "user_id";
    private final static String URL = "taxista/pesquisa";
    private BuscarCadastroTaxistaObj objeto;

    public BuscarCadastroTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        // Supplies the progress text from the string resources in place of the default message.
        return ctx.getResources().getString(R.string.carregandoDados);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        objeto = new Gson().fromJson(response, BuscarCadastroTaxistaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();
        addParam(params, USER_ID, objeto.getUser_id());
        // The driver id is sent under the key "id", not a driver-specific key.
        addParam(params, TAXISTA_ID, objeto.getId());
        return params;
    }

    public boolean enviar(DefaultObj objeto) {
        // It is stored before super.enviar(), since prepareToSend reads both ids from this object.
        // Other DefaultObj types fail the cast.
        this.objeto = (BuscarCadastroTaxistaObj) objeto;
        return super.enviar();
    }

}
