package com.mm.michat.call.entity;

/**
 * The custom parameter a call carries (Gson from the MakeUserInfo / AcceptUserInfo JSON): the
 * other user's card and the texts shown to the callee.
 */
public class SendCallCustomParam {
    public String userid;
    public String nickname;
    public String headpho;
    public String age;
    public String area;
    public String calledTips;
    public String callFrom;
    public String callPrice;
    public String isMode;
}
