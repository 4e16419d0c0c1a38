package br.com.brinefen.passenger.drivermachine.obj.json;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * The passenger's rating (1 to 5) of the driver of a ride, and the server's reply.
 */
public class AvaliarTaxistaObj extends DefaultObj {
    private String user_id;
    private Solicitacao solicitacao;

    public String getUser_id() {
        return user_id;
    }

    public Solicitacao getSolicitacao() {
        return solicitacao;
    }

    public static class Solicitacao implements Serializable {
        private String id;
        private Integer avaliacao;
    }
}
