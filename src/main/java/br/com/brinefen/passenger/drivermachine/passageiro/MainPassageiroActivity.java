package br.com.brinefen.passenger.drivermachine.passageiro;

import android.os.Bundle;
import android.widget.TextView;

import br.com.brinefen.passenger.drivermachine.BaseFragmentActivity;
import br.com.brinefen.passenger.drivermachine.R;

/**
 * The passenger's home screen, where a ride is started. Only its title is in this project.
 */
public class MainPassageiroActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView txtTitulo = new TextView(this);
        txtTitulo.setText(R.string.app_name);
        setContentView(txtTitulo);
    }
}
