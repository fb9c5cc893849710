/*
 * Checks a one-to-one ChatConversation from signed-in user "100" to peer "200" against a local
 * BackendServer and in-process IM instances. setUp starts the server, clears all IM users and
 * saves the session with autoLogin on. It then builds the conversation and opens peerSide, the
 * same chat seen from 200's side, which tests use to inject incoming messages and to read what 200
 * received. Send results reach the fields sent and failCode through the shared sendCallback.
 * Callbacks arrive asynchronously, so every check first polls with TestSupport.waitFor.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mm.michat.TestSupport;
import com.mm.michat.app.MiChatApplication;
import com.mm.michat.chat.entity.ChatMessage;
import com.mm.michat.chat.entity.CustomMessage;
import com.mm.michat.chat.model.MsgPay;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChatConversationTest {
    private BackendServer server;
    private ChatConversation conversation;
    private TIMConversation peerSide;
    private ChatMessage sent;
    private Integer failCode;
    private List<ChatMessage> history;

    /**
     * One callback shared by the send tests: success keeps the sent ChatMessage and failure keeps
     * only the code. JUnit builds a fresh test instance per method, so both start null in each
     * test.
     */
    private final HttpCallback<ChatMessage> sendCallback = new HttpCallback<ChatMessage>() {
        @Override
        public void onSuccess(ChatMessage result) {
            sent = result;
        }

        @Override
        public void onFail(int code, String msg) {
            failCode = code;
        }
    };

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        TIMManager.clearAll();
        UserSession.save("100", "n100", "me", "1", "", "1");
        MiChatApplication.autoLogin = true;
        // No IM user yet: the conversation logs the signed-in user in again.
        conversation = new ChatConversation("200", TIMConversationType.C2C);
        // 200's C2C conversation keyed by "100": a message sent here arrives in the conversation
        // under test, and its unread count shows what 200 has not read yet.
        peerSide = TIMManager.getInstanceForUser("200").getConversation(TIMConversationType.C2C, "100");
    }

    @After
    public void tearDown() {
        // Each setUp starts its own server, so each test stops it again.
        server.stop();
    }

    private void loadHistory() {
        // Reset first so the wait below ends on this call's page, not on one left from an earlier
        // load. onFail leaves history null, so only a successful load ends the wait.
        history = null;
        conversation.loadHistoryMessages(null, new HttpCallback<List<ChatMessage>>() {
            @Override
            public void onSuccess(List<ChatMessage> result) {
                history = result;
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        TestSupport.waitFor(() -> history != null);
    }

    private JsonObject report(String msgid) {
        JsonArray reports = server.state.getAsJsonArray("im_message_reports");
        // The report array may not exist yet, hence the null check in the loop condition. The
        // first row whose msgid matches is returned, else null.
        for (int i = 0; reports != null && i < reports.size(); i++) {
            if (msgid.equals(reports.get(i).getAsJsonObject().get("msgid").getAsString())) return reports.get(i).getAsJsonObject();
        }
        return null;
    }

    @Test
    public void textReachesPeerAndHistory() {
        final List<TIMMessage> heard = new ArrayList<>();
        // Collects every message delivered to user 200, so the test sees the text arrive and not
        // just the send callback.
        TIMManager.getInstanceForUser("200").addMessageListener(msgs -> heard.addAll(msgs));

        conversation.sendMessage(new TextMessage("你好", 0), sendCallback);
        // Send success and delivery to 200 arrive independently, so both are awaited.
        TestSupport.waitFor(() -> sent != null && !heard.isEmpty());

        assertEquals("你好", MessageConverter.convert(heard.get(0), 0L).getDesc());
        assertEquals("100", heard.get(0).getSender());
        // 200 has not opened the chat, so the one delivered text counts as unread.
        assertEquals(1, peerSide.getUnreadMessageNum());
        loadHistory();
        assertEquals(1, history.size());
        assertEquals("你好", history.get(0).getDesc());
        // The report row appears after the send completes, so it is awaited on its own before its
        // success field is read.
        TestSupport.waitFor(() -> server.state.has("im_message_reports") && report(sent.getMsgId()) != null);
        assertEquals("1", report(sent.getMsgId()).get("success").getAsString());
    }

    @Test
    public void paidMessageReportsItsPrice() {
        // The message itself carries MsgPay("0") while MsgPay("20") is passed separately; the
        // report price must be "20", the separately passed one.
        conversation.sendMessageWithPay(new CustomMessage(new MsgPay("0"), 1001), new MsgPay("20"), sendCallback);
        TestSupport.waitFor(() -> sent != null && server.state.has("im_message_reports") && report(sent.getMsgId()) != null);
        assertEquals("20", report(sent.getMsgId()).get("price").getAsString());
    }

    @Test
    public void historyKeepsOnlyShownCodesAndDropsRemovedOnes() {
        // Peer 200 sends one text, then custom messages with codes 1001, 500 and 130, in that
        // order.
        peerSide.sendMessage(new TextMessage("hi", 0).getTimMessage(), null);
        peerSide.sendMessage(new CustomMessage("gift", 1001).getTimMessage(), null);
        peerSide.sendMessage(new CustomMessage("tip", 500).getTimMessage(), null);
        peerSide.sendMessage(new CustomMessage("call", 130).getTimMessage(), null);
        // Waits until all four are in this side's local store before reading history.
        TestSupport.waitFor(() -> conversation.getConversation().getLastMsgs(10).size() == 4);

        loadHistory();

        // Two survive the page and the newest comes first: the code-1001 message, sent after "hi",
        // is at index 0. A custom message's desc is its JSON with the code.
        assertEquals(2, history.size());
        assertEquals("{\"code\":1001}", history.get(0).getDesc());
        assertEquals("hi", history.get(1).getDesc());
        // 130 is removed from the store; 500 is only left out of the page.
        assertEquals(3, conversation.getConversation().getLastMsgs(10).size());
    }

    @Test
    public void unreadReadMarkDraftAndDelete() {
        peerSide.sendMessage(new TextMessage("a", 0).getTimMessage(), null);
        peerSide.sendMessage(new TextMessage("b", 0).getTimMessage(), null);
        // Both incoming texts count as unread. markAsRead clears them at once, since the next
        // assert reads without waiting.
        TestSupport.waitFor(() -> conversation.getUnreadMessageNum() == 2);
        conversation.markAsRead();
        assertEquals(0, conversation.getUnreadMessageNum());

        conversation.saveDraft(new TextMessage("draft", 0).getTimMessage());
        // The draft is saved from a single text message, and the test expects two elements in it.
        assertEquals(2, conversation.getConversation().getDraft().getElems().size());
        conversation.saveDraft(null);
        // Saving a null draft removes the draft rather than storing an empty one.
        assertNull(conversation.getConversation().getDraft());

        // A null message deletes the whole local history, so the next page is empty.
        conversation.deleteLocalMessage(null);
        loadHistory();
        assertEquals(0, history.size());
    }

    @Test
    public void notLoggedInFailureLogsInAgain() {
        // Drops the IM login that setUp's conversation made, leaving no IM user.
        TIMManager.clearAll();
        // A history page that cannot be fetched is reported as a failure too.
        conversation.loadHistoryMessages(null, new HttpCallback<List<ChatMessage>>() {
            @Override
            public void onSuccess(List<ChatMessage> result) {
            }

            @Override
            public void onFail(int code, String msg) {
                failCode = code;
            }
        });
        TestSupport.waitFor(() -> failCode != null);
        // Cleared so the next wait ends only on the send's failure, not on the history failure.
        failCode = null;
        conversation.sendMessage(new TextMessage("x", 0), sendCallback);
        TestSupport.waitFor(() -> failCode != null);
        assertEquals(6014, failCode.intValue());
        // 6014 with no IM user and autoLogin on starts a relogin of the signed-in user.
        assertEquals("100", TIMManager.getInstance().getLoginUser());
    }
}
