/*
 * Callback that opens a child's details, given the child's id.
 */
package listeners;

public interface ChildSelectListener {
    void openChildDetails(int childId);
}
