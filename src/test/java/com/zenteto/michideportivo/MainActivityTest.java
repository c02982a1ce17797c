/*
 * Resolves the package's launch intent, builds whatever activity class it names and checks that it
 * is MainActivity. Each menu button must then start ElegirActivity with "modo" 1 or 2. The test
 * therefore fails if the launcher entry points elsewhere, not only if a button is wrong.
 */
package com.zenteto.michideportivo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher does: the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void elLanzadorAbreElMenuYCadaBotonEligeSuModo() throws Exception {
		Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zenteto.michideportivo");
		// The class is loaded from the intent's component name, so the launcher entry is what is
		// tested.
		Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity menu = Robolectric.buildActivity(clase, lanzador).setup().get();
		assertEquals(MainActivity.class, menu.getClass());

		menu.findViewById(R.id.button1).performClick();
		Intent uno = shadowOf(menu).getNextStartedActivity();
		assertEquals(ElegirActivity.class.getName(), uno.getComponent().getClassName());
		assertEquals(1, uno.getIntExtra("modo", 0));

		menu.findViewById(R.id.button2).performClick();
		// getNextStartedActivity consumes the recorded intents in order, so after the first was
		// read this returns the one from button 2.
		assertEquals(2, shadowOf(menu).getNextStartedActivity().getIntExtra("modo", 0));
	}
}
