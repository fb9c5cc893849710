/*
 * Shows one GuardPrivilegeEntity in a reusable list cell. The constructor looks up the icon and
 * the two text views once, and each setData call fills all three from the entity.
 */
package com.mm.michat.liveroom.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mm.michat.R;
import com.mm.michat.zego.model.GuardPrivilegeEntity;

import unnamed.BaseViewHolder;

/**
 * A cell of the guard page's privilege grid: icon, name and remark.
 */
public class GuardPrivilegeViewHolder extends BaseViewHolder<GuardPrivilegeEntity> {
    private final ImageView iv_privilege;
    private final TextView tv_privilege_name;
    private final TextView tv_privilege_remark;

    public GuardPrivilegeViewHolder(View itemView) {
        super(itemView);
        // The views are found once per holder. Because a holder is reused across rows, setData
        // overwrites every one of them on each call.
        iv_privilege = (ImageView) findViewById(R.id.iv_privilege);
        tv_privilege_name = (TextView) findViewById(R.id.tv_privilege_name);
        tv_privilege_remark = (TextView) findViewById(R.id.tv_privilege_remark);
    }

    @Override
    public void setData(GuardPrivilegeEntity data) {
        // Glide loads the icon by URL asynchronously. Loading into the same view replaces any load
        // still pending from the row this holder showed before.
        Glide.with(getContext()).load(data.getRes_url()).into(iv_privilege);
        tv_privilege_name.setText(data.getPrivilege_name());
        tv_privilege_remark.setText(data.getPrivilege_remark());
    }
}
