package com.rallavia.skiu.suelosurbanos.Consulta;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.BD.OperBasedeDatos;
import com.rallavia.skiu.suelosurbanos.BD.Servidor;
import com.rallavia.skiu.suelosurbanos.Operaciones.HayInternet;
import com.rallavia.skiu.suelosurbanos.R;

/**
 * Lists the captured sites as a table, read from the server when there is a connection and from
 * the local "Sitio" table otherwise.
 */
public class ConsultaSitio extends Activity {
    private HorizontalScrollView Scroll;
    //OBJETOS DE BOTONES
    private ImageButton Exportar,Enviar;
    private ProgressDialog dialogo;
   //VARIABLES PARA ENVIAR CORREOS
    private String Mensaje;
    //VARIABLES PARA CONSULTAR DATOS Y EXPORTAR A EXCEL
    private OperBasedeDatos Operaciones = new OperBasedeDatos();
    private HayInternet Internet = new HayInternet();
   /**
    * Header order must match the cells filled from Datos columns 1 to 6; column 0 of each row is
    * never shown.
    */
   private String []Columnas= {"Número", "Nombre", "Ubicación", "Precisión", "Hora y fecha","Usuario"};

    public ConsultaSitio() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consulta_sitio);
        Scroll=(HorizontalScrollView)findViewById(R.id.scrollCs);
//RECIBIENDO LOS DATOS DE LA ACTIVIDAD PRINCIPAL
        final String Email = getIntent().getStringExtra("Email");
        //EVALUANDO SI HAY INTERNET PARA VISUALIZACION DE LOS DATOS CONSULTADOS
        if (Internet.PInternet(this)>=1){
            //INICIANDO BENTANA DE PROGRESO
            dialogo = new ProgressDialog(this);
            dialogo.setMessage("Cargando datos, espere...");
            dialogo.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancellable so the table cannot be used before loading ends; both server
            // branches dismiss it.
            dialogo.setCancelable(false);
            dialogo.show();
            //INICIANDO HILOS SECUNDARIOS

            Thread hilo = new Thread(new Runnable() {
                @Override
                public void run() {
                    Servidor ConsultaS = new Servidor("seleccionar_sitios_suelos");
                    // The query is sent with a single empty name and an empty value.
                    ConsultaS.Send_Valores(new String[]{""}, new String[]{""});
                    //SEPARANDO LA RESPUESTA DEL SERVIDOR EN FILAS Y COLUMNAS
                    if (ConsultaS.getRequest() != null) {
                        // Rows are split on "<br>" and fields on "&nbsp", so "a&nbspb<br>c&nbspd"
                        // gives rows [a, b] and [c, d].
                        String[] SiTemporal = ConsultaS.getRequest().split("<br>");
                        // Seven fields per row, index 0 plus the six shown; a row with more fields
                        // does not fit, and one with fewer leaves its last cells null.
                        final String[][] DatosSitio = new String[SiTemporal.length][7];
                        for (int fila = 0; fila < SiTemporal.length; fila++) {
                            String ColTemporal[] = SiTemporal[fila].split("&nbsp");
                            for (int columna = 0; columna < ColTemporal.length; columna++) {
                                DatosSitio[fila][columna] = ColTemporal[columna];
                            }
                        }
                        //DEVOLVIENDO RESULTADOS AL ACTIVITY
                        runOnUiThread(new Runnable() {
                            // Views may only be touched on the main thread, so the table is built
                            // there.
                            @Override
                            public void run() {
                                //LLAMANDO A FUNCION DE VISUALIZACION DE DATOS
                                TablaConsulta(DatosSitio);
                                //LLAMANDO A FUNCION DE LOS BOTONES DE ENVIAR Y EXPORTAR
                                Iniciar(Email,DatosSitio);
                                //CANCELANDO BENTANA DE PROGRESO
                                dialogo.dismiss();
                            }
                        });
                    } else {
                        //CANCELANDO BENTANA DE PROGRESO
                        dialogo.dismiss();
                    }
                }
            });
            // The network call runs off the main thread; the spinner stays up until the reply is
            // handled.
            hilo.start();
        }else {
            // Offline path reads the local table synchronously on the main thread.
            String [][]Datos= Operaciones.ConsultarBD(this,"Sitio","*","");
            // With no rows the table is not built and neither button gets a listener.
            if (Datos.length>0){
                //LLAMANDO A FUNCION DE VISUALIZACION DE DATOS
                TablaConsulta(Datos);
                //LLAMANDO A FUNCION DE LOS BOTONES DE ENVIAR Y EXPORTAR
                Iniciar(Email,Datos);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //CERRANDO VENTANA DE PROGRESO SI LA ACTIVIDAD TERMINA ANTES QUE LA CONSULTA
        if (dialogo != null) dialogo.dismiss();
    }
    //ACTIVANDO LOS BOTONES PARA ENVIAR CORREO Y EXPORTAR A EXCEL
    private void Iniciar(String Email,final String[][] Datos){
        //ENVIANDO LA CONSULTA POR CORREO
        String Para[] = {Email};
        //FORMATEANDO EL BOTON ENVIAR
        Enviar=(ImageButton)findViewById(R.id.buttonCsenviar);
        // Mensaje is read now, so TablaConsulta must run first; a later change to the field does
        // not reach this listener.
        Enviar.setOnClickListener(new ConsultaEmail(ConsultaSitio.this,Para,"Datos del sitio capturados en campo",Mensaje,""));
        //FORMATEANDO EL BOTON EXPORTAR A EXCEL
        Exportar=(ImageButton)findViewById(R.id.buttonCsexportar);
        Exportar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        //PASANDO DATOS A EXCEL
        ConsultaExportar Exportar = new ConsultaExportar(ConsultaSitio.this,"Sitios","");
        // The header comes from Columnas and the data rows from Datos, including the unshown
        // column 0.
        Exportar.CrearFilas(1,"Información del sitio",Columnas,Datos,0,2,3);
        // Called only after every row has been written.
        Exportar.TerminarExcel();
            }
        });
    }

    /**
     * Builds the header row and one row per site, and rebuilds the e-mail text. Call it at most
     * once per activity, because a HorizontalScrollView takes only one direct child. Each row of
     * Datos needs at least seven entries.
     */
    private void TablaConsulta(String[][] Datos) {
        // Cleared so the text holds only the rows of this call.
        Mensaje="";
        //ENVIANDO LA CONSULTA A LA TABLA
        TableRow.LayoutParams LayoutCelda = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams LayoutFila = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        // One title per entry of Columnas, six in all.
        TextView[] Titulos = new TextView[6];
        //INSTANCIANDO LA TABLA
        TableLayout Tabla = new TableLayout(this);
        //DIMENCIONANDO DE FILAS
        TableRow[] Filas = new TableRow[Datos.length + 1];
        // Index 0 is the header, so site i goes to Filas[i+1] and the array needs Datos.length + 1
        // slots.
        Filas[0] = new TableRow(this);
        //FORMATEANDO LAS FILAS DE TITULOS
        Filas[0].setLayoutParams(LayoutFila);
        //CREANDO LAS COLUMNAS DE TITULOS
        for (int i = 0; i < Titulos.length; i++) {
            Titulos[i] = new TextView(this);
            Titulos[i].setLayoutParams(LayoutCelda);
            Titulos[i].setGravity(Gravity.CENTER_HORIZONTAL);
            Titulos[i].setTextAppearance(this, R.style.estilo_columna);
            Titulos[i].setBackgroundResource(R.drawable.formatos_tabla_columna);
            Titulos[i].setText(Columnas[i]);
            Filas[0].addView(Titulos[i]);
        }
        //AGREGANDO LA FILA
        Tabla.addView(Filas[0]);
        //INSTANCIANDO VALORES
        TextView NumeroS[] = new TextView[Datos.length];
        TextView NombreS[] = new TextView[Datos.length];
        TextView PGeoS[] = new TextView[Datos.length];
        TextView Precision[] = new TextView[Datos.length];
        TextView HorFechS[] = new TextView[Datos.length];
        TextView UsuarioS[] = new TextView[Datos.length];
//COLOCANDO VALORES EN SUS RESPECTIVAS CELDAS Y SU DISEÑO
        for (int i = 0; i < Datos.length; i++) {
            // Each site adds six labelled lines and then blank lines; a null field is written as
            // the text "null".
            Mensaje=Mensaje+ "Número del sitio: " + Datos[i][1] + "\nNombre del sitio: " + Datos[i][2] + "\nUbicación: " + Datos[i][3] + "\nPrecisión: " + Datos[i][4] + "\nHora y fecha: " + Datos[i][5] + "\nEmail del usuario: " + Datos[i][6] + "\n\n\n";
            //INSTANCIANDO FILAS DE LA TABLA
            Filas[i+1] = new TableRow(this);
            Filas[i+1].setLayoutParams(LayoutFila);
            //COLOCANDO NUMERO DEL SITIO
            NumeroS[i] = new TextView(this);
            NumeroS[i].setLayoutParams(LayoutCelda);
            NumeroS[i].setGravity(Gravity.CENTER_HORIZONTAL);
            NumeroS[i].setTextAppearance(this, R.style.estilo_fila);
            NumeroS[i].setBackgroundResource(R.drawable.formatos_tabla_fila);
            NumeroS[i].setText(Datos[i][1]);
            Filas[i+1].addView(NumeroS[i]);
//COLOCANDO NOMBRE DEL SITIO
            NombreS[i] = new TextView(this);
            NombreS[i].setLayoutParams(LayoutCelda);
            NombreS[i].setGravity(Gravity.CENTER_HORIZONTAL);
            NombreS[i].setTextAppearance(this, R.style.estilo_fila);
            NombreS[i].setBackgroundResource(R.drawable.formatos_tabla_fila);
            NombreS[i].setText(Datos[i][2]);
            Filas[i+1].addView(NombreS[i]);
//COLOCANDO PUNTO GEOGRAFICO
            PGeoS[i] = new TextView(this);
            PGeoS[i].setLayoutParams(LayoutCelda);
            PGeoS[i].setGravity(Gravity.CENTER_HORIZONTAL);
            PGeoS[i].setTextAppearance(this, R.style.estilo_fila);
            PGeoS[i].setBackgroundResource(R.drawable.formatos_tabla_fila);
            PGeoS[i].setText(Datos[i][3]);
            Filas[i+1].addView(PGeoS[i]);
//COLOCANDO PRESICION
            Precision[i] = new TextView(this);
            Precision[i].setLayoutParams(LayoutCelda);
            Precision[i].setGravity(Gravity.CENTER_HORIZONTAL);
            Precision[i].setTextAppearance(this, R.style.estilo_fila);
            Precision[i].setBackgroundResource(R.drawable.formatos_tabla_fila);
            Precision[i].setText(Datos[i][4]);
            Filas[i+1].addView(Precision[i]);
//COLOCANDO HORA Y FECHA
            HorFechS[i] = new TextView(this);
            HorFechS[i].setLayoutParams(LayoutCelda);
            HorFechS[i].setGravity(Gravity.CENTER_HORIZONTAL);
            HorFechS[i].setTextAppearance(this, R.style.estilo_fila);
            HorFechS[i].setBackgroundResource(R.drawable.formatos_tabla_fila);
            HorFechS[i].setText(Datos[i][5]);
            Filas[i+1].addView(HorFechS[i]);
//COLOCANDO USUARIO
            UsuarioS[i] = new TextView(this);
            UsuarioS[i].setLayoutParams(LayoutCelda);
            UsuarioS[i].setGravity(Gravity.CENTER_HORIZONTAL);
            UsuarioS[i].setTextAppearance(this, R.style.estilo_fila);
            UsuarioS[i].setBackgroundResource(R.drawable.formatos_tabla_fila);
            UsuarioS[i].setText(Datos[i][6]);
            Filas[i+1].addView(UsuarioS[i]);
            // A row is added only after all six cells, in the same order as Columnas.
            Tabla.addView(Filas[i+1]);
        }
        //ANEXANDO LA TABLA
        Scroll.addView(Tabla);
    }
}
