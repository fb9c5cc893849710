/*
 * Checks LiveApi.getLiveList against a local BackendServer and compares the pages with the
 * server's own rooms and replays data. load resets the result fields, asks for one page of the
 * "normal" list and waits until either callback fires.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mm.michat.TestSupport;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.liveroom.model.LiveListReqParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LiveApiTest {

    private BackendServer server;
    private LiveListReqParam answer;
    private Integer failCode;
    private String failMessage;

    @Before
    public void startServer() {
        server = TestSupport.startBackend();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Both fields are reset so the wait ends on this call; answer and failCode are the two
     * outcomes of one request.
     */
    private void load(String key, int pagenum) {
        answer = null;
        failCode = null;
        LiveListReqParam reqParam = new LiveListReqParam();
        reqParam.pagenum = pagenum;
        LiveApi.getInstance().getLiveList(key, reqParam, 0, new HttpCallback<LiveListReqParam>() {
            @Override
            public void onSuccess(LiveListReqParam result) {
                answer = result;
            }

            @Override
            public void onFail(int code, String msg) {
                failCode = code;
                failMessage = msg;
            }
        });
        TestSupport.waitFor(() -> answer != null || failCode != null);
    }

    @Test
    public void liveListPagesTheLiveRoomsThenReplaysOfTheData() {
        List<String> expected = new ArrayList<>();
        // Expected order: each live room as "0:room_id" in data order, then each replay as
        // "1:room_id"; the prefixes are compared with LiveListInfo.type.
        for (JsonElement room : server.state.getAsJsonArray("rooms")) {
            if (room.getAsJsonObject().get("live").getAsBoolean()) expected.add("0:" + room.getAsJsonObject().get("room_id").getAsString());
        }
        for (JsonElement replay : server.state.getAsJsonArray("replays")) {
            expected.add("1:" + replay.getAsJsonObject().get("room_id").getAsString());
        }
        List<String> got = new ArrayList<>();
        List<Integer> pageSizes = new ArrayList<>();
        // Asks pages from 0 on until the server answers is_empty 1, which must come with an empty
        // list.
        for (int page = 0; ; page++) {
            load("normal", page);
            if (answer.is_empty == 1) {
                assertEquals(0, answer.alldataList.size());
                break;
            }
            pageSizes.add(answer.alldataList.size());
            for (LiveListInfo info : answer.alldataList) got.add(info.type + ":" + info.room_id);
            // Each non-empty page must carry two carousel items.
            assertEquals(2, answer.getCarousel_info().getContent().size());
        }
        assertEquals(expected, got);
        // Pages hold 10 entries, so the data must give 11 to 20 entries. With 14, the sizes are
        // [10, 4]; with exactly 10 the list would be [10] and the assert would fail.
        assertEquals(Arrays.asList(10, expected.size() - 10), pageSizes);

        // A room that stops being live leaves the list.
        JsonObject first = server.state.getAsJsonArray("rooms").get(0).getAsJsonObject();
        // Changes the server's state in place; the next load reads it.
        first.addProperty("live", false);
        load("normal", 0);
        // With the first room no longer live, page 0 must start with room 30002, and its second
        // entry carries the nick_name from the data.
        assertEquals("30002", answer.alldataList.get(0).room_id);
        assertEquals("糖糖", answer.alldataList.get(1).nick_name);
    }

    @Test
    public void errorAnswerReachesOnFailWithItsCode() {
        // Page -1 is refused with errno -2, which reaches onFail as code -2 along with the
        // server's errmsg.
        load("normal", -1);
        assertEquals(Integer.valueOf(-2), failCode);
        assertEquals("参数错误", failMessage);
    }

    @Test
    public void serverDownFailsWithNetworkCode() {
        // With nothing listening, the request gets no answer at all: the client reports code -1
        // and its network message. tearDown stops the server a second time.
        server.stop();
        load("normal", 0);
        assertEquals(Integer.valueOf(-1), failCode);
        assertEquals("网络连接失败，请检查您的网络", failMessage);
    }
}
