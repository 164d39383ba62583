/*
 * Callback for a selected account, passed by its integer id.
 */
package listeners;

public interface AccountSelectListener {
    void onAccountSelected(int id);
}
