/*
 * Restores the database by overwriting the app's database file with the copy at "Archivos SU/"
 * plus the database name on external storage, which is the path BDExportar writes. The constructor
 * does all the work and reports the outcome in a toast.
 */
package com.rallavia.skiu.suelosurbanos.BD;

import android.app.Activity;
import android.os.Environment;

import com.rallavia.skiu.suelosurbanos.Operaciones.MostrarToastP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class BDImportar 
{
	public BDImportar(Activity Actividad)
	{
		try
		{
			File MemoriaSD = Environment.getExternalStorageDirectory();
			// Without writable storage the method returns silently, with no toast.
			if (MemoriaSD.canWrite())
			{
				String RutaSD = "Archivos SU/" + BDSQLiteOpenHelper.NombreDB;	
				
				File ArchLocal = Actividad.getDatabasePath(BDSQLiteOpenHelper.NombreDB);
				File ArchSD = new File(MemoriaSD, RutaSD);

				@SuppressWarnings("resource")
				FileChannel CanalSD = new FileInputStream(ArchSD).getChannel();
				@SuppressWarnings("resource")
				FileChannel CanalLocal = new FileOutputStream(ArchLocal).getChannel();
				CanalLocal.transferFrom(CanalSD, 0, CanalSD.size());
				
				CanalLocal.close();
				CanalSD.close();
				
				new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(), "Restauraci\u00f3n realizada correctamente");
			}
		}
		catch (Exception e) 
		{
			// The exception is not logged; only the toast reports it.
			new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(), "Error al restaurar la base de datos");
		}
	}
}
