/*
 * Looks up a login in the local Usuario table. It scans every row for the first one whose first
 * column equals the user name exactly. If that row's third column equals the password it returns
 * the row's second column; otherwise it returns the string "No", which is also the result for an
 * empty table.
 */
package com.rallavia.skiu.suelosurbanos.Usuario;

import android.content.Context;

import com.rallavia.skiu.suelosurbanos.BD.OperBasedeDatos;

public class EncontrarUsuario {
    private OperBasedeDatos Operacion = new OperBasedeDatos();

    public EncontrarUsuario() {
    }

    public String EncontrarUs(Context Contexto,String Usuario,String Contrasena){
        String[][] Datos=Operacion.ConsultarBD(Contexto, "Usuario", "*", "");
        int Encontrado=-1;
        for (int i = 0; i < Datos.length; i++) {
            if (Datos[i][0].equals(Usuario)){
                Encontrado=i;
                break;
            }
        }
        String EMail="No";
        if (Encontrado >= 0) {
            if (Datos[Encontrado][2].equals(Contrasena)){
                EMail=Datos[Encontrado][1];
            }

        }
        return EMail;
    }
}
