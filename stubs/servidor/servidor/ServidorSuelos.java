// Sustituto (stand-in) del servidor de la app Suelos Urbanos: imita los scripts PHP sobre una
// base de datos que llama la clase BD/Servidor de la app. NO es el servidor real. Usa una base
// H2 en memoria, nueva para cada instancia, y escucha solo en 127.0.0.1. Para pruebas y uso local.
// Uso: java -cp <clases>:<h2.jar> servidor.ServidorSuelos [puerto]   (8090 por omision)
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.sql.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

public class ServidorSuelos {

    private static final AtomicInteger BASES = new AtomicInteger();
    private static final Set<String> NUMERICOS =
            new HashSet<>(Arrays.asList("IDSitio", "Numero", "IDSuelos", "CveSitio", "CveSuelo"));
    private static final String SITIO =
            "SELECT IDSitio, Numero, Nombre, PGeo, GPrecision, HoraFecha, CveUsuario FROM Sitio";
    private static final String SUELOS =
            "SELECT IDSuelos, Clave, Via, TMuestra, USuelo, InfoRel, FotoRef, CveSitio FROM Suelos";
    private static final String HORIZONTES = "SELECT NomHorizonte, Profundidad, ATipo, ATamano, AGrado,"
            + " MOrganica, DAparente, Color, CveSuelo FROM Horizontes";
    private static final String[] TABLAS = {
        "CREATE TABLE Sitio (IDSitio INT AUTO_INCREMENT PRIMARY KEY, Numero INT, Nombre VARCHAR,"
            + " PGeo VARCHAR, GPrecision VARCHAR, HoraFecha VARCHAR, CveUsuario VARCHAR)",
        "CREATE TABLE Suelos (IDSuelos INT AUTO_INCREMENT PRIMARY KEY, Clave VARCHAR, Via VARCHAR,"
            + " TMuestra VARCHAR, USuelo VARCHAR, InfoRel VARCHAR, FotoRef VARCHAR, CveSitio INT)",
        "CREATE TABLE Horizontes (NomHorizonte VARCHAR, Profundidad VARCHAR, ATipo VARCHAR, ATamano VARCHAR,"
            + " AGrado VARCHAR, MOrganica VARCHAR, DAparente VARCHAR, Color VARCHAR, CveSuelo INT)"
    };

    /** Un script PHP: su SQL, los campos del formulario (en orden de los ?) y si es lectura. */
    private static class Guion {
        final String sql;
        final String[] campos;
        final boolean lectura;

        Guion(String sql, boolean lectura, String... campos) {
            this.sql = sql; this.lectura = lectura; this.campos = campos;
        }
    }

    private static final Map<String, Guion> GUIONES = new HashMap<>();

    private static void leer(String nombre, String sql, String... campos) {
        GUIONES.put(nombre, new Guion(sql, true, campos));
    }

    private static void escribir(String nombre, String sql, String... campos) {
        GUIONES.put(nombre, new Guion(sql, false, campos));
    }

    static {
        leer("seleccionar_sitios_suelos", SITIO + " ORDER BY IDSitio");
        leer("seleccionar_clave_sitios_suelos", "SELECT IDSitio FROM Sitio ORDER BY IDSitio");
        leer("seleccionar_sitios_condicion_id_suelos", SITIO + " WHERE IDSitio = ?", "IDSitio");
        leer("seleccionar_sitios_condicion_suelos", SITIO + " WHERE Numero = ? ORDER BY IDSitio", "Numero");
        leer("comprobar_sitio_suelos", "SELECT IDSitio FROM Sitio WHERE Numero = ? ORDER BY IDSitio LIMIT 1", "Numero");
        leer("seleccionar_max_numero_sitios_suelos", "SELECT MAX(Numero) FROM Sitio");
        leer("su_seleccionar_idsitio_condicion_numynom",
                "SELECT IDSitio FROM Sitio WHERE Numero = ? AND Nombre = ? ORDER BY IDSitio", "Numero", "Nombre");
        escribir("insertar_sitio_suelos", "INSERT INTO Sitio (Numero, Nombre, PGeo, GPrecision, HoraFecha, CveUsuario)"
                + " VALUES (?, ?, ?, ?, ?, ?)", "Numero", "Nombre", "PGeo", "GPrecision", "HoraFecha", "CveUsuario");
        escribir("actualizar_sitio_suelos", "UPDATE Sitio SET Nombre = ?, PGeo = ?, GPrecision = ?, HoraFecha = ?"
                + " WHERE Numero = ?", "Nombre", "PGeo", "GPrecision", "HoraFecha", "Numero");
        leer("seleccionar_suelos", SUELOS + " WHERE CveSitio = ? ORDER BY IDSuelos", "CveSitio");
        leer("seleccionar_suelos_condicion_id", SUELOS + " WHERE IDSuelos = ?", "IDSuelos");
        leer("seleccionar_suelos_sitio", SUELOS + " WHERE Clave = ? AND CveSitio = ? ORDER BY IDSuelos",
                "Clave", "CveSitio");
        leer("comprobar_suelos", "SELECT IDSuelos FROM Suelos WHERE Clave = ? AND CveSitio = ? ORDER BY IDSuelos",
                "Clave", "CveSitio");
        leer("seleccionar_max_suelos", "SELECT MAX(IDSuelos) FROM Suelos");
        escribir("insertar_suelos", "INSERT INTO Suelos (Clave, Via, TMuestra, USuelo, InfoRel, FotoRef, CveSitio)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", "Clave", "Via", "TMuestra", "USuelo", "InfoRel", "FotoRef", "CveSitio");
        escribir("actualizar_suelos", "UPDATE Suelos SET Via = ?, TMuestra = ?, USuelo = ?, InfoRel = ?, FotoRef = ?"
                + " WHERE IDSuelos = ?", "Via", "TMuestra", "USuelo", "InfoRel", "FotoRef", "IDSuelos");
        leer("su_comprobar_fotografia", "SELECT IDSuelos FROM Suelos WHERE FotoRef = ? ORDER BY IDSuelos LIMIT 1",
                "FotoRef");
        leer("seleccionar_horizontes", HORIZONTES + " WHERE CveSuelo = ? ORDER BY _ROWID_", "CveSuelo");
        escribir("insertar_horizontes", "INSERT INTO Horizontes (NomHorizonte, Profundidad, ATipo, ATamano, AGrado,"
                + " MOrganica, DAparente, Color, CveSuelo) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", "NomHorizonte",
                "Profundidad", "ATipo", "ATamano", "AGrado", "MOrganica", "DAparente", "Color", "CveSuelo");
        escribir("eliminar_horizontes", "DELETE FROM Horizontes WHERE CveSuelo = ?", "CveSuelo");
    }

    private final Connection conexion;
    private final HttpServer servidor;

    private ServidorSuelos(Connection conexion, HttpServer servidor) {
        this.conexion = conexion;
        this.servidor = servidor;
    }

    public static ServidorSuelos iniciar(int puerto) throws Exception {
        String url = "jdbc:h2:mem:suelos" + BASES.incrementAndGet() + ";DB_CLOSE_DELAY=-1";
        Connection conexion = DriverManager.getConnection(url, "sa", "");
        try {
            try (Statement st = conexion.createStatement()) {
                for (String tabla : TABLAS) {
                    st.execute(tabla);
                }
            }
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), puerto), 0);
            ServidorSuelos s = new ServidorSuelos(conexion, http);
            http.createContext("/", s::atender);
            http.start();
            return s;
        } catch (Exception e) {
            conexion.close();
            throw e;
        }
    }

    public int puerto() {
        return servidor.getAddress().getPort();
    }

    public synchronized void detener() {
        servidor.stop(0);
        try (Statement st = conexion.createStatement()) {
            st.execute("SHUTDOWN");
        } catch (SQLException e) {
            // la base ya estaba cerrada
        }
    }

    /** Atiende un POST a /<script>.php; las peticiones van de una en una sobre la misma conexion. */
    private synchronized void atender(HttpExchange ex) throws IOException {
        String ruta = ex.getRequestURI().getPath();
        String nombre = ruta.substring(ruta.lastIndexOf('/') + 1);
        Guion g = nombre.endsWith(".php") ? GUIONES.get(nombre.substring(0, nombre.length() - 4)) : null;
        int codigo = 200;
        String cuerpo;
        if (g == null) {
            codigo = 404;
            cuerpo = "script desconocido: " + nombre;
        } else try (PreparedStatement ps = conexion.prepareStatement(g.sql)) {
            Map<String, String> campos = leerCampos(ex);
            for (int i = 0; i < g.campos.length; i++) {
                String valor = campos.get(g.campos[i]);
                boolean numero = NUMERICOS.contains(g.campos[i]);
                if (valor == null) {
                    ps.setNull(i + 1, numero ? Types.INTEGER : Types.VARCHAR);
                } else if (numero) {
                    ps.setInt(i + 1, Integer.parseInt(valor.trim()));
                } else {
                    ps.setString(i + 1, valor);
                }
            }
            int n = g.lectura ? 1 : ps.executeUpdate();
            codigo = n > 0 ? 200 : 404;
            cuerpo = g.lectura ? filas(ps.executeQuery()) : n > 0 ? String.valueOf(n) : "ninguna fila";
        } catch (Exception e) {
            codigo = 500;
            cuerpo = "error: " + e;
        }
        byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
        try {
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            ex.sendResponseHeaders(codigo, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
        }
    }

    /** Filas unidas por "<br>", campos por "&nbsp"; NULL se escribe vacio. */
    private static String filas(ResultSet rs) throws SQLException {
        StringBuilder sb = new StringBuilder();
        int columnas = rs.getMetaData().getColumnCount();
        for (boolean primera = true; rs.next(); primera = false) {
            if (!primera) {
                sb.append("<br>");
            }
            for (int c = 1; c <= columnas; c++) {
                String v = rs.getString(c);
                sb.append(c > 1 ? "&nbsp" : "").append(v == null ? "" : v);
            }
        }
        rs.close();
        return sb.toString();
    }

    /** Campos del formulario (cuerpo POST y consulta de la URL); se ignoran los nombres vacios. */
    private static Map<String, String> leerCampos(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try (InputStream in = ex.getRequestBody()) {
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        }
        String consulta = ex.getRequestURI().getRawQuery();
        String datos = new String(bytes.toByteArray(), StandardCharsets.UTF_8) + (consulta == null ? "" : "&" + consulta);
        Map<String, String> campos = new HashMap<>();
        for (String par : datos.split("&")) {
            int igual = par.indexOf('=');
            String nombre = URLDecoder.decode(igual < 0 ? par : par.substring(0, igual), "UTF-8");
            if (!nombre.isEmpty()) {
                campos.put(nombre, igual < 0 ? "" : URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
            }
        }
        return campos;
    }

    public static void main(String[] args) {
        try {
            ServidorSuelos s = iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
            System.out.println("ServidorSuelos (sustituto del servidor PHP) escuchando en http://127.0.0.1:"
                    + s.puerto() + "/");
        } catch (Exception e) {
            System.err.println("No se pudo iniciar ServidorSuelos: " + e);
            System.exit(1);
        }
    }
}
