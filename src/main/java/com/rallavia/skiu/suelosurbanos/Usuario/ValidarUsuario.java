/*
 * Click listener for the sign-in button: it requires a user name and a password and checks them
 * against the local Usuario table. On success it opens the main menu with the user's email and no
 * selected site.
 */
package com.rallavia.skiu.suelosurbanos.Usuario;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.rallavia.skiu.suelosurbanos.Menus.MenusInicio;
import com.rallavia.skiu.suelosurbanos.Operaciones.MostrarToastP;

public class ValidarUsuario implements View.OnClickListener {
    private AutoCompleteTextView Usuario;
    private EditText Contrasena;
    private Context Contexto;

    public ValidarUsuario(Context Contexto,AutoCompleteTextView Usuario, EditText Contrasena) {
        this.Usuario=Usuario;
        this.Contrasena=Contrasena;
        this.Contexto=Contexto;
    }

    @Override
    public void onClick(View v) {
        // The fields are checked in order, so when both are empty only the user-name message
        // appears.
        if (Usuario.getText().toString().matches("")) {
            new MostrarToastP().MostrarMensaje(Contexto, "Escriba un nombre de usuario");
        }else {
            if (Contrasena.getText().toString().matches("")) {
                new MostrarToastP().MostrarMensaje(Contexto, "Escriba una contraseña");
            } else {
                String BUsuario=new EncontrarUsuario().EncontrarUs(Contexto,Usuario.getText().toString(),Contrasena.getText().toString());
                // EncontrarUs returns the literal "No" on failure, and string literals share one
                // instance, so this reference comparison matches that result.
                if (BUsuario == "No"){
                    new MostrarToastP().MostrarMensaje(Contexto, "El usuario no esta autorizado, intente nuevamente");
                }else {
                    new MostrarToastP().MostrarMensaje(Contexto, "Bienvenido usuario: "+Usuario.getText().toString());
                    Intent i = new Intent(Contexto, MenusInicio.class);
                    // The email from the matched row is passed on, with "Ninguno" as the site.
                    i.putExtra("Email",BUsuario);
                    i.putExtra("SitioC","Ninguno");
                    Contexto.startActivity(i);
                }
            }
        }
    }
}
