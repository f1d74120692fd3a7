/*
 * Tests the pedometer screen under Robolectric: its animations, the command repeated every three
 * seconds until back or destroy, the distance and calories made from steps passed to the static
 * setSteps, and the settings dialog that checks and stores step length and weight.
 */
package com.alpha.app.pedo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alpha.app.TestHost;
import com.ztesmart.D1.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PedoActivityTest {
	/**
	 * Kept so a test can pause, stop and destroy the screen without the back key.
	 */
	private ActivityController<PedoActivity> controller;
	private PedoActivity screen;

	@Before
	public void setUp() {
		TestHost.front(PedoActivity.class);
		controller = Robolectric.buildActivity(PedoActivity.class).setup();
		screen = controller.get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private String shown(int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private Dialog openSettings() {
		screen.findViewById(R.id.pedoSet).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Fills both fields, presses commit and returns the latest alert dialog; when a check fails
	 * that is its prompt, and tests that expect success look at the toast and storage instead.
	 */
	private AlertDialog commit(Dialog settings, String stepLength, String weight) {
		((EditText) settings.findViewById(R.id.stepLength)).setText(stepLength);
		((EditText) settings.findViewById(R.id.weight)).setText(weight);
		settings.findViewById(R.id.commit).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void screenAnimatesAsksWatchAndBackCloses() {
		for (int id : new int[] { R.id.stepView, R.id.dView, R.id.cView }) {
			assertTrue(((AnimationDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).isRunning());
		}
		assertEquals("type21 type21 0 0 9 pedometer", TestHost.sentCommands().get(0));
		screen.findViewById(R.id.pedoBack).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void pollsEveryThreeSecondsUntilBackKey() {
		assertEquals(1, TestHost.sentCommands().size());
		// The first command goes out during setup and the next only at the three-second mark: 2900
		// ms send nothing, the next 100 ms send one.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertEquals(1, TestHost.sentCommands().size());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(2, TestHost.sentCommands().size());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
		// Nine more seconds would hold three polls, so a count still at 2 shows the back key
		// stopped the polling.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertEquals(2, TestHost.sentCommands().size());
	}

	@Test
	public void pollingEndsWhenScreenIsDestroyedWithoutBack() {
		// Destroying alone also ends polling: nine seconds pass and only the setup command exists.
		controller.pause().stop().destroy();
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertEquals(1, TestHost.sentCommands().size());
	}

	@Test
	public void stepsShowDistanceInMetresAndCalories() {
		// With the default step length 175 and weight 50, 1000 steps give 787.5 m, 4.5 times the
		// step length, which is under 1000 so the unit is metres.
		PedoActivity.setSteps("1000");
		assertEquals("1000", shown(R.id.steps));
		assertEquals("787.5", shown(R.id.distances));
		assertEquals(screen.getString(R.string.pedo_m_unit), shown(R.id.dUnit));
		assertEquals("40.8", shown(R.id.calory));
	}

	@Test
	public void distanceOfOneKilometreOrMoreShowsKilometres() {
		// 3000 steps give 2362.5 m, at least 1000, so the screen shows 2.4 km to one decimal;
		// calories triple too, 3 × 40.8 = 122.4.
		PedoActivity.setSteps("3000");
		assertEquals("2.4", shown(R.id.distances));
		assertEquals(screen.getString(R.string.pedo_km_unit), shown(R.id.dUnit));
		assertEquals("122.4", shown(R.id.calory));
	}

	@Test
	public void settingsAreStoredAndUsedByNextSteps() {
		Dialog settings = openSettings();
		// Before any commit the fields hold 175 and 50; after one they show the stored floats,
		// hence 180.0 below.
		assertEquals("175", text(settings.getWindow().getDecorView(), R.id.stepLength));
		assertEquals("50", text(settings.getWindow().getDecorView(), R.id.weight));
		commit(settings, "180", "60");
		assertEquals(screen.getString(R.string.pedo_set_done), ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isShowing());
		SharedPreferences stored = screen.getSharedPreferences("pedo_target", Activity.MODE_PRIVATE);
		assertEquals(180f, stored.getFloat("StepLengthValue", 0), 0f);
		assertEquals(60f, stored.getFloat("WeigthValue", 0), 0f);
		PedoActivity.setSteps("1000");
		// The new step length takes effect at once: 1000 steps give 810.0 m, again 4.5 × 180.
		assertEquals("810.0", shown(R.id.distances));
		assertEquals("50.3", shown(R.id.calory));

		Dialog again = openSettings();
		assertEquals("180.0", text(again.getWindow().getDecorView(), R.id.stepLength));
		assertEquals("60.0", text(again.getWindow().getDecorView(), R.id.weight));
		again.findViewById(R.id.targetBack).performClick();
		assertFalse(again.isShowing());
	}

	@Test
	public void fieldChecksPromptAndWeightPromptStoresStepLengthAlone() {
		Dialog settings = openSettings();
		assertEquals(screen.getString(R.string.pedo_step_length_warn),
				shadowOf(commit(settings, "", "50")).getMessage().toString());
		// A step length of .5 or 0, or a weight of 0, is refused with the same prompt, which
		// offers only the confirm button.
		for (String[] illegal : new String[][] { { ".5", "50" }, { "0", "50" }, { "170", "0" } }) {
			AlertDialog prompt = commit(settings, illegal[0], illegal[1]);
			assertEquals(screen.getString(R.string.pedo_input_illegality_warn), shadowOf(prompt).getMessage().toString());
			assertEquals(screen.getString(R.string.pedo_confirm), prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
			assertEquals(View.GONE, prompt.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		}
		AlertDialog weightPrompt = commit(settings, "170", "");
		assertEquals(screen.getString(R.string.pedo_weight_warn), shadowOf(weightPrompt).getMessage().toString());
		// An empty weight is not refused: accepting this prompt closes both dialogs and stores the
		// step length with no weight key.
		weightPrompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs work queued by the click before the dialogs are checked.
		ShadowLooper.idleMainLooper();
		assertFalse(weightPrompt.isShowing());
		assertFalse(settings.isShowing());
		SharedPreferences stored = screen.getSharedPreferences("pedo_target", Activity.MODE_PRIVATE);
		assertEquals(170f, stored.getFloat("StepLengthValue", 0), 0f);
		assertFalse(stored.contains("WeigthValue"));
	}
}
