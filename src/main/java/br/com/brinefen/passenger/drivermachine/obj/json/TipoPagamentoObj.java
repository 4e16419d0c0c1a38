package br.com.brinefen.passenger.drivermachine.obj.json;

import android.content.Context;

import br.com.brinefen.passenger.drivermachine.util.Util;

import java.io.Serializable;

/**
 * A payment type's options.
 */
public class TipoPagamentoObj implements Serializable {

    /**
     * A discount option, with the number of drivers who offer it when the server sends it.
     */
    public static class DescontoObj implements Serializable {
        private Float perc_desconto;
        private Integer qtd_motoristas;

        public Float getPerc_desconto() {
            return perc_desconto;
        }

        public Integer getQtd_motoristas() {
            return qtd_motoristas;
        }

        /**
         * The percentage without decimals when it is whole, else with one: "10", "12.5".
         */
        public String getDescontoString(Context ctx) {
            return Util.getNumberFormattedValue(perc_desconto, perc_desconto % 1 == 0 ? 0 : 1, false);
        }
    }
}
