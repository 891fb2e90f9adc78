/*
 * Captures and reloads one soil sample for a site. A spinner of sites sits above a row of image
 * buttons, and each button has a text that shows its captured value. onCreate attaches a handler
 * object to each button. Picking a site clears the form, and choosing a horizon count sizes eight
 * parallel per-horizon arrays and rebinds the six horizon handlers to them. Buscar lists a site's
 * samples from the server when there is a connection, or from the local database otherwise, and
 * AcomodarDatos copies the chosen sample and its horizons into the views and arrays. Guardar hands
 * the texts, hidden text, photo name and horizon arrays to MuestraGuardar.
 */
package com.rallavia.skiu.suelosurbanos.Muestra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.BD.OperBasedeDatos;
import com.rallavia.skiu.suelosurbanos.BD.Servidor;
import com.rallavia.skiu.suelosurbanos.Menus.MenusInicio;
import com.rallavia.skiu.suelosurbanos.Operaciones.CerrarTeclado;
import com.rallavia.skiu.suelosurbanos.Operaciones.ColorNumberPicker;
import com.rallavia.skiu.suelosurbanos.Operaciones.FormatoDialogo;
import com.rallavia.skiu.suelosurbanos.Operaciones.HayInternet;
import com.rallavia.skiu.suelosurbanos.Operaciones.MostrarToastP;
import com.rallavia.skiu.suelosurbanos.R;

import java.io.File;

public class MuestraInterfaz extends Activity {
	/**
	 * Slot i of both arrays pairs a button with the text that shows its value, and slots 6 to 11
	 * are the per-horizon fields. Slot 1 is never filled here, so the loops below use fixed index
	 * ranges rather than the array length.
	 */
	private ImageButton[] BotonesMue=new ImageButton[14];
	private TextView[] TextMue=new TextView[14];
	/**
	 * Parallel per-horizon arrays, where index i is horizon i in all eight. They start empty and
	 * are only ever replaced whole by IniPropMuestra, never resized in place.
	 */
	private String[] NombHor=new String[0], ProfHor=new String[0], EstrTiHor=new String[0], EstrTaHor=new String[0], 
			EstrGraHor=new String[0], MoHor=new String[0], DaHor=new String[0], ColorHor=new String[0];
	private Spinner SpSitio;
	private TextView TextOculto;
	private EditText NombreFoto;
	private ImageView ImgFoto;
	private ImageButton Camara;
	private Button CancelarMu, GuardarMu, BuscarMu;
	/**
	 * Both come from the launching intent's extras. They are handed back to MenusInicio on leaving
	 * and passed to MuestraGuardar when saving.
	 */
	private String Email, Sitio;
	private OperBasedeDatos Operaciones=new OperBasedeDatos();
	private HayInternet Internet=new HayInternet();
	/**
	 * True only once an image has been put into the photo dialog, either read from disk for an
	 * existing name or after a successful camera capture. Aceptar in that dialog refuses the photo
	 * while it is false.
	 */
	private boolean HayFoto=false;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.muestra_interfaz);
		Email=getIntent().getStringExtra("Email");
		Sitio=getIntent().getStringExtra("SitioC");
		
		SpSitio=(Spinner)findViewById(R.id.spinnerMuisitio);	
		new MuestraLlenarSitio().LlenarSpSitios(this,MuestraInterfaz.this,SpSitio,Sitio);

		BotonesMue[0]=(ImageButton)findViewById(R.id.buttonMuiclave);
		TextMue[0]=(TextView)findViewById(R.id.textMuiclaveReg);
		BotonesMue[2]=(ImageButton)findViewById(R.id.buttonMuivia);
		TextMue[2]=(TextView)findViewById(R.id.textMuiviaReg);
		// Each handler object receives the text and button it updates, so the result of a dialog
		// lands directly in these views.
		BotonesMue[2].setOnClickListener(new MuestraVia(MuestraInterfaz.this,TextMue[2],BotonesMue[2]));
		BotonesMue[3]=(ImageButton)findViewById(R.id.buttonMuitipo);
		BotonesMue[4]=(ImageButton)findViewById(R.id.buttonMuiuso);
		TextMue[3]=(TextView)findViewById(R.id.textMuitipoReg);
		// The type handler is also given the use button (slot 4), matching AcomodarDatos, where a
		// captured type is what enables the use button.
		BotonesMue[3].setOnClickListener(new MuestraTipo(MuestraInterfaz.this,TextMue[3],BotonesMue[3],BotonesMue[4]));
		TextMue[4]=(TextView)findViewById(R.id.textMuiusoReg);
		BotonesMue[4].setOnClickListener(new MuestraUsoSuelo(MuestraInterfaz.this,TextMue[4],BotonesMue[4],TextMue[3]));
		BotonesMue[11]=(ImageButton)findViewById(R.id.buttonMuicolor);
		TextMue[11]=(TextView)findViewById(R.id.textMuicolorReg);
		BotonesMue[10]=(ImageButton)findViewById(R.id.buttonMuida);
		TextMue[10]=(TextView)findViewById(R.id.textMuidaReg);
		BotonesMue[9]=(ImageButton)findViewById(R.id.buttonMuimo);
		TextMue[9]=(TextView)findViewById(R.id.textMuimoReg);
		BotonesMue[8]=(ImageButton)findViewById(R.id.buttonMuiagregados);
		TextMue[8]=(TextView)findViewById(R.id.textMuiagregadosReg);
		BotonesMue[7]=(ImageButton)findViewById(R.id.buttonMuiprofundidad);
		TextMue[7]=(TextView)findViewById(R.id.textMuiprofundidadReg);
		BotonesMue[6]=(ImageButton)findViewById(R.id.buttonMuinombre);
		TextMue[6]=(TextView)findViewById(R.id.textMuinombreReg);
		BotonesMue[5]=(ImageButton)findViewById(R.id.buttonMuinumero);
		TextMue[5]=(TextView)findViewById(R.id.textMuinumeroReg);
		BotonesMue[5].setOnClickListener(NumeroHor);
		BotonesMue[12]=(ImageButton)findViewById(R.id.buttonMuifoto);
		TextMue[12]=(TextView)findViewById(R.id.textMuifotoReg);
		BotonesMue[12].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Fotografia();
			}
		});
		BotonesMue[13]=(ImageButton)findViewById(R.id.buttonMuirelevante);
		TextMue[13]=(TextView)findViewById(R.id.textMuirelevanteReg);
		TextOculto=(TextView)findViewById(R.id.textOcultoRel);
		BotonesMue[13].setOnClickListener(new MuestraInfoRel(MuestraInterfaz.this,TextOculto,TextMue[13],BotonesMue[13]));
		
		// Positions in Botones differ from slots in BotonesMue: position 3 is the use button (slot
		// 4), position 4 is the count button (slot 5), and positions 5 to 10 are the horizon
		// buttons (slots 6 to 11).
		final TextView[] Texts={TextMue[0],TextMue[2],TextMue[3],TextMue[4],TextMue[5],TextMue[6],TextMue[7],TextMue[8],TextMue[9],TextMue[10],TextMue[11],TextMue[12],TextMue[13],TextOculto};
		final ImageButton[] Botones={BotonesMue[0],BotonesMue[2],BotonesMue[3],BotonesMue[4],BotonesMue[5],BotonesMue[6],BotonesMue[7],BotonesMue[8],BotonesMue[9],BotonesMue[10],BotonesMue[11],BotonesMue[12],BotonesMue[13]};
		// The key handler gets every text and button plus the spinner, so it can reset or fill the
		// whole form.
		BotonesMue[0].setOnClickListener(new MuestraClave(this,MuestraInterfaz.this,Texts,Botones,SpSitio));
		CancelarMu=(Button)findViewById(R.id.buttonMuicancelar);
		CancelarMu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AbrirInicio();
			}
		});
		
		GuardarMu=(Button)findViewById(R.id.buttonMuiguardar);
		GuardarMu.setOnClickListener(Guardar);
		
		BuscarMu=(Button)findViewById(R.id.buttonMuibuscar);
		BuscarMu.setOnClickListener(Buscar);
		
		// Changing the site clears every captured value, including TextOculto, which has no
		// button. That is why Texts has one entry more than Botones. The horizon arrays are
		// emptied too.
		SpSitio.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id){
				int i;
				// Zero horizons make every horizon array length 0. The six buttons this call
				// enables are disabled again by the loop below.
				IniPropMuestra(0);
				for(i=0;i<Texts.length;i++){
					Texts[i].setText("");
				}
				for(i=0;i<Botones.length;i++){
					// Positions 3 and 5 to 10 are the use button and the six horizon buttons. They
					// stay disabled until a type is captured or a horizon count is chosen. The
					// key, via, type, count, photo and relevant buttons stay clickable with a
					// plain border.
					if(i==3||i==5||i==6||i==7||i==8||i==9||i==10){
						Botones[i].setBackgroundResource(R.drawable.formatos_borde_boton_inactivo);
						Botones[i].setEnabled(false);
					}
					else{
						Botones[i].setBackgroundResource(R.drawable.formatos_borde_boton_sin_fondo);
					}
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	/**
	 * Enables the six per-horizon buttons and gives every horizon array NumHor empty slots. For
	 * example, NumHor=3 gives eight arrays of length 3. The old arrays are dropped, so
	 * EvePropMuestra has to run next, unless the buttons are disabled again right after, as
	 * when the site or the key changes.
	 */
	void IniPropMuestra(int NumHor){
		int i;
		for(i=6;i<12;i++){
			BotonesMue[i].setBackgroundResource(R.drawable.formatos_borde_boton_sin_fondo);
			BotonesMue[i].setEnabled(true);
		}
		for(i=6;i<12;i++){
			TextMue[i].setText("");
		}
		NombHor=new String[NumHor];
		ProfHor=new String[NumHor];
		EstrTiHor=new String[NumHor];
		EstrTaHor=new String[NumHor];
		EstrGraHor=new String[NumHor];
		MoHor=new String[NumHor];
		DaHor=new String[NumHor];
		ColorHor=new String[NumHor];
	}
	/**
	 * Creates fresh handlers bound to the current horizon arrays. It must run after every
	 * IniPropMuestra that keeps the buttons enabled, or the handlers would keep writing into the
	 * dropped arrays.
	 */
	private void EvePropMuestra(){
		BotonesMue[6].setOnClickListener(new HorNombre(MuestraInterfaz.this,TextMue[6],BotonesMue[6],NombHor));
		BotonesMue[7].setOnClickListener(new HorProfundidad(MuestraInterfaz.this,TextMue[7],BotonesMue[7],ProfHor));
		BotonesMue[8].setOnClickListener(new HorAgregados(MuestraInterfaz.this,TextMue[8],BotonesMue[8],EstrTiHor,EstrTaHor,EstrGraHor));
		BotonesMue[9].setOnClickListener(new HorMatOrg(MuestraInterfaz.this,TextMue[9],BotonesMue[9],MoHor));
		BotonesMue[10].setOnClickListener(new HorDenApar(MuestraInterfaz.this,TextMue[10],BotonesMue[10],DaHor));
		BotonesMue[11].setOnClickListener(new HorColor(MuestraInterfaz.this,TextMue[11],BotonesMue[11],ColorHor));
	}
	/**
	 * Asks for the number of horizons with a picker from 1 to 100 that does not wrap around.
	 */
	private View.OnClickListener NumeroHor=new View.OnClickListener() {
		public void onClick(View v) {
			LayoutInflater LayIn=LayoutInflater.from(MuestraInterfaz.this);
			final View prompt=LayIn.inflate(R.layout.formulario_seleccion_numero,null);
			final NumberPicker NumeroDialog=(NumberPicker)prompt.findViewById(R.id.pickerForselnum);
			NumeroDialog.setMinValue(1);
			NumeroDialog.setMaxValue(100);
			NumeroDialog.setWrapSelectorWheel(false);
			new ColorNumberPicker(MuestraInterfaz.this,NumeroDialog);
			
			AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(MuestraInterfaz.this);
			alertDialogBuilder.setView(prompt);
			alertDialogBuilder.setTitle("Número de horizontes").setIcon(R.drawable.iconos_muestra_numero_small).setMessage(null)
			.setPositiveButton("Aceptar",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int id){
					// The count is written to the text and then parsed back from it. The picker
					// only yields 1 to 100, so the parse succeeds.
					TextMue[5].setText(String.valueOf(NumeroDialog.getValue()));
					BotonesMue[5].setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
					// Choosing a count wipes any horizon data already captured, even when it
					// matches the old count. For example, picking 4 gives eight empty arrays of
					// length 4, and the six horizon texts are cleared.
					IniPropMuestra(Integer.parseInt(TextMue[5].getText().toString()));
					EvePropMuestra();
					new CerrarTeclado(MuestraInterfaz.this,NumeroDialog);
				}
			}).setNegativeButton("Cancelar",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int id){
					new CerrarTeclado(MuestraInterfaz.this,NumeroDialog);
				}
			});
			AlertDialog alertDialog=alertDialogBuilder.create();
			alertDialog.show();
			new FormatoDialogo(alertDialog,MuestraInterfaz.this);
		}
	};
	/**
	 * Shows the site's samples as a list, labelling each row with its column 1, the sample key.
	 * Tapping a row loads that sample into the form. CveSitio is needed to tell apart samples with
	 * the same key on different sites.
	 */
	private void CrearBuilder(String NombSitio,final String[][] DatosLista,final int CveSitio){
		CharSequence[] Items=new CharSequence[DatosLista.length];
		for(int i=0;i<DatosLista.length;i++) Items[i]="Muestra: "+DatosLista[i][1]; 
		AlertDialog.Builder builder=new AlertDialog.Builder(MuestraInterfaz.this);
	    builder.setTitle("Muestras del sitio: "+NombSitio);
	    builder.setIcon(R.drawable.iconos_muestra_small);
	    builder.setItems(Items,new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,final int item){
				// A result of 1 or more takes the server path. Anything lower reads the local
				// database on the UI thread.
				int HayConexion=Internet.PInternet(MuestraInterfaz.this);
				if(HayConexion>=1){
					Thread h=new Thread(new Runnable(){
						public void run(){
							final Servidor ConsultaMS=new Servidor("seleccionar_suelos_sitio");
							// The sample is looked up by key and site id. When the reply is null,
							// nothing is shown and the form is left unchanged.
							ConsultaMS.Send_Valores(new String[]{"Clave","CveSitio"},new String[]{DatosLista[item][1].toString(),String.valueOf(CveSitio)});
							if(ConsultaMS.getRequest()!=null){
								// Server rows are split on "<br>" and columns on "&nbsp". Each row
								// array has 8 slots, and any columns a row lacks stay null.
								String[] MSTemporal=ConsultaMS.getRequest().split("<br>"),ColTemporal; int fila,columna;
								final String[][] DatosMuestra=new String[MSTemporal.length][8];
								for(fila=0;fila<MSTemporal.length;fila++){
									ColTemporal=MSTemporal[fila].split("&nbsp");
									for(columna=0;columna<ColTemporal.length;columna++)DatosMuestra[fila][columna]=ColTemporal[columna];
								}
								
								Servidor ConsultaH=new Servidor("seleccionar_horizontes");
								// Only the first returned sample row is used, and its column 0 is
								// the id that its horizons are fetched by.
								ConsultaH.Send_Valores(new String[]{"CveSuelo"},new String[]{DatosMuestra[0][0]});
								if(ConsultaH.getRequest()!=null){
									String[] HTemporal=ConsultaH.getRequest().split("<br>");
									// Horizon rows get 9 slots, but AcomodarDatos reads only
									// columns 0 to 7.
									final String[][] DatosHorizontes=new String[HTemporal.length][9];
									for(fila=0;fila<HTemporal.length;fila++){
										ColTemporal=HTemporal[fila].split("&nbsp");
										for(columna=0;columna<ColTemporal.length;columna++)DatosHorizontes[fila][columna]=ColTemporal[columna];
									}
									runOnUiThread(new Runnable(){
										public void run(){
											AcomodarDatos(DatosMuestra,DatosHorizontes);
										}
									});
								}else{
									// With no horizon reply the sample still loads. An empty
									// horizon list makes AcomodarDatos disable the horizon buttons
									// and clear the count.
									runOnUiThread(new Runnable(){
										public void run(){
											AcomodarDatos(DatosMuestra,new String[][]{});
										}
									});
								}
							}
						}
					});
					h.start();
				}else{
					// The key is quoted with sqlEscapeString, and the site id is an int, so it
					// goes in unquoted. If no row matches, nothing happens.
					String[][] DatosMuestra=Operaciones.ConsultarBD(MuestraInterfaz.this,"Muestra","*","Clave="+DatabaseUtils.sqlEscapeString(DatosLista[item][1].toString())+" AND CveSitio="+CveSitio);
					if(DatosMuestra.length>0){
						// The local horizons are keyed by the sample id in column 0, which is
						// parsed to an int before it goes into the condition.
						String[][] DatosHorizontes=Operaciones.ConsultarBD(MuestraInterfaz.this,"Horizonte","*","CveMuestra="+Integer.parseInt(DatosMuestra[0][0]));
						AcomodarDatos(DatosMuestra,DatosHorizontes);
					}
				}
			}
	    });
	    AlertDialog Dialogo=builder.create();
	    Dialogo.show();
		new FormatoDialogo(Dialogo,MuestraInterfaz.this);
	}
	
	/**
	 * Expects DatosMuestra[0] columns 1 to 6 to hold, in order, the key, via, type, use, relevant
	 * info and photo name, and each DatosHorizontes row to hold columns 0 to 7 for the eight
	 * horizon arrays. Text j is filled from column j+1.
	 */
	private void AcomodarDatos(String[][] DatosMuestra, String[][] DatosHorizontes){
		int a,i,j;
		int[] ContaExiste=new int[8];
		TextView[] Texts={TextMue[0],TextMue[2],TextMue[3],TextMue[4],TextMue[13],TextMue[12]};
		ImageButton[] Botones={BotonesMue[0],BotonesMue[2],BotonesMue[3],BotonesMue[4],BotonesMue[13],BotonesMue[12]};
		for(j=0;j<Texts.length;j++){
			// Position 4 is the relevant info. When it is present, only the word "Registrada" is
			// shown and the full value goes to the hidden TextOculto, which Guardar reads.
			if(j==4){
				if(!DatosMuestra[0][j+1].toString().matches("")){
					Texts[j].setText("Registrada");
					TextOculto.setText(DatosMuestra[0][j+1].toString());
				}else{
					Texts[j].setText("");
					TextOculto.setText("");
				}
			}else{
				Texts[j].setText(DatosMuestra[0][j+1].toString());
			}
			if(!Texts[j].getText().toString().matches("")){
				// Position 2 is the type. A captured type enables the use button at position 3,
				// and an empty type disables it.
				if(j==2){
					Botones[j].setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
					Botones[j+1].setEnabled(true);
					Botones[j+1].setBackgroundResource(R.drawable.formatos_borde_boton_sin_fondo);
				}else Botones[j].setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
			}else{
				if(j==2){
					Botones[j].setBackgroundResource(R.drawable.formatos_borde_boton_sin_fondo);
					Botones[j+1].setEnabled(false);
					Botones[j+1].setBackgroundResource(R.drawable.formatos_borde_boton_inactivo);
				}else if(j>3){
					Botones[j].setBackgroundResource(R.drawable.formatos_borde_boton_sin_fondo);
				}
			}
		}
		// Sizes the arrays to the number of horizon rows and enables the six horizon buttons. The
		// else branch below disables them again when there are no rows.
		IniPropMuestra(DatosHorizontes.length);
		if(DatosHorizontes.length>0){
			TextMue[5].setText(String.valueOf(DatosHorizontes.length));
			BotonesMue[5].setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
			for(i=0;i<DatosHorizontes.length;i++){
				// An exception while copying a row is logged and copying goes on with the next
				// row.
				try{
					NombHor[i]=DatosHorizontes[i][0];
					ProfHor[i]=DatosHorizontes[i][1];
					EstrTiHor[i]=DatosHorizontes[i][2];
					EstrTaHor[i]=DatosHorizontes[i][3];
					EstrGraHor[i]=DatosHorizontes[i][4];
					MoHor[i]=DatosHorizontes[i][5];
					DaHor[i]=DatosHorizontes[i][6];
					ColorHor[i]=DatosHorizontes[i][7];
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			// ContaExiste[a] counts the horizons whose column a is non-null and non-empty. Depth
			// (column 1) counts only when it is longer than 3 characters. For example, with 3
			// horizons and depths "0-10", "10-25" and "", the count is 2, not 3, so depth shows
			// "Incompleta".
			for(i=0;i<DatosHorizontes.length;i++){
				for(a=0;a<8;a++){
					try{
						if(DatosHorizontes[i][a]!=null && !DatosHorizontes[i][a].matches("")){
							if(a==1){
								if(DatosHorizontes[i][a].length()>3)ContaExiste[a]++;
							}else ContaExiste[a]++;
						}
					}catch(Exception e){
						e.printStackTrace();
						// On an exception the rest of that horizon's columns go uncounted, so the
						// fields it affects stay incomplete.
						break;
					}
				}
			}
			final String[] CadComp={"Registrados","Registrada","Registrados","Registrada","Registrada","Registrado"};
			final String[] CadInc={"Incompletos","Incompleta","Incompletos","Incompleta","Incompleta","Incompleto"};
			// All six horizon texts start as incomplete. Each is upgraded only when its count
			// equals the number of horizons. CadComp[i-6] and CadInc[i-6] belong to slot i.
			for(i=6;i<12;i++)TextMue[i].setText(CadInc[i-6]);
			
			if(ContaExiste[0]==DatosHorizontes.length){
				TextMue[6].setText(CadComp[0]);
				BotonesMue[6].setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
			}
			if(ContaExiste[1]==DatosHorizontes.length){
				TextMue[7].setText(CadComp[1]);
				BotonesMue[7].setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
			} 
			// Aggregates are complete only when all three of their columns (2, 3 and 4) are filled
			// in every horizon.
			if(ContaExiste[2]==DatosHorizontes.length && ContaExiste[3]==DatosHorizontes.length &&
					ContaExiste[4]==DatosHorizontes.length){
				TextMue[8].setText(CadComp[2]);
				BotonesMue[8].setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
			} 
			if(ContaExiste[5]==DatosHorizontes.length){
				TextMue[9].setText(CadComp[3]);
				BotonesMue[9].setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
			} 
			if(ContaExiste[6]==DatosHorizontes.length){
				TextMue[10].setText(CadComp[4]);
				BotonesMue[10].setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
			}
			if(ContaExiste[7]==DatosHorizontes.length){
				TextMue[11].setText(CadComp[5]);
				BotonesMue[11].setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
			}
			// Rebinds the horizon handlers to the arrays just filled, so reopening a horizon
			// dialog starts from the loaded values.
			EvePropMuestra();
		}else{
			// No horizons: the six horizon buttons are disabled and the count is cleared, as if no
			// count had been chosen.
			for(i=6;i<12;i++){
				BotonesMue[i].setEnabled(false);
				BotonesMue[i].setBackgroundResource(R.drawable.formatos_borde_boton_inactivo);
			}
			TextMue[5].setText("");
			BotonesMue[5].setBackgroundResource(R.drawable.formatos_borde_boton_sin_fondo);
		}
	}
	private View.OnClickListener Buscar=new View.OnClickListener(){
		public void onClick(View v){
			// Read on the UI thread before the worker starts. A negative position means the
			// spinner has no selection.
			final int Posicion=SpSitio.getSelectedItemPosition();
			if(Internet.PInternet(MuestraInterfaz.this)>=1){
				final ProgressDialog bp=new ProgressDialog(MuestraInterfaz.this);
				bp.setMessage("Cargando datos, espere...");
				bp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				bp.setCancelable(false);
				bp.show();
				
				Thread h=new Thread(new Runnable(){
					public void run(){
						if(Posicion>=0){
							// Spinner items have the form "number - name". SitDiv[0] is the site
							// number and SitDiv[1] is its name, which is also used in dialog
							// titles and messages.
							final String[] SitDiv=SpSitio.getSelectedItem().toString().split(" - ");
							final Servidor ConsultaS=new Servidor("su_seleccionar_idsitio_condicion_numynom");
							ConsultaS.Send_Valores(new String[]{"Numero","Nombre"},new String[]{SitDiv[0],SitDiv[1]});
							if(ConsultaS.getRequest()!=null){
								String[] SiTemporal = ConsultaS.getRequest().split("<br>");
								// The first line of the reply is taken as the site id.
								final int CveSitio=Integer.parseInt(SiTemporal[0]);
								final Servidor ConsultaM=new Servidor("seleccionar_suelos");
								ConsultaM.Send_Valores(new String[]{"CveSitio"},new String[]{String.valueOf(CveSitio)});
								if(ConsultaM.getRequest()!=null){
									String[] MuTemporal=ConsultaM.getRequest().split("<br>"),ColTemporal; int fila,columna;
									// Sample rows get 8 slots, and missing columns stay null.
									// Column 1 is the key that CrearBuilder lists.
									final String[][] DatosLista=new String[MuTemporal.length][8];
									for(fila=0;fila<MuTemporal.length;fila++){
										ColTemporal=MuTemporal[fila].split("&nbsp");
										for(columna=0;columna<ColTemporal.length;columna++)DatosLista[fila][columna]=ColTemporal[columna];
									}
									runOnUiThread(new Runnable(){
										public void run(){
											CrearBuilder(SitDiv[1],DatosLista,CveSitio);
											bp.dismiss();
										}
									});
								}else{
									// A null reply still opens the dialog, titled with the site
									// name and with no rows.
									runOnUiThread(new Runnable(){
										public void run(){
											CrearBuilder(SitDiv[1],new String[][]{},CveSitio);
											bp.dismiss();
										}
									});
								}
							}else{
								runOnUiThread(new Runnable(){
									public void run(){
										new MostrarToastP().MostrarMensaje(getApplicationContext(),"No existe el sitio "+SitDiv[1]+" en el servidor");
										bp.dismiss();
									}
								});
								bp.dismiss();
							}
						}else{
							runOnUiThread(new Runnable(){
								public void run(){
									new MostrarToastP().MostrarMensaje(getApplicationContext(),"Seleccione un sitio de la lista desplegable");
									bp.dismiss();
								}
							});
						}
					}
				});
				h.start();
			}else if(Posicion<0){
				new MostrarToastP().MostrarMensaje(MuestraInterfaz.this,"Seleccione un sitio de la lista desplegable");
			}else{
				final String[] SitDiv=SpSitio.getSelectedItem().toString().split(" - ");
				// The site number goes into the condition as it stands, and the name is quoted
				// with sqlEscapeString. The first column of the first match is the site id.
				String[][] DatosSitio=Operaciones.ConsultarBD(MuestraInterfaz.this,"Sitio","IDSitio","Numero="+SitDiv[0]+" AND Nombre="+DatabaseUtils.sqlEscapeString(SitDiv[1]));
				if(DatosSitio.length>0){
					final int CveSitio=Integer.parseInt(DatosSitio[0][0]);
					String[][] DatosLista=Operaciones.ConsultarBD(MuestraInterfaz.this,"Muestra","*","CveSitio="+CveSitio);
					CrearBuilder(SitDiv[1],DatosLista,CveSitio);
				}else{
					new MostrarToastP().MostrarMensaje(MuestraInterfaz.this,"No existe el sitio "+SitDiv[1]+" en la base de datos local");
				}
			}
		}
	};
		
	/**
	 * Marks the photo name field rejected when the name is already in use and accepted otherwise.
	 * Online, any non-null server reply counts as in use, and the check runs on a worker thread,
	 * with the border set back on the UI thread. Offline, it looks for the name in the local
	 * Muestra.Fotografia column.
	 */
	private void ExisteFotografia(){
		if(Internet.PInternet(MuestraInterfaz.this)>=1){
			Thread h=new Thread(new Runnable(){
				public void run(){
					final Servidor Consulta=new Servidor("su_comprobar_fotografia");
					Consulta.Send_Valores(new String[]{"FotoRef"},new String[]{NombreFoto.getText().toString()});
					runOnUiThread(new Runnable(){
						public void run(){
							if(Consulta.getRequest()!=null){
								NombreFoto.setBackgroundResource(R.drawable.formatos_borde_edit_rechazado);
							}else{
								NombreFoto.setBackgroundResource(R.drawable.formatos_borde_edit_aceptado);
							}
						}
					});
				}
			});
			h.start();
		}else{
			String[][] Datos=Operaciones.ConsultarBD(MuestraInterfaz.this,"Muestra","Fotografia","Fotografia="+DatabaseUtils.sqlEscapeString(NombreFoto.getText().toString()));
			if(Datos.length>0){
				NombreFoto.setBackgroundResource(R.drawable.formatos_borde_edit_rechazado);
			}else{
				NombreFoto.setBackgroundResource(R.drawable.formatos_borde_edit_aceptado);
			}
		}
	}
	/**
	 * Builds the photo dialog anew each time, replacing NombreFoto and ImgFoto, which
	 * onActivityResult then uses. HayFoto is reset so that a photo from an earlier dialog cannot
	 * pass Aceptar.
	 */
	private void Fotografia(){
		HayFoto=false;
		LayoutInflater LayIn=LayoutInflater.from(MuestraInterfaz.this);
		final View prompt=LayIn.inflate(R.layout.formulario_fotografia,null);
		ImgFoto=(ImageView)prompt.findViewById(R.id.imageFoto);
		NombreFoto=(EditText)prompt.findViewById(R.id.editNombrefoto);
		NombreFoto.setEnabled(true);
		NombreFoto.addTextChangedListener(new TextWatcher(){
			public void beforeTextChanged(CharSequence s,int start,int count,int after){}
			public void onTextChanged(CharSequence s,int start,int before,int count){}
			public void afterTextChanged(Editable s){
				// Runs on every change of the name, so online each keystroke starts its own server
				// check. An empty name gets the neutral border.
				if(!NombreFoto.getText().toString().matches("")){
					ExisteFotografia();
				}else{
					NombreFoto.setBackgroundResource(R.drawable.formatos_borde_edit_text);
				}
			}
		});
		
		// When a photo name is already captured, the name is filled in and the image is read from
		// the "Imagenes SU" folder on external storage. inSampleSize 8 decodes at 1/8 of the width
		// and height, so a 4000x3000 image becomes 500x375.
		if(!TextMue[12].getText().toString().matches("")){
			try {
				NombreFoto.setText(TextMue[12].getText().toString());
				BitmapFactory.Options Opciones=new BitmapFactory.Options();
				Opciones.inSampleSize=8;
				Bitmap bitMap=BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() +
						"/Imagenes SU/"+TextMue[12].getText().toString()+".png",Opciones);
				ImgFoto.setImageBitmap(bitMap);
				HayFoto=true;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Camara=(ImageButton)prompt.findViewById(R.id.buttonCapturafoto);
		Camara.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// The camera opens only for a non-empty name that is not in the local Muestra
				// table. This check reads the local database even when there is a connection.
				if(!NombreFoto.getText().toString().matches("")){
					String[][] Datos=Operaciones.ConsultarBD(MuestraInterfaz.this,"Muestra","Fotografia","Fotografia="+DatabaseUtils.sqlEscapeString(NombreFoto.getText().toString()));
					if(Datos.length>0){
						new MostrarToastP().MostrarMensaje(MuestraInterfaz.this,"La imagen "+Datos[0][0].toString()+" ya existe");
					}else{
						ObtenerCam();
						// The name is locked once the camera starts, because the file being
						// written is named after it and onActivityResult reads that same name
						// back.
						NombreFoto.setEnabled(false);
					}
				}else{
					new MostrarToastP().MostrarMensaje(MuestraInterfaz.this,"Ingresa el nombre de la imagen");
				}
			}
		});
		AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(MuestraInterfaz.this);
		alertDialogBuilder.setView(prompt);
		alertDialogBuilder.setTitle("Fotografía").setIcon(R.drawable.iconos_muestra_imagen_small).setMessage(null)
		.setPositiveButton("Aceptar",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int id){
				// Both a name and a shown image are needed. Otherwise the slot keeps its previous
				// value and a message asks for a photo.
				if(!NombreFoto.getText().toString().matches("") && HayFoto==true){
					TextMue[12].setText(NombreFoto.getText().toString());
					BotonesMue[12].setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
				}else{
					new MostrarToastP().MostrarMensaje(MuestraInterfaz.this,"Ingrese una fotografía");
				}
				new CerrarTeclado(MuestraInterfaz.this,NombreFoto);
			}
		}).setNegativeButton("Cancelar",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int id){
				new CerrarTeclado(MuestraInterfaz.this,NombreFoto);
			}
		});
		AlertDialog alertDialog=alertDialogBuilder.create();
		alertDialog.show();
		new FormatoDialogo(alertDialog,MuestraInterfaz.this);
	}
	/**
	 * Asks the camera app to write the picture to "Imagenes SU/<name>.png" on external storage.
	 * The "output" extra carries a file Uri, and request code 1 is the one onActivityResult
	 * checks. mkdirs creates the folder when it is missing.
	 */
	private void ObtenerCam(){
		HayFoto=false;
		Intent IntentoCamara=new Intent("android.media.action.IMAGE_CAPTURE");
		File Folder=new File(Environment.getExternalStorageDirectory(),"Imagenes SU");
		Folder.mkdirs();
		File Foto=new File(Folder,NombreFoto.getText().toString()+".png");
		Uri SalvarFoto=Uri.fromFile(Foto);
		IntentoCamara.putExtra("output", SalvarFoto);
		startActivityForResult(IntentoCamara,1);
	}
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Only a successful capture sets HayFoto. A cancelled capture leaves it false, so Aceptar
		// refuses the photo. A screen recreated meanwhile has no photo dialog, so the result is
		// dropped.
		if(requestCode==1 && resultCode==RESULT_OK && NombreFoto!=null){
			BitmapFactory.Options Opciones=new BitmapFactory.Options();
			Opciones.inSampleSize=8;
			// Reads back the same path ObtenerCam passed to the camera, at the same 1/8 scale as
			// the preview of an existing photo.
			Bitmap bitMap=BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() +
					"/Imagenes SU/"+NombreFoto.getText().toString()+".png",Opciones);
			ImgFoto.setImageBitmap(bitMap);
			HayFoto=true;
		}
	}
	/**
	 * The constructor call is the whole save. The key, via, type and use texts, the hidden
	 * relevant text, the photo name, the eight horizon arrays, the site and the email are all
	 * handed to MuestraGuardar.
	 */
	private View.OnClickListener Guardar=new View.OnClickListener(){
		public void onClick(View v){
			final TextView[] ArrText={TextMue[0],TextMue[2],TextMue[3],TextMue[4]};
			new MuestraGuardar(MuestraInterfaz.this,SpSitio,ArrText,TextOculto,TextMue[12],NombHor,ProfHor,EstrTiHor,EstrTaHor,EstrGraHor,MoHor,DaHor,ColorHor,Sitio,Email);
		}
	};
	/**
	 * Back behaves like Cancelar and returns to the start menu instead of just closing the screen.
	 */
	public void onBackPressed(){
		AbrirInicio();
	}
	/**
	 * This screen is finished and the start menu is opened with the same Email and SitioC extras,
	 * so it keeps the user and the current site.
	 */
	private void AbrirInicio(){
		finish();
		Intent i=new Intent(MuestraInterfaz.this,MenusInicio.class);
		i.putExtra("Email",Email);
		i.putExtra("SitioC",Sitio);
		startActivity(i);
	}
}
