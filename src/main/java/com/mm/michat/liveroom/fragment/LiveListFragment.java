/*
 * Shows a paged list of live rooms from LiveApi, either as a two-column grid or a one-column list,
 * under a header holding a carousel banner and an ad layout. initView builds the adapter, header
 * and scroll listener and then calls initData, whose onRefresh loads page 0 and replaces the rows.
 * Scrolling near the end runs onLoadMore, which appends the next page minus rows already in
 * liveList. The shared loading flag keeps scrolling from starting a load while one runs. EventBus
 * events refresh, drop ended rooms, update a follow flag and switch ad visibility; a background
 * Timer sets refreshPending for onResume.
 */
package com.mm.michat.liveroom.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mm.framework.easyrecyclerview.EasyRecyclerView;
import com.mm.framework.widget.RoundButton;
import com.mm.michat.R;
import com.mm.michat.ad_notice.widets.NewAdLayout;
import com.mm.michat.app.MiChatApplication;
import com.mm.michat.chat.ui.widget.CircleImageView;
import com.mm.michat.common.base.MichatBaseFragment;
import com.mm.michat.common.widget.LinearLayoutManagerWrapper;
import com.mm.michat.common.widget.MZbanner.MZBannerView;
import com.mm.michat.home.params.OtherUserInfoReqParam;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.liveroom.model.LiveListReqParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BlurTransformation;
import unnamed.BaseViewHolder;
import unnamed.ListAdapter;
import unnamed.GridSpacingDecoration;
import unnamed.AppForegroundTracker;
import unnamed.RefreshDataEvent;
import unnamed.SchemeRouter;
import unnamed.HttpCallback;
import unnamed.HttpHelper;
import unnamed.ScrollStatHelper;
import unnamed.BannerHolderCreator;
import unnamed.BannerViewHolder;
import unnamed.CallRecordManager;
import unnamed.VisibilityEvent;
import unnamed.LiveRoomNavigator;
import unnamed.LiveFollowRefreshEvent;
import unnamed.LiveExitEvent;
import unnamed.LiveBackgroundEvent;
import unnamed.LiveToMainTabEvent;
import unnamed.RefreshLiveListEvent;
import unnamed.LiveApi;
import unnamed.RoundedCornersTransform;
import unnamed.BindPhoneEvent;
import unnamed.DensityUtil;
import unnamed.CacheTimeStore;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.AnalyticsTracker;

/**
 * 直播列表
 */

public class LiveListFragment extends MichatBaseFragment implements SwipeRefreshLayout.OnRefreshListener, ListAdapter.OnMoreListener, ListAdapter.OnRefreshListener {
    String TAG = LiveListFragment.class.getSimpleName();
    TextView tvEmpty;
    ImageView ivEmpty;
    View emptyView;
    RoundButton reloadButton;
    View errorView;
    MZBannerView bannerView;

    /**
     * Screen width in pixels, read in initView; the list holder decodes cover images at this width
     * by three quarters of it.
     */
    int screenWidth;
    @BindView(R.id.recyclerView)
    public EasyRecyclerView recyclerView;
    /**
     * Created in initView, with the holder type picked by the "type" argument; it stays null until
     * then, which the follow-refresh handler checks for.
     */
    private ListAdapter<LiveListInfo> adapter;

    Unbinder unbinder;

    /**
     * Pixels scrolled down and up, summed separately; each is reset to 0 once it passes ten
     * first-row heights, at which point a scroll statistic is reported.
     */
    private int upScrollDistance = 0;
    private int downScrollDistance = 0;

    /**
     * Rows currently loaded: replaced by each refresh answer and grown by each load-more page;
     * filterNewItems compares new rows against it.
     */
    private List<LiveListInfo> liveList = new ArrayList<>();
    /**
     * pagenum is set to 0 by onRefresh, raised by one before each onLoadMore request and lowered
     * again when that request fails.
     */
    private LiveListReqParam reqParam = new LiveListReqParam();
    long startTime = System.currentTimeMillis();
    long lastRefreshTime = 0;
    private final int refreshInterval = 60 * 1000;//刷新间隔
    /**
     * True while a list request is under way. onRefresh and the scroll listener set it, the
     * request callbacks clear it, and the scroll listener, onResume and handler message 0 only
     * start a load when it is false.
     */
    private boolean loading;
    private boolean needRefresh = false;
    /**
     * List key from the arguments, sent with every getLiveList request.
     */
    private String key;
    private String type;
    private Timer pollTimer = null;
    int pollDelay = 60 * 1000;
    /**
     * Written by updateVisibleItems from the scroll listener; they hold the last first visible
     * position, visible count and item total.
     */
    public int firstVisibleItem = 0;
    public int visibleItemCount = 0;
    public int totalItemCount = 0;
    public int lastFirstVisibleItem = 0;
    public int lastVisibleItemCount = 0;
    /**
     * Found in the header by onBindView, so it is null until the header is bound; every use checks
     * for null first.
     */
    private NewAdLayout adLayout;
    String url = "http://vod.example/placeholder/f0.mp4";
    /**
     * Pages shown by the banner; the page click listener reads it at click time, so a tap opens
     * the jump URL from the latest set.
     */
    private List<LiveListReqParam.CarouselContent> carouselContents = new ArrayList<>();
    /**
     * A carousel answer that arrived before the banner view existed; onBindView shows it, and
     * showCarousel clears it once the banner is present.
     */
    private LiveListReqParam.CarouselInfo keptCarousel;
    /**
     * From the arguments: 0 lets a refresh answer's carousel be shown; any other value, or an
     * answer without a carousel, hides the banner and shows adLayout instead.
     */
    private int new_ad;

    /**
     * The three values go into the arguments bundle, which initView reads, so they are kept when
     * the system recreates the fragment.
     */
    public static LiveListFragment newInstance(String key, String type, int new_ad) {
        Bundle args = new Bundle();
        LiveListFragment fragment = new LiveListFragment();
        args.putString("key", key);
        args.putString("type", type);
        args.putInt("new_ad", new_ad);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.live_list_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription spans the fragment's
        // life rather than its view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Kept so onDestroyView can release the ButterKnife bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels the countdown Timer before the view is torn down, so its thread stops counting.
        stopAutoRefresh();
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        String emptyString = "主播正在休息哦~";
        screenWidth = DensityUtil.getScreenWidth(getActivity());
        Bundle args = getArguments();
        if (args != null) {
            this.new_ad  = args.getInt("new_ad");
            this.key = args.getString("key");
            String type = args.getString("type");
            // "box" selects the grid holder in two columns with 6 dp spacing; any other value,
            // null included, selects the one-column list holder.
            if ("box".equals(type)) {
                adapter = new ListAdapter<LiveListInfo>(getActivity()) {
                    @Override
                    public BaseViewHolder<LiveListInfo> onCreateItemViewHolder(ViewGroup parent, int viewType) {
                        return new LiveFollowListViewHolder(parent);
                    }
                };
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                // The adapter supplies the span size of each position for the 2-column grid.
                layoutManager.setSpanSizeLookup(adapter.obtainSpanSizeLookup(2));
                recyclerView.setLayoutManager(layoutManager);
                GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(DensityUtil.dp2px(getActivity(), 6));
                recyclerView.addItemDecoration(gridSpacingDecoration);
                emptyString = "主播正在休息哦";
            } else {
                adapter = new ListAdapter<LiveListInfo>(getActivity()) {
                    @Override
                    public BaseViewHolder<LiveListInfo> onCreateItemViewHolder(ViewGroup parent, int viewType) {
                        return new LiveListInfoViewHolder(parent);
                    }
                };
                LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                emptyString = "主播正在休息哦~";
            }
        }
        // Both showing and tapping the load-more error footer call resumeMore, so loading more can
        // go on after a failed page.
        adapter.setError(R.layout.view_adaptererror, new ListAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        adapter.setMore(R.layout.view_more, this);
        errorView = recyclerView.getErrorView();
        reloadButton = (RoundButton) errorView.findViewById(R.id.rb_reloading);
        emptyView = recyclerView.getEmptyView();
        ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        ivEmpty.setImageResource(R.mipmap.recycleview_followenpty);
        tvEmpty.setText(emptyString);
        recyclerView.setRefreshingColorResources(R.color.colorPrimary);
        // The reload button in the error view runs a full refresh from page 0.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        // When the activity is gone or finishing, no header layout is inflated and the parent view
        // itself is returned.
        ListAdapter.HeaderCreator headerCreator = new ListAdapter.HeaderCreator() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return (getActivity() == null || getActivity().isFinishing()) ? parent : LayoutInflater.from(getActivity()).inflate(R.layout.header_live_list, null);
            }

            @Override
            public void onBindView(View headerView) {
                // The banner and ad views live in the header, so they are only known after this
                // bind; a carousel kept by showCarousel is shown now.
                bannerView = (MZBannerView) headerView.findViewById(R.id.adbanner);
                adLayout = (NewAdLayout) headerView.findViewById(R.id.newAdLayout);
                if (keptCarousel != null) {
                    showCarousel(keptCarousel);
                }
            }
        };
        adapter.addHeader(headerCreator);
        recyclerView.setAdapterWithProgress(adapter);
        recyclerView.setRefreshListener(this);

        // Only onScrolled acts; the state switch has no effect.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING: //手指拖动recyclerView滑动
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING: //手指做了抛的动作（手指离开屏幕前，用力滑了一下）
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:    //RecyclerView已经停止滚动
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int firstVisibleItem = 0;
                int lastVisibleItem = 0;
                // GridLayoutManager extends LinearLayoutManager, so this first branch covers both
                // the grid and the list.
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
                int totalItemCount = layoutManager.getItemCount();

                //当前屏幕所看到的子项个数
                int visibleItemCount = lastVisibleItem - firstVisibleItem;
                // visibleItemCount is last minus first position: positions 3 to 7 give 4.
                updateVisibleItems(firstVisibleItem, visibleItemCount, totalItemCount);


                // Starts load more when scrolling down and the last visible position is within two
                // of the end: with 20 items, positions 18 and 19 trigger it. onLoadMore does not
                // set loading itself, so it is set here; its callbacks clear it.
                if (!(lastVisibleItem < totalItemCount - 2) && dy > 0) {
                    if (!loading) {
                        onLoadMore();
                        loading = true;
                    }
                }
                // The report threshold is ten times the height of the first attached child:
                // 200-pixel rows give 2000 pixels. A dy of 0 counts as upward and adds nothing.
                View childAt = layoutManager.getChildAt(0);
                int threshold = childAt.getHeight() * 10;
                if (dy > 0) {
                    downScrollDistance += Math.abs(dy);
                } else {
                    upScrollDistance += Math.abs(dy);
                }
                // Each direction reports once per threshold crossed and then restarts from 0.
                if (downScrollDistance > threshold) {
                    downScrollDistance = 0;
                    ScrollStatHelper.reportScroll(getContext());
                }
                if (upScrollDistance > threshold) {
                    upScrollDistance = 0;
                    ScrollStatHelper.reportScroll(getContext());
                }
            }
        });
        initData();
    }

    /**
     * 类别切换事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(LiveToMainTabEvent categoryEvent) {
        // On API 18 and up, a detached fragment ignores the event. The ad counts as visible only
        // when the tab is "live" and this page is user-visible; a null tab name throws and is
        // caught.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isDetached())
                return;
            if (categoryEvent != null) {
                if (categoryEvent.getTabName().equals("live") && userVisible) {
                    liveVisible = true;
                } else {
                    liveVisible = false;
                }
                if (adLayout != null) {
                    adLayout.setVisibleToUser(liveVisible);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Number of updateVisibility calls; from the third call on, visibility changes are passed to
     * adLayout, while the first two only record userVisible.
     */
    private long visibilityChanges = 0;
    private boolean userVisible = false;
    /**
     * Set by the tab event, false while another main tab is shown; it starts true so onResume can
     * show the ad before any tab event.
     */
    private boolean liveVisible = true;

    void updateVisibility(boolean visibility) {
        visibilityChanges++;
        userVisible = visibility;
        if (visibilityChanges > 2 && adLayout != null) {
            adLayout.setVisibleToUser(userVisible);
        }
    }
    @Override
    public void setUserVisibleHint(boolean visibleToUser) {
        // Records the hint before the base class handles it.
        updateVisibility(visibleToUser);
        super.setUserVisibleHint(visibleToUser);

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (needRefresh && !loading) {
                onRefresh();
            }
            // refreshPending is set by the countdown Timer once its count reaches 0; the refresh
            // waits until the fragment resumes, and the flag is cleared after it.
            if (refreshPending) {
                onRefresh();
                refreshPending = false;
            }
            // The ad is shown again only when the page is user-visible, the live tab is selected
            // and the header has been bound.
            if (userVisible && liveVisible && adLayout != null) {
                adLayout.setVisibleToUser(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the ad whenever the fragment pauses; onResume may show it again.
        if (adLayout != null) {
            adLayout.setVisibleToUser(false);
        }
    }

    /**
     * Applies a carousel answer to the banner: sizes it from the answer's height in dp, sets its
     * pages and autoplays when there is more than one page.
     */
    private void showCarousel(LiveListReqParam.CarouselInfo carousel_info) {
        Context context = getContext();
        // An answer that comes before the header is bound is kept, and shown when it is bound.
        keptCarousel = bannerView == null ? carousel_info : null;
        // With no context but a banner, keptCarousel has just been cleared, so this answer is
        // dropped; with no banner it waits in keptCarousel.
        if (context == null || bannerView == null) {
            return;
        }
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                SchemeRouter.open(carouselContents.get(position).getJump_url(), getContext());
            }
        });
        List<LiveListReqParam.CarouselContent> content = carousel_info.getContent();
        // No pages: the banner collapses to height 0 with a 1-pixel top margin, and
        // carouselContents keeps the previous pages.
        if (content == null || content.size() == 0) {
            LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
            linearParams1.height = 0;
            linearParams1.topMargin = 1;
            bannerView.setLayoutParams(linearParams1);
            return;
        }
        carouselContents = content;
        // Height arrives in dp and is converted to pixels: 150 dp at density 2 gives 300 pixels. A
        // height of 0 also gets the 1-pixel top margin.
        int height = carousel_info.getHeight();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        linearParams.height = DensityUtil.dp2px(getContext(), height);
        if (height == 0) {
            linearParams.topMargin = 1;
        }
        bannerView.setLayoutParams(linearParams);
        bannerView.setPages(carouselContents, new BannerHolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new CarouselHolder();
            }
        });
        // Autoplay only runs with more than one page, turning every 3000 ms.
        if (carouselContents.size() > 1) {
            if (bannerView != null) {
                bannerView.setDelayedTime(3000);
                bannerView.start();
            }
        }
    }
    /**
     * 直播退出事件移除不在直播的item
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(LiveExitEvent liveExitEvent) {
        Log.i(TAG, "LiveExitEvent ");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isDetached())
                return;
            if (liveExitEvent != null) {
                // Removes the first row whose room_id equals the event's groupId; no match gives
                // -1 and nothing changes. A null groupId throws in findPositionByRoomId and is
                // caught below.
                int position = findPositionByRoomId(liveExitEvent.groupId);
                if (position >= 0) {
                    adapter.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 刷新直播间关注列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(LiveFollowRefreshEvent liveFollowRefreshEvent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isDetached())
                return;
            if (liveFollowRefreshEvent != null) {
                if (adapter == null)
                    return;
                try {
                    if ("refresh_live_list".equals(liveFollowRefreshEvent.getType())) {
                        // clickedPosition is the adapter position recorded by the last cover tap, headers
                        // included. It updates the follow flag of that row only. A bad index is caught
                        // by the inner try.
                        adapter.getAllData().get(clickedPosition - adapter.getHeaderCount()).isfollow = liveFollowRefreshEvent.getIsFollow();
                        adapter.notifyItemChanged(clickedPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 刷新直播列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(RefreshLiveListEvent refreshLiveListEvent) {
        Log.i(TAG, "RefreshLiveListEvent ");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isDetached())
                return;
            // Any non-null event reloads page 0, even while a load is running, since onRefresh
            // does not check loading.
            if (refreshLiveListEvent != null) {
                onRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Linear search of the adapter's data rows, headers not counted; returns the index of the
     * first match or -1. Rows with a null room_id never match.
     */
    int findPositionByRoomId(String roomId) {
        int position = -1;
        for (int i = 0; i < adapter.getAllData().size(); i++) {
            if (roomId.equals(adapter.getAllData().get(i).room_id)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Skips the update when the first visible position is unchanged, so the count and total only
     * refresh when that position moves: scrolling within one row keeps the old values.
     */
    void updateVisibleItems(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.i(TAG, "firstVisibleItem = " + firstVisibleItem + "  visibleItemCount = " + visibleItemCount);
        if (this.firstVisibleItem == firstVisibleItem) {
            Log.i(TAG, "getItemParam return = ");
            return;
        }
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }


    @Override
    protected void initData() {
        Log.i(TAG, "initData");
        // initView calls this last, so the first load starts as soon as the list is built.
        onRefresh();
    }

    @Override
    protected void lazyFetchData() {

    }


    @Override
    public void onRefresh() {
        // Marks a load as running, so the scroll listener starts no load more meanwhile, and
        // restarts paging at page 0.
        loading = true;
        this.reqParam.pagenum = 0;
        if (recyclerView != null) {
            recyclerView.showProgress();
        }
        LiveApi.getInstance().getLiveList(key,reqParam, 0, new HttpCallback<LiveListReqParam>() {
            @Override
            public void onSuccess(LiveListReqParam liveListReqParam) {
                // If the activity is gone the answer is ignored and loading stays true.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Stores the time of this successful refresh in CacheTimeStore.
                CacheTimeStore.getInstance().setLiveListRefreshTime(System.currentTimeMillis());
                if (recyclerView != null) {
                    recyclerView.showRecycler();
                }
                // Clears both lists before filling them, so a refresh replaces the rows; an answer
                // with no rows shows the empty view instead.
                adapter.clear();
                liveList.clear();
                if (liveListReqParam == null || liveListReqParam.alldataList == null || liveListReqParam.alldataList.size() == 0) {
                    if (recyclerView != null) {
                        recyclerView.showEmpty();
                    }
                } else {
                    // liveList now refers to the answer's own list, which later pages are appended
                    // to.
                    liveList = liveListReqParam.alldataList;
                    adapter.addAll(liveList);
                }
                loading = false;
                if (liveListReqParam != null) {
                    LiveListReqParam.CarouselInfo carousel_info = liveListReqParam.getCarousel_info();
                    // A null answer leaves the banner and ad as they were; otherwise the carousel
                    // shows only when new_ad is 0 and the answer carries one.
                    if (new_ad == 0 && carousel_info != null) {
                        showCarousel(carousel_info);
                    } else {
                        if (bannerView != null) {
                            if (bannerView.getVisibility() == View.VISIBLE) {
                                bannerView.setVisibility(View.GONE);
                            }
                        }
                        if (adLayout != null) {
                            adLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFail(int error, String message) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (adapter == null) {
                    return;
                }
                // On failure the old rows stay on screen if there are any; only an empty list
                // shows the error view with its reload button.
                adapter.pauseMore();
                if (adapter.getAllData().size() > 0) {
                    if (recyclerView != null) {
                        recyclerView.showRecycler();
                    }
                } else {
                    if (recyclerView != null) {
                        recyclerView.showError();
                    }
                }
                // Network failures get a fixed message; other errors show the server's message.
                if (error == HttpHelper.ERROR_NETWORK) {
                    ToastUtils.show("网络连接失败，请检查您的网络");
                } else {
                    ToastUtils.show(message);
                }
                loading = false;

            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request: from 2 it asks for page 3; a failure
        // lowers it back to 2, so the next load asks for 3 again.
        this.reqParam.pagenum++;
        LiveApi.getInstance().getLiveList(key,reqParam, 0, new HttpCallback<LiveListReqParam>() {
            @Override
            public void onSuccess(LiveListReqParam liveListReqParam) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A null answer or row list ends the load without adding rows; the page number
                // stays raised.
                if (liveListReqParam == null || liveListReqParam.alldataList == null) {
                    loading = false;
                    return;
                }
                if (liveListReqParam.alldataList.size() != 0) {
                    // Rows already loaded are filtered out before they go to liveList and the
                    // adapter; if all are duplicates, nothing is added.
                    List<LiveListInfo> newItems = filterNewItems(liveListReqParam.alldataList);
                    liveList.addAll(newItems);
                    adapter.addAll(newItems);
                    loading = false;
                } else {
                    // An empty page pauses the more footer; only when is_empty is 1 does it turn
                    // into the no-more footer.
                    adapter.pauseMore();
                    loading = false;
                    if (liveListReqParam.is_empty == 1) {
                        adapter.setNoMore(R.layout.view_nomore);
                    }
                }
            }

            @Override
            public void onFail(int error, String message) {
                // The failed page is asked for again on the next load.
                reqParam.pagenum--;
                // The more footer is paused and replaced by the error layout.
                adapter.pauseMore();
                adapter.showErrorView(R.layout.view_adaptererror);
                loading = false;
            }
        });
    }

    private List<LiveListInfo> filterNewItems(List<LiveListInfo> alldataList) {
        // A new row counts as present when a loaded row has the same usernum and type, so one
        // usernum with types "0" and "1" is kept twice. Rows are only compared with liveList, so
        // duplicates inside one page all survive. The result is the shared filteredList, cleared
        // on every call, so its contents last only until the next call.
        filteredList.clear();
        for (LiveListInfo item : alldataList) {
            boolean alreadyExists = false;
            for (LiveListInfo existItem : liveList) {
                String username = existItem.usernum;
                String type = existItem.type;
                if (username.equals(item.usernum) && type.equals(item.type)) {
                    alreadyExists = true;
                    break;
                }
            }
            if (!alreadyExists) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }

    private List<LiveListInfo> filteredList = new ArrayList<>();

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onRefreshClick() {
        onRefresh();
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    /**
     * 显隐状态事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(VisibilityEvent isVisibleToUserEvent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && !isDetached() && isHidden()) {
        }
    }

    /**
     * 手机绑定事件，刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(BindPhoneEvent bindPhoneEvent) {
        try {
            // Refreshes only when the event carries a non-empty phone; a null event throws and is
            // caught.
            if (!StringUtils.isEmpty(bindPhoneEvent.getPhone())) {
                onRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(RefreshDataEvent refreshDataEvent) {
        // On API 18 and up, a detached or hidden fragment ignores the event. Otherwise only type
        // "live" refreshes, and only while the page is user-visible and AppForegroundTracker
        // reports isForeground as true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && (isDetached() || isHidden()))
            return;
        try {
            if (refreshDataEvent.getType().equals("live")) {
                if (getUserVisibleHint() && AppForegroundTracker.getInstance().isForeground()) {
                    onRefresh();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set from the countdown Timer's thread and cleared by onResume after it refreshes.
     */
    private boolean refreshPending = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(LiveBackgroundEvent liveTakeTwoBackgroundEvent) {
        if (liveTakeTwoBackgroundEvent == null) {
            return;
        }
        try {
            // A false background flag starts the two-minute countdown; a true one stops it and
            // resets the count.
            if (!liveTakeTwoBackgroundEvent.background) {
                startAutoRefresh();
            } else {
                stopAutoRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the countdown; null when no countdown is active.
     */
    private Timer countdownTimer = null;
    /**
     * Milliseconds left before a refresh is asked for; reset to two minutes by stopAutoRefresh.
     */
    private int countdownMillis = 2 * 60 * 1000;

    public void startAutoRefresh() {
        // Cancelling first keeps a single Timer running and restarts the count at two minutes.
        stopAutoRefresh();
        countdownTimer = new Timer();
        // The task runs on the Timer's own thread, first after 100 ms and then every 5000 ms;
        // 120000 / 5000 = 24 ticks, so the count reaches 0 on the tick at 100 + 23 × 5000 = 115100
        // ms. Later ticks go below 0 and set the flag again.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdownMillis = countdownMillis - 5000;
                if (countdownMillis <= 0) {
                    refreshPending = true;
                }
            }
        }, 100, 5000);
    }

    public void stopAutoRefresh() {
        try {
            // Only an existing timer is cancelled, and only then is the count reset to 120000 ms.
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
                countdownMillis = 2 * 60 * 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Bound to the main looper, so its cases run on the UI thread. Message 0 refreshes unless a
     * load is running; message 1 redraws the row whose position is in obj, which must be an
     * Integer.
     */
    Handler handler = new Handler(MiChatApplication.getInstance().getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!loading) {
                        onRefresh();
                    }
                    break;
                case 1:
                    int pos = (int) msg.obj;
                    adapter.notifyItemChanged(pos);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }


    };
    /**
     * Adapter position of the last tapped cover, headers included; the follow refresh handler
     * subtracts the header count to reach the data row.
     */
    private int clickedPosition;

    /**
     * 网格样式的直播列表项
     */

    public class LiveFollowListViewHolder extends BaseViewHolder<LiveListInfo> {

        /**
         * Grid cell inflated from item_live_normal_list; its views are looked up in the field
         * initializers below.
         */
        public LiveFollowListViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_live_normal_list);
        }

        @BindView(R.id.rl_status)
        public RelativeLayout rl_status = (RelativeLayout) findViewById(R.id.rl_status);
        @BindView(R.id.tv_pk)
        public TextView tv_pk = (TextView) findViewById(R.id.tv_pk);//pk状态标识

        @BindView(R.id.iv_rob_envelopes)
        public ImageView iv_rob_envelopes = (ImageView) findViewById(R.id.iv_rob_envelopes);
        @BindView(R.id.img_cover)
        public ImageView img_cover = (ImageView) findViewById(R.id.img_cover);//封面
        @BindView(R.id.tv_title)
        public TextView tv_title = (TextView) findViewById(R.id.tv_title);//直播标题
        @BindView(R.id.tv_name)
        public TextView tv_name = (TextView) findViewById(R.id.tv_name);//主播昵称
        @BindView(R.id.img_head)
        public CircleImageView img_head = (CircleImageView) findViewById(R.id.img_head);//主播头像
        @BindView(R.id.ll_age)
        public LinearLayout ll_age = (LinearLayout) findViewById(R.id.ll_age);//性别背景布局
        @BindView(R.id.iv_sex)
        public ImageView iv_sex = (ImageView) findViewById(R.id.iv_sex);//性别
        @BindView(R.id.tv_living)
        public TextView tv_living = (TextView) findViewById(R.id.tv_living);
        @BindView(R.id.tv_live_type)
        public TextView tv_live_type = (TextView) findViewById(R.id.tv_live_type);//录播、直播类型

        @Override
        public void setData(final LiveListInfo info) {
            bindData(info);
        }

        public void bindData(final LiveListInfo info) {
            try {
                // The whole bind sits in one try: a null type, for example, throws and skips the
                // remaining steps, leaving those views as the recycled row had them.
                if (info.gethongbao == 1) {
                    iv_rob_envelopes.setVisibility(View.VISIBLE);
                } else {
                    iv_rob_envelopes.setVisibility(View.GONE);
                }

                if (info.linkStatus == 1) {
                    tv_pk.setVisibility(View.VISIBLE);
                } else {
                    tv_pk.setVisibility(View.GONE);
                }

                String coverUrl = "";
                // Type "1" is a replay: it uses video_cover_url and shows rl_status; every other
                // type is shown as live with cover_img.
                if (info.type.equals("1")) {
                    tv_living.setVisibility(View.GONE);
                    tv_live_type.setText("回放");
                    coverUrl = info.video_cover_url;
                    rl_status.setVisibility(View.VISIBLE);
                } else {
                    tv_living.setVisibility(View.VISIBLE);
                    tv_live_type.setText("直播");
                    coverUrl = info.cover_img;
                    rl_status.setVisibility(View.GONE);
                }
                
                // Covers pass through BlurTransformation and RoundedCornersTransform with 6; the
                // memory cache is skipped, the transformed result is cached on disk, and failures
                // show head_default.
                Glide.with(getContext())
                        .load(coverUrl)
                        .priority(Priority.HIGH)
                        .skipMemoryCache(true)
                        .transform(new BlurTransformation(getContext()), new RoundedCornersTransform(getContext(), 6))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .dontAnimate()
                        .error(R.drawable.head_default)
                        .into(img_cover);
                if (!StringUtils.isEmpty(info.nick_name)) {
                    tv_name.setText(info.nick_name);
                } else {
                    tv_name.setText("");
                }

                // Types "0" and "2" open the live room and count the entry, "1" opens the replay,
                // and any other type opens nothing, though the position is still recorded.
                img_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (info.type.equals("0") || info.type.equals("2")) {
                            LiveRoomNavigator.enterLiveRoom(getActivity(), info, false);
                            AnalyticsTracker.getInstance().onEnterLiveRoom();
                        } else if (info.type.equals("1")) {
                            LiveRoomNavigator.openPlayback(getActivity(), info, false);
                        }
                        clickedPosition = getAdapterPosition();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class LiveListInfoViewHolder extends BaseViewHolder<LiveListInfo> {

        public LiveListInfoViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_live_list_info);
            // Pixel sizes of 12 dp and 70 dp for the pk icon's top margin; without an activity
            // both stay 0. The fields have no initializers, so these values are kept.
            if (getActivity() != null) {
                smallTopMargin = DensityUtil.dp2px(getActivity(), 12);
                largeTopMargin = DensityUtil.dp2px(getActivity(), 70);
            }
        }

        private int smallTopMargin;
        private int largeTopMargin;
        @BindView(R.id.iv_pk)
        public ImageView iv_pk = (ImageView) findViewById(R.id.iv_pk);//pk状态标识

        @BindView(R.id.iv_rob_envelopes)
        public ImageView iv_rob_envelopes = (ImageView) findViewById(R.id.iv_rob_envelopes);
        @BindView(R.id.img_cover)
        public ImageView imgCover = (ImageView) findViewById(R.id.img_cover);//封面

        /**
         * txtLiving and layoutTop are the only views here without a findViewById initializer.
         */
        @BindView(R.id.txt_living)
        public TextView txtLiving;
        @BindView(R.id.txt_nickname)
        public TextView txtNickname = (TextView) findViewById(R.id.txt_nickname);//昵称

        @BindView(R.id.img_head)
        public CircleImageView imgHead = (CircleImageView) findViewById(R.id.img_head);//头像

        @BindView(R.id.txt_age_sex_women)
        public RoundButton txtAgeSexWomen = (RoundButton) findViewById(R.id.txt_age_sex_women);
        @BindView(R.id.txt_age_sex_men)
        public RoundButton txtAgeSexMen = (RoundButton) findViewById(R.id.txt_age_sex_men);
        @BindView(R.id.txt_live_number)
        public TextView txtLiveNumber = (TextView) findViewById(R.id.txt_live_number);
        @BindView(R.id.txt_location_city)
        public TextView txtLocationCity = (TextView) findViewById(R.id.txt_location_city);
        @BindView(R.id.layout_location)
        public LinearLayout layoutLocation = (LinearLayout) findViewById(R.id.layout_location);
        @BindView(R.id.txt_live_title)
        public TextView txtLiveTitle = (TextView) findViewById(R.id.txt_live_title);

        @BindView(R.id.layout_top)
        public RelativeLayout layoutTop;
        @BindView(R.id.txt_live_type)
        public TextView txtLiveType = (TextView) findViewById(R.id.txt_live_type);


        @Override
        public void setData(final LiveListInfo info) {
            bindData(info);
        }

        public void bindData(final LiveListInfo info) {
            try {
                if (info.gethongbao == 1) {
                    iv_rob_envelopes.setVisibility(View.VISIBLE);
                } else {
                    iv_rob_envelopes.setVisibility(View.GONE);
                }

                // iv_rob_envelopes' visibility was set just above, so iv_pk sits 12 dp from the
                // top when it shows and 70 dp down when it is gone.
                if (info.linkStatus == 1) {
                    if (iv_rob_envelopes.getVisibility() == View.VISIBLE) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_pk.getLayoutParams();
                        layoutParams.topMargin = smallTopMargin;
                        iv_pk.setLayoutParams(layoutParams);
                        iv_pk.setVisibility(View.VISIBLE);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_pk.getLayoutParams();
                        layoutParams.topMargin = largeTopMargin;
                        iv_pk.setLayoutParams(layoutParams);
                        iv_pk.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_pk.setVisibility(View.GONE);
                }

                // The avatar loads from info.header with the same cache settings as the cover but
                // no transform.
                Glide.with(getContext())
                        .load(info.header)
                        .priority(Priority.HIGH)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .dontAnimate()
                        .error(R.drawable.head_default)
                        .into(imgHead);

                String coverUrl = "";
                if (info.type.equals("1")) {
                    txtLiveType.setText("回放");
                    coverUrl = info.video_cover_url;
                } else {
                    txtLiveType.setText("直播中");
                    coverUrl = info.cover_img;
                }

                // The cover is decoded at screen width by three quarters of it: 1080 pixels wide
                // gives 810 pixels high.
                Glide.with(getContext())
                        .load(coverUrl)
                        .priority(Priority.HIGH)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .dontAnimate()
                        .override(screenWidth, screenWidth * 3 / 4)
                        .error(R.drawable.head_default)
                        .into(imgCover);
                if (!StringUtils.isEmpty(info.nick_name)) {
                    txtNickname.setText(info.nick_name);
                } else {
                    txtNickname.setText("");
                }
                if (!StringUtils.isEmpty(info.look_num)) {
                    txtLiveNumber.setText(info.look_num);
                } else {
                    txtLiveNumber.setText("");
                }
                // "1" shows the men badge and "2" the women badge; an empty or other value changes
                // neither, so a recycled row keeps the previous row's badge.
                if (!StringUtils.isEmpty(info.sex)) {
                    if (info.sex.equals("1")) {
                        txtAgeSexMen.setVisibility(View.VISIBLE);
                        txtAgeSexWomen.setVisibility(View.GONE);
                    }
                    if (info.sex.equals("2")) {
                        txtAgeSexWomen.setVisibility(View.VISIBLE);
                        txtAgeSexMen.setVisibility(View.GONE);
                    }
                }
                if (!StringUtils.isEmpty(info.title)) {
                    txtLiveTitle.setText(info.title);
                } else {
                    txtLiveTitle.setText("");
                }
                // The location row is hidden when location_area is empty.
                if (!StringUtils.isEmpty(info.location_area)) {
                    layoutLocation.setVisibility(View.VISIBLE);
                    txtLocationCity.setText(info.location_area);
                } else {
                    layoutLocation.setVisibility(View.GONE);
                }
                // Tapping the avatar opens the user info page with the anchor id and avatar URL.
                imgHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OtherUserInfoReqParam otherUserInfoReqParam = new OtherUserInfoReqParam();
                        otherUserInfoReqParam.userid = info.anchor;
                        otherUserInfoReqParam.midleheadpho = info.header;
                        CallRecordManager.openUserInfo("", getContext(), otherUserInfoReqParam);
                    }
                });
                imgCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (info.type.equals("0") || info.type.equals("2")) {
                            LiveRoomNavigator.enterLiveRoom(getActivity(), info, false);
                            AnalyticsTracker.getInstance().onEnterLiveRoom();
                        } else if (info.type.equals("1")) {
                            LiveRoomNavigator.openPlayback(getActivity(), info, false);
                        }
                        // Recorded after navigation, the same way as in the grid holder.
                        clickedPosition = getAdapterPosition();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Banner page holder: createView makes one ImageView, and onBind loads the page image into it.
     */
    public class CarouselHolder implements BannerViewHolder<LiveListReqParam.CarouselContent> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            return imageView;
        }

        @Override
        public void onBind(Context context, int position, LiveListReqParam.CarouselContent data) {
            // An empty img_url leaves the image as it was; otherwise it fills the view with FIT_XY
            // and rounded corners, skipping the memory cache and using DiskCacheStrategy.ALL.
            if (!StringUtils.isEmpty(data.getImg_url())) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(getContext()).load(data.getImg_url())
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .transform(new RoundedCornersTransform(context, 6))
                        .into(imageView);
            }
        }

    }

}
