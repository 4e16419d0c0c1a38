/*
 * Serves both directions of the estimate call. The caller fills the start and desired coordinates,
 * date, time, payment type, discount, coupon and category through the setters.
 * EstimativaCorridaService reads them through the getters into request parameters. The server's
 * JSON is then parsed into a new instance whose response holds the figures. The wrapper types
 * Float and Integer can hold null when a value was never set.
 */
package br.com.brinefen.passenger.drivermachine.obj.json;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;
import br.com.brinefen.passenger.drivermachine.util.Util;

import java.io.Serializable;

/**
 * Asks for a ride's estimate between two points, and the server's reply with it.
 */
public class EstimativaCorridaObj extends DefaultObj {
    /**
     * Coordinates are strings, so they go out exactly as the caller wrote them, with no rounding
     * or parsing here.
     */
    private String lat_partida;
    private String lng_partida;
    private String lat_desejado;
    private String lng_desejado;
    /**
     * data and hora are plain strings, and no date or time check happens in this class.
     */
    private String data;
    private String hora;
    private String tipoPagamento;
    private Float percDesconto;
    private String codigo_cupom;
    private Integer categoria_id;
    /**
     * Set only on a parsed reply: there is no setter, so a request the caller builds keeps it
     * null.
     */
    private EstimativaCorridaJson response;

    public String getLat_partida() {
        return lat_partida;
    }

    public void setLat_partida(String lat_partida) {
        this.lat_partida = lat_partida;
    }

    public String getLng_partida() {
        return lng_partida;
    }

    public void setLng_partida(String lng_partida) {
        this.lng_partida = lng_partida;
    }

    public String getLat_desejado() {
        return lat_desejado;
    }

    public void setLat_desejado(String lat_desejado) {
        this.lat_desejado = lat_desejado;
    }

    public String getLng_desejado() {
        return lng_desejado;
    }

    public void setLng_desejado(String lng_desejado) {
        this.lng_desejado = lng_desejado;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getTipoPagamento() {
        return tipoPagamento;
    }

    public void setTipoPagamento(String tipoPagamento) {
        this.tipoPagamento = tipoPagamento;
    }

    public Float getPercDesconto() {
        return percDesconto;
    }

    public void setPercDesconto(Float percDesconto) {
        this.percDesconto = percDesconto;
    }

    public String getCodigo_cupom() {
        return codigo_cupom;
    }

    public void setCodigo_cupom(String codigo_cupom) {
        this.codigo_cupom = codigo_cupom;
    }

    public Integer getCategoria_id() {
        return categoria_id;
    }

    public void setCategoria_id(Integer categoria_id) {
        this.categoria_id = categoria_id;
    }

    /**
     * Null when the reply carried no response object, so check it before reading any figure.
     */
    public EstimativaCorridaJson getResponse() {
        return response;
    }

    /**
     * Every figure is a wrapper type and stays null when the reply leaves its key out, since Gson
     * does not set absent fields.
     */
    public static class EstimativaCorridaJson implements Serializable {
        private Double estimativa_valor;
        private Double estimativa_valor_sem_desconto;
        private Double estimativa_minutos;
        private Double estimativa_km;
        private Double diferenca_desconto;
        private Double diferenca_cupom;
        private Float porcentagem_desconto;
        private Integer tarifa_categoria_id;
        private String tarifa_categoria_nome;
        private String categoria_nome;

        public Double getEstimativa_valor() {
            return estimativa_valor;
        }

        public Double getEstimativa_valor_sem_desconto() {
            return estimativa_valor_sem_desconto;
        }

        public Double getEstimativa_minutos() {
            return estimativa_minutos;
        }

        public Double getEstimativa_km() {
            return estimativa_km;
        }

        public Double getDiferenca_desconto() {
            return diferenca_desconto;
        }

        public Double getDiferenca_cupom() {
            return diferenca_cupom;
        }

        public Float getPorcentagem_desconto() {
            return porcentagem_desconto;
        }

        /**
         * The percentage without decimals when it is whole, else with one: "10", "12.5".
         */
        public String getPorcentagemDescontoString() {
            // porcentagem_desconto must not be null, because the % operator unboxes it. For 12.5,
            // 12.5 % 1 is 0.5, so one decimal is asked for; for 10.0 the remainder is 0, so none
            // is. A value such as 12.25 still asks for only one decimal.
            return Util.getNumberFormattedValue(porcentagem_desconto, porcentagem_desconto % 1 == 0 ? 0 : 1, false);
        }

        public Integer getTarifa_categoria_id() {
            return tarifa_categoria_id;
        }

        public String getTarifa_categoria_nome() {
            return tarifa_categoria_nome;
        }

        public String getCategoria_nome() {
            return categoria_nome;
        }
    }
}
