/*
 * Opens a dialog for typing a sample key and checks whether that key already exists for the site
 * chosen in the spinner. Connectivity is read once per click. While the user types, each edit runs
 * the check and colors the field's border. On Aceptar the same check runs again, and if the key is
 * new the other sample fields and buttons are reset and the key is stored in TextMuestra[0]. With
 * internet the check queries the server on a background thread and posts its UI changes back to
 * the main thread; without it, it queries the local database on the calling thread.
 */
package com.rallavia.skiu.suelosurbanos.Muestra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.BD.OperBasedeDatos;
import com.rallavia.skiu.suelosurbanos.BD.Servidor;
import com.rallavia.skiu.suelosurbanos.Operaciones.CerrarTeclado;
import com.rallavia.skiu.suelosurbanos.Operaciones.FormatoDialogo;
import com.rallavia.skiu.suelosurbanos.Operaciones.HayInternet;
import com.rallavia.skiu.suelosurbanos.Operaciones.MostrarToastP;
import com.rallavia.skiu.suelosurbanos.R;

public class MuestraClave implements View.OnClickListener{
    //Variables
    private Activity Actividad;
    private Context Contexto;
    /**
     * Index 0 shows the accepted key; entries from index 1 on are cleared whenever a new key is
     * accepted.
     */
    private TextView[] TextMuestra;
    /**
     * Index 0 is marked as captured after a new key; the check methods index up to 10, so the
     * array needs at least eleven entries when more than ten are given.
     */
    private ImageButton[] BotonMuestra;
    /**
     * The selected position is used directly as an index into both the server's site list and the
     * local Sitio rows, so both must follow the spinner's order.
     */
    private Spinner SpSitio;
    /**
     * Both dialog views are reassigned on every click, and the check methods read whichever dialog
     * was created last.
     */
    private TextView TituloDialog;
    private EditText TextDialog;
    //Clases
    private OperBasedeDatos Operaciones=new OperBasedeDatos();
    private HayInternet Internet=new HayInternet();

    public MuestraClave(Activity Actividad, Context Contexto, final TextView[] TextMuestra, final ImageButton[] BotonMuestra, Spinner SpSitio){
        this.Actividad=Actividad;
        this.Contexto=Contexto;
        this.TextMuestra=TextMuestra;
        this.BotonMuestra=BotonMuestra;
        this.SpSitio=SpSitio;
    }

    @Override
    public void onClick(View v) {
        // Captured as final, so a dialog keeps the online or offline path it started with even if
        // the network changes while it is open.
        final int HayConexion=Internet.PInternet(Actividad);
        // establecemos la vista
        LayoutInflater inflador = LayoutInflater.from(Contexto);
        View vista = inflador.inflate(R.layout.formulario_cadena, null);
        TituloDialog = (TextView) vista.findViewById(R.id.textForcad);
        TextDialog = (EditText) vista.findViewById(R.id.editForcad);
        TextDialog.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,  int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
            // Any non-empty text triggers a check with "Si", which only repaints the border; with
            // internet this starts a new thread on each edit.
            public void afterTextChanged(Editable s) {
                if (!TextDialog.getText().toString().matches("")) {
                    if (HayConexion >= 1) {
                        ExisteConInternet("Si");
                    } else {
                        ExisteSinInternet("Si");
                    }
                }
                else{
                    // Clearing the text restores the neutral border without querying anything.
                    TextDialog.setBackgroundResource(R.drawable.formatos_borde_edit_text);
                }
            }
        });

        // The watcher is already attached, so prefilling the current key also validates it and
        // colors the border at once.
        if(!TextMuestra[0].getText().toString().matches("")) {
            TextDialog.setText(TextMuestra[0].getText().toString());
        }

        TituloDialog.setText("Ingrese la clave de la muestra");

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Contexto);
        alertDialogBuilder.setView(vista);

        alertDialogBuilder.setTitle("Clave de la muestra")
                .setIcon(R.drawable.iconos_muestra_clave_small)
                .setMessage(null)
                // establecemos el boton Ok
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // An empty key only shows a toast; the dialog still closes, as AlertDialog
                        // buttons dismiss it.
                        if(TextDialog.getText().toString().matches("")){
                            new MostrarToastP().MostrarMensaje(Contexto,"Ingrese una clave de la muestra");
                        }
                        else {
                            if (HayConexion >= 1) {
                                ExisteConInternet("No");
                            } else {
                                ExisteSinInternet("No");
                            }
                        }
                        // The keyboard is closed whichever branch ran.
                        new CerrarTeclado(Contexto,TextDialog);
                    }
                })
                // establecemos el boton Cancelar
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new CerrarTeclado(Contexto,TextDialog);
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Applied after show(), once the dialog's views exist.
        new FormatoDialogo(alertDialog,Contexto);
    }

    /**
     * Pintar equal to "No" means the user accepted, so the method toasts or resets the form; any
     * other value only paints the border. Two server requests run in sequence on the new thread
     * before the UI is touched.
     */
    private void ExisteConInternet(final String Pintar){
        Thread hilo = new Thread(new Runnable() {
            @Override
            public void run() {
                //Leer los sitios registrados
                final Servidor ConsultaS= new Servidor("seleccionar_clave_sitios_suelos");
                // Empty names and values are sent; the reply is split on "<br>" into one site key
                // per spinner position.
                ConsultaS.Send_Valores(new String[]{""}, new String[]{""});
                if(ConsultaS.getRequest()!=null) {
                    final String[] SiTemporal = ConsultaS.getRequest().split("<br>");
                    int Posicion = SpSitio.getSelectedItemPosition();
                    // getSelectedItemPosition returns -1 when nothing is selected, and then no
                    // check is made.
                    if(Posicion>=0) {
                        final String CveSitio = SiTemporal[Posicion];
                        final Servidor ConsultaM = new Servidor("comprobar_suelos");
                        // A non-null reply from this request is taken to mean the key already
                        // exists for that site; null means it is free.
                        ConsultaM.Send_Valores(new String[]{"Clave","CveSitio"}, new String[]{TextDialog.getText().toString(),CveSitio});
                        // Views may only be changed on the main thread, so the result handling is
                        // posted there.
                        Actividad.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ConsultaM.getRequest() != null) {
                                    if (Pintar.equals("No")) {
                                        new MostrarToastP().MostrarMensaje(Contexto, "La muestra " + TextDialog.getText().toString() + " ya existe");
                                    } else {
                                        TextDialog.setBackgroundResource(R.drawable.formatos_borde_edit_rechazado);
                                    }
                                } else {
                                    if (Pintar.equals("No")) { //Limpiar datos
                                        ((MuestraInterfaz) Actividad).IniPropMuestra(0); //y los horizontes cargados
                                        for(int i=1; i<TextMuestra.length; i++)
                                        {
                                            TextMuestra[i].setText("");
                                        }

                                        for(int i=1; i<BotonMuestra.length; i++) {
                                            // Buttons 3 and 5 to 10 are disabled with the inactive
                                            // style; the others only get the plain background, and
                                            // their enabled state is left as it was.
                                            if(i==3 || i==5 || i==6 || i==7 || i==8 || i==9 || i==10){
                                                BotonMuestra[i].setBackgroundResource(R.drawable.formatos_borde_boton_inactivo);
                                                BotonMuestra[i].setEnabled(false);
                                            }
                                            else {
                                                BotonMuestra[i].setBackgroundResource(R.drawable.formatos_borde_boton_sin_fondo);
                                            }
                                        }

                                        // The new key is written last, after every other field has
                                        // been cleared.
                                        TextMuestra[0].setText(TextDialog.getText().toString());
                                        BotonMuestra[0].setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
                                    } else {
                                        TextDialog.setBackgroundResource(R.drawable.formatos_borde_edit_aceptado);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
        hilo.start();
    }

    /**
     * Runs synchronously on the calling thread, which is the UI thread from both the watcher and
     * the dialog button, and applies the same Pintar rule as the online check.
     */
    private void ExisteSinInternet(final String Pintar){
        // Every Sitio row is read; column 0 holds the site key used to filter the samples.
        String[][] DatosSitio=Operaciones.ConsultarBD(Contexto,"Sitio","*","");
        int Posicion = SpSitio.getSelectedItemPosition();
        // As online, no selection means no check.
        if(Posicion<0) return;
        String CveSitio=DatosSitio[Posicion][0].toString();
        // Se duplican las comillas simples para no romper la consulta
        String[][] Datos=Operaciones.ConsultarBD(Contexto,"Muestra","*","Clave='"+TextDialog.getText().toString().replace("'","''")+"' AND CveSitio="+CveSitio);
        // Any matching row means the key is taken; the toast shows column 1 of the first match
        // rather than the typed text.
        if (Datos.length>0){
            if(Pintar.equals("No")){
                new MostrarToastP().MostrarMensaje(Contexto,"La muestra " + Datos[0][1].toString() + " ya existe");
            }
            else{
                TextDialog.setBackgroundResource(R.drawable.formatos_borde_edit_rechazado);
            }
        }
        else{
            if(Pintar.equals("No")){ //Limpiar datos
                ((MuestraInterfaz) Actividad).IniPropMuestra(0); //y los horizontes cargados
                for(int i=1; i<TextMuestra.length; i++)
                {
                    TextMuestra[i].setText("");
                }
                for(int i=1; i<BotonMuestra.length; i++) {
                    if(i==3 || i==5 || i==6 || i==7 || i==8 || i==9 || i==10){
                        BotonMuestra[i].setBackgroundResource(R.drawable.formatos_borde_boton_inactivo);
                        BotonMuestra[i].setEnabled(false);
                    }
                    else {
                        BotonMuestra[i].setBackgroundResource(R.drawable.formatos_borde_boton_sin_fondo);
                    }
                }
                TextMuestra[0].setText(TextDialog.getText().toString());
                // The key button shows the captured style only after the new key is stored.
                BotonMuestra[0].setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
            }
            else{
                // A free key while typing gets the accepted border, and nothing else changes until
                // Aceptar.
                TextDialog.setBackgroundResource(R.drawable.formatos_borde_edit_aceptado);
            }
        }
    }

}
