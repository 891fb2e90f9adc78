/*
 * Hides the on-screen keyboard for one view or an array of views, all inside constructors, so each
 * `new` does the work and keeps no state. Every path gets the system input method manager from the
 * context and asks it to hide input from the window that holds the view's token.
 */
package com.rallavia.skiu.suelosurbanos.Operaciones;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

public class CerrarTeclado {

    public CerrarTeclado(Context Contexto, NumberPicker Picker){
        InputMethodManager imm = (InputMethodManager)Contexto.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 sets no hide condition.
        imm.hideSoftInputFromWindow(Picker.getWindowToken(), 0);
    }

    public CerrarTeclado(Context Contexto, TextView[] EditReg){
        // An empty array hides nothing, and each element must be non-null.
        for(int i=0; i<EditReg.length; i++){
            InputMethodManager imm = (InputMethodManager)Contexto.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(EditReg[i].getWindowToken(), 0);
        }
    }

    public CerrarTeclado(Context Contexto, TextView EditReg){
        InputMethodManager imm = (InputMethodManager)Contexto.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(EditReg.getWindowToken(), 0);
    }

    /**
     * Java picks the most specific overload, so an AutoCompleteTextView lands here rather than in
     * the EditText or TextView constructor, with the same result.
     */
    public CerrarTeclado(Context Contexto, AutoCompleteTextView EditReg){
        InputMethodManager imm = (InputMethodManager)Contexto.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(EditReg.getWindowToken(), 0);
    }

    public CerrarTeclado(Context Contexto, EditText EditReg){
        InputMethodManager imm = (InputMethodManager)Contexto.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(EditReg.getWindowToken(), 0);
    }

    //Cerrar el teclado
    public CerrarTeclado(Context Contexto, EditText[] EditReg){
        for(int i=0; i<EditReg.length; i++){
            InputMethodManager imm = (InputMethodManager)Contexto.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(EditReg[i].getWindowToken(), 0);
        }
    }//Fin cerrar teclado

}
