/*
 * Shows the anchor's guard panel: onCreateView reads the anchor id and head from the arguments,
 * picks the title from "is_host" and asks the server for the guard products of this anchor and
 * room. The answer, delivered through whileAdded, goes to showProducts, which builds one
 * equal-width tab per product and selects the first. selectProduct colors the tabs and swaps a
 * fresh OpenGuardFragment into fl_guard_content. The anchor fields are filled in onCreateView and
 * read by every later selection, so tabs only work after the view was created.
 */
package com.mm.michat.zego.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.michat.R;
import com.mm.michat.zego.fragment.OpenGuardFragment;
import com.mm.michat.zego.model.OpenGuardEntity;

import java.util.List;

import unnamed.LiveApi;

/**
 * The room's guard panel: loads the anchor's guard products from the server and shows the guard
 * page (OpenGuardFragment) of the product whose tab is chosen, the first one at the start.
 */
public class LiveGuardDialog extends LiveDialogFragment {
    /**
     * Holds exactly one TextView per product in list order, so child i always matches
     * products.get(i); selectProduct relies on this.
     */
    private LinearLayout ll_guard_tabs;
    /**
     * Kept from the arguments, together with anchor_head, so each tab selection can hand them to a
     * new guard page.
     */
    private String anchor_id;
    private String anchor_head;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_guard, container, false);
        Bundle bundle = getArguments();
        anchor_id = bundle.getString("anchor_id");
        anchor_head = bundle.getString("anchor_head");
        ((TextView) view.findViewById(R.id.tv_guard_title)).setText(bundle.getBoolean("is_host") ? "我的守护" : "开通守护");
        ll_guard_tabs = view.findViewById(R.id.ll_guard_tabs);
        // whileAdded drops the answer if the dialog was removed before it arrived, so showProducts
        // never runs on a detached view; a failure only toasts the server's message.
        LiveApi.getInstance().getGuardProducts(anchor_id, bundle.getString("room_id"), whileAdded(new Shower<OpenGuardEntity>() {
            @Override
            public void show(OpenGuardEntity result) {
                showProducts(result.getData().getProduct_guard_info());
            }
        }));
        return view;
    }

    private void showProducts(final List<OpenGuardEntity.DataBean.ProductGuardInfoBean> products) {
        // Cleared first so a repeated answer rebuilds the strip instead of doubling it, which
        // would break the index match.
        ll_guard_tabs.removeAllViews();
        for (int i = 0; i < products.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(products.get(i).getName());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectProduct(products, index);
                }
            });
            // Width 0 with weight 1 splits the strip evenly: with 3 products each tab takes a
            // third.
            ll_guard_tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // An empty list leaves no tab and no guard page, and avoids get(0) on an empty list.
        if (!products.isEmpty()) selectProduct(products, 0);
    }

    private void selectProduct(List<OpenGuardEntity.DataBean.ProductGuardInfoBean> products, int index) {
        for (int i = 0; i < ll_guard_tabs.getChildCount(); i++) {
            ((TextView) ll_guard_tabs.getChildAt(i)).setTextColor(Color.parseColor(i == index ? "#ff7a21" : "#999999"));
        }
        // replace drops the previous guard page; commitAllowingStateLoss lets the switch happen
        // even after the host saved its state, at the risk of losing it on restore.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_guard_content, OpenGuardFragment.newInstance(anchor_id, anchor_head, products.get(index)))
                .commitAllowingStateLoss();
    }
}
