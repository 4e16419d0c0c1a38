/*
 * Shows request filters as rows with a checkbox, keeping each row's checked state in checkArray,
 * which runs parallel to lista. The constructor loads a stored setup for these filters and seeds
 * every entry from it, using the filter's string identifier as the key. Tapping a row flips both
 * the array entry and the visible checkbox. Callers read the result through getCheckArray.
 */
package br.com.brinefen.passenger.drivermachine.passageiro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.brinefen.passenger.drivermachine.R;
import br.com.brinefen.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.brinefen.passenger.drivermachine.obj.shared.FiltrosSolicitacaoSetupObj;
import br.com.brinefen.passenger.drivermachine.util.Util;

public class FiltrosAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private BandeiraConfiguracaoObj.FiltroSolicitacao[] lista;
    /**
     * Holds one entry per filter, at the same index as lista. Entries are unboxed by setChecked,
     * so each one must be non-null.
     */
    private Boolean[] checkArray;
    FiltrosSolicitacaoSetupObj filtrosSetup;

    private static class FiltrosViewHolder {
        public final TextView txtFiltro;
        public final CheckBox checkFiltro;

        public FiltrosViewHolder(TextView txtFiltro, CheckBox checkFiltro) {
            this.txtFiltro = txtFiltro;
            this.checkFiltro = checkFiltro;
        }
    }

    public FiltrosAdapter(Context context, BandeiraConfiguracaoObj.FiltroSolicitacao[] lista) {
        super();

        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.lista = lista;
        this.checkArray = new Boolean[lista.length];
        // The setup is loaded before the loop below, because the loop reads a value from it for
        // each filter.
        this.filtrosSetup = FiltrosSolicitacaoSetupObj.carregar(context, lista);

        for (int i = 0; i < lista.length; i++) {
            String stringIdentifier = lista[i].getStringIdentifier();
            checkArray[i] = filtrosSetup.getValue(stringIdentifier);
        }
    }

    @Override
    public int getCount() {
        return lista.length;
    }

    @Override
    public Object getItem(int position) {
        return lista[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView txtFiltro;
        CheckBox checkFiltro;
        BandeiraConfiguracaoObj.FiltroSolicitacao filtro = lista[position];
        String label = filtro.getLabel();

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.filtros_row, parent, false);

            // Creates a ViewHolder and store references to the two children views
            txtFiltro = (TextView) convertView.findViewById(R.id.txtFiltro);
            checkFiltro = (CheckBox) convertView.findViewById(R.id.checkFiltro);

            convertView.setTag(new FiltrosViewHolder(txtFiltro, checkFiltro));
        } else {
            FiltrosViewHolder holder = (FiltrosViewHolder) convertView.getTag();
            txtFiltro = holder.txtFiltro;
            checkFiltro = holder.checkFiltro;
        }

        txtFiltro.setText(Util.getSafeString(label));
        // The checkbox always comes from checkArray and not from the view itself, so a recycled
        // row shows the state of its current position.
        checkFiltro.setChecked(checkArray[position]);

        // The listener is replaced on every bind, so the position it captures matches the row's
        // current item and not an earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickView(v, position);
            }
        });

        return convertView;
    }

    private void onClickView(View view, int position) {
        // The click target is the row view, whose tag holds the holder set in getView.
        FiltrosViewHolder holder = (FiltrosViewHolder) view.getTag();
        // The new state is the opposite of what the checkbox shows. For example, a box shown
        // checked stores false, and the box is then unchecked to match.
        checkArray[position] = !holder.checkFiltro.isChecked();
        holder.checkFiltro.setChecked(checkArray[position]);
    }

    /**
     * Returns the adapter's own array, so later taps still change what the caller holds.
     */
    public Boolean[] getCheckArray() {
        return checkArray;
    }

}
