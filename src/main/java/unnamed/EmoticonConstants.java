package unnamed;

/** Kinds of emoticon clicks: text emoji are inserted into the input, images are not. */
public class EmoticonConstants {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
}
