/*
 * Fetches the voucher card brands from "bandeira/bandeirasVoucher", with no progress or error
 * display and no request parameters. The reply is parsed into a BandeiraObj.
 */
package br.com.brinefen.passenger.drivermachine.servico;

import android.content.Context;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;
import br.com.brinefen.passenger.drivermachine.obj.json.BandeiraObj;
import br.com.brinefen.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.brinefen.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

public class BandeiraService extends CoreCommJ {
    private final static String URL = "bandeira/bandeirasVoucher";
    private DefaultObj objeto;

    public BandeiraService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(false);
        setShowError(false);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        // The field is typed DefaultObj, so it can hold the BandeiraObj reply as well as whatever
        // enviar received.
        objeto = new Gson().fromJson(response, BandeiraObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        // No parameters are built for this request.
        return null;
    }

    public boolean enviar(DefaultObj objeto) {
        // There is no cast here, so any DefaultObj is accepted. Nothing in prepareToSend reads the
        // value.
        this.objeto = objeto;
        return super.enviar();
    }

}
