package br.com.brinefen.passenger.drivermachine;

import android.app.Activity;

/**
 * Base of the app's screens.
 */
public abstract class BaseFragmentActivity extends Activity {
}
