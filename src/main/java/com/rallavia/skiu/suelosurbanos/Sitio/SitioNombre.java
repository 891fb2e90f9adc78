/*
 * Opens a dialog for entering a site name when its view is clicked, and copies the accepted name
 * into the screen's TextView. The constructor keeps the target TextView and the button that marks
 * the field as captured. Each click inflates a fresh form and prefills it from the TextView, and
 * the Aceptar handler writes back to both. The keyboard is closed on either button.
 */
package com.rallavia.skiu.suelosurbanos.Sitio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.Operaciones.CerrarTeclado;
import com.rallavia.skiu.suelosurbanos.Operaciones.FormatoDialogo;
import com.rallavia.skiu.suelosurbanos.Operaciones.MostrarToastP;
import com.rallavia.skiu.suelosurbanos.R;

public class SitioNombre implements View.OnClickListener{
    private Context Contexto;
    private TextView TextNombSitio;
    private ImageButton BotonPintar;
    private TextView TituloRegistro;
    private EditText Registro;

    public SitioNombre(Context Contexto, TextView Text, ImageButton Boton) {
        this.Contexto=Contexto;
        this.TextNombSitio=Text;
        this.BotonPintar=Boton;
    }

    @Override
    public void onClick(View v) {
        LayoutInflater factory = LayoutInflater.from(Contexto);
        final View prompt = factory.inflate(R.layout.formulario_cadena, null);
        // Views are looked up in the freshly inflated form, so the fields always point at the
        // current dialog's widgets.
        TituloRegistro=(TextView)prompt.findViewById(R.id.textForcad);
        Registro=(EditText)prompt.findViewById(R.id.editForcad);
        // matches("") is true only for an empty string, so any existing text, even a single space,
        // becomes the form's starting value.
        if (!TextNombSitio.getText().toString().matches("")) {
            Registro.setText(TextNombSitio.getText().toString());
        }
        TituloRegistro.setText("Registre el nombre del sitio");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Contexto);
        alertDialogBuilder.setView(prompt);
        alertDialogBuilder
                .setTitle("Nombre del sitio")
                .setIcon (R.drawable.iconos_sitio_nombre_small)
                .setMessage(null)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button closes the dialog in every case, so an empty entry
                        // only shows a toast and leaves the TextView and the button as they were.
                        if (Registro.getText().toString().matches("")){
                            new MostrarToastP().MostrarMensaje(Contexto,"Ingrese un nombre del sitio");
                        }else {
                            TextNombSitio.setText(Registro.getText().toString());
                            BotonPintar.setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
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
}
