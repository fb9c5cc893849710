// Stand-in for DBFlow: one condition of a WHERE clause, written with a "?" for its value.
package com.raizlabs.android.dbflow.sql.language;

public interface SQLOperator {
    /** The condition's SQL, e.g. "`userid`=?". */
    String getQuery();

    /** The value bound to the "?". */
    Object value();
}
