package br.com.brinefen.passenger.drivermachine.obj.telas;

import br.com.brinefen.passenger.drivermachine.util.Util;

import com.google.android.gms.maps.model.LatLng;

/**
 * An address on the map. The ride's origin and destination are held here by the screen that
 * picks them, for the screens that follow.
 */
public class EnderecoObj {
    private static EnderecoObj instanceOrigem;
    private static EnderecoObj instanceDestino;

    private Double lat;
    private Double lng;
    private String logradouro;
    private String numero;
    private String bairro;
    private String cidade;
    private String apelido;

    public static EnderecoObj getInstanceOrigem() {
        return instanceOrigem;
    }

    public static void setInstanceOrigem(EnderecoObj origem) {
        instanceOrigem = origem;
    }

    public static EnderecoObj getInstanceDestino() {
        return instanceDestino;
    }

    public static void setInstanceDestino(EnderecoObj destino) {
        instanceDestino = destino;
    }

    public LatLng getLatLng() {
        return lat == null || lng == null ? null : new LatLng(lat, lng);
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getApelido() {
        return apelido;
    }

    public void setApelido(String apelido) {
        this.apelido = apelido;
    }

    /**
     * "Rua A, 10", or the street alone without a number.
     */
    public String recuperarLogradouroComNumero() {
        return Util.getSafeString(logradouro) + (Util.ehVazio(numero) ? "" : ", " + numero);
    }

    /**
     * "Centro - Curitiba", or whichever of the two is known.
     */
    public String getBairroCidade() {
        return juntar(" - ", bairro, cidade);
    }

    /**
     * The street with its number, shown under a nickname.
     */
    public String recuperarEnderecoPequenoParaVisualizar() {
        return recuperarLogradouroComNumero();
    }

    /**
     * The whole address: "Rua A, 10 - Centro - Curitiba".
     */
    public String recuperarMelhorEnderecoParaVisualizar() {
        return juntar(" - ", recuperarLogradouroComNumero(), bairro, cidade);
    }

    private static String juntar(String separador, String... partes) {
        StringBuilder sb = new StringBuilder();
        for (String parte : partes) {
            if (Util.ehVazio(parte)) continue;
            if (sb.length() > 0) sb.append(separador);
            sb.append(parte);
        }
        return sb.toString();
    }
}
