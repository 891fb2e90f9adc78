/*
 * Click listener for guest entry: it greets the guest with a toast and opens the main menu screen,
 * passing a fixed guest email and "Ninguno" as the selected site, without any credential check.
 */
package com.rallavia.skiu.suelosurbanos.Usuario;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rallavia.skiu.suelosurbanos.Menus.MenusInicio;
import com.rallavia.skiu.suelosurbanos.Operaciones.MostrarToastP;

public class ValidarInvitado implements View.OnClickListener{
    private Context Contexto;

    public ValidarInvitado(Context Contexto) {
        this.Contexto=Contexto;
    }

    @Override
    public void onClick(View v) {
        new MostrarToastP().MostrarMensaje(Contexto, "Bienvenido usuario invitado");
        Intent i = new Intent(Contexto, MenusInicio.class);
        i.putExtra("Email","guest@app.example");
        i.putExtra("SitioC","Ninguno");
        Contexto.startActivity(i);
    }
}
