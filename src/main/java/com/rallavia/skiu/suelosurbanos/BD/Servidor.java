package com.rallavia.skiu.suelosurbanos.BD;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

//Clase para enviar valores a los scripts del servidor y leer su respuesta
public class Servidor {
    // Dirección del servidor; apunta a este equipo, al puerto del servidor de reemplazo (stubs/)
    public static String Direccion = "http://127.0.0.1:8090/";

    private String Script;
    private String Respuesta;

    public Servidor(String Script) {
        this.Script = Script;
    }

    //Envía los nombres y valores como campos de formulario a <Script>.php y guarda la respuesta
    public boolean Send_Valores(String[] Nombres, String[] Valores) {
        Respuesta = null;
        try {
            StringBuilder Campos = new StringBuilder();
            for (int i = 0; i < Nombres.length; i++) {
                if (i > 0) Campos.append('&');
                Campos.append(URLEncoder.encode(Nombres[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(Valores[i] == null ? "" : Valores[i], "UTF-8"));
            }
            HttpURLConnection Conexion = (HttpURLConnection) new URL(Direccion + Script + ".php").openConnection();
            Conexion.setRequestMethod("POST");
            Conexion.setDoOutput(true);
            Conexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream Salida = Conexion.getOutputStream();
            Salida.write(Campos.toString().getBytes("UTF-8"));
            Salida.close();
            boolean Aceptado = Conexion.getResponseCode() == HttpURLConnection.HTTP_OK;
            if (Aceptado) {
                InputStream Entrada = Conexion.getInputStream();
                ByteArrayOutputStream Texto = new ByteArrayOutputStream();
                byte[] Bloque = new byte[4096];
                for (int n; (n = Entrada.read(Bloque)) > 0; ) Texto.write(Bloque, 0, n);
                Entrada.close();
                if (Texto.size() > 0) Respuesta = Texto.toString("UTF-8");
            }
            Conexion.disconnect();
            return Aceptado;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //Respuesta del servidor; null cuando fue vacía o la llamada falló
    public String getRequest() {
        return Respuesta;
    }
}
