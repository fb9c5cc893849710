package com.mm.michat.chat.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of OtherUserModel's table, as DBFlow generates them, for query conditions. */
public final class OtherUserModel_Table {
    public static final Property<String> userid = new Property<>(OtherUserModel.class, "userid");
}
