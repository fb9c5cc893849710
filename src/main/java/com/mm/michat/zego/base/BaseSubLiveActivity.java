package com.mm.michat.zego.base;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mm.michat.R;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.zego.fragment.RoomFragment;
import com.mm.michat.zego.widgets.ViewLive;
import com.zego.zegoliveroom.callback.IZegoResponseCallback;

import java.util.ArrayList;
import java.util.List;

import unnamed.LiveInfoManager;
import unnamed.StringUtils;
import unnamed.UserSession;

/**
 * The live room screen's middle layer: one page of the vertical pager per listed room (the
 * anchor has one), the room UI fragment on the current page, the video slots' roles (main, link,
 * other) and the publish / link / PK switches the room screen drives.
 */
public abstract class BaseSubLiveActivity extends BaseLiveActivity {
    public String roomId;
    /** The room shown; the room UI's member dialogs read it. */
    public LiveListInfo roomInfo;
    /** The follow button of the PK opponent. */
    public View followView;
    public View chatView;
    public int roomType = 0;
    public String linkId;
    public String linkUserId;
    public String joinLiveId;
    public int joinLiveSeq;
    public String joinLiveName;
    public String mixStreamId;
    /** The PK phase received gifts count for (pkStateStart while the PK runs, else 0). */
    public int currentPkId = 0;
    protected List<String> quickPlayList = new ArrayList<>();
    protected boolean needFlipCamera = false;
    protected boolean isHorizontal = false;
    public boolean isLiveStarted = false;
    protected boolean audienceLinkEnded = false;
    protected ViewLive mainView;
    protected ViewLive linkView;
    protected ViewLive otherView;
    protected View landscapeView;
    protected View loadingView;
    protected ContentLoadingProgressBar loadingIndicator;

    private final List<FrameLayout> pages = new ArrayList<>();
    private PagerAdapter pagerAdapter;

    public abstract void loginZegoRoom(boolean isAnchor);

    protected abstract void onInitViews();

    protected abstract void showLoading();

    protected abstract void hideLoading();

    protected abstract void onLinkCleared();

    protected abstract void onLinkStateChangedLive(ViewLive liveView, String streamId);

    protected abstract void onRoomReady();

    protected abstract void onMixReady();

    protected abstract void onLinkInvited();

    protected abstract void onLinkAccepted();

    protected abstract void onLinkRejected();

    protected abstract void endLinkByAudience();

    public abstract void setRoomId(String roomId);

    /**
     * The room container goes on the current page and the room UI into its fragment_container.
     * The audience has no start panel (shareFlowDone) and its own stream id for a later link.
     */
    @Override
    protected void initLiveRoom() {
        boolean isAnchor = LiveConstants.isAiteHidden;
        roomInfo = LiveConstants.liveListInfo;
        if (!isAnchor) {
            shareFlowDone = true;
            myStreamId = LiveInfoManager.getInstance().generateStreamId(UserSession.getUserid());
        }
        int pageCount = isAnchor ? 1 : Math.max(1, LiveConstants.liveList.size());
        currentPosition = isAnchor ? 0 : Math.max(0, LiveConstants.liveList.indexOf(LiveConstants.liveListInfo));
        for (int i = 0; i < pageCount; i++) {
            pages.add(new FrameLayout(this));
        }
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                FrameLayout page = pages.get(position);
                if (page.getParent() == null) {
                    container.addView(page);
                }
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        // The current page is in the window at once, so the fragment finds its container.
        FrameLayout currentPage = pages.get(currentPosition);
        currentPage.addView(roomContainer);
        viewPager.addView(currentPage);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == currentPosition) {
                    return;
                }
                currentPosition = position;
                attachRoomContainer(position);
                switchRoom(position);
            }
        });
        setViewPagerEnabled(!isAnchor);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, roomFragment).commitNow();
        onInitViews();
        onRoomReady();
    }

    /** Moves the room container (videos and room UI) to the page at position. */
    private void attachRoomContainer(int position) {
        ViewGroup parent = (ViewGroup) roomContainer.getParent();
        if (parent != null) {
            parent.removeView(roomContainer);
        }
        pages.get(position).addView(roomContainer);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        mainView = bigViewLive;
        linkView = pkLeftViewLive;
        otherView = pkRightViewLive;
        chatView = fragmentContainer;
        followView = pkFollowText;
    }

    public void setRoomFragment(RoomFragment fragment) {
        roomFragment = fragment;
    }

    /** The room changed: its videos are cleared until the new room's stream plays. */
    public void refreshRoomView() {
        roomInfo = LiveConstants.liveListInfo;
        setLiveBackground(true);
    }

    /** More rooms were listed: each gets a page. */
    public void refreshSlideList() {
        while (pages.size() < LiveConstants.liveList.size()) {
            pages.add(new FrameLayout(this));
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /** The anchor's link panel on the room UI. */
    public void showLinkPanel() {
        roomFragment.showLinkPanel(LiveConstants.isAiteHidden);
    }

    /** A PK ended: the split layout, its views and the round id are reset. */
    public void clearPkState() {
        currentPkId = 0;
        setPkActive(false);
        updatePkProgress(0, 0, pkStateNone);
    }

    /** The PK timer stopped: gifts no longer count for the round. */
    public void onPkTimerStop() {
        currentPkId = 0;
    }

    /**
     * Publishing on: the anchor publishes its stream once the live started, and before that only
     * shows its camera on the main view; a tap on that view focuses the camera. Off: publishing stops.
     */
    protected void setLinkMode(boolean enabled) {
        focusEnabled = enabled;
        if (!enabled) {
            stopPublishingStream();
            return;
        }
        if (isLiveStarted) {
            startPublishingStream();
        } else if (mainView != null) {
            mainView.setVisibility(View.VISIBLE);
            zegoRoom.setPreviewView(mainView.getTextureView());
            zegoRoom.startPreview();
        }
    }

    /**
     * The anchor starts: the room is named after the new stream, the anchor logs in there and
     * publishes once the login completes (setLinkMode).
     */
    @Override
    public void onLiveStarted(boolean isSharing) {
        isLiveStarted = true;
        LiveConstants.isLiveOpen = true;
        roomId = myStreamId;
        setRoomId(roomId);
        loginZegoRoom(true);
    }

    protected void onLoginError(int errorCode) {
        printLog("MySelf: login room " + roomId + " failed, error " + errorCode);
    }

    /** The viewer asks the anchor to link; the anchor's answer arrives as onLinkAccepted / onLinkRejected. */
    public void applyVoiceLink() {
        zegoRoom.requestJoinLive(new IZegoResponseCallback() {
            @Override
            public void onResponse(int result, String fromUserID, String fromUserName) {
                if (result == 0) {
                    onLinkAccepted();
                } else {
                    onLinkRejected();
                }
            }
        });
    }

    /** A viewer asks the anchor to link: remembered until the link ends (answer with respondJoinLive(joinLiveSeq, ..)). */
    protected void handleJoinRequest(int seq, String fromUserID, String fromUserName, String roomID) {
        printLog(fromUserName + ": asks to link in " + roomID + " (seq " + seq + ")");
        joinLiveSeq = seq;
        joinLiveId = fromUserID;
        joinLiveName = fromUserName;
        linkUserId = fromUserID;
        onLinkInvited();
    }

    protected void clearLinkState() {
        joinLiveId = null;
        linkId = null;
        linkUserId = null;
        audienceLinkEnded = false;
        onLinkCleared();
    }

    /** Every stream of the room stops and every slot is freed. */
    protected void clearRoomViews() {
        stopAllStreams();
        setLiveBackground(true);
    }

    protected void setPkActive(boolean active) {
        pkEnabled = active;
        if (!active) {
            hideAllPkViews();
        }
    }

    /** Stops playing the linked viewer's audio. */
    protected void stopLinkPlayback() {
        if (!StringUtils.isEmpty(audioLinkStreamId)) {
            stopPlayingStreamById(audioLinkStreamId);
            audioLinkStreamId = "";
        }
    }

    /** The split layout (link and other view, with the other anchor's strip) on, or the single main view. */
    protected void setLinkActive(boolean active) {
        mainView.setVisibility(active ? View.GONE : View.VISIBLE);
        linkView.setVisibility(active ? View.VISIBLE : View.GONE);
        otherView.setVisibility(active ? View.VISIBLE : View.GONE);
        roomContainer.findViewById(R.id.ll_other_anchor).setVisibility(active ? View.VISIBLE : View.GONE);
    }

    /** The stream's title is the live title. */
    @Override
    protected void onPublishReady() {
        if (coverTitleEdit != null) {
            publishExtraInfo = coverTitleEdit.getText().toString();
        }
    }

    @Override
    protected void resetLiveViews() {
        for (ViewLive viewLive : liveViewList) {
            viewLive.setFree();
        }
    }

    /** A stream is about to play: the room change background goes. */
    @Override
    protected void resetPlayView() {
        setLiveBackground(false);
    }

    @Override
    protected void bindStreamToView(ViewLive viewLive, String streamId) {
        startPlayStreamOnView(streamId, viewLive);
    }

    /** The grid of link views shows while a viewer is linked by audio. */
    @Override
    protected void updatePkLayout() {
        setPkListVisible(!StringUtils.isEmpty(audioLinkStreamId));
    }

    /** The linked viewer's stream went: the link is over, ended by the audience unless this anchor ended it (endAnchorLink). */
    @Override
    protected void onStreamRemoved() {
        boolean endedByAudience = !LiveConstants.isAiteHidden || joinLiveId != null;
        clearLinkState();
        if (endedByAudience) {
            endLinkByAudience();
        }
    }

    /** While live, a stopped publish shows the loading view until publishing again. */
    @Override
    protected void refreshPublishUi() {
        if (isLiveStarted && !isPublishing) {
            showLoading();
        } else {
            hideLoading();
        }
    }
}
