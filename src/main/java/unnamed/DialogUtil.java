package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mm.michat.zego.dialog.CenterTipsDialog;
import com.mm.michat.zego.dialog.GoLuckDialog;
import com.mm.michat.zego.dialog.OnLiveBoxDialog;
import com.mm.michat.zego.dialog.WebPageDialog;
import com.mm.michat.zego.model.LiveActivityEntity;
import com.mm.michat.zego.model.OnlineBoxContentEntity;
import com.mm.michat.zego.model.OpenLiveBoxEntity;
import com.mm.michat.liveroom.ui.NoLiveAnchorActivity;
import com.mm.michat.liveroom.ui.RecommendAnchorActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

/**
 * Helpers of the live screens: the anchor's saved live settings (title, cover version), image
 * loading and small number work.
 */
public class DialogUtil {
    public static final String KEY_LIVE_TITLE = "live_title";
    public static final String KEY_COVER_VERSION = "cover_version";
    static final String KEY_COVER_URL = "cover_url";
    private static final String PREFS = "live_settings";

    public static double divide(int dividend, int divisor) {
        return (double) dividend / divisor;
    }

    /** The live users' agreement page on the app's server. */
    public static String getProtocolUrl() {
        return HttpHelper.getBaseUrl() + "/protocol/live";
    }

    /** The value saved under key, "" when none. */
    public static String getLocalValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void saveLocalValue(Context context, String value, String key) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Remembers the server's cover and its version. */
    public static void saveCoverInfo(Context context, String url, String version) {
        prefs(context).edit().putString(KEY_COVER_URL, url).putString(KEY_COVER_VERSION, version).apply();
    }

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void loadImageFile(File file, ImageView imageView) {
        Glide.with(imageView.getContext()).load(file).into(imageView);
    }

    /** A viewer's page when the anchor ended the live: the anchor's page (NoLiveAnchorActivity), msg telling why. */
    public static void showLiveEndDialog(Context context, String total, String anchorId, String name, String head, boolean followed, String msg) {
        openLeavePage(context, NoLiveAnchorActivity.class, total, anchorId, name, head, followed, msg);
    }

    /** A viewer left a live: the anchor's page (NoLiveAnchorActivity) with follow, profile and close. */
    public static void showLeaveDialog(Context context, String total, String anchorId, String name, String head, boolean followed) {
        openLeavePage(context, NoLiveAnchorActivity.class, total, anchorId, name, head, followed, "");
    }

    /** As showLeaveDialog when the room also posted the lives to recommend (LiveListEvent): they show in a grid (RecommendAnchorActivity). */
    public static void showLeaveDialog(Context context, String total, String anchorId, String name, String head, boolean followed, String msg) {
        openLeavePage(context, RecommendAnchorActivity.class, total, anchorId, name, head, followed, msg);
    }

    private static void openLeavePage(Context context, Class<?> page, String total, String anchorId, String name, String head, boolean followed, String msg) {
        Intent intent = new Intent(context, page);
        intent.putExtra("total_online_member", total);
        intent.putExtra("anchor_id", anchorId);
        intent.putExtra("anchor_name", name);
        intent.putExtra("anchor_head", head);
        intent.putExtra("isFollowed", followed);
        intent.putExtra("msg", msg);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static long lastClickMillis;
    /** Whether this room visit already offered the lucky-gift draw prompt (it is offered once). */
    private static boolean luckDialogShown;

    public static boolean isLuckDialogShown() {
        return luckDialogShown;
    }

    public static void markLuckDialogShown() {
        luckDialogShown = true;
    }

    /** Coins as the room shows them: up to 9999 as they are, from 10000 in 万 with one decimal ("12345" → "1.2万"). */
    public static String formatMoney(String money) {
        try {
            long value = Long.parseLong(money);
            return value < 10000 ? String.valueOf(value) : String.format(java.util.Locale.US, "%.1f万", value / 10000.0);
        } catch (NumberFormatException e) {
            return money == null ? "0" : money;
        }
    }

    /** Remembers the room the anchor userid went live in. */
    public static void saveAnchorRoom(String userid, String roomId) {
        saveLocalValue(com.mm.michat.app.MiChatApplication.getContext(), roomId, "anchor_room_" + userid);
    }

    /** The room was left: the next room starts with no prompt shown and no tap remembered. */
    public static void reset() {
        luckDialogShown = false;
        lastClickMillis = 0;
    }

    /** False for a second tap within half a second of the last allowed one (a double tap opens one dialog). */
    public static boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickMillis != 0 && now >= lastClickMillis && now - lastClickMillis < 500) return false;
        lastClickMillis = now;
        return true;
    }

    /** The online treasure box with its prizes; the room tells it when its countdown (seconds) is over. */
    public static OnLiveBoxDialog showOnlineBoxDialog(FragmentManager manager, String treasureId, List<OnlineBoxContentEntity> contents, int countDown) {
        Bundle bundle = new Bundle();
        bundle.putString("online_treasuer_id", treasureId);
        bundle.putInt("count_down", countDown);
        OnLiveBoxDialog dialog = new OnLiveBoxDialog();
        dialog.setArguments(bundle);
        dialog.setContents(contents);
        dialog.showDialog(manager, "online_box");
        return dialog;
    }

    /** The luck wheel page: url already names the anchor and room. */
    public static void showLuckDialog(FragmentManager manager, String url, String anchorId, String roomId) {
        showWebPage(manager, url, "luck");
    }

    /** The mall page of the app's server. */
    public static void openShop(Context context) {
        showWebPage(((android.support.v4.app.FragmentActivity) context).getSupportFragmentManager(), HttpHelper.getBaseUrl() + "/live/shop", "shop");
    }

    /** The treasure chest rules page. */
    public static void showTreasureChestDialog(FragmentManager manager, String url) {
        showWebPage(manager, url, "treasure_chest");
    }

    private static void showWebPage(FragmentManager manager, String url, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        WebPageDialog dialog = new WebPageDialog();
        dialog.setArguments(bundle);
        dialog.showDialog(manager, tag);
    }

    /** "You have count draws", whose go button hands over to listener. */
    public static void showGoLuckDialog(FragmentManager manager, String count, GoLuckDialog.OnLuckListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("count", count);
        GoLuckDialog dialog = new GoLuckDialog();
        dialog.setArguments(bundle);
        dialog.setOnLuckListener(listener);
        dialog.showDialog(manager, "go_luck");
    }

    /** A question (content) with cancel and a confirm button named button. */
    public static void showCenterTipsDialog(FragmentManager manager, String content, String button, CenterTipsDialog.OnTipsClickListener listener) {
        CenterTipsDialog dialog = tips("", content);
        dialog.getArguments().putString(CenterTipsDialog.BUTTON_KEY, button);
        dialog.setOnTipsClickListener(listener);
        dialog.showDialog(manager, "center_tips");
    }

    private static CenterTipsDialog tips(String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString(CenterTipsDialog.TITLE_KEY, title);
        bundle.putString(CenterTipsDialog.CONTENT_KEY, content);
        CenterTipsDialog dialog = new CenterTipsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /** The prizes just won from a treasure chest, one line each. */
    public static void showOpenBoxResultDialog(FragmentManager manager, List<OpenLiveBoxEntity.DataBean> prizes) {
        StringBuilder content = new StringBuilder();
        for (OpenLiveBoxEntity.DataBean prize : prizes) {
            content.append(prize.getName()).append(" x").append(prize.getCount()).append('\n');
        }
        tips("恭喜获得", content.toString().trim()).showDialog(manager, "open_box_result");
    }

    /** The room reached check point level. */
    public static void showCheckPointDialog(FragmentManager manager, String level) {
        tips("闯关成功", "恭喜闯到第" + level + "关").showDialog(manager, "check_point");
    }

    /** The challenge rules, one line per mark. */
    public static void showChallengeDescDialog(FragmentManager manager, List<String> marks) {
        StringBuilder content = new StringBuilder();
        if (marks != null) {
            for (String mark : marks) content.append(mark).append('\n');
        }
        tips("挑战说明", content.toString().trim()).showDialog(manager, "challenge_desc");
    }

    /** A prop of the fans prop bag: its title, count and text. */
    public static void showFansPropBagDialog(FragmentManager manager, String title, String count, String content) {
        tips(title, "x" + count + "\n" + content).showDialog(manager, "fans_prop_bag");
    }

    /** The first-recharge prizes after a first recharge. */
    public static void showFirstPunchDialog(FragmentManager manager, List<LiveActivityEntity.FirstPunchListBean> prizes) {
        StringBuilder content = new StringBuilder();
        if (prizes != null) {
            for (LiveActivityEntity.FirstPunchListBean prize : prizes) content.append(prize.getName()).append('\n');
        }
        tips("首充礼包", content.toString().trim()).showDialog(manager, "first_punch_prizes");
    }

    /** The room's menu: red envelope, prop bag, luck wheel (when is_luck_menu is 1), link (viewers), private messages (a dot when unread). */
    public static void showLuckMenu(FragmentManager manager, boolean isHost, int is_luck_menu, boolean unreadVisible) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_host", isHost);
        bundle.putInt("is_luck_menu", is_luck_menu);
        bundle.putBoolean("unread", unreadVisible);
        LuckMenuDialog dialog = new LuckMenuDialog();
        dialog.setArguments(bundle);
        dialog.show(manager, "luck_menu");
    }

    /** The room's menu: each item asks the room (LiveFollowRefreshEvent) to open its part. */
    public static class LuckMenuDialog extends DialogFragment {
        private LinearLayout items;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Bundle bundle = getArguments();
            items = new LinearLayout(getContext());
            items.setOrientation(LinearLayout.VERTICAL);
            addItem("发红包", "open_envelopes");
            addItem("道具背包", "open_prop_bag");
            addItem("挑战说明", "open_challenge_desc");
            if (bundle.getInt("is_luck_menu") == 1) addItem("幸运转盘", "open_luck");
            if (!bundle.getBoolean("is_host")) addItem("申请连麦", "live_voice_link");
            addItem(bundle.getBoolean("unread") ? "私信 •" : "私信", "open_private_msg");
            return items;
        }

        private void addItem(String text, final String type) {
            TextView item = new TextView(getContext());
            item.setText(text);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                    EventBus.getDefault().post(new LiveFollowRefreshEvent(type, ""));
                }
            });
            items.addView(item);
        }
    }

    private static long lastSendTime;

    /** A head picture, with the default head until it loads or when there is none. */
    public static void loadAvatar(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).dontAnimate().placeholder(com.mm.michat.R.drawable.head_default)
                .error(com.mm.michat.R.drawable.head_default).into(imageView);
    }

    /** A quick message may go out at most once every 3 s. */
    public static boolean isSendAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (lastSendTime != 0 && now - lastSendTime < 3000) {
            return false;
        }
        lastSendTime = now;
        return true;
    }

    /** The name a mount's movie is kept under: the file name without ".svga". */
    public static String getSvgaFilePath(String fileName) {
        return fileName.endsWith(".svga") ? fileName.substring(0, fileName.length() - ".svga".length()) : fileName;
    }

    /** A count as the room shows it: 12345 as "1.2万", smaller numbers as they are. */
    public static String formatNumber(String number) {
        try {
            long value = Long.parseLong(number);
            if (value >= 10000) {
                return String.format(java.util.Locale.US, "%.1f万", value / 10000.0);
            }
            return String.valueOf(value);
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /** Shows a fans medal (name and level) in its frame, or hides the frame when there is no medal. */
    public static void showFansMedal(Context context, android.widget.FrameLayout frame, View background, ImageView icon,
                                     LinearLayout levelLayout, TextView nameText, String medalName, String level) {
        if (StringUtils.isEmpty(medalName)) {
            frame.setVisibility(View.GONE);
            return;
        }
        frame.setVisibility(View.VISIBLE);
        levelLayout.setVisibility(View.VISIBLE);
        nameText.setText(medalName + " " + level);
    }
}
