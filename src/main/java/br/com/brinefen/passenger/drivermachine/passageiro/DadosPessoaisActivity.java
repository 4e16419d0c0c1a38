/*
 * Shows a form that either creates a passenger account or edits the stored one's personal data,
 * with the mode taken from an intent extra in onCreate. Fields are checked as they are edited: the
 * CPF is masked and verified, the password pair is compared on focus loss, and the email is sent
 * to a server check one second after typing pauses. Saving runs validar, then continuarCadastro,
 * which either starts SMS phone confirmation through Account Kit (its result arrives in
 * onActivityResult) or calls chamarServico directly. chamarServico builds a TratarPassageiroObj,
 * and the service callback stores the reply in the client setup and leaves the screen. The flags
 * emailDisponivel, usuarioAvancou and smsResult carry state between these asynchronous steps, and
 * a Facebook login can prefill or replace the name, email and password fields.
 */
package br.com.brinefen.passenger.drivermachine.passageiro;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.brinefen.passenger.drivermachine.BaseFragmentActivity;
import br.com.brinefen.passenger.drivermachine.R;
import br.com.brinefen.passenger.drivermachine.obj.json.TratarPassageiroObj;
import br.com.brinefen.passenger.drivermachine.obj.json.ValidationErrors;
import br.com.brinefen.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.brinefen.passenger.drivermachine.obj.shared.ConfiguracaoObj;
import br.com.brinefen.passenger.drivermachine.servico.TratarPassageiroService;
import br.com.brinefen.passenger.drivermachine.servico.VerificarEmailObj;
import br.com.brinefen.passenger.drivermachine.servico.core.ICallback;
import br.com.brinefen.passenger.drivermachine.servico.rota.VerificarEmailService;
import br.com.brinefen.passenger.drivermachine.util.ManagerUtil;
import br.com.brinefen.passenger.drivermachine.util.Util;
import br.com.util.TxmAdvancedUIManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as a global layout listener on relativeLayout in inicializarView; the
 * onGlobalLayout body does nothing.
 */
public class DadosPessoaisActivity extends BaseFragmentActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    private Button btnSalvar;
    private EditText edtNome;
    private EditText edtEmail;
    private EditText edtTelefone;
    private EditText edtSenha;
    private EditText edtConfSenha;
    private EditText edtCpf;
    private EditText edtSenhaAtual;
    private Handler handler;
    private TextView txtTermos;
    private TextView txtHeader;
    private TextView txtTelefone;
    private TextView txtSenha;
    private TextView txtConfirmarSenha;
    private TextView txtSenhaAtual;
    private TextView txtNome;
    private TextView txtEmail;
    private TextView txtCpf;
    private TextView txtCpfError;
    private TextView txtConfirmarSenhaError;
    private TextView txtMensagemCadastro;
    private TextView txtEmailError;

    private Button btnBackHeader;
    private Button btnContinueHeader;
    private Button btnFacebook;

    private RelativeLayout relativeLayout;
    private ScrollView scrollView;
    private ClienteSetupObj cliObj;
    private TratarPassageiroService service;
    private RelativeLayout layFacebookButton;
    private VerificarEmailService emailService;
    private ProgressBar pbEmail;
    private ProgressDialog pdValidandoEmail;
    /**
     * Read from the client setup in onCreate; decides whether the CPF field is shown, required,
     * validated and sent.
     */
    private boolean exigirCPF;
    /**
     * When true during sign-up, the phone field is hidden and the number is confirmed by an SMS
     * code instead of being typed.
     */
    private boolean confirmarTelefone;
    /**
     * Set when the intent extra is non-empty but not the package name; the back button then reads
     * "exit" and back() also opens the home screen.
     */
    private boolean registroInicial;
    /**
     * Set by validar when a sign-up must wait for the email check, so the email callback can
     * resume the save; cleared in onResume.
     */
    private boolean usuarioAvancou = false;

    /**
     * Three states: null means not checked since the last edit, true means available or unchanged,
     * and false means empty, malformed or rejected by the server.
     */
    private Boolean emailDisponivel;
    private Runnable checkEmailRunnable;
    /**
     * When non-empty, chamarServico sends this token in place of name, email and password.
     */
    private String fbAccessToken;
    /**
     * True for a new account (op "add") and false for editing the stored one (op "update").
     */
    private boolean cadastro = false;
    /**
     * Sign-up backed by a Facebook profile: the name, email and password fields are hidden and
     * their checks in validar are skipped.
     */
    private boolean cadastroFacebookLogin;
    private CallbackManager callbackManager;
    /**
     * Request code for the Account Kit screen, matched in onActivityResult.
     */
    public static int APP_REQUEST_CODE = 99;
    /**
     * Phone confirmation result; null means the phone is not confirmed yet, which makes
     * continuarCadastro start the SMS flow.
     */
    private AccountKitLoginResult smsResult;

    public static final String CADASTRO_FACEBOOK_LOGIN = "CADASTRO_FACEBOOK_LOGIN";
    public static final String INTENT_FACEBOOK_ACCESS_TOKEN = "FACEBOOK_ACCESS_TOKEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cadastro);
        // In edit mode this object supplies the current values, and in every mode it supplies the
        // CPF and phone-confirmation settings.
        cliObj = ClienteSetupObj.carregar(this);

        registroInicial = false;
        cadastro = false;
        // An extra equal to the package name selects sign-up, any other non-empty extra selects
        // initial registration, and a missing or empty extra selects editing.
        if("br.com.brinefen.passenger.drivermachine".equals(getIntent().getStringExtra(Intent.EXTRA_INTENT))){
            cadastro = true;
        } else if(!Util.ehVazio(getIntent().getStringExtra(Intent.EXTRA_INTENT))){
            registroInicial = true;
        }
        cadastroFacebookLogin = getIntent().getBooleanExtra(CADASTRO_FACEBOOK_LOGIN,false);
        if(getIntent().hasExtra(INTENT_FACEBOOK_ACCESS_TOKEN)) {
            fbAccessToken = getIntent().getStringExtra(INTENT_FACEBOOK_ACCESS_TOKEN);
        } else {
            fbAccessToken = null;
        }
        smsResult = null;

        // Created before inicializarView registers the Facebook login callback on it;
        // onActivityResult forwards every result to it.
        callbackManager = CallbackManager.Factory.create();
        exigirCPF = cliObj.getExigirCpfPassageiro();
        confirmarTelefone = cliObj.getExigir_confirmacao_telefone();

        // inicializarView must run first, because configurarCampos uses the views and flags it
        // prepares.
        inicializarView();
        configurarCampos();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the progress shown for a pending save request when the screen leaves the
        // foreground.
        if(service != null){
            service.hideProgress();
        }
    }

    private void inicializarView() {
        scrollView = (ScrollView)findViewById(R.id.scrollView);

        txtNome = (TextView)findViewById(R.id.txtNome);
        edtNome = (EditText)findViewById(R.id.edtNome);

        txtSenha = (TextView)findViewById(R.id.txtSenha);
        edtSenha = (EditText)findViewById(R.id.edtSenha);
        txtConfirmarSenha = (TextView)findViewById(R.id.txtConfirmarSenha);
        txtConfirmarSenhaError = (TextView) findViewById(R.id.txtConfirmarSenhaError);
        edtConfSenha = (EditText)findViewById(R.id.edtConfirmarSenha);
        // Leaving the confirmation field compares the passwords; entering it hides the error and
        // scrolls down to the field.
        edtConfSenha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    validarSenhas();
                } else {
                    exibeErroSenha(false);
                    scrollView.smoothScrollTo(0,edtConfSenha.getBottom());
                }
            }
        });
        // Enter moves focus to the save button, which also triggers the focus-loss password check,
        // and hides the keyboard; returning true consumes the key.
        edtConfSenha.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    btnSalvar.requestFocus();
                    Util.hideKeyboard(v);
                    return true;
                }
                return false;
            }
        });
        txtSenhaAtual = (TextView)findViewById(R.id.txtSenhaAtual);
        edtSenhaAtual = (EditText)findViewById(R.id.edtSenhaAtual);

        txtEmail = (TextView)findViewById(R.id.txtEmail);
        txtEmailError = (TextView) findViewById(R.id.txtEmailError);
        pbEmail = (ProgressBar)findViewById(R.id.pbEmail);
        pbEmail.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        edtEmail = (EditText)findViewById(R.id.edtEmail);
        // Only in plain sign-up does leaving a non-empty, unchecked email start the availability
        // check.
        edtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!cadastroFacebookLogin && cadastro && edtEmail.getText().length() > 0 && hasFocus == false && emailDisponivel == null){
                    verificarEmailDigitado();
                }
            }
        });
        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit clears emailDisponivel back to null, marking the address as unchecked.
                // Focus loss and the save button then check it again.
                emailDisponivel = null;
                if(txtEmailError.getVisibility() == View.VISIBLE) {
                    edtEmail.setTextColor(Color.WHITE);
                    txtEmail.setTextColor(getResources().getColor(R.color.gray0));
                    txtEmailError.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: each edit cancels the pending check and schedules a new one 1000 ms
                // later, but only for well-formed text, so the server is asked once typing pauses.
                handler.removeCallbacks(checkEmailRunnable);
                if(Util.ehEmailValido(edtEmail.getText().toString().trim())) {
                    handler.postDelayed(checkEmailRunnable,1000);
                }
            }
        });

        txtMensagemCadastro = (TextView)findViewById(R.id.txtMensagemTelefone);
        txtTelefone = (TextView)findViewById(R.id.txtTelefone);
        edtTelefone = (EditText)findViewById(R.id.edtTelefone);

        txtCpf = (TextView)findViewById(R.id.txtCpf);
        txtCpfError = (TextView)findViewById(R.id.txtCpfError);

        edtCpf = (EditText) findViewById(R.id.edtCpf);
        edtCpf.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the mask from the digits alone, e.g. "12345678901" gives "123", ".456",
                // ".789", "-01", so "123.456.789-01"; "12345" stops at i=2 and gives "123.45";
                // digits past the eleventh are dropped.
                String texto = edtCpf.getText().toString();
                String digitos = texto.trim().replaceAll("[^0-9]","");
                String formatado = "";
                for(int i =0; i<4; i++){
                    if(digitos.length() <= i*3)break;
                    if(i < 3) {
                        if (i > 0) formatado += ".";
                        formatado += digitos.substring(i * 3, Math.min(3 * (i + 1), digitos.length()));
                    } else {
                        formatado += "-"+digitos.substring(i * 3, Math.min(11, digitos.length()));
                    }
                }

                // setText fires this listener again; on that pass the text already equals the
                // mask, so it reaches the validation branch instead of rewriting.
                if(!texto.equals(formatado)) {
                    edtCpf.setText(formatado.trim());
                    int extraOffset = 0;
                    // Moves the cursor past a separator the mask inserted, e.g. typing the fourth
                    // digit turns "1234" into "123.4" ('.' at -1 versus 3), so the cursor goes to
                    // 3+1+1=5, capped at the text length.
                    if(texto.indexOf('.')!=formatado.lastIndexOf('.') || texto.indexOf('-')!=formatado.lastIndexOf('-')) {
                        extraOffset = 1;
                    }
                    edtCpf.setSelection(Math.min(start + count + extraOffset, formatado.length()));
                } else {
                    // Only a complete 11-digit CPF is checked, so a partly typed number shows no
                    // error.
                    if (digitos.length() == 11) {
                        validarCpfDigitado();
                    } else {
                        exibeErroCpf(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        edtCpf.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving a non-empty CPF validates it; gaining focus or leaving it empty clears
                // the error.
                if(!hasFocus && edtCpf.getText().toString().trim().length()>0){
                    validarCpfDigitado();
                } else {
                    exibeErroCpf(false);
                }
            }
        });

        btnSalvar = (Button)findViewById(R.id.btncadastrar);

        txtTermos = (TextView) findViewById(R.id.linkTermosUso);

        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText(R.string.dadospessoais);

        layFacebookButton = (RelativeLayout) findViewById(R.id.layFacebookButton);

        txtTermos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DadosPessoaisActivity.this, TermosActivity.class);
                startActivity(intent);
            }
        });

        btnBackHeader = (Button)findViewById(R.id.btnBackHeader);
        btnBackHeader.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                back();
                overridePendingTransition(R.anim.anim_slide_right, R.anim.anim_slide_exit_right);
            }
        });
        // Replaces the "DDD" placeholder in the phone hint with the value from
        // Util.getInternacional.
        if (Util.isInternacional(this)) {
            String hint = edtTelefone.getHint().toString();
            hint = hint.replace("DDD", Util.getInternacional(this));
            edtTelefone.setHint(hint);
        }
        btnContinueHeader = (Button)findViewById(R.id.btnContinueHeader);
        btnContinueHeader.setVisibility(View.GONE);
        if(!cadastro){
            btnSalvar.setText(R.string.salvar);
        }
        // An unchecked email is checked first; empty, unchanged or malformed addresses are settled
        // at once, but a server request leaves it null, so validar waits and the email callback
        // resumes the save.
        btnSalvar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(emailDisponivel == null){
                    verificarEmailDigitado();
                }
                if(!validar())return;
                continuarCadastro();
            }
        });

        relativeLayout = (RelativeLayout)findViewById(R.id.relativeLayout);
        relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        handler = new Handler();
        // Runs on the main thread through the handler. On success it stores the reply; a sign-up
        // with status "G" shows a success notice and closes, and any other success opens the main
        // screen.
        service = new TratarPassageiroService(this, new ICallback() {
            public void callback(final String msg, final Serializable result) {
                handler.post(new Runnable() {
                    public void run() {
                        if (result != null) {
                            TratarPassageiroObj resp = (TratarPassageiroObj)result;
                            if(resp.isSuccess()){
                                cliObj.carregarFromTratarPassageiroObj(DadosPessoaisActivity.this, resp);
                                if(cadastro && resp.getResponse().getStatus_cliente().equalsIgnoreCase("G")){
                                    Util.showMessageAviso(DadosPessoaisActivity.this, R.string.mensagemCadastroSucesso, new ICallback() {
                                        @Override
                                        public void callback(String msg, Serializable result) {
                                            finish();
                                        }
                                    });
                                } else {
                                    Intent intent = new Intent(DadosPessoaisActivity.this, MainPassageiroActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                        // Runs after the success branch: when the first validation error is on
                        // "telefone" and confirmation is enabled, the message leads back to SMS
                        // confirmation and the generic message is skipped.
                        if (result != null) {
                            TratarPassageiroObj obj = (TratarPassageiroObj)result;
                            ValidationErrors[] erros = obj.getValidationErrors();
                            if(erros != null && erros.length > 0 && "telefone".equalsIgnoreCase(erros[0].getField())) {
                                if(confirmarTelefone) {
                                    Util.showMessageAviso(DadosPessoaisActivity.this, erros[0].getMessage(), new ICallback() {
                                        @Override
                                        public void callback(String msg, Serializable result) {
                                                chamarFacebookSMSLogin();
                                        }
                                    });
                                    return;
                                }
                            }
                        }
                        if (!Util.ehVazio(msg)) Util.showMessageAviso(DadosPessoaisActivity.this, msg);
                    }
                });
            }
        });

        // Hides the email spinner whether the check succeeded or failed.
        emailService = new VerificarEmailService(this, new ICallback() {
            @Override
            public void callback(final String msg, final Serializable result) {
                pbEmail.setVisibility(View.GONE);
                // Any answer ends the wait of a save the user already requested.
                if(pdValidandoEmail != null && pdValidandoEmail.isShowing()){
                    pdValidandoEmail.dismiss();
                }
                if(result==null) return;
                if(((VerificarEmailObj) result).isSuccess()) {
                    emailDisponivel = true;
                    // The email colors are reset only when no Facebook token is held; the error
                    // label is hidden either way.
                    if(Util.ehVazio(fbAccessToken)) {
                        edtEmail.setTextColor(Color.WHITE);
                        txtEmail.setTextColor(getResources().getColor(R.color.gray0));
                    }
                    txtEmailError.setVisibility(View.GONE);
                } else {
                    edtEmail.setTextColor(Color.parseColor("#FF7777"));
                    txtEmail.setTextColor(Color.parseColor("#FF7777"));
                    txtEmailError.setVisibility(View.VISIBLE);
                    emailDisponivel = false;
                    // The server message replaces the error text only when it is non-empty;
                    // otherwise the previous text stays.
                    if(!Util.ehVazio(msg)) {
                        txtEmailError.setText(msg);
                    }
                }
                // Resumes a save the user already requested once the server reports the address as
                // available, with the checks that come after the email's. onResume resets the flag
                // so a stale request is not resumed.
                if(usuarioAvancou && emailDisponivel && validar()) {
                    continuarCadastro();
                }
            }
        });
        // Posted by the email debounce in afterTextChanged.
        checkEmailRunnable = new Runnable() {
            @Override
            public void run() {
                verificarEmailDigitado();
            }
        };

        btnFacebook = (Button) findViewById(R.id.btnFacebook);
        // Clears focus from the name field before opening Facebook login, which asks for the
        // profile and email permissions.
        btnFacebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                edtNome.clearFocus();
                LoginManager.getInstance().logInWithReadPermissions(DadosPessoaisActivity.this, Arrays.asList("public_profile", "email"));
            }
        });

        // On login the Graph "me" request fetches id, name and email, and its answer is handled on
        // the main thread.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(final JSONObject object, GraphResponse response) {

                                handler.post(new Runnable() {
                                    public void run() {
                                        // A failed request, for example with no network, brings
                                        // no profile: the user types the data instead.
                                        if(object == null) {
                                            LoginManager.getInstance().logOut();
                                            return;
                                        }
                                        try {
                                            // With both name and email present, the token is kept
                                            // and the screen switches to Facebook sign-up, hiding
                                            // the typed-account fields. Otherwise it logs out,
                                            // fills in what came back and focuses the first
                                            // missing field.
                                            if(object.has("name")&&!Util.ehVazio(object.getString("name"))&&
                                               object.has("email")&&!Util.ehVazio(object.getString("email"))){
                                                DadosPessoaisActivity.this.fbAccessToken = loginResult.getAccessToken().getToken();
                                                DadosPessoaisActivity.this.cadastroFacebookLogin = true;

                                                configurarCampos();
                                            } else {
                                                LoginManager.getInstance().logOut();
                                                EditText pendingTxt = edtSenha;
                                                if(object.has("email")&&!Util.ehVazio(object.getString("email"))){
                                                    edtEmail.setText(object.getString("email"));
                                                } else {
                                                    pendingTxt = edtEmail;
                                                }
                                                if(object.has("name")&&!Util.ehVazio(object.getString("name"))) {
                                                    edtNome.setText(object.getString("name"));
                                                } else {
                                                    // The name is tested last, so it wins: a missing
                                                    // name focuses edtNome even when the email is also
                                                    // missing, and with both present the password gets
                                                    // focus.
                                                    pendingTxt = edtNome;
                                                }
                                                pendingTxt.requestFocus();
                                            }
                                        } catch (JSONException e) {}
                                    }
                                });
                            }
                        });
                        // Limits the returned profile to the id, name and email fields.
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }
                    @Override
                    public void onCancel() {}
                    @Override
                    public void onError(FacebookException exception) {
                        // A login error shows the SDK's message through the abort dialog.
                        Util.showAbortMessage(DadosPessoaisActivity.this, exception.getMessage());
                    }
                });
    }

    /**
     * Initial registration only relabels the back button; the other layout setup runs for editing
     * and sign-up. Also called again after a Facebook profile is accepted.
     */
    private void configurarCampos() {
        if(registroInicial){
            btnBackHeader.setText(R.string.sair);
        }else{
            btnBackHeader.setText(R.string.voltar);
            if(!exigirCPF){
                edtCpf.setVisibility(View.GONE);
                txtCpf.setVisibility(View.GONE);
            }
            if(!cadastro){
                mostrarCamposPreenchidos();
            } else {
                mostrarCadastro();
                // A Facebook sign-up with no CPF and phone confirmation has no field left to fill,
                // so the SMS confirmation starts right away.
                if (cadastroFacebookLogin && !exigirCPF && confirmarTelefone) {
                    chamarFacebookSMSLogin();
                }
            }
        }
    }

    private void mostrarCadastro() {
        layFacebookButton.setVisibility(cadastroFacebookLogin ? View.GONE : View.VISIBLE);
        if(cadastroFacebookLogin){
            txtNome.setVisibility(View.GONE);
            edtNome.setVisibility(View.GONE);
            txtEmail.setVisibility(View.GONE);
            edtEmail.setVisibility(View.GONE);
            txtSenha.setVisibility(View.GONE);
            edtSenha.setVisibility(View.GONE);
            txtConfirmarSenha.setVisibility(View.GONE);
            edtConfSenha.setVisibility(View.GONE);
            // The hint matches what stays visible: without a CPF only the phone shows, with CPF
            // and confirmation only the CPF shows, and with CPF and no confirmation both show.
            if(!confirmarTelefone || exigirCPF) {
                if (!exigirCPF) {
                    txtMensagemCadastro.setText(R.string.mensagemTelefoneCadastro);
                    edtTelefone.requestFocus();
                } else if (confirmarTelefone) {
                    txtMensagemCadastro.setText(R.string.mensagemCpfCadastro);
                    edtCpf.requestFocus();
                } else {
                    edtTelefone.requestFocus();
                    txtMensagemCadastro.setText(R.string.mensagemTelefoneCpfCadastro);
                }
                Util.showKeyboard(this);
                txtMensagemCadastro.setVisibility(View.VISIBLE);
            }
        }
        // The phone is confirmed by the SMS flow, so its field is hidden and the button is
        // relabeled.
        if(confirmarTelefone){
            edtTelefone.setVisibility(View.GONE);
            txtTelefone.setVisibility(View.GONE);
            btnSalvar.setText("Avançar");
        }
        if(!exigirCPF){
            edtCpf.setVisibility(View.GONE);
            edtCpf.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the fields from the stored client and disables email and phone so they cannot change.
     * The password fields appear only when a change is allowed, together with the current-password
     * field.
     */
    private void mostrarCamposPreenchidos(){
        edtNome.setText(cliObj.getNome());
        edtEmail.setText(cliObj.getEmail());
        edtTelefone.setText(cliObj.getTelefone());
        edtCpf.setText(cliObj.getCpf());
        if(!exigirCPF){
            txtCpf.setVisibility(View.GONE);
            edtCpf.setVisibility(View.GONE);
        }
        if(cliObj.getPermite_alterar_senha()){
            edtSenhaAtual.setVisibility(View.VISIBLE);
            txtSenhaAtual.setVisibility(View.VISIBLE);
            txtConfirmarSenha.setHint(getResources().getString(R.string.repetir_nova_senha));
            txtSenha.setHint(getResources().getString(R.string.nova_senha));
        } else {
            txtSenha.setVisibility(View.GONE);
            edtSenha.setVisibility(View.GONE);
            edtConfSenha.setVisibility(View.GONE);
            txtConfirmarSenha.setVisibility(View.GONE);
        }
        layFacebookButton.setVisibility(View.GONE);
        ManagerUtil.setEditTextEnabled(edtEmail,false);
        ManagerUtil.setEditTextEnabled(edtTelefone,false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops an email answer that arrives after returning to this screen from submitting a save
        // the user started earlier.
        usuarioAvancou = false;
    }

    /**
     * The result goes into emailDisponivel. Empty gives false, the unchanged own email in edit
     * mode gives true without a request, malformed gives false with an error, and otherwise a
     * server request leaves it null until the callback.
     */
    private void verificarEmailDigitado() {
        String emailDigitado = edtEmail.getText().toString().trim();
        if(Util.ehVazio(emailDigitado)) {
            emailDisponivel = false;
            return;
        }
        if(!cadastro && cliObj.getEmail().equalsIgnoreCase(emailDigitado)) {
            emailDisponivel = true;
            return;
        }
        if(!Util.ehEmailValido(edtEmail.getText().toString().trim())) {
            edtEmail.setTextColor(Color.parseColor("#FF7777"));
            txtEmail.setTextColor(Color.parseColor("#FF7777"));
            txtEmailError.setVisibility(View.VISIBLE);
            emailDisponivel = false;
            txtEmailError.setText(R.string.emailInvalido);
            // A save waiting on this check is released here, because a malformed address gets no
            // server answer.
            if(pdValidandoEmail != null && pdValidandoEmail.isShowing()){
                pdValidandoEmail.dismiss();
            }
        } else {
            pbEmail.setVisibility(View.VISIBLE);
            VerificarEmailObj emailObj = new VerificarEmailObj();
            emailObj.setEmail(emailDigitado);
            emailService.enviar(emailObj);
        }
    }

    /**
     * Strips non-digits before Util.validarCpf, so "123.456.789-01" is checked as "12345678901";
     * it shows or hides the error and returns the result.
     */
    private boolean validarCpfDigitado() {
        boolean cpfValido = Util.validarCpf(this, edtCpf.getText().toString().trim().replaceAll("[^0-9]",""));
        exibeErroCpf(!cpfValido);
        return cpfValido;
    }

    /**
     * A sign-up with confirmation and no SMS result goes to Account Kit first, and
     * onActivityResult then calls chamarServico; editing always sends directly.
     */
    private void continuarCadastro(){
        if(confirmarTelefone && smsResult==null && cadastro){
            chamarFacebookSMSLogin();
        } else {
            chamarServico();
        }
    }

    private void chamarFacebookSMSLogin() {

        // Cleared first, so a cancelled or failed attempt keeps no code from an earlier one.
        smsResult = null;

        final Intent intent = new Intent(this, AccountKitActivity.class);
        // Phone login with response type CODE: the authorization code it returns is sent to the
        // server as smsCode.
        final AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.CODE);
        configurationBuilder.setReceiveSMS(true);
        configurationBuilder.setReadPhoneStateEnabled(true);
        TxmAdvancedUIManager uiManager = new TxmAdvancedUIManager(
                null,
                null,
                LoginType.PHONE,
                null,
                R.style.accountKitSmsTheme);
        configurationBuilder.setUIManager(uiManager);
        final AccountKitConfiguration configuration = configurationBuilder.build();
        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configuration);
        startActivityForResult(intent, APP_REQUEST_CODE);
    }

    /**
     * Builds the save request: the registration ID as user_id, then either the Facebook token or
     * the typed name, email and password.
     */
    protected void chamarServico(){
        Util.hideKeyboard(btnSalvar);
        ConfiguracaoObj confObj = ConfiguracaoObj.carregar(this);
        TratarPassageiroObj obj = new TratarPassageiroObj();
        obj.setUser_id(confObj.getRegistroServidor().getRegistrationID());
        if(!Util.ehVazio(fbAccessToken)) {
            obj.setFbAccessToken(fbAccessToken);
        } else {
            obj.setNome_razao(edtNome.getText().toString().trim());
            obj.setEmail(edtEmail.getText().toString().trim());
            obj.setSenha(edtSenha.getText().toString());
        }
        // A confirmed SMS code replaces the typed phone; otherwise the phone is sent, prefixed for
        // international use.
        if(confirmarTelefone && smsResult!=null){
            obj.setSmsCode(smsResult.getAuthorizationCode());
        } else {
            if (Util.isInternacional(this)) {
                String telefone = edtTelefone.getText().toString();
                // Only 8- or 9-character numbers get the prefix, e.g. "912345678" becomes the
                // prefix plus those digits; longer input is sent as typed.
                if (telefone.length() == 8 || telefone.length() == 9)
                    telefone = Util.getInternacional(this) + telefone;
                obj.setTelefone(telefone.trim());
            } else {
                obj.setTelefone(edtTelefone.getText().toString().trim());
            }
        }
        if(exigirCPF){
            obj.setCpf(edtCpf.getText().toString().trim());
        }
        // The login is always the email text and senha_atual is always sent, which is empty when
        // that field is hidden.
        obj.setLogin(edtEmail.getText().toString().trim());
        obj.setSenha_atual(edtSenhaAtual.getText().toString().trim());
        if(cadastro){
            obj.setOp("add");
        }else{
            obj.setOp("update");
        }
        service.enviar(obj);
    }

    /**
     * In initial registration the home screen is launched before finishing, so the user leaves the
     * app instead of reaching an earlier screen.
     */
    protected void back(){
        if(registroInicial){
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    /**
     * The checks run in order: empty fields, CPF, phone, email availability and format, then
     * passwords. The first failure shows a message and returns false.
     */
    protected boolean validar(){
        boolean camposVazios = false;
        // Editing needs name and email, plain sign-up also needs both passwords, and Facebook
        // sign-up needs none of these.
        if(!cadastro){
            camposVazios = Util.ehVazio(edtNome.getText().toString()) || Util.ehVazio(edtEmail.getText().toString());
        } else if(!cadastroFacebookLogin){
            camposVazios = Util.ehVazio(edtNome.getText().toString()) || Util.ehVazio(edtEmail.getText().toString()) || Util.ehVazio(edtConfSenha.getText().toString()) || Util.ehVazio(edtSenha.getText().toString());
        }

        // The phone is required only when it is not confirmed by SMS, and the CPF only when
        // required.
        if(!confirmarTelefone){
            camposVazios = camposVazios || Util.ehVazio(edtTelefone.getText().toString());
        }
        if(exigirCPF){
            camposVazios = camposVazios || Util.ehVazio(edtCpf.getText().toString());
        }
        if(camposVazios){
            Util.showMessageAviso(this, R.string.camposObrigatorios);
            return false;
        }
        if(exigirCPF){
            if(!validarCpfDigitado()){
                Util.showMessageAviso(this, R.string.cpfinvalido);
                return false;
            }
        }
        // Trims the phone inside the field itself, then applies the same 8/9-character prefix rule
        // as chamarServico; an invalid number blocks only sign-up.
        if(!confirmarTelefone) {
            edtTelefone.setText(edtTelefone.getText().toString().trim());
            boolean telefoneFalso;
            if (Util.isInternacional(this)) {
                String telefone = edtTelefone.getText().toString();
                if (telefone.length() == 8 || telefone.length() == 9)
                    telefone = Util.getInternacional(this) + telefone;
                telefoneFalso = !Util.validarTelefone(telefone);
            } else {
                telefoneFalso = !Util.validarTelefone(edtTelefone.getText().toString());
            }
            if (telefoneFalso && cadastro) {
                Util.showMessageAviso(this, R.string.telefoneInvalido);
                return false;
            }
        }
        if(!cadastroFacebookLogin) {
            // A sign-up whose email is still being checked waits: the dialog shows, and the email
            // callback dismisses it and runs validar again.
            if(cadastro && emailDisponivel == null) {
                usuarioAvancou = true;
                pdValidandoEmail = new ProgressDialog(this);
                pdValidandoEmail.setMessage(getString(R.string.validandoEmail));
                pdValidandoEmail.setIndeterminate(true);
                pdValidandoEmail.show();
                return false;
            }
            // && binds tighter than ||, so this fails on a malformed address or on one the server
            // rejected; an unchecked null passes this test.
            if (!Util.ehEmailValido(edtEmail.getText().toString().trim()) || emailDisponivel != null && !emailDisponivel) {
                Util.showMessageAviso(this, R.string.emailInvalido);
                edtEmail.requestFocus();
                return false;
            }
            // In edit mode without password change both fields are hidden and empty, so they
            // compare equal and pass.
            if (!validarSenhas()) {
                Util.showMessageAviso(this, R.string.senhasnaoconferem);
                edtConfSenha.requestFocus();
                return false;
            }
        }
        return true;
    }

    private boolean validarSenhas() {
        // Exact comparison without trimming, so trailing spaces count.
        if(edtSenha.getText().toString().equals(edtConfSenha.getText().toString())){
            exibeErroSenha(false);
            return true;
        } else {
            exibeErroSenha(true);
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the first back press and tracks it, so onKeyUp can tell a complete press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a tracked, uncancelled back press calls back().
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            back();
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so that Facebook login results reach the LoginManager callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APP_REQUEST_CODE) { // confirm that this response matches your request
            AccountKitLoginResult loginResult = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);

            if (loginResult.getError() == null) {
                // A cancel during Facebook sign-up leaves the screen, since no fields are shown
                // there; other cancels leave the form open.
                if(loginResult.wasCancelled()){
                    if(cadastroFacebookLogin){
                        back();
                    }
                    return;
                }
                // Keeps the confirmation so chamarServico sends its code and continuarCadastro
                // will not ask again.
                smsResult = loginResult;
                chamarServico();
            } else
                Util.showAbortMessage(this, loginResult.getError().getErrorType().getMessage());
        }
    }

    private void requestSmsPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_PHONE_STATE
        }, 1);
    }

    @Override
    public void onGlobalLayout(){
    }

    /**
     * True paints the CPF label and text in the error color and shows the message; false restores
     * gray and white.
     */
    private void exibeErroCpf(boolean exibir) {
        if(exibir){
            edtCpf.setTextColor(Color.parseColor("#FF7777"));
            txtCpf.setTextColor(Color.parseColor("#FF7777"));
            txtCpfError.setVisibility(View.VISIBLE);
        } else {
            txtCpfError.setVisibility(View.GONE);
            txtCpf.setTextColor(getResources().getColor(R.color.gray0));
            edtCpf.setTextColor(Color.WHITE);
        }
    }

    /**
     * The same pattern as exibeErroCpf, applied to the password confirmation field.
     */
    private void exibeErroSenha(boolean exibir) {
        if(exibir){
            txtConfirmarSenha.setTextColor(Color.parseColor("#FF7777"));
            edtConfSenha.setTextColor(Color.parseColor("#FF7777"));
            txtConfirmarSenhaError.setVisibility(View.VISIBLE);
        } else {
            txtConfirmarSenhaError.setVisibility(View.GONE);
            txtConfirmarSenha.setTextColor(getResources().getColor(R.color.gray0));
            edtConfSenha.setTextColor(Color.WHITE);
        }
    }
}
