/*
 * Groups the saved-address record EnderecoJson, whose id, apelido, endereco and complemento are
 * filled from JSON and only read back through getters. The outer class has no fields of its own.
 */
package br.com.brinefen.passenger.drivermachine.obj.json;

import java.io.Serializable;

/**
 * The passenger's saved addresses.
 */
public class ListaEnderecosObj implements Serializable {

    public static class EnderecoJson implements Serializable {
        private String id;
        private String apelido;
        private String endereco;
        private String complemento;

        public String getId() {
            return id;
        }

        public String getApelido() {
            return apelido;
        }

        public String getEndereco() {
            return endereco;
        }

        public String getComplemento() {
            return complemento;
        }
    }
}
