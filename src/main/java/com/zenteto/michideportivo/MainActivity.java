/*
 * Main menu where the player picks a game mode. The activity is the click listener for both
 * buttons and tells them apart by view id. Button 1 passes mode 1, against the phone, and button 2
 * passes mode 2, two players on one phone, to elegir, which starts ElegirActivity with that
 * number.
 */
package com.zenteto.michideportivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Clase que muestra el menu principal, donde el usuario elige el modo de juego
 */

public class MainActivity extends Activity implements View.OnClickListener {

	//Botones
	private Button btn_un_jug, btn_dos_jug;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		btn_un_jug = (Button) findViewById(R.id.button1);
		// One listener serves both buttons, so any new button also needs a case in onClick.
		btn_un_jug.setOnClickListener(this);

		btn_dos_jug = (Button) findViewById(R.id.button2);
		btn_dos_jug.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		//Un jugador, contra el telefono
		case R.id.button1:
			elegir(1);
			break;

		//Dos jugadores en el mismo telefono
		case R.id.button2:
			elegir(2);
			break;

		default:
			break;
		}
	}

	//Método que pasa a la activity Elegir con el modo elegido
	private void elegir(int modo) {
		Intent i = new Intent(MainActivity.this, ElegirActivity.class);
		// The tests read "modo" with a default of 0, so a mistyped key here would show up as 0 and
		// not as an error.
		i.putExtra("modo", modo);
		startActivity(i);
	}

}
