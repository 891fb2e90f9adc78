/*
 * Fills TextReg through two chained list dialogs. The first dialog picks one of three texture
 * groups. The second lists five descriptions of how the soil behaves under a knife or by hand, and
 * the tapped description writes the matching value string into TextReg. The same five descriptions
 * appear for every group; only the values behind them change with the texture index.
 */
package com.rallavia.skiu.suelosurbanos.Muestra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.rallavia.skiu.suelosurbanos.Operaciones.FormatoDialogo;
import com.rallavia.skiu.suelosurbanos.R;

public class AyudaDa implements View.OnClickListener {
    private Context Contexto;
    /**
     * Receives the chosen value; this class only ever sets its text.
     */
    private EditText TextReg;

    public AyudaDa(Context Contexto, EditText TextReg) {
        this.Contexto = Contexto;
        this.TextReg = TextReg;
    }

    @Override
    public void onClick(View v) {
        final CharSequence[] Items = {"Arenas y limos", "Francos", "Arcillosos"};
        AlertDialog.Builder builder = new AlertDialog.Builder(Contexto);
        builder.setTitle("Textura");
        builder.setIcon(R.drawable.iconos_muestra_da_small);
        // The tapped row index, 0 to 2, is passed straight to AbrCarac as the texture case.
        builder.setItems(Items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                AbrCarac(item);
            }
        });
        AlertDialog Dialogo = builder.create();
        Dialogo.show();
        new FormatoDialogo(Dialogo, Contexto);
    }


    /**
     * Builds the description list and the value list with the same five positions, so row i of the
     * second dialog maps to Claves[i]. For example, texture 1 with row 4 writes "<1.0".
     */
    private void AbrCarac(int Textura) {
        CharSequence[] Items = new CharSequence[5];
        Items[0] = "El cuchillo sólo se puede introducir bajo fuerzas mayores, la muestra casi no se desmorona.";
        Items[1] = "El cuchillo sólo se introduce con dificultad 1 a 2 cm en el suelo, la muestra se desmorona en pocos fragmentos que sólo se pueden partir con dificultad.";
        Items[2] = "El cuchillo se puede introducir en el suelo con poco esfuerzo, la muestra se desmorona en pocos fragmentos, los cuales pueden ser partidos en fragmentos más pequeños con la mano.";
        Items[3] = "Al presionar suavemnete, el suelo se desmorona en muchos fragmentos.";
        Items[4] = "La muestra se desmorona totalmente, al tomarla se ven muchos poros gruesos y muy gruesos.";
        // Only indexes 0, 1 and 2 fill Claves, and any other index would leave all five entries
        // null. The sole caller passes a row from the three-item list.
        String Claves[] = new String[5];
        if (Textura == 0) {
            Claves[0] = ">1.9";
            Claves[1] = "1.8";
            Claves[2] = "1.6";
            Claves[3] = "1.4";
            Claves[4] = "1.2";
        } else if (Textura == 1) {
            Claves[0] = ">1.8";
            Claves[1] = "1.6";
            Claves[2] = "1.4";
            Claves[3] = "1.2";
            Claves[4] = "<1.0";
        } else if (Textura == 2) {
            Claves[0] = ">1.6";
            Claves[1] = "1.4";
            Claves[2] = "1.2";
            Claves[3] = "1.0";
            Claves[4] = "No aplica";
        }
        AbrDialog(Items, Claves);

    }


    /**
     * Copies Claves at the tapped row into TextReg, so both arrays must keep the same length and
     * order.
     */
    private void AbrDialog(final CharSequence[] Items, final String[] Claves) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Contexto);
        builder.setTitle("Características");
        builder.setIcon(R.drawable.iconos_muestra_da);
        builder.setItems(Items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                TextReg.setText(Claves[item]);
            }
        });
        AlertDialog Dialogo = builder.create();
        Dialogo.show();
        // As in onClick, the dialog is handed to FormatoDialogo only after show().
        new FormatoDialogo(Dialogo, Contexto);
    }
}
