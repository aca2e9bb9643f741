/*
 * Drives the shake-for-gifts screen RockActivity1 under Robolectric, with a shadow accelerometer
 * added before each test so the screen can register a listener. open signs in, builds the screen,
 * and waits until the room strip holds the expected count and the gift-page dots exist. For a user
 * with a nickname it also waits on the screen's isNickName flag, read by reflection. shake feeds
 * one strong reading to every registered listener, then runs the main looper for two seconds.
 * Outcomes are read on screen and in server.data: gift stock, and the wins list, whose entries are
 * phone and gift id joined by a colon.
 */
package biz.norlezo.cloudsee.dingding.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.ServerTest;
import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import server.ShowData;

/** Shaking for gifts during a live show. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest extends ServerTest {
    private Sensor accelerometer;

    @Before
    public void aPhoneWithAnAccelerometer() {
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Adding the sensor before any screen is built lets RockActivity1 find an accelerometer
        // when it registers.
        shadowOf(sensors()).addSensor(accelerometer);
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    private RockActivity1 open(String phone, String password, int rooms) throws Exception {
        signIn(phone, password);
        RockActivity1 rock = Robolectric.buildActivity(RockActivity1.class).setup().get();
        AdapterView<?> strip = (AdapterView<?>) rock.findViewById(R.id.horizontalListView);
        // a person chooses a room once the default room's gift pages (its dots) are in, and shakes once the
        // screen has the user's profile: before that it asks for a nickname
        waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getCount() == rooms && dots(rock) > 0);
        // Only a user with a nickname gets the wait. The second phone has none and is expected to
        // be asked for one when shaking.
        if (server.data.user(phone).toUser().getNickName() != null) {
            // The private flag is read by reflection because nothing visible shows when the
            // profile has arrived.
            Field known = RockActivity1.class.getDeclaredField("isNickName");
            known.setAccessible(true);
            waitFor(() -> known.getBoolean(rock));
        }
        return rock;
    }

    private static int dots(RockActivity1 rock) {
        return ((ViewGroup) rock.findViewById(R.id.ll_rock_point_group)).getChildCount();
    }

    /** the phone shaken hard, as the accelerometer reports it; then the animation and the draw run */
    private void shake() {
        // Each registered listener gets the reading, whatever screen registered it.
        for (SensorEventListener listener : shadowOf(sensors()).getListeners()) {
            // Readings of 25, 20 and 15 on the three axes make one hard shake.
            listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {25f, 20f, 15f}).build());
        }
        // Two seconds of looper time let the shake animation and the draw posted after it run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * Finds a shake gift by id in the server's data. It returns null when absent, so setting stock
     * on it would throw.
     */
    private ShowData.ShowGift shakeGift(int id) {
        for (ShowData.ShowGift g : server.data.shakeGifts) {
            if (g.getId() == id) {
                return g;
            }
        }
        return null;
    }

    /** chooses a room and waits for its gift pages, which the choice reloads */
    private static void choose(RockActivity1 rock, int position) throws Exception {
        AdapterView<?> strip = (AdapterView<?>) rock.findViewById(R.id.horizontalListView);
        // No row view is passed, only the position and its id, which is enough for the strip's
        // click listener.
        strip.performItemClick(null, position, strip.getAdapter().getItemId(position));
        waitFor(() -> dots(rock) > 0);
    }

    @Test
    public void openShowsTheRoomsAndTheDefaultRoomsGiftsInPages() throws Exception {
        RockActivity1 rock = open("13800000001", "123456", 3);
        AdapterView<?> strip = (AdapterView<?>) rock.findViewById(R.id.horizontalListView);
        // Position 0 is the default room, then the rooms listed by the server.
        assertEquals("默认", strip.getAdapter().getItem(0));
        assertEquals("北京演播厅", strip.getAdapter().getItem(1));
        assertEquals("上海分会场", strip.getAdapter().getItem(2));
        // The default room's gifts fill two pages, so there are two dots and two pager pages.
        waitFor(() -> dots(rock) == 2);
        assertEquals(2, ((ViewPager) rock.findViewById(R.id.viewPager_rock)).getAdapter().getCount());
    }

    @Test
    public void choosingARoomReplacesTheGiftsAndTheDrawIsFromThatRoom() throws Exception {
        RockActivity1 rock = open("13800000001", "123456", 3);
        choose(rock, 2);
        // Room 2 has one page of gifts.
        assertEquals(1, dots(rock));
        shake();
        waitFor(() -> rock.findViewById(R.id.layoutRockGift).getVisibility() == View.VISIBLE);
        // The win takes one from gift 521's stock, leaving 4.
        assertEquals(4, shakeGift(521).stock);
        // The draw is recorded as phone:giftId.
        assertEquals("13800000001:521", server.data.wins.get(0));
        // the won gift put away with the back key: the phone can be shaken again
        rock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, rock.findViewById(R.id.layoutRockGift).getVisibility());
        shake();
        // A second shake adds a second win.
        waitFor(() -> server.data.wins.size() == 2);
    }

    @Test
    public void aRoomChosenWhileTheServerDoesNotAnswerShowsNoGifts() throws Exception {
        signIn("13800000001", "123456");
        // The server stops before the screen is built, so all of its loads fail.
        server.stop();
        RockActivity1 rock = Robolectric.buildActivity(RockActivity1.class).setup().get();
        AdapterView<?> strip = (AdapterView<?>) rock.findViewById(R.id.horizontalListView);
        // The strip still gets an adapter, at least the default room, so position 0 can be
        // clicked.
        waitFor(() -> strip.getAdapter() != null);
        strip.performItemClick(null, 0, strip.getAdapter().getItemId(0));
        idleFor(500);
        // With no answer, no gift pages are built and no dots appear.
        assertEquals(0, dots(rock));
    }

    @Test
    public void whenNothingIsLeftTheUserIsTold() throws Exception {
        RockActivity1 rock = open("13800000001", "123456", 3);
        choose(rock, 2);
        // Stock is set to 0 directly in the server's data, so the draw finds nothing to give.
        shakeGift(521).stock = 0;
        shake();
        waitFor(() -> ShadowToast.showedToast("没有摇到礼物，再来摇一摇吧"));
        assertEquals(View.GONE, rock.findViewById(R.id.layoutRockGift).getVisibility());
    }

    @Test
    public void aUserWithoutANicknameIsAskedToSetIt() throws Exception {
        // The second phone has no nickname, so the shake opens a dialog instead of a draw.
        RockActivity1 rock = open("13800000002", "654321", 3);
        shake();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要设置个人信息才能参加活动哦", shadowOf(dialog).getMessage());
        // The positive button starts InfoActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(InfoActivity.class.getName(), shadowOf(rock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWonGiftOpensItsLink() throws Exception {
        RockActivity1 rock = open("13800000001", "123456", 3);
        choose(rock, 1);
        shake();
        waitFor(() -> rock.findViewById(R.id.layoutRockGift).getVisibility() == View.VISIBLE);
        // Tapping the won gift's picture starts DetailsActivity.
        rock.findViewById(R.id.ivRockGiftClick).performClick();
        assertEquals(DetailsActivity.class.getName(), shadowOf(rock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBarrageCountAndItsToggle() throws Exception {
        RockActivity1 rock = open("13800000001", "123456", 3);
        TextView count = (TextView) rock.findViewById(R.id.tvRockDanmu);
        // The count is waited for because the messages arrive after setup.
        waitFor(() -> count.getText().toString().equals("3"));
        ViewGroup danmu = (ViewGroup) rock.findViewById(R.id.tanmu_container);
        rock.findViewById(R.id.ivRockDanmu).performClick();
        assertEquals(View.VISIBLE, danmu.getVisibility());
        // each message runs in turn, from the first
        waitFor(() -> danmu.getChildCount() >= 2);
        assertEquals("主持人好帅", ((TextView) danmu.getChildAt(0)).getText().toString());
        assertEquals("摇到了！", ((TextView) danmu.getChildAt(1)).getText().toString());
        // A second click hides the container again.
        rock.findViewById(R.id.ivRockDanmu).performClick();
        assertEquals(View.GONE, danmu.getVisibility());
    }

    @Test
    public void aLocationFixIsKeptAndTheRoomsNearItAreListed() throws Exception {
        // the fix comes as the screen opens: the screen stops asking 12 s (on Robolectric's clock) after it opened,
        // and the clock runs on with every animation frame
        signIn("13800000001", "123456");
        // The first screen starts asking for a location when built. The fix is delivered right
        // after, well within the 12 seconds.
        Robolectric.buildActivity(RockActivity1.class).setup();
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(39.91);
        fix.setLongitude(116.40);
        LocationManagerProxy.getInstance(RuntimeEnvironment.getApplication()).deliverForTest(fix);
        // The fix is stored as latitude and longitude joined by a comma; 116.40 prints as 116.4.
        assertEquals("39.91,116.4", RuntimeUtil.userDataUtil.getVal("lalo"));
        // A new screen with the fix kept lists two rooms, default and the one near it, instead of
        // three.
        RockActivity1 near = open("13800000001", "123456", 2);
        assertEquals("北京演播厅", ((AdapterView<?>) near.findViewById(R.id.horizontalListView)).getAdapter().getItem(1));
    }
}
