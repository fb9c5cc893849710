/*
 * Read-only holder of both sides' PK scores, the status code and the remaining time. There are no
 * setters, and any field left unset stays 0.
 */
package com.mm.michat.zego.model;

/**
 * PK scores and state broadcast to the room.
 */
public class PkDataUpdateEntity {
    private int self_pk_result_value;
    private int other_pk_result_value;
    private int pk_status;
    private int pk_remain_time;

    public int getSelf_pk_result_value() { return self_pk_result_value; }
    public int getOther_pk_result_value() { return other_pk_result_value; }
    public int getPk_status() { return pk_status; }
    public int getPk_remain_time() { return pk_remain_time; }
}
