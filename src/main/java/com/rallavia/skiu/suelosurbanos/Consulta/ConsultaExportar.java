/*
 * Exports query results to an .xls spreadsheet in "Archivos SU" on external storage using the jxl
 * library. The constructor creates the workbook with one sheet named "Datos". CrearFilas then
 * fills a title row, a header row, data rows and an optional image, and can be called more than
 * once with different row numbers. TerminarExcel must come last: it writes and closes the
 * workbook, then asks another app to open the file. If the workbook cannot be created, Excel and
 * Hoja stay null and both later methods return without doing anything.
 */
package com.rallavia.skiu.suelosurbanos.Consulta;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.rallavia.skiu.suelosurbanos.Operaciones.MostrarToastP;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class ConsultaExportar
{
	private Context Contexto; 
	private File Archivo;
	private WritableCellFormat Formato;
	private WritableWorkbook Excel;
	private WritableSheet Hoja;
	
	private String RImagen;
	
	public ConsultaExportar(Context Contexto, String NombArch, String RImagen)
	{
		this.Contexto = Contexto;
		this.RImagen = RImagen;
		
		File Folder = new File(Environment.getExternalStorageDirectory(), "Archivos SU");
		if(!Folder.isDirectory()){Folder.mkdirs();}
		
		// For example, NombArch "Sitios" gives "Archivos SU/Sitios.xls".
		Archivo = new File(Folder, NombArch + ".xls");
		// This bold Arial 12 format is shared by the title and header cells. Data cells use the
		// default format.
		WritableFont Fuente = new WritableFont(WritableFont.ARIAL, 12, WritableFont.BOLD);
		
		Formato = new WritableCellFormat(Fuente);
		
		WorkbookSettings Ajustes = new WorkbookSettings();
		Ajustes.setLocale(new Locale("esp", "ESP"));
		
		try
		{
			Excel = Workbook.createWorkbook(Archivo, Ajustes);
			Hoja = Excel.createSheet("Datos", 0);
		}
		catch (IOException e) {e.printStackTrace();}
	}

	/**
	 * Indice is the first column of Datos to export. FilaTitulo, FilaTitulos and FilaDatos are
	 * zero-based sheet rows. For example, with Indice 1, three Columnas and FilaDatos 4,
	 * Datos[0][1..3] fills sheet row 4, columns 0 to 2. Each Datos row therefore needs at least
	 * Indice + Columnas.length entries.
	 */
	public void CrearFilas(int Indice, String Titulo, String[] Columnas, String[][] Datos, int FilaTitulo, int FilaTitulos, int FilaDatos)
	{
		if (Hoja == null) {return;}
		try
		{
            Hoja.addCell(new Label(0, FilaTitulo, Titulo, Formato));       
          
            for (int columna = 0; columna < Columnas.length; columna++)
            { 
            	Hoja.addCell(new Label(columna, FilaTitulos, Columnas[columna], Formato));
            }
            
            for (int i = 0; i < Datos.length; i++)
            {
            	for (int j = 0; j < Columnas.length; j++)
                {  
            		Hoja.addCell(new Label(j, i+FilaDatos, Datos[i][j + Indice]));
               	}
            }
            
            File Archivo = new File(RImagen);
            if (Archivo.exists()) 
            {
            	// The image is anchored at column 9, row 2, and spans 3 columns and 7 rows, all
            	// measured in cells.
            	Hoja.addImage(new WritableImage(9.0, 2.0, 3.0, 7.0, Archivo));
            }
		}
		catch (RowsExceededException e) {e.printStackTrace();} 
		catch (WriteException e) {e.printStackTrace();}
	}

	public void TerminarExcel()
	{
		if (Excel == null) {return;}
		try
		{
            // The finally block closes the workbook even if writing fails. The catch clauses then
            // return, so no viewer is launched for a failed file.
            try {Excel.write();}
            finally {Excel.close();}
        } 
		catch (IOException e) {e.printStackTrace(); return;}
		catch (WriteException e) {e.printStackTrace(); return;}
          
        Uri Ruta = Uri.fromFile(Archivo);
        Intent Abrir = new Intent(Intent.ACTION_VIEW);
        Abrir.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The MIME type selects spreadsheet viewers. If none is installed, startActivity throws
        // and the toast below appears.
        Abrir.setDataAndType(Ruta, "application/vnd.ms-excel");
        
        try
        {
        	Contexto.startActivity(Abrir);
        }
        catch (ActivityNotFoundException e)
        {
        	new MostrarToastP().MostrarMensaje(Contexto, "No tiene aplicaciones para visualizar archivos .xls instaladas en su dispositivo");
        }
	}
}
