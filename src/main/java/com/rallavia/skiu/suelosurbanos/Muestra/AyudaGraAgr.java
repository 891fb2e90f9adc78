/*
 * Shows five aggregate grade labels in a list dialog and writes the two-letter code at the same
 * position into TextReg, then hands the shown dialog to FormatoDialogo.
 */
package com.rallavia.skiu.suelosurbanos.Muestra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.rallavia.skiu.suelosurbanos.Operaciones.FormatoDialogo;
import com.rallavia.skiu.suelosurbanos.R;

public class AyudaGraAgr implements View.OnClickListener {
    private Context Contexto;
    private EditText TextReg;

    public AyudaGraAgr(Context Contexto, EditText TextReg) {
        this.Contexto = Contexto;
        this.TextReg = TextReg;
    }

    @Override
    public void onClick(View v) {
        final CharSequence[] Items = {"Débil", "Débil a moderado", "Moderado", "Moderado a fuerte", "Fuerte"};
        // Claves runs parallel to Items: picking "Moderado" (row 2) writes "MO". Adding or
        // reordering a label needs the same change here.
        final String[] Claves = {"WE", "WM", "MO", "MS", "ST"};
        AlertDialog.Builder builder = new AlertDialog.Builder(Contexto);
        builder.setTitle("Grado de agregados");
        builder.setIcon(R.drawable.iconos_muestra_agregados_small);
        builder.setItems(Items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The tapped row index picks the code, and tapping a list row also closes the
                // dialog.
                TextReg.setText(Claves[item]);
            }
        });
        AlertDialog Dialogo = builder.create();
        Dialogo.show();
        new FormatoDialogo(Dialogo, Contexto);
    }

}
