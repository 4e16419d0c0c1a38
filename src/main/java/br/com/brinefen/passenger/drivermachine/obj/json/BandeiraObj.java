package br.com.brinefen.passenger.drivermachine.obj.json;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * The server's reply with the card brands accepted for vouchers.
 */
public class BandeiraObj extends DefaultObj {
    private BandeiraJson[] response;

    public static class BandeiraJson implements Serializable {
        private String id;
        private String nome;
    }
}
