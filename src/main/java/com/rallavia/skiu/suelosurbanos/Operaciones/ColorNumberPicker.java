package com.rallavia.skiu.suelosurbanos.Operaciones;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.NumberPicker;

import com.rallavia.skiu.suelosurbanos.R;

import java.lang.reflect.Field;

//Clase para cambiar el color del dividor del NumberPiker, a naranja
public class ColorNumberPicker {

    //Constructor, recibe 2 parametros el Contexto y el objeto (NumberPicker)
    public ColorNumberPicker(Context Contexto, NumberPicker Picker){
        //Seleccionar todos los elementos de la clase (NumberPicker), con este metodo podemos obtener elementos de la clase en el Contexto de NumberPicker
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        //Asignar cada elemento
        for (Field pf : pickerFields) {
            //Si pf es el nombre buscaco (el divisor de la selección)
            if(pf.getName().equals("mSelectionDivider")){
                //Permitir cambio de valores
                pf.setAccessible(true);
                // The divider is a private field, reached by name through reflection. If no field
                // has that name, the loop ends with no change and the picker keeps its default
                // divider. Assignment errors are only printed, with the same result.
                try {//Asignación de varibles de color
                    //Creación de un objeto ColorDrawable, con un color tomado de los recursos del Contexto
                    ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(Contexto, R.color.naranja));
                    //Se asignar el color obtenido
                    pf.set(Picker, colorDrawable);
                }
                //Captura de excepciones al asignar el color
                catch (IllegalArgumentException e) { e.printStackTrace(); }
                catch (Resources.NotFoundException e) { e.printStackTrace(); }
                catch (IllegalAccessException e) { e.printStackTrace(); }
                // Only one field can carry that name, so the search stops at the first match.
                break;
            }//fin if
        }//Fin for
    }//Fin ColorNumberPicker

}//Fin clase
