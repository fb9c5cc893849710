package unnamed;

/** Tap on a list row, with the row's data. */
public interface OnDataClickListener<T> {
    void onClick(T data);
}
