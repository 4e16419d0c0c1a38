package br.com.brinefen.passenger.drivermachine.obj.json;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;

/**
 * The passenger's cancellation of a ride with its reason, and the server's reply.
 */
public class CancelarCorridaPassageiroObj extends DefaultObj {
    private String user_id;
    private String cliente_id;
    private String id;
    private String motivo_cancelamento_id;

    public String getUser_id() {
        return user_id;
    }

    public String getCliente_id() {
        return cliente_id;
    }

    public String getId() {
        return id;
    }

    public String getMotivo_cancelamento_id() {
        return motivo_cancelamento_id;
    }
}
