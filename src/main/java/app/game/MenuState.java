/*
 * Empty state the tests expect when showMenu is set and skipMenu is not.
 */
package app.game;

public class MenuState extends GameState {
}
