/*
 * Replacement of the taxi service's server, which can't be had here: a small working server on the
 * JDK's HTTP server that answers the app's eleven URLs from what it is sent and what it keeps in
 * memory (passengers, rides, cards, ratings). Drivers, card brands, tariffs, categories, coupons
 * and the new passengers' status come from stubs/servidor/dados.json.
 * Alone: mvn -q compile exec:java -Dexec.mainClass=servidor.ServidorTaxi [-Dexec.args=PORT]
 * In-process (tests and the start): ServidorTaxi.iniciar(port).
 */
package servidor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServidorTaxi {
    private static HttpServer servidor;

    private final JsonObject dados;
    private final List<JsonObject> passageiros = new ArrayList<>();
    private final Map<String, JsonObject> corridas = new HashMap<>();
    private final List<JsonObject> cartoes = new ArrayList<>();
    private final Set<String> codigosSms = new HashSet<>();

    ServidorTaxi(JsonObject dados) {
        this.dados = dados;
    }

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        iniciar(porta);
        System.out.println("Servidor em http://localhost:" + porta + "/");
    }

    /**
     * Starts the server on this machine's port, once; a port already served is left as it is.
     */
    public static synchronized void iniciar(int porta) throws IOException {
        if (servidor != null) return;
        JsonObject dados = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/servidor/dados.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        final ServidorTaxi taxi = new ServidorTaxi(dados);
        try {
            servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        } catch (BindException e) {
            return;
        }
        servidor.createContext("/", exchange -> taxi.atender(exchange));
        servidor.start();
    }

    private void atender(HttpExchange exchange) throws IOException {
        String query = "POST".equals(exchange.getRequestMethod())
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        JsonObject resposta;
        try {
            resposta = responder(exchange.getRequestURI().getPath(), ler(query));
        } catch (RuntimeException e) {
            resposta = erro("Pedido inválido: " + e.getMessage());
        }
        byte[] corpo = resposta == null ? new byte[0] : resposta.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(resposta == null ? 404 : 200, corpo.length == 0 ? -1 : corpo.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(corpo);
        }
    }

    synchronized JsonObject responder(String caminho, Map<String, String> p) {
        switch (caminho) {
            case "/passageiro/verificarEmail": return verificarEmail(p.get("email"));
            case "/passageiro/tratar": return tratarPassageiro(p);
            case "/solicitacao/estimativa": return estimativa(p);
            case "/solicitacao20/nova": return novaCorrida(json(p.get("solicitacao")));
            case "/solicitacao/pendenteAutorizacao": return pendenteAutorizacao(p.get("cliente_id"));
            case "/solicitacao/cancelamento": return cancelar(p);
            case "/solicitacao/aceitarFinalizacao": return aceitarFinalizacao(json(p.get("solicitacao")));
            case "/solicitacao/avaliacaoTaxista": return avaliar(json(p.get("solicitacao")));
            case "/taxista/pesquisa": return taxista(p.get("id"));
            case "/bandeira/bandeirasVoucher": return ok(dados.get("bandeiras"));
            case "/cartao/cadastrar20": return cadastrarCartao(p);
            default: return null;
        }
    }

    private JsonObject verificarEmail(String email) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return erro("Email inválido");
        if (buscar(passageiros, "email", email) != null) return erro("Email já cadastrado");
        return ok(null);
    }

    private JsonObject tratarPassageiro(Map<String, String> p) {
        if ("add".equals(p.get("op"))) {
            String fb = p.get("fb_access_token");
            if (fb == null) {
                if (vazio(p.get("nome_razao")) || vazio(p.get("senha"))) return erro("Nome, email e senha são obrigatórios");
                JsonObject email = verificarEmail(p.get("email"));
                if (!email.get("success").getAsBoolean()) return email;
            } else if (buscar(passageiros, "fb_access_token", fb) != null) {
                return erro("Conta do Facebook já cadastrada");
            }
            String sms = p.get("sms_code");
            if (sms != null) {
                if (vazio(sms) || !codigosSms.add(sms)) return erroValidacao("telefone", "Código de confirmação já usado. Confirme o telefone de novo.");
            } else if (p.get("telefone") == null || !p.get("telefone").replaceAll("[^0-9]", "").matches("\\d{10,13}")) {
                return erroValidacao("telefone", "Telefone inválido");
            }
            JsonObject passageiro = new JsonObject();
            passageiro.addProperty("id", String.valueOf(passageiros.size() + 1));
            passageiro.addProperty("nome", p.get("nome_razao"));
            passageiro.addProperty("email", p.get("email"));
            passageiro.addProperty("telefone", p.get("telefone"));
            passageiro.addProperty("cpf", p.get("cpf"));
            passageiro.addProperty("senha", p.get("senha"));
            passageiro.addProperty("fb_access_token", fb);
            passageiro.add("status_cliente", dados.get("status_cliente"));
            passageiros.add(passageiro);
            return ok(semSegredos(passageiro));
        }
        if ("update".equals(p.get("op"))) {
            JsonObject passageiro = buscar(passageiros, "email", p.get("login"));
            if (passageiro == null) return erro("Passageiro não encontrado");
            if (!vazio(p.get("senha"))) {
                if (!String.valueOf(p.get("senha_atual")).equals(texto(passageiro, "senha"))) {
                    return erro("Senha atual incorreta");
                }
                passageiro.addProperty("senha", p.get("senha"));
            }
            if (!vazio(p.get("nome_razao"))) passageiro.addProperty("nome", p.get("nome_razao"));
            if (p.containsKey("cpf")) passageiro.addProperty("cpf", p.get("cpf"));
            return ok(semSegredos(passageiro));
        }
        return erro("Operação inválida");
    }

    /**
     * Distance along the streets (the straight line times fator_rota), time at the average speed,
     * the tariff of that date and hour, the category's factor, then the discount and the coupon.
     */
    private JsonObject estimativa(Map<String, String> p) {
        if (vazio(p.get("lat_partida")) || vazio(p.get("lng_partida")) || vazio(p.get("lat_desejado")) || vazio(p.get("lng_desejado"))) {
            return erro("Origem e destino são obrigatórios");
        }
        double lat1 = Double.parseDouble(p.get("lat_partida")), lng1 = Double.parseDouble(p.get("lng_partida"));
        double lat2 = Double.parseDouble(p.get("lat_desejado")), lng2 = Double.parseDouble(p.get("lng_desejado"));
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        double km = 6371 * 2 * Math.asin(Math.sqrt(a)) * dados.get("fator_rota").getAsDouble();
        double minutos = km / dados.get("velocidade_media_kmh").getAsDouble() * 60;

        LocalDateTime quando = LocalDateTime.now();
        if (!vazio(p.get("data")) && !vazio(p.get("hora"))) {
            quando = LocalDateTime.parse(p.get("data") + " " + p.get("hora"), DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
        }
        JsonObject tarifa = null;
        for (JsonElement e : dados.getAsJsonArray("tarifas")) {
            JsonObject t = e.getAsJsonObject();
            boolean dia = quando.getDayOfWeek() != DayOfWeek.SUNDAY || t.get("domingo").getAsBoolean();
            if (dia && quando.getHour() >= t.get("hora_inicio").getAsInt() && quando.getHour() < t.get("hora_fim").getAsInt()) {
                tarifa = t;
                break;
            }
        }
        JsonArray categorias = dados.getAsJsonArray("categorias");
        JsonObject categoria = vazio(p.get("categoria_id")) ? categorias.get(0).getAsJsonObject() : buscar(categorias, "id", p.get("categoria_id"));
        if (categoria == null) return erro("Categoria inexistente");

        double integral = arredondar((tarifa.get("bandeirada").getAsDouble() + km * tarifa.get("preco_km").getAsDouble()
                + minutos * tarifa.get("preco_minuto").getAsDouble()) * categoria.get("fator").getAsDouble());
        double perc = vazio(p.get("perc_desconto")) ? 0 : Double.parseDouble(p.get("perc_desconto"));
        double desconto = arredondar(integral * perc / 100);
        double cupom = 0;
        if (!vazio(p.get("codigo_cupom"))) {
            JsonObject c = buscar(dados.getAsJsonArray("cupons"), "codigo", p.get("codigo_cupom").toUpperCase());
            if (c == null) return erro("Cupom " + p.get("codigo_cupom") + " inválido");
            cupom = Math.min(c.get("valor").getAsDouble(), integral - desconto);
        }
        JsonObject r = new JsonObject();
        r.addProperty("estimativa_km", arredondar(km));
        r.addProperty("estimativa_minutos", arredondar(minutos));
        r.addProperty("estimativa_valor_sem_desconto", integral);
        r.addProperty("diferenca_desconto", desconto);
        r.addProperty("diferenca_cupom", cupom);
        r.addProperty("estimativa_valor", arredondar(integral - desconto - cupom));
        r.addProperty("porcentagem_desconto", perc);
        r.add("tarifa_categoria_id", tarifa.get("id"));
        r.add("tarifa_categoria_nome", tarifa.get("nome"));
        r.add("categoria_nome", categoria.get("nome"));
        return ok(r);
    }

    private JsonObject novaCorrida(JsonObject s) {
        if (vazio(texto(s, "cliente_id")) || vazio(texto(s, "lat_partida")) || vazio(texto(s, "lng_partida"))) {
            return erro("Cliente e local de partida são obrigatórios");
        }
        JsonObject corrida = s.deepCopy();
        corrida.addProperty("id", String.valueOf(corridas.size() + 1));
        corrida.addProperty("status", "P");
        corridas.put(texto(corrida, "id"), corrida);
        return ok(corrida);
    }

    private JsonObject pendenteAutorizacao(String clienteId) {
        JsonObject pendente = null;
        for (JsonObject corrida : corridas.values()) {
            if (corrida.get("cliente_id").getAsString().equals(clienteId) && "P".equals(texto(corrida, "status"))) {
                pendente = corrida;
            }
        }
        return pendente == null ? erro("Nenhuma corrida aguardando autorização") : ok(pendente);
    }

    private JsonObject cancelar(Map<String, String> p) {
        JsonObject corrida = corridaDoCliente(p.get("id"), p.get("cliente_id"));
        if (corrida == null) return erro("Corrida não encontrada");
        if (!"P".equals(texto(corrida, "status"))) return erro("Esta corrida não pode mais ser cancelada");
        corrida.addProperty("status", "C");
        corrida.addProperty("motivo_cancelamento_id", p.get("motivo_cancelamento_id"));
        return ok(corrida);
    }

    private JsonObject aceitarFinalizacao(JsonObject s) {
        JsonObject corrida = corridaDoCliente(texto(s, "id"), texto(s, "cliente_id"));
        if (corrida == null) return erro("Corrida não encontrada");
        if ("C".equals(texto(corrida, "status"))) return erro("Corrida cancelada");
        corrida.addProperty("status", "F");
        return ok(corrida);
    }

    private JsonObject avaliar(JsonObject s) {
        JsonObject corrida = corridas.get(texto(s, "id"));
        if (corrida == null || !"F".equals(texto(corrida, "status"))) return erro("Só uma corrida finalizada pode ser avaliada");
        int nota = s.has("avaliacao") ? s.get("avaliacao").getAsInt() : 0;
        if (nota < 1 || nota > 5) return erro("A avaliação vai de 1 a 5");
        corrida.addProperty("avaliacao", nota);
        return ok(null);
    }

    private JsonObject taxista(String id) {
        JsonObject taxista = buscar(dados.getAsJsonArray("taxistas"), "id", id);
        return taxista == null ? erro("Taxista não encontrado") : ok(taxista);
    }

    /**
     * The number passes the Luhn check, the month and year are not past, the code has 3 or 4
     * digits.
     */
    private JsonObject cadastrarCartao(Map<String, String> p) {
        String numero = String.valueOf(p.get("numero_cartao")).replaceAll("[ .-]", "");
        int soma = 0;
        for (int i = 0; i < numero.length(); i++) {
            int d = numero.charAt(numero.length() - 1 - i) - '0';
            soma += i % 2 == 0 ? d : d * 2 > 9 ? d * 2 - 9 : d * 2;
        }
        if (!numero.matches("\\d{13,19}") || soma % 10 != 0) return erro("Número do cartão inválido");
        if (vazio(p.get("nome_portador"))) return erro("Nome do portador obrigatório");
        int mes = Integer.parseInt(p.get("mes_expiracao"));
        int ano = Integer.parseInt(p.get("ano_expiracao"));
        if (mes < 1 || mes > 12 || YearMonth.of(ano < 100 ? 2000 + ano : ano, mes).isBefore(YearMonth.now())) return erro("Cartão vencido ou validade inválida");
        if (!String.valueOf(p.get("codigo_verificacao")).matches("\\d{3,4}")) return erro("Código de verificação inválido");
        JsonObject cartao = new JsonObject();
        cartao.addProperty("id", String.valueOf(cartoes.size() + 1));
        cartao.addProperty("cliente_id", p.get("cliente_id"));
        cartao.addProperty("final_cartao", numero.substring(numero.length() - 4));
        cartoes.add(cartao);
        return ok(cartao);
    }

    private JsonObject corridaDoCliente(String id, String clienteId) {
        JsonObject corrida = id == null ? null : corridas.get(id);
        return corrida != null && corrida.get("cliente_id").getAsString().equals(clienteId) ? corrida : null;
    }

    private static JsonObject buscar(Iterable<?> lista, String campo, String valor) {
        for (Object o : lista) {
            JsonObject item = ((JsonElement) o).getAsJsonObject();
            if (valor != null && valor.equalsIgnoreCase(texto(item, campo))) return item;
        }
        return null;
    }

    private static JsonObject semSegredos(JsonObject passageiro) {
        JsonObject copia = passageiro.deepCopy();
        copia.remove("senha");
        copia.remove("fb_access_token");
        return copia;
    }

    private static String texto(JsonObject o, String campo) {
        return o.has(campo) && !o.get(campo).isJsonNull() ? o.get(campo).getAsString() : null;
    }

    private static boolean vazio(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static double arredondar(double valor) {
        return Math.round(valor * 100) / 100.0;
    }

    private static JsonObject json(String texto) {
        return texto == null ? new JsonObject() : new Gson().fromJson(texto, JsonObject.class);
    }

    private static JsonObject ok(JsonElement response) {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.add("response", response);
        return r;
    }

    private static JsonObject erro(String mensagem) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("message", mensagem);
        return r;
    }

    private static JsonObject erroValidacao(String campo, String mensagem) {
        JsonObject r = erro(mensagem);
        JsonObject e = new JsonObject();
        e.addProperty("field", campo);
        e.addProperty("message", mensagem);
        JsonArray erros = new JsonArray();
        erros.add(e);
        r.add("validationErrors", erros);
        return r;
    }

    static Map<String, String> ler(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String par : query.split("&")) {
            int i = par.indexOf('=');
            params.put(URLDecoder.decode(i < 0 ? par : par.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), "UTF-8"));
        }
        return params;
    }
}
