package com.mm.michat.liveroom.model;

import java.util.List;

/** The room's top online members with the room's PK and treasure-chest state. */
public class LiveOnlineMemberEntityReqParam {
    public int pkStatus;
    public int pkPrize;
    public int otherPkPrize;
    public int vitality_sum;
    public int vitality_end;
    public String treasure_chest_level;
    public List<String> treasure_chest_arr;
    public String treasure_chest_image;
    public List<LiveOnlineMemberEntity> alldataList;
}
