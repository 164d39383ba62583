/*
 * Implementers supply the logout step; the call takes no arguments and returns nothing.
 */
package app.ui.clicks;

/**
 * The action that a confirmation dialog runs when the user agrees.
 */
public interface DialogHelper {
    void logout();
}
