/*
 * Shows a ride confirmation screen with the origin and destination addresses, map pins for both,
 * and a fare, distance and time estimate fetched from the server. It hands the estimate back to
 * the calling screen when the user confirms. inicializarView reads the shared origin and
 * destination instances. If the origin has no coordinates, it hides the screen and sends the user
 * back to the main screen. Otherwise it binds the views, loads the client setup, fills in the
 * addresses and starts the estimate request, whose callback fills in the fare rows. The confirm
 * button returns RESULT_OK only after that callback has stored a successful estimate in
 * estimativaJson.
 */
package br.com.brinefen.passenger.drivermachine.passageiro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.brinefen.passenger.drivermachine.MapControllerActivity;
import br.com.brinefen.passenger.drivermachine.R;
import br.com.brinefen.passenger.drivermachine.gps.GPSDataObj;
import br.com.brinefen.passenger.drivermachine.obj.json.EstimativaCorridaObj;
import br.com.brinefen.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.brinefen.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.brinefen.passenger.drivermachine.servico.EstimativaCorridaService;
import br.com.brinefen.passenger.drivermachine.servico.core.ICallback;
import br.com.brinefen.passenger.drivermachine.util.Util;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.Serializable;

/**
 * Antes de acionar um taxi, exibe a rota e seus
 * respectivos enderecos, a estimativa de tempo e
 * distancia, a estimativa da corrida segundo a tabela
 * de precos e o tipo de categoria de veiculos.
 */
public class ConfirmarCorridaActivity extends MapControllerActivity {
	// Componentes visuais
	private Button btnConfirmar;
	private TextView txtHeader;
	private TextView txtEnderecoDestino;
	private TextView txtEnderecoOrigem;
	private TextView txtBairroDestino;
	private TextView txtBairroOrigem;
	private ViewGroup layOrigem;
	private ViewGroup layDestino;
	
	private TextView txtEstimativaKm;
	private TextView txtEstimativaMin;
	private LinearLayout layTarifa;
	private LinearLayout layDesconto;
	private LinearLayout layCupom;
	private LinearLayout layValor;
	private LinearLayout layCategoria;
	private TextView txtValorTrajeto;
	private TextView txtTarifaNome;
	private TextView txtValorInicialValue;
	private TextView txtDescontoLabel;
	private TextView txtDescontoValue;
	private TextView txtCupomLabel;
	private TextView txtCupomValue;
	private TextView txtValorLabel;
	private TextView txtValorValue;
	private TextView txtEstimativaNota;
	private TextView txtCategoria;
	// Enderecos de origem e destino
	private EnderecoObj enderecoOrigem;
	/**
	 * May be null; isEnderecoDestinoOK records whether it can be used.
	 */
	private EnderecoObj enderecoDesejado;
	private RelativeLayout layDistancia;
	private RelativeLayout layTempo;
	private EstimativaCorridaService estimativaCorridaService;
	/**
	 * True only when a destination exists and has a non-empty logradouro; it gates the estimate
	 * request, the destination pin and the destination text.
	 */
	private boolean isEnderecoDestinoOK = false;
	/**
	 * Stays null until a successful estimate arrives, and while it is null the confirm button
	 * ignores taps.
	 */
	private EstimativaCorridaObj.EstimativaCorridaJson estimativaJson;
	/**
	 * Loaded in inicializarView before mostrarPrevisaoTarifa runs, because the estimate callback
	 * and the confirm button both read it.
	 */
	private ClienteSetupObj clienteObj;
	
	// Itens opcionais
	String codigo_cupom;
	/**
	 * Both are read from the intent extras in mostrarPrevisaoTarifa; categoria_id is -1 when the
	 * extra is missing, and the coupon code is shown as given, not as returned by the server.
	 */
	Integer categoria_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already false while the inherited onCreate
		// runs.
		needGPS = false;
		super.onCreate(savedInstanceState);
	}	
	
	@Override
	protected void setContentView(){
		setContentView(R.layout.confirmar_corrida);		
	}
	
	@Override
	public void onPause(){
		// A pending estimate request keeps a progress indicator open, so it is hidden here; the
		// service is still null when no request was started.
		super.onPause();
		if (estimativaCorridaService!=null){
			estimativaCorridaService.hideProgress();
		}
	}
	
	@Override
	protected void inicializarView(){
		super.inicializarView();
		
		enderecoOrigem = EnderecoObj.getInstanceOrigem();
		// A missing origin is treated as an expired order: every child of the main layout is
		// hidden so only the message shows, and dismissing it reopens MainPassageiroActivity with
		// FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above an existing instance of it.
		if (enderecoOrigem == null || enderecoOrigem.getLatLng() == null){
			LinearLayout layMainView = (LinearLayout)findViewById(R.id.layMainView);
			for (int i=0;i<layMainView.getChildCount();i++){
				layMainView.getChildAt(i).setVisibility(View.GONE);
			}
			Util.showMessage(this, R.string.pedido_expirado_title, android.R.drawable.ic_dialog_alert, R.string.pedido_expirado_message, new ICallback() {
				@Override
				public void callback(String action, Serializable data) {
					Intent i = new Intent(ConfirmarCorridaActivity.this, MainPassageiroActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			});
		}else{
			layDistancia = (RelativeLayout)findViewById(R.id.layDistancia);
			layTempo = (RelativeLayout)findViewById(R.id.layTempo);
			txtEstimativaKm = (TextView)findViewById(R.id.txtEstimativaKm);
			txtEstimativaMin = (TextView)findViewById(R.id.txtEstimativaMin);
			layTarifa = (LinearLayout)findViewById(R.id.layTarifa);
			layDesconto = (LinearLayout)findViewById(R.id.layDesconto);
			layCupom = (LinearLayout)findViewById(R.id.layCupom);
			layValor = (LinearLayout)findViewById(R.id.layValor);
			layCategoria = (LinearLayout)findViewById(R.id.layCategoria);
			txtValorTrajeto = (TextView)findViewById(R.id.txtValorTrajeto);
			txtTarifaNome = (TextView)findViewById(R.id.txtTarifaNome);
			txtValorInicialValue = (TextView)findViewById(R.id.txtValorInicialValue);
			txtDescontoLabel = (TextView)findViewById(R.id.txtDescontoLabel);
			txtDescontoValue = (TextView)findViewById(R.id.txtDescontoValue);
			txtCupomLabel = (TextView)findViewById(R.id.txtCupomLabel);
			txtCupomValue = (TextView)findViewById(R.id.txtCupomValue);
			txtValorLabel = (TextView)findViewById(R.id.txtValorLabel);
			txtValorValue = (TextView)findViewById(R.id.txtValorValue);
			txtEstimativaNota = (TextView)findViewById(R.id.txtEstimativaNota);
			txtCategoria = (TextView)findViewById(R.id.txtCategoria);
			
			enderecoDesejado = EnderecoObj.getInstanceDestino();
			// A destination that exists but has an empty logradouro counts as unknown.
			isEnderecoDestinoOK = enderecoDesejado!=null && !Util.ehVazio(enderecoDesejado.getLogradouro());
			// Informacao do Header da tela
			txtHeader = (TextView)findViewById(R.id.txtHeader);
			txtHeader.setText(R.string.confirmacao);
			// Botao voltar do header
			Button btnBack = (Button)findViewById(R.id.btnBackHeader);
			btnBack.setText(R.string.cancelar);
			btnBack.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Cancelling returns RESULT_CANCELED with no data and a fade-out transition.
					setResult(Activity.RESULT_CANCELED);
					finish();
					overridePendingTransition(R.anim.anim_no_slide, R.anim.anim_fade_out);
				}
			});
			// Botao para confirmar a corrida.
			btnConfirmar = (Button)findViewById(R.id.btnConfirmarCorrida);
			btnConfirmar.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					Intent it = new Intent();
					// Taps made before a successful estimate do nothing, so RESULT_OK always comes
					// after estimativaJson is set.
					if (estimativaJson==null) return;
					// When the estimate is not shown to the client, RESULT_OK is returned with no
					// extras; otherwise the values go out as strings through +"" concatenation.
					if (clienteObj.getExibir_estimativa_corrida()){
						it.putExtra(ChamarTaxiActivity.ESTIMATIVA_VALOR, estimativaJson.getEstimativa_valor()+"");
						it.putExtra(ChamarTaxiActivity.ESTIMATIVA_MINUTOS, estimativaJson.getEstimativa_minutos());
						it.putExtra(ChamarTaxiActivity.ESTIMATIVA_KM, estimativaJson.getEstimativa_km());
						// For example, a discount difference of 5 with a coupon difference of 0
						// adds the full value and DIFERENCA_DESCONTO but not DIFERENCA_CUPOM.
						if (estimativaJson.getDiferenca_desconto()>0 || estimativaJson.getDiferenca_cupom()>0){
							it.putExtra(ChamarTaxiActivity.ESTIMATIVA_VALOR_INTEGRAL, estimativaJson.getEstimativa_valor_sem_desconto()+"");
							if (estimativaJson.getDiferenca_desconto()>0){
								it.putExtra(ChamarTaxiActivity.DIFERENCA_DESCONTO, estimativaJson.getDiferenca_desconto()+"");
							}
							if (estimativaJson.getDiferenca_cupom()>0){
								it.putExtra(ChamarTaxiActivity.DIFERENCA_CUPOM, estimativaJson.getDiferenca_cupom()+"");
							}
						}
						if (estimativaJson.getTarifa_categoria_id()!=null){
							it.putExtra(ChamarTaxiActivity.TARIFA_CATEGORIA_ID, estimativaJson.getTarifa_categoria_id());
						}
					}
					setResult(Activity.RESULT_OK, it);
					finish();
				}
			});
			
			layOrigem = (ViewGroup)findViewById(R.id.layOrigem);
			layOrigem.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Any exception from building the address is swallowed, and a null or empty
					// result shows no dialog.
					String endereco = null;
					try{
						endereco = enderecoOrigem.recuperarMelhorEnderecoParaVisualizar();
					}catch(Exception e){}
					if (Util.ehVazio(endereco)) {
						return;
					}
					Util.showMessage(ConfirmarCorridaActivity.this, getString(R.string.enderecoPartida), R.drawable.icon_pin_a, endereco);
				}
			});
			layDestino = (ViewGroup)findViewById(R.id.layDestino);
			layDestino.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// When enderecoDesejado is null the NullPointerException is caught as well, so
					// the tap does nothing.
					String endereco = null;
					try{
						endereco = enderecoDesejado.recuperarMelhorEnderecoParaVisualizar();
					}catch(Exception e){}
					if (Util.ehVazio(endereco)) {
						return;
					}
					Util.showMessage(ConfirmarCorridaActivity.this, getString(R.string.enderecoChegada), R.drawable.icon_pin_b, endereco);
				}
			});
			
			clienteObj = ClienteSetupObj.carregar(this);
			// Verifica se eh pra mostrar a estimativa da corrida
			if (!clienteObj.getExibir_estimativa_corrida()){
				layTarifa.setVisibility(View.GONE);
				layDesconto.setVisibility(View.GONE);
				layCupom.setVisibility(View.GONE);
				layValor.setVisibility(View.GONE);
				layCategoria.setVisibility(View.GONE);
			}else{
				layTarifa.setVisibility(View.INVISIBLE);
				layDesconto.setVisibility(View.INVISIBLE);
				layCupom.setVisibility(View.INVISIBLE);
				layValor.setVisibility(View.INVISIBLE);
				layCategoria.setVisibility(View.INVISIBLE);
			}
			
			// The addresses are filled in first; the estimate request relies on enderecoOrigem and
			// isEnderecoDestinoOK being set above.
			mostrarEnderecos();
			mostrarPrevisaoTarifa();
		}
	}
	
	/**
	 * Funcao para exibir o endereco de origem e o de destino.
	 */
	private void mostrarEnderecos(){
		// Endereco de destino
		txtEnderecoDestino = (TextView)findViewById(R.id.txtEnderecoDestino);
		txtBairroDestino = (TextView)findViewById(R.id.txtBairroDestino);
		// A nickname (apelido), when present, takes the main line and the short address moves to
		// the second line; otherwise the street and number go first, then the district and city.
		if (!isEnderecoDestinoOK){
			txtEnderecoDestino.setText(R.string.enderecoDesconhecido);
			txtBairroDestino.setText("");
		}else if (Util.ehVazio(enderecoDesejado.getApelido())){
			txtEnderecoDestino.setText(enderecoDesejado.recuperarLogradouroComNumero());
			txtBairroDestino.setText(enderecoDesejado.getBairroCidade());
		}else{
			txtEnderecoDestino.setText(enderecoDesejado.getApelido());
			txtBairroDestino.setText(enderecoDesejado.recuperarEnderecoPequenoParaVisualizar());
		}
		// Endereco atual do cliente
		txtEnderecoOrigem = (TextView)findViewById(R.id.txtEnderecoOrigem);
		txtBairroOrigem = (TextView)findViewById(R.id.txtBairroOrigem);
		// enderecoOrigem is known to be non-null here, because this method is reached only from
		// the branch where the origin has coordinates.
		if (Util.ehVazio(enderecoOrigem.getApelido())){
			txtEnderecoOrigem.setText(enderecoOrigem.recuperarLogradouroComNumero());
			txtBairroOrigem.setText(enderecoOrigem.getBairroCidade());
		}else{
			txtEnderecoOrigem.setText(enderecoOrigem.getApelido());
			txtBairroOrigem.setText(enderecoOrigem.recuperarEnderecoPequenoParaVisualizar());
		}
	}
	
	/**
	 * Obtem a previsao da tarifa para a corrida
	 */
	private void mostrarPrevisaoTarifa(){
		// Distance and time are cleared and hidden first, and without a usable destination they
		// stay hidden and no request is sent.
		layDistancia.setVisibility(View.INVISIBLE);
		layTempo.setVisibility(View.INVISIBLE);
		txtEstimativaKm.setText("");
		txtEstimativaMin.setText("");
		
		if (!isEnderecoDestinoOK) return;
		
		// When data is null or not successful, a non-empty action is shown as a warning that
		// closes the screen on dismiss; without a message the confirm button is disabled and
		// dimmed to 25% opacity.
		estimativaCorridaService =  new EstimativaCorridaService(this, new ICallback() {			
			@Override
			public void callback(String action, Serializable data) {
				if (data!=null){
					EstimativaCorridaObj estimativaObj = (EstimativaCorridaObj)data;
					if (!estimativaObj.isSuccess()){
						// Erro ou aviso
						if (!Util.ehVazio(action)){
							Util.showMessageAviso(ConfirmarCorridaActivity.this, action, new ICallback() {								
								@Override
								public void callback(String action, Serializable data) {
									finish();
								}
							});
						}else{
							btnConfirmar.setEnabled(false);
							btnConfirmar.setAlpha(0.25F);
						}
					}else{
						// This local shadows the field, so it is copied to the field explicitly
						// for the confirm button.
						EstimativaCorridaObj.EstimativaCorridaJson estimativaJson = estimativaObj.getResponse();
						// Informa que sera usado na corrida
						ConfirmarCorridaActivity.this.estimativaJson = estimativaJson;					
						
						layTarifa.setVisibility(View.VISIBLE);
						layDesconto.setVisibility(View.VISIBLE);
						layCupom.setVisibility(View.VISIBLE);
						layValor.setVisibility(View.VISIBLE);
	
						if (clienteObj.getExibir_estimativa_corrida()){
							// A prefixed fare is labelled as the actual value and hides the
							// estimate note; otherwise the label says estimated and the note is
							// shown.
							if (clienteObj.getEstimativaPrefixada()){
								txtValorLabel.setText(R.string.confirmarCorridaValor);
								txtEstimativaNota.setVisibility(View.INVISIBLE);
							}else{
								txtValorLabel.setText(R.string.confirmarCorridaValorEstimado);
								txtEstimativaNota.setVisibility(View.VISIBLE);
							}
							txtCategoria.setText(estimativaJson.getCategoria_nome());
							// The category row appears only when the server sends a category name
							// and the client setup has different categories.
							if (Util.ehVazio(estimativaJson.getCategoria_nome()) || !clienteObj.temCategoriasDiferentes()){
								layCategoria.setVisibility(View.GONE);
							}else{
								layCategoria.setVisibility(View.VISIBLE);
							}
							// Without a tariff name the tariff name text is hidden and the generic
							// route-value label is used.
							if (!Util.ehVazio(estimativaJson.getTarifa_categoria_nome())){
								txtValorTrajeto.setText(R.string.confirmarCorridaValorTrajetoTarifa);
							}else{
								txtValorTrajeto.setText(R.string.confirmarCorridaValorTrajeto);
								txtTarifaNome.setVisibility(View.GONE);
							}
							boolean temCupom = false;
							// Verifica se foi aplicado desconto
							boolean temDesconto = false;
							// The discount row needs a non-null percentage above zero.
							if (estimativaJson.getPorcentagem_desconto()!=null && estimativaJson.getPorcentagem_desconto()>0){
								txtDescontoLabel.setText(getString(R.string.confirmarCorridaDesconto, estimativaJson.getPorcentagemDescontoString()));
								temDesconto = true;
							}else{
								layDesconto.setVisibility(View.GONE);
							}
							// The coupon row depends only on the code received in the intent.
							if (!Util.ehVazio(codigo_cupom)){
								temCupom = true;
								txtCupomLabel.setText(getString(R.string.confirmarCorridaCupom, codigo_cupom));
							}else{
								layCupom.setVisibility(View.GONE);
							}
							// With neither coupon nor discount the initial value is pointless, so
							// it is hidden, and the whole tariff row goes too when there is no
							// tariff name.
							if (!temCupom && !temDesconto){
								txtValorInicialValue.setVisibility(View.GONE);
								if (Util.ehVazio(estimativaJson.getTarifa_categoria_nome())){
									layTarifa.setVisibility(View.GONE);
								}							
							}
							txtTarifaNome.setText(estimativaJson.getTarifa_categoria_nome());
							// All amounts use the client's currency code; the discount and coupon
							// differences get a leading "-" so they read as deductions. These
							// getters must not return null, since toString is called on each.
							txtValorInicialValue.setText(Util.getCurrencyValue(estimativaJson.getEstimativa_valor_sem_desconto().toString(), clienteObj.getSiglaMoeda(), false));
							txtDescontoValue.setText(Util.getCurrencyValue("-"+estimativaJson.getDiferenca_desconto().toString(), clienteObj.getSiglaMoeda(), false));
							txtCupomValue.setText(Util.getCurrencyValue("-"+estimativaJson.getDiferenca_cupom().toString(), clienteObj.getSiglaMoeda(), false));
							txtValorValue.setText(Util.getCurrencyValue(estimativaJson.getEstimativa_valor().toString(), clienteObj.getSiglaMoeda(), false));
						}else{
							layTarifa.setVisibility(View.GONE);
							layDesconto.setVisibility(View.GONE);
							layCupom.setVisibility(View.GONE);
							layValor.setVisibility(View.GONE);
							layCategoria.setVisibility(View.GONE);
							txtEstimativaNota.setVisibility(View.GONE);
						}
						// Distance and time are shown on every successful estimate, even when the
						// fare rows are hidden.
						layDistancia.setVisibility(View.VISIBLE);
						layTempo.setVisibility(View.VISIBLE);
						// Minutes are formatted with no decimals and kilometres with one.
						txtEstimativaMin.setText(Util.getNumberFormattedValue(estimativaJson.getEstimativa_minutos(),0,true)+" "+getString(R.string.min));
						txtEstimativaKm.setText(Util.getNumberFormattedValue(estimativaJson.getEstimativa_km(),1,false)+" "+getString(R.string.km));
					}
				}else{
					// Erro ou aviso
					if (!Util.ehVazio(action)){
						Util.showMessageAviso(ConfirmarCorridaActivity.this, action, new ICallback() {								
							@Override
							public void callback(String action, Serializable data) {
								finish();
							}
						});
					}else{
						btnConfirmar.setEnabled(false);
						btnConfirmar.setAlpha(0.25F);
					}
				}
			}
		});
		// Obtem os itens opcionais
		Intent it = getIntent();
		// The extras are read after the service is built but before enviar, so codigo_cupom is
		// already set when the callback reads it.
		String agendamentoHora = it.getStringExtra(ChamarTaxiActivity.AGENDAMENTO_HORA);
		String agendamentoData = it.getStringExtra(ChamarTaxiActivity.AGENDAMENTO_DATA);
		String tipoPagamento = it.getStringExtra(ChamarTaxiActivity.TIPO_PAGAMENTO);			
		// A missing discount percentage is sent as 0.0.
		Float descontoPerc = it.getFloatExtra(ChamarTaxiActivity.DESCONTO_PERC, 0.0F);
		codigo_cupom = it.getStringExtra(ChamarTaxiActivity.CODIGO_CUPOM);
		categoria_id = it.getIntExtra(ChamarTaxiActivity.CATEGORIA_ID, -1);
		// Enviar pedido ao servidor
		EstimativaCorridaObj parametros = new EstimativaCorridaObj();
		// Coordinates are sent as strings; enderecoDesejado is non-null here because of the
		// isEnderecoDestinoOK check above.
		parametros.setLat_desejado(enderecoDesejado.getLat().toString());
		parametros.setLng_desejado(enderecoDesejado.getLng().toString());
		parametros.setLat_partida(enderecoOrigem.getLat().toString());
		parametros.setLng_partida(enderecoOrigem.getLng().toString());
		parametros.setData(agendamentoData);
		parametros.setHora(agendamentoHora);
		parametros.setTipoPagamento(tipoPagamento);
		parametros.setPercDesconto(descontoPerc);
		parametros.setCodigo_cupom(codigo_cupom);
		// The default -1 keeps the category out of the request.
		if (categoria_id!=null && categoria_id>=0){
			parametros.setCategoria_id(categoria_id);
		}
		estimativaCorridaService.enviar(parametros);
	}

	@Override
	protected void inicializarMapa(){
		super.inicializarMapa();
		// Uses the same origin guard as inicializarView; pin A marks the origin, pin B marks the
		// destination only when it is valid, so the span array holds one or two points.
		if (enderecoOrigem!=null && enderecoOrigem.getLatLng()!=null){
			BitmapDescriptor ic_pin_a = BitmapDescriptorFactory.fromResource(R.drawable.pin_a_big);
			BitmapDescriptor ic_pin_b = BitmapDescriptorFactory.fromResource(R.drawable.pin_b_big);
			GoogleMap controller = getGoogleMapController();
			// GoogleMap padding is in pixels and shrinks the area the zoom fits the points into.
			controller.setPadding(0, 100, 0, 60);
			controller.addMarker(new MarkerOptions().position(enderecoOrigem.getLatLng()).icon(ic_pin_a));
			LatLng[] locais = new LatLng[isEnderecoDestinoOK?2:1];
			locais[0] = enderecoOrigem.getLatLng();
			if (isEnderecoDestinoOK){
				controller.addMarker(new MarkerOptions().position(enderecoDesejado.getLatLng()).icon(ic_pin_b));
				locais[1] = enderecoDesejado.getLatLng();
			}
			// The first attempt is posted with no delay.
			zoomSpan(0, locais);
		}
	}
	
	/**
	 * Efetua o zoom no mapa para o span entre dois locais
	 */
	private void zoomSpan(final int sleep, final LatLng[] locais){
		// Desiste para evitar loops infinitos
		if (sleep>400) return;
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				try{
					// Any exception, such as the map not being laid out yet, triggers the next
					// retry, which runs on handler.
					GPSDataObj.zoomSpan(locais, getGoogleMapController(), 20, 0, true, false);
				}catch(Exception e){
					// Em caso de excecao é provavel que o view do mapa ainda nao tenham sido renderizado
					int proximoSleep = sleep==0 ? 100 : (int)(sleep * 1.10);	
					zoomSpan(proximoSleep, locais);
				}
			}
		}, sleep);		
	}

	@Override
	public void onGlobalLayout() {
		
	}

	/**
	 * @return the txtCupomLabel
	 */
	public TextView getTxtCupomLabel() {
		return txtCupomLabel;
	}

	/**
	 * @param txtCupomLabel the txtCupomLabel to set
	 */
	public void setTxtCupomLabel(TextView txtCupomLabel) {
		// The estimate callback writes the coupon label through this field, so a view set here is
		// the one it updates.
		this.txtCupomLabel = txtCupomLabel;
	}
	
}
