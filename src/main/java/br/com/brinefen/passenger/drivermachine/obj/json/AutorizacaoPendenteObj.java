package br.com.brinefen.passenger.drivermachine.obj.json;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;

/**
 * Asks for a client's ride that waits for authorization.
 */
public class AutorizacaoPendenteObj extends DefaultObj {
    private String user_id;
    private String cliente_id;

    public String getUser_id() {
        return user_id;
    }

    public String getCliente_id() {
        return cliente_id;
    }
}
