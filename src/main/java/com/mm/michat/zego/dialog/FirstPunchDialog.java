package com.mm.michat.zego.dialog;

/**
 * The first-recharge activity page ("web_url").
 */
public class FirstPunchDialog extends WebPageDialog {
}
