package br.com.brinefen.passenger.drivermachine.obj.json;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * The server's reply with one of the client's rides.
 */
public class DetalhesCorridaClienteObj extends DefaultObj {
    private DetalhesCorridaJson response;

    public static class DetalhesCorridaJson implements Serializable {
        private String id;
        private String status;
        private String endereco_partida;
    }
}
