/*
 * Lets a caller poll whether work has been cancelled through one boolean query.
 */
package com.galvivel.app.mbpro.old.model;

public interface CancelChecker {
    boolean isCancelled();
}
