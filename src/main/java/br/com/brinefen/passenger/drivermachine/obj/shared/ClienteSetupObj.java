/*
 * Wraps one SharedPreferences file. carregar opens it, carregarFromTratarPassageiroObj writes the
 * passenger from a server reply, and each getter reads a single key. Each getter has its own
 * default for when its key was never written.
 */
package br.com.brinefen.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.brinefen.passenger.drivermachine.obj.json.TratarPassageiroObj;

/**
 * The signed-in client and the app's client settings, kept in SharedPreferences under the names
 * of their getters.
 */
public class ClienteSetupObj {
    /**
     * Assigned only in carregar, so instances must come from it; one made with new has null prefs,
     * and every method would throw.
     */
    private SharedPreferences prefs;

    public static ClienteSetupObj carregar(Context ctx) {
        ClienteSetupObj obj = new ClienteSetupObj();
        // Every call opens the same file named ClienteSetupObj, and Android shares that
        // SharedPreferences per name, so separate instances see the same values. MODE_PRIVATE
        // keeps the file to this app.
        obj.prefs = ctx.getSharedPreferences("ClienteSetupObj", Context.MODE_PRIVATE);
        return obj;
    }

    /**
     * Stores the passenger that the server's reply carries.
     */
    public void carregarFromTratarPassageiroObj(Context ctx, TratarPassageiroObj obj) {
        // The reply must carry a response, because passageiro is dereferenced at once and a null
        // one throws.
        TratarPassageiroObj.PassageiroJson passageiro = obj.getResponse();
        // apply() returns at once and writes to disk in the background. The getters still see the
        // new values straight away, because they read the same in-memory preferences.
        prefs.edit()
                .putString("id", passageiro.getId())
                .putString("nome", passageiro.getNome())
                .putString("email", passageiro.getEmail())
                .putString("telefone", passageiro.getTelefone())
                .putString("cpf", passageiro.getCpf())
                .putString("status_cliente", passageiro.getStatus_cliente())
                .apply();
    }

    public String getNome() {
        // Returns an empty string, never null, when no passenger was stored yet; the other string
        // getters below behave the same way.
        return prefs.getString("nome", "");
    }

    public String getEmail() {
        return prefs.getString("email", "");
    }

    public String getTelefone() {
        return prefs.getString("telefone", "");
    }

    public String getCpf() {
        return prefs.getString("cpf", "");
    }

    /**
     * Defaults when unset: exibir_estimativa_corrida, categorias_diferentes, exigir_cpf_passageiro
     * and permite_alterar_senha are true, estimativa_prefixada and exigir_confirmacao_telefone are
     * false, and sigla_moeda is R$.
     */
    public boolean getExibir_estimativa_corrida() {
        return prefs.getBoolean("exibir_estimativa_corrida", true);
    }

    public boolean getEstimativaPrefixada() {
        return prefs.getBoolean("estimativa_prefixada", false);
    }

    public boolean temCategoriasDiferentes() {
        return prefs.getBoolean("categorias_diferentes", true);
    }

    public String getSiglaMoeda() {
        return prefs.getString("sigla_moeda", "R$");
    }

    public boolean getExigirCpfPassageiro() {
        return prefs.getBoolean("exigir_cpf_passageiro", true);
    }

    public boolean getExigir_confirmacao_telefone() {
        return prefs.getBoolean("exigir_confirmacao_telefone", false);
    }

    public boolean getPermite_alterar_senha() {
        return prefs.getBoolean("permite_alterar_senha", true);
    }
}
