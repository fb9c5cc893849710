package unnamed;

/** Signal on the EventBus: A call is established: players of other media should stop. */
public class CallPrepareEvent {
}
