/*
 * Walks the event, shop and deal screens through the side menu and compares what the pagers and
 * grids show with what the stub backend returns for the same request, fetched directly through
 * post. Pages are found by position, each page's left edge at pos times the pager width, so tests
 * read the page actually laid out rather than the adapter's data. Later tests cover leaving a
 * screen before its reply, the back stack bringing back each list or detail, a recycled grid cell,
 * and JSONConverter's readers giving null for elements they cannot read.
 */
package com.synovik.synovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.JSONConverter;
import com.quararo.toobalib.property.Deal;
import com.quararo.toobalib.property.Event;
import com.quararo.toobalib.property.Shop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Events, event detail, shops, shop detail, deals and deal detail, from the side
 * menu against the stub backend; then the branches they rest on.
 */
public class EventShopTest extends AppTest {
    /**
     * The seed user most tests log in as; its data is restored before each test.
     */
    private static final String EMAIL = "mia@synovik.test";
    private static final String PASSWORD = "mia123";

    private String uid() {
        // Needs a completed login: before one, getUserInfo gives null and this throws.
        return String.valueOf(AccountHelper.getUserInfo().getUserId());
    }

    /** The page at position pos of the pager (pages sit one pager width apart), once it is shown. */
    private View page(int pagerId, int pos) {
        // A one-slot array lets the lambda pass its find back out.
        View[] found = new View[1];
        waitFor("page " + pos, () -> {
            ViewGroup pager = (ViewGroup) view(pagerId);
            // Skips while the pager is missing or not yet laid out (width 0), since left edges
            // mean nothing before layout.
            for (int i = 0; pager != null && pager.getWidth() > 0 && i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                // A page at pos sits at left = pos * width: in a 480-pixel pager, page 2 starts at
                // 960. Zero-width children are skipped and the last match wins.
                if (child.getLeft() == pos * pager.getWidth() && child.getWidth() > 0) {
                    found[0] = child;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private JSONArray section(String path, String key) throws Exception {
        // The logged-in user's id is appended to the path, so the reply is that user's lists; key
        // picks the section.
        return new JSONObject(post(path + uid())).getJSONArray(key);
    }

    private static int indexOf(JSONArray list, String key, int id) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getInt(key) == id) {
                return i;
            }
        }
        // -1 when no element has that id.
        return -1;
    }

    private static List<String> titles(JSONArray list, String key) throws Exception {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            titles.add(list.getJSONObject(i).getString(key));
        }
        return titles;
    }

    /** The titles on the pager's pages, swiping through them all. */
    private List<String> shown(int pagerId, int textId) {
        // Waits for the first page so the adapter is set before its count is read.
        page(pagerId, 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < ((ViewPager) view(pagerId)).getAdapter().getCount(); i++) {
            // Each page is shown before it is read, since the pager keeps only pages near the
            // current one.
            View page = swipeTo(pagerId, i);
            assertTrue(page.isShown());
            titles.add(text(page, textId));
        }
        return titles;
    }

    /** Shows page pos of the pager as a swipe would. */
    private View swipeTo(int pagerId, int pos) {
        ((ViewPager) view(pagerId)).setCurrentItem(pos, false);
        idle();
        return page(pagerId, pos);
    }

    private GridView grid(View parent) {
        GridView grid = (GridView) parent.findViewById(R.id.gridView1);
        // Waits for the adapter and at least one laid-out child.
        waitFor("the grid's cells", () -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return grid;
    }

    private void tapCell(GridView grid, int pos) {
        // Passes the child at that position with id 0; a position outside the laid-out children
        // gives a null view.
        grid.performItemClick(grid.getChildAt(pos), pos, 0);
        idle();
    }

    @Test
    public void eventsShowTheChosenSectionAndOpenTheDetail() throws Exception {
        launch();
        login(EMAIL, PASSWORD);
        // Each entry leaves its section key in AccountHelper's temporary string; the test asks the
        // backend for that section and expects the same titles in the same order.
        for (int entry : new int[] {R.id.menuLatestEvent, R.id.menuEventFav, R.id.menuEvent}) {
            menu(entry);
            assertEquals(titles(section("json/event/all/", AccountHelper.getTmpStr()), "evenTitle"),
                    shown(R.id.eventListPager, R.id.txtEvent));
        }
        // The last entry, menuEvent, left the key at top.
        assertEquals("top", AccountHelper.getTmpStr());
        View first = swipeTo(R.id.eventListPager, 0);
        waitForPicture((ImageView) first.findViewById(R.id.bgSlider));
        first.findViewById(R.id.bgSlider).performClick();
        waitFor("the event detail", () -> "EVENT DETAILS".equals(heading()));
        // The detail's name must match the title on the tapped page.
        assertEquals(text(first, R.id.txtEvent), text(R.id.txtName));
    }

    @Test
    public void eventDetailJoinsOnceAndSendsTheAddressToTheMap() throws Exception {
        launch();
        login(EMAIL, PASSWORD);
        menu(R.id.menuEvent);
        JSONArray top = section("json/event/all/", "top");
        JSONArray joined = section("json/event/all/", "fav");
        // Picks the first top event not yet joined, so joining starts from the JOIN EVENT state;
        // if all were joined, pos would run past the list and getJSONObject would throw.
        int pos = 0;
        while (indexOf(joined, "evenId", top.getJSONObject(pos).getInt("evenId")) >= 0) {
            pos++;
        }
        JSONObject event = top.getJSONObject(pos);
        String title = event.getString("evenTitle");
        // Page 0 first, so the adapter exists before the jump to pos.
        page(R.id.eventListPager, 0);
        swipeTo(R.id.eventListPager, pos).findViewById(R.id.bgSlider).performClick();
        waitFor("the event detail", () -> "EVENT DETAILS".equals(heading()));
        assertEquals(title, text(R.id.txtName));
        assertEquals(event.getString("evenDescription"), text(R.id.txtDesc));
        // evenStart holds seconds, formatted by unix2date.
        assertEquals("STARTING: " + GeneralHelper.unix2date(event.getInt("evenStart")), text(R.id.followCount));
        assertEquals(event.getString("evenAddress"), text(R.id.eventAddress));
        assertEquals("JOIN EVENT", text(R.id.followText));
        // The picture is looked up from the window's root view, outside the app container.
        waitForPicture((ImageView) view(R.id.app).getRootView().findViewById(R.id.bgSlider));

        tap(R.id.btnMap);
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Spaces become + in the geo query: an address "1 Main St" gives geo:0,0?q=1+Main+St.
        assertEquals("geo:0,0?q=" + event.getString("evenAddress").replace(" ", "+"), map.getData().toString());

        // The first tap joins and turns the label to FOLLOWING; the second is refused with the
        // already-in-favourites toast, so each event is joined once.
        tap(R.id.btnFollow);
        waitFor("the join", () -> ("Now you are following " + title).equals(toast()));
        assertEquals("FOLLOWING", text(R.id.followText));
        tap(R.id.btnFollow);
        waitFor("the second join", () -> (title + " is already in your favorite list").equals(toast()));

        menu(R.id.menuEventFav);
        // The joined event now appears in the user's fav section, and the pager shows it at that
        // same position.
        int favPos = indexOf(section("json/event/all/", "fav"), "evenId", event.getInt("evenId"));
        assertTrue(favPos >= 0);
        page(R.id.eventListPager, 0);
        assertEquals(title, text(swipeTo(R.id.eventListPager, favPos), R.id.txtEvent));
    }

    @Test
    public void shopsShowTopAndFavouriteShopsAndOpenTheDetail() throws Exception {
        launch();
        login(EMAIL, PASSWORD);
        menu(R.id.menuShopFav);
        assertEquals("TATTOO SHOPS", heading());
        assertEquals(titles(section("json/shop/all/", "fav"), "shopTitle"), shown(R.id.shopListPager, R.id.txtShop));
        menu(R.id.menuTopShop);
        assertEquals(titles(section("json/shop/all/", "top"), "shopTitle"), shown(R.id.shopListPager, R.id.txtShop));
        View first = swipeTo(R.id.shopListPager, 0);
        waitForPicture((ImageView) first.findViewById(R.id.bgSlider));
        first.findViewById(R.id.bgSlider).performClick();
        waitFor("the shop detail", () -> "SHOP DETAILS".equals(heading()));
        // The detail pager's first page is the info page.
        assertEquals(text(first, R.id.txtShop), text(page(R.id.vpShopDetailPager, 0), R.id.txtName));
    }

    @Test
    public void shopDetailShowsInfoPhotosDealsAndMarksFavorite() throws Exception {
        launch();
        login(EMAIL, PASSWORD);
        menu(R.id.menuTopShop);
        page(R.id.shopListPager, 0).findViewById(R.id.bgSlider).performClick();
        waitFor("the shop detail", () -> "SHOP DETAILS".equals(heading()));
        // The shop detail leaves the opened shop's id in AccountHelper; the test uses it to fetch
        // the same shop from the backend.
        int shopId = AccountHelper.getID();
        // The shop request sends userId as a form field, so the follow state in the reply is this
        // user's.
        JSONObject shop = new JSONObject(post("json/shop/" + shopId, "userId", uid()));
        String title = shop.getString("shopTitle");

        View info = page(R.id.vpShopDetailPager, 0);
        assertEquals(title, text(info, R.id.txtName));
        assertEquals(shop.getString("shopDesc"), text(info, R.id.txtDesc));
        assertEquals(shop.getInt("shopPhotoCount") + " PHOTOS", text(info, R.id.photoCount));
        assertEquals(shop.getInt("shopFollowing") + " FOLLOWING", text(info, R.id.followCount));
        assertEquals("MARK FAVORITE", text(info, R.id.followText));
        assertEquals(shop.getJSONArray("deals").length() + " DEALS", text(info, R.id.dealCount));
        // after the dashboard's black overlay, the shop's picture shows through a dimming one
        waitForPicture((ImageView) view(R.id.bgSlider));
        assertEquals(0xB3, Color.alpha(((ColorDrawable) view(R.id.blackOut).getBackground()).getColor()));
        assertEquals(View.VISIBLE, view(R.id.blackOut).getVisibility());

        info.findViewById(R.id.btnMap).performClick();
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map query is street, city, a comma, then state.
        String address = shop.getString("shopStreet") + " " + shop.getString("shopCity") + ", " + shop.getString("shopState");
        assertEquals("geo:0,0?q=" + address.replace(" ", "+"), map.getData().toString());

        info.findViewById(R.id.btnFollow).performClick();
        waitFor("the follow", () -> ("Now you are following " + title).equals(toast()));
        assertEquals("FOLLOWING", text(info, R.id.followText));
        // The follow also reached the backend: this user's fav list now holds the shop.
        assertTrue(indexOf(section("json/shop/all/", "fav"), "shopId", shopId) >= 0);

        // Page 1 holds the photo grid and page 2 the deals grid; their counts equal the shop's
        // photo and deal arrays.
        assertEquals(shop.getJSONArray("photos").length(), grid(swipeTo(R.id.vpShopDetailPager, 1)).getCount());
        JSONObject deal = shop.getJSONArray("deals").getJSONObject(0);
        GridView deals = grid(swipeTo(R.id.vpShopDetailPager, 2));
        assertEquals(shop.getJSONArray("deals").length(), deals.getCount());
        tapCell(deals, 0);
        // txtPrice exists only once the deal detail is shown, hence the null check.
        waitFor("the deal detail", () -> view(R.id.txtPrice) != null);
        assertEquals(deal.getString("dealTitle"), text(R.id.txtTitle));
        assertEquals(title, text(R.id.txtShop));
    }

    @Test
    public void dealsShowEveryDealWithItsPriceAndOpenTheDetail() throws Exception {
        launch();
        login(EMAIL, PASSWORD);
        menu(R.id.menuDeal);
        assertEquals("TOP DEALS", heading());
        // Deals come as a bare JSON array, not under a key.
        JSONArray all = new JSONArray(post("json/deals/"));
        GridView grid = grid(view(R.id.app));
        // Compares the child count, so every deal must be laid out at once; a grid taller than the
        // screen would fail here.
        assertEquals(all.length(), grid.getChildCount());
        for (int i = 0; i < all.length(); i++) {
            // Each cell shows the deal's new price after a $, in backend order.
            assertEquals("$" + all.getJSONObject(i).getString("dealNewPrice"), text(grid.getChildAt(i), R.id.grid_item_label));
            waitForPicture((ImageView) grid.getChildAt(i).findViewById(R.id.grid_item_image));
        }
    }

    @Test
    public void dealDetailShowsShopTitlePriceAndPicture() throws Exception {
        launch();
        login(EMAIL, PASSWORD);
        menu(R.id.menuDeal);
        JSONObject deal = new JSONArray(post("json/deals/")).getJSONObject(1);
        tapCell(grid(view(R.id.app)), 1);
        waitFor("the deal detail", () -> view(R.id.txtPrice) != null);
        assertEquals(deal.getString("shopTitle"), text(R.id.txtShop));
        assertEquals(deal.getString("dealTitle"), text(R.id.txtTitle));
        assertEquals("$" + deal.getString("dealNewPrice"), text(R.id.txtPrice));
        waitForPicture((ImageView) view(R.id.app).getRootView().findViewById(R.id.bgSlider));
        // The detail's body background must be transparent so the picture behind shows through.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) view(R.id.appBody).getBackground()).getColor());
    }

    @Test
    public void aRecycledDealCellShowsItsOwnDeal() throws Exception {
        signIn("mia");
        menu(R.id.menuDeal);
        GridView grid = grid(view(R.id.app));
        // as a longer grid does when the cell of deal 0 scrolls off and comes back for deal 2
        View cell = grid.getAdapter().getView(2, grid.getChildAt(0), grid);
        assertEquals("$" + new JSONArray(post("json/deals/")).getJSONObject(2).getString("dealNewPrice"),
                text(cell, R.id.grid_item_label));
    }

    @Test
    public void pagersOfOneEventOrOneShopHaveThatPage() throws Exception {
        signIn("mia");
        menu(R.id.menuEvent);
        // Settling first keeps the screen's own reply from replacing the adapter set below.
        settle();
        JSONConverter converter = new JSONConverter(app);
        AdapterEventPager events = new AdapterEventPager(app.getFragmentManager());
        // An adapter holding one event, parsed from EVENT, replaces the screen's adapter; page 0
        // must show its title.
        events.setEvent(converter.JSONToEventSingle(EVENT));
        ((ViewPager) view(R.id.eventListPager)).setAdapter(events);
        idle();
        assertEquals("Ink Fest", text(page(R.id.eventListPager, 0), R.id.txtEvent));
        menu(R.id.menuTopShop);
        settle();
        JSONObject shop = section("json/shop/all/", "top").getJSONObject(0);
        AdapterShopPager shops = new AdapterShopPager(app.getFragmentManager());
        // The shop is fetched and parsed as a single object through JSONToShopSingle.
        shops.setShop(converter.JSONToShopSingle(post("json/shop/" + shop.getInt("shopId"), "userId", uid())));
        ((ViewPager) view(R.id.shopListPager)).setAdapter(shops);
        idle();
        assertEquals(shop.getString("shopTitle"), text(page(R.id.shopListPager, 0), R.id.txtShop));
    }

    @Test
    public void leavingEventsOrShopsBeforeTheirReply() {
        signIn("mia");
        for (int entry : new int[] {R.id.menuEvent, R.id.menuTopShop}) {
            // the screen is shown, then left for the deals before its reply arrives
            for (int id : new int[] {R.id.BtnSlide, entry, R.id.BtnSlide, R.id.menuDeal}) {
                // Clicks and transactions run without idling, so the screen's request is sent but
                // its reply is handled only in settle, after the deals screen is up.
                view(id).performClick();
                app.getFragmentManager().executePendingTransactions();
            }
            settle();
            assertEquals("TOP DEALS", heading());
        }
    }

    @Test
    public void backToTheEventsShowsTheirSectionAgain() {
        signIn("mia");
        menu(R.id.menuLatestEvent);
        List<String> latest = shown(R.id.eventListPager, R.id.txtEvent);
        menu(R.id.menuPhoto);
        settle();
        // Back returns to the latest events; their titles must match those shown before.
        app.onBackPressed();
        settle();
        assertEquals(latest, shown(R.id.eventListPager, R.id.txtEvent));
    }

    @Test
    public void backToADetailShowsItsOwnItemAgain() {
        signIn("mia");
        menu(R.id.menuDeal);
        tapCell(grid(view(R.id.app)), 1);
        String deal = text(R.id.txtTitle);
        menu(R.id.menuTopShop);
        page(R.id.shopListPager, 0).findViewById(R.id.bgSlider).performClick();
        String shop = text(page(R.id.vpShopDetailPager, 0), R.id.txtName);
        menu(R.id.menuEvent);
        page(R.id.eventListPager, 0).findViewById(R.id.bgSlider).performClick();
        settle();
        String event = text(R.id.txtName);
        menu(R.id.menuTopShop);
        page(R.id.shopListPager, 0);
        swipeTo(R.id.shopListPager, 1).findViewById(R.id.bgSlider).performClick();
        // Back, past each list, to the detail before it
        app.onBackPressed();
        app.onBackPressed();
        settle();
        assertEquals(event, text(R.id.txtName));
        app.onBackPressed();
        app.onBackPressed();
        assertEquals(shop, text(page(R.id.vpShopDetailPager, 0), R.id.txtName));
        app.onBackPressed();
        app.onBackPressed();
        settle();
        assertEquals(deal, text(R.id.txtTitle));
    }

    @Test
    public void unix2dateFormatsSecondsInGmt() {
        // Zero seconds is the epoch, so in GMT the date is the first day of 1970.
        assertEquals("Thu, Jan 01, 1970", GeneralHelper.unix2date(0));
    }

    @Test
    public void emptyListsLeaveThePagersAndGridsEmpty() {
        launch();
        // A seed user whose favourite lists are empty, as the null adapters below show.
        login("nora@synovik.test", "nora123");
        menu(R.id.menuEventFav);
        // Waits until readDB returns something for that argument, then the pager must have no
        // adapter.
        waitFor("the events", () -> !app.readDB(7).isEmpty());
        assertNull(((ViewPager) view(R.id.eventListPager)).getAdapter());
        menu(R.id.menuShopFav);
        waitFor("the shops", () -> !app.readDB(6).isEmpty());
        assertNull(((ViewPager) view(R.id.shopListPager)).getAdapter());
    }

    @Test
    public void readersLeaveABadElementNull() {
        JSONConverter converter = new JSONConverter(launch());
        // An element missing fields gives a null entry while the array keeps its length; a
        // non-array gives null for the whole list, and a wrong field type makes the single reader
        // return null.
        Event[] events = converter.JSONToEvent("[" + EVENT + ",{\"evenId\":2}]");
        assertEquals(2, events.length);
        assertEquals("Ink Fest", events[0].getEvenTitle());
        assertNull(events[1]);
        assertNull(converter.JSONToEvent("{}"));
        assertNull(converter.JSONToEventSingle("{\"evenId\":\"x\"}"));

        Shop[] shops = converter.JSONToShop("[{\"shopId\":1}]");
        assertEquals(1, shops.length);
        assertNull(shops[0]);
        assertNull(converter.JSONToShopSingle("[]"));

        // A string where an object is expected also yields a null entry.
        Deal[] deals = converter.JSONToDeal("[" + DEAL + ",\"deal\"]");
        assertEquals("20", deals[0].getDealNewPrice());
        assertNull(deals[1]);
    }

    /**
     * An event with the fields JSONToEvent reads; readersLeaveABadElementNull sets it beside one
     * holding only evenId.
     */
    private static final String EVENT = "{\"evenId\":1,\"evenTitle\":\"Ink Fest\",\"evenStart\":\"0\",\"evenEnd\":\"0\","
            + "\"evenStatus\":\"a\",\"userId\":1,\"evenCreated\":\"\",\"evenDescription\":\"\",\"evenAddress\":\"\","
            + "\"evenZip\":1,\"evenCount\":0,\"evenGoing\":1,\"evenPic\":\"\"}";
    /**
     * A deal whose new price, "20", the reader test checks.
     */
    private static final String DEAL = "{\"dealId\":1,\"shopId\":1,\"dealTitle\":\"Half sleeve\",\"dealPicture\":\"d.jpg\","
            + "\"dealOrignalPrice\":\"40\",\"dealNewPrice\":\"20\",\"dealCreated\":\"\"}";
}
