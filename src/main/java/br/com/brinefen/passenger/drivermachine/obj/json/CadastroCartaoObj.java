/*
 * Carries a card registration: the card data and the owner's ids go out, and response returns the
 * kept card as its id and final_cartao. This class has no getter for response.
 */
package br.com.brinefen.passenger.drivermachine.obj.json;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * A payment card to register, and the server's reply with the card it kept.
 */
public class CadastroCartaoObj extends DefaultObj {
    private String user_id;
    private String numero_cartao;
    private String nome_portador;
    private String mes_expiracao;
    private String ano_expiracao;
    private String codigo_verificacao;
    private String cliente_id;
    private CartaoJson response;

    public String getUser_id() {
        return user_id;
    }

    public String getNumero_cartao() {
        return numero_cartao;
    }

    public String getNome_portador() {
        return nome_portador;
    }

    public String getMes_expiracao() {
        return mes_expiracao;
    }

    public String getAno_expiracao() {
        return ano_expiracao;
    }

    public String getCodigo_verificacao() {
        return codigo_verificacao;
    }

    public String getCliente_id() {
        return cliente_id;
    }

    /**
     * The reply object holds only these two fields, so the number and the verification code never
     * come back in it.
     */
    public static class CartaoJson implements Serializable {
        private String id;
        private String final_cartao;
    }
}
