/*
 * Holds the review plan's new-question count that drives the main screen's red dot.
 */
package com.obbelix.tysx.mistakenote.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

/**
 * review-plan/new: how many new questions the review plan has (the red dot shows when above 0).
 */
public class ReviewPlanRedDot extends BaseResponse {
    /**
     * The red dot shows when this is above 0.
     */
    private int total;

    public int getTotal() {
        return total;
    }
}
