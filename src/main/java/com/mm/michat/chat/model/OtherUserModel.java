package com.mm.michat.chat.model;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/** Another user as this app keeps it (the chat's and calls' peer cache); timestamp is when it was read, in seconds. */
@Table
public class OtherUserModel extends BaseModel {
    @PrimaryKey
    public String userid;
    @Column
    public String nickname;
    @Column
    public String headpho;
    @Column
    public String isfollow;
    @Column
    public long timestamp;
}
