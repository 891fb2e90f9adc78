/*
 * Lets the user pick a site number in a dialog, proposing the next number and checking whether a
 * number is already taken. The check runs on the server when a connection is reported and in the
 * local database otherwise. Connectivity is read once per click, and that reading decides every
 * later check in that dialog. While the user types, each non-empty value is checked and only the
 * input's border is colored. On Aceptar the same check either reports a duplicate or commits the
 * number to TextSitio[0], clearing the other fields and resetting the buttons, and server work
 * runs on background threads that return to the UI thread for every view change.
 */
package com.rallavia.skiu.suelosurbanos.Sitio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.BD.OperBasedeDatos;
import com.rallavia.skiu.suelosurbanos.BD.Servidor;
import com.rallavia.skiu.suelosurbanos.Operaciones.CerrarTeclado;
import com.rallavia.skiu.suelosurbanos.Operaciones.FormatoDialogo;
import com.rallavia.skiu.suelosurbanos.Operaciones.HayInternet;
import com.rallavia.skiu.suelosurbanos.Operaciones.MostrarToastP;
import com.rallavia.skiu.suelosurbanos.R;

public class SitioNumero implements View.OnClickListener {
    private Activity Actividad;
    private Context Contexto;
    /**
     * Needs at least five TextViews and four buttons, since the commit path clears indexes 1 to 4
     * and resets buttons 0 to 3.
     */
    private TextView TextSitio[];
    private ImageButton BotonSitio[];
    private OperBasedeDatos Operaciones=new OperBasedeDatos();
    private HayInternet Internet=new HayInternet();
    /**
     * Reassigned on every click to the newest dialog's views; the watcher, the button handlers and
     * both check methods read the input through these fields.
     */
    private TextView TituloRegistro;
    private EditText Registro;

    public SitioNumero(Activity Actividad,Context Contexto, TextView[] Text, ImageButton[] Boton) {
        this.Actividad=Actividad;
        this.Contexto=Contexto;
        this.TextSitio=Text;
        this.BotonSitio=Boton;
    }

    @Override
    public void onClick(View v) {
        // Any value of 1 or more is treated as online; it is declared final so the anonymous
        // listeners below can capture it.
        final int HayConexion=Internet.PInternet(Actividad);
        LayoutInflater factory = LayoutInflater.from(Contexto);
        final View prompt = factory.inflate(R.layout.formulario_numero, null);
        TituloRegistro=(TextView)prompt.findViewById(R.id.textFornum);
        Registro=(EditText)prompt.findViewById(R.id.editFornum);
        // The watcher is added before the form is prefilled, so the prefilled value also triggers
        // a check and colors the border.
        Registro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Check in paint mode ("Si"): only the input's border turns rejected or accepted,
                // and nothing is written to the form.
                if (!Registro.getText().toString().matches("")){
                    if (HayConexion >= 1) {
                        ExisteConInternet("Si");
                    } else {
                        ExisteSinInternet("Si");
                    }
                }else {
                    Registro.setBackgroundResource(R.drawable.formatos_borde_edit_text);
                }
            }
        });
        // A number already on screen is offered for editing; otherwise the next number is
        // proposed.
        if (!TextSitio[0].getText().toString().matches("")) {
            Registro.setText(TextSitio[0].getText().toString());
        }else{
            if (HayConexion>=1) {
                // The non-cancelable spinner blocks the screen until the worker thread dismisses
                // it, which it does on both branches.
                final ProgressDialog bp = new ProgressDialog(Actividad);
                bp.setMessage("Cargando datos, espere...");
                bp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                bp.setCancelable(false);
                bp.show();
                Thread h = new Thread(new Runnable() {
                    public void run() {
                        Servidor Consulta = new Servidor("seleccionar_max_numero_sitios_suelos");
                        Consulta.Send_Valores(new String[]{""}, new String[]{""});
                        if (Consulta.getRequest()!=null) {
                            // The response is split on "<br>", and its first token, which must
                            // parse as an integer, is taken as the current maximum; a response of
                            // "7<br>" proposes 8.
                            String[] SiTemporal = Consulta.getRequest().split("<br>");
                            final int CveSitio=Integer.parseInt(SiTemporal[0])+1;
                            // Views may only be changed on the UI thread, so the result and the
                            // dismissal are posted there.
                            Actividad.runOnUiThread(new Runnable() {
                                public void run() {
                                    Registro.setText(String.valueOf(CveSitio));
                                    bp.dismiss();
                                }
                            });
                        }else {
                            Actividad.runOnUiThread(new Runnable() {
                                public void run() {
                                    Registro.setText(String.valueOf(1));
                                    bp.dismiss();
                                }
                            });
                        }
                    }
                });
                h.start();
            }else {
                // Offline, the proposal is the value ObtenerClave returns for the Numero column of
                // the Sitio table plus one, so 4 becomes 5.
                int CveSitio = Operaciones.ObtenerClave(Actividad.getApplicationContext(), "Sitio", "Numero");
                CveSitio++;
                Registro.setText(String.valueOf(CveSitio));
            }
        }
        TituloRegistro.setText("Ingrese el número del sitio");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Contexto);
        alertDialogBuilder.setView(prompt);
        alertDialogBuilder
                .setTitle("Número del sitio")
                .setIcon (R.drawable.iconos_sitio_numero_small)
                .setMessage(null)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Aceptar closes the dialog either way; an empty field only shows a toast.
                        if (Registro.getText().toString().matches("")){
                            new MostrarToastP().MostrarMensaje(Contexto,"Ingrese un número de sitio");
                        }else {
                            if (HayConexion >= 1) {
                                ExisteConInternet("No");
                            } else {
                                ExisteSinInternet("No");
                            }
                        }
                        new CerrarTeclado(Contexto,Registro);
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new CerrarTeclado(Contexto,Registro);
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        new FormatoDialogo(alertDialog, Contexto);
    }

    /**
     * Asks the server whether the number in the input exists and applies the result on the UI
     * thread; Pintar "No" commits the number or reports it, and any other value only colors the
     * border.
     */
    private void ExisteConInternet(final String Pintar){
        Thread h = new Thread(new Runnable() {
            public void run() {
                final Servidor Consulta = new Servidor("comprobar_sitio_suelos");
                Consulta.Send_Valores(new String[]{"Numero"}, new String[]{Registro.getText().toString()});
                Actividad.runOnUiThread(new Runnable() {
                    public void run() {
                        // A non-null response is taken to mean the number exists, and null means
                        // it is free.
                        if(Consulta.getRequest()!=null){
                            if (Pintar.equals("No")){
                                new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(),"El sitio "+Registro.getText().toString()+" ya existe");
                            }else {
                                Registro.setBackgroundResource(R.drawable.formatos_borde_edit_rechazado);
                            }
                        }else {
                            if (Pintar.equals("No")){
                                // Clearing starts at index 1 because index 0 receives the new
                                // number just below; all buttons are reset before button 0 is
                                // marked, and that order leaves button 0 captured.
                                for (int i = 1; i < 5; i++) {
                                    TextSitio[i].setText("");
                                }
                                for (int i = 0; i < 4; i++) {
                                    BotonSitio[i].setBackgroundResource(R.drawable.formatos_borde_boton_sin_fondo);
                                }
                                TextSitio[0].setText(Registro.getText().toString());
                                BotonSitio[0].setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
                            }else {
                                Registro.setBackgroundResource(R.drawable.formatos_borde_edit_aceptado);
                            }
                        }
                    }
                });
            }
        });
        h.start();
    }
    /**
     * Makes the same decision as ExisteConInternet, but from the local Sitio table and
     * synchronously on the calling thread.
     */
    private void ExisteSinInternet(String Pintar){
        // The text is parsed to an int before the condition is built, so it must be numeric, and
        // leading zeros are dropped: "007" queries Numero=7.
        String[][] Datos = Operaciones.ConsultarBD(Actividad.getApplicationContext(), "Sitio", "*", "Numero=" + Integer.parseInt(Registro.getText().toString()));
        // Any returned row means the number is taken; the message shows that row's third column.
        if (Datos.length > 0) {
            if (Pintar.equals("No")){
                new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(), "El sitio " + Datos[0][2].toString() + " ya existe");
            }else {
                Registro.setBackgroundResource(R.drawable.formatos_borde_edit_rechazado);
            }
        }else {
            if (Pintar.equals("No")){
                for (int i = 1; i < 5; i++) {
                    TextSitio[i].setText("");
                }
                for (int i = 0; i < 4; i++) {
                    BotonSitio[i].setBackgroundResource(R.drawable.formatos_borde_boton_sin_fondo);
                }
                TextSitio[0].setText(Registro.getText().toString());
                BotonSitio[0].setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
            }else {
                Registro.setBackgroundResource(R.drawable.formatos_borde_edit_aceptado);
            }
        }
    }
}
