/*
 * Robolectric tests of the match screen, always built through the menu and team choice so it gets
 * the real intent for club 3 against club 7. The helpers read state only from views: each cell's
 * content description is "0", "1" or "2", and a black crest background marks the side to move. tic
 * calls the chronometer's tick listener directly, and each call adds one to the minute in
 * txt_temp. Dialogs are read as the latest AlertDialog, and continuar presses its neutral button
 * and then idles the main looper.
 */
package com.zenteto.michideportivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class JugarActivityTest {

	/**
	 * Index 0 is cell 1, so tocar subtracts one from the cell number.
	 */
	private static final int[] CELDAS = { R.id.btn_pos1, R.id.btn_pos2, R.id.btn_pos3,
			R.id.btn_pos4, R.id.btn_pos5, R.id.btn_pos6, R.id.btn_pos7, R.id.btn_pos8,
			R.id.btn_pos9 };

	/** The match that the team choice starts: club 3 against club 7. */
	private static ActivityController<JugarActivity> partida(int modo, Bundle estado) {
		ElegirActivity elegir = ElegirActivityTest.elegir(modo);
		elegir.findViewById(R.id.btn_elegir3).performClick();
		elegir.findViewById(R.id.btn_elegir7).performClick();
		Intent intent = shadowOf(elegir).getNextStartedActivity();
		ActivityController<JugarActivity> control = Robolectric.buildActivity(JugarActivity.class, intent);
		// A non-null bundle is given to setup as saved instance state, the way a recreated
		// activity gets it.
		return estado == null ? control.setup() : control.setup(estado);
	}

	private static JugarActivity partida(int modo) {
		return partida(modo, null).get();
	}

	/** The cells' states, "0" empty, "1" the player's, "2" the rival's, cell 1 first. */
	private static String tablero(Activity a) {
		String celdas = "";
		for (int id : CELDAS) {
			// The result is nine characters, for example "000010000" when only cell 5 holds the
			// player's mark.
			celdas += a.findViewById(id).getContentDescription();
		}
		return celdas;
	}

	private static void tocar(Activity a, int... celdas) {
		for (int celda : celdas) {
			a.findViewById(CELDAS[celda - 1]).performClick();
		}
	}

	private static void tic(Activity a) {
		Chronometer cronometro = a.findViewById(R.id.chronometer1);
		// Calling the listener directly avoids waiting for real ticks, but it needs setup to have
		// set a listener.
		cronometro.getOnChronometerTickListener().onChronometerTick(cronometro);
	}

	private static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** True when the crest's black background marks its side to move. */
	private static boolean mueve(Activity a, int escudo) {
		// The cast assumes the crest background is a plain color drawable.
		return ((ColorDrawable) a.findViewById(escudo).getBackground()).getColor() == Color.BLACK;
	}

	private static int creadoDe(ImageView vista) {
		// Returns the resource id the drawable was loaded from, so images can be compared by
		// resource.
		return shadowOf(vista.getDrawable()).getCreatedFromResId();
	}

	private static AlertDialog dialogo() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void continuar() {
		dialogo().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Idling runs the work the click posted to the main looper, such as clearing the board,
		// before the test reads the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void enJuego(Activity a, boolean habilitado) {
		for (int id : CELDAS) {
			assertEquals(habilitado, a.findViewById(id).isEnabled());
		}
	}

	@Test
	public void elTableroMuestraEscudosMarcadorYMarcaLasCeldasLibres() {
		JugarActivity a = partida(2);
		assertEquals(R.drawable.club3, creadoDe(a.findViewById(R.id.escudo1)));
		assertEquals(R.drawable.club7, creadoDe(a.findViewById(R.id.escudo2)));
		assertEquals("0", texto(a, R.id.marcador1));
		assertEquals("0", texto(a, R.id.marcador2));
		assertTrue(mueve(a, R.id.escudo1));
		assertFalse(mueve(a, R.id.escudo2));
		assertEquals("000000000", tablero(a));
		// An empty cell shows the ball drawable.
		assertEquals(R.drawable.pelota, creadoDe(a.findViewById(R.id.btn_pos5)));

		tocar(a, 5);
		assertEquals("000010000", tablero(a));
		int marca = creadoDe(a.findViewById(R.id.btn_pos5));
		// Either the club crest or the shirt is accepted as the player's mark.
		assertTrue(marca == R.drawable.club3 || marca == R.drawable.camiseta3);
		assertTrue(mueve(a, R.id.escudo2));

		// Tapping a taken cell changes nothing and does not pass the turn.
		tocar(a, 5);
		assertEquals("000010000", tablero(a));
		assertTrue(mueve(a, R.id.escudo2));
	}

	@Test
	public void golSubeElMarcadorYElTableroLlenoEsEmpate() {
		JugarActivity a = partida(2);
		// The taps alternate: player 1 takes 1, 2 and 3, the top row, and player 2 takes 4 and 5,
		// so the score becomes 1 - 0.
		tocar(a, 1, 4, 2, 5, 3);
		assertEquals("1", texto(a, R.id.marcador1));
		assertEquals(a.getString(R.string.dialog_gol), shadowOf(dialogo()).getTitle());
		assertEquals(a.getString(R.string.dialog_men_gol) + " 1 - 0", shadowOf(dialogo()).getMessage());
		continuar();
		assertEquals("000000000", tablero(a));

		// The side that conceded moves first: the taps go 2, 1, 2, and so on, giving "212211122".
		// No line is formed, and a full board is a draw that leaves the score as it was.
		tocar(a, 1, 2, 3, 5, 4, 6, 8, 7, 9);
		assertEquals("212211122", tablero(a));
		assertEquals(a.getString(R.string.dialog_empate), shadowOf(dialogo()).getTitle());
		assertEquals("1", texto(a, R.id.marcador1));
		assertEquals("0", texto(a, R.id.marcador2));
		continuar();
		assertEquals("000000000", tablero(a));
	}

	@Test
	public void columnaYDiagonalSonGolDeQuienLasHaceYSacaQuienLoRecibe() {
		JugarActivity a = partida(2);
		// Player 1 takes 1, 4 and 9, and player 2 takes the column 2, 5, 8, so the score is 0 - 1.
		tocar(a, 1, 2, 4, 5, 9, 8);
		assertEquals("0", texto(a, R.id.marcador1));
		assertEquals("1", texto(a, R.id.marcador2));
		assertEquals(a.getString(R.string.dialog_men_gol) + " 0 - 1", shadowOf(dialogo()).getMessage());
		continuar();

		// Player 1 conceded, so player 1 moves first and takes the diagonal 3, 5, 7, making it 1 -
		// 1. Then player 2 conceded, so player 2's mark lands on cell 1.
		tocar(a, 3, 1, 5, 2, 7);
		assertEquals("1", texto(a, R.id.marcador1));
		continuar();

		tocar(a, 1);
		assertEquals("200000000", tablero(a));
	}

	@Test
	public void dosJugadoresSeTurnan() {
		JugarActivity a = partida(2);
		// Three taps give "121", and player 2 is to move.
		tocar(a, 1, 2, 3);
		assertEquals("121000000", tablero(a));
		assertTrue(mueve(a, R.id.escudo2));
		assertFalse(mueve(a, R.id.escudo1));
	}

	@Test
	public void elTelefonoJuegaEnUnTicPosteriorYDesbloquea() {
		JugarActivity a = partida(1);
		tocar(a, 5);
		// Against the phone, all cells are disabled while the rival side is to move.
		enJuego(a, false);
		assertTrue(mueve(a, R.id.escudo2));
		tic(a);
		// The first tick after the tap leaves the board unchanged. The second places exactly one
		// rival mark and enables the cells again.
		assertEquals("000010000", tablero(a));
		tic(a);
		assertEquals(1, tablero(a).replaceAll("[^2]", "").length());
		assertEquals('1', tablero(a).charAt(4));
		enJuego(a, true);
		assertTrue(mueve(a, R.id.escudo1));
	}

	/** A rival move pending on the given board, restored as after a turned screen. */
	private static JugarActivity rivalPorMover(String celdas) {
		Bundle estado = new Bundle();
		int jugada = 0;
		for (int i = 0; i < 9; i++) {
			estado.putString("p" + (i + 1), String.valueOf(celdas.charAt(i)));
			jugada += celdas.charAt(i) == '0' ? 0 : 1;
		}
		estado.putInt("turno", 2);
		estado.putInt("jugada", jugada);
		estado.putBoolean("esperarFin", true);
		JugarActivity a = partida(1, estado).get();
		tic(a);
		return a;
	}

	@Test
	public void elTelefonoCompletaSuLineaAntesQueBloquearYSinoEligeCeldaLibre() {
		// The rival holds cells 1 and 2 and the player holds 4 and 5. The phone completes cell 3
		// and scores rather than blocking cell 6.
		JugarActivity gana = rivalPorMover("220110000");
		assertEquals("222110000", tablero(gana));
		assertEquals("1", texto(gana, R.id.marcador2));
		assertEquals(gana.getString(R.string.dialog_gol), shadowOf(dialogo()).getTitle());

		// The rival has no near-complete line, so it blocks the player's row at cell 6.
		JugarActivity bloquea = rivalPorMover("200110000");
		assertEquals("200112000", tablero(bloquea));
		assertEquals("0", texto(bloquea, R.id.marcador2));

		JugarActivity libre = rivalPorMover("100000000");
		// With no line to finish or block, cell 1 stays the player's, at least one rival mark
		// appears, and the cells are enabled again.
		assertTrue(tablero(libre).matches("1[02]*2[02]*"));
		enJuego(libre, true);
	}

	@Test
	public void medioTiempoA45YFinalA90VuelveAElegirConElMismoModo() {
		JugarActivity a = partida(1);
		// Marking the window visible starts the real chronometer, and 60 seconds of looper time is
		// more than enough to reach minute 45, where the clock stops at half time.
		a.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("45", texto(a, R.id.txt_temp));
		assertEquals(a.getString(R.string.dialog_medioTiempo), shadowOf(dialogo()).getTitle());
		assertTrue(mueve(a, R.id.escudo2));
		enJuego(a, false);

		continuar();
		// In the second half the phone gets the move, plays exactly one mark, and the clock stops
		// at 90 with a 0 - 0 final message.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("90", texto(a, R.id.txt_temp));
		assertEquals(1, tablero(a).replaceAll("[^2]", "").length());
		assertEquals(a.getString(R.string.dialog_final), shadowOf(dialogo()).getTitle());
		assertEquals(a.getString(R.string.dialog_men_final) + " 0 - 0", shadowOf(dialogo()).getMessage());

		continuar();
		// Closing the final dialog goes back to team choice with the same mode.
		Intent elegir = shadowOf(a).getNextStartedActivity();
		assertEquals(ElegirActivity.class.getName(), elegir.getComponent().getClassName());
		assertEquals(1, elegir.getIntExtra("modo", 0));
	}

	@Test
	public void girarLaPantallaConservaCeldasMarcadorTiempoTurnoYJugadas() {
		ActivityController<JugarActivity> control = partida(2, null);
		// After the 1 - 0 goal, player 2 moves first on cell 9, and two tics bring the minute to
		// 2.
		tocar(control.get(), 1, 4, 2, 5, 3);
		continuar();
		tocar(control.get(), 9);
		tic(control.get());
		tic(control.get());

		// recreate rebuilds the activity through its saved state, and the open dialog is not shown
		// again.
		JugarActivity a = control.recreate().get();
		assertFalse(dialogo().isShowing());
		assertEquals("000000002", tablero(a));
		assertEquals(R.drawable.club7, creadoDe(a.findViewById(R.id.btn_pos9)));
		assertEquals("1", texto(a, R.id.marcador1));
		assertEquals("0", texto(a, R.id.marcador2));
		assertTrue(mueve(a, R.id.escudo1));
		// The restored minute is 2, so one tic shows 3.
		tic(a);
		assertEquals("3", texto(a, R.id.txt_temp));

		// Eight more taps, with the restored mark on cell 9, fill the board without a line, which
		// gives the draw dialog.
		tocar(a, 2, 1, 5, 3, 6, 4, 7, 8);
		assertEquals(a.getString(R.string.dialog_empate), shadowOf(dialogo()).getTitle());
	}

	@Test
	public void girarLaPantallaConservaLaJugadaPendienteDelTelefono() {
		ActivityController<JugarActivity> control = partida(1, null);
		tocar(control.get(), 5);
		tic(control.get());

		// A tick before recreation starts the phone's wait. After recreation the cells are still
		// disabled and the next tick plays the move.
		JugarActivity a = control.recreate().get();
		enJuego(a, false);
		tic(a);
		assertEquals(1, tablero(a).replaceAll("[^2]", "").length());
		enJuego(a, true);
	}

	@Test
	public void girarLaPantallaConservaElDialogoAbierto() {
		ActivityController<JugarActivity> control = partida(2, null);
		tocar(control.get(), 1, 4, 2, 5, 3);
		AlertDialog gol = dialogo();

		// The old goal dialog is closed and an equal one is shown after recreation.
		JugarActivity a = control.recreate().get();
		assertFalse(gol.isShowing());
		assertTrue(dialogo().isShowing());
		assertEquals(a.getString(R.string.dialog_men_gol) + " 1 - 0", shadowOf(dialogo()).getMessage());
		a.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		// Five seconds with the window visible leave the minute at 0 while the dialog is open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("0", texto(a, R.id.txt_temp));
		continuar();
		assertEquals("000000000", tablero(a));
	}

	@Test
	public void laJugadaPendienteDelTelefonoNoSeJuegaEnElDescansoNiAlFinal() {
		JugarActivity a = partida(1);
		// 43 tics, then a tap at minute 43. The next two tics reach minute 45, and the pending
		// phone move is not played at half time.
		for (int i = 0; i < 43; i++) {
			tic(a);
		}
		tocar(a, 5);
		tic(a);
		tic(a);
		assertEquals("000010000", tablero(a));
		assertEquals(a.getString(R.string.dialog_medioTiempo), shadowOf(dialogo()).getTitle());
		continuar();
		// Three tics after play resumes leave exactly one rival mark.
		for (int i = 0; i < 3; i++) {
			tic(a);
		}
		assertEquals(1, tablero(a).replaceAll("[^2]", "").length());

		while (!texto(a, R.id.txt_temp).equals("88")) {
			tic(a);
		}
		// indexOf gives a zero-based index, and adding one turns it into a cell number.
		tocar(a, tablero(a).indexOf('0') + 1);
		tic(a);
		String antes = tablero(a);
		// The tic that reaches minute 90 shows the final dialog and leaves the board as it was.
		tic(a);
		assertEquals(antes, tablero(a));
		assertEquals(a.getString(R.string.dialog_final), shadowOf(dialogo()).getTitle());
	}
}
