/*
 * State whose only own action, goBack, makes itself current again.
 */
package app.order;

public class IdleState extends AppState {
  public IdleState(ApplicationManager context) {
    super(context);
  }

  protected void goBack() {


        activate();

  }
}
