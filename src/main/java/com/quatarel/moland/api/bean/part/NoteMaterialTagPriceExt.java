/*
 * Price tag data: the price stays a string, so it keeps the formatting it was sent with and needs
 * parsing before any arithmetic.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

/**
 * Price and currency of a price tag.
 */
public class NoteMaterialTagPriceExt implements Serializable {
    private String price;
    private String currency_id;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency_id() {
        return currency_id;
    }

    public void setCurrency_id(String currency_id) {
        this.currency_id = currency_id;
    }
}
