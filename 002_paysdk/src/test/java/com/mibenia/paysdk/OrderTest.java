/*
 * Covers the order before the pay screen opens. init reads the partner id and JD token from the
 * app metadata, and the Builder rejects bad values either in a setter or at build. startPay throws
 * when its form does not match the mode: panel mode takes no argument, and pro mode takes a known
 * flag. A pro start sends the mode, the flag and the order in the intent it starts.
 */
package com.mibenia.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.config.SdkConfig;

import org.junit.Test;

/**
 * init reads the host's settings; the Builder's checks; the start that must match the mode.
 */
public class OrderTest extends PayFlowTest {

    /**
     * Passes only when call throws exactly type, not a subclass. When message is given, it must
     * appear inside the SDK's banner, e.g. "********** MibeNia: body is null **********".
     */
    private static void assertThrows(Class<? extends Exception> type, String message, Runnable call) {
        try {
            call.run();
            fail("no " + type.getSimpleName());
        } catch (Exception e) {
            assertEquals(type, e.getClass());
            if (message != null) {
                assertEquals("********** MibeNia: " + message + " **********", e.getMessage());
            }
        }
    }

    @Test
    public void initReadsPartnerAndTokenAndStartPayNeedsTheToken() {
        assertEquals("P20170001", SdkConfig.partnerId);
        assertEquals("jdtoken-001", SdkConfig.jdToken);
        final MibeNiaPay pay = order().alipay(true).build();
        // Clearing the token after build shows that startPay, not build, checks it, and that
        // nothing is started when the check fails.
        SdkConfig.jdToken = null;
        assertThrows(IllegalStateException.class, "appkey is null", new Runnable() {
            public void run() {
                pay.startPay();
            }
        });
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void buildChecksItsFields() {
        assertThrows(IllegalArgumentException.class, "amount is less than 0.01", new Runnable() {
            public void run() {
                // 0.009 is below the 0.01 minimum, so the setter itself throws.
                order().amount(0.009);
            }
        });
        assertThrows(IllegalArgumentException.class, null, new Runnable() {
            public void run() {
                // A seven-character order id and an empty subject are rejected in the setter; the
                // message is not checked.
                order().orderID("1234567");
            }
        });
        assertThrows(IllegalArgumentException.class, null, new Runnable() {
            public void run() {
                order().subject("");
            }
        });
        assertThrows(IllegalArgumentException.class, "amount is less than 0.01", new Runnable() {
            public void run() {
                // A Builder with no amount set fails the same minimum, at build.
                new MibeNiaPay.Builder(host).partner("P1").alipay(true).build();
            }
        });
        assertThrows(IllegalArgumentException.class, "body is null", new Runnable() {
            public void run() {
                new MibeNiaPay.Builder(host).partner("P1").orderID("ORDER2017").subject("s").amount(1)
                        .notifyUrl("http://n").alipay(true).build();
            }
        });
        // Without promode at least one channel must be enabled, while a promode order builds with
        // none.
        assertThrows(IllegalStateException.class, "payment channel are all closed", new Runnable() {
            public void run() {
                order().build();
            }
        });
        order().promode(true).build();
    }

    @Test
    public void proModeGoesStraightToTheChargeAndRejectsTheWrongStart() throws Exception {
        final MibeNiaPay pro = order().promode(true).build();
        assertThrows(IllegalStateException.class, "startPay method is error", new Runnable() {
            public void run() {
                pro.startPay();
            }
        });
        assertThrows(IllegalStateException.class, "startPay method is error", new Runnable() {
            public void run() {
                pro.startPay("paypal");
            }
        });
        assertThrows(IllegalStateException.class, "startPay method is error", new Runnable() {
            public void run() {
                // A panel-mode order rejects the flag form of startPay.
                order().alipay(true).build().startPay(MibeNia.ALI);
            }
        });
        pro.startPay(MibeNia.UP);
        android.content.Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        // Pro mode travels as mode_type 2, and the 0.5 amount travels as the string "0.50".
        assertEquals(2, intent.getIntExtra("mode_type", 0));
        assertEquals(MibeNia.UP, intent.getStringExtra("channel_flag"));
        OrderBean order = intent.getParcelableExtra("order");
        assertEquals("0.50", order.amount);
        assertEquals("ORDER20170001", order.orderNo);
        // YEE is accepted as a flag, but its channel cannot run, so the screen finishes with 5000.
        pro.startPay(MibeNia.YEE);
        assertEquals("5000", hostResult(opened(host)).payCode);
    }
}
