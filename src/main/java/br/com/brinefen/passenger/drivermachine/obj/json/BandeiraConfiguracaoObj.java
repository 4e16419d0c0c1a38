package br.com.brinefen.passenger.drivermachine.obj.json;

import java.io.Serializable;

/**
 * Configuration that comes with the card brands.
 */
public class BandeiraConfiguracaoObj implements Serializable {

    /**
     * A filter the passenger can switch on for a request, saved under its string identifier.
     */
    public static class FiltroSolicitacao implements Serializable {
        private String stringIdentifier;
        private String label;

        public String getStringIdentifier() {
            return stringIdentifier;
        }

        public String getLabel() {
            return label;
        }
    }
}
