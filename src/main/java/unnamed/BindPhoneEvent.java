package unnamed;

/**
 * The user bound a phone number.
 */
public class BindPhoneEvent {
    private final String phone;

    public BindPhoneEvent(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
