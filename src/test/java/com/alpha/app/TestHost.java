package com.alpha.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** The host's state that Robolectric leaves unset, and what the screens sent to the watch. */
public class TestHost {

	/** Puts the given screen in front, as Android's task list would. */
	public static void front(Class<?> activity) {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, activity);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** The commands broadcast to the watch so far, as text. */
	public static List<String> sentCommands() {
		List<String> commands = new ArrayList<String>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD".equals(intent.getAction())) {
				commands.add(new String(intent.getByteArrayExtra("EXTRA_DATA")));
			}
		}
		return commands;
	}
}
