package com.mm.michat.home.params;

import java.util.List;

/**
 * The parts of another user's profile page beyond OtherUserInfoReqParam: stats, call prices,
 * details, labels and the photo, trend, gift and honor strips.
 */
public class OtherUserProfile {
    public String charm;
    public String plute;
    public String responseRate;
    public String assess;
    public String soundprice;
    public String videoprice;
    public String height;
    public String waist;
    public String birthday;
    public String interest;
    public String city;
    public String work;
    public String married;
    public String canxxoo;
    public int fans;
    public List<String> labels;
    public List<String> evaluates;
    public List<String> photos;
    public List<String> trends;
    public List<String> gifts;
    public List<String> honors;
}
