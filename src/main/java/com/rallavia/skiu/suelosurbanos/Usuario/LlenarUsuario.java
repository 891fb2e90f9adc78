/*
 * Sets up the login's user-name field to suggest every name stored in the local Usuario table.
 * When a suggestion is picked, it fills the password field from that user's row and closes the
 * keyboard.
 */
package com.rallavia.skiu.suelosurbanos.Usuario;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.rallavia.skiu.suelosurbanos.BD.OperBasedeDatos;
import com.rallavia.skiu.suelosurbanos.Operaciones.CerrarTeclado;

public class LlenarUsuario {
    private OperBasedeDatos Operaciones=new OperBasedeDatos();

    public LlenarUsuario(final Context Contexto, final AutoCompleteTextView Usuario, final EditText Contrasena) {
        // The first column of each row becomes one suggestion, in the order the query returns
        // them.
        final String[][] Datos=Operaciones.ConsultarBD(Contexto, "Usuario", "*", "");
        String[] Usuarios=new String[Datos.length];
        for (int i = 0; i < Usuarios.length; i++) {
            Usuarios[i]=Datos[i][0];
        }
        ArrayAdapter<String> Adaptador= new ArrayAdapter<String>(Contexto,android.R.layout.simple_dropdown_item_1line, Usuarios);
        Usuario.setText("");
        // A threshold of 1 shows suggestions after a single typed character.
        Usuario.setThreshold(1);
        Usuario.setAdapter(Adaptador);
        Usuario.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Comillas simples duplicadas para no romper la consulta
                String[][] Datos=Operaciones.ConsultarBD(Contexto, "Usuario", "*", "Nombre='"+Usuario.getText().toString().replace("'", "''")+"'");
                // La consulta ya filtra por el nombre elegido
                if (Datos.length > 0) {
                    // Only the first matching row is used; if none match, the password field keeps
                    // its current text.
                    Contrasena.setText(Datos[0][2].toString());
                }
                new CerrarTeclado(Contexto,Usuario);
            }
        });
    }
}
