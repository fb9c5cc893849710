package com.mm.michat.zego.dialog;

/**
 * The week star ranking page of the anchor ("web_url" with anchor_id).
 */
public class WeekStarDialog extends WebPageDialog {
}
