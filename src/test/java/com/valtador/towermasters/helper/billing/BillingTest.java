/*
 * Drives BillingHelper through the billing client used in tests, where a purchase stays unpaid
 * unless payNextPurchaseForTest arms the next one. Results reach the game as BillingNativeInvoker
 * runnables on the GL queue, each carrying its BillingResponseData in _data: OnPurchasedInvoker
 * for purchases and OnDetectedUnconsumedTransactionInvoker for unconsumed ones that were found.
 * The tests cover an unpaid purchase, a paid purchase that is found until consumed, and a dropped
 * connection.
 */
package com.valtador.towermasters.helper.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.valtador.towermasters.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    @Before
    public void launch() {
        Game.launch();
        Game.takeGLQueue();
    }

    /**
     * Each reader requires exactly one queued runnable of its type, so an extra or different
     * result fails the test.
     */
    private static BillingResponseData purchased() {
        List<Runnable> queued = Game.takeGLQueue();
        assertEquals(1, queued.size());
        return ((BillingNativeInvoker.OnPurchasedInvoker) queued.get(0))._data;
    }

    private static BillingResponseData unconsumed() {
        List<Runnable> queued = Game.takeGLQueue();
        assertEquals(1, queued.size());
        return ((BillingNativeInvoker.OnDetectedUnconsumedTransactionInvoker) queued.get(0))._data;
    }

    @Test
    public void unpaidPurchaseFails() {
        BillingHelper.Purchase("gem_100", "user-7");
        BillingResponseData data = purchased();
        // An unpaid flow must report errorcode 999 and echo back the product id and user data.
        assertEquals(999, data.getErrorcode());
        assertEquals("gem_100", data.getProductid());
        assertEquals("user-7", data.getUserdata());
    }

    @Test
    public void paidPurchaseIsReportedThenFoundUnconsumedUntilConsumed() {
        BillingClient.payNextPurchaseForTest();
        BillingHelper.Purchase("", "user-7");
        // An empty product id fails with 999 without using the armed payment, which then pays the
        // next purchase.
        assertEquals(999, purchased().getErrorcode());

        BillingHelper.Purchase("gem_100", "user-7");
        BillingResponseData paid = purchased();
        assertEquals(0, paid.getErrorcode());
        assertEquals("gem_100", paid.getProductid());
        assertEquals("gem_100", paid.getSKU());
        assertEquals("user-7", paid.getUserdata());
        assertEquals(Purchase.PurchaseState.PURCHASED, paid.getState());
        assertFalse(paid.getOrderid().isEmpty());
        assertTrue(paid.getOriginalJson().contains(paid.getToken()));
        assertFalse(paid.getSignature().isEmpty());

        // The paid purchase stays owned until consumed, so the check reports it with the same
        // token and order id.
        BillingHelper.CheckUnconsumedTransaction();
        BillingResponseData found = unconsumed();
        assertEquals(0, found.getErrorcode());
        assertEquals("gem_100", found.getProductid());
        assertEquals("user-7", found.getUserdata());
        assertEquals(paid.getToken(), found.getToken());
        assertEquals(paid.getOrderid(), found.getOrderid());

        // Consume answers on the main looper; after idling, a new check finds nothing and queues
        // nothing.
        BillingHelper.Consume("gem_100");
        Game.idle();
        BillingHelper.CheckUnconsumedTransaction();
        assertTrue(Game.takeGLQueue().isEmpty());
    }

    @Test
    public void droppedConnectionFailsPurchasesUntilTheReconnect() {
        BillingClient.payNextPurchaseForTest();
        BillingHelper.Purchase("gem_100", "user-7");
        assertEquals(0, purchased().getErrorcode());

        BillingClient.disconnectForTest();
        Game.idle();
        // The drop arrives through the main looper, so IsInited turns false only after idling.
        assertFalse(BillingHelper.IsInited());
        BillingHelper.Purchase("gem_100", "user-7");
        BillingHelper.Consume("gem_100");
        BillingHelper.CheckUnconsumedTransaction();
        List<Runnable> queued = Game.takeGLQueue();
        // While disconnected, only the reconnect and a failed purchase are queued; Consume and the
        // unconsumed check add nothing.
        assertEquals(2, queued.size());
        assertEquals(999, ((BillingNativeInvoker.OnPurchasedInvoker) queued.get(1))._data.getErrorcode());

        // The first is BillingImpl's reconnect, handed to the GL thread.
        queued.get(0).run();
        Game.idle();
        assertTrue(BillingHelper.IsInited());
        BillingHelper.CheckUnconsumedTransaction();
        // The purchase paid before the drop is still owned after reconnecting.
        assertEquals("gem_100", unconsumed().getProductid());
        BillingHelper.Consume("gem_100");
        Game.idle();
    }
}
