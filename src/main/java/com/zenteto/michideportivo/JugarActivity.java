/*
 * Runs a football-themed tic-tac-toe match on a three-by-three grid of image buttons, with clock
 * ticks standing in for match minutes. Each cell keeps its state in its content description: "0"
 * for empty, "1" for the player and "2" for the rival. jugar, verificar, artificial and
 * onRestoreInstanceState read or write those strings and compare them by reference. Taps go
 * through onClick to jugar; in modo 1 the rival is played by oponente, which the tick listener
 * triggers through the esperar and esperarFin flags, and otherwise turno alternates between two
 * people on one device. Goals, a full board without a line, half time at tick 45 and full time at
 * tick 90 all go through emergente, which stops the clock and shows a dialog whose button either
 * clears the board and restarts the clock or, from 90 on, opens ElegirActivity.
 */
package com.zenteto.michideportivo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class JugarActivity extends Activity implements View.OnClickListener {

	/**
	 * modo, jugador and rival come from the launching intent's extras. modo 1 hands the second
	 * side to oponente, and the two team numbers pick images in asignarDrawable.
	 */
	private int modo, jugador, rival;
	/**
	 * Loaded once by asignarImagen. Each placed mark randomly shows its side's crest or jersey,
	 * while the cell's state string, not the image, decides the game.
	 */
	private Drawable pelota, escudoJugador, escudoRival, camisetaJugador, camisetaRival;

	private ImageButton btn_pos1, btn_pos2, btn_pos3, btn_pos4, btn_pos5,
			btn_pos6, btn_pos7, btn_pos8, btn_pos9;
	private ImageView equipo1, equipo2;
	private TextView m1, m2;

	private TextView tiempo;

	/**
	 * Dialog texts, read from resources in onCreate before emergente can first run.
	 */
	private String menGol, menEmpate, menTiempo, menFinal;
	private String titGol, titEmpate, titTiempo, titFinal;
	private String continuar;

	/**
	 * marcador1 and marcador2 are the goals of the player and the rival across boards. jugada
	 * counts marks on the current board and is reset to 0 by nuevoTablero. t counts clock ticks
	 * and drives half time at 45 and full time at 90.
	 */
	private int marcador1 = 0, marcador2 = 0, jugada = 0, t = 0;

	private Chronometer cronometro;

	/**
	 * Two-stage delay for the computer rival: a player move sets esperar, the next tick turns it
	 * into esperarFin, and the tick after that runs oponente. These are boxed Booleans, so they
	 * must never be set to null before the tick listener unboxes them.
	 */
	private Boolean esperar = false, esperarFin = false;

	/**
	 * 1 while the player's side moves and 2 for the rival. turnos shows it on screen and jugar
	 * uses it to pick which mark to place.
	 */
	private int turno;

	/**
	 * The dialog on screen and its estado, 0 when none, so that a turned screen shows it again.
	 */
	private AlertDialog alert;
	private int abierto = 0;

	/**
	 * Reads the match setup from the intent and wires the board; with no extras none of the views
	 * or fields below are set up. The tick listener registered last is the game's only timer: it
	 * advances t, fires half and full time, and paces the computer rival.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jugar);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			modo = extras.getInt("modo");
			jugador = extras.getInt("equipo");
			rival = extras.getInt("rival");
			// Must run before the crest views below, which show both crests.
			asignarImagen();
			equipo1 = (ImageView) findViewById(R.id.escudo1);
			equipo2 = (ImageView) findViewById(R.id.escudo2);

			equipo1.setImageDrawable(escudoJugador);
			equipo2.setImageDrawable(escudoRival);

			m1 = (TextView) findViewById(R.id.marcador1);
			m2 = (TextView) findViewById(R.id.marcador2);
			// Shows 0 - 0 on a fresh start; when the activity is rebuilt, onRestoreInstanceState
			// runs after onCreate and overwrites the scores.
			marcador();

			// A new match opens with the player's side to move.
			turno = 1;
			turnos();

			btn_pos1 = (ImageButton) findViewById(R.id.btn_pos1);
			btn_pos2 = (ImageButton) findViewById(R.id.btn_pos2);
			btn_pos3 = (ImageButton) findViewById(R.id.btn_pos3);
			btn_pos4 = (ImageButton) findViewById(R.id.btn_pos4);
			btn_pos5 = (ImageButton) findViewById(R.id.btn_pos5);
			btn_pos6 = (ImageButton) findViewById(R.id.btn_pos6);
			btn_pos7 = (ImageButton) findViewById(R.id.btn_pos7);
			btn_pos8 = (ImageButton) findViewById(R.id.btn_pos8);
			btn_pos9 = (ImageButton) findViewById(R.id.btn_pos9);

			// All nine cells share this activity as their listener, and onClick routes each tap by
			// view id.
			btn_pos1.setOnClickListener(this);
			btn_pos2.setOnClickListener(this);
			btn_pos3.setOnClickListener(this);
			btn_pos4.setOnClickListener(this);
			btn_pos5.setOnClickListener(this);
			btn_pos6.setOnClickListener(this);
			btn_pos7.setOnClickListener(this);
			btn_pos8.setOnClickListener(this);
			btn_pos9.setOnClickListener(this);

			menGol = getResources().getString(R.string.dialog_men_gol);
			menEmpate = getResources().getString(R.string.dialog_men_empate);
			menTiempo = getResources().getString(R.string.dialog_men_medioTiempo);
			menFinal = getResources().getString(R.string.dialog_men_final);

			titGol = getResources().getString(R.string.dialog_gol);
			titEmpate = getResources().getString(R.string.dialog_empate);
			titTiempo = getResources().getString(R.string.dialog_medioTiempo);
			titFinal = getResources().getString(R.string.dialog_final);

			continuar = getResources().getString(R.string.dialog_continuar);

			// Needs the buttons found above and pelota from asignarImagen.
			nuevoTablero();

			tiempo = (TextView) findViewById(R.id.txt_temp);
			cronometro = (Chronometer) findViewById(R.id.chronometer1);
			// emergente stops the clock and the dialog button starts it again, so t only grows
			// while no dialog is on screen.
			cronometro.start();

			cronometro.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

				@Override
				public void onChronometerTick(Chronometer chronometer) {

					// One increment per chronometer tick, about one per second, so half time comes
					// after about 45 seconds of open play.
					t = t + 1;
					tiempo.setText(Integer.toString(t));

					// At half time the rival side moves first, so in modo 1 the cells stay locked
					// until oponente unlocks them. A rival move still pending on the old board is
					// dropped; the dialog's button queues the rival's opening move.
					if (t == 45) {
						turno = 2;
						turnos();
						if (modo == 1) {
							inhabilitarBotones();
						}
						esperar = false;
						esperarFin = false;
						emergente(3);
					}
					// From tick 90 the final dialog ends the match. Its button does not restart
					// the clock, and clearing esperarFin keeps the rival from moving after the
					// whistle.
					if (t >= 90) {
						esperarFin = false;
						emergente(4);
					}
					// The opponent moves one tick after the player's move
					if (esperarFin) {
						oponente();
					}
					// Handing esperar over to esperarFin after the esperarFin check above delays
					// oponente by one more tick. Example: the player taps between ticks 10 and 11;
					// tick 11 sets esperarFin and tick 12 runs oponente.
					if (esperar) {
						esperar = false;
						esperarFin = true;
					}
				}
			});
		}
	}

	/**
	 * Restored cells show crest images only, since the crest or jersey choice isn't saved. Scores,
	 * tick count, turn, move count and the pending rival flags follow, then the board lock and the
	 * open dialog.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Interned, so the restored states are the same objects as the literals they are compared to.
		btn_pos1.setContentDescription(savedInstanceState.getString("p1").intern());
		btn_pos2.setContentDescription(savedInstanceState.getString("p2").intern());
		btn_pos3.setContentDescription(savedInstanceState.getString("p3").intern());
		btn_pos4.setContentDescription(savedInstanceState.getString("p4").intern());
		btn_pos5.setContentDescription(savedInstanceState.getString("p5").intern());
		btn_pos6.setContentDescription(savedInstanceState.getString("p6").intern());
		btn_pos7.setContentDescription(savedInstanceState.getString("p7").intern());
		btn_pos8.setContentDescription(savedInstanceState.getString("p8").intern());
		btn_pos9.setContentDescription(savedInstanceState.getString("p9").intern());

		// Neither test matches "0", so an empty cell keeps the ball image that nuevoTablero set in
		// onCreate.
		if (btn_pos1.getContentDescription() == "1") {
			btn_pos1.setImageDrawable(escudoJugador);
		} else if (btn_pos1.getContentDescription() == "2") {
			btn_pos1.setImageDrawable(escudoRival);
		}
		if (btn_pos2.getContentDescription() == "1") {
			btn_pos2.setImageDrawable(escudoJugador);
		} else if (btn_pos2.getContentDescription() == "2") {
			btn_pos2.setImageDrawable(escudoRival);
		}
		if (btn_pos3.getContentDescription() == "1") {
			btn_pos3.setImageDrawable(escudoJugador);
		} else if (btn_pos3.getContentDescription() == "2") {
			btn_pos3.setImageDrawable(escudoRival);
		}
		if (btn_pos4.getContentDescription() == "1") {
			btn_pos4.setImageDrawable(escudoJugador);
		} else if (btn_pos4.getContentDescription() == "2") {
			btn_pos4.setImageDrawable(escudoRival);
		}
		if (btn_pos5.getContentDescription() == "1") {
			btn_pos5.setImageDrawable(escudoJugador);
		} else if (btn_pos5.getContentDescription() == "2") {
			btn_pos5.setImageDrawable(escudoRival);
		}
		if (btn_pos6.getContentDescription() == "1") {
			btn_pos6.setImageDrawable(escudoJugador);
		} else if (btn_pos6.getContentDescription() == "2") {
			btn_pos6.setImageDrawable(escudoRival);
		}
		if (btn_pos7.getContentDescription() == "1") {
			btn_pos7.setImageDrawable(escudoJugador);
		} else if (btn_pos7.getContentDescription() == "2") {
			btn_pos7.setImageDrawable(escudoRival);
		}
		if (btn_pos8.getContentDescription() == "1") {
			btn_pos8.setImageDrawable(escudoJugador);
		} else if (btn_pos8.getContentDescription() == "2") {
			btn_pos8.setImageDrawable(escudoRival);
		}
		if (btn_pos9.getContentDescription() == "1") {
			btn_pos9.setImageDrawable(escudoJugador);
		} else if (btn_pos9.getContentDescription() == "2") {
			btn_pos9.setImageDrawable(escudoRival);
		}

		// The scores come back after onCreate has already shown 0 - 0, so marcador repaints them.
		marcador1 = savedInstanceState.getInt("m1");
		marcador2 = savedInstanceState.getInt("m2");
		marcador();

		// t resumes from the saved tick, so half and full time still fall at 45 and 90 on the new
		// clock.
		t = savedInstanceState.getInt("t");
		turno = savedInstanceState.getInt("turno");
		turnos();
		jugada = savedInstanceState.getInt("jugada");
		// Restoring a pending esperar or esperarFin lets a queued rival move still happen on the
		// new clock's ticks.
		esperar = savedInstanceState.getBoolean("esperar");
		esperarFin = savedInstanceState.getBoolean("esperarFin");
		// In modo 1 the cells stay locked while the rival is to move, as before the turn.
		if (modo == 1 && turno == 2) {
			inhabilitarBotones();
		}
		// A dialog open before the turn shows again, and keeps the clock stopped.
		if (savedInstanceState.getInt("abierto") != 0) {
			emergente(savedInstanceState.getInt("abierto"));
		}

	}

	/**
	 * Stores every value that onRestoreInstanceState reads back, under the same keys, with the
	 * cell states as the strings "0", "1" or "2".
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("p1", (String) btn_pos1.getContentDescription());
		outState.putString("p2", (String) btn_pos2.getContentDescription());
		outState.putString("p3", (String) btn_pos3.getContentDescription());
		outState.putString("p4", (String) btn_pos4.getContentDescription());
		outState.putString("p5", (String) btn_pos5.getContentDescription());
		outState.putString("p6", (String) btn_pos6.getContentDescription());
		outState.putString("p7", (String) btn_pos7.getContentDescription());
		outState.putString("p8", (String) btn_pos8.getContentDescription());
		outState.putString("p9", (String) btn_pos9.getContentDescription());

		outState.putInt("m1", marcador1);
		outState.putInt("m2", marcador2);

		outState.putInt("t", t);

		outState.putInt("turno", turno);
		outState.putInt("jugada", jugada);
		outState.putBoolean("esperar", esperar);
		outState.putBoolean("esperarFin", esperarFin);
		outState.putInt("abierto", abierto);

	}

	/**
	 * The empty-cell ball, then each side's crest and jersey.
	 */
	private void asignarImagen() {

		pelota = getResources().getDrawable(R.drawable.pelota);
		escudoJugador = asignarDrawable(jugador, 1);
		// A team number outside 1 to 12 leaves the matching drawable null.
		escudoRival = asignarDrawable(rival, 1);
		camisetaJugador = asignarDrawable(jugador, 2);
		camisetaRival = asignarDrawable(rival, 2);

	}

	// tipo 1 = club crest, otherwise jersey
	private Drawable asignarDrawable(int numero, int tipo) {

		Drawable d = null;
		// Each team number from 1 to 12 has its own crest and jersey resource, and any tipo other
		// than 1 picks the jersey. A number with no case returns the null set above.
		switch (numero) {

		case 1:
			if (tipo == 1) {
				d = getResources().getDrawable(R.drawable.club1);
			} else {
				d = getResources().getDrawable(R.drawable.camiseta1);
			}
			break;

		case 2:
			if (tipo == 1) {
				d = getResources().getDrawable(R.drawable.club2);
			} else {
				d = getResources().getDrawable(R.drawable.camiseta2);
			}
			break;

		case 3:
			if (tipo == 1) {
				d = getResources().getDrawable(R.drawable.club3);
			} else {
				d = getResources().getDrawable(R.drawable.camiseta3);
			}
			break;

		case 4:
			if (tipo == 1) {
				d = getResources().getDrawable(R.drawable.club4);
			} else {
				d = getResources().getDrawable(R.drawable.camiseta4);
			}
			break;

		case 5:
			if (tipo == 1) {
				d = getResources().getDrawable(R.drawable.club5);
			} else {
				d = getResources().getDrawable(R.drawable.camiseta5);
			}
			break;

		case 6:
			if (tipo == 1) {
				d = getResources().getDrawable(R.drawable.club6);
			} else {
				d = getResources().getDrawable(R.drawable.camiseta6);
			}
			break;

		case 7:
			if (tipo == 1) {
				d = getResources().getDrawable(R.drawable.club7);
			} else {
				d = getResources().getDrawable(R.drawable.camiseta7);
			}
			break;

		case 8:
			if (tipo == 1) {
				d = getResources().getDrawable(R.drawable.club8);
			} else {
				d = getResources().getDrawable(R.drawable.camiseta8);
			}
			break;

		case 9:
			if (tipo == 1) {
				d = getResources().getDrawable(R.drawable.club9);
			} else {
				d = getResources().getDrawable(R.drawable.camiseta9);
			}
			break;

		case 10:
			if (tipo == 1) {
				d = getResources().getDrawable(R.drawable.club10);
			} else {
				d = getResources().getDrawable(R.drawable.camiseta10);
			}
			break;

		case 11:
			if (tipo == 1) {
				d = getResources().getDrawable(R.drawable.club11);
			} else {
				d = getResources().getDrawable(R.drawable.camiseta11);
			}
			break;

		case 12:
			if (tipo == 1) {
				d = getResources().getDrawable(R.drawable.club12);
			} else {
				d = getResources().getDrawable(R.drawable.camiseta12);
			}
			break;
		}
		return d;
	}

	/**
	 * Sends each of the nine cell buttons to jugar with that same button; any other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_pos1:
			jugar(btn_pos1);
			break;

		case R.id.btn_pos2:
			jugar(btn_pos2);
			break;

		case R.id.btn_pos3:
			jugar(btn_pos3);
			break;

		case R.id.btn_pos4:
			jugar(btn_pos4);
			break;

		case R.id.btn_pos5:
			jugar(btn_pos5);
			break;

		case R.id.btn_pos6:
			jugar(btn_pos6);
			break;

		case R.id.btn_pos7:
			jugar(btn_pos7);
			break;

		case R.id.btn_pos8:
			jugar(btn_pos8);
			break;

		case R.id.btn_pos9:
			jugar(btn_pos9);
			break;
		}

	}

	/**
	 * Places the mark of the side in turno on an empty cell, then checks for a goal (three in a
	 * row) or a full board. A tap on a filled cell changes nothing. In modo 1, a player move locks
	 * the board and, unless it scored or filled the ninth cell, queues oponente through esperar.
	 * In two-person play, a tap in turno 2 places the rival's mark.
	 */
	private void jugar(ImageButton pos) {

		// Picks only the picture: 1 shows the crest and any other value the jersey. The state
		// string set below is the same either way.
		int num = (int) Math.ceil(Math.random() * 2);
		// This reference comparison holds because empty cells are set from the literal "0", and
		// Java interns string literals.
		if (pos.getContentDescription() == "0") {
			if (turno == 1) {
				// Counted before the checks, so that controlar sees 9 once the last empty cell is
				// filled.
				jugada++;
				if (num == 1) {
					pos.setImageDrawable(escudoJugador);
				} else {
					pos.setImageDrawable(camisetaJugador);
				}
				pos.setContentDescription("1");
				// The turn passes before the win check. After a player goal, turno is therefore
				// already 2, and in modo 1 the dialog button queues the rival to open the next
				// board.
				turno = 2;
				turnos();
				if (modo == 1) {
					inhabilitarBotones();
				}
				if (verificar("1")) {
					marcador1++;
					marcador();
					emergente(1);
				} else {
					controlar();
					// On a full board the draw dialog is already up, so no rival move is queued
					// here. Because turno is 2, the dialog's button queues it instead.
					if (modo == 1 && jugada != 9) {
						esperar = true;
					}
				}
			} else {
				jugada++;
				if (num == 1) {
					pos.setImageDrawable(escudoRival);
				} else {
					pos.setImageDrawable(camisetaRival);
				}
				pos.setContentDescription("2");

				if (verificar("2")) {
					marcador2++;
					marcador();
					emergente(1);
				} else {
					controlar();
				}
				// The turn goes back to the player's side after the rival's mark, goal or not, so
				// a board this move ended is followed by one the player opens.
				turno = 1;
				turnos();
			}
		}
	}

	/**
	 * True when any of the eight lines (three rows, three columns and two diagonals) has all three
	 * cells equal to actual. Each test checks the first cell against actual and then chains
	 * equality through the other two, all by reference, so actual must be the literal "1" or "2".
	 * Example: cells 3, 5 and 7 all "2" make verificar("2") true through the last test.
	 */
	private boolean verificar(String actual) {
		return ((actual == btn_pos1.getContentDescription()
				&& btn_pos1.getContentDescription() == btn_pos2
						.getContentDescription() && btn_pos2
				.getContentDescription() == btn_pos3.getContentDescription())
				|| (actual == btn_pos4.getContentDescription()
						&& btn_pos4.getContentDescription() == btn_pos5
								.getContentDescription() && btn_pos5
						.getContentDescription() == btn_pos6
						.getContentDescription())
				|| (actual == btn_pos7.getContentDescription()
						&& btn_pos7.getContentDescription() == btn_pos8
								.getContentDescription() && btn_pos8
						.getContentDescription() == btn_pos9
						.getContentDescription())
				|| (actual == btn_pos1.getContentDescription()
						&& btn_pos1.getContentDescription() == btn_pos4
								.getContentDescription() && btn_pos4
						.getContentDescription() == btn_pos7
						.getContentDescription())
				|| (actual == btn_pos2.getContentDescription()
						&& btn_pos2.getContentDescription() == btn_pos5
								.getContentDescription() && btn_pos5
						.getContentDescription() == btn_pos8
						.getContentDescription())
				|| (actual == btn_pos3.getContentDescription()
						&& btn_pos3.getContentDescription() == btn_pos6
								.getContentDescription() && btn_pos6
						.getContentDescription() == btn_pos9
						.getContentDescription())
				|| (actual == btn_pos1.getContentDescription()
						&& btn_pos1.getContentDescription() == btn_pos5
								.getContentDescription() && btn_pos5
						.getContentDescription() == btn_pos9
						.getContentDescription()) || (actual == btn_pos3
				.getContentDescription()
				&& btn_pos3.getContentDescription() == btn_pos5
						.getContentDescription() && btn_pos5
				.getContentDescription() == btn_pos7.getContentDescription()));
	}

	/**
	 * Shows the draw dialog once the ninth mark is placed. Every caller reaches it only when that
	 * mark made no line, so a winning last move shows the goal dialog instead.
	 */
	private void controlar() {
		if (jugada == 9) {
			emergente(2);
		}
	}

	/**
	 * Shows the dialog for estado 1 (goal), 2 (full board), 3 (half time) or 4 (full time), after
	 * stopping the clock so no tick runs while it is up. abierto records estado for
	 * onSaveInstanceState and is cleared only when the button continues play. The goal and
	 * full-time messages append the score: with marcador1 at 2 and marcador2 at 1, the message is
	 * menGol followed by " 2 - 1".
	 */
	private void emergente(int estado) {
		cronometro.stop();
		abierto = estado;
		String mensaje = "", titulo = "";
		switch (estado) {

		case 1:
			mensaje = menGol + " " + marcador1 + " - " + marcador2;
			titulo = titGol;
			break;

		case 2:
			mensaje = menEmpate;
			titulo = titEmpate;
			break;

		case 3:
			mensaje = menTiempo;
			titulo = titTiempo;
			break;

		case 4:
			mensaje = menFinal + " " + marcador1 + " - " + marcador2;
			titulo = titFinal;
			break;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the button is the only way out, and the board reset and clock restart
		// all happen in its handler.
		builder.setMessage(mensaje).setTitle(titulo).setCancelable(false)
				.setNeutralButton(continuar, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Before tick 90 the match goes on: a fresh board and a running clock. In
						// modo 1 with the rival to move, which is the case after a player goal, a
						// full board or half time, esperar queues the rival.
						if (t < 90) {
							abierto = 0;
							nuevoTablero();
							cronometro.start();
							if (modo == 1 && turno == 2) {
								esperar = true;
							}
							dialog.cancel();
						} else {
							// From tick 90 on, the button opens ElegirActivity and passes modo on.
							Intent i = new Intent(getApplicationContext(),
									ElegirActivity.class);
							i.putExtra("modo", modo);
							startActivity(i);
						}
					}
				});

		// Kept in alert so onDestroy can dismiss it.
		alert = builder.create();
		alert.show();
	}

	/**
	 * Dismisses the last dialog shown so it does not outlive the activity's window, as when the
	 * screen turns. onRestoreInstanceState then shows it again from the saved abierto.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (alert != null) {
			alert.dismiss();
		}
	}

	/**
	 * Clears the board: every cell goes back to the ball image and state "0", and jugada goes back
	 * to 0. Scores, turno and the clock are left as they are.
	 */
	private void nuevoTablero() {
		jugada = 0;

		btn_pos1.setImageDrawable(pelota);
		btn_pos2.setImageDrawable(pelota);
		btn_pos3.setImageDrawable(pelota);
		btn_pos4.setImageDrawable(pelota);
		btn_pos5.setImageDrawable(pelota);
		btn_pos6.setImageDrawable(pelota);
		btn_pos7.setImageDrawable(pelota);
		btn_pos8.setImageDrawable(pelota);
		btn_pos9.setImageDrawable(pelota);

		btn_pos1.setContentDescription("0");
		btn_pos2.setContentDescription("0");
		btn_pos3.setContentDescription("0");
		btn_pos4.setContentDescription("0");
		btn_pos5.setContentDescription("0");
		btn_pos6.setContentDescription("0");
		btn_pos7.setContentDescription("0");
		btn_pos8.setContentDescription("0");
		btn_pos9.setContentDescription("0");
	}

	/**
	 * Repaints both scores; it is called after each change to marcador1 or marcador2.
	 */
	private void marcador() {
		m1.setText(Integer.toString(marcador1));
		m2.setText(Integer.toString(marcador2));
	}

	/**
	 * Marks the side to move with a black background behind its crest and clears the other one.
	 * Any turno other than 1 counts as the rival's.
	 */
	private void turnos() {
		if (turno == 1) {
			equipo1.setBackgroundColor(Color.BLACK);
			equipo2.setBackgroundColor(Color.TRANSPARENT);
		} else {
			equipo2.setBackgroundColor(Color.BLACK);
			equipo1.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	// If two cells of a line hold marca and the third is empty, the rival takes it
	private Boolean artificial(String marca) {
		// Tries the 24 cases of a line with one gap, in order, and fills only the first match with
		// a rival mark, returning true. With no match it changes nothing and returns false. Called
		// with "2" it completes a rival line; with "1" it blocks the player's. Example: cells 1
		// and 2 hold "1" and cell 3 is "0", so artificial("1") writes "2" into cell 3.
		Boolean resultado;
		// Each cell's state is read once, then compared by reference to marca and to the literal
		// "0".
		String p1 = (String) btn_pos1.getContentDescription();
		String p2 = (String) btn_pos2.getContentDescription();
		String p3 = (String) btn_pos3.getContentDescription();
		String p4 = (String) btn_pos4.getContentDescription();
		String p5 = (String) btn_pos5.getContentDescription();
		String p6 = (String) btn_pos6.getContentDescription();
		String p7 = (String) btn_pos7.getContentDescription();
		String p8 = (String) btn_pos8.getContentDescription();
		String p9 = (String) btn_pos9.getContentDescription();
		Drawable dibujo;
		// Chosen up front, but used only if a gap is filled.
		if ((int) Math.ceil(Math.random() * 2) == 1) {
			dibujo = escudoRival;
		} else {
			dibujo = camisetaRival;
		}
		if (p1 == marca && p2 == marca && p3 == "0") {
			btn_pos3.setImageDrawable(dibujo);
			btn_pos3.setContentDescription("2");
			resultado = true;
		} else if (p1 == marca && p3 == marca && p2 == "0") {
			btn_pos2.setImageDrawable(dibujo);
			btn_pos2.setContentDescription("2");
			resultado = true;
		} else if (p2 == marca && p3 == marca && p1 == "0") {
			btn_pos1.setImageDrawable(dibujo);
			btn_pos1.setContentDescription("2");
			resultado = true;
		} else if (p4 == marca && p5 == marca && p6 == "0") {
			btn_pos6.setImageDrawable(dibujo);
			btn_pos6.setContentDescription("2");
			resultado = true;
		} else if (p4 == marca && p6 == marca && p5 == "0") {
			btn_pos5.setImageDrawable(dibujo);
			btn_pos5.setContentDescription("2");
			resultado = true;
		} else if (p5 == marca && p6 == marca && p4 == "0") {
			btn_pos4.setImageDrawable(dibujo);
			btn_pos4.setContentDescription("2");
			resultado = true;
		} else if (p7 == marca && p8 == marca && p9 == "0") {
			btn_pos9.setImageDrawable(dibujo);
			btn_pos9.setContentDescription("2");
			resultado = true;
		} else if (p7 == marca && p9 == marca && p8 == "0") {
			btn_pos8.setImageDrawable(dibujo);
			btn_pos8.setContentDescription("2");
			resultado = true;
		} else if (p8 == marca && p9 == marca && p7 == "0") {
			btn_pos7.setImageDrawable(dibujo);
			btn_pos7.setContentDescription("2");
			resultado = true;
		} else if (p1 == marca && p4 == marca && p7 == "0") {
			btn_pos7.setImageDrawable(dibujo);
			btn_pos7.setContentDescription("2");
			resultado = true;
		} else if (p1 == marca && p7 == marca && p4 == "0") {
			btn_pos4.setImageDrawable(dibujo);
			btn_pos4.setContentDescription("2");
			resultado = true;
		} else if (p4 == marca && p7 == marca && p1 == "0") {
			btn_pos1.setImageDrawable(dibujo);
			btn_pos1.setContentDescription("2");
			resultado = true;
		} else if (p2 == marca && p5 == marca && p8 == "0") {
			btn_pos8.setImageDrawable(dibujo);
			btn_pos8.setContentDescription("2");
			resultado = true;
		} else if (p2 == marca && p8 == marca && p5 == "0") {
			btn_pos5.setImageDrawable(dibujo);
			btn_pos5.setContentDescription("2");
			resultado = true;
		} else if (p5 == marca && p8 == marca && p2 == "0") {
			btn_pos2.setImageDrawable(dibujo);
			btn_pos2.setContentDescription("2");
			resultado = true;
		} else if (p3 == marca && p6 == marca && p9 == "0") {
			btn_pos9.setImageDrawable(dibujo);
			btn_pos9.setContentDescription("2");
			resultado = true;
		} else if (p3 == marca && p9 == marca && p6 == "0") {
			btn_pos6.setImageDrawable(dibujo);
			btn_pos6.setContentDescription("2");
			resultado = true;
		} else if (p6 == marca && p9 == marca && p3 == "0") {
			btn_pos3.setImageDrawable(dibujo);
			btn_pos3.setContentDescription("2");
			resultado = true;
		} else if (p1 == marca && p5 == marca && p9 == "0") {
			btn_pos9.setImageDrawable(dibujo);
			btn_pos9.setContentDescription("2");
			resultado = true;
		} else if (p1 == marca && p9 == marca && p5 == "0") {
			btn_pos5.setImageDrawable(dibujo);
			btn_pos5.setContentDescription("2");
			resultado = true;
		} else if (p5 == marca && p9 == marca && p1 == "0") {
			btn_pos1.setImageDrawable(dibujo);
			btn_pos1.setContentDescription("2");
			resultado = true;
		} else if (p3 == marca && p5 == marca && p7 == "0") {
			btn_pos7.setImageDrawable(dibujo);
			btn_pos7.setContentDescription("2");
			resultado = true;
		} else if (p3 == marca && p7 == marca && p5 == "0") {
			btn_pos5.setImageDrawable(dibujo);
			btn_pos5.setContentDescription("2");
			resultado = true;
		} else if (p5 == marca && p7 == marca && p3 == "0") {
			btn_pos3.setImageDrawable(dibujo);
			btn_pos3.setContentDescription("2");
			resultado = true;
		} else {
			resultado = false;
		}
		return resultado;
	}

	/**
	 * The computer rival's move, run from the clock tick in modo 1. It first tries to win with
	 * artificial("2"); only if that fails does it try to block with artificial("1"), and only if
	 * both fail does it take a random empty cell. Then it counts the mark, checks for a goal or a
	 * full board, hands the turn back and unlocks the cells. Any dialog that opened still holds
	 * play until its button is pressed.
	 */
	private void oponente() {

		if (artificial("2") == false && artificial("1") == false) {
			// aleatorio returns a cell number whose state is "0", and escogerBoton turns it into
			// the button.
			int num = aleatorio();

			if ((int) Math.ceil(Math.random() * 2) == 1) {
				escogerBoton(num).setImageDrawable(escudoRival);
			} else {
				escogerBoton(num).setImageDrawable(camisetaRival);
			}
			escogerBoton(num).setContentDescription("2");
		}
		jugada++;
		if (verificar("2")) {
			marcador2++;
			marcador();
			emergente(1);
		} else {
			controlar();
		}
		turno = 1;
		turnos();
		// Cleared so the next tick does not run the rival again.
		esperarFin = false;
		habilitarBotones();
	}

	/**
	 * Draws a cell number and retries recursively until it finds an empty one. Callers must leave
	 * at least one cell at "0" for it to return. With k empty cells it takes 9/k draws on average;
	 * with 3 empty cells, that is 3 draws.
	 */
	private int aleatorio() {

		int numero = (int) Math.ceil(Math.random() * 9);
		if (escogerBoton(numero).getContentDescription() != "0") {
			numero = aleatorio();
		}
		return numero;
	}

	/**
	 * Maps 1 to 9 to btn_pos1 to btn_pos9; any other number gives null.
	 */
	private ImageButton escogerBoton(int numero) {
		ImageButton boton = null;

		switch (numero) {

		case 1:
			boton = btn_pos1;
			break;

		case 2:
			boton = btn_pos2;
			break;

		case 3:
			boton = btn_pos3;
			break;

		case 4:
			boton = btn_pos4;
			break;

		case 5:
			boton = btn_pos5;
			break;

		case 6:
			boton = btn_pos6;
			break;

		case 7:
			boton = btn_pos7;
			break;

		case 8:
			boton = btn_pos8;
			break;

		case 9:
			boton = btn_pos9;
			break;
		}
		return boton;
	}

	/**
	 * Locks all nine cells so no tap reaches jugar while the rival is to move in modo 1.
	 */
	private void inhabilitarBotones() {
		btn_pos1.setEnabled(false);
		btn_pos2.setEnabled(false);
		btn_pos3.setEnabled(false);
		btn_pos4.setEnabled(false);
		btn_pos5.setEnabled(false);
		btn_pos6.setEnabled(false);
		btn_pos7.setEnabled(false);
		btn_pos8.setEnabled(false);
		btn_pos9.setEnabled(false);
	}

	/**
	 * Undoes inhabilitarBotones; oponente calls it after each rival move so the player can tap
	 * again.
	 */
	private void habilitarBotones() {
		btn_pos1.setEnabled(true);
		btn_pos2.setEnabled(true);
		btn_pos3.setEnabled(true);
		btn_pos4.setEnabled(true);
		btn_pos5.setEnabled(true);
		btn_pos6.setEnabled(true);
		btn_pos7.setEnabled(true);
		btn_pos8.setEnabled(true);
		btn_pos9.setEnabled(true);
	}
}
