/*
 * Drives a single-choice list of discount options, with a radio button, a discount label and an
 * optional driver count on each row. The one chosen row is held as an index, selectedIndex, set by
 * the constructor or by setSelectedIndex. getView either inflates a new row or reuses a recycled
 * one through its tag holder, fills the row from the item and records it in viewList. getView(int)
 * then returns the view last built for a position.
 */
package br.com.brinefen.passenger.drivermachine.passageiro.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.brinefen.passenger.drivermachine.R;
import br.com.brinefen.passenger.drivermachine.obj.json.TipoPagamentoObj;
import br.com.brinefen.passenger.drivermachine.util.Util;

public class DescontoAdapter extends ArrayAdapter<TipoPagamentoObj.DescontoObj> {

    private LayoutInflater mInflater;
    /**
     * Position whose radio is checked. A change through setSelectedIndex shows on screen only when
     * getView runs again for the affected rows.
     */
    private int selectedIndex;
    private Context ctx;
    private int resource;
    /**
     * Sized once to the option count, so any position up to objects.length - 1 is a valid slot.
     * Each slot stays null until getView has built that position.
     */
    private View[] viewList;

    public DescontoAdapter(@NonNull Context context, int resource, @NonNull TipoPagamentoObj.DescontoObj[] objects, int index) {
        super(context, resource, objects);
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = resource;
        this.ctx = context;
        this.selectedIndex = index;
        this.viewList = new View[objects.length];
    }

    private class DescontoViewHolder {
        public final TextView txtDesconto;
        public final TextView txtQtdMotoristas;
        public final RadioButton radio;

        public DescontoViewHolder(TextView txtDesconto, TextView txtQtdMotoristas, RadioButton radio) {
            this.txtDesconto = txtDesconto;
            this.txtQtdMotoristas = txtQtdMotoristas;
            this.radio = radio;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txtDesconto;
        TextView txtQtdMotoristas;
        RadioButton radio;

        TipoPagamentoObj.DescontoObj item;

        if (convertView == null) {
            convertView = mInflater.inflate(resource, parent, false);

            radio = (RadioButton) convertView.findViewById(R.id.radioDesconto);
            txtDesconto = (TextView) convertView.findViewById(R.id.txtDesconto);
            txtQtdMotoristas = (TextView) convertView.findViewById(R.id.txtQtdMotoristas);

            // The holder keeps the three child lookups, so a recycled row needs no further
            // findViewById calls.
            convertView.setTag(new DescontoViewHolder(txtDesconto, txtQtdMotoristas, radio));
        } else {
            DescontoViewHolder holder = (DescontoViewHolder) convertView.getTag();
            txtQtdMotoristas = holder.txtQtdMotoristas;
            txtDesconto = holder.txtDesconto;
            radio = holder.radio;
        }

        item = getItem(position);

        // Recycled rows are always re-checked or unchecked here, so a row never keeps the radio
        // state of the position it showed before.
        radio.setChecked(selectedIndex == position);
        // Only an exact 0 percentage shows the "no discount" text. Any other value, even a very
        // small one, goes through getDescontoString inside the percent-off string.
        if (item.getPerc_desconto() == 0.f) {
            txtDesconto.setText(ctx.getString(R.string.semDesconto));
        } else {
            txtDesconto.setText(ctx.getString(R.string.porcentoDeDesconto, item.getDescontoString(getContext())));
        }

        // A null driver count uses GONE, so the line takes no space. The other branch must set
        // VISIBLE again, because a recycled row may have been hidden by an earlier item.
        if ( item.getQtd_motoristas() == null ){
            txtQtdMotoristas.setVisibility(View.GONE);
        } else {
            txtQtdMotoristas.setVisibility(View.VISIBLE);
            // Picks the label by app mode: the moto-taxi string first, then the executive-car
            // string, else the default string. The count fills the placeholder in whichever one is
            // chosen.
            txtQtdMotoristas.setText(ctx.getString(Util.isMotoTaxi(ctx) ? R.string.moto_taxistasDisponiveis : Util.isTaxiExecutivo(ctx) ? R.string.carro_taxistasDisponiveis : R.string.taxistasDisponiveis, item.getQtd_motoristas()));
        }

        viewList[position] = convertView;

        return convertView;
    }

    /**
     * Returns null for a position that has not been rendered yet.
     */
    public View getView(int index) {
        return viewList[index];
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
