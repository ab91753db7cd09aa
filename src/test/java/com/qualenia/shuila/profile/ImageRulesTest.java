package com.qualenia.shuila.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;

import com.qualenia.shuila.capabilities.image.ImageUtils;
import com.qualenia.shuila.util.a.BitmapUtils;
import com.qualenia.shuila.util.a.SystemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The picture rules of the avatar and feedback uploads: compression halves the size until the long
 * side fits 1280 px and writes a JPEG; the EXIF orientation gives the turn a camera photo needs,
 * and the turned copy swaps width and height; the screen-size decode never exceeds its bounds.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private File picture(String name, int width, int height, Bitmap.CompressFormat format) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    private static int[] size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    @Test
    public void compressionHalvesUntilTheLongSideFitsAndWritesJpeg() throws IOException {
        File big = picture("big.png", 3000, 2000, Bitmap.CompressFormat.PNG);
        String out = ImageUtils.saveCompressedBitmap(big.getAbsolutePath(), "big.jpg");
        assertNotEquals(big.getAbsolutePath(), out);
        // 3000 -> 1500 is still over 1280, so a quarter
        assertEquals(750, size(out)[0]);
        assertEquals(500, size(out)[1]);
        try (FileInputStream in = new FileInputStream(out)) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }

        File fits = picture("fits.png", 1280, 720, Bitmap.CompressFormat.PNG);
        String kept = ImageUtils.saveCompressedBitmap(fits.getAbsolutePath(), "fits.jpg");
        assertEquals(1280, size(kept)[0]);
        assertEquals(720, size(kept)[1]);

        File text = new File(context.getCacheDir(), "not-a-picture.jpg");
        try (FileOutputStream o = new FileOutputStream(text)) {
            o.write("hello".getBytes("UTF-8"));
        }
        assertEquals(text.getAbsolutePath(), ImageUtils.saveCompressedBitmap(text.getAbsolutePath(), "x.jpg"));
    }

    @Test
    public void exifOrientationGivesTheTurnAndTheTurnSwapsTheSides() throws IOException {
        File photo = picture("photo.jpg", 40, 20, Bitmap.CompressFormat.JPEG);
        String path = photo.getAbsolutePath();
        assertEquals(0, SystemUtils.getImageRotation(path));
        String[][] cases = {{"6", "90"}, {"3", "180"}, {"8", "270"}, {"2", "0"}, {"1", "0"}};
        for (String[] c : cases) {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, c[0]);
            exif.saveAttributes();
            assertEquals("orientation " + c[0], Integer.parseInt(c[1]), SystemUtils.getImageRotation(path));
        }
        assertEquals(0, SystemUtils.getImageRotation(new File(context.getCacheDir(), "none.jpg").getAbsolutePath()));

        Bitmap source = BitmapFactory.decodeFile(path);
        Bitmap upright = SystemUtils.rotateBitmap(source, 90);
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
        assertTrue(source.isRecycled());
        assertFalse(upright.isRecycled());
    }

    @Test
    public void screenSizeDecodeStaysWithinBoundsAndSavesPng() throws IOException {
        File photo = picture("camera.jpg", 1920, 1080, Bitmap.CompressFormat.JPEG);
        Bitmap decoded = BitmapUtils.decodeScaledBitmap(context, Uri.fromFile(photo), 480, 800);
        assertEquals(480, decoded.getWidth());
        assertEquals(270, decoded.getHeight());

        File saved = new File(context.getCacheDir(), "upright.png");
        assertTrue(BitmapUtils.saveBitmap(decoded, saved.getAbsolutePath()));
        assertEquals(480, size(saved.getAbsolutePath())[0]);
        assertFalse(BitmapUtils.saveBitmap(decoded, new File(context.getCacheDir(), "no/such/dir.png").getAbsolutePath()));
    }
}
