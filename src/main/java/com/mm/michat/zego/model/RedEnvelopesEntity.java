/*
 * Serves both as the request, whose user, room and envelope ids callers set, and as the answer,
 * whose DataBean lists the room's envelopes. On parceling, the three ids are written first and
 * then the envelope list, which is rebuilt into a fresh DataBean on reading. HongbaoBean is
 * Parcelable on its own, so a single envelope can travel without its room. DataBean is not
 * Parcelable, so the outer class writes its list directly.
 */
package com.mm.michat.zego.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The red envelopes of a room: the query (user, room, envelope id) and the server's answer, the
 * envelopes open in the room (data.hongbao), which the next query reuses.
 */
public class RedEnvelopesEntity implements Parcelable {
    private String user_id;
    private String room_id;
    private String envelopes_id;
    private DataBean data;

    /**
     * Leaves data null, so getData returns null for a request built here until an answer fills it.
     */
    public RedEnvelopesEntity() {
    }

    public String getUser_id() { return user_id; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
    public String getRoom_id() { return room_id; }
    public void setRoom_id(String room_id) { this.room_id = room_id; }
    public String getEnvelopes_id() { return envelopes_id; }
    public void setEnvelopes_id(String envelopes_id) { this.envelopes_id = envelopes_id; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Starts as an empty list so the Parcel constructor can fill it in place instead of
         * replacing it.
         */
        private List<HongbaoBean> hongbao = new ArrayList<>();

        public List<HongbaoBean> getHongbao() { return hongbao; }

        /**
         * One envelope: its id, sender, total, whether the user already grabbed it (1), and how long
         * (seconds) until it can be grabbed (keep_time) and its float lives (inherent_time).
         */
        public static class HongbaoBean implements Parcelable {
            private String envelopes_id;
            private String nickname;
            private String headpho;
            /**
             * money, num and gethongbao are ints, while keep_time and inherent_time are longs. The
             * Parcel code must use readInt and readLong with the same types in the same order, or
             * every later field would be read from the wrong bytes.
             */
            private int money;
            private int num;
            private int gethongbao;
            private long keep_time;
            private long inherent_time;

            public String getEnvelopes_id() { return envelopes_id; }
            public String getNickname() { return nickname; }
            public String getHeadpho() { return headpho; }
            public int getMoney() { return money; }
            public int getNum() { return num; }
            public int getGethongbao() { return gethongbao; }
            public long getKeep_time() { return keep_time; }
            public long getInherent_time() { return inherent_time; }

            protected HongbaoBean(Parcel in) {
                envelopes_id = in.readString();
                nickname = in.readString();
                headpho = in.readString();
                money = in.readInt();
                num = in.readInt();
                gethongbao = in.readInt();
                keep_time = in.readLong();
                inherent_time = in.readLong();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(envelopes_id);
                dest.writeString(nickname);
                dest.writeString(headpho);
                dest.writeInt(money);
                dest.writeInt(num);
                dest.writeInt(gethongbao);
                dest.writeLong(keep_time);
                dest.writeLong(inherent_time);
            }

            @Override
            public int describeContents() { return 0; }

            public static final Creator<HongbaoBean> CREATOR = new Creator<HongbaoBean>() {
                @Override
                public HongbaoBean createFromParcel(Parcel in) { return new HongbaoBean(in); }

                @Override
                public HongbaoBean[] newArray(int size) { return new HongbaoBean[size]; }
            };
        }
    }

    protected RedEnvelopesEntity(Parcel in) {
        user_id = in.readString();
        room_id = in.readString();
        envelopes_id = in.readString();
        // A new DataBean is created on every unparcel, so data is never null after reading. If the
        // writer had no data, an empty list was written and it reads back empty.
        data = new DataBean();
        // readTypedList fills the existing hongbao list, building each envelope through
        // HongbaoBean.CREATOR.
        in.readTypedList(data.hongbao, DataBean.HongbaoBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(room_id);
        dest.writeString(envelopes_id);
        // Writing an empty list when data is null keeps the layout the constructor expects,
        // because it always reads a list after the three strings.
        dest.writeTypedList(data != null ? data.hongbao : new ArrayList<DataBean.HongbaoBean>());
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<RedEnvelopesEntity> CREATOR = new Creator<RedEnvelopesEntity>() {
        @Override
        public RedEnvelopesEntity createFromParcel(Parcel in) { return new RedEnvelopesEntity(in); }

        @Override
        public RedEnvelopesEntity[] newArray(int size) { return new RedEnvelopesEntity[size]; }
    };
}
