/*
 * Drives DadosPessoaisActivity under Robolectric against the local server that Servidor.iniciar
 * opens on the port of the app's url_servidor. It covers sign-up, editing a stored client, field
 * checks, Facebook sign-up, SMS phone confirmation, the terms screen and leaving the screen. Each
 * test builds the screen with abrir, fills fields with preencher and clicks btncadastrar. Server
 * replies arrive off the main thread, so every wait goes through Servidor.esperar, which idles the
 * main looper until a condition holds or about 10 s pass. Several tests first call cadastrar so
 * that a client with a known email exists both on the server and in the local ClienteSetupObj
 * preferences.
 */
package br.com.brinefen.passenger.drivermachine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.com.brinefen.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.brinefen.passenger.drivermachine.passageiro.DadosPessoaisActivity;
import br.com.brinefen.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.brinefen.passenger.drivermachine.passageiro.TermosActivity;

import com.facebook.AccessToken;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The sign-up and personal data screen, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class DadosPessoaisTest {
    /**
     * Passed as EXTRA_INTENT, this opens a blank sign-up form; with no extra the screen loads the
     * stored client for editing, and "registro" gives the header the sair label.
     */
    private static final String PACOTE = "br.com.brinefen.passenger.drivermachine";
    /**
     * Static because JUnit makes a new instance for each test; the count keeps growing across the
     * whole run.
     */
    private static int emails;
    /**
     * Replaced on each abrir, so helpers always act on the most recently built screen.
     */
    private DadosPessoaisActivity activity;

    @Before
    public void iniciar() throws Exception {
        Servidor.iniciar();
    }

    @After
    public void sair() {
        // AccessToken keeps the signed-in account in a static field, so without this a Facebook
        // test would leave its account signed in for the next test.
        AccessToken.setCurrentAccessToken(null);
    }

    private static String novoEmail() {
        // For example, the first call gives "passageiro1-<nanoTime>@exemplo.com". Counter and
        // clock together make each address differ from every earlier one, so the first sign-up
        // with it is not refused as repeated.
        return "passageiro" + (++emails) + "-" + System.nanoTime() + "@exemplo.com";
    }

    private void abrir(String modo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DadosPessoaisActivity.class);
        if (modo != null) intent.putExtra(Intent.EXTRA_INTENT, modo);
        // setup() takes the activity through create, start, resume and visible, so its listeners
        // and field masks are in place before a test types into it.
        activity = Robolectric.buildActivity(DadosPessoaisActivity.class, intent).setup().get();
    }

    private EditText campo(int id) {
        return activity.findViewById(id);
    }

    private boolean visivel(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void preencher(String nome, String email, String telefone, String cpf, String senha, String confirmacao) {
        campo(R.id.edtNome).setText(nome);
        campo(R.id.edtEmail).setText(email);
        campo(R.id.edtTelefone).setText(telefone);
        campo(R.id.edtCpf).setText(cpf);
        campo(R.id.edtSenha).setText(senha);
        campo(R.id.edtConfirmarSenha).setText(confirmacao);
    }

    /** The availability check runs 1000 ms after the last edit; waits for its reply. */
    private void esperarEmail() throws Exception {
        // Moving the main looper's clock forward is what fires the delayed check. Once pbEmail is
        // hidden again, the reply has been handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Servidor.esperar(() -> !visivel(R.id.pbEmail));
    }

    private String mensagem() {
        // Reads the newest alert, even one already dismissed; it throws if no alert has been shown
        // yet.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private Intent esperarTela() throws Exception {
        // Peeks first so the wait does not consume the intent; the consuming read afterwards keeps
        // later assertNull checks limited to starts that happen after this one.
        Servidor.esperar(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void cadastrar(String email) throws Exception {
        abrir(PACOTE);
        // 52998224725 passes the CPF check (see cpfFormatadoEVerificado), and the phone and both
        // passwords are valid, so the save reaches MainPassageiroActivity.
        preencher("Ana Lima", email, "(41) 99999-8888", "52998224725", "segredo", "segredo");
        activity.findViewById(R.id.btncadastrar).performClick();
        assertEquals(MainPassageiroActivity.class.getName(), esperarTela().getComponent().getClassName());
    }

    @Test
    public void cadastroComEmailESenhaEEmailRepetido() throws Exception {
        String email = novoEmail();
        cadastrar(email);
        assertTrue(activity.isFinishing());
        ClienteSetupObj cliente = ClienteSetupObj.carregar(activity);
        assertEquals(email, cliente.getEmail());
        // The client is stored with the masked CPF, not the typed digits.
        assertEquals("529.982.247-25", cliente.getCpf());

        abrir(PACOTE);
        campo(R.id.edtEmail).setText(email);
        // A second sign-up form with the address just registered: the delayed availability check
        // must flag it.
        esperarEmail();
        assertTrue(visivel(R.id.txtEmailError));
        assertEquals("Email já cadastrado", ((TextView) activity.findViewById(R.id.txtEmailError)).getText().toString());
        campo(R.id.edtEmail).setText(email + "x");
        // The error is cleared as soon as the text changes, before any new check runs.
        assertFalse(visivel(R.id.txtEmailError));
    }

    @Test
    public void salvarDuranteAVerificacaoDoEmail() throws Exception {
        String email = novoEmail();
        cadastrar(email);
        abrir(PACOTE);
        preencher("Bia", email, "41988887777", "52998224725", "segredo", "segredo");
        activity.findViewById(R.id.btncadastrar).performClick();
        // The click starts the save while the email check is still pending, so the latest dialog
        // is the wait dialog shown by the save.
        Dialog espera = ShadowDialog.getLatestDialog();
        assertTrue(espera.isShowing());
        Servidor.esperar(() -> !visivel(R.id.pbEmail));
        assertFalse(espera.isShowing());
        // When the reply says the address is taken, the wait dialog closes and the save stops,
        // showing the email error instead of going on.
        assertTrue(visivel(R.id.txtEmailError));
        // A free address now, but the passwords differ: the resumed save still compares them
        campo(R.id.edtEmail).setText(novoEmail());
        campo(R.id.edtConfirmarSenha).setText("outra");
        activity.findViewById(R.id.btncadastrar).performClick();
        Servidor.esperar(() -> !visivel(R.id.pbEmail));
        assertEquals(activity.getString(R.string.senhasnaoconferem), mensagem());
        // No screen was started, so neither save went through.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void editarDadosPessoais() throws Exception {
        String email = novoEmail();
        cadastrar(email);
        // Opens in edit mode on the client stored by cadastrar: email and phone are locked, the
        // current password is asked for and the Facebook button is hidden.
        abrir(null);
        assertEquals("Ana Lima", campo(R.id.edtNome).getText().toString());
        assertFalse(campo(R.id.edtEmail).isEnabled() || campo(R.id.edtTelefone).isEnabled());
        assertTrue(visivel(R.id.edtSenhaAtual));
        assertFalse(visivel(R.id.layFacebookButton));
        campo(R.id.edtNome).setText("Ana Lima Souza");
        campo(R.id.edtSenha).setText("nova");
        campo(R.id.edtConfirmarSenha).setText("nova");
        // A new password is only accepted together with the right current one; here the server
        // refuses it.
        campo(R.id.edtSenhaAtual).setText("errada");
        activity.findViewById(R.id.btncadastrar).performClick();
        // instanceof is false while no alert exists yet, so the check never calls mensagem() on a
        // null dialog.
        Servidor.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog && mensagem().startsWith("Senha"));
        assertEquals("Senha atual incorreta", mensagem());
        campo(R.id.edtSenhaAtual).setText("segredo");
        activity.findViewById(R.id.btncadastrar).performClick();
        assertEquals(MainPassageiroActivity.class.getName(), esperarTela().getComponent().getClassName());
        // The edited name reaches local storage once the save succeeds.
        assertEquals("Ana Lima Souza", ClienteSetupObj.carregar(activity).getNome());
    }

    @Test
    public void emailMalFormadoAoSairDoCampo() {
        abrir(PACOTE);
        campo(R.id.edtEmail).setText("ana@");
        // Calls the focus listener with hasFocus false, as if the user had left the field.
        campo(R.id.edtEmail).getOnFocusChangeListener().onFocusChange(campo(R.id.edtEmail), false);
        assertTrue(visivel(R.id.txtEmailError));
        assertEquals(activity.getString(R.string.emailInvalido), ((TextView) activity.findViewById(R.id.txtEmailError)).getText().toString());
        // A malformed address is flagged locally, and no server check starts for it.
        assertFalse(visivel(R.id.pbEmail));
    }

    @Test
    public void cpfFormatadoEVerificado() {
        abrir(PACOTE);
        campo(R.id.edtCpf).setText("52998224725");
        // The mask adds dots and a dash as digits arrive: 11 digits become 529.982.247-25.
        assertEquals("529.982.247-25", campo(R.id.edtCpf).getText().toString());
        assertFalse(visivel(R.id.txtCpfError));
        campo(R.id.edtCpf).setText("12345678900");
        assertEquals("123.456.789-00", campo(R.id.edtCpf).getText().toString());
        // Eleven digits that fail the CPF check digits are still masked but marked as an error.
        assertTrue(visivel(R.id.txtCpfError));
        campo(R.id.edtCpf).setText("1234");
        assertEquals("123.4", campo(R.id.edtCpf).getText().toString());
        // An incomplete CPF, such as 1234 shown as 123.4, is not marked; only a full number is
        // checked.
        assertFalse(visivel(R.id.txtCpfError));
    }

    @Test
    public void validacaoNaOrdem() throws Exception {
        String email = novoEmail();
        cadastrar(email);
        abrir(PACOTE);
        activity.findViewById(R.id.btncadastrar).performClick();
        assertEquals(activity.getString(R.string.camposObrigatorios), mensagem());
        // The address here is the one cadastrar registered, and 4199 is too short for a phone.
        preencher("Bia", email, "4199", "11111111111", "a", "b");
        activity.findViewById(R.id.btncadastrar).performClick();
        assertEquals(activity.getString(R.string.cpfinvalido), mensagem());
        campo(R.id.edtCpf).setText("52998224725");
        activity.findViewById(R.id.btncadastrar).performClick();
        assertEquals(activity.getString(R.string.telefoneInvalido), mensagem());
        campo(R.id.edtTelefone).setText("41 98888-7777");
        // Lets the check of the taken address reply, so the next save reports that address as
        // emailInvalido.
        esperarEmail();
        activity.findViewById(R.id.btncadastrar).performClick();
        assertEquals(activity.getString(R.string.emailInvalido), mensagem());
        campo(R.id.edtEmail).setText(novoEmail());
        esperarEmail();
        activity.findViewById(R.id.btncadastrar).performClick();
        assertEquals(activity.getString(R.string.senhasnaoconferem), mensagem());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cadastroPeloFacebook() throws Exception {
        String email = novoEmail();
        // The profile's fields are what GraphRequest returns for the requested "fields".
        AccessToken.setCurrentAccessToken(new AccessToken("token-" + email, new JSONObject().put("id", "7").put("name", "Ana FB").put("email", email)));
        abrir(PACOTE);
        activity.findViewById(R.id.btnFacebook).performClick();
        // The profile reply is posted to the main looper, so it only arrives when the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        // With name, email and password taken from Facebook, only phone and CPF remain to fill.
        assertFalse(visivel(R.id.edtNome) || visivel(R.id.edtEmail) || visivel(R.id.edtSenha) || visivel(R.id.layFacebookButton));
        assertEquals(activity.getString(R.string.mensagemTelefoneCpfCadastro), ((TextView) activity.findViewById(R.id.txtMensagemTelefone)).getText().toString());
        campo(R.id.edtTelefone).setText("41988887777");
        campo(R.id.edtCpf).setText("52998224725");
        activity.findViewById(R.id.btncadastrar).performClick();
        assertEquals(MainPassageiroActivity.class.getName(), esperarTela().getComponent().getClassName());
    }

    @Test
    public void facebookSemPerfil() {
        // An account with no profile makes the profile request answer null.
        AccessToken.setCurrentAccessToken(new AccessToken("token-sem-rede", null));
        abrir(PACOTE);
        activity.findViewById(R.id.btnFacebook).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visivel(R.id.edtNome) && visivel(R.id.layFacebookButton));
        // After the failed profile request the form stays complete and the sign-in is cleared.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void confirmacaoDoTelefonePorSms() throws Exception {
        // Writes the flags the screen reads from ClienteSetupObj: phone confirmation by SMS is
        // required and CPF is not, so the phone field is hidden.
        RuntimeEnvironment.getApplication().getSharedPreferences("ClienteSetupObj", 0).edit()
                .putBoolean("exigir_confirmacao_telefone", true).putBoolean("exigir_cpf_passageiro", false).commit();
        // One code for both rounds: the first confirms a phone, and the second brings the same
        // code back to the server.
        String codigo = "sms-" + System.nanoTime();
        for (int vez = 0; vez < 2; vez++) {
            abrir(PACOTE);
            assertFalse(visivel(R.id.edtTelefone));
            preencher("Caio", novoEmail(), "", "", "segredo", "segredo");
            esperarEmail();
            activity.findViewById(R.id.btncadastrar).performClick();
            // The save opens the SMS screen for a result instead of saving straight away.
            Intent pedido = shadowOf(activity).getNextStartedActivityForResult().intent;
            // The same start is also in the plain started list; consuming it keeps esperarTela
            // from returning the SMS screen rather than MainPassageiroActivity.
            shadowOf(activity).getNextStartedActivity();
            AccountKitActivity.setNextResult(new AccountKitLoginResult(codigo, null));
            Activity sms = Robolectric.buildActivity(AccountKitActivity.class, pedido).setup().get();
            // Hands the SMS screen's result back to the sign-up screen as the system would on
            // return.
            shadowOf(activity).receiveResult(pedido, shadowOf(sms).getResultCode(), shadowOf(sms).getResultIntent());
            if (vez == 0) {
                assertEquals(MainPassageiroActivity.class.getName(), esperarTela().getComponent().getClassName());
            }
        }
        // The same code again: the server refuses the phone and the SMS step starts over
        Servidor.esperar(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing() && mensagem().startsWith("Código"));
        // Dismissing the refusal starts the SMS step again; the idle lets that start run.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AccountKitActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void termosDeUso() {
        abrir(PACOTE);
        activity.findViewById(R.id.linkTermosUso).performClick();
        Intent termos = shadowOf(activity).getNextStartedActivity();
        TermosActivity tela = Robolectric.buildActivity(TermosActivity.class, termos).setup().get();
        // TermosActivity's content is a container whose first child holds the terms text.
        ViewGroup rolagem = (ViewGroup) ((ViewGroup) tela.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) rolagem.getChildAt(0)).getText().toString().startsWith("Termos de uso"));
    }

    @Test
    public void voltar() {
        abrir(null);
        activity.findViewById(R.id.btnBackHeader).performClick();
        assertTrue(activity.isFinishing());
        // In edit mode the header button only closes the screen and opens nothing else.
        assertNull(shadowOf(activity).getNextStartedActivity());
        abrir("registro");
        assertEquals(activity.getString(R.string.sair), ((TextView) activity.findViewById(R.id.btnBackHeader)).getText().toString());
        // A full back press, down then up, is dispatched the way the device sends it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // In "registro" mode, leaving sends the user to the home screen instead of to an earlier
        // screen.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
