/*
 * Plain holder for the four text fields printed on a sales slip.
 */
package com.jf.template.model;

public class SalesSlipModel {
    public String merchantName;
    public String cardNumber;
    public String amount;
    public String dateTime;
}
