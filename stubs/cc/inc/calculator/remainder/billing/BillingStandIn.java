/*
 * A stand-in for an in-app billing service (the real store billing library and servers cannot be
 * had here). It answers every purchase as "not purchased" unless a test's own call to
 * answerPaidForTest(true) tells it to answer "purchased". The app never sets it.
 */
package cc.inc.calculator.remainder.billing;

public final class BillingStandIn {

    private static boolean answerPaid = false;

    private BillingStandIn() {
    }

    /** For tests only: makes purchase answer "purchased" (true) or "not purchased" (false). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Asks the billing service to buy productId.
     * @return true when the purchase went through, false when it was not paid
     */
    public static boolean purchase(String productId) {
        return answerPaid;
    }
}
