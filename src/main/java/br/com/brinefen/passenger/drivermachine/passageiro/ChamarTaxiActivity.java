package br.com.brinefen.passenger.drivermachine.passageiro;

import br.com.brinefen.passenger.drivermachine.BaseFragmentActivity;

/**
 * The screen that calls a taxi and opens ConfirmarCorridaActivity for a result. Only the names of
 * the extras it exchanges with that screen are in this project.
 */
public abstract class ChamarTaxiActivity extends BaseFragmentActivity {
    // Extras sent to ConfirmarCorridaActivity
    public static final String AGENDAMENTO_DATA = "AGENDAMENTO_DATA";
    public static final String AGENDAMENTO_HORA = "AGENDAMENTO_HORA";
    public static final String TIPO_PAGAMENTO = "TIPO_PAGAMENTO";
    public static final String DESCONTO_PERC = "DESCONTO_PERC";
    public static final String CODIGO_CUPOM = "CODIGO_CUPOM";
    public static final String CATEGORIA_ID = "CATEGORIA_ID";
    // Extras that ConfirmarCorridaActivity returns
    public static final String ESTIMATIVA_VALOR = "ESTIMATIVA_VALOR";
    public static final String ESTIMATIVA_MINUTOS = "ESTIMATIVA_MINUTOS";
    public static final String ESTIMATIVA_KM = "ESTIMATIVA_KM";
    public static final String ESTIMATIVA_VALOR_INTEGRAL = "ESTIMATIVA_VALOR_INTEGRAL";
    public static final String DIFERENCA_DESCONTO = "DIFERENCA_DESCONTO";
    public static final String DIFERENCA_CUPOM = "DIFERENCA_CUPOM";
    public static final String TARIFA_CATEGORIA_ID = "TARIFA_CATEGORIA_ID";
}
