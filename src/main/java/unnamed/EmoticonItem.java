package unnamed;

/** An emoticon whose content text goes into the input. */
public class EmoticonItem {
    private final String content;

    public EmoticonItem(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
