package central;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Stand-in for the security central the app talks to, which can't be had here. It keeps its
 * data in memory, seeded from stubs/central/datos.json, and answers the app's web services
 * (HTTP on port 80 for central.example and movil.example), the live-alarm WebSocket
 * (alertas.example:8080) and the command port (central.example:9778), all on 127.0.0.1.
 * Start it with: mvn -q test-compile exec:java (see README).
 */
public class Central {

    public static final int PUERTO_HTTP = 80, PUERTO_WS = 8080, PUERTO_COMANDO = 9778;

    /** A user of the central; pass and clave are sha512 hex of the login and activation passwords. */
    public static class Usuario {
        public int idexterno, codcuenta, nivel, estado, cliente_pago, activasonora, cod_grupo,
                cod_vehiculos, cod_familia, cod_comunal, cod_regional;
        public String rut, cuenta, nomcompleto, pass, clave, fono, direccion, nom_icono;
    }

    public static class Movil {
        public int Id, CodCuenta;
        public String EquipoDesc;
    }

    /** An alarm or a state event, in the field names the app's Gson maps. */
    public static class Alarma {
        public int Id, CodEquipo, cod_grupo;
        public String StrMovil, CodAlarma, FecAlerta, Velocidad, Latitud, Longitud, Activa_Sos;
    }

    /** A contact; tipo is familiar, local, comunal or regional. */
    public static class Contacto {
        public String tipo, rut, nombre, telefono, email, pass, nom_icono = "ic_logo";
        public int nivel, cod_grupo, cod_familia, cod_comunal, cod_regional, tot_contactos;
    }

    public static class Token {
        public String id_user, imei_serial, token;
    }

    /** Everything the central keeps. */
    public static class Datos {
        public List<Usuario> usuarios = new ArrayList<>();
        public List<Movil> moviles = new ArrayList<>();
        public List<Alarma> alarmas = new ArrayList<>();
        public List<Alarma> eventos = new ArrayList<>();
        public List<Contacto> contactos = new ArrayList<>();
        public List<Token> tokens = new ArrayList<>();
        public Map<String, Integer> notificaciones = new HashMap<>();
        /** The paths of the HTTP requests received, in order. */
        public List<String> peticiones = new ArrayList<>();
        /** The lines received on the command port. */
        public List<String> comandos = new ArrayList<>();
        /** How many live-alarm WebSocket clients are connected. */
        public int conectados;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    public Datos datos;
    private final HttpServer http;
    private final Alertas alertas;
    private final ServerSocket comando;
    private final Map<String, Function<JsonObject, Map<String, Object>>> servicios = new HashMap<>();

    public static Path seed() {
        Path p = Paths.get("stubs/central/datos.json");
        return Files.exists(p) ? p : Paths.get("../stubs/central/datos.json");
    }

    public static Central iniciar() throws Exception {
        Central central = new Central();
        central.cargar();
        return central;
    }

    /** Puts the central's data back to the seed file's. */
    public synchronized void cargar() throws IOException {
        try (Reader r = Files.newBufferedReader(seed(), StandardCharsets.UTF_8)) {
            datos = GSON.fromJson(r, Datos.class);
        }
    }

    /** The central's data as JSON, for a caller in another class loader. */
    public synchronized String json() {
        return GSON.toJson(datos);
    }

    public static void main(String[] args) throws Exception {
        iniciar();
        System.out.println("Central stand-in listening on 127.0.0.1:" + PUERTO_HTTP + ", " + PUERTO_WS + " and " + PUERTO_COMANDO);
    }

    private Central() throws Exception {
        servicios.put("/medelys/ws_login/sewa.php", this::login);
        servicios.put("/medelys/ws/wisel.php", p -> moviles(cuentaDe(p)));
        servicios.put("/medelys/ws/wimov.php", p -> moviles(cuentaDe(p)));
        servicios.put("/medelys/ws/obtener_alarmas.php", p -> lista(datos.alarmas, "alarmas", p, 0));
        servicios.put("/medelys/ws/obtener_ultimas_alarmas.php", p -> lista(datos.alarmas, "alarmas", p, entero(p, "lastId")));
        servicios.put("/medelys/ws/obtener_eventos.php", p -> lista(datos.eventos, "eventos", p, 0));
        servicios.put("/medelys/ws/obtener_ultimos_eventos.php", p -> lista(datos.eventos, "eventos", p, entero(p, "lastId")));
        servicios.put("/medelys/ws/contacto_reg.php", this::contactos);
        servicios.put("/medelys/ws_login/reg_contacto_familia.php", this::registrarContacto);
        servicios.put("/medelys/ws_login/update_contacto_familia.php", p -> conContacto(p, c -> {
            copiar(c, p);
            return respuesta("1", "Contacto actualizado");
        }));
        servicios.put("/medelys/ws_login/del_contacto_familia.php", p -> conContacto(p, c -> {
            datos.contactos.remove(c);
            return respuesta("1", "Contacto eliminado");
        }));
        servicios.put("/medelys/ws_login/caskyApli.php", this::nombreUsuario);
        servicios.put("/medelys/ws_login/simonCam.php", this::cambiarPassword);
        servicios.put("/medelys/ws_sampa/wiselCam.php", this::cambiarClave);
        servicios.put("/medelys/ws_sampa/pacha.php", this::comandoVehiculo);
        servicios.put("/medelys/ws_sampa_dog/pacha.php", this::sos);
        servicios.put("/medelys/ws/nuevotoken.php", this::registrarToken);
        servicios.put("/medelys/ws/setearcontnotificaciones_android.php", this::setearContador);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PUERTO_HTTP), 0);
        http.createContext("/", this::atender);
        http.start();
        alertas = new Alertas();
        alertas.setReuseAddr(true);
        alertas.start();
        comando = new ServerSocket();
        comando.setReuseAddress(true);
        comando.bind(new InetSocketAddress("127.0.0.1", PUERTO_COMANDO));
        Thread t = new Thread(this::puertoComando, "central-comando");
        t.setDaemon(true);
        t.start();
    }

    public void detener() throws Exception {
        http.stop(0);
        alertas.stop(1000);
        comando.close();
    }

    // ---------------------------------------------------------------- HTTP

    private void atender(HttpExchange ex) throws IOException {
        Function<JsonObject, Map<String, Object>> servicio = servicios.get(ex.getRequestURI().getPath());
        Map<String, Object> respuesta;
        int codigo = 200;
        if (servicio == null) {
            codigo = 404;
            respuesta = respuesta("2", "Servicio desconocido");
        } else {
            String cuerpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject p = cuerpo.isEmpty() ? new JsonObject() : GSON.fromJson(cuerpo, JsonObject.class);
            synchronized (this) {
                datos.peticiones.add(ex.getRequestURI().getPath());
                respuesta = servicio.apply(p);
            }
        }
        byte[] b = GSON.toJson(respuesta).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(codigo, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static Map<String, Object> respuesta(String estado, String mensaje) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("estado", estado);
        r.put("mensaje", mensaje);
        return r;
    }

    private static String texto(JsonObject p, String k) {
        return p.has(k) && !p.get(k).isJsonNull() ? p.get(k).getAsString() : "";
    }

    private static int entero(JsonObject p, String k) {
        try {
            return Integer.parseInt(texto(p, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A RUT without dots, dash and case, so 12.345.678-9 and 123456789 are the same. */
    static String rutPlano(String rut) {
        return rut == null ? "" : rut.replace(".", "").replace("-", "").trim().toLowerCase();
    }

    public Usuario usuarioPorRut(String rut) {
        for (Usuario u : datos.usuarios) {
            if (rutPlano(u.rut).equals(rutPlano(rut))) return u;
        }
        return null;
    }

    private Usuario usuarioPorId(String id) {
        for (Usuario u : datos.usuarios) {
            if (String.valueOf(u.idexterno).equals(id)) return u;
        }
        return null;
    }

    private Usuario cuentaDe(JsonObject p) {
        Usuario u = usuarioPorId(texto(p, "id_user"));
        if (u != null) return u;
        for (Usuario c : datos.usuarios) {
            if (c.cuenta.equals(texto(p, "cuenta"))) return c;
        }
        return null;
    }

    public static String sha512(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- services

    private Map<String, Object> login(JsonObject p) {
        Usuario u = usuarioPorRut(texto(p, "dame"));
        Map<String, Object> r;
        if (u == null) {
            r = respuesta("2", "Usuario no registrado");
        } else if (u.estado != 1) {
            r = respuesta("4", "Cuenta deshabilitada");
        } else if (!u.pass.equals(texto(p, "toma"))) {
            r = respuesta("3", "Password incorrecta");
        } else {
            r = respuesta("1", "Bienvenido " + u.nomcompleto);
            for (Map.Entry<String, com.google.gson.JsonElement> e : GSON.toJsonTree(u).getAsJsonObject().entrySet()) {
                if (!e.getKey().equals("pass") && !e.getKey().equals("clave")) r.put(e.getKey(), e.getValue());
            }
            r.put("tot_contactos", familia(u).size());
            r.put("id_user", u.idexterno);
        }
        r.put("rut", u == null ? texto(p, "dame") : u.rut);
        return r;
    }

    private List<Movil> movilesDe(Usuario u) {
        List<Movil> l = new ArrayList<>();
        for (Movil m : datos.moviles) {
            if (u != null && m.CodCuenta == u.codcuenta) l.add(m);
        }
        return l;
    }

    private Map<String, Object> moviles(Usuario u) {
        List<Movil> l = movilesDe(u);
        if (l.isEmpty()) return respuesta("2", "Sin moviles registrados");
        Map<String, Object> r = respuesta("1", "Moviles");
        r.put("moviles", l);
        return r;
    }

    /** Alarms or events of the user's mobiles (and of the user's group), newer than lastId. */
    private Map<String, Object> lista(List<Alarma> origen, String clave, JsonObject p, int lastId) {
        Usuario u = cuentaDe(p);
        int equipo = entero(p, "idequipo");
        List<Integer> propios = new ArrayList<>();
        for (Movil m : movilesDe(u)) propios.add(m.Id);
        List<Alarma> l = new ArrayList<>();
        for (Alarma a : origen) {
            boolean delUsuario = propios.contains(a.CodEquipo) || (u != null && a.CodEquipo == 0 && a.cod_grupo == u.cod_grupo);
            if (delUsuario && a.Id > lastId && (equipo == 0 || a.CodEquipo == equipo)) l.add(a);
        }
        if (l.isEmpty()) return respuesta("2", lastId > 0 ? "Sin nuevos registros" : "Sin registros");
        Map<String, Object> r = respuesta("1", "Registros");
        r.put(clave, l);
        return r;
    }

    private List<Contacto> familia(Usuario u) {
        return filtrar(c -> "familiar".equals(c.tipo) && u.cod_familia != 0 && c.cod_familia == u.cod_familia);
    }

    private List<Contacto> filtrar(Predicate<Contacto> f) {
        List<Contacto> l = new ArrayList<>();
        for (Contacto c : datos.contactos) if (f.test(c)) l.add(c);
        return l;
    }

    private Map<String, Object> contactos(JsonObject p) {
        int familia = entero(p, "cod_familia"), local = entero(p, "cod_local"),
                comunal = entero(p, "cod_comunal"), regional = entero(p, "cod_regional");
        Map<String, Object> r = respuesta("1", "Contactos");
        if (familia != 0) r.put("contactos_familiares", filtrar(c -> "familiar".equals(c.tipo) && c.cod_familia == familia));
        r.put("contactos_locales", filtrar(c -> "local".equals(c.tipo) && c.cod_grupo == local));
        r.put("contactos_comunales", filtrar(c -> "comunal".equals(c.tipo) && c.cod_comunal == comunal));
        r.put("contactos_regionales", filtrar(c -> "regional".equals(c.tipo) && c.cod_regional == regional));
        return r;
    }

    /** The family contact with that RUT, after checking that the admin may edit the family. */
    private Object contactoFamiliar(JsonObject p) {
        Usuario admin = usuarioPorRut(texto(p, "rut_admin"));
        if (admin == null || admin.nivel < 7 || admin.cod_familia == 0) {
            return respuesta("2", "Sin permiso para administrar la familia");
        }
        for (Contacto c : familia(admin)) {
            if (rutPlano(c.rut).equals(rutPlano(texto(p, "rut")))) return c;
        }
        return admin;
    }

    private static void copiar(Contacto c, JsonObject p) {
        c.nombre = texto(p, "username");
        c.email = texto(p, "email");
        c.telefono = texto(p, "fono");
        if (!texto(p, "pass").isEmpty()) c.pass = texto(p, "pass");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> registrarContacto(JsonObject p) {
        Object f = contactoFamiliar(p);
        if (f instanceof Map) return (Map<String, Object>) f;
        if (f instanceof Contacto) return respuesta("2", "Contacto ya registrado");
        Usuario admin = (Usuario) f;
        Contacto c = new Contacto();
        c.tipo = "familiar";
        c.rut = texto(p, "rut");
        copiar(c, p);
        c.nivel = 1;
        c.cod_grupo = admin.cod_grupo;
        c.cod_familia = admin.cod_familia;
        c.cod_comunal = admin.cod_comunal;
        c.cod_regional = admin.cod_regional;
        datos.contactos.add(c);
        return respuesta("1", "Contacto registrado");
    }

    /** Runs the action on the family contact named by the request, once the admin may. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> conContacto(JsonObject p, Function<Contacto, Map<String, Object>> accion) {
        Object f = contactoFamiliar(p);
        if (f instanceof Map) return (Map<String, Object>) f;
        if (!(f instanceof Contacto)) return respuesta("2", "Contacto no registrado");
        return accion.apply((Contacto) f);
    }

    private Map<String, Object> nombreUsuario(JsonObject p) {
        Usuario u = usuarioPorRut(texto(p, "dame"));
        if (u == null || !u.cuenta.equals(texto(p, "toma"))) return respuesta("2", "Usuario no registrado");
        return respuesta("1", u.nomcompleto);
    }

    private Map<String, Object> cambiarPassword(JsonObject p) {
        Usuario u = usuarioPorRut(texto(p, "tom"));
        if (u == null || !u.cuenta.equals(texto(p, "dam"))) return respuesta("3", "Usuario no registrado");
        if (!u.pass.equals(texto(p, "old"))) return respuesta("2", "Password antigua incorrecta");
        u.pass = texto(p, "new");
        return respuesta("1", "Password actualizada");
    }

    /** NewRutActivity sends the RUT without dots, dash and check digit. */
    private Map<String, Object> cambiarClave(JsonObject p) {
        Usuario u = null;
        for (Usuario c : datos.usuarios) {
            if (c.rut.split("-")[0].replace(".", "").equals(texto(p, "rut"))) u = c;
        }
        if (u == null) return respuesta("3", "Usuario no registrado");
        if (!u.clave.equals(texto(p, "old"))) return respuesta("2", "Clave de activación antigua incorrecta");
        u.clave = texto(p, "new");
        return respuesta("1", "Clave de activación actualizada");
    }

    /**
     * Reverses the app's Encriptame: each character is 8 bits whose positions were swapped in
     * pairs by the 8 digits of its key (a swap is its own inverse).
     */
    static String desencriptar(JsonObject p) {
        return desencriptar(texto(p, "manfly"), desencriptar(texto(p, "key"), texto(p, "keyz")));
    }

    static String desencriptar(String bits, String llave) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 8 <= bits.length() && i + 8 <= llave.length(); i += 8) {
            char[] b = bits.substring(i, i + 8).toCharArray(), o = b.clone();
            int[] k = new int[8];
            for (int j = 0; j < 8; j++) k[j] = llave.charAt(i + j) - '0';
            int[][] pares = {{k[0], k[6]}, {k[1], k[4]}, {k[2], k[7]}, {k[3], k[5]}};
            for (int[] par : pares) {
                o[par[0]] = b[par[1]];
                o[par[1]] = b[par[0]];
            }
            sb.append((char) Integer.parseInt(new String(o), 2));
        }
        return sb.toString();
    }

    private Alarma registrar(int codEquipo, int grupo, String movil, String codAlarma, String lat, String lon, String activaSos) {
        int id = 0;
        for (Alarma a : datos.alarmas) id = Math.max(id, a.Id);
        Alarma a = new Alarma();
        a.Id = id + 1;
        a.CodEquipo = codEquipo;
        a.cod_grupo = grupo;
        a.StrMovil = movil;
        a.CodAlarma = codAlarma;
        a.FecAlerta = String.valueOf(System.currentTimeMillis() / 1000);
        a.Velocidad = "0";
        a.Latitud = lat;
        a.Longitud = lon;
        a.Activa_Sos = activaSos;
        datos.alarmas.add(a);
        alertas.avisar(grupo, codAlarma, movil);
        return a;
    }

    /** A vehicle command: checks the activation clave and records it as an alarm of the mobile. */
    private Map<String, Object> comandoVehiculo(JsonObject p) {
        Usuario u = usuarioPorRut(texto(p, "wa"));
        if (u == null) return respuesta("2", "RUT no registrado");
        if (!u.clave.equals(texto(p, "ch"))) return respuesta("3", "Clave de activación incorrecta");
        String[] orden = desencriptar(p).split(";");
        for (Movil m : movilesDe(u)) {
            if (m.EquipoDesc.replace(' ', '_').equals(orden[0])) {
                String lat = "0", lon = "0";
                for (Alarma e : datos.eventos) if (e.CodEquipo == m.Id) { lat = e.Latitud; lon = e.Longitud; }
                registrar(m.Id, u.cod_grupo, m.EquipoDesc, texto(p, "codalarma"), lat, lon, null);
                return respuesta("1", "Orden enviada a " + m.EquipoDesc);
            }
        }
        return respuesta("2", "Movil no pertenece a la cuenta");
    }

    /** An SOS: the sender's position comes in the encoded message; recorded for the group. */
    private Map<String, Object> sos(JsonObject p) {
        Usuario u = usuarioPorRut(texto(p, "wa"));
        if (u == null || !u.pass.equals(texto(p, "ch"))) return respuesta("2", "Usuario no autorizado");
        String[] pos = desencriptar(p).split(";")[0].split("_", 3);
        String activa = u.nomcompleto + " fono:" + u.fono + " dir:" + u.direccion + " fin";
        registrar(0, entero(p, "ni"), texto(p, "movil"), texto(p, "codalarma"), pos[0], pos[1], activa);
        return respuesta("1", "Alerta enviada a la comunidad");
    }

    private Map<String, Object> registrarToken(JsonObject p) {
        Token t = GSON.fromJson(p, Token.class);
        datos.tokens.removeIf(x -> x.id_user.equals(t.id_user) && x.imei_serial.equals(t.imei_serial));
        datos.tokens.add(t);
        return respuesta("1", "Token registrado");
    }

    private Map<String, Object> setearContador(JsonObject p) {
        datos.notificaciones.put(texto(p, "id_user") + "/" + texto(p, "imei_serial"), 0);
        return respuesta("1", "Contador en cero");
    }

    // ---------------------------------------------------------------- command port

    /** Reads "rut*id*cuenta*alarma*desc*tipo;" and answers with the sender's RUT first. */
    private void puertoComando() {
        while (!comando.isClosed()) {
            try (Socket s = comando.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                int c;
                while ((c = in.read()) != -1 && c != ';') sb.append((char) c);
                String[] campos = sb.toString().split("\\*");
                synchronized (this) {
                    datos.comandos.add(sb.toString());
                }
                s.getOutputStream().write((campos[0] + "*OK*" + (campos.length > 3 ? campos[3] : "") + ";").getBytes(StandardCharsets.UTF_8));
                s.getOutputStream().flush();
                s.shutdownOutput();
                while (in.read() != -1) { /* until the app closes */ }
            } catch (IOException e) {
                // closed, or the client went away
            }
        }
    }

    // ---------------------------------------------------------------- WebSocket

    /** Live alarms: answers PING with PONG and pushes each recorded alarm to every client. */
    private class Alertas extends WebSocketServer {
        Alertas() {
            super(new InetSocketAddress("127.0.0.1", PUERTO_WS));
        }

        String mensaje(String cod, String cabecera, String texto, String grupo) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("codAlarma", cod);
            m.put("cabecera_txrx", cabecera);
            m.put("mensaje", texto);
            m.put("online", "1");
            m.put("codGrupo", grupo);
            return GSON.toJson(m);
        }

        void avisar(int grupo, String cod, String texto) {
            broadcast(mensaje(cod, "ALERTA", texto, String.valueOf(grupo)));
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            if ("PING".equals(message)) conn.send(mensaje("0", "PONG", "en linea", "0"));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            synchronized (Central.this) {
                datos.conectados++;
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            synchronized (Central.this) {
                datos.conectados--;
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
        }
    }
}
