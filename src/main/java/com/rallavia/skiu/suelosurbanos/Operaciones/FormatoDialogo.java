package com.rallavia.skiu.suelosurbanos.Operaciones;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.ListView;

import com.rallavia.skiu.suelosurbanos.R;

//Clase para dar el formato de la aplicación a un AlertDialog ya mostrado
public class FormatoDialogo {

    //Botones y lista (si la hay) en color naranja; se llama después de show()
    public FormatoDialogo(AlertDialog Dialogo, Context Contexto) {
        int Naranja = ContextCompat.getColor(Contexto, R.color.naranja);
        int[] Tipos = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        for (int Tipo : Tipos) {
            Button Boton = Dialogo.getButton(Tipo);
            if (Boton != null) Boton.setTextColor(Naranja);
        }
        ListView Lista = Dialogo.getListView();
        if (Lista != null) {
            Lista.setDivider(new ColorDrawable(Naranja));
            Lista.setDividerHeight(2);
        }
    }
}
