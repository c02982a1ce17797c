/*
 * Robolectric tests of the team choice screen, reached the way a user reaches it. elegir builds
 * the main menu, clicks the mode button and builds ElegirActivity from the intent that click
 * recorded, so the screen gets its real extras. The first club tapped is the player's team and the
 * second is the rival, and the second tap starts JugarActivity.
 */
package com.zenteto.michideportivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ElegirActivityTest {

	/** The team choice as the main menu opens it. */
	static ElegirActivity elegir(int modo) {
		Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Any mode other than 1 clicks button2.
		menu.findViewById(modo == 1 ? R.id.button1 : R.id.button2).performClick();
		return Robolectric.buildActivity(ElegirActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	@Test
	public void laPrimeraEleccionEsElEquipoYLaSegundaElRival() {
		ElegirActivity elegir = elegir(2);
		elegir.findViewById(R.id.btn_elegir3).performClick();
		// After the first pick, that club's button is disabled, the first prompt is hidden and the
		// second prompt shows.
		assertFalse(elegir.findViewById(R.id.btn_elegir3).isEnabled());
		assertEquals(View.INVISIBLE, elegir.findViewById(R.id.txt_jug1).getVisibility());
		TextView txt_jug2 = elegir.findViewById(R.id.txt_jug2);
		assertEquals(View.VISIBLE, txt_jug2.getVisibility());
		assertEquals(elegir.getString(R.string.elegir_jug2), txt_jug2.getText().toString());

		elegir.findViewById(R.id.btn_elegir7).performClick();
		Intent partida = shadowOf(elegir).getNextStartedActivity();
		assertEquals(JugarActivity.class.getName(), partida.getComponent().getClassName());
		// The club numbers follow the tapped buttons: btn_elegir3 gives "equipo" 3 and btn_elegir7
		// gives "rival" 7, and the mode is passed on unchanged.
		assertEquals(2, partida.getIntExtra("modo", 0));
		assertEquals(3, partida.getIntExtra("equipo", 0));
		assertEquals(7, partida.getIntExtra("rival", 0));
	}

	@Test
	public void contraElTelefonoPideRivalYMenuCierra() {
		ElegirActivity elegir = elegir(1);
		elegir.findViewById(R.id.btn_elegir12).performClick();
		TextView txt_jug2 = elegir.findViewById(R.id.txt_jug2);
		assertEquals(View.VISIBLE, txt_jug2.getVisibility());
		// Against the phone, the second prompt uses elegir_opo instead of elegir_jug2.
		assertEquals(elegir.getString(R.string.elegir_opo), txt_jug2.getText().toString());

		elegir.findViewById(R.id.btn_menu).performClick();
		// The menu button only finishes this screen, so the check is isFinishing and not a started
		// intent.
		assertTrue(elegir.isFinishing());
	}
}
