/*
 * Sends an estimate request through CoreCommJ. enviar stores the EstimativaCorridaObj and starts
 * the call. prepareToSend builds the parameters from that object, and prepareToReceive parses the
 * reply into a new one. enviar must run before prepareToSend, since objeto is otherwise null.
 */
package br.com.brinefen.passenger.drivermachine.servico;

import android.content.Context;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;
import br.com.brinefen.passenger.drivermachine.obj.json.EstimativaCorridaObj;
import br.com.brinefen.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.brinefen.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the estimate of a ride between the origin and the destination while a progress
 * indicator is shown.
 */
public class EstimativaCorridaService extends CoreCommJ {
    /**
     * Parameter keys. They match the Java field names except tipo_pagamento and perc_desconto,
     * which become snake case here.
     */
    private final static String LAT_PARTIDA = "lat_partida";
    private final static String LNG_PARTIDA = "lng_partida";
    private final static String LAT_DESEJADO = "lat_desejado";
    private final static String LNG_DESEJADO = "lng_desejado";
    private final static String DATA = "data";
    private final static String HORA = "hora";
    private final static String TIPO_PAGAMENTO = "tipo_pagamento";
    private final static String PERC_DESCONTO = "perc_desconto";
    private final static String CODIGO_CUPOM = "codigo_cupom";
    private final static String CATEGORIA_ID = "categoria_id";
    /**
     * Relative path given to CoreCommJ in the constructor.
     */
    private final static String URL = "solicitacao/estimativa";
    /**
     * Holds the request set by enviar, then the parsed reply once prepareToReceive runs, so the
     * instance keeps only the latest of the two.
     */
    private EstimativaCorridaObj objeto;

    public EstimativaCorridaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        // The parsed reply replaces the request in objeto.
        objeto = new Gson().fromJson(response, EstimativaCorridaObj.class);
        // The parsed reply is returned; it also stays in objeto, so a later prepareToSend would
        // read the reply's fields.
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        // A fresh map is built from objeto's current values on each call. A null objeto throws
        // NullPointerException.
        Map<String, Object> params = new HashMap<>();
        addParam(params, LAT_PARTIDA, objeto.getLat_partida());
        addParam(params, LNG_PARTIDA, objeto.getLng_partida());
        addParam(params, LAT_DESEJADO, objeto.getLat_desejado());
        addParam(params, LNG_DESEJADO, objeto.getLng_desejado());
        addParam(params, DATA, objeto.getData());
        addParam(params, HORA, objeto.getHora());
        addParam(params, TIPO_PAGAMENTO, objeto.getTipoPagamento());
        // The Float and Integer values go in unconverted, unlike the string fields above; how they
        // are written is left to addParam.
        addParam(params, PERC_DESCONTO, objeto.getPercDesconto());
        addParam(params, CODIGO_CUPOM, objeto.getCodigo_cupom());
        addParam(params, CATEGORIA_ID, objeto.getCategoria_id());
        return params;
    }

    /**
     * objeto must be an EstimativaCorridaObj. Any other DefaultObj throws ClassCastException.
     */
    public boolean enviar(DefaultObj objeto) {
        // Stored before super.enviar() so that prepareToSend can read it.
        this.objeto = (EstimativaCorridaObj) objeto;
        return super.enviar();
    }
}
