package com.cybeno.teacher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in its host, Robolectric, from the manifest's launcher with the backend
 * replacement running, prints what the first screen shows and writes a picture of it to
 * target/start-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity launcher = AppRun.launch();
		// A new user is sent on to the login screen.
		Activity first = shadowOf(launcher).peekNextStartedActivity() != null ? AppRun.follow(launcher) : launcher;
		AppRun.waitFor(() -> true);
		View screen = first.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("First screen: " + first.getClass().getSimpleName() + "\n" + AppRun.texts(screen)
				+ "Picture: target/start-screen.png");
	}
}
