/*
 * Implemented by a context that CrossPromoLogic tells to redraw after it loads a set.
 */
package com.ixtanor.purringcats.crosspromo;

public interface CrossPromoRefreshable {
    void refreshData();
}
