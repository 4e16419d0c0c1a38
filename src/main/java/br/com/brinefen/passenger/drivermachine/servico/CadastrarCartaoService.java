/*
 * Registers a payment card at "cartao/cadastrar20", with progress shown. It is the only service
 * here whose constructor takes a BaseCallback instead of an ICallback. enviar stores the
 * CadastroCartaoObj, and prepareToSend copies seven of its fields into flat parameters, with no
 * JSON-encoded nested object. prepareToReceive parses the reply into the same type and replaces
 * the stored object with it.
 */
package br.com.brinefen.passenger.drivermachine.servico;

import android.content.Context;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;
import br.com.brinefen.passenger.drivermachine.obj.json.CadastroCartaoObj;
import br.com.brinefen.passenger.drivermachine.servico.core.BaseCallback;
import br.com.brinefen.passenger.drivermachine.servico.core.CoreCommJ;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CadastrarCartaoService extends CoreCommJ {
    private final static String USER_ID = "user_id";
    private final static String NUMERO_CARTAO = "numero_cartao";
    private final static String NOME_PORTADOR = "nome_portador";
    private final static String MES_EXPIRACAO = "mes_expiracao";
    private final static String ANO_EXPIRACAO = "ano_expiracao";
    private final static String CODIGO_VERIFICACAO = "codigo_verificacao";
    private final static String CLIENTE_ID = "cliente_id";

    private final static String URL_CADASTRAR_CARTAO = "cartao/cadastrar20";
    private CadastroCartaoObj objeto;

    /**
     * Takes a BaseCallback and passes it to the CoreCommJ constructor.
     */
    public CadastrarCartaoService(Context ctx, BaseCallback callback) {
        super(ctx, callback, URL_CADASTRAR_CARTAO, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        // After the reply arrives, objeto holds the parsed response and no longer the card data
        // that was sent.
        objeto = new Gson().fromJson(response, CadastroCartaoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        // Each card field becomes its own parameter, including the number, holder name, expiry
        // month and year, and verification code, alongside the user and client ids.
        Map<String, Object> params = new HashMap<>();
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, NUMERO_CARTAO, objeto.getNumero_cartao());
        addParam(params, NOME_PORTADOR, objeto.getNome_portador());
        addParam(params, MES_EXPIRACAO, objeto.getMes_expiracao());
        addParam(params, ANO_EXPIRACAO, objeto.getAno_expiracao());
        addParam(params, CODIGO_VERIFICACAO, objeto.getCodigo_verificacao());
        addParam(params, CLIENTE_ID, objeto.getCliente_id());
        return params;
    }

    public boolean enviar(DefaultObj objeto) {
        // Set before super.enviar(), because prepareToSend reads every card field from it. Any
        // other DefaultObj type fails the cast.
        this.objeto = (CadastroCartaoObj) objeto;
        return super.enviar();
    }

}
