/*
 * Lists seventeen aggregate type names in a dialog and writes the matching two-letter code into
 * TextReg.
 */
package com.rallavia.skiu.suelosurbanos.Muestra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.rallavia.skiu.suelosurbanos.Operaciones.FormatoDialogo;
import com.rallavia.skiu.suelosurbanos.R;

public class AyudaTipAgr implements View.OnClickListener {
    private Context Contexto;
    private EditText TextReg;

    public AyudaTipAgr(Context Contexto, EditText TextReg) {
        this.Contexto = Contexto;
        this.TextReg = TextReg;
    }

    @Override
    public void onClick(View v) {
        final CharSequence[] Items = {"Granular", "Laminar", "Bloques sub-angulares", "Bloques angulares", "Grano simple", "Masiva", "Estructura rocosa", "Masiva porosa", "Forma de cuña", "Columnar", "Prismática", "Prismática sub-angular", "Estructura estratificada", "Moldes de lombrices", "Aterronado", "Desmenuzable", "Grumoso"};
        // Aligned with Items by position, so "Bloques angulares" at row 3 writes "AB". Both arrays
        // hold seventeen entries and must change together.
        final String[] Claves = {"GR", "PL", "SB", "AB", "SG", "MA", "RS", "PM", "WE", "CO", "PR", "PS", "SS", "WC", "CL", "CR", "LU"};
        AlertDialog.Builder builder = new AlertDialog.Builder(Contexto);
        builder.setTitle("Tipo de agregados");
        builder.setIcon(R.drawable.iconos_muestra_agregados_small);
        builder.setItems(Items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The tapped row index selects the code, and tapping the row also closes the
                // dialog before FormatoDialogo is used again on a later click.
                TextReg.setText(Claves[item]);
            }
        });
        AlertDialog Dialogo = builder.create();
        Dialogo.show();
        new FormatoDialogo(Dialogo, Contexto);
    }

}
