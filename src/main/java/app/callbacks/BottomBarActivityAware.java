/*
 * Lets a component receive the BottomBarActivity it works with through bind.
 */
package app.callbacks;

public interface BottomBarActivityAware {

  void bind(BottomBarActivity activity);
}
