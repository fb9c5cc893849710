// Stand-in for the payment service: every purchase stays unpaid unless a test itself marks it paid.
package backend;

import java.util.HashSet;
import java.util.Set;

public class BillingStandIn {

    private static final Set<String> paidOrders = new HashSet<>();
    private static boolean allPaid;

    /** Whether the order was paid; the stand-in never pays by itself. */
    public static synchronized boolean isPaid(String orderId) {
        return allPaid || paidOrders.contains(orderId);
    }

    /** Test-only: marks one order paid. */
    public static synchronized void setPaid(String orderId) {
        paidOrders.add(orderId);
    }

    /** Test-only: true marks every order paid, false clears all payments. */
    public static synchronized void setPaid(boolean paid) {
        allPaid = paid;
        if (!paid) paidOrders.clear();
    }
}
