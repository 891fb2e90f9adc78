/*
 * Click listener that opens the query screen and passes it the email given at construction as the
 * "Email" extra.
 */
package com.rallavia.skiu.suelosurbanos.Menus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rallavia.skiu.suelosurbanos.Consulta.ConsultaInterfaz;

public class AbrirMenuConsulta implements View.OnClickListener {
    private Activity Actividad;
    private String Email;

    public AbrirMenuConsulta(Activity Actividad, String Email) {
        this.Actividad = Actividad;
        this.Email = Email;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Actividad, ConsultaInterfaz.class);
        intent.putExtra("Email", Email);
        // The calling activity is not finished, so Back returns to it.
        Actividad.startActivity(intent);
    }
}
