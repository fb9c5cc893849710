package unnamed;

/** Whom a private chat from the room is with. */
public class PrivateChatParam {
    private String nickname;
    private String user_id;

    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getUser_id() { return user_id; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
}
