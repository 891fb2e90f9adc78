package com.rallavia.skiu.suelosurbanos.Operaciones;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HayInternet {

    /**
     * Returns 0 when neither of the first two entries is connected, 1 when only the first is, 2
     * when only the second is, and 3 when both are.
     */
    public int PInternet (Activity Actividad) {
        //Estado de la conexion (0: sin conexion)
        int conectado = 0;

        ConnectivityManager connec = (ConnectivityManager) Actividad.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        //Array con todas las redes
        NetworkInfo[] redes = connec.getAllNetworkInfo();

        //Comprobar todas las redes de tipo MOVIL y Wi-Fi
        if (redes[0].getState() == NetworkInfo.State.CONNECTED && redes[1].getState() == NetworkInfo.State.CONNECTED) conectado =3;
        else if (redes[0].getState() == NetworkInfo.State.CONNECTED) conectado =1; //Movil
        else if (redes[1].getState() == NetworkInfo.State.CONNECTED) conectado =2; //Wi-Fi

        return conectado;
    }
}
