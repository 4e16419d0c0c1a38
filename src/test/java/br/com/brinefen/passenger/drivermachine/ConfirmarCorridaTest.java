/*
 * Robolectric tests of the ride confirmation screen. Each test starts Servidor, stores origin and
 * destination in EnderecoObj's static instances, and opens the screen with an intent carrying the
 * taxi-calling screen's extras. abrir then waits until the estimate's progress dialog is gone. The
 * tests check the shown addresses, estimate, price lines and map markers, and the result the
 * screen returns. Other cases cover discount and coupon with a scheduled time, a hidden estimate,
 * a refused coupon, an unknown destination and a missing origin. Settings come from the
 * "ClienteSetupObj" shared preferences.
 */
package br.com.brinefen.passenger.drivermachine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.brinefen.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.brinefen.passenger.drivermachine.passageiro.ChamarTaxiActivity;
import br.com.brinefen.passenger.drivermachine.passageiro.ConfirmarCorridaActivity;
import br.com.brinefen.passenger.drivermachine.passageiro.MainPassageiroActivity;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

/** The ride confirmation screen, opened as the taxi-calling screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmarCorridaTest {
    private ConfirmarCorridaActivity activity;

    @Before
    public void iniciar() throws Exception {
        // Started before the addresses are stored, for each test.
        Servidor.iniciar();
        // These static instances are what the screen reads; some tests set one of them to null
        // afterwards. The origin has no apelido and the destination has "Casa", which the address
        // asserts rely on.
        EnderecoObj.setInstanceOrigem(endereco(-25.4284, -49.2733, "Rua XV de Novembro", "Centro", null));
        EnderecoObj.setInstanceDestino(endereco(-25.4411, -49.2767, "Avenida Sete de Setembro", "Batel", "Casa"));
    }

    private static EnderecoObj endereco(double lat, double lng, String rua, String bairro, String apelido) {
        EnderecoObj e = new EnderecoObj();
        e.setLat(lat);
        e.setLng(lng);
        e.setLogradouro(rua);
        e.setNumero("100");
        e.setBairro(bairro);
        e.setCidade("Curitiba");
        e.setApelido(apelido);
        return e;
    }

    private void abrir(Intent intent) throws Exception {
        // Filling the component here means each test's intent only has to carry extras.
        intent.setClass(RuntimeEnvironment.getApplication(), ConfirmarCorridaActivity.class);
        // setup() takes the screen through create, start and resume, which is where it asks for
        // the estimate.
        activity = Robolectric.buildActivity(ConfirmarCorridaActivity.class, intent).setup().get();
        // While the estimate is asked, its progress dialog shows
        Servidor.esperar(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
    }

    private String texto(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean visivel(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void confirmarMostraEstimativaEDevolveOk() throws Exception {
        abrir(new Intent());
        // Without a nickname, the first line is street and number and the second is neighbourhood
        // - city. With a nickname, the nickname comes first and street and number move to the
        // second line.
        assertEquals("Rua XV de Novembro, 100", texto(R.id.txtEnderecoOrigem));
        assertEquals("Centro - Curitiba", texto(R.id.txtBairroOrigem));
        assertEquals("Casa", texto(R.id.txtEnderecoDestino));
        assertEquals("Avenida Sete de Setembro, 100", texto(R.id.txtBairroDestino));
        // 1.45 km in a straight line, times the route factor 1.3, at 30 km/h; Bandeira 1 or 2 by the hour
        assertEquals("1.9 km", texto(R.id.txtEstimativaKm));
        // 1.89 km at 30 km/h is 3.78 minutes, shown as "4 min".
        assertEquals("4 min", texto(R.id.txtEstimativaMin));
        // The regex accepts both R$ 12.xx and R$ 13.xx, because the tariff depends on the hour the
        // test runs.
        assertTrue(texto(R.id.txtValorValue).matches("R\\$ 1[23]\\.\\d\\d"));
        assertEquals("Valor estimado", texto(R.id.txtValorLabel));
        assertEquals("Comum", texto(R.id.txtCategoria));
        assertFalse(visivel(R.id.layDesconto) || visivel(R.id.layCupom));

        GoogleMap mapa = activity.getGoogleMapController();
        assertEquals(2, mapa.getMarkers().size());
        // The second marker is the destination, drawn with the large B pin.
        assertEquals(R.drawable.pin_b_big, mapa.getMarkers().get(1).getIconResourceId());
        // The camera bounds span both points: the destination is farther south and the origin
        // farther north.
        assertEquals(-25.4411, mapa.getCamera().bounds.southwest.latitude, 1e-9);
        assertEquals(-25.4284, mapa.getCamera().bounds.northeast.latitude, 1e-9);

        activity.findViewById(R.id.btnConfirmarCorrida).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent resultado = shadowOf(activity).getResultIntent();
        // The extra holds the bare number, and formatting it with two decimals in Locale.US must
        // give exactly the shown text.
        assertEquals(texto(R.id.txtValorValue), String.format(Locale.US, "R$ %.2f", Double.valueOf(resultado.getStringExtra(ChamarTaxiActivity.ESTIMATIVA_VALOR))));
        // The raw distance is returned here, while the screen rounds it to "1.9 km".
        assertEquals(1.89, resultado.getDoubleExtra(ChamarTaxiActivity.ESTIMATIVA_KM, 0), 1e-9);
        // With neither discount nor coupon, no full-value extra is sent.
        assertFalse(resultado.hasExtra(ChamarTaxiActivity.ESTIMATIVA_VALOR_INTEGRAL));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelarDevolveCanceled() throws Exception {
        abrir(new Intent());
        activity.findViewById(R.id.btnBackHeader).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void descontoECupomNoDomingoANoite() throws Exception {
        // With estimativa_prefixada on, the label reads "Valor" and the estimate note is
        // invisible; with categorias_diferentes off, the category row is gone.
        RuntimeEnvironment.getApplication().getSharedPreferences("ClienteSetupObj", 0).edit()
                .putBoolean("estimativa_prefixada", true).putBoolean("categorias_diferentes", false).commit();
        // Scheduled date and hour are passed in, so the tariff no longer depends on the hour the
        // test runs, unlike the first test.
        abrir(new Intent().putExtra(ChamarTaxiActivity.DESCONTO_PERC, 10f).putExtra(ChamarTaxiActivity.CODIGO_CUPOM, "VOLTA5")
                .putExtra(ChamarTaxiActivity.AGENDAMENTO_DATA, "20/12/2026").putExtra(ChamarTaxiActivity.AGENDAMENTO_HORA, "23:30")
                .putExtra(ChamarTaxiActivity.CATEGORIA_ID, 2));
        // Bandeira 2: (5.50 + 1.889 km x 3.36 + 3.777 min x 0.40) x 1.4 (Executivo) = 18.70
        assertEquals("Bandeira 2", texto(R.id.txtTarifaNome));
        assertEquals("R$ 18.70", texto(R.id.txtValorInicialValue));
        assertEquals("Desconto de 10%", texto(R.id.txtDescontoLabel));
        // 10% of 18.70 is 1.87.
        assertEquals("-R$ 1.87", texto(R.id.txtDescontoValue));
        assertEquals("Cupom VOLTA5", texto(R.id.txtCupomLabel));
        assertEquals("-R$ 5.00", texto(R.id.txtCupomValue));
        // 18.70 - 1.87 - 5.00 = 11.83.
        assertEquals("R$ 11.83", texto(R.id.txtValorValue));
        assertEquals("Valor", texto(R.id.txtValorLabel));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txtEstimativaNota).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layCategoria).getVisibility());
        activity.findViewById(R.id.btnConfirmarCorrida).performClick();
        Intent resultado = shadowOf(activity).getResultIntent();
        // The money extras are strings of the doubles, so 18.70 comes back as "18.7" and 5.00 as
        // "5.0".
        assertEquals("18.7", resultado.getStringExtra(ChamarTaxiActivity.ESTIMATIVA_VALOR_INTEGRAL));
        assertEquals("1.87", resultado.getStringExtra(ChamarTaxiActivity.DIFERENCA_DESCONTO));
        assertEquals("5.0", resultado.getStringExtra(ChamarTaxiActivity.DIFERENCA_CUPOM));
        // The category id 2 passed in comes back as TARIFA_CATEGORIA_ID.
        assertEquals(2, resultado.getIntExtra(ChamarTaxiActivity.TARIFA_CATEGORIA_ID, 0));
    }

    @Test
    public void semExibirEstimativaDevolveSoOk() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("ClienteSetupObj", 0).edit()
                .putBoolean("exibir_estimativa_corrida", false).commit();
        abrir(new Intent());
        for (int id : new int[]{R.id.layTarifa, R.id.layDesconto, R.id.layCupom, R.id.layValor, R.id.layCategoria, R.id.txtEstimativaNota}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        assertTrue(visivel(R.id.layDistancia));
        activity.findViewById(R.id.btnConfirmarCorrida).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Confirming still returns OK, but the result intent has no extras at all.
        assertNull(shadowOf(activity).getResultIntent().getExtras());
    }

    @Test
    public void estimativaRecusadaMostraMensagemEFecha() throws Exception {
        // The test expects the refused coupon's message in a dialog, and the screen to stay open
        // until the dialog is dismissed.
        abrir(new Intent().putExtra(ChamarTaxiActivity.CODIGO_CUPOM, "NAOEXISTE"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cupom NAOEXISTE inválido", shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
        dialog.dismiss();
        // Dismiss listeners are delivered through the main looper, so it must idle before finish()
        // has run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destinoDesconhecidoNaoPedeEstimativa() throws Exception {
        // A null destination shows a placeholder address, hides the distance and places only the
        // origin marker. Confirming then does not close the screen.
        EnderecoObj.setInstanceDestino(null);
        abrir(new Intent());
        assertEquals("Endereço desconhecido", texto(R.id.txtEnderecoDestino));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layDistancia).getVisibility());
        // No dialog at all means no estimate was requested and no progress dialog was shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, activity.getGoogleMapController().getMarkers().size());
        activity.findViewById(R.id.btnConfirmarCorrida).performClick();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void toqueNoEnderecoMostraOEnderecoInteiro() throws Exception {
        abrir(new Intent());
        // Tapping the destination block shows the full address as street, number - neighbourhood -
        // city.
        activity.findViewById(R.id.layDestino).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Endereço de chegada", shadowOf(dialog).getTitle().toString());
        assertEquals("Avenida Sete de Setembro, 100 - Batel - Curitiba", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void pedidoExpiradoLevaATelaInicial() throws Exception {
        // A missing origin hides every child of the main layout and shows a "Pedido expirado"
        // dialog.
        EnderecoObj.setInstanceOrigem(null);
        abrir(new Intent());
        ViewGroup main = activity.findViewById(R.id.layMainView);
        for (int i = 0; i < main.getChildCount(); i++) assertEquals(View.GONE, main.getChildAt(i).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pedido expirado", shadowOf(dialog).getTitle().toString());
        dialog.dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent aberta = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainPassageiroActivity.class.getName(), aberta.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP makes the start screen come back by clearing the screens above
        // it.
        assertTrue((aberta.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
