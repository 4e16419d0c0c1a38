package br.com.util;

import android.view.View;

import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.UIManager;

/**
 * The look of the SMS confirmation screen. Only its theme is kept: the header and footer views and
 * the header text (null for the screen's own) are not shown by the SMS screen stand-in.
 */
public class TxmAdvancedUIManager implements UIManager {
    private int themeId;

    public TxmAdvancedUIManager(View cabecalho, View rodape, LoginType loginType, String textoCabecalho, int themeId) {
        this.themeId = themeId;
    }

    @Override
    public int getThemeId() {
        return themeId;
    }
}
