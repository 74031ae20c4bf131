/*
 * Builds the splash activity, idles the main looper for 200 ms, then builds ContainerActivity from
 * the intent the splash started. It measures, lays out and draws that activity's decor view at the
 * display size into an ARGB bitmap and writes it out as PNG. NATIVE graphics mode is what lets the
 * draw produce real pixels under Robolectric.
 */
package cn.w.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.w.free.activity.ContainerActivity;
import cn.w.free.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric, its host here, as the launcher does: the splash, then the home
 * page it hands over to. Prints the page key and saves the screen to target/start-screen.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The hand-over to the next activity has to happen within these 200 ms; otherwise the
		// intent is null and the next build fails.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		Intent intent = shadowOf(splash).getNextStartedActivity();
		ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		System.out.println("page shown: " + intent.getBundleExtra("bundle").getString("pageKey"));

		View root = page.getWindow().getDecorView();
		int width = page.getResources().getDisplayMetrics().widthPixels;
		int height = page.getResources().getDisplayMetrics().heightPixels;
		// Measuring and laying out by hand with EXACTLY specs makes the drawn view match the
		// bitmap size.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A relative path resolves against the working directory; under Maven that is the project
		// root, so the file goes into target.
		File file = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: " + file.getAbsolutePath());
	}
}
