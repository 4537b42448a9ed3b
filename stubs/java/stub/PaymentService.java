// Stand-in for the billing service that takes the registration payment; that service is not rebuilt.
// It answers "unpaid" (null) unless a test's own call has set it paid.
package stub;

import android.app.Activity;

import com.quamerix.kassapos.jaisairam.api.User;

public class PaymentService {

    private static boolean paid = false;

    /**
     * For tests only; the default is unpaid.
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Returns a payment id when set paid, else null.
     */
    public static String pay(Activity activity, User user) {
        if (!paid) {
            return null;
        }
        return "PAY" + user.Id + "-" + System.currentTimeMillis();
    }
}
