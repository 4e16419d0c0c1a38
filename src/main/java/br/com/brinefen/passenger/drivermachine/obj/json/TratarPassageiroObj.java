/*
 * One object serves as both the request and the reply for passenger registration and updates. The
 * caller sets op and the passenger fields, and the object is sent. The parsed reply then brings
 * response with the kept passenger, or validationErrors with each refused field. success and
 * message come from DefaultObj. ClienteSetupObj reads response to store the passenger on the
 * device.
 */
package br.com.brinefen.passenger.drivermachine.obj.json;

import br.com.brinefen.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Adds (op "add") or updates (op "update") a passenger, and the server's reply with the passenger
 * it kept or the fields it refused.
 */
public class TratarPassageiroObj extends DefaultObj {
    private String user_id;
    /**
     * Nothing in this class limits op to the two values the server understands, so callers must
     * pass one of them.
     */
    private String op;
    private String nome_razao;
    private String email;
    private String login;
    private String senha;
    private String senha_atual;
    private String telefone;
    private String cpf;
    private String fbAccessToken;
    private String smsCode;
    /**
     * Filled only on a reply. With no setter, a request built by the caller always leaves it null.
     */
    private PassageiroJson response;
    /**
     * Null when the reply has no validationErrors key, as Gson leaves absent fields unset, so
     * check for null before iterating.
     */
    private ValidationErrors[] validationErrors;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public String getNome_razao() {
        return nome_razao;
    }

    public void setNome_razao(String nome_razao) {
        this.nome_razao = nome_razao;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getSenha_atual() {
        return senha_atual;
    }

    public void setSenha_atual(String senha_atual) {
        this.senha_atual = senha_atual;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getFbAccessToken() {
        return fbAccessToken;
    }

    public void setFbAccessToken(String fbAccessToken) {
        this.fbAccessToken = fbAccessToken;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public PassageiroJson getResponse() {
        return response;
    }

    public ValidationErrors[] getValidationErrors() {
        return validationErrors;
    }

    /**
     * The passenger as the server kept it. ClienteSetupObj.carregarFromTratarPassageiroObj copies
     * each of these six fields into SharedPreferences under its own name.
     */
    public static class PassageiroJson implements Serializable {
        private String id;
        private String nome;
        private String email;
        private String telefone;
        private String cpf;
        private String status_cliente;

        public String getId() {
            return id;
        }

        public String getNome() {
            return nome;
        }

        public String getEmail() {
            return email;
        }

        public String getTelefone() {
            return telefone;
        }

        public String getCpf() {
            return cpf;
        }

        public String getStatus_cliente() {
            return status_cliente;
        }
    }
}
