/*
 * Lists the stored sites and, once one is picked, fills the site screen with its data. A tap on
 * the search button checks for a connection. With one, a worker thread fetches the list from the
 * server; without one, the local "Sitio" table is read. Either result goes to CrearBuilder, which
 * shows one dialog entry per row. Picking an entry runs a second lookup by site number through the
 * same online or offline choice, and AcomodarDatos writes that row into the text views and
 * repaints the button borders. Dialogs and views are only touched on the UI thread.
 */
package com.rallavia.skiu.suelosurbanos.Sitio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.BD.OperBasedeDatos;
import com.rallavia.skiu.suelosurbanos.BD.Servidor;
import com.rallavia.skiu.suelosurbanos.Operaciones.FormatoDialogo;
import com.rallavia.skiu.suelosurbanos.Operaciones.HayInternet;
import com.rallavia.skiu.suelosurbanos.R;

/**
 *
 *•Descripción.  Clase OnClickListener para el botón buscar.
 */

public class SitioBuscar implements View.OnClickListener{

    /**
     * Arrays shared with the screen: TextSitio holds five fields in order, and BotonSitio holds
     * four buttons, where text index 4 maps to button 3.
     */
    private ImageButton[] BotonSitio;
    private TextView[] TextSitio;
    private Activity Actividad;
    private Context Contexto;
    private OperBasedeDatos Operaciones = new OperBasedeDatos();
    private HayInternet Internet = new HayInternet();

    public SitioBuscar(Activity Actividad, Context Contexto, TextView[] TextSitio, ImageButton[] BotonSitio)
    {
        this.Actividad=Actividad;
        this.Contexto=Contexto;
        this.TextSitio=TextSitio;
        this.BotonSitio=BotonSitio;
    }

    @Override
    public void onClick(View v) {
        // A result of 1 or more takes the server path; anything else reads the local database.
        int HayConexion =Internet.PInternet(Actividad);
        //Existe alguna conexion a internet
        if (HayConexion>=1)
        {
            //Mostrar progress dialog
            final ProgressDialog bp=new ProgressDialog(Actividad);
            bp.setMessage("Cargando datos, espere...");
            bp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The spinner can't be dismissed by the user, so it stays up until one of the two
            // worker branches below dismisses it.
            bp.setCancelable(false);
            bp.show();
            Thread h=new Thread(new Runnable() {
                @Override
                public void run() {
                    Servidor ConsultaSi= new Servidor("seleccionar_sitios_suelos");
                    // The list query sends no filter, so one empty name and one empty value are
                    // passed.
                    ConsultaSi.Send_Valores(new String[]{""}, new String[]{""});
                    if (ConsultaSi.getRequest()!=null)
                    {
                        // Rows are separated by "<br>" and fields by "&nbsp".
                        final String[] SiTemporal=ConsultaSi.getRequest().split("<br>");
                        // Each row gets seven slots; slots past the fields a row actually has stay
                        // null.
                        final String [][] Datos= new String[SiTemporal.length][7];
                        for (int i=0; i<SiTemporal.length; i++)
                        {
                            // A limit of -1 keeps trailing empty fields, so an empty value still
                            // keeps its column position.
                            String[] ColTemporal=SiTemporal[i].split("&nbsp", -1);
                            for (int j=0; j<ColTemporal.length; j++)
                            {
                                Datos[i][j]=ColTemporal[j];
                            }
                        }
                        // The dialog must be built on the UI thread, and the spinner is closed
                        // only after the list is ready.
                        Actividad.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CrearBuilder(Datos);
                                bp.dismiss();
                            }
                        });
                    }
                    else
                    {
                        Actividad.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With no server answer, an empty array still opens a dialog, with
                                // no items, and the spinner is closed.
                                CrearBuilder(new String[0][]);
                                bp.dismiss();
                            }
                        });
                    }
                }
            });
            h.start();
        }
        //No hay internet, se realiza la búsqueda en la bd local
        else
        {
            // The offline path runs on the calling thread without a spinner and reads every column
            // of every row.
            final String[][] Datos= Operaciones.ConsultarBD(Contexto, "Sitio", "*", "");
            CrearBuilder(Datos);
        }
    }

    /**
     * PROCEDIMIENTO CREAR DIALOG
     * Crea estructura AlertDialog para un ListView con los datos extraidos de la bd
     */
    private void CrearBuilder(String[][] Datos)
    {
        //Se extraen solo los valores de # y nombre del sitio
        final CharSequence[] Items = new CharSequence[Datos.length];
        for (int i=0; i< Datos.length; i++)
        {
            // Column 1 is the site number, which is later sent as Numero, and column 2 is shown
            // after it. For example, a row with "12" and "Parque" gives "Sitio:12 - Parque".
            Items[i]= "Sitio:"+Datos[i][1]+" - "+Datos[i][2];
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(Contexto);
        builder.setTitle("Sitios");
        builder.setIcon(R.drawable.iconos_sitio_small);
        builder.setItems(Items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                int HayConexion =Internet.PInternet(Actividad);
                //Hay internet, se realiza la búsqueda en el servidor con base a la selección
                if (HayConexion>=1)
                {
                    Thread h=new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Servidor Consulta= new Servidor("seleccionar_sitios_condicion_suelos");
                            // The tapped index follows the order of Datos, so it maps straight
                            // back to that row's number.
                            Consulta.Send_Valores(new String[]{"Numero"}, new String[]{Datos[item][1]});
                            // If the server gives no answer, nothing is shown and the screen stays
                            // as it was.
                            if (Consulta.getRequest()!=null)
                            {
                                final String[] SiTemporal=Consulta.getRequest().split("<br>");
                                final String [][] DatosSitio= new String[SiTemporal.length][7];
                                for (int i=0; i<SiTemporal.length; i++)
                                {
                                    String[] ColTemporal=SiTemporal[i].split("&nbsp", -1);
                                    for (int j=0; j<ColTemporal.length; j++)
                                    {
                                        DatosSitio[i][j]=ColTemporal[j];
                                    }
                                }
                                Actividad.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AcomodarDatos(DatosSitio);
                                    }
                                });
                            }
                        }
                    });
                    h.start();
                }
                //No hay internet, se realiza la búsqueda en la bd local
                else
                {
                    // The number is parsed as an int to build the condition. For example, "12"
                    // gives "Numero=12".
                    String[][] DatosSitio= Operaciones.ConsultarBD(Contexto, "Sitio", "*", "Numero="+Integer.parseInt(Datos[item][1]));
                    AcomodarDatos(DatosSitio);
                }
            }
        });
        AlertDialog Dialogo=builder.create();
        Dialogo.show();
        new FormatoDialogo(Dialogo, Contexto);

    }


    /**
     * PROCEDIMIENTO ACOMODAR DATOS
     * Muestra los datos recuperados de la bd
     */
    private void AcomodarDatos(String[][] DatosSitio)
    {
        //Se recuperó la información de la bd
        if (DatosSitio.length>0) {
            //Se coloca la información en sus respectivos textview
            for (int i = 0; i < 5; i++) {
                //Campo de la precisión de la ubicación
                if (i==3){
                    // Column 4 goes to field 3 with an 11-character "Precisión: " prefix, which
                    // SitioGuardar strips with substring(11) before saving.
                    TextSitio[i].setText("Precisión: " + DatosSitio[0][i + 1].toString());
                }
                //Resto de los campos
                else {
                    // Field i takes column i+1 of the first row, because column 0 is not shown.
                    TextSitio[i].setText(DatosSitio[0][i + 1].toString());
                }
                //Se cambia el color del borde de los botones de acuerdo al
                //insturmento que ya se trabajo
                if (!TextSitio[i].getText().toString().matches(""))
                {
                    // Fields 0 to 2 each have a button at the same index, and field 3 (precision)
                    // has none.
                    if (i<3)
                    {
                        BotonSitio[i].setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
                    }
                    if (i==4)
                    {
                        // The date-time field (index 4) belongs to button 3.
                        BotonSitio[i-1].setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
                    }

                }
                else
                {
                    // An empty field resets its button to the uncaptured border, so values from a
                    // previously loaded site don't leave stale marks.
                    if (i<3)
                    {
                        BotonSitio[i].setBackgroundResource(R.drawable.formatos_borde_boton_sin_fondo);
                    }
                    if (i==4)
                    {
                        BotonSitio[i-1].setBackgroundResource(R.drawable.formatos_borde_boton_sin_fondo);
                    }
                }
            }
        }
    }
}
