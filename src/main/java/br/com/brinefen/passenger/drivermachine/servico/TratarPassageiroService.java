/*
 * Sends a passenger's add-or-update request as a POST form to passageiro/tratar through CoreCommJ,
 * with the progress dialog on. enviar(DefaultObj) stores the request in objeto, then
 * CoreCommJ.enviar calls prepareToSend on the calling thread to build the form. It later calls
 * prepareToReceive on its worker thread, where the Gson-parsed TratarPassageiroObj reply
 * overwrites objeto and goes to the callback.
 */
package br.com.brinefen.passenger.drivermachine.servico;

import android.content.Context;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;
import br.com.brinefen.passenger.drivermachine.obj.json.TratarPassageiroObj;
import br.com.brinefen.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.brinefen.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds or updates a passenger while a progress indicator is shown. Each field is sent as its own
 * parameter.
 */
public class TratarPassageiroService extends CoreCommJ {
    /**
     * Form keys the server reads; each one pairs with exactly one getter in prepareToSend.
     */
    private final static String USER_ID = "user_id";
    private final static String OP = "op";
    private final static String NOME_RAZAO = "nome_razao";
    private final static String EMAIL = "email";
    private final static String LOGIN = "login";
    private final static String SENHA = "senha";
    private final static String SENHA_ATUAL = "senha_atual";
    private final static String TELEFONE = "telefone";
    private final static String CPF = "cpf";
    private final static String FB_ACCESS_TOKEN = "fb_access_token";
    private final static String SMS_CODE = "sms_code";
    /**
     * CoreCommJ.enviar appends this path to the url_servidor setting.
     */
    private final static String URL = "passageiro/tratar";
    /**
     * Holds the request from enviar(DefaultObj) until prepareToSend runs, and the parsed reply
     * after prepareToReceive; it is written on both the calling thread and the worker thread.
     */
    private TratarPassageiroObj objeto;

    public TratarPassageiroService(Context ctx, ICallback callback) {
        // false selects a POST form body, so fields such as senha and sms_code go in the body
        // instead of the query string.
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        // The parsed reply replaces the request in objeto.
        objeto = new Gson().fromJson(response, TratarPassageiroObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        // A HashMap, so the field order in the encoded form is not fixed. addParam drops null
        // fields: a request with only user_id, op and email set sends those three keys and nothing
        // else.
        Map<String, Object> params = new HashMap<>();
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, OP, objeto.getOp());
        addParam(params, NOME_RAZAO, objeto.getNome_razao());
        addParam(params, EMAIL, objeto.getEmail());
        addParam(params, LOGIN, objeto.getLogin());
        addParam(params, SENHA, objeto.getSenha());
        addParam(params, SENHA_ATUAL, objeto.getSenha_atual());
        addParam(params, TELEFONE, objeto.getTelefone());
        addParam(params, CPF, objeto.getCpf());
        addParam(params, FB_ACCESS_TOKEN, objeto.getFbAccessToken());
        addParam(params, SMS_CODE, objeto.getSmsCode());
        return params;
    }

    /**
     * objeto must be a TratarPassageiroObj. Any other DefaultObj throws ClassCastException.
     */
    public boolean enviar(DefaultObj objeto) {
        // Must be assigned before super.enviar(), because that call runs prepareToSend straight
        // away on this thread.
        this.objeto = (TratarPassageiroObj) objeto;
        return super.enviar();
    }
}
