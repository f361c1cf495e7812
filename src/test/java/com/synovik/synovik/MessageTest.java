/*
 * Robolectric tests drive the messaging screens end to end against the test backend. Each test
 * seeds messages by posting to the backend's send path, then launches and signs in. It moves
 * between screens by menu id and checks list rows, headings, toasts and stored rows. waitFor and
 * idle let replies posted to the main looper be handled before anything is asserted. Some static
 * state lives on between tests: AccountHelper's id and isNewMessage flag, and ScreenMessage's
 * static timer. For that reason the alert test replaces the timer before it starts. The last test
 * calls the JSON converter and DBManager directly, with no screen.
 */
package com.synovik.synovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.DBManager;
import com.quararo.toobalib.helper.JSONConverter;
import com.quararo.toobalib.property.Conversation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * Conversations, stored conversations, chat and the new-message alert, with the
 * seed users Leo (5, no messages), Sam (3), Mia (1, talks with Alex 2 and Nora 4).
 */
public class MessageTest extends AppTest {

    @Test
    public void conversationsShowAnotherUsersMessageAndOpenTheChat() throws Exception {
        // The message is posted before launch, so the first conversation fetch after sign-in
        // already holds it; user 5 has no seeded messages, so the list must have exactly one row.
        post("json/message/send/", "from", "3", "to", "5", "message", "Hi Leo, from Sam");
        launch();
        login("leo@synovik.test", "leo123");
        menu(R.id.menuMessages);
        assertEquals("CONVERSATION", heading());
        View row = row(R.id.lstFeed, 0);
        assertEquals(1, ((ListView) view(R.id.lstFeed)).getCount());
        assertEquals("Hi Leo, from Sam", ((TextView) row.findViewById(R.id.txtMsg)).getText().toString());

        // The chat opens through a fragment transaction, which only runs once the looper is
        // drained by idle.
        row.performClick();
        idle();
        assertEquals("MESSAGES", heading());
        assertChatRow(0, "Hi Leo, from Sam", "Sam Reed");
    }

    @Test
    public void storedConversationsAreFilledAfterLoginWithoutDoubling() throws Exception {
        post("json/message/send/", "from", "3", "to", "5", "message", "Hi Leo, from Sam");
        launch();
        login("leo@synovik.test", "leo123");
        // The conversation sync runs in the background after login; stored() reads the local
        // table, so waiting for exactly 1 shows that the first sync wrote the one conversation.
        waitFor("the first sync", () -> stored() == 1);

        post("json/message/send/", "from", "1", "to", "5", "message", "Hi Leo, from Mia");
        login("leo@synovik.test", "leo123"); // a second sign-in in the same run
        // Waiting for at least two rows and then draining the looper gives any late duplicate
        // insert time to land before the exact count of 2 is checked.
        waitFor("the second sync", () -> stored() >= 2);
        idle();
        assertEquals(2, stored());

        menu(R.id.menuConversation);
        assertEquals("CONVERSATIONS", heading());
        ListView list = (ListView) view(R.id.list);
        // Waits for the second row to be laid out; the test does not fix the row order, so Sam's
        // index is found from the title instead of assumed.
        row(R.id.list, 1);
        assertEquals(2, list.getCount());
        int sam = "Sam Reed".equals(text(list.getChildAt(0), R.id.title)) ? 0 : 1;
        assertEquals("Hi Leo, from Sam", text(list.getChildAt(sam), R.id.txtMsg));

        list.performItemClick(list.getChildAt(sam), sam, sam);
        idle();
        assertEquals("MESSAGES", heading());
        assertChatRow(0, "Hi Leo, from Sam", "Sam Reed");
    }

    @Test
    public void chatSendsAsTheSignedInUserAndAppends() throws Exception {
        launch();
        login("mia@synovik.test", "mia123");
        openChatWithNora();
        assertChatRow(0, "Thanks for the follow!", "Nora Needle");

        type(R.id.newmsg, "See you Friday, Nora");
        tap(R.id.sendMsg);
        // Sending is asynchronous: the chat grows from one row to two only when the send reply
        // arrives, and the input is cleared after that.
        waitFor("the sent message", () -> ((ListView) view(R.id.list)).getCount() == 2);
        assertChatRow(1, "See you Friday, Nora", "Mia Marsh");
        assertEquals("", text(R.id.newmsg));

        // The thread for user 4 is keyed by "1"; its last element is the message just sent, and
        // from 1 / to 4 shows it went out as the signed-in user, not as the partner.
        JSONArray thread = new JSONObject(post("json/message/4")).getJSONArray("1");
        JSONObject sent = thread.getJSONObject(thread.length() - 1);
        assertEquals("See you Friday, Nora", sent.getString("messMessage"));
        assertEquals(1, sent.getInt("from"));
        assertEquals(4, sent.getInt("to"));

        launch(); // Nora, after a restart, opens her chat with Mia: read from the server
        login("nora@synovik.test", "nora123");
        menu(R.id.menuMessages);
        row(R.id.lstFeed, 0).performClick();
        idle();
        assertChatRow(1, "See you Friday, Nora", "Mia Marsh");

        menu(R.id.menuDashboard);
        // The dashboard is replaced and back restores the chat from the back stack; a count of
        // exactly 2 shows the reload did not append cached messages a second time.
        app.onBackPressed(); // the chat again, from its cache: each message once
        idle();
        assertEquals(2, ((ListView) view(R.id.list)).getCount());
    }

    @Test
    public void firstMessageRepliedAfterLeavingTheChat() throws Exception {
        signIn("mia");
        // The chat partner is taken from AccountHelper's id, so setting it and calling
        // showMessages opens an empty chat with user 5 without the conversations list.
        AccountHelper.setID(5); // Leo: no thread with Mia yet
        app.showMessages();
        settle();
        type(R.id.newmsg, "Hi Leo");
        view(R.id.sendMsg).performClick(); // its reply waits for the main looper
        // The menu switch is made before any idle, and executePendingTransactions commits it at
        // once, so the chat is already gone when the send reply is handled.
        view(R.id.BtnSlide).performClick();
        view(R.id.menuDashboard).performClick();
        app.getFragmentManager().executePendingTransactions();
        settle(); // the reply reaches the chat that was left
        // The thread for user 5 holds the text as its first element, so the send completed even
        // though its screen had been left.
        assertEquals("Hi Leo", new JSONObject(post("json/message/5")).getJSONArray("1")
                .getJSONObject(0).getString("messMessage"));
    }

    @Test
    public void newMessageAlertToastsAndReloadsTheOpenChat() throws Exception {
        // The chat timer is swapped before launch so that earlier tests' tasks stop and only this
        // test's tasks are recorded; otherwise a stale task could clear the flag this test waits
        // on.
        List<TimerTask> chatTasks = freshChatTimer();
        List<ServiceController<MessageService>> services = new ArrayList<>();
        launch();
        login("mia@synovik.test", "mia123");
        assertEquals(MessageService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        menu(R.id.menuDashboard);
        // Login started MessageService; after a menu switch no second start may be queued.
        assertNull("started once", shadowOf(app).getNextStartedService());
        openChatWithNora();

        services.add(Robolectric.buildService(MessageService.class).create()); // first poll: no Message.txt yet
        waitFor("the first poll's toast", () -> "You have new messages".equals(toast()));
        // The open chat's timer task clears AccountHelper.isNewMessage when it sees it set, so
        // waiting for false shows the chat took the alert; the toast is then reset so the next
        // wait cannot match the old toast.
        waitFor("the chat to take the flag", () -> !AccountHelper.isNewMessage);
        ShadowToast.reset();

        post("json/message/send/", "from", "4", "to", "1", "message", "Your design is ready");
        services.add(Robolectric.buildService(MessageService.class).create()); // its timer polls at once
        waitFor("the toast", () -> "You have new messages".equals(toast()));
        // A new message to user 1 plus a fresh poll sets the flag again; the open chat takes it
        // and reloads from one row to two.
        waitFor("the reloaded chat", () -> view(R.id.list) != null
                && ((ListView) view(R.id.list)).getCount() == 2);
        assertChatRow(1, "Your design is ready", "Nora Needle");

        menu(R.id.menuDashboard); // a new message leaves any other screen as it is
        // TimerTask.cancel returns false for a task that was already cancelled, so every task the
        // chat scheduled must have been cancelled when the chat was left.
        for (TimerTask task : chatTasks) assertFalse("a left chat's task is cancelled", task.cancel());
        ShadowToast.reset();
        post("json/message/send/", "from", "4", "to", "1", "message", "And the stencil");
        services.add(Robolectric.buildService(MessageService.class).create());
        waitFor("the toast", () -> "You have new messages".equals(toast()));
        idle();
        // With no chat open nothing clears the flag: it stays set and the dashboard stays the
        // shown fragment.
        assertTrue(AccountHelper.isNewMessage);
        assertTrue(app.getFragmentManager().findFragmentById(R.id.app) instanceof ScreenDashboard);

        app.onBackPressed(); // the chat again: its new task takes the flag and reloads it
        waitFor("the reloaded chat", () -> !AccountHelper.isNewMessage && view(R.id.list) != null
                && ((ListView) view(R.id.list)).getCount() == 3);
        assertChatRow(2, "And the stencil", "Nora Needle");

        Field timer = MessageService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        for (ServiceController<MessageService> service : services) {
            // Each service's private timer is read after destroy; Timer.schedule throws
            // IllegalStateException on a cancelled timer, which proves every created service
            // stopped its polling.
            Timer polls = (Timer) timer.get(service.destroy().get()); // a stopped service polls no more
            assertThrows(IllegalStateException.class, () -> polls.schedule(new TimerTask() {
                public void run() {}
            }, 0));
        }
    }

    @Test
    public void conversationRepliesWithABadElementOrStatusZero() throws Exception {
        String good = "{\"userId\":4,\"userDName\":\"Nora\",\"userPicture\":\"u4.jpg\","
                + "\"messMessage\":\"Hi\",\"messConversation\":\"1761990000\",\"messStatus\":\"u\"}";
        // The reader returns an array sized to the input; the element with a non-numeric userId
        // ends the loop, so only index 0 is filled and index 2 stays null though it is well
        // formed.
        Conversation[] parsed = new JSONConverter(RuntimeEnvironment.getApplication())
                .JSONToConversation("[" + good + ",{\"userId\":\"x\"}," + good + "]");
        assertEquals(3, parsed.length);
        assertEquals("Hi", parsed[0].getMessContent());
        assertNull("the loop stops at the bad element", parsed[1]);
        assertNull(parsed[2]);

        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        String rows = "\"object\":[{\"ID\":4,\"Name\":\"Nora\",\"Picture\":\"u4.jpg\","
                + "\"Excerpt\":\"Hi\",\"Status\":\"u\",\"Date\":1761990000}]}";
        // The same rows are synced with status 0 and then 1: nothing is stored for 0 and one
        // conversation for 1, so the status field gates the write.
        db.syncToobaConversation("{\"status\":0," + rows);
        assertEquals(0, db.listToobaConversation("").length);
        db.syncToobaConversation("{\"status\":1," + rows);
        assertEquals(1, db.listToobaConversation("").length);
    }

    /** Conversations from the menu; Nora's is the latest, so the first row. */
    private void openChatWithNora() {
        menu(R.id.menuMessages);
        View row = row(R.id.lstFeed, 0);
        assertEquals("Thanks for the follow!", text(row, R.id.txtMsg));
        row.performClick();
        idle();
        assertEquals("MESSAGES", heading());
        // Waits for the chat's first row so callers can assert on it at once.
        row(R.id.list, 0);
    }

    private View row(int listId, int i) {
        // The list must exist and have more than i laid-out children; getChildAt indexes on-screen
        // children, not adapter positions.
        waitFor("row " + i, () -> view(listId) != null && ((ListView) view(listId)).getChildCount() > i);
        return ((ListView) view(listId)).getChildAt(i);
    }

    private void assertChatRow(int i, String message, String sender) {
        View row = row(R.id.list, i);
        assertEquals(message, text(row, android.R.id.text1));
        // The message is in text1, and text2 starts with the sender name and a fixed separator;
        // text2 is the failure message, so a mismatch shows what was displayed.
        assertTrue(text(row, android.R.id.text2), text(row, android.R.id.text2).startsWith(sender + "     |     "));
    }

    private int stored() {
        // Each call builds a DBManager on the activity and counts what listToobaConversation
        // returns for an empty argument.
        return new DBManager(app).listToobaConversation("").length;
    }

    /** A new chat timer (tasks of earlier tests' activities would take the flag); what it is given. */
    private static List<TimerTask> freshChatTimer() throws Exception {
        // The field is static, so get and set take null; cancelling the old timer stops tasks left
        // by earlier tests.
        Field timer = ScreenMessage.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(null)).cancel();
        List<TimerTask> tasks = new ArrayList<>();
        // The subclass records each task given to scheduleAtFixedRate and still schedules it, so
        // the test can later check those exact tasks.
        timer.set(null, new Timer() {
            @Override
            public void scheduleAtFixedRate(TimerTask task, long delay, long period) {
                tasks.add(task);
                super.scheduleAtFixedRate(task, delay, period);
            }
        });
        return tasks;
    }
}
