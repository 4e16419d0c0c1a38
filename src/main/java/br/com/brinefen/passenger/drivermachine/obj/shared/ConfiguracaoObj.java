package br.com.brinefen.passenger.drivermachine.obj.shared;

import android.content.Context;

/**
 * The app's configuration kept in SharedPreferences: the id under which this device is
 * registered with the server (none until it is registered).
 */
public class ConfiguracaoObj {
    private RegistroServidor registroServidor = new RegistroServidor();

    public static ConfiguracaoObj carregar(Context ctx) {
        ConfiguracaoObj obj = new ConfiguracaoObj();
        obj.registroServidor.registrationID = ctx.getSharedPreferences("ConfiguracaoObj", Context.MODE_PRIVATE)
                .getString("registrationID", null);
        return obj;
    }

    public RegistroServidor getRegistroServidor() {
        return registroServidor;
    }

    public static class RegistroServidor {
        private String registrationID;

        public String getRegistrationID() {
            return registrationID;
        }
    }
}
