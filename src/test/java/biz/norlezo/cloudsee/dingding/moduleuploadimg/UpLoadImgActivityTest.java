/*
 * Drives the picture upload screens from end to end under Robolectric. Each test follows a
 * custom-scheme link from a WebView through GoToUtils and checks which screen it starts. It then
 * feeds that screen a generated PNG through the picker result and presses send. Finally it reads
 * what the in-process server recorded in its images store, along with the latest toast. The server
 * field is inherited from ServerTest.
 */
package biz.norlezo.cloudsee.dingding.moduleuploadimg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.ServerTest;
import biz.norlezo.cloudsee.dingding.moduleclipimg.ClipImgActivity;
import biz.norlezo.cloudsee.dingding.utils.GoToUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.ImageService;

/** A web page's upload links: pick a picture, send it, and the server keeps it for the page's bizId. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpLoadImgActivityTest extends ServerTest {

    /** follows the page's link from a web screen and returns the upload screen it opens */
    private Activity open(String link, Class<? extends Activity> expected) {
        // A bare Activity is the host page, because only its record of started activities is read.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        GoToUtils.goTu2(new WebView(page), link, page);
        // This is the intent that GoToUtils fired. If no activity was started it is null, and the
        // next line throws instead of failing the assert.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // The screen is built with the very intent that was fired, so the link's values reach it.
        // setup() runs it through create, start and resume.
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    /** the system picker hands back a picture of that size */
    private void pick(Activity screen, int width, int height) {
        // The screen must already have asked for a picture during setup. That request is reused so
        // the result below matches its request code.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A solid-colour picture saved as lossless PNG, so the size the upload decodes is exactly
        // width x height.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Width and height are joined as digits, so 40 and 20 give ".../media/4020" and 3000 and
        // 40 give ".../media/300040".
        Uri uri = Uri.parse("content://media/external/images/media/" + width + height);
        // The supplier makes a new stream on every open, so the screen can read the picture more
        // than once.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        // Delivers RESULT_OK with the picture's uri as data, the way the system picker answers.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * Returns the first resource the server recorded for the bizId, or null when none was
     * recorded; the no-picture test relies on that null.
     */
    private ImageService.Resource resourceFor(String bizId) {
        for (ImageService.Resource r : server.images.resources) {
            if (r.bizId.equals(bizId)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void uploadImageLeavesTheFileAndItsResourceOnTheServer() throws Exception {
        // The link's query carries bizId, superBizId and category, which must arrive unchanged in
        // the server's record.
        final Activity screen = open("cloudsc6://UPLOADIMG?bizId=topic-7&superBizId=show-1&category=cover", UpLoadImgActivity.class);
        pick(screen, 40, 20);
        screen.findViewById(R.id.activity_selectimg_send).performClick();
        // The screen finishes once the send is done, so waiting for that comes before any check of
        // the server.
        waitFor(() -> screen.isFinishing());
        ImageService.Resource r = resourceFor("topic-7");
        assertEquals("show-1", r.superBizId);
        assertEquals("cover", r.category);
        // A 40x20 picture is small enough to be sent at its own size.
        assertEquals("40x20", r.size);
        // The record's path must name bytes the server actually received, not only a record.
        assertTrue(server.images.files.containsKey(r.path));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCameraSizedPictureIsScaledDownBeforeItIsSent() throws Exception {
        final Activity screen = open("cloudsc6://UPLOADIMG?bizId=topic-8&category=cover", UpLoadImgActivity.class);
        pick(screen, 3000, 40);
        screen.findViewById(R.id.activity_selectimg_send).performClick();
        waitFor(() -> screen.isFinishing());
        // 3000x40 arrives as 1500x20: both sides are halved, so the shape is kept.
        assertEquals("1500x20", resourceFor("topic-8").size);
    }

    @Test
    public void uploadSquareImageStoresACentredSquare() throws Exception {
        // The square link opens ClipImgActivity instead, here with an empty superBizId.
        final Activity screen = open("cloudsc6://UPLOADSQUAREIMG?bizId=user-3&superBizId=&category=avatar", ClipImgActivity.class);
        pick(screen, 30, 50);
        screen.findViewById(R.id.activity_clipimg_send).performClick();
        waitFor(() -> screen.isFinishing());
        // A 30x50 picture gives 30x30, a square whose side is the shorter side.
        assertEquals("30x30", resourceFor("user-3").size);
    }

    @Test
    public void sendWithoutAPictureUploadsNothing() {
        Activity screen = open("cloudsc6://UPLOADIMG?bizId=none-1&category=cover", UpLoadImgActivity.class);
        screen.findViewById(R.id.activity_selectimg_send).performClick();
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());
        // Nothing is recorded for the bizId, and the screen stays open for a pick.
        assertEquals(null, resourceFor("none-1"));
        assertFalse(screen.isFinishing());
    }
}
