package unnamed;

/** One emoji of the panel; its text is what goes into the input. */
public class EmojiItem {
    public String text;

    public EmojiItem(String text) {
        this.text = text;
    }
}
