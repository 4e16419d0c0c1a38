/*
 * Builds the terms screen in code with no layout file. The terms text resource goes into a padded
 * TextView, which is wrapped in a ScrollView so long text can scroll.
 */
package br.com.brinefen.passenger.drivermachine.passageiro;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.brinefen.passenger.drivermachine.BaseFragmentActivity;
import br.com.brinefen.passenger.drivermachine.R;

/**
 * Shows the terms of use.
 */
public class TermosActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView txtTermos = new TextView(this);
        txtTermos.setText(R.string.termosTexto);
        // These values are raw pixels, so the margin looks smaller on denser screens.
        txtTermos.setPadding(32, 32, 32, 32);
        ScrollView scrollView = new ScrollView(this);
        // A ScrollView takes a single child, so the TextView is its only content.
        scrollView.addView(txtTermos);
        setContentView(scrollView);
    }
}
