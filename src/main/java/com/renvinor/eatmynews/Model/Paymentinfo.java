/*
 * Declares an empty type with no fields or methods.
 */
package com.renvinor.eatmynews.Model;

public class Paymentinfo {
}
