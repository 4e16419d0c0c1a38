package br.com.brinefen.passenger.drivermachine.servico.rota;

import android.content.Context;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;
import br.com.brinefen.passenger.drivermachine.servico.VerificarEmailObj;
import br.com.brinefen.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.brinefen.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks whether an email is free for a new passenger, with neither progress display nor error
 * display turned on: the screen shows its own indicator.
 */
public class VerificarEmailService extends CoreCommJ {
    private final static String EMAIL = "email";
    private final static String URL = "passageiro/verificarEmail";
    private VerificarEmailObj objeto;

    public VerificarEmailService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(false);
        setShowError(false);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        // The parsed reply replaces the request in objeto.
        objeto = new Gson().fromJson(response, VerificarEmailObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();
        addParam(params, EMAIL, objeto.getEmail());
        return params;
    }

    /**
     * objeto must be a VerificarEmailObj. Any other DefaultObj throws ClassCastException.
     */
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (VerificarEmailObj) objeto;
        return super.enviar();
    }
}
