/*
 * Checks that ImageDealAfterShowActivity loads the before and after files named in its intent into
 * its two image views. It also checks that getMimeType finds a PNG from the file's bytes alone and
 * that the back button closes the screen. The pictures load asynchronously, so their colours are
 * polled.
 */
package com.elviza.imageedit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.elviza.imageedit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDealAfterShowActivityTest {

    private static int centreColour(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Returns 0 until a bitmap is in place, which keeps waitFor polling.
        if (!(drawable instanceof BitmapDrawable)) return 0;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void showsBeforeAndAfterPictures() throws Exception {
        File before = ImageDemoShowActivityTest.picture("before.png", 0x2E7D32);
        File after = ImageDemoShowActivityTest.picture("after.png", 0xC62828);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDealAfterShowActivity.class)
                .putExtra("before", before.getAbsolutePath()).putExtra("after", after.getAbsolutePath()).putExtra("from", 0);
        ImageDealAfterShowActivity activity = Robolectric.buildActivity(ImageDealAfterShowActivity.class, intent).setup().get();
        ImageView imageBefore = activity.findViewById(R.id.image_before);
        ImageView imageAfter = activity.findViewById(R.id.image_after);
        // getPixel returns ARGB, so the opaque pictures read back as 0xFF alpha over the RGB
        // values they were written with.
        ImageDemoShowActivityTest.waitFor(() -> centreColour(imageBefore) == 0xFF2E7D32 && centreColour(imageAfter) == 0xFFC62828);

        // Result files carry no extension: the type comes from their bytes.
        File renamed = new File(after.getParent(), "tmp123.tmp");
        after.renameTo(renamed);
        assertEquals("image/png", ImageDealAfterShowActivity.getMimeType(renamed));
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
