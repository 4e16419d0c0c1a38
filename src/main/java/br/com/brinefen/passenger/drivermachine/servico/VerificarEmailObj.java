package br.com.brinefen.passenger.drivermachine.servico;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;

/**
 * Asks whether an email is free for a new passenger; the reply's success says it is.
 */
public class VerificarEmailObj extends DefaultObj {
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
