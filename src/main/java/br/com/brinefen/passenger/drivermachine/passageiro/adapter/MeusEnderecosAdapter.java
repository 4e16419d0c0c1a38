/*
 * Lists the saved addresses held in a fixed array. Each row shows the nickname and, beneath it,
 * the address text with any complement added after a comma.
 */
package br.com.brinefen.passenger.drivermachine.passageiro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.brinefen.passenger.drivermachine.R;
import br.com.brinefen.passenger.drivermachine.obj.json.ListaEnderecosObj.EnderecoJson;
import br.com.brinefen.passenger.drivermachine.util.Util;

public class MeusEnderecosAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private EnderecoJson[] enderecos;

    public MeusEnderecosAdapter(Context context, EnderecoJson[] enderecos) {
        super();
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.enderecos = enderecos;
    }

    @Override
    public int getCount() {
        return enderecos.length;
    }

    @Override
    public Object getItem(int position) {
        return enderecos[position];
    }

    @Override
    public long getItemId(int position) {
        // The address id is parsed as a long, so a null or non-numeric id throws a
        // NumberFormatException here.
        return Long.parseLong(enderecos[position].getId());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView txtApelido, txtEndereco;
        EnderecoJson item = enderecos[position];

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.meusenderecos_row, parent, false);

        }

        // There is no view holder here, so both children are looked up again on every bind,
        // whether the row is new or recycled.
        txtEndereco = (TextView) convertView.findViewById(R.id.txtEndereco);
        txtApelido = (TextView) convertView.findViewById(R.id.txtApelido);

        txtApelido.setText(Util.getSafeString(item.getApelido()));

        // The complement is appended only when it is not empty. For example, "Rua A, 10" with
        // "Apto 2" becomes "Rua A, 10, Apto 2", and with an empty complement stays "Rua A, 10".
        txtEndereco.setText(item.getEndereco() + (Util.ehVazio(item.getComplemento()) ? "" : ", " + item.getComplemento()));

        return convertView;
    }

}
