/*
 * Checks recharge navigation. From the menu, opened with entry -1, each of the four buttons shows
 * its screen, which is added with its simple class name as tag, and back returns to the menu. A
 * positive entry opens its screen directly, and returnToMenu goes back.
 */
package com.xiaomi.xmsf.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RechargeMenuTest extends RechargeTestBase {
    @Test
    public void menuOpensEachScreenAndBackReturns() {
        start("token", null, -1);
        // buttons and screens are parallel arrays: the button at index i opens the screen at index
        // i.
        int[] buttons = {R.id.recharge_menu_voucher, R.id.recharge_menu_card,
                R.id.recharge_menu_alipay, R.id.recharge_menu_wechat};
        Class<?>[] screens = {VoucherFragment.class, DenominationFragment.class,
                AlipayRechargeFragment.class, WechatRechargeFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(shown() instanceof RechargeMenuFragment);
            click(buttons[i]);
            assertEquals(screens[i], shown().getClass());
            assertSame(shown(), activity.getSupportFragmentManager()
                    .findFragmentByTag(screens[i].getSimpleName()));
            activity.onBackPressed();
            idle();
        }
        assertTrue(shown() instanceof RechargeMenuFragment);
    }

    @Test
    public void entryOpensItsScreenDirectly() {
        // Entry 3 opens the fourth screen directly, with the action bar title set for it.
        start("token", null, 3);
        assertEquals(WechatRechargeFragment.class, shown().getClass());
        assertEquals("Recharge through WeChat", activity.getSupportActionBar().getTitle());
        activity.returnToMenu();
        idle();
        assertTrue(shown() instanceof RechargeMenuFragment);
    }
}
