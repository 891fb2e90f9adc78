package com.rallavia.skiu.suelosurbanos.Operaciones;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HayInternet {

    /**
     * Returns 0 when no mobile or Wi-Fi network is connected, 1 when only mobile is, 2 when only
     * Wi-Fi is, and 3 when both are.
     */
    public int PInternet (Activity Actividad) {
        //Estado de la conexion (0: sin conexion)
        int conectado = 0;

        ConnectivityManager connec = (ConnectivityManager) Actividad.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        //Array con todas las redes
        NetworkInfo[] redes = connec.getAllNetworkInfo();

        //Comprobar todas las redes de tipo MOVIL y Wi-Fi
        for (NetworkInfo red : redes) {
            if (red.getState() != NetworkInfo.State.CONNECTED) continue;
            if (red.getType() == ConnectivityManager.TYPE_MOBILE) conectado |=1; //Movil
            else if (red.getType() == ConnectivityManager.TYPE_WIFI) conectado |=2; //Wi-Fi
        }

        return conectado;
    }
}
