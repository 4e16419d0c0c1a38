package br.com.brinefen.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.brinefen.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;

import java.util.HashMap;
import java.util.Map;

/**
 * The request filters the passenger switched on, kept in SharedPreferences under each filter's
 * string identifier.
 */
public class FiltrosSolicitacaoSetupObj {
    private Map<String, Boolean> valores = new HashMap<>();

    public static FiltrosSolicitacaoSetupObj carregar(Context ctx, BandeiraConfiguracaoObj.FiltroSolicitacao[] lista) {
        SharedPreferences prefs = ctx.getSharedPreferences("FiltrosSolicitacaoSetupObj", Context.MODE_PRIVATE);
        FiltrosSolicitacaoSetupObj obj = new FiltrosSolicitacaoSetupObj();
        for (BandeiraConfiguracaoObj.FiltroSolicitacao filtro : lista) {
            obj.valores.put(filtro.getStringIdentifier(), prefs.getBoolean(filtro.getStringIdentifier(), false));
        }
        return obj;
    }

    /**
     * Never null: a filter with nothing saved is off.
     */
    public Boolean getValue(String stringIdentifier) {
        return Boolean.TRUE.equals(valores.get(stringIdentifier));
    }
}
