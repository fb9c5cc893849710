/*
 * Shows a gift panel and sends the chosen gift. setGiftsData builds one tab per key of the gift
 * map and picks the tab to show. showTab fills the grid with one cell per gift of that tab, and
 * tapping a cell selects its gift. The send button passes the selected gift, the target user,
 * roomId and scene to the gift request; the result updates the balance and, depending on scene,
 * either posts an event or messages the peer. giftsInfo, currentTab, selectedGift and sending are
 * shared between these steps, and setGiftsData must run before any tab can be shown.
 */
package com.mm.michat.chat.ui.emoticons;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.michat.chat.entity.CustomMessage;
import com.mm.michat.chat.entity.GiftsListsInfo;
import com.mm.michat.chat.model.CallGift;
import com.tencent.TIMConversationType;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallConstants;
import unnamed.ChatConversation;
import unnamed.GiftConfig;
import unnamed.GiftListRequest;
import unnamed.HttpCallback;
import unnamed.LiveSendGiftEvent;
import unnamed.ToastUtils;
import unnamed.UserSession;

/**
 * The gift panel: one tab per gift list, the gifts of the chosen tab, the balance and a send
 * button. A send goes to the server, which charges the balance; in a live room the sent gift is
 * then posted as a LiveSendGiftEvent, in a call it is sent to the peer over IM to play there.
 */
public class SendGiftsViewPager extends LinearLayout {
    /**
     * Both the grid's column count and the divisor of the cell width: on a 1080 px wide screen
     * each cell is a 270 × 270 px square.
     */
    private static final int COLUMNS = 4;
    private final LinearLayout tabs;
    private final GridLayout grid;
    private final TextView balanceText;
    private GiftsListsInfo giftsInfo;
    private String toUserId;
    private String scene;
    private String roomId;
    /**
     * Kept across calls to setGiftsData, so reloading the data stays on the shown tab as long as
     * the new map still has it.
     */
    private String currentTab;
    private GiftsListsInfo.GiftBean selectedGift;
    /**
     * True from the start of a send request until onSuccess or onFail runs; taps on send are
     * ignored meanwhile.
     */
    private boolean sending;

    public SendGiftsViewPager(Context context, FragmentManager fragmentManager) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#E6000000"));
        tabs = new LinearLayout(context);
        addView(tabs);
        grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        addView(grid);
        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        balanceText = new TextView(context);
        balanceText.setTextColor(Color.parseColor("#ffce21"));
        // Weight 1 with zero width lets the balance take all the space the button leaves, so the
        // button sits at the right end.
        bottom.addView(balanceText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("赠送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSelectedGift();
            }
        });
        bottom.addView(send);
        addView(bottom);
    }

    /** Shows the gifts for a gift to toUserId; scene is the gift list mode (GiftConfig). */
    public void setGiftsData(GiftsListsInfo giftsInfo, String toUserId, String scene) {
        this.giftsInfo = giftsInfo;
        this.toUserId = toUserId;
        this.scene = scene;
        setMoneyData(giftsInfo.money);
        // When allgifts is null the method returns before showTab, so the tab row is empty and the
        // grid keeps its old cells.
        tabs.removeAllViews();
        if (giftsInfo.allgifts == null) {
            return;
        }
        for (final String tab : giftsInfo.allgifts.keySet()) {
            TextView tabView = new TextView(getContext());
            tabView.setText(tab);
            tabView.setTextColor(Color.WHITE);
            tabView.setPadding(24, 12, 24, 12);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
            tabs.addView(tabView);
            // Tab order follows the HashMap's key order. The first key becomes current only when
            // no tab is current or the current one is gone.
            if (currentTab == null || !giftsInfo.allgifts.containsKey(currentTab)) {
                currentTab = tab;
            }
        }
        // With an empty map currentTab may still be null; HashMap.get(null) then gives null and
        // showTab leaves the grid empty.
        showTab(currentTab);
    }

    /** The room the gifts are sent in. */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setMoneyData(String money) {
        if (giftsInfo != null) {
            giftsInfo.money = money;
        }
        balanceText.setText("余额：" + (money == null ? "0" : money));
    }

    /** Replaces the backpack tab's gifts. */
    public void setBackpackGifts(List<GiftsListsInfo.GiftBean> backpack) {
        if (giftsInfo == null || giftsInfo.allgifts == null) {
            return;
        }
        // A null backpack becomes an empty list so the tab still appears; the rebuild that follows
        // also clears the selection.
        giftsInfo.allgifts.put("背包", backpack == null ? new ArrayList<GiftsListsInfo.GiftBean>() : backpack);
        setGiftsData(giftsInfo, toUserId, scene);
    }

    private void showTab(String tab) {
        currentTab = tab;
        // Each tab switch drops the selection, so a gift must be picked again before sending.
        selectedGift = null;
        grid.removeAllViews();
        List<GiftsListsInfo.GiftBean> gifts = giftsInfo.allgifts.get(tab);
        if (gifts == null) {
            return;
        }
        int width = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        for (final GiftsListsInfo.GiftBean gift : gifts) {
            final TextView cell = new TextView(getContext());
            // A backpack gift priced 10 with count 3 reads "name", then "10 x3" below it; a count
            // of 0 leaves the count off.
            cell.setText(gift.name + "\n" + gift.price + (gift.count > 0 ? " x" + gift.count : ""));
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.WHITE);
            cell.setTag(gift.id);
            cell.setLayoutParams(new ViewGroup.LayoutParams(width, width));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cells are compared by reference, so only the tapped cell is highlighted and
                    // every other cell is cleared.
                    selectedGift = gift;
                    for (int i = 0; i < grid.getChildCount(); i++) {
                        grid.getChildAt(i).setBackgroundColor(grid.getChildAt(i) == cell
                                ? Color.parseColor("#ff7a21") : Color.TRANSPARENT);
                    }
                }
            });
            grid.addView(cell);
        }
    }

    private void sendSelectedGift() {
        if (selectedGift == null) {
            ToastUtils.showToast("请选择礼物");
            return;
        }
        if (sending) {
            return;
        }
        sending = true;
        // The gift is captured here so a new pick made while the request runs does not change what
        // the callback reports.
        final GiftsListsInfo.GiftBean gift = selectedGift;
        // The quantity is always 1.
        new GiftListRequest().sendGift(gift.id, 1, toUserId, roomId, scene, new HttpCallback<LiveSendGiftEvent.GiftResult>() {
            @Override
            public void onSuccess(LiveSendGiftEvent.GiftResult result) {
                sending = false;
                setMoneyData(result.money);
                // Only the live scene posts an event and only the call scene messages the peer;
                // any other scene just updates the balance.
                if (GiftConfig.LIVE_GIFT_MODE.equals(scene)) {
                    LiveSendGiftEvent event = new LiveSendGiftEvent();
                    event.lucky = result.lucky;
                    event.mark = result.mark;
                    event.count = "1";
                    event.anim_type = gift.animaltype;
                    event.giftid = gift.id;
                    event.gifturl = gift.url;
                    event.userId = toUserId;
                    event.name = gift.name;
                    event.desc = gift.desc;
                    event.svg_url = gift.svg_url;
                    event.giftResult = result;
                    EventBus.getDefault().post(event);
                } else if (CallConstants.GIFT_SCENE_CALL.equals(scene)) {
                    // The one-argument CustomMessage gives the custom element an empty
                    // description, so it carries no {"code":…} type.
                    new ChatConversation(toUserId, TIMConversationType.C2C).sendOnlineMessage(
                            new CustomMessage(new CallGift(UserSession.getUserid(), gift)).getTimMessage());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Clears the guard so the user can try again, and shows the server's message.
                sending = false;
                ToastUtils.showToast(msg);
            }
        });
    }
}
