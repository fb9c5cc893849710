/*
 * Shows the user's short videos in a two-column grid, fetched page by page through a
 * UserInfoRequest, with pull-to-refresh, load-more on scroll and a tap that opens the player.
 * initView builds the title bar, adapter, empty and error views and scroll listener, and initData
 * starts the first load through onRefresh. onRefresh asks for page 0 and hands the result to
 * replaceVideos, while scrolling near the bottom calls loadMore, which asks for the next page and
 * hands it to appendVideos. Both paths keep the videos field and the adapter in step, and
 * loadingMore with pagenum hold the paging state shared by the scroll listener and the HTTP
 * callbacks.
 */
package com.mm.michat.shortvideo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mm.framework.easyrecyclerview.EasyRecyclerView;
import com.mm.framework.widget.RoundButton;
import com.mm.michat.R;
import com.mm.michat.common.base.MichatBaseActivity;
import com.mm.michat.shortvideo.entity.ShortVideoModel;

import java.math.BigDecimal;
import java.util.ArrayList;

import unnamed.BaseViewHolder;
import unnamed.CallRecordManager;
import unnamed.DensityUtil;
import unnamed.GridSpacingDecoration;
import unnamed.HttpCallback;
import unnamed.HttpHelper;
import unnamed.ListAdapter;
import unnamed.ShortVideoNavigator;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UserInfoRequest;

public class ShortVideoListActivity extends MichatBaseActivity implements SwipeRefreshLayout.OnRefreshListener, ListAdapter
        .OnLoadMoreListener, ListAdapter.OnStateChangeListener {
    ListAdapter<ShortVideoModel> adapter;
    /**
     * True from the start of a next-page request until appendVideos or the failure callback clears
     * it, so overlapping page requests are not sent.
     */
    private boolean loadingMore = false;
    /**
     * Zero-based number of the last page requested: onRefresh sets it to 0, and each loadMore
     * raises it by one before asking.
     */
    private int pagenum;
    /**
     * The list shown in the grid and handed to the player on a tap; replaceVideos may swap it for
     * the list a response returned.
     */
    private ArrayList<ShortVideoModel> videos = new ArrayList<ShortVideoModel>();
    private UserInfoRequest videoRepository = new UserInfoRequest();
    @BindView(R.id.recyclerView)
    public EasyRecyclerView videolist;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mine_video;
    }

    @Override
    protected void initTopTitleBar() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * One grid cell: a square cover image and a like count that formatCount shortens.
     */
    public class VideoItemHolder extends BaseViewHolder {
        ImageView coverImage;
        TextView likeCountText;
        @Override
        public void setData(Object data) {
            bindModel((ShortVideoModel) data);
        }
        /**
         * Inflates item_short_video and looks up the two child views once, so bindModel only fills
         * them.
         */
        public VideoItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_short_video);
            coverImage=(ImageView)findViewById(R.id.iv_bg);
            likeCountText=(TextView)findViewById(R.id.tv_likecount);
        }

        public void bindModel(ShortVideoModel data) {
            super.setData(data);
            // Width is the screen minus 12dp; the cover is a square half of that, one grid column.
            // For example, 1080px at density 3 gives 1044, so the cover is 522x522.
            int windowW=DensityUtil.getScreenWidth(getContext())-DensityUtil.dp2px(getContext(),12);
            int imgW=windowW/2;
            RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(imgW,imgW);
            this.coverImage.setLayoutParams(lp);

            // With no cover URL, no image request is made for this cell.
            if (!StringUtils.isEmpty(data.videoimgurl)){
                // Keeps the memory cache, stores the resized result on disk and skips the fade-in,
                // at high priority.
                Glide.with(coverImage.getContext()).load(data.videoimgurl).priority(Priority.HIGH).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().into(this.coverImage);
            }
            // The "praise" key means a zero or negative count shows "0".
            likeCountText.setText(formatCount("praise",data.praise));
        }
    }

    @Override
    protected void initView() {
        titleBar.setStatusBarEnabled(this);
        titleBar.setStatusBarResource(this,R.drawable.tpv_white);
        titleBar.setBackgroundResource(R.drawable.tpv_white);
        titleBar.setCenterText("小视频",R.color.TextColorPrimary3);
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setTitleBarCall(this);
        titleBar.setRightImage(R.drawable.ic_mytrends_addtrends);

        // Every view type gets a VideoItemHolder, so all cells share one layout.
        adapter = new ListAdapter<ShortVideoModel>(this) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new VideoItemHolder(parent);
            }
        };

        errorView=videolist.getErrorView();
        reloadButton=(RoundButton)errorView.findViewById(R.id.rb_reloading);
        emptyView=videolist.getEmptyView();
        ivEmpty=(ImageView)emptyView.findViewById(R.id.iv_empty);
        ivEmpty.setImageResource(R.mipmap.recycleview_trendsenpty);
        tvEmpty=(TextView)emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText("还没有视频哦，分享一下你的视频吧~");
        tvEmpty.setTextColor(ContextCompat.getColor(this,R.color.TextColorPrimary3));
        videolist.setRefreshingColorResources(R.color.colorPrimary);
        videolist.setRefreshListener(this);
        // Retrying from the error view runs a full refresh, starting again from page 0.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        GridSpacingDecoration gridSpacingItemDecoration = new GridSpacingDecoration(DensityUtil.dp2px(this, 5));
        videolist.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        videolist.addItemDecoration(gridSpacingItemDecoration);

        // This two-column grid manager is the one left on the list, and the scroll listener below
        // only acts when the manager is a GridLayoutManager.
        GridLayoutManager glm = new GridLayoutManager(this, 2);

        glm.setSpanSizeLookup(adapter.obtainSpanSizeLookup(2));
        videolist.setLayoutManager(glm);

        videolist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    //通过LayoutManager找到当前显示的最后的item的position
                    lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    int itemCount = recyclerView.getLayoutManager().getItemCount();
                    // Loads more when the second-to-last item comes into view or the list can't
                    // scroll further down, and only while the finger moves the content upward (dy
                    // > 0); e.g. with 20 items, a last visible position of 18 triggers it.
                    if ((lastVisiblePosition == itemCount - 2 || !recyclerView.canScrollVertically(1)) &&
                            dy > 0) {
                        // 判断是否滚动到底部，并且是向下滚动
                        //加载更多功能的代码
                        if (!loadingMore) {
                            loadMore();
                        }
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new ListAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(int position) {
                // The field is read at click time, so the player gets the list as it stands after
                // any refresh or appended page, with the tapped index.
                CallRecordManager.startPlayer(ShortVideoListActivity.this,position,videos);
            }
        });
        adapter.addAll(videos);
        videolist.setAdapter(adapter);
        // With no videos yet the empty view is shown, and replaceVideos or appendVideos switch
        // back to the recycler.
        if(null!=videos&&videos.size()<=0){
            videolist.showEmpty();
        }
    }

    ImageView ivEmpty;
    View errorView;
    View emptyView;
    TextView tvEmpty;
    RoundButton reloadButton;
    int lastVisiblePosition=0;
    int columnHeights[]=null;
    /**
     * Returns the largest value in the array by a single pass; the array must hold at least one
     * element, since the first entry seeds the maximum.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    protected void initData() {
        onRefresh();
    }

    @Override
    public void right_1_click() {
        // The title bar's right button opens the short video screen with the "shortvideo"
        // argument.
        ShortVideoNavigator.open(this,"shortvideo");
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 means the next loadMore asks for page 1.
        pagenum=0;
        videoRepository.getVideoList("",
                pagenum, new
                        HttpCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                // The callback data is cast to an ArrayList, so the response must
                                // carry a list of ShortVideoModel.
                                replaceVideos((ArrayList<ShortVideoModel>)data);

                            }


                            @Override
                            public void onFail(int errorType, String errorMessage) {
                                // A failed refresh keeps already loaded videos on screen, and only
                                // shows the error view, with its reload button, when nothing is
                                // loaded.
                                if(ShortVideoListActivity.this.videos!=null&&ShortVideoListActivity.this.videos.size()>0){
                                    videolist.showRecycler();
                                }else{
                                    videolist.showError();
                                }
                                // Network failures get a fixed connectivity message; any other
                                // failure shows the message the server returned.
                                if (errorType==HttpHelper.ERROR_NETWORK){
                                    ToastUtils.show("网络连接失败，请检查您的网络");
                                }else{
                                    ToastUtils.show(errorMessage);
                                }

                            }
                        });
    }


    public void replaceVideos(ArrayList<ShortVideoModel> videos){
        videolist.showRecycler();
        if (videos!=null&&videos.size()>0){
            this.videos.clear();
            adapter.clear();
            // The field now refers to the received list itself, so later pages are appended into
            // that list.
            this.videos = videos;
            adapter.addAll(this.videos);
        }else{
            this.videos.clear();
            adapter.clear();
            // An empty or null first page clears everything and shows the empty view.
            videolist.showEmpty();
        }
        // Runs in both branches so the grid redraws after the clear or the refill.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadMore() {
        // Guarded here as well because loadMore can also be called as the adapter's load-more
        // listener, not only from the scroll listener.
        if (!loadingMore) {
            loadingMore = true;
            pagenum++;
            videoRepository.getVideoList("",
                    pagenum, new
                            HttpCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    appendVideos((ArrayList<ShortVideoModel>)data);
                                }


                                @Override
                                public void onFail(int errorType, String errorMessage) {
                                    // The adapter's error footer replaces any earlier one, and the
                                    // flag is cleared so the next scroll can retry.
                                    if (adapter != null) {
                                        adapter.clearError();
                                        adapter.showErrorView(R.layout.view_adaptererror);
                                        loadingMore = false;
                                    }
                                    // The failed page is asked for again on the next load.
                                    pagenum--;
                                    if (errorType==HttpHelper.ERROR_NETWORK){
                                        ToastUtils.show("网络连接失败，请检查您的网络");
                                    }else{
                                        ToastUtils.show(errorMessage);
                                    }

                                }
                            });

        }
    }

    /**
     * Adds the page to both the field and the adapter so player positions keep matching grid
     * positions.
     */
    public void appendVideos(ArrayList<ShortVideoModel> videos){
        videolist.showRecycler();
        if (videos!=null&&videos.size()>0){
            this.videos.addAll(videos);
            adapter.addAll(videos);
        }
        // Cleared even for an empty or null page, which leaves pagenum advanced past that page.
        loadingMore = false;
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded() {

    }

    /**
     * Shortens a count for display: 1 to 9999 print as-is, and larger values are divided by 10000,
     * rounded half-up to one decimal and suffixed "W", e.g. 12345 gives 1.2345, then 1.2, then
     * "1.2W", and 99999 gives "10.0W". A count of zero or less shows the share label for the
     * "shares" key and "0" for any other key.
     */
    public String formatCount(String key,int value){
        if(value>0) {
            if (value<10000){
                return ""+value;
            }else{
                BigDecimal b = new BigDecimal(value/10000.0);
                return (b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue())+"W";
            }
        }else{
            if (key.equals("shares")){
                return "分享";
            }
            return "0";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    Unbinder unbinder;

}
