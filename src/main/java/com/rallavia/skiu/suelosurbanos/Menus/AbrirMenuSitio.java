/*
 * Click listener that opens the site screen and replaces the calling activity.
 */
package com.rallavia.skiu.suelosurbanos.Menus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rallavia.skiu.suelosurbanos.Sitio.SitioInterfaz;

public class AbrirMenuSitio implements View.OnClickListener {
    private Activity Actividad;
    private String EUsuario;

    public AbrirMenuSitio(Activity Actividad, String EUsuario) {
        this.Actividad = Actividad;
        this.EUsuario = EUsuario;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Actividad, SitioInterfaz.class);
        // The EUsuario field is sent under the key "Email", the same key the other menu listeners
        // use.
        intent.putExtra("Email", EUsuario);
        Actividad.startActivity(intent);
        // Finished after starting the new screen, so Back does not return here.
        Actividad.finish();
    }
}
