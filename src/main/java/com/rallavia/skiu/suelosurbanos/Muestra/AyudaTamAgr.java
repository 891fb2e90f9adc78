/*
 * Offers aggregate size classes whose millimetre limits depend on the type code currently shown in
 * TipoAgreg. CargDialog then writes the chosen size code into TextReg. The size codes VF to VC are
 * the same in every case; only the labels, and whether "EC" is offered, change.
 */
package com.rallavia.skiu.suelosurbanos.Muestra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.Operaciones.FormatoDialogo;
import com.rallavia.skiu.suelosurbanos.R;

public class AyudaTamAgr implements View.OnClickListener {
    private Context Contexto;
    private EditText TextReg;
    /**
     * Read on every click, so the size list follows whatever text the field holds at that moment.
     */
    private TextView TipoAgreg;

    public AyudaTamAgr (Context Contexto, EditText TextReg, TextView TipoAgreg) {
        this.Contexto = Contexto;
        this.TextReg = TextReg;
        this.TipoAgreg = TipoAgreg;
    }

    @Override
    public void onClick(View v) {
        // String.matches tests the whole text against each literal as a regular expression, so
        // "SG" matches only the exact text SG, and surrounding spaces would fall through to the
        // last case. These three types get limits from under 1 mm to over 10 mm.
        if (TipoAgreg.getText().toString().matches("SG") || TipoAgreg.getText().toString().matches("GR") || TipoAgreg.getText().toString().matches("PL")) {
            final CharSequence[] Items = {"Muy fino: < 1 mm", "Fino: 1-2 mm", "Medio: 2-5 mm", "Grueso: 5-10 mm", "Muy grueso: >10 mm"};
            final String[] Claves = {"VF", "FI", "ME", "CO", "VC"};
            CargDialog(Items, Claves);
        } else if (TipoAgreg.getText().toString().matches("PR") || TipoAgreg.getText().toString().matches("PS") || TipoAgreg.getText().toString().matches("CO") || TipoAgreg.getText().toString().matches("WE")) {
            final CharSequence[] Items = {"Muy fino: < 10 mm", "Fino: 10-20 mm", "Medio: 20-50 mm", "Grueso: 50-100 mm", "Muy grueso: 100-500 mm", "Extremadamente grueso: >500 mm"};
            final String[] Claves = {"VF", "FI", "ME", "CO", "VC", "EC"};
            CargDialog(Items, Claves);
        } else if (TipoAgreg.getText().toString().matches("AB") || TipoAgreg.getText().toString().matches("SB") || TipoAgreg.getText().toString().matches("CL") || TipoAgreg.getText().toString().matches("CR")) {
            final CharSequence[] Items = {"Muy fino: < 5 mm", "Fino: 5-10 mm", "Medio: 10-20 mm", "Grueso: 20-50 mm", "Muy grueso: >50 mm"};
            final String[] Claves = {"VF", "FI", "ME", "CO", "VC"};
            CargDialog(Items, Claves);
        } else {
            final CharSequence[] Items = {"Muy fino", "Fino", "Medio", "Grueso", "Muy grueso", "Extremadamente grueso"};
            final String[] Claves = {"VF", "FI", "ME", "CO", "VC", "EC"};
            CargDialog(Items, Claves);
        }
    }

    /**
     * Rows and codes are paired by index, and each branch above passes arrays of equal length.
     */
    private void CargDialog(final CharSequence[] Items, final String[] Claves) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Contexto);
        builder.setTitle("Tamaño de agregados");
        builder.setIcon(R.drawable.iconos_muestra_agregados_small);
        builder.setItems(Items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                TextReg.setText(Claves[item]);
            }
        });
        AlertDialog Dialogo = builder.create();
        Dialogo.show();
        new FormatoDialogo(Dialogo, Contexto);
    }

}
