/*
 * Empty interface that declares no methods for an implementer to supply.
 */
package com.renvinor.eatmynews.Callbacks;

public interface GetFeedbackListener {
}
