package com.zenteto.michideportivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Clase que muestra la patalla en la que el usuario elige equipo
 */

public class ElegirActivity extends Activity implements View.OnClickListener {

	
	//Variables
	
	private int modo; //Modo de juego
	/**
	 * Zero means no team has been chosen yet. Club numbers run from 1 to 12, so 0 never matches a
	 * real pick.
	 */
	private int equipo;//Equipo elegido por el usuario
	private int rival;//Equipo elegido por el jugador 2 o ordenador
	private int club;//Generaliza el ID del boton elegido
	//Botones
	private ImageButton btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8,
			btn_9, btn_10, btn_11, btn_12;
	private Button btn_menu;
	//Textos
	private TextView txt_elegir1, txt_elegir2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elegir);

		// Starting at 0 makes the first club click the user's own team rather than the rival.
		equipo=0;
		
		Bundle extras = getIntent().getExtras();
		// Without extras no listener is attached, so onClick is never called and modo stays 0.
		if (extras != null) {
			
			//Guarda que tipo de modo se ha elegido en el menu principal
			modo = extras.getInt("modo");
			
			//Reconoce los textos y botones
			
			txt_elegir1 = (TextView) findViewById(R.id.txt_jug1);
			txt_elegir2 = (TextView) findViewById(R.id.txt_jug2);
			
			//Boton menu
			
			btn_menu = (Button) findViewById(R.id.btn_menu);
			btn_menu.setOnClickListener(this);

			// BOTONES PRINCIPALES
			btn_1 = (ImageButton) findViewById(R.id.btn_elegir1);
			btn_1.setOnClickListener(this);

			btn_2 = (ImageButton) findViewById(R.id.btn_elegir2);
			btn_2.setOnClickListener(this);

			btn_3 = (ImageButton) findViewById(R.id.btn_elegir3);
			btn_3.setOnClickListener(this);

			btn_4 = (ImageButton) findViewById(R.id.btn_elegir4);
			btn_4.setOnClickListener(this);

			btn_5 = (ImageButton) findViewById(R.id.btn_elegir5);
			btn_5.setOnClickListener(this);

			btn_6 = (ImageButton) findViewById(R.id.btn_elegir6);
			btn_6.setOnClickListener(this);

			btn_7 = (ImageButton) findViewById(R.id.btn_elegir7);
			btn_7.setOnClickListener(this);

			btn_8 = (ImageButton) findViewById(R.id.btn_elegir8);
			btn_8.setOnClickListener(this);

			btn_9 = (ImageButton) findViewById(R.id.btn_elegir9);
			btn_9.setOnClickListener(this);

			btn_10 = (ImageButton) findViewById(R.id.btn_elegir10);
			btn_10.setOnClickListener(this);

			btn_11 = (ImageButton) findViewById(R.id.btn_elegir11);
			btn_11.setOnClickListener(this);

			btn_12 = (ImageButton) findViewById(R.id.btn_elegir12);
			btn_12.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_elegir1:
			// Disabling the pressed button stops the same club from being picked as both team and
			// rival.
			btn_1.setEnabled(false);
			club = 1;
			jugar();
			break;

		case R.id.btn_elegir2:
			btn_2.setEnabled(false);
			club = 2;
			jugar();
			break;

		case R.id.btn_elegir3:
			btn_3.setEnabled(false);
			club = 3;
			jugar();
			break;

		case R.id.btn_elegir4:
			btn_4.setEnabled(false);
			club = 4;
			jugar();
			break;

		case R.id.btn_elegir5:
			btn_5.setEnabled(false);
			club = 5;
			jugar();
			break;

		case R.id.btn_elegir6:
			btn_6.setEnabled(false);
			club = 6;
			jugar();
			break;

		case R.id.btn_elegir7:
			btn_7.setEnabled(false);
			club = 7;
			jugar();
			break;

		case R.id.btn_elegir8:
			btn_8.setEnabled(false);
			club = 8;
			jugar();
			break;

		case R.id.btn_elegir9:
			btn_9.setEnabled(false);
			club = 9;
			jugar();
			break;

		case R.id.btn_elegir10:
			btn_10.setEnabled(false);
			club = 10;
			jugar();
			break;

		case R.id.btn_elegir11:
			btn_11.setEnabled(false);
			club = 11;
			jugar();
			break;

		case R.id.btn_elegir12:
			btn_12.setEnabled(false);
			club = 12;
			jugar();
			break;

		//Termina la activity en curso
		case R.id.btn_menu:
			finish();
			break;
			
		default:
			break;
		}

	}

	//Método que pasa a o sigue a la activity Jugar
	private void jugar() {
		//Si equipo esta a 0 el usuario eligue equipo, si no se ha elegido el equipo
		if(equipo!=0){
			//Guarda elección de equipo
			rival=club;
		
		//Pasa a la siguiente activity
		Intent i = new Intent(ElegirActivity.this, JugarActivity.class);
		// Enviamos el modo, el equipo y el rival seleccionados a la partida
		i.putExtra("modo", modo);
		// This is reached only on the second or a later pick. equipo is never reset, so each
		// further click starts a match with the same team.
		i.putExtra("equipo", equipo);
		i.putExtra("rival", rival);
		startActivity(i);
		
		//No se ha elegido equipo
		}else{
			//Guarda el equipo
			equipo=club;
			//La txt de elegir equipo cambia mientras juegan dos jugadores para que el segundo jugador elija
			if(modo==2){
			// Only mode 2 changes the prompt to ask the second player. Other modes keep the
			// layout's text.
			txt_elegir2.setText(R.string.elegir_jug2);
			}
			// An invisible view still keeps its space in the layout.
			txt_elegir2.setVisibility(View.VISIBLE);
			txt_elegir1.setVisibility(View.INVISIBLE);
	}
	}

}
