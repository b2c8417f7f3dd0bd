/*
 * Records in one static flag that a pointer event has happened.
 */
package app.game;

public class Input {
    public static boolean pointerUsed;

    public static void onPointer() {
        pointerUsed = true;
    }
}
