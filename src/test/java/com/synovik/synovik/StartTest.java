package com.synovik.synovik;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: ToobaHoard opens on the home screen, with the header's
 * heading and menu button, a yellow background and the ways to log in and register; before
 * sign-in, the menu's dashboard leads to the login. What the screen shows is saved as
 * target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void startShowsHomeScreen() throws Exception {
        launch();
        assertEquals("SYNOVIK", heading());
        System.out.println("Start screen heading: " + heading());
        assertEquals(app.getResources().getColor(R.color.color_yellow),
                ((ColorDrawable) view(R.id.appBody).getBackground()).getColor());
        assertEquals(View.VISIBLE, view(R.id.menuSignin).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.menuSingup).getVisibility());
        save("start-screen.png");

        tap(R.id.BtnSlide);
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.menuDashboard).getVisibility());
        save("start-menu.png");
        tap(R.id.menuDashboard); // before sign-in: the login screen
        assertEquals("LOGIN", heading());
    }

    private void save(String name) throws Exception {
        View root = app.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
