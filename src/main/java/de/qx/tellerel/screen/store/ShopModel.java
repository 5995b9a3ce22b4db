/*
 * Holds no data; ShopController creates one in its constructor.
 */
package de.qx.tellerel.screen.store;

class ShopModel {

    public ShopModel() {

    }


}
