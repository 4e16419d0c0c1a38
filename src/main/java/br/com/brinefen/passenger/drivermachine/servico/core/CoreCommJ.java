package br.com.brinefen.passenger.drivermachine.servico.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.brinefen.passenger.drivermachine.R;
import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Base of every server call. enviar() sends prepareToSend()'s params to the server's base URL (the
 * url_servidor setting) plus the service's URL, as a GET query when get is true, else as a POST
 * form. The reply is read off the main thread and parsed by prepareToReceive; the callback then
 * gets, on the main thread, the reply's message and the parsed object, or an error message and
 * null when the server could not be reached.
 */
public abstract class CoreCommJ {
    protected Context ctx;
    private ICallback callback;
    private String url;
    private boolean get;
    private boolean showProgress = false;
    private boolean showError = true;
    private ProgressDialog progress;

    public CoreCommJ(Context ctx, ICallback callback, String url, boolean get) {
        this.ctx = ctx;
        this.callback = callback;
        this.url = url;
        this.get = get;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * With showError off, a call that could not reach the server calls back with no message.
     */
    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    /**
     * Leaves out what the request doesn't hold.
     */
    protected void addParam(Map<String, Object> params, String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    protected abstract Map<String, Object> prepareToSend();

    protected abstract Serializable prepareToReceive(String response);

    protected String getProgressMessage() {
        return ctx.getString(R.string.aguarde);
    }

    public boolean enviar() {
        final String endereco = ctx.getString(R.string.url_servidor) + url;
        final String params = codificar(prepareToSend());
        if (showProgress) {
            progress = ProgressDialog.show(ctx, null, getProgressMessage(), true);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message = null;
                Serializable data = null;
                try {
                    data = prepareToReceive(requisitar(endereco, params));
                    if (data instanceof DefaultObj) {
                        message = ((DefaultObj) data).getMessage();
                    }
                } catch (Exception e) {
                    if (showError) {
                        message = ctx.getString(R.string.erroConexao);
                    }
                }
                final String action = message;
                final Serializable result = data;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        callback.callback(action, result);
                    }
                });
            }
        }).start();
        return true;
    }

    public void hideProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    private String codificar(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    if (sb.length() > 0) sb.append('&');
                    sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    private String requisitar(String endereco, String params) throws IOException {
        if (get && params.length() > 0) {
            endereco += "?" + params;
        }
        HttpURLConnection con = (HttpURLConnection) new URL(endereco).openConnection();
        con.setConnectTimeout(15000);
        con.setReadTimeout(30000);
        if (!get) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = con.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = con.getInputStream();
        ByteArrayOutputStream resposta = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            resposta.write(buffer, 0, n);
        }
        in.close();
        return resposta.toString("UTF-8");
    }
}
