package com.rallavia.skiu.suelosurbanos.Muestra;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.rallavia.skiu.suelosurbanos.BD.OperBasedeDatos;
import com.rallavia.skiu.suelosurbanos.BD.Servidor;
import com.rallavia.skiu.suelosurbanos.Operaciones.HayInternet;

//Clase que determina si se llena el spinner de sitios desde el BD local o remoto
public class MuestraLlenarSitio {
    //Objetos a usar
    private OperBasedeDatos Operaciones = new OperBasedeDatos(); //Objeto para consultar los sitios en el BD de Sqlite
    private HayInternet Internet = new HayInternet(); //Objeto para comprobar si tenemos conexión a Internet

    //Función que llena el spinner de sitios desde el servidor o desde el BD local
    public void LlenarSpSitios(Activity Actividad, Context Contexto, Spinner SpSitios, String Sitio){
        // When connected, sites come from the server on a worker thread. Otherwise they come from
        // the local Sitio table right away.
        if (Internet.PInternet(Actividad) >= 1) { //Se comprueba si se está o no conectado a una internet
            final ProgressDialog bp = new ProgressDialog(Actividad);
            bp.setMessage("Cargando datos, espere...");
            bp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            bp.setCancelable(false);
            bp.show();
            //Hilo para llenar el arreglo de datos de manera independiente al UI thread
            Thread h = new Thread(new Runnable() {
                public void run() {
                    Servidor Consulta = new Servidor("seleccionar_sitios_suelos");
                    Consulta.Send_Valores(new String[]{""}, new String[]{""});
                    if (Consulta.getRequest() != null) {
                        //La siguiente instrucción indica la separación que ocurre por renglón
                        String[] SiTemporal = Consulta.getRequest().split("<br>");
                        //Arreglo para almacenar los datos de la consulta
                        final String[][] Datos = new String[SiTemporal.length][7];

                        //Ciclo for para ingresar todos los valores leídos en el arreglo
                        for (int fila = 0; fila < SiTemporal.length; fila++) {
                            //La siguiente instrucción indica la separación que ocurre por columna
                            String[] ColTemporal = SiTemporal[fila].split("&nbsp");
                            //Se ingresan todos los elementos leídos dentro de este arreglo
                            for (int columna = 0; columna < ColTemporal.length; columna++) {
                                Datos[fila][columna] = ColTemporal[columna];
                            }
                        }
                        Actividad.runOnUiThread(new Runnable() {
                            public void run() {
                                // The adapter is set on the UI thread, since views must not be
                                // touched from the worker thread.
                                Llenar(Contexto, SpSitios, Sitio, Datos);
                                bp.dismiss();
                            }
                        });
                    } else {
                        // With no reply, the spinner keeps the items it already had.
                        bp.dismiss();
                    }
                }
            });
            h.start();

        } else {
            // An empty condition selects every site. Llenar reads columns 1 and 2, so the local
            // table must hold the same values in the same positions as the server rows.
            String[][] Datos = Operaciones.ConsultarBD(Contexto, "Sitio", "*", ""); //Arreglo para almacenar los datos de la consulta en el BD de Sqlite
            Llenar(Contexto, SpSitios, Sitio, Datos);
        }
    }

    //Función que arrancará cuando se tenga llenado el arreglo con los sitios
    private void Llenar(Context Contexto, Spinner SpSitios, String Sitio, String[][] Datos){
        String[] Sitios = new String[Datos.length];
        for(int i=0;i<Sitios.length;i++){
            // This builds items such as "12 - Parque", which MuestraGuardar splits on " - " back
            // into Numero and Nombre.
            Sitios[i] = Datos[i][1] + " - " + Datos[i][2];
        }

        //Se llena el Spinner
        ArrayAdapter AdapItems = new ArrayAdapter(Contexto, android.R.layout.simple_spinner_dropdown_item, Sitios);
        SpSitios.setAdapter(AdapItems);
        //Selecciona en el spinner el sitio recibido
        int PosicionSp = AdapItems.getPosition(Sitio);
        SpSitios.setSelection(PosicionSp);
    }
}
