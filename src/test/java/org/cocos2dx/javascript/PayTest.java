/*
 * Checks YouLongPay with the billing client and the app-events logger. A paid purchase must log
 * paymentSuccess, a purchase event and the success callback. Every refused one must log its reason
 * and the fail callback with no purchase event. A user is placed straight into InnerSdkManager
 * instead of logging in. Event lines read back under the logger's tag are compared as exact text,
 * so parameter order and number formatting matter.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.facebook.appevents.AppEventsLogger;
import com.zenrotor.facebookSDK.FacebookSdkManager;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends GameTestSupport {
    private static final String TAG = "js=================InstantAppActivity================";
    /**
     * Purchase arguments as the game passes them: a JSON string with product id, price and
     * currency.
     */
    private static final String GEMS = "{\"productId\":\"gems_100\",\"price\":\"0.99\",\"currency\":\"USD\"}";
    private static final String SUCC = "evalString: typeof NativeJavaBridge !== 'undefined' && NativeJavaBridge.instance.CallBack_YouLongPaySucc();";
    private static final String FAIL = "evalString: typeof NativeJavaBridge !== 'undefined' && NativeJavaBridge.instance.CallBack_YouLongPayFail();";

    private static void logIn() throws Exception {
        InnerSdkManager.getInstance().setUser(new User(new JSONObject().put("mem_id", "10001").put("user_token", "t")));
    }

    private static List<String> events() {
        return logs(AppEventsLogger.TAG);
    }

    @Test
    public void paidPurchaseIsLoggedToFacebookAndReachesTheGame() throws Exception {
        logIn();
        // Marks the next purchase as paid; without it the GEMS call in the next test ends unpaid.
        BillingClient.payNextPurchase();
        InstantAppActivity.YouLongPay(GEMS);
        settle();
        assertTrue(logs(TAG).contains("paymentSuccess: 0.99"));
        assertTrue(events().contains("app 1234567890 event fb_mobile_purchase valueToSum=0.99 fb_currency=USD"));
        // Exactly one script, so success is sent once and no fail follows.
        assertEquals(Arrays.asList(SUCC), engine());
    }

    @Test
    public void unpaidBadOrNotLoggedInPurchasesFail() throws Exception {
        InnerSdkManager.getInstance().setUser(null);
        InstantAppActivity.YouLongPay(GEMS);
        logIn();
        InstantAppActivity.YouLongPay(GEMS);
        InstantAppActivity.YouLongPay("{\"productId\":\"\",\"price\":\"0.99\"}");
        InstantAppActivity.YouLongPay("{\"productId\":\"gems_100\",\"price\":\"free\"}");
        InstantAppActivity.YouLongPay("gems");
        settle();
        // The user and argument checks fail at once, while the unpaid purchase fails only after
        // settle(), so its error comes last; index 0 holds a line logged before these calls.
        List<String> errors = logs(TAG).subList(1, 6);
        assertEquals("paymentError: Not logged in", errors.get(0));
        assertEquals("paymentError: No product id", errors.get(1));
        assertTrue(errors.get(2).startsWith("paymentError: Bad payment arguments: "));
        assertTrue(errors.get(3).startsWith("paymentError: Bad payment arguments: "));
        assertEquals("paymentError: The purchase was not paid.", errors.get(4));
        // Five calls give five fails: each refusal, early or late, sends the fail callback once.
        assertEquals(Arrays.asList(FAIL, FAIL, FAIL, FAIL, FAIL), engine());
        assertTrue(events().stream().noneMatch(line -> line.contains("fb_mobile_purchase")));
    }

    @Test
    public void purchaseEventsKeepTheDecimalPoint() throws Exception {
        // A formatted price such as $1,234.50 loses its symbol and grouping and is logged as
        // 1234.5 with a point.
        FacebookSdkManager.getInstance().purchaseEvent(
                new SkuDetails("{\"productId\":\"p\",\"price\":\"$1,234.50\",\"price_currency_code\":\"USD\"}"));
        FacebookSdkManager.getInstance().purchaseEvent("4.99", "EUR");
        // The add-to-cart line between the purchases also comes from the SkuDetails call, with
        // values found in neither argument.
        assertEquals(Arrays.asList("app 1234567890 event fb_mobile_purchase valueToSum=1234.5 fb_currency=USD",
                "app 1234567890 event fb_mobile_add_to_cart valueToSum=54.23 fb_content_id=HDFU-8452 fb_content_type=product fb_currency=USD",
                "app 1234567890 event fb_mobile_purchase valueToSum=4.99 fb_currency=EUR"), events().subList(1, 4));
    }

    @Test
    public void appEventsCarryTheirParameters() {
        FacebookSdkManager facebook = FacebookSdkManager.getInstance();
        facebook.logCompleteRegistrationEvent("Google");
        facebook.logCompleteTutorialEvent("Basics", "tut-1", true);
        facebook.logInitiateCheckoutEvent("100 gems", "gems_100", "product", 1, true, "USD", 0.99, "");
        facebook.logRateEvent("level", "Level 3", "lv-3", 5, 4.0);
        facebook.logSpendCreditsEvent("Sword", "item-9", "weapon", 120.0);
        // Booleans log as 1, counts and the max rating as integers, and the numeric argument as
        // valueToSum; the empty last checkout argument adds no parameter.
        assertEquals(Arrays.asList(
                "app 1234567890 event fb_mobile_complete_registration fb_registration_method=Google",
                "app 1234567890 event fb_mobile_tutorial_completion fb_content=Basics fb_content_id=tut-1 fb_success=1",
                "app 1234567890 event fb_mobile_initiated_checkout valueToSum=0.99 fb_content=100 gems fb_content_id=gems_100 fb_content_type=product fb_currency=USD fb_num_items=1 fb_payment_info_available=1",
                "app 1234567890 event fb_mobile_rate valueToSum=4.0 fb_content=Level 3 fb_content_id=lv-3 fb_content_type=level fb_max_rating_value=5",
                "app 1234567890 event fb_mobile_spent_credits valueToSum=120.0 fb_content=Sword fb_content_id=item-9 fb_content_type=weapon"),
                events().subList(1, 6));
    }
}
