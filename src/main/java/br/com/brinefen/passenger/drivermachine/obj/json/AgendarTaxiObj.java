/*
 * Holds both sides of the call: user_id, versao and solicitacao make up the outgoing request, and
 * response holds the server's reply with the created ride, typed as DetalhesCorridaClienteObj's
 * nested class.
 */
package br.com.brinefen.passenger.drivermachine.obj.json;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * A new ride request, and the server's reply with the ride it created.
 */
public class AgendarTaxiObj extends DefaultObj {
    private String user_id;
    private String versao;
    private Solicitacao solicitacao;
    private DetalhesCorridaClienteObj.DetalhesCorridaJson response;

    public String getUser_id() {
        return user_id;
    }

    public String getVersao() {
        return versao;
    }

    public Solicitacao getSolicitacao() {
        return solicitacao;
    }

    /**
     * The pickup point, with its coordinates kept as strings and its written address alongside.
     */
    public static class Solicitacao implements Serializable {
        private String cliente_id;
        private String lat_partida;
        private String lng_partida;
        private String endereco_partida;
    }
}
