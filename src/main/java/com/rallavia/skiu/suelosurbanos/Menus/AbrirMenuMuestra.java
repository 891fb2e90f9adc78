/*
 * Click listener that opens the sample screen, forwarding the email and the SitioC value given at
 * construction as extras with the same names.
 */
package com.rallavia.skiu.suelosurbanos.Menus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rallavia.skiu.suelosurbanos.Muestra.MuestraInterfaz;

public class AbrirMenuMuestra implements View.OnClickListener {
    private Activity Actividad;
    private String Email, SitioC;

    public AbrirMenuMuestra(Activity Actividad, String Email, String SitioC) {
        this.Actividad = Actividad;
        this.Email = Email;
        this.SitioC = SitioC;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Actividad, MuestraInterfaz.class);
        intent.putExtra("Email", Email);
        intent.putExtra("SitioC", SitioC);
        Actividad.startActivity(intent);
        // Finishing the caller takes it off the back stack, so Back does not return to this menu.
        Actividad.finish();
    }
}
