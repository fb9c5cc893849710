package unnamed;

import com.mm.michat.call.entity.OperationType;

/** Receives the button presses of the call screens' control views. */
public interface OnControlListener {
    void onControlOperation(OperationType operationType);
}
