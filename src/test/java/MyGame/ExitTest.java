/*
 * Steps the menu selection forward four items with key -2, then presses and releases -5, and waits
 * until the emulator's current MIDlet is no longer this one.
 */
package MyGame;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        midMain midlet = Emulator.start();
        for (int i = 0; i < 4; i++)
            midlet.menuCanvas.keyPressed(-2);
        midlet.menuCanvas.keyPressed(-5);
        midlet.menuCanvas.keyReleased(-5);
        Emulator.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
