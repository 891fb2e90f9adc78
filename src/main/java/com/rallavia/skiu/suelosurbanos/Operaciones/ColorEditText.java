package com.rallavia.skiu.suelosurbanos.Operaciones;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.rallavia.skiu.suelosurbanos.R;

//Clase para cambiar el color de los EditText y identificar la seleección
public class ColorEditText {

    //Constructor
    //Recibe 2 parametros: Contexto y lista de EditText
    public ColorEditText(Context Contexto, EditText[] EditReg){
        //Modifcar cada uno de los valores
        for(int i=0; i<EditReg.length; i++){
            // getBackground() --> Obtenemos el background del EditText
            Drawable drawable = EditReg[i].getBackground();
            //Aplicamos el color del recurso R.color.naranja como filtro para el nuevo color
            drawable.setColorFilter(ContextCompat.getColor(Contexto, R.color.naranja), PorterDuff.Mode.SRC_ATOP);
            //Validamos si el API es posterior a API >16
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
            //Para APIs mayores a 16, cambiaremos el Background
                EditReg[i].setBackground(drawable);
            }else{
                // setBackground exists only from API 16, so API 16 and lower use the older method
                // with the same effect. Each EditText must already have a background for the
                // colour filter step.
                EditReg[i].setBackgroundDrawable(drawable);
            }
        }
    }

}
