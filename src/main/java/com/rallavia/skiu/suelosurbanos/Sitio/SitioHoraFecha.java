/*
 * Shows a dialog for entering a time and a date, prefilled with the device's current clock.
 * Pressing Aceptar with both fields filled writes the time, two spaces and the date into the
 * record view, and marks the button with the captured border. If either field is empty, a message
 * is shown instead. Both buttons hide the keyboard for the two fields. Each click inflates a new
 * layout and points Hora and Fecha at its fields, so the button handlers always read the fields of
 * the dialog currently open.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 *
 * •Descripción. Clase OnclickListener para el botón hora y fecha
 */

public class SitioHoraFecha implements View.OnClickListener{

    private Context Contexto;
    /**
     * Reassigned on each click, so these refer only to the latest dialog.
     */
    private EditText Hora;
    private EditText Fecha;
    private TextView Registro;
    private ImageButton BotonPintar;

    public SitioHoraFecha(Context Contexto, TextView Registro, ImageButton BotonPintar)
    {
        this.Contexto=Contexto;
        this.Registro=Registro;
        this.BotonPintar=BotonPintar;
    }

    @Override
    public void onClick(View v) {
        //Construcción del AlertDialog
        View prompt= LayoutInflater.from(Contexto).inflate(R.layout.sitio_horafecha, null);
        Hora=(EditText)prompt.findViewById(R.id.editHora);
        Fecha=(EditText)prompt.findViewById(R.id.editFecha);
        AlertDialog.Builder alertDialogBuilder= new AlertDialog.Builder(Contexto);
        alertDialogBuilder.setView(prompt);
        //Configuración del builder
        alertDialogBuilder
                .setTitle("Hora y fecha")
                .setIcon(R.drawable.iconos_sitio_horafecha_small)
                .setMessage(null)
                .setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {
                    //Botón ACEPTAR
                    public void onClick(DialogInterface dialog,int which) {
                        // matches("") is true only for an empty string, so a field holding spaces
                        // passes this check.
                        if (Hora.getText().toString().matches("") ||
                                Fecha.getText().toString().matches(""))
                        {
                            new MostrarToastP().MostrarMensaje(Contexto,
                                    "Ingrese una hora y fecha");
                        }
                        else
                        {
                            Registro.setText(Hora.getText().toString()+"  "+
                                    Fecha.getText().toString());
                            // The border marks that the date-time field has been captured.
                            BotonPintar.setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
                        }
                        //Ocultar el teclado
                        EditText[] EditReg={Hora, Fecha};
                        // This runs after either branch. The dialog closes even when a field was
                        // empty, and the user has to reopen it.
                        new CerrarTeclado(Contexto,EditReg);
                    }
                })
                .setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
                    //Botón CANCELAR
                    public void onClick(DialogInterface dialog,int which) {
                        //Ocultar el teclado
                        EditText[] EditReg={Hora, Fecha};
                        new CerrarTeclado(Contexto,EditReg);
                    }
                });
        // This must come after Hora and Fecha are set from the new layout, or it would write into
        // null or old fields.
        MostrarHorayFecha();
        AlertDialog alertDialog=alertDialogBuilder.create();
        alertDialog.show();
        new FormatoDialogo(alertDialog, Contexto);
    }

    /**
     * PROCEDIMIENTO MOSTRAR HORA Y FECHA ACTUAL
     * Muestra la hora y fecha actual del dispositivo en los editText correspondientes
     */
    private void MostrarHorayFecha()
    {
        Calendar calendario= Calendar.getInstance();
        // Day, month and two-digit year, each zero-padded and separated by slashes.
        SimpleDateFormat Formato= new SimpleDateFormat("dd/MM/yy");
        String FechaR=Formato.format(calendario.getTime());
        // Hour (0 to 23) is not zero-padded and minute takes two digits, so 9 and 5 give "9:05".
        String HoraR=calendario.get(Calendar.HOUR_OF_DAY)+":"+String.format("%02d",calendario.get(Calendar.MINUTE));
        Hora.setText(HoraR);
        Fecha.setText(FechaR);
    }

}
