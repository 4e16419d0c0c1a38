package br.com.brinefen.passenger.drivermachine.servico.core;

/**
 * An ICallback that screens extend for the services that take one.
 */
public abstract class BaseCallback implements ICallback {
}
