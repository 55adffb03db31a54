package app.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import com.squareup.picasso.PicassoProvider;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.activities.ImageViewActivity;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void scratch() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        javax.imageio.ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        org.robolectric.shadows.ShadowLog.stream = System.out; Picasso.get().setLoggingEnabled(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class)
                .putExtra("src", png.getPath()).putExtra("srcType", "file");
        ImageView image = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get().findViewById(R.id.imagetoshow);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("d " + image.getDrawable() + " " + image.getWidth());
            Thread.sleep(100);
        }
    }
}
