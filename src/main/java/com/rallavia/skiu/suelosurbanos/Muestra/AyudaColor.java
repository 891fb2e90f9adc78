/*
 * Opens another app by its fixed package name when a launch intent exists, and otherwise shows two
 * messages through MostrarToastP recommending that app and saying it is not installed.
 */
package com.rallavia.skiu.suelosurbanos.Muestra;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rallavia.skiu.suelosurbanos.Operaciones.MostrarToastP;

public class AyudaColor implements View.OnClickListener {
    private Context Contexto;

    public AyudaColor(Context Contexto) {
        this.Contexto = Contexto;
    }

    @Override
    public void onClick(View v) {
        String Paquete = "com.loomatix.colorgrab";
        Intent intent = Contexto.getPackageManager().getLaunchIntentForPackage(Paquete);
        // getLaunchIntentForPackage returns null when the package is absent or has no launchable
        // activity, so null is the not-installed case.
        if (intent == null) {
            new MostrarToastP().MostrarMensaje(Contexto, "Para la estimación de colores se recomienda utilizar la app Color Grab");
            new MostrarToastP().MostrarMensaje(Contexto, "Esta app no se encuentra instalada en su dispositivo");
        } else {
            Contexto.startActivity(intent);
        }
    }
}
