/*
 * Generic database operations that the screens call with table names, column lists and WHERE
 * conditions as plain strings. Each method creates a new helper and opens a writable database,
 * storing both in the shared fields CrearBD and BD and overwriting them on every call. It then
 * concatenates the arguments into SQL or passes them to SQLiteDatabase's insert, update and
 * delete, and returns the result.
 */
package com.rallavia.skiu.suelosurbanos.BD;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rallavia.skiu.suelosurbanos.Operaciones.MostrarToastP;

public class OperBasedeDatos 
{
	protected SQLiteDatabase BD;
	private BDSQLiteOpenHelper CrearBD;
	
	public int ObtenerClave(Context Contexto, String Tabla, String Columna)
	{
		// Stays 0 on an empty table, because MAX returns NULL and Cursor.getInt reads NULL as 0.
		// The aggregate yields one row, so the loop body runs once.
		int Clave = 0;
		
		CrearBD = new BDSQLiteOpenHelper(Contexto);
		BD = CrearBD.getWritableDatabase();
		
		// For example, ("Sitio", "IDSitio") builds SELECT MAX (IDSitio) AS MAXIMO FROM Sitio.
		Cursor C= BD.rawQuery("SELECT MAX (" + Columna + ") AS MAXIMO FROM " + Tabla, null);	        
		
        if (C.moveToFirst())
        {
            do
            {
                Clave = C.getInt(0);		
            } while (C.moveToNext());
        }
		C.close();
		CrearBD.close();
		
		return Clave;
	}
	
	public String[][] ConsultarBD(Context Contexto, String Tabla, String Columnas, String Condicion)
	{
		CrearBD = new BDSQLiteOpenHelper(Contexto);
		BD = CrearBD.getWritableDatabase();
        
		Cursor C;
        
        // Only an empty Condicion omits the WHERE clause. A null Condicion throws a
        // NullPointerException here.
        if (Condicion.matches(""))
        {
        	C= BD.rawQuery("SELECT " + Columnas + " FROM " + Tabla, null);
        }
        else
        {
        	C= BD.rawQuery("SELECT " + Columnas + " FROM " + Tabla + " WHERE " + Condicion, null);
        }	
        
        // Sized as rows × columns, so an empty result gives a zero-length array. Every cell is
        // read as a string, and SQL NULL values stay null.
        String[][] Datos = new String[C.getCount()][C.getColumnCount()];
        
        if (C.moveToFirst())
        {
            int fila=0;
            do
            {
                for(int columna = 0; columna < C.getColumnCount(); columna++)
                    Datos[fila][columna] = C.getString(columna);
                fila++;
            } while (C.moveToNext());
        }
		C.close();
		CrearBD.close();
		
		return Datos;
	}
	
	public long InsertarBD(Context Contexto, String Tabla, String[] Columnas, String[] Valores)
	{
		CrearBD = new BDSQLiteOpenHelper(Contexto);
		BD = CrearBD.getWritableDatabase();
        
        ContentValues NuevReg = new ContentValues();
        
        for (int i = 0; i < Valores.length; i++)
        {
        	if ((Tabla == "Muestra" || Tabla == "Horizontes") && i == (Valores.length-1))
        	{
        		NuevReg.put(Columnas[i], Integer.parseInt(Valores[i]));
        	}
        	else
        	{
        		NuevReg.put(Columnas[i], Valores[i]);
        	}
        }
        
        // Returns the new row ID, or -1 if the insert fails.
        return BD.insert(Tabla, null, NuevReg);
	}
	
	public long ActualizarBD(Context Contexto, String Tabla, String[] Columnas, String[] Valores, String Condicion)
	{
		CrearBD = new BDSQLiteOpenHelper(Contexto);
		BD = CrearBD.getWritableDatabase();
        
        ContentValues Registro = new ContentValues();
        
        for (int i = 0; i < Valores.length; i++) {Registro.put(Columnas[i], Valores[i]);}

        // Condicion is the WHERE clause without the keyword; null updates every row. All values
        // are stored as strings. Returns the number of rows changed.
        return BD.update(Tabla, Registro, Condicion, null);
	}
	
	public long EliminarBD(Context Contexto, String Tabla, String Condicion)
    {
		CrearBD = new BDSQLiteOpenHelper(Contexto);
		BD = CrearBD.getWritableDatabase();
		
		// A null Condicion deletes every row in the table. Returns the number of rows deleted.
		return BD.delete(Tabla, Condicion, null);
    }
	
	public void LimpiarBD(Context Contexto)
	{
		CrearBD = new BDSQLiteOpenHelper(Contexto);
		BD = CrearBD.getWritableDatabase();
		
		// Usuario is left untouched, so the user accounts survive the reset.
		BD.execSQL("DELETE FROM Sitio");
		BD.execSQL("DELETE FROM Muestra");
		BD.execSQL("DELETE FROM Horizonte");
		
		new MostrarToastP().MostrarMensaje(Contexto, "Nueva base de datos lista");
	}
}
