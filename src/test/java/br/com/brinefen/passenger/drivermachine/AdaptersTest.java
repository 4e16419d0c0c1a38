/*
 * Robolectric tests that put each list adapter into a ListView on a bare activity and read the row
 * views it produces. Each test builds its items from JSON with Gson, sets the adapter, and calls
 * linha(), which forces a 480x800 layout so the rows exist. Row text, checked states, visibility,
 * row recycling, click toggling and item ids are then checked against the data.
 */
package br.com.brinefen.passenger.drivermachine;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.brinefen.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.brinefen.passenger.drivermachine.obj.json.ListaEnderecosObj;
import br.com.brinefen.passenger.drivermachine.obj.json.TipoPagamentoObj;
import br.com.brinefen.passenger.drivermachine.passageiro.adapter.DescontoAdapter;
import br.com.brinefen.passenger.drivermachine.passageiro.adapter.FiltrosAdapter;
import br.com.brinefen.passenger.drivermachine.passageiro.adapter.MeusEnderecosAdapter;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three list adapters on a ListView, as a screen uses them. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private Activity activity;
    private ListView lista;

    @Before
    public void iniciar() {
        // setupActivity drives the activity through create, start and resume, so the list sits in
        // a live window.
        activity = Robolectric.setupActivity(Activity.class);
        lista = new ListView(activity);
        activity.setContentView(lista);
    }

    /** Lays the list out and returns its row views. */
    private View linha(int posicao) {
        // A ListView creates its row views only during layout, so measure and layout run on every
        // call; after a click, the next read sees the rebuilt rows.
        lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 800);
        // getChildAt counts visible children, so it equals the adapter position only while the
        // list is at the top and these few rows fit in 800 pixels.
        return lista.getChildAt(posicao);
    }

    private static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    @Test
    public void descontos() {
        // Gson's lenient reader accepts the unquoted keys. The third item has no qtd_motoristas,
        // which hides its count view.
        TipoPagamentoObj.DescontoObj[] descontos = new Gson().fromJson(
                "[{perc_desconto:0, qtd_motoristas:3}, {perc_desconto:12.5, qtd_motoristas:1}, {perc_desconto:10}]", TipoPagamentoObj.DescontoObj[].class);
        // The last argument, 1, marks the row whose radio button starts checked, as the asserts on
        // rows 0 and 1 show.
        DescontoAdapter adapter = new DescontoAdapter(activity, R.layout.desconto_row, descontos, 1);
        lista.setAdapter(adapter);
        // A discount of 0 shows as "Sem desconto" instead of "0% de desconto".
        assertEquals("Sem desconto", texto(linha(0), R.id.txtDesconto));
        assertEquals("3 taxistas disponíveis", texto(linha(0), R.id.txtQtdMotoristas));
        assertFalse(((RadioButton) linha(0).findViewById(R.id.radioDesconto)).isChecked());
        // 12.5 keeps its decimal part while 10 shows without one.
        assertEquals("12.5% de desconto", texto(linha(1), R.id.txtDesconto));
        assertTrue(((RadioButton) linha(1).findViewById(R.id.radioDesconto)).isChecked());
        assertEquals("10% de desconto", texto(linha(2), R.id.txtDesconto));
        assertEquals(View.GONE, linha(2).findViewById(R.id.txtQtdMotoristas).getVisibility());
        // The row without a count, recycled for one with a count, shows the count again
        View reciclada = adapter.getView(0, linha(2), lista);
        // Row 2's view, with its count hidden, is passed as convertView for row 0; the adapter
        // must make the count visible again on a reused row.
        assertEquals(View.VISIBLE, reciclada.findViewById(R.id.txtQtdMotoristas).getVisibility());
    }

    @Test
    public void filtrosSalvosENaoSalvos() {
        // The saved flag's key matches the first filter's stringIdentifier, so that row starts
        // checked and the unsaved second row starts unchecked.
        activity.getSharedPreferences("FiltrosSolicitacaoSetupObj", 0).edit().putBoolean("ar_condicionado", true).commit();
        BandeiraConfiguracaoObj.FiltroSolicitacao[] filtros = new Gson().fromJson(
                "[{stringIdentifier:'ar_condicionado', label:'Ar-condicionado'}, {stringIdentifier:'porta_malas', label:'Porta-malas grande'}]",
                BandeiraConfiguracaoObj.FiltroSolicitacao[].class);
        FiltrosAdapter adapter = new FiltrosAdapter(activity, filtros);
        lista.setAdapter(adapter);
        assertEquals("Ar-condicionado", texto(linha(0), R.id.txtFiltro));
        assertTrue(((CheckBox) linha(0).findViewById(R.id.checkFiltro)).isChecked());
        assertFalse(((CheckBox) linha(1).findViewById(R.id.checkFiltro)).isChecked());
        // A row click toggles its checkbox, and getCheckArray reflects the new state of both rows.
        linha(1).performClick();
        assertTrue(((CheckBox) linha(1).findViewById(R.id.checkFiltro)).isChecked());
        assertArrayEquals(new Boolean[]{true, true}, adapter.getCheckArray());
    }

    @Test
    public void meusEnderecos() {
        ListaEnderecosObj.EnderecoJson[] enderecos = new Gson().fromJson(
                "[{id:'41', apelido:'Casa', endereco:'Rua A, 10', complemento:'apto 2'}, {id:'42', apelido:'Trabalho', endereco:'Rua B, 20', complemento:''}]",
                ListaEnderecosObj.EnderecoJson[].class);
        lista.setAdapter(new MeusEnderecosAdapter(activity, enderecos));
        assertEquals("Casa", texto(linha(0), R.id.txtApelido));
        // A non-empty complemento is joined after ", ", while the empty one in row 1 adds nothing.
        assertEquals("Rua A, 10, apto 2", texto(linha(0), R.id.txtEndereco));
        assertEquals("Rua B, 20", texto(linha(1), R.id.txtEndereco));
        // The item id comes from the JSON id string "42", read as a number.
        assertEquals(42, lista.getItemIdAtPosition(1));
    }
}
