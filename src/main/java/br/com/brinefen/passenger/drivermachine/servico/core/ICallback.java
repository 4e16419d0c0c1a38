package br.com.brinefen.passenger.drivermachine.servico.core;

import java.io.Serializable;

/**
 * Receives the result of a server call or a dialog: the reply's message as action and the parsed
 * reply as data (null when the server could not be reached).
 */
public interface ICallback {
    void callback(String action, Serializable data);
}
