/*
 * Defines a one-method action whose execute call takes no input and returns nothing.
 */
package com.app.callback;

public interface Callback {

    void execute();
}
