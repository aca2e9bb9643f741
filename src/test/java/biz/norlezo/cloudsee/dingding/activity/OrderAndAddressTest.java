/*
 * Drives the order, address, add-address, pay and order-details screens under Robolectric against
 * the server inherited from ServerTest. Each test signs in one of two phones, then checks both the
 * widgets and the records in server.data. OrderActivity's tabs are reached by reflection: tabView
 * reads the controller field cot plus the one-based tab number, then a named view inside that
 * controller. openTab clicks the tab's title and waits for its list to hold an exact row count.
 * Several tests depend on step order: open a tab before tapping another, idle the main looper
 * after dialog clicks, and cycle a screen from pause to resume so it picks up changes.
 */
package biz.norlezo.cloudsee.dingding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.ServerTest;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;
import biz.norlezo.cloudsee.dingding.view.XListView;

import com.garmetro.cloudsee.service.biz.domain.Trade;
import com.garmetro.cloudsee.service.biz.impl.TradeFacadeImpl;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ShowData;

/** The signed-in user's trades by state, and the delivery addresses. */
@RunWith(RobolectricTestRunner.class)
public class OrderAndAddressTest extends ServerTest {
    /**
     * Titles in the order the pager's title strip shows them. openTab checks the clicked title
     * against TABS[tab], so index 0 is 未付款 and index 4 is 待处理.
     */
    private static final String[] TABS = {"未付款", "待发货", "待收货", "已完成", "待处理"};

    /**
     * Fails with a NullPointerException if the id isn't found under v, and with a
     * ClassCastException if the view isn't a TextView.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** the tab's own view of the given id: each tab of OrderActivity is a controller holding its list */
    private static <T> T tabView(Activity orders, int tab, String name) throws Exception {
        // The controller fields are numbered from one, so tab 0 reads cot1 and tab 4 reads cot5.
        Field cot = OrderActivity.class.getDeclaredField("cot" + (tab + 1));
        // setAccessible lets get read the field whatever its access modifier.
        cot.setAccessible(true);
        Object controller = cot.get(orders);
        // getDeclaredField looks only at the controller's own runtime class, so the view field
        // must be declared there and not inherited.
        Field view = controller.getClass().getDeclaredField(name);
        view.setAccessible(true);
        // The cast is unchecked; a wrong T surfaces as a ClassCastException where the caller
        // assigns the result.
        @SuppressWarnings("unchecked")
        T t = (T) view.get(controller);
        return t;
    }

    /** opens the tab by its title and waits for its rows */
    private static ListAdapter openTab(Activity orders, int tab, int rows) throws Exception {
        // The pager's first child is taken as the row of tab titles, indexed the same way as TABS.
        ViewGroup titles = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.myViewPager)).getChildAt(0);
        // Checking the title first makes a change in tab order fail here rather than as a wrong
        // row count later.
        assertEquals(TABS[tab], ((TextView) titles.getChildAt(tab)).getText().toString());
        titles.getChildAt(tab).performClick();
        XListView list = tabView(orders, tab, "lvOrderVpItem");
        // The adapter is null until the tab's first load, so the null check must come before
        // unwrapping. The count must match exactly, so a tab expected to be empty is opened with
        // rows 0.
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == rows);
        return rows(list);
    }

    /**
     * The cast expects the HeaderViewListAdapter a ListView builds when it has header or footer
     * views. Unwrapping gives positions counted from the first trade, and items that are Trade
     * objects.
     */
    private static ListAdapter rows(XListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Linear scan of the server's trades by id. It returns null when the id is absent, so a caller
     * chaining getStatus would throw inside its waitFor condition.
     */
    private ShowData.ShowTrade trade(String id) {
        for (ShowData.ShowTrade t : server.data.trades) {
            if (t.getId().equals(id)) {
                return t;
            }
        }
        return null;
    }

    /**
     * Signing in comes before setup, so the load OrderActivity starts while being built already
     * runs for this user.
     */
    private Activity orders(String phone, String password) {
        signIn(phone, password);
        return Robolectric.buildActivity(OrderActivity.class).setup().get();
    }

    @Test
    public void eachTabListsTheUsersTradesInItsState() throws Exception {
        Activity orders = orders("13800000001", "123456");
        // Expected ids per tab, in list order: 未付款 lists T2 before T1, and each other tab holds
        // one trade.
        String[][] ids = {{"T2", "T1"}, {"T3"}, {"T4"}, {"T5"}, {"T6"}};
        for (int tab = 0; tab < 5; tab++) {
            ListAdapter rows = openTab(orders, tab, ids[tab].length);
            for (int i = 0; i < ids[tab].length; i++) {
                assertEquals(ids[tab][i], ((Trade) rows.getItem(i)).getId());
            }
        }
        // Tab 0 is opened again after tab 4, and row 0 is built with no convertView, so every
        // field comes from T2 itself.
        View row = openTab(orders, 0, 2).getView(0, null, null);
        assertEquals("主持人签名照", text(row, R.id.textView_order_lv_goodsName));
        assertEquals("9.9", text(row, R.id.textView_order_lv_price2));
        assertEquals("2", text(row, R.id.textView_order_lv_nums));
        // The total is unit price times count: 9.9 × 2 = 19.8.
        assertEquals("19.8", text(row, R.id.textView_order_lv_price));
        assertEquals("T2", text(row, R.id.textView_order_lv_orderId));
        // The trade's date is shown with dots between year, month and day.
        assertEquals("2026.11.02", text(row, R.id.textView_order_lv_data));
        assertEquals("未付款", text(row, R.id.textView_order_lv_unpaid));
        // An unpaid trade hides the receipt controls that a shipped one shows.
        assertEquals(View.GONE, row.findViewById(R.id.layout_order_receiving).getVisibility());
    }

    /**
     * The second phone starts with no unpaid trades. The trades are made through TradeFacadeImpl
     * before the screen is built, so the first load already sees all count of them.
     */
    private Activity ordersWithNewTrades(int count) {
        signIn("13800000002", "654321");
        for (int i = 0; i < count; i++) {
            new TradeFacadeImpl().createOne("G2016031700042", 1);
        }
        return Robolectric.buildActivity(OrderActivity.class).setup().get();
    }

    @Test
    public void loadMoreAndRefreshPageThroughTrades() throws Exception {
        Activity orders = ordersWithNewTrades(12);
        // With 12 trades the first load shows 10, so the second page holds the other 2.
        openTab(orders, 0, 10);
        XListView list = tabView(orders, 0, "lvOrderVpItem");
        // A click on the list's footer asks for the next page, bringing the rows to 10 + 2 = 12.
        footer(list).performClick();
        waitFor(() -> rows(list).getCount() == 12);
        // another tab and back: the tab starts again from its first page
        openTab(orders, 1, 0);
        TextView none = tabView(orders, 1, "tvOrderVpItem");
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        openTab(orders, 0, 10);
        // Pulling down reloads from the first page, so the 12 rows drop back to 10.
        pullDown(list);
        waitFor(() -> rows(list).getCount() == 10);
    }

    @Test
    public void loadMorePastTheLastTradeKeepsTheRowsAndEndsTheList() throws Exception {
        // Exactly one full page: the next page is empty, so the footer should hide while the 10
        // rows stay.
        Activity orders = ordersWithNewTrades(10);
        openTab(orders, 0, 10);
        XListView list = tabView(orders, 0, "lvOrderVpItem");
        footer(list).performClick();
        waitFor(() -> footer(list).getVisibility() == View.GONE);
        assertEquals(10, rows(list).getCount());
        // The empty-list text stays hidden, because the tab still has rows even though the extra
        // page was empty.
        assertEquals(View.GONE, ((View) tabView(orders, 0, "tvOrderVpItem")).getVisibility());
    }

    @Test
    public void aTabTappedWhileAnotherLoadsListsOnlyItsOwnTrades() throws Exception {
        Activity orders = orders("13800000001", "123456");
        // 待收货 tapped while 未付款's first load is on its way
        assertEquals("T4", ((Trade) openTab(orders, 2, 1).getItem(0)).getId());
        // After 待收货 has shown T4, tab 0's own adapter must still fill with its two unpaid trades,
        // T1 second, and not T4.
        ListAdapter unpaid = rows(tabView(orders, 0, "lvOrderVpItem"));
        waitFor(() -> unpaid.getCount() == 2);
        assertEquals("T1", ((Trade) unpaid.getItem(1)).getId());
    }

    @Test
    public void anEmptyTabSaysSo() throws Exception {
        // The second phone has no unpaid trades, so tab 0's first load ends with its empty text
        // shown.
        Activity orders = orders("13800000002", "654321");
        TextView empty = tabView(orders, 0, "tvOrderVpItem");
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无相关订单", empty.getText().toString());
    }

    @Test
    public void cancelAnUnpaidTrade() throws Exception {
        Activity orders = orders("13800000001", "123456");
        openTab(orders, 0, 2); // the screen's first load, before another tab is tapped
        // The 待发货 adapter is kept so the refresh triggered by the cancel can be checked on it.
        ListAdapter unsent = openTab(orders, 1, 1);
        ListAdapter rows = openTab(orders, 0, 2);
        // Row 1 of 未付款 is T1, as the list order in the first test shows.
        rows.getView(1, null, null).findViewById(R.id.tv_order_cancelOrder).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the dialog's button posts to the main looper.
        ShadowLooper.idleMainLooper();
        // The server must record status 3 for T1 before the list is expected to change.
        waitFor(() -> trade("T1").getStatus() == 3);
        // Tab 0's adapter reloads to hold T2 alone.
        waitFor(() -> rows.getCount() == 1 && ((Trade) rows.getItem(0)).getId().equals("T2"));
        // the refresh reloads 待发货 too, with its own trades only
        waitFor(() -> unsent.getCount() > 0);
        assertEquals(1, unsent.getCount());
        assertEquals("T3", ((Trade) unsent.getItem(0)).getId());
    }

    @Test
    public void payFromTheListPaysThatTrade() throws Exception {
        Activity orders = orders("13800000001", "123456");
        // Row 1 is T1, and its pay button starts PayActivity with an intent that is captured next.
        openTab(orders, 0, 2).getView(1, null, null).findViewById(R.id.tv_order_lv_pay).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // orderId is first set to the other trade, so the check after setup proves the screen
        // replaced it with T1 from the intent.
        AppConfig.orderId = "T2";
        Activity screen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        assertEquals("T1", AppConfig.orderId);
        // The goods name arrives after the screen's own load, so it is waited for.
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.textView_pay_goodsName).equals("节目定制保温杯"));
    }

    @Test
    public void confirmReceiptMovesATradeToDone() throws Exception {
        Activity orders = orders("13800000001", "123456");
        ListAdapter unpaid = openTab(orders, 0, 2);
        // Keeps the row object itself, so a reload can be detected by identity even when the count
        // stays 2.
        Object before = unpaid.getItem(0);
        openTab(orders, 2, 1).getView(0, null, null).findViewById(R.id.tv_order_receiving).performClick();
        // Idling lets the confirmation dialog appear before its custom view is searched.
        ShadowLooper.idleMainLooper();
        View dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Confirming receipt sets both fields of T4 on the server: status 5 and wlstatus 4.
        waitFor(() -> trade("T4").getStatus() == 5 && trade("T4").getWlstatus() == 4);
        // the confirmation reloads 未付款: a person sees it back before going on
        waitFor(() -> unpaid.getCount() == 2 && unpaid.getItem(0) != before);
        // 已完成 now holds two trades, with T4 second after T5.
        assertEquals("T4", ((Trade) openTab(orders, 3, 2).getItem(1)).getId());
    }

    @Test
    public void aShippedTradeOpensItsDetailsWithTheExpress() throws Exception {
        Activity orders = orders("13800000001", "123456");
        openTab(orders, 0, 2);
        // A click on the whole row of the shipped T4 starts OrderDetailsActivity.
        openTab(orders, 2, 1).getView(0, null, null).findViewById(R.id.layoutOrderItem).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(OrderDetailsActivity.class, next).setup().get();
        View screen = details.getWindow().getDecorView();
        // Consignee and goods name are there right after setup, while the express company arrives
        // later and is waited for.
        assertEquals("王小叮", text(screen, R.id.tvOrderDetailsConsignee));
        assertEquals("主持人签名照", text(screen, R.id.tvOrderDetailsName));
        waitFor(() -> text(screen, R.id.tvOrderDetailsLogisticsCompany).equals("顺丰速运"));
        assertEquals("SF1000200030", text(screen, R.id.tvOrderDetailsLogisticsNum));
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnTrade() throws Exception {
        Activity orders = orders("13800000001", "123456");
        openTab(orders, 0, 2);
        // Row built for T4 with receipt controls visible, then passed back as convertView for T2.
        View row = openTab(orders, 2, 1).getView(0, null, null); // T4: shipped, it opens its details
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_order_receiving).getVisibility());
        // The adapter must reset every field the earlier trade set: receipt controls, picture and
        // row click.
        View reused = openTab(orders, 0, 2).getView(0, row, null); // T2: unpaid, its goods have no picture
        assertEquals("T2", text(reused, R.id.textView_order_lv_orderId));
        assertEquals(View.GONE, reused.findViewById(R.id.layout_order_receiving).getVisibility());
        assertEquals(null, ((ImageView) reused.findViewById(R.id.imageView_order_lv_goods)).getDrawable());
        reused.findViewById(R.id.layoutOrderItem).performClick();
        // Tapping the unpaid T2's row starts no screen.
        assertEquals(null, shadowOf(orders).getNextStartedActivity());
    }

    @Test
    public void aReceiptConfirmedWhileTheServerIsDownChangesNothing() throws Exception {
        Activity orders = orders("13800000001", "123456");
        openTab(orders, 0, 2);
        openTab(orders, 2, 1).getView(0, null, null).findViewById(R.id.tv_order_receiving).performClick();
        ShadowLooper.idleMainLooper();
        // The server stops after the dialog is up but before confirm, so only the confirmation's
        // request meets it.
        server.stop();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.tv_confirm).performClick();
        // Gives the failed request time to finish. T4's wlstatus must stay at 3, as seeded.
        idleFor(500);
        assertEquals(3, trade("T4").getWlstatus());
    }

    @Test
    public void screensOpenedOfflineCarryOnWhenTheNetworkIsBack() throws Exception {
        signIn("13800000001", "123456");
        // The NetworkInfo returned here is kept as online and passed back to network later. Both
        // screens are therefore built while the network is null, and carry on after it is
        // restored.
        NetworkInfo online = network(null);
        ActivityController<AddressActivity> address = Robolectric.buildActivity(AddressActivity.class,
                new Intent().putExtra("flag", "2")).setup();
        Activity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        network(online);
        // Running AddressActivity through pause, stop, restart, start and resume sends it through
        // its return path with the network back.
        address.pause().stop().restart().start().resume();
        // 未付款 has no list: a receipt confirmed on 待收货 refreshes the tabs that have one
        openTab(orders, 2, 1).getView(0, null, null).findViewById(R.id.tv_order_receiving).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> trade("T4").getStatus() == 5);
        // Lets the refresh after the confirmation run. The test fails only if something throws.
        idleFor(500);
    }

    /**
     * Looks an address up by id and returns null once it is deleted, which the delete check waits
     * on.
     */
    private ShowData.Address address(int id) {
        for (ShowData.Address a : server.data.addresses) {
            if (a.getId() == id) {
                return a;
            }
        }
        return null;
    }

    private Activity addresses(String flag) throws Exception {
        signIn("13800000001", "123456");
        Activity screen = Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("flag", flag)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listView_address_info);
        // Waits for all three of the signed-in user's addresses.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // A ListView creates child views only when laid out. Measuring and laying it out at
        // 480×800 lets getChildAt return rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return screen;
    }

    @Test
    public void addressesAreListedAndOneTappedBecomesTheDefault() throws Exception {
        Activity screen = addresses("2");
        ListView list = (ListView) screen.findViewById(R.id.listView_address_info);
        assertEquals("王小叮", text(list.getChildAt(0), R.id.textView_address_name));
        assertEquals("李叮当", text(list.getChildAt(1), R.id.textView_address_name));
        // The click passes position 1 and id 1 with the second row's view, as a tap would.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The chosen address's name is saved in preferences under SAVE_ADDRESS_ADDRESS2, which
        // PayActivity reads in other tests.
        waitFor(() -> "李叮当".equals(PreferenceHelper.readString(screen, AppConfig.SAVE_ADDRESS_ADDRESS2, "name")));
        // The server moves the default: address 2 gains it and address 1 loses it.
        assertTrue(address(2).isDefault() && !address(1).isDefault());
        // a row reused for an address that isn't the default shows no mark
        View reused = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
        // A row that isn't the default carries the grayhook image.
        assertEquals(R.drawable.grayhook, shadowOf(((ImageView) reused.findViewById(R.id.imageView_address_state)).getDrawable()).getCreatedFromResId());
        // a long press is only a long press: it doesn't also pick the address
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
        // Confirming the dialog opened by the long press deletes address 1 on the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> address(1) == null);
        // The add control is found inside the list, and a click on it starts AddActivity.
        list.findViewById(R.id.layout_address_add).performClick();
        assertEquals(AddActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDefaultMovesFromARowScrolledOutOfSight() throws Exception {
        Activity screen = addresses("2");
        ListView list = (ListView) screen.findViewById(R.id.listView_address_info);
        // Makes address 2 the default first, so the old default row is the one scrolled away
        // below.
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor(() -> address(2).isDefault());
        list.setSelection(0);
        // A 40-pixel-high layout leaves only row 0 as a child, so the row showing the current
        // default no longer has a view.
        list.layout(0, 0, 480, 40); // only the first row left on screen
        assertEquals(1, list.getChildCount());
        // Picking row 0 must still move the default back to address 1, even though that row's mark
        // can't be cleared on screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> address(1).isDefault());
    }

    @Test
    public void addAnAddressFromTheCityListSavesItOnTheServer() throws Exception {
        signIn("13800000001", "123456");
        // AddActivity loads its province, city and district lists itself. Each spinner choice is
        // followed by an idle so the next spinner refills.
        Activity add = Robolectric.buildActivity(AddActivity.class).setup().get();
        Spinner province = (Spinner) add.findViewById(R.id.sp_province);
        assertEquals("北京市", province.getAdapter().getItem(0).toString());
        // Province 2 is chosen, and its city at position 1 is 深圳市.
        province.setSelection(2);
        ShadowLooper.idleMainLooper();
        Spinner city = (Spinner) add.findViewById(R.id.sp_city);
        assertEquals("深圳市", city.getAdapter().getItem(1).toString());
        city.setSelection(1);
        ShadowLooper.idleMainLooper();
        ((Spinner) add.findViewById(R.id.sp_country)).setSelection(1);
        ShadowLooper.idleMainLooper();
        // Field values in the same order as the ids below them, so fields[i][1] goes into ids[i].
        String[][] fields = {{"name", "赵小南"}, {"phone", "13700001111"}, {"code", "518000"}, {"street", "科技园"}, {"address", "深南大道9号"}};
        int[] ids = {R.id.editText_add_name, R.id.editText_add_phone, R.id.editText_add_code, R.id.editText_add_street, R.id.editText_add_address};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) add.findViewById(ids[i])).setText(fields[i][1]);
        }
        int before = server.data.addresses.size();
        add.findViewById(R.id.tvAddSave).performClick();
        waitFor(() -> ShadowToast.showedToast("保存成功！"));
        // The save appends one address, so the new one sits at index before.
        assertEquals(before + 1, server.data.addresses.size());
        ShowData.Address saved = server.data.addresses.get(before);
        assertEquals("赵小南", saved.getReceiver());
        // The saved detail starts with the province, city and district chosen in the spinners.
        assertTrue(saved.getDetail().startsWith("广东省深圳市南山区"));
    }

    @Test
    public void theAddressPickedForATradeShowsOnThePayScreen() throws Exception {
        signIn("13800000001", "123456");
        // PayActivity is built with no intent extras, so the trade comes from orderId set here.
        AppConfig.orderId = "T1";
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class).setup();
        pay.get().findViewById(R.id.layout_pay_user).performClick();
        Intent next = shadowOf(pay.get()).getNextStartedActivity();
        // The pay screen opens the address list with flag "1", the picking mode used by
        // addresses("1") below.
        assertEquals("1", next.getStringExtra("flag"));
        Activity screen = addresses("1");
        ListView list = (ListView) screen.findViewById(R.id.listView_address_info);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // In this mode a tap on an address finishes the screen.
        waitFor(() -> screen.isFinishing());
        // The stored province field joins province, city and district into one string.
        assertEquals("上海市上海市浦东新区", address(2).getProvince());
        assertEquals("世纪大道", address(2).getStreet());
        // Cycling the pay screen back to resume makes it show the address picked meanwhile.
        pay.pause().stop().restart().start().resume();
        assertEquals("李叮当", text(pay.get().getWindow().getDecorView(), R.id.textview_pay_addressName));
        assertFalse(text(pay.get().getWindow().getDecorView(), R.id.textview_pay_addressDetail).isEmpty());
    }
}
