package biz.norlezo.cloudsee.dingding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.ServerTest;
import biz.norlezo.cloudsee.dingding.moduleshowwebimage.OnImageTouchedListener;
import biz.norlezo.cloudsee.dingding.moduleshowwebimage.ShowWebImageActivity;
import biz.norlezo.cloudsee.dingding.moduleshowwebimage.ZoomableImageView;
import biz.norlezo.cloudsee.dingding.utils.FileUtils;
import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.cloudsee.dingding.view.PullToRefreshWebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zxing.activity.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The in-app browser, out links, the image viewer and the camera scanner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserTest extends ServerTest {

    private static WebView web(Activity browser) {
        // The WebView inside the pull-to-refresh wrapper.
        return ((PullToRefreshWebView) browser.findViewById(R.id.pullToRefreshWebView_AllWeb)).getRefreshableView();
    }

    private static WebViewClient client(WebView web) {
        return shadowOf(web).getWebViewClient();
    }

    private static Intent next(Activity a, Class<?> expected) {
        // Takes the next started activity off the queue. If none started, getComponent fails.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** the web tab follows a page's plain link into the browser */
    private Activity browser(String url) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView tab = ((PullToRefreshWebView) main.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
        // The main screen turns a plain link into an AllWebActivity start.
        client(tab).shouldOverrideUrlLoading(tab, url);
        return Robolectric.buildActivity(AllWebActivity.class, next(main, AllWebActivity.class)).setup().get();
    }

    @Test
    public void aPlainLinkOpensTheBrowserWithItsTitleBackAndClose() {
        Activity browser = browser("http://shop.example/news.htm");
        WebView web = web(browser);
        assertEquals("http://shop.example/news.htm", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "节目新闻");
        assertEquals("节目新闻", ((TextView) browser.findViewById(R.id.tvAllWebTitle)).getText().toString());
        // the page loaded and then followed a link of its own
        shadowOf(web).pushEntryToHistory("http://shop.example/news.htm");
        shadowOf(web).pushEntryToHistory("http://shop.example/news-2.htm");
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("http://shop.example/news.htm", web.getUrl());
        browser.findViewById(R.id.tvAllWebReturn).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void linksInsideTheBrowserRouteThroughTheApp() {
        Activity browser = browser("http://shop.example/index.htm");
        WebView web = web(browser);
        // Each custom scheme opens its screen, with the id after ? passed as the extra.
        client(web).shouldOverrideUrlLoading(web, "cloudsc6://GOODS?G2016031700042");
        assertEquals("G2016031700042", next(browser, DetailsActivity.class).getStringExtra("cGoodsId"));
        client(web).shouldOverrideUrlLoading(web, "cloudsc6://OUTGOODS?G2015122300227");
        Intent out = next(browser, OutLinkActivity.class);
        assertEquals("1", out.getStringExtra("flag"));
        client(web).shouldOverrideUrlLoading(web, "cloudsc6://TOPIC?T003");
        assertEquals("T003", next(browser, TopicActivity.class).getStringExtra("topicId"));
        // A WEBVIEW link is decoded and loaded in the same browser.
        client(web).shouldOverrideUrlLoading(web, "cloudsc6://WEBVIEW?redirectUrl=http%3A%2F%2Fshop.example%2Fpay.htm");
        assertEquals("http://shop.example/pay.htm", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void sharingSendsThePageToWechat() {
        Activity browser = browser("http://shop.example/share.htm");
        int[] buttons = {R.id.rbWxShare1AllWeb, R.id.rbWxShare2AllWeb};
        // Scenes 0 and 1 follow the two share buttons in order.
        for (int scene = 0; scene < 2; scene++) {
            browser.findViewById(R.id.layoutAllWebShare).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(buttons[scene]).performClick();
            // The last request recorded by the WeChat API.
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1);
            assertEquals(scene, req.scene);
            assertEquals("http://shop.example/share.htm", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        }
    }

    @Test
    public void aSafeCodeLinkOpensTheTargetWithTheServersOneOffCode() throws Exception {
        Activity browser = Robolectric.buildActivity(TestPayWebViewActivity.class).setup().get();
        WebView web = (WebView) browser.findViewById(R.id.webViewTest);
        String link = "cloudsc6://safecode?redirect_uri=http%3A%2F%2Fshop.example%2Fuser.htm";
        client(web).shouldOverrideUrlLoading(web, link);
        // While signed out, the link only shows an alert and starts nothing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        signIn("13800000001", "123456");
        client(web).shouldOverrideUrlLoading(web, link);
        // The code comes from the server on a background thread.
        waitFor(() -> shadowOf(browser).peekNextStartedActivity() != null);
        Intent out = next(browser, OutLinkActivity.class);
        String url = out.getStringExtra("cGoodsId");
        assertTrue(url.startsWith("http://shop.example/user.htm?safecode="));
        // The code after = must be one the server issued for this user.
        assertTrue(server.data.user("13800000001").safeCodesContains(url.substring(url.indexOf('=') + 1)));
        // a page can't have the code sent to a host that isn't the show's
        client(web).shouldOverrideUrlLoading(web, "cloudsc6://safecode?redirect_uri=http%3A%2F%2Fshop.example.other.example%2Fu.htm");
        // shop.example.other.example only begins with the show's host name, so matching on a
        // prefix would let it through.
        idleFor(500);
        // idleFor gave the call time to finish, and nothing may have started.
        assertNull(shadowOf(browser).getNextStartedActivity());
        // nor the browser's own pages
        Activity pages = browser("http://shop.example/index.htm");
        client(web(pages)).shouldOverrideUrlLoading(web(pages), "cloudsc6://safecode?redirect_uri=http%3A%2F%2Fother.example%2Fu.htm");
        idleFor(500);
        // The browser's page stays where it was.
        assertEquals("http://shop.example/index.htm", shadowOf(web(pages)).getLastLoadedUrl());
    }

    @Test
    public void aClosedBrowserNoLongerTakesTheAppsWebviewLinks() throws Exception {
        ActivityController<AllWebActivity> browser = Robolectric.buildActivity(AllWebActivity.class).setup();
        WebView web = web(browser.get());
        client(web).shouldOverrideUrlLoading(web, "cloudsc6://TOPIC?T003");
        // A destroyed browser must drop its hold on webview links.
        browser.pause().stop().destroy();
        Activity page = Robolectric.buildActivity(TestPayWebViewActivity.class).setup().get();
        WebView other = (WebView) page.findViewById(R.id.webViewTest);
        client(other).shouldOverrideUrlLoading(other, "cloudsc6://WEBVIEW?redirectUrl=http%3A%2F%2Fshop.example%2Fpay.htm");
        // A new browser starts instead of the destroyed one taking the link.
        next(page, AllWebActivity.class);
    }

    @Test
    public void anOutGoodsLinkLoadsTheGoodsOutLinkUnderItsName() throws Exception {
        Intent intent = new Intent().putExtra("flag", "1").putExtra("cGoodsId", "G2015122300227");
        Activity out = Robolectric.buildActivity(OutLinkActivity.class, intent).setup().get();
        WebView web = (WebView) out.findViewById(R.id.webView_outlink);
        // The goods' out link and name come from the server.
        waitFor(() -> "http://shop.example/g/G2015122300227".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("主持人签名照", ((TextView) out.findViewById(R.id.tvOutLinkGoodsName)).getText().toString());
    }

    /** a QR code of the text, as a picture on the server */
    private String qrPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Matrix x is the column and y the row, as setPixel takes them.
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Full URL: the server's host plus the uploaded path.
        return RuntimeUtil.rfh.getHost() + RuntimeUtil.rfh.upload("qr.png", png.toByteArray()).getUploadedPath();
    }

    @Test
    public void aPagesPictureOpensTheViewerWhichSavesItAndReadsItsQrCode() throws Exception {
        String picture = qrPicture("cloudsc6://GOODS?G3002");
        Activity browser = browser("http://shop.example/gallery.htm");
        Object images = shadowOf(web(browser)).getJavascriptInterface("imagelistner");
        // Calls the page's JavaScript bridge as a tap on a picture would.
        images.getClass().getMethod("openImage", String.class).invoke(images, picture);
        Intent intent = next(browser, ShowWebImageActivity.class);
        assertEquals(picture, intent.getStringExtra("image"));
        Activity viewer = Robolectric.buildActivity(ShowWebImageActivity.class, intent).setup().get();
        ZoomableImageView photo = (ZoomableImageView) ((ViewPager) viewer.findViewById(R.id.viewPager)).getChildAt(0);
        // The listener is private, so reflection is used to fire a long press.
        Field touched = ZoomableImageView.class.getDeclaredField("onImageTouchedListener");
        touched.setAccessible(true);
        ((OnImageTouchedListener) touched.get(photo)).onImageLongTouched();
        Dialog choose = ShadowDialog.getLatestDialog();
        // a picture not saved yet is saved first, then read
        choose.findViewById(R.id.btnShowWebImageScan).performClick();
        // The toast carries the text decoded from the QR picture.
        waitFor(() -> ShadowToast.showedToast("解析结果：cloudsc6://GOODS?G3002"));
        ((OnImageTouchedListener) touched.get(photo)).onImageLongTouched();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShowWebImageSaveImage).performClick();
        waitFor(() -> ShadowToast.showedToast("保存图片成功"));
        // The saved file is looked up by the picture's URL.
        assertTrue(new FileUtils(viewer).isFileExists(picture));
    }

    @Test
    public void aScanResultRoutesToItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView tab = ((PullToRefreshWebView) main.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
        // A goods link, an out link carrying a goods id after ?, and any other link.
        String[] results = {"cloudsc6://GOODS?G3002", "http://shop.example/out/g.htm?G2016031700042", "http://shop.example/any.htm"};
        Class<?>[] screens = {DetailsActivity.class, DetailsActivity.class, OutLinkActivity.class};
        for (int i = 0; i < results.length; i++) {
            client(tab).shouldOverrideUrlLoading(tab, "cloudsc6://SCAN");
            Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
            // Delivered as the scanner's result under the extra named result.
            shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", results[i]));
            Intent opened = next(main, screens[i]);
            if (i < 2) {
                assertEquals(i == 0 ? "G3002" : "G2016031700042", opened.getStringExtra("cGoodsId"));
            } else {
                // Other links open as out links, with the whole URL as cGoodsId.
                assertEquals("http://shop.example/any.htm", opened.getStringExtra("cGoodsId"));
            }
        }
    }
}
