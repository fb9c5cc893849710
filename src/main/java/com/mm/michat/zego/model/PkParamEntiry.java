package com.mm.michat.zego.model;

/**
 * The PK times an anchor's invites use (seconds): fight, punishment and the wait for an answer.
 * A new one holds the defaults the room falls back to; the server's invite answer replaces them.
 */
public class PkParamEntiry {
    private int pkTime = 300;
    private int pkPuniTime = 180;
    private int timeOut = 30;

    public int getPkTime() { return pkTime; }
    public void setPkTime(int pkTime) { this.pkTime = pkTime; }
    public int getPkPuniTime() { return pkPuniTime; }
    public void setPkPuniTime(int pkPuniTime) { this.pkPuniTime = pkPuniTime; }
    public int getTimeOut() { return timeOut; }
    public void setTimeOut(int timeOut) { this.timeOut = timeOut; }
}
