/*
 * Walks the user through three list dialogs and ends by writing a range string into TextReg.
 * onClick picks a texture group, and AbrSuelo picks moist or dry soil while carrying the texture
 * index forward. AbrColor then uses both indexes to choose one of six pairs of option and value
 * arrays. AbrDialog shows the options and writes the value at the tapped row. The options are HTML
 * string resources rendered through Html.fromHtml, so their markup shows as styled text in the
 * list.
 */
package com.rallavia.skiu.suelosurbanos.Muestra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.EditText;

import com.rallavia.skiu.suelosurbanos.Operaciones.FormatoDialogo;
import com.rallavia.skiu.suelosurbanos.R;

public class AyudaMo implements View.OnClickListener {
    private Context Contexto;
    /**
     * Target field; it is set only in the last step of the chain.
     */
    private EditText TextReg;

    public AyudaMo(Context Contexto, EditText TextReg) {
        this.Contexto = Contexto;
        this.TextReg = TextReg;
    }

    @Override
    public void onClick(View v) {
        // Each row groups several texture codes, but later steps branch only on the row index 0, 1
        // or 2, not on this text.
        final CharSequence[] Items = {"A", "AC, CA, C", "CL, L, CRL, CR, CRA, RA, RL, R"};
        AlertDialog.Builder builder = new AlertDialog.Builder(Contexto);
        builder.setTitle("Textura");
        builder.setIcon(R.drawable.iconos_muestra_mo_small);
        builder.setItems(Items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                AbrSuelo(item);
            }
        });
        AlertDialog Dialogo = builder.create();
        Dialogo.show();
        new FormatoDialogo(Dialogo, Contexto);
    }

    /**
     * Textura is final so the anonymous listener can capture it and pass it on together with the
     * soil row.
     */
    private void AbrSuelo(final int Textura) {
        final CharSequence[] Items = {"Suelo húmedo", "Suelo seco"};
        AlertDialog.Builder builder = new AlertDialog.Builder(Contexto);
        builder.setTitle("Suelo");
        builder.setIcon(R.drawable.iconos_muestra_mo_small);
        // Tapping a list row closes the current dialog, so each step opens the next dialog from
        // inside the previous one's listener.
        builder.setItems(Items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // item is 0 for moist soil and 1 for dry soil, matching the two Suelo branches in
                // AbrColor.
                AbrColor(Textura, item);
            }
        });
        AlertDialog Dialogo = builder.create();
        Dialogo.show();
        new FormatoDialogo(Dialogo, Contexto);
    }


    /**
     * Chooses options and values from the two indexes. Each branch builds Items and Claves of
     * equal length and calls AbrDialog itself. A Textura outside 0 to 2, or a Suelo outside 0 to
     * 1, shows nothing and leaves TextReg unchanged.
     */
    private void AbrColor(int Textura, int Suelo) {

        CharSequence[] Items;
        String[] Claves;

        // Moist-soil branches list six or seven resources starting at V5 or V55, while dry-soil
        // branches list nine or ten starting at V7.
        if (Suelo == 0) {
            if (Textura == 0) {

                // Seven rows from V5 down to V2; row 0 writes "<0.3" and row 6 writes ">6".
                Items = new CharSequence[7];
                Items[0] = Html.fromHtml(Contexto.getResources().getString(R.string.V5));
                Items[1] = Html.fromHtml(Contexto.getResources().getString(R.string.V45));
                Items[2] = Html.fromHtml(Contexto.getResources().getString(R.string.V4));
                Items[3] = Html.fromHtml(Contexto.getResources().getString(R.string.V35));
                Items[4] = Html.fromHtml(Contexto.getResources().getString(R.string.V3));
                Items[5] = Html.fromHtml(Contexto.getResources().getString(R.string.V25));
                Items[6] = Html.fromHtml(Contexto.getResources().getString(R.string.V2));

                Claves = new String[7];
                Claves[0] = "<0.3";
                Claves[1] = "0.3-0.6";
                Claves[2] = "0.6-0.9";
                Claves[3] = "0.9-1.5";
                Claves[4] = "1.5-3";
                Claves[5] = "3-6";
                Claves[6] = ">6";

                AbrDialog(Items, Claves);
            } else if (Textura == 1) {

                // This group drops V2, so it has six rows and ends with ">4" instead of a seventh
                // range.
                Items = new CharSequence[6];
                Items[0] = Html.fromHtml(Contexto.getResources().getString(R.string.V5));
                Items[1] = Html.fromHtml(Contexto.getResources().getString(R.string.V45));
                Items[2] = Html.fromHtml(Contexto.getResources().getString(R.string.V4));
                Items[3] = Html.fromHtml(Contexto.getResources().getString(R.string.V35));
                Items[4] = Html.fromHtml(Contexto.getResources().getString(R.string.V3));
                Items[5] = Html.fromHtml(Contexto.getResources().getString(R.string.V25));

                Claves = new String[6];
                Claves[0] = "<0.4";
                Claves[1] = "0.4-0.6";
                Claves[2] = "0.6-1";
                Claves[3] = "1-2";
                Claves[4] = "2-4";
                Claves[5] = ">4";

                AbrDialog(Items, Claves);

            } else if (Textura == 2) {

                // Adds V55 at the top, which shifts every resource one row down while the first
                // five ranges stay as in texture 0. So V5 writes "<0.3" for texture 0 but
                // "0.3-0.6" here, and the top ranges become "3-5" and ">5".
                Items = new CharSequence[7];
                Items[0] = Html.fromHtml(Contexto.getResources().getString(R.string.V55));
                Items[1] = Html.fromHtml(Contexto.getResources().getString(R.string.V5));
                Items[2] = Html.fromHtml(Contexto.getResources().getString(R.string.V45));
                Items[3] = Html.fromHtml(Contexto.getResources().getString(R.string.V4));
                Items[4] = Html.fromHtml(Contexto.getResources().getString(R.string.V35));
                Items[5] = Html.fromHtml(Contexto.getResources().getString(R.string.V3));
                Items[6] = Html.fromHtml(Contexto.getResources().getString(R.string.V25));

                Claves = new String[7];
                Claves[0] = "<0.3";
                Claves[1] = "0.3-0.6";
                Claves[2] = "0.6-0.9";
                Claves[3] = "0.9-1.5";
                Claves[4] = "1.5-3";
                Claves[5] = "3-5";
                Claves[6] = ">5";

                AbrDialog(Items, Claves);

            }

        } else if (Suelo == 1) {
            if (Textura == 0) {


                // The longest list: ten rows from V7 to V25. Tapping V5 (row 4) writes "1.5-2".
                Items = new CharSequence[10];
                Items[0] = Html.fromHtml(Contexto.getResources().getString(R.string.V7));
                Items[1] = Html.fromHtml(Contexto.getResources().getString(R.string.V65));
                Items[2] = Html.fromHtml(Contexto.getResources().getString(R.string.V6));
                Items[3] = Html.fromHtml(Contexto.getResources().getString(R.string.V55));
                Items[4] = Html.fromHtml(Contexto.getResources().getString(R.string.V5));
                Items[5] = Html.fromHtml(Contexto.getResources().getString(R.string.V45));
                Items[6] = Html.fromHtml(Contexto.getResources().getString(R.string.V4));
                Items[7] = Html.fromHtml(Contexto.getResources().getString(R.string.V35));
                Items[8] = Html.fromHtml(Contexto.getResources().getString(R.string.V3));
                Items[9] = Html.fromHtml(Contexto.getResources().getString(R.string.V25));

                Claves = new String[10];
                Claves[0] = "<0.3";
                Claves[1] = "0.3-0.6";
                Claves[2] = "0.6-1";
                Claves[3] = "1-1.5";
                Claves[4] = "1.5-2";
                Claves[5] = "2-3";
                Claves[6] = "3-5";
                Claves[7] = "5-8";
                Claves[8] = "8-12";
                Claves[9] = ">12";

                AbrDialog(Items, Claves);

            } else if (Textura == 1) {

                // Nine rows from V7 to V3. Here the same resource V5 (row 4) writes "2-4", so the
                // range depends on both earlier choices.
                Items = new CharSequence[9];
                Items[0] = Html.fromHtml(Contexto.getResources().getString(R.string.V7));
                Items[1] = Html.fromHtml(Contexto.getResources().getString(R.string.V65));
                Items[2] = Html.fromHtml(Contexto.getResources().getString(R.string.V6));
                Items[3] = Html.fromHtml(Contexto.getResources().getString(R.string.V55));
                Items[4] = Html.fromHtml(Contexto.getResources().getString(R.string.V5));
                Items[5] = Html.fromHtml(Contexto.getResources().getString(R.string.V45));
                Items[6] = Html.fromHtml(Contexto.getResources().getString(R.string.V4));
                Items[7] = Html.fromHtml(Contexto.getResources().getString(R.string.V35));
                Items[8] = Html.fromHtml(Contexto.getResources().getString(R.string.V3));

                Claves = new String[9];
                Claves[0] = "<0.5";
                Claves[1] = "0.5-0.8";
                Claves[2] = "0.8-1.2";
                Claves[3] = "1.2-2";
                Claves[4] = "2-4";
                Claves[5] = "4-6";
                Claves[6] = "6-9";
                Claves[7] = "9-15";
                Claves[8] = ">15";

                AbrDialog(Items, Claves);

            } else if (Textura == 2) {

                // Same nine resources as texture 1, but rows 0 to 4 carry different ranges. For
                // example, V5 writes "3-4" and row 0 writes "<0.6" instead of "<0.5".
                Items = new CharSequence[9];
                Items[0] = Html.fromHtml(Contexto.getResources().getString(R.string.V7));
                Items[1] = Html.fromHtml(Contexto.getResources().getString(R.string.V65));
                Items[2] = Html.fromHtml(Contexto.getResources().getString(R.string.V6));
                Items[3] = Html.fromHtml(Contexto.getResources().getString(R.string.V55));
                Items[4] = Html.fromHtml(Contexto.getResources().getString(R.string.V5));
                Items[5] = Html.fromHtml(Contexto.getResources().getString(R.string.V45));
                Items[6] = Html.fromHtml(Contexto.getResources().getString(R.string.V4));
                Items[7] = Html.fromHtml(Contexto.getResources().getString(R.string.V35));
                Items[8] = Html.fromHtml(Contexto.getResources().getString(R.string.V3));

                Claves = new String[9];
                Claves[0] = "<0.6";
                Claves[1] = "0.6-1.2";
                Claves[2] = "1.2-2";
                Claves[3] = "2-3";
                Claves[4] = "3-4";
                Claves[5] = "4-6";
                Claves[6] = "6-9";
                Claves[7] = "9-15";
                Claves[8] = ">15";

                AbrDialog(Items, Claves);

            }

        }
    }

    /**
     * Final step: shows Items under the title "Color" and copies Claves at the tapped index into
     * TextReg. This relies on every branch above passing arrays of equal length.
     */
    private void AbrDialog(final CharSequence[] Items, final String[] Claves) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Contexto);
        builder.setTitle("Color");
        builder.setIcon(R.drawable.iconos_muestra_mo_small);
        builder.setItems(Items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                TextReg.setText(Claves[item]);
            }
        });
        AlertDialog Dialogo = builder.create();
        Dialogo.show();
        // Like the two earlier steps, the dialog goes to FormatoDialogo only after show().
        new FormatoDialogo(Dialogo, Contexto);
    }

}
