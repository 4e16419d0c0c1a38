package br.com.brinefen.passenger.drivermachine.obj.json;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Asks for a driver's record by id, and the server's reply with it.
 */
public class BuscarCadastroTaxistaObj extends DefaultObj {
    private String user_id;
    private String id;
    private TaxistaJson response;

    public String getUser_id() {
        return user_id;
    }

    public String getId() {
        return id;
    }

    public static class TaxistaJson implements Serializable {
        private String id;
        private String nome;
        private String veiculo;
        private String placa;
    }
}
