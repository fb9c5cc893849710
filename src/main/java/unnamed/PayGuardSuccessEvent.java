package unnamed;

/**
 * Posted when a guard purchase is paid: the guard level opened and its days.
 */
public class PayGuardSuccessEvent {
    private final String guard_id;
    private final String guard_days;

    public PayGuardSuccessEvent(String guard_id, String guard_days) {
        this.guard_id = guard_id;
        this.guard_days = guard_days;
    }

    public String getGuard_id() { return guard_id; }
    public String getGuard_days() { return guard_days; }
}
