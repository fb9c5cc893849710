package unnamed;

/** Click on a cell of the emoticon panel: an item to insert, or the delete key (isDelete). */
public interface EmoticonClickListener {
    void onEmoticonClick(Object item, int actionType, boolean isDelete);
}
