package com.mm.michat.personal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * The app's system parameters as the server sent them (saved JSON); the room reads its rank rule.
 */
public class SysParamBean implements Parcelable {
    private String rank_rule;

    public String getRank_rule() { return rank_rule; }

    /** The parameters in json; an empty or unreadable text gives empty parameters. */
    public static SysParamBean paseSysPamData(String json) {
        try {
            SysParamBean bean = new Gson().fromJson(json, SysParamBean.class);
            return bean != null ? bean : new SysParamBean();
        } catch (JsonSyntaxException e) {
            return new SysParamBean();
        }
    }

    public SysParamBean() {
    }

    protected SysParamBean(Parcel in) {
        rank_rule = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rank_rule);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<SysParamBean> CREATOR = new Creator<SysParamBean>() {
        @Override
        public SysParamBean createFromParcel(Parcel in) { return new SysParamBean(in); }

        @Override
        public SysParamBean[] newArray(int size) { return new SysParamBean[size]; }
    };
}
