/*
 * Shows the guard-purchase screen for one anchor: a row per price option, each with a buy button,
 * and a three-column grid of privileges. The anchor id, anchor avatar and product info arrive as
 * fragment arguments from newInstance and are unpacked in initView. initView then sets up the list
 * and adapter before calling addPriceViews and loadPrivileges, which both read productGuardInfo.
 * Tapping a price row's buy button opens PayGuardDialog with that row's price data plus the anchor
 * and product ids. Page start and end are reported to analytics in onResume and onPause.
 */
package com.mm.michat.zego.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mm.framework.easyrecyclerview.EasyRecyclerView;
import com.mm.framework.widget.RoundButton;
import com.mm.michat.R;
import com.mm.michat.common.base.MichatBaseFragment;
import com.mm.michat.liveroom.adapters.GuardPrivilegeViewHolder;
import com.mm.michat.zego.dialog.PayGuardDialog;
import com.mm.michat.zego.model.GuardPrivilegeEntity;
import com.mm.michat.zego.model.OpenGuardEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.ListAdapter;

public class OpenGuardFragment extends MichatBaseFragment {

    String TAG = getClass().getSimpleName();

    @BindView(R.id.root_view)
    public NestedScrollView root_view;

    @BindView(R.id.recycler_view_privilege)
    public com.mm.framework.easyrecyclerview.EasyRecyclerView recycler_view_privilege;

    @BindView(R.id.ll_price)
    public LinearLayout ll_price;

    private LayoutInflater mInflater;
    private ListAdapter<GuardPrivilegeEntity> adapter;
    private String anchor_id = "";
    private String anchor_head = "";

    /**
     * Holds the product name, id, price list and privilege items; filled only from the "data"
     * argument and read by both helper methods.
     */
    private OpenGuardEntity.DataBean.ProductGuardInfoBean productGuardInfo;
    /**
     * Reused list of mapped privileges; cleared at the start of each load so entries from an
     * earlier load are not kept.
     */
    private List<GuardPrivilegeEntity> privileges = new ArrayList<>();

    private int[] privilegeIcons = new int[] {R.drawable.guard_icon_exc, R.drawable.guard_icon_speed, R.drawable.guard_icon_special, R.drawable.guard_icon_fence, R.drawable.guard_icon_say};
    private String[] privilegeTitles = new String[] {"守护专属勋章", "粉丝值加速","入场特效", "防护特权", "炫彩发言"};
    private String[] privilegeDescriptions = new String[] {"可获得守护勋章，开通过一年更可获得炫酷的年费勋章","佩戴粉丝勋章打卡粉丝值提升100%，加速升级",
            "开通守护后，可获得特殊入场特效(仅在守护主播的房间特效）","开通晋升守护后，房主、房管不能对您禁言/踢出", "聊天、弹幕附加炫彩特效，发言更引人注目"};

    /**
     * The keys "anchor_id", "anchor_head" and "data" must match the ones initView reads back, or
     * the fields keep their defaults.
     */
    public static OpenGuardFragment newInstance(String anchor_id, String anchor_head, OpenGuardEntity.DataBean.ProductGuardInfoBean productGuardInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("anchor_id", anchor_id);
        bundle.putString("anchor_head", anchor_head);
        bundle.putParcelable("data", productGuardInfo);
        OpenGuardFragment openGuardFragment = new OpenGuardFragment();
        openGuardFragment.setArguments(bundle);
        return openGuardFragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_open_guard;
    }

    @Override
    protected void initView() {
        this.mInflater = LayoutInflater.from(getActivity());
        Bundle bundle = getArguments();
        // Without arguments productGuardInfo stays null, so the fragment must be created through
        // newInstance before the helpers below run.
        if (bundle != null) {
            anchor_id = bundle.getString("anchor_id");
            anchor_head = bundle.getString("anchor_head");
            productGuardInfo = bundle.getParcelable("data");
        }
        
        // Disabling vertical scrolling keeps the grid from scrolling on its own so the surrounding
        // NestedScrollView scrolls the whole page.
        recycler_view_privilege.setLayoutManager(new GridLayoutManager(getActivity(), 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        adapter = new ListAdapter<GuardPrivilegeEntity>(getActivity()) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new GuardPrivilegeViewHolder(mInflater.inflate(R.layout.item_guard_privilege, null));
            }
        };
        RoundButton rb_reloading = recycler_view_privilege.getErrorView().findViewById(R.id.rb_reloading);
        // The empty view prepared here is the one loadPrivileges shows when the product has no
        // items.
        View emptyView = recycler_view_privilege.getEmptyView();
        ImageView iv_empty = emptyView.findViewById(R.id.iv_empty);
        TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
        iv_empty.setImageResource(R.mipmap.recycleview_followenpty);
        tv_empty.setText("暂无数据");
        rb_reloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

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

        recycler_view_privilege.setRefreshingColorResources(R.color.colorPrimary);
        recycler_view_privilege.setAdapter(adapter);
        adapter.setOnItemClickListener(new ListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        
        // Both helpers depend on mInflater, the adapter and productGuardInfo, all set earlier in
        // this method, so they must be called last.
        addPriceViews();
        loadPrivileges();
    }

    private void addPriceViews() {
        List<OpenGuardEntity.DataBean.ProductGuardInfoBean.PricesBean> prices = productGuardInfo.getPrices();
        // With no prices the method returns before clearing, so any rows already in ll_price stay.
        if (prices == null || prices.size() == 0) {
            return;
        }
        // Clearing first means a repeat call replaces the rows rather than adding duplicates.
        ll_price.removeAllViews();
        for (int i = 0; i < prices.size(); i++) {
            OpenGuardEntity.DataBean.ProductGuardInfoBean.PricesBean priceBean = prices.get(i);
            // root_view is passed only so the row's layout params are resolved; attachToRoot is
            // false because the row is added to ll_price below.
            View priceView = mInflater.inflate(R.layout.item_open_guard_price, root_view, false);
            TextView tv_guard_time = priceView.findViewById(R.id.tv_guard_time);
            TextView tv_guard_price = priceView.findViewById(R.id.tv_guard_price);
            RoundButton rb_buy = priceView.findViewById(R.id.rb_buy);

            String guard_time = priceBean.getValidity();
            String guard_price = priceBean.getMoney();
            // The validity is shown as a day count, so a validity of "30" is displayed as "30天".
            tv_guard_time.setText(guard_time + "天");
            tv_guard_price.setText(guard_price);
            rb_buy.setText(priceBean.getButton());

            rb_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("anchor_id", anchor_id);
                    bundle.putString("anchor_head", anchor_head);
                    bundle.putString("product_id", productGuardInfo.getProductid());
                    bundle.putString("prices_id", priceBean.getPriceid());
                    bundle.putParcelable("prices_bean", priceBean);
                    // Combines the product name and the day count, so a product named N with
                    // validity "30" gives "N*30天".
                    bundle.putString("open_type", productGuardInfo.getName() + "*" + guard_time + "天");
                    bundle.putString("guard_days", guard_time);
                    bundle.putString("price", guard_price);

                    // The dialog gets everything it needs from the bundle, with the price bean
                    // passed whole as a Parcelable beside its separate id and amount strings.
                    PayGuardDialog payGuardDialog = new PayGuardDialog();
                    payGuardDialog.setArguments(bundle);
                    payGuardDialog.showDialog(getActivity().getSupportFragmentManager(), "pay_guard");
                }
            });

            ll_price.addView(priceView);
        }
    }

    private void loadPrivileges() {
        // Shows a progress state first; adding items or showing the empty view below replaces it.
        recycler_view_privilege.showProgress();
        adapter.clear();

        privileges.clear();

        // getItems() must not be null, since its size is read without a check.
        for (int i = 0; i < productGuardInfo.getItems().size(); i++) {
            OpenGuardEntity.DataBean.ProductGuardInfoBean.ItemsBean item = productGuardInfo.getItems().get(i);

            // Maps each server item to the grid's entity: logo URL, name and remark.
            GuardPrivilegeEntity guardPrivilegeEntity = new GuardPrivilegeEntity();
            guardPrivilegeEntity.setRes_url(item.getLogo_url());
            guardPrivilegeEntity.setPrivilege_name(item.getItem_name());
            guardPrivilegeEntity.setPrivilege_remark(item.getRemark());
            privileges.add(guardPrivilegeEntity);
        }

        // Only a non-empty list is handed to the adapter; zero items switches the list to the
        // empty view set up in initView.
        if (privileges.size() != 0) {
            adapter.addAll(privileges);
        } else {
            recycler_view_privilege.showEmpty();
        }
    }

    @Override
    protected void lazyFetchData() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same class-name key as onPause so the analytics start and end events pair up.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
